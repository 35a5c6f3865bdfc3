/*
 * A modal notice that the installed version has expired, with one button that points to the
 * download page. The constructor shows the dialog itself and, because it is modal, blocks there.
 * Clicking the button and closing the window both call openWebbrowserAndExit with the same
 * download address, so neither exit path returns to normal use.
 */
package com.beltarel.activity.update;

import com.beltarel.i18n;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.UiGridPanel;
import com.beltarel.lib.ui.UiLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class ActivityExpiredDialog extends JDialog
{
	public ActivityExpiredDialog()
	{
		// ###### Init UI
		// Basic ***************
		// Window
		setTitle(i18n.getKey("jdk.expired.title"));
		final HelperImage pic = new HelperImage();
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());
		// Buttonbar ***********
		final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
		add(buttonbar, BorderLayout.SOUTH);
		// Events **************
		// Closing Window
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e)
			{
				HelperUrl
						.openWebbrowserAndExit("https://vendor.example/download");
			}

			@Override
			public void windowClosing(WindowEvent e)
			{
				HelperUrl
						.openWebbrowserAndExit("https://vendor.example/download");
			}
		});

		// info
		final UiLabel info = new UiLabel();
		info.setText("<html><font color=red>"
				+ i18n.getKey("jdk.expired.text") + "</font></html>");
		// The fixed preferred size gives the HTML text room to wrap inside a 500 by 180 area.
		info.setPreferredSize(new Dimension(500, 180));
		add(info, BorderLayout.NORTH);

		// Button Download
		final MagicButton buttonDownload = new MagicButton(
				"Beltarel aktualisieren", true);
		buttonbar.add(buttonDownload);
		buttonDownload
				.regEvent(() -> HelperUrl
						.openWebbrowserAndExit("https://vendor.example/download"));

		// Panel Content
		final UiGridPanel panelGrid = new UiGridPanel();
		add(panelGrid, BorderLayout.CENTER);

		// ###### Finish it
		pack();
		buttonDownload.requestFocus();
		// Modality is set before setVisible(true), so the constructor blocks until the dialog goes
		// away.
		setModal(true);
		setLocationRelativeTo(getRootPane());
		setVisible(true);
	}

}
