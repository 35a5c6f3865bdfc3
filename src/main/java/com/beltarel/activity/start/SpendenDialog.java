package com.beltarel.activity.start;

import com.beltarel.lib.helper.HelperSystem;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * Modal "Spenden" dialog with the two PayPal links of the support page. Unlike the support dialog
 * it positions and shows itself, so the caller only constructs it.
 */
public class SpendenDialog extends JDialog
{

	public SpendenDialog()
	{
		// Overview
		setTitle("Spenden");
		final HelperImage pic = new HelperImage();
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());

		// Dialog ********************************************************
		// ButtonBar
		final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
		add(buttonbar, BorderLayout.SOUTH);

		// Button OK
		final MagicButton buttonOK = new MagicButton("Schliessen", true);
		buttonbar.add(buttonOK);
		buttonOK.regEvent(() -> setVisible(false));

		// As on the support page, the session key is the serial number in the PayPal item name.
		final String uid = HelperSystem.getSessionKey();

		// Text
		final String text = "<div style=\"width:450\">"
				+ "<b>Die Nutzung des Beltarel ist kostenlos!</b><br><br>"
				+ "Die Weiterentwicklung wird nur durch die freiwillige und unentgeltliche Arbeit "
				+ "der Softwareautoren ermöglicht. Mit einer Spende unterstützen Sie diese Arbeit."
				+ "</div>";

		// Panel
		final MagicPanelGrid panelGrid = new MagicPanelGrid();
		panelGrid
				.addTextHtml(text, 2)
				.nextRow()
				.addLabel("")
				.nextRow()
				.addLabel("Spende per PayPal:")
				.addLink("paypal.com (S/N: " + uid + ")",
						"https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=donations@vendor.example&item_name=Spende+"
								+ uid + "&currency_code=EUR", 1).nextRow()
				.addLabel("PayPal.Me:")
				.addLink("paypal.me/examplevendor",
						"https://paypal.me/examplevendor", 1).nextRow();

		add(panelGrid, BorderLayout.CENTER);
		pack();
		buttonOK.requestFocus();
		setModal(true);
		setLocationRelativeTo(getRootPane());
		// Modal, so the constructor returns only after the dialog is closed.
		setVisible(true);
	}
}
