/*
 * A modal notice that a newer version exists. It shows the installed version next to the version
 * passed in. The "later" button only hides the dialog. The download button opens the download page
 * through openWebbrowserAndExit. The constructor shows the dialog and blocks until it is hidden or
 * the program exits.
 */
package com.beltarel.activity.update;

import com.beltarel.i18n;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicLabel;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class ActivityUpdateAvailableDialog extends JDialog
{

	/**
	 * The version text is put into HTML labels unescaped, so any markup in it is rendered. A null
	 * value shows up as the text null.
	 */
	public ActivityUpdateAvailableDialog(String neueVersionsnummer)
	{
		// Overview
		setTitle("Update vorhanden");
		final HelperImage pic = new HelperImage();
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());

		// Dialog ****************************************
		// Buttonbar
		final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
		add(buttonbar, BorderLayout.SOUTH);

		// Button Exit
		final MagicButton buttonExit = new MagicButton(
				i18n.getKey("activity.update.dialog.button.later"));
		buttonbar.add(buttonExit);
		buttonExit.regEvent(() -> setVisible(false));

		// Button Download
		final MagicButton buttonDownload = new MagicButton(
				i18n.getKey("activity.update.dialog.button.download"), true);
		buttonbar.add(buttonDownload);
		buttonDownload
				.regEvent(() -> HelperUrl
						.openWebbrowserAndExit("https://vendor.example/download"));

		// info
		final MagicLabel info = new MagicLabel();
		final String textHeader = "Es ist ein Update für den Beltarel vorhanden!";
		info.setText("<html><div style=\"width:450px\"><strong>" + textHeader
				+ "</strong></div></html>");

		final MagicLabel info2 = new MagicLabel();
		final String textHeader2 = "Um den Beltarel zu aktualisieren, downloaden und installieren Sie bitte die neuste Version des Sparclubmanagers von der Webseite:";
		info2.setText("<html><div style=\"width:450px\">" + textHeader2
				+ "</div></html>");

		// Panel
		final MagicPanelGrid panelGrid = new MagicPanelGrid();
		// Each nextRow starts a new grid row. Entries with a span of 2 fill both columns, while
		// the version rows pair a caption with a value.
		panelGrid
				.addComponent(info, 2)
				.nextRow()
				.addLabel("")
				.nextRow()
				.addLabel("Ihre Version:")
				.addLabel("8.5.5")
				.nextRow()
				.addLabel("<strong>Aktuelle Version:</strong>")
				.addLabel("<strong>" + neueVersionsnummer + "</strong>")
				.nextRow()
				.addLabel("")
				.nextRow()
				.addComponent(info2, 2)
				.nextRow()
				.addLink("https://vendor.example/download",
						"https://vendor.example/download", 2, true)
				.nextRow();
		add(panelGrid, BorderLayout.CENTER);

		pack();
		// Focus is on the download button, so the keyboard default is updating.
		buttonDownload.requestFocus();
		setModal(true);
		setLocationRelativeTo(getRootPane());
		setVisible(true);
	}
}
