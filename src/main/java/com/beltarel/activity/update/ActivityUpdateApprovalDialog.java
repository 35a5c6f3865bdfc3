/*
 * Asks the user whether the program should check for updates at every start, and stores the answer
 * in the session value CHECK_UPDATE. The constructor builds the dialog and shows it modally, so it
 * blocks until a choice is made. Each of the two buttons calls save, which writes 1 for yes or 0
 * for no and then hides the dialog. Closing the window with the close box stores nothing.
 */
package com.beltarel.activity.update;

import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class ActivityUpdateApprovalDialog extends JDialog
{

	public ActivityUpdateApprovalDialog()
	{
		// Overview
		setTitle("Bitte auswählen...");
		final HelperImage pic = new HelperImage();
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());

		// Buttons for Panel1
		final String textButtonOk = "<html><div style=\"width:600\"><center><b>Bei jedem Programmstart prüfen, ob Updates vorhanden sind</b> <i>(empfohlen)</i></center></div></html>";
		// The fixed HTML div width makes both button captions wrap at the same width.
		final String textButtonAbbrechen = "<html><div style=\"width:600\"><center><b>Nicht beim Programmstart auf Updates prüfen</b></div></html>";

		final MagicButton buttonOK = new MagicButton(textButtonOk);
		buttonOK.regEvent(() -> save(true));

		final MagicButton buttonAbbrechen = new MagicButton(textButtonAbbrechen);
		buttonAbbrechen.regEvent(() -> save(false));

		// Text
		final String text = "<div style=\"width:650\">"
				+ "Der Beltarel kann bei jedem Programmstart automatisch überprüfen, ob "
				+ "ein Update verfügbar ist. Dabei werden folgende Daten verschlüsselt an den "
				+ "Updateserver übertragen: "
				+ "<ul>"
				+ "<li>Versionnummer und Seriennummer des Beltarel</li>"
				+ "<li>verwendetes Betriebssystem und Java-Version</li>"
				+ "</ul>"
				+ "Ihre Auswahl kann jederzeit in den Einstellungen unter &quot;Updates&quot; geändert werden."
				+ "</div>";

		// Panel
		final MagicPanelGrid panelGrid = new MagicPanelGrid();
		panelGrid
				.addTextHtml(text, 2)
				.nextRow()
				.addLabel("")
				.nextRow()
				.addComponentOnPanelCenter(buttonOK, 3, 2)
				.nextRow()
				.addComponentOnPanelCenter(buttonAbbrechen, 3, 2)
				.nextRow()
				.addLabel("")
				.nextRow()
				.addLink(
						"<div style=\"font-size:10px\">Datenschutzerklärung</div>",
						"https://vendor.example/datenschutzerklaerung", 2)
				.nextRow();

		add(panelGrid, BorderLayout.CENTER);

		pack();
		// Initial focus goes to the button that turns update checks off, not to the recommended
		// one.
		buttonAbbrechen.requestFocus();
		setModal(true);
		setLocationRelativeTo(getRootPane());
		setVisible(true);
	}

	private void save(boolean checkUpdates)
	{
		// The flag is stored as a number: true gives 1 and false gives 0.
		HelperSession.setValue("CHECK_UPDATE", checkUpdates ? 1 : 0);
		setVisible(false);
	}
}
