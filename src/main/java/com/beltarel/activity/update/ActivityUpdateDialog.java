/*
 * A modal update prompt that depends on whether a fixed expiry moment has passed. The download
 * button and the window close box both open the download page through openWebbrowserAndExit. The
 * second button reads "exit" after expiry and ends the program; before expiry it reads "later" and
 * only hides the dialog. getExpiredText chooses between a past-tense and a future-tense notice,
 * both showing the expiry date. The constructor shows the dialog and blocks until it is hidden or
 * the program exits.
 */
package com.beltarel.activity.update;

import com.beltarel.i18n;
import com.beltarel.lib.helper.HelperDateTime;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class ActivityUpdateDialog extends JDialog
{
	public ActivityUpdateDialog()
	{
		// Overview
		setTitle(i18n.getKey("activity.update.dialog.title"));
		final HelperImage pic = new HelperImage();
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());

		// Dialog ****************************************
		// Buttonbar
		final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
		add(buttonbar, BorderLayout.SOUTH);

		// disable if expired
		final long expired = HelperDateTime.dateSqlToUnixtime("2021-11-19")
				+ 17798400L;
		// This is evaluated once at construction; the button caption and the exit lambda both use
		// this captured value.
		final boolean isExpired = (HelperUnixtime.NOW() > expired);

		// Window Event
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

		// Button Download
		final MagicButton buttonDownload = new MagicButton(
				i18n.getKey("activity.update.dialog.button.download"), true);
		buttonbar.add(buttonDownload);
		buttonDownload
				.regEvent(() -> HelperUrl
						.openWebbrowserAndExit("https://vendor.example/download"));

		// Button Exit
		final MagicButton buttonExit = new MagicButton(
				i18n.getKey(isExpired ? "activity.update.dialog.button.exit"
						: "activity.update.dialog.button.later"));
		buttonbar.add(buttonExit);
		// Hiding comes first. Before expiry that is all this does; after expiry the JVM ends as
		// well.
		buttonExit.regEvent(() -> {
			setVisible(false);
			if (isExpired)
			{
				System.exit(0);
			}
		});

		final MagicPanelGrid panelGrid = new MagicPanelGrid();
		panelGrid
				.addLabel(
						"<div style=\"width:400px\">" + getExpiredText(expired)
								+ "</div>")
				.nextRow()
				.addLink(
						"Download unter https://vendor.example/download",
						"https://vendor.example/download", 1, true);
		add(panelGrid, BorderLayout.CENTER);

		pack();
		buttonDownload.requestFocus();
		setModal(true);
		setLocationRelativeTo(getRootPane());
		setVisible(true);
	}

	/**
	 * Compares the current time with the expiry value again. It returns a red "has expired" text
	 * when the moment has passed and a "will expire on" text otherwise, both with the date
	 * formatted by unixtimeToDateDe.
	 */
	private static String getExpiredText(long expired)
	{
		final boolean isExpired = (HelperUnixtime.NOW() > expired);

		if (isExpired)
		{
			return "<font color=red><strong>"
					+ "Die auf Ihrem Computer installierte Version "
					+ "8.5.5"
					+ " ist am "
					+ HelperUnixtime.unixtimeToDateDe(expired)
					+ " abgelaufen."
					+ "</strong></font> Bevor Sie weiterarbeiten können, "
					+ "muss das neuste Update vom Beltarel installiert werden.";
		} else
		{
			return "Bitte beachten Sie, dass die auf Ihrem Computer installierte "
					+ "Version "
					+ "8.5.5"
					+ " des Sparclubmanagers <font color=red><strong>am "
					+ HelperUnixtime.unixtimeToDateDe(expired)
					+ " abläuft"
					+ "</strong></font> "
					+ "und danach nicht mehr genutzt werden kann. Bitte aktualisieren Sie "
					+ "den Beltarel auf das neuste Update um die Nutzung zu verlängern.";
		}
	}

}
