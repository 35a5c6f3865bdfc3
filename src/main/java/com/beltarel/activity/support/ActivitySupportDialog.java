/*
 * A fixed-size modal support dialog. It has a close button in a bottom button bar and a grid with
 * links to the manual and the FAQ. The constructor only builds and packs the dialog and never
 * shows it, so the caller must call setVisible(true).
 */
package com.beltarel.activity.support;

import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicLabel;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class ActivitySupportDialog extends JDialog
{

	public ActivitySupportDialog()
	{
		// Overview
		setTitle("Support");
		final HelperImage pic = new HelperImage();
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());
		setModal(true);

		// Dialog ********************************************************
		// ButtonBar
		final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
		add(buttonbar, BorderLayout.SOUTH);

		// Button OK
		final MagicButton buttonOK = new MagicButton("Schliessen", true);
		buttonbar.add(buttonOK);
		// Closing only hides the dialog, so the same instance can be shown again.
		buttonOK.regEvent(() -> setVisible(false));

		final MagicLabel info = new MagicLabel();

		// Panel
		final MagicPanelGrid panelGrid = new MagicPanelGrid();
		panelGrid
				.addComponent(info, 2)
				.nextRow()
				.addLabel("")
				.nextRow()
				.addLabel("Bedienungsanleitung:")
				.addLink("http://vendor.example/anleitung",
						"http://vendor.example/anleitung", 1).nextRow()
				.addLabel("FAQ:")
				.addLink("http://vendor.example/faq",
						"http://vendor.example/faq", 1).nextRow();

		add(panelGrid, BorderLayout.CENTER);
		// The window size is computed once here from the grid and button bar. The dialog cannot be
		// resized afterwards, so this size stays fixed.
		pack();
		setModal(true);
	}
}
