/*
 * A registration dialog that requires a country and a postal code before the program goes on.
 * Cancelling or closing the window ends the JVM with System.exit(0). Changes in either input call
 * updateError, which checks the entries again and sets the enabled state of the postal code field
 * and the OK button, plus both error labels. OK calls save, which stores REG_ZIP and REG_COUNTRY
 * in the session and hides the dialog. The constructor shows the dialog modally and blocks until
 * save or exit.
 */
package com.beltarel.activity.update;

import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicButtonLink;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicLabelError;
import com.beltarel.lib.ui.MagicPanelGrid;
import com.beltarel.lib.ui.MagicRegCountry;
import com.beltarel.lib.ui.MagicRegText;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class ActivityUpdateContributeDialog extends JDialog
{
	/**
	 * Kept as a field because updateError enables and disables this button after construction.
	 */
	private final MagicButton buttonOK = new MagicButton(
			"<html><b>Registrieren</b></html>");
	private final MagicRegText textPLZ = new MagicRegText();
	private final MagicRegCountry comboLand = new MagicRegCountry();
	private final MagicLabelError labelErrorCountry = new MagicLabelError();
	private final MagicLabelError labelErrorZip = new MagicLabelError();

	public ActivityUpdateContributeDialog()
	{
		// ################# ###### Init UI
		// Basic ####################
		// Window
		setTitle("Registrierung");
		final HelperImage pic = new HelperImage();
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());
		// Init Messages ##############
		labelErrorCountry.setText("<html>"
				+ "Bitte wählen Sie Ihr Land" + "</html>");
		labelErrorZip.setText("<html>&nbsp;</html>");
		// The postal code field starts disabled; updateError enables it only once a country is
		// chosen.
		textPLZ.setEnabled(false);
		// Buttonbar ##################
		final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
		add(buttonbar, BorderLayout.SOUTH);
		// Button Datenschutz #########
		final MagicButtonLink buttonDatenschutz = new MagicButtonLink(
				"<html>" + "Datenschutzerklärung" + "</html>");
		buttonbar.add(buttonDatenschutz);
		buttonDatenschutz.regEvent(() -> HelperUrl
				.openWebbrowser("https://vendor.example/datenschutzerklaerung"));
		// Button Cancel ##############
		final MagicButton buttonCancel = new MagicButton("<html>" + "Abbrechen"
				+ "</html>");
		buttonbar.add(buttonCancel);
		buttonCancel.regEvent(() -> System.exit(0));
		// Button OK ##############
		buttonbar.add(buttonOK);
		buttonOK.regEvent(() -> save());
		// OK starts disabled, and only updateError turns it on, once both the country and the
		// postal code are valid.
		buttonOK.setEnabled(false);

		// Event ##################
		// Closing Window
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e)
			{
				System.exit(0);
			}

			@Override
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});

		// PANEL Registrierung ####################
		String text = "<div style=\"width:600;font-size:12px\">"
				+ "Damit wir den Beltarel auch in Zukunft weiter anbieten können, ist eine kurze Registrierung erforderlich. <b>Die Registrierung ist kostenlos und ohne die Angabe von personenbezogenen Daten durchführbar.</b> Es ist nur die Angabe Ihres Landes und der PLZ nötig."
				+ "<br><br>"
				+ "Sie helfen uns mit diesen Angaben bei der Planung und Entwicklung einer komplett neuen Version des Sparclubmanagers, die u.A. auch auf Smartphones, Tablets und PC lauffähig ist.";

		text += "</div>";
		// Events
		comboLand.regEventOnChange(() -> updateError());
		textPLZ.regEventOnChange(() -> updateError());

		final MagicPanelGrid panelGrid = new MagicPanelGrid();
		panelGrid.addTextHtml(text, 2).nextRow()
				.addLabel("")
				.nextRow()
				.addLabel("Ihr Land / Your Country")
				.nextRow()
				.addComponent(comboLand, 2)
				.nextRow()
				.addComponent(labelErrorCountry, 2)
				.nextRow()
				.addLabel("")
				.nextRow()
				.addLabel("Ihre Postleitzahl / Your ZIP-Code")
				.nextRow()
				.addComponent(textPLZ, 2)
				.nextRow()
				.addComponent(labelErrorZip, 2)
				.nextRow();

		// ### Init UI ok
		add(panelGrid, BorderLayout.CENTER);

		pack();

		setModal(true);
		setLocationRelativeTo(getRootPane());
		setVisible(true);
	}

	private void updateError()
	{
		final String country = comboLand.getCountry();
		final String zip = checkPlz();

		// Two spaces mark the "no country chosen" entry. The comparison uses the untrimmed value.
		if (country.equals("  "))
		{
			buttonOK.setEnabled(false);
			textPLZ.setEnabled(false);
			labelErrorCountry.setText("<html>"
					+ "Bitte wählen Sie Ihr Land" + "</html>");
			labelErrorZip.setText("<html>&nbsp;</html>");
		} else
		{
			textPLZ.setEnabled(true);
			labelErrorCountry.setText("<html>&nbsp;</html>");
			// checkPlz returns the sentinel OK on success and otherwise a message, which is shown
			// as the error text.
			if (zip.equals("OK"))
			{
				labelErrorZip.setText("<html>&nbsp;</html>");
				buttonOK.setEnabled(true);
			} else
			{
				labelErrorZip.setText("<html>" + zip
						+ "</html>");
				buttonOK.setEnabled(false);
			}
		}
	}

	private void save()
	{
		HelperSession.setValue("REG_ZIP", textPLZ.getText());
		HelperSession.setValue("REG_COUNTRY", comboLand.getCountry());
		// save hides rather than disposes, so windowClosed is not fired and the exit handler does
		// not run.
		setVisible(false);
	}

	// Returns "OK" or an error message for the entered postal code
	private String checkPlz()
	{
		// The country is trimmed here, so the no-selection value becomes empty. It matches no
		// listed country and only gets the minimum-length check.
		final String land = comboLand.getCountry().trim();
		final String plz = textPLZ.getText().trim();
		final String error = "Bitte geben Sie Ihre gültige Postleitzahl ein! ";
		// The listed countries need an exact count of digits. For example, DE with 1234 fails the
		// 5-digit check and returns the (5 Ziffern) message, while DE with 12345 passes and
		// reaches the final length test.
		if (land.equals("AT") && !checkNumericPLZ(plz, 4))
		{
			return error + "(4 Ziffern)";
		}
		if (land.equals("BE") && !checkNumericPLZ(plz, 4))
		{
			return error + "(4 Ziffern)";
		}
		if (land.equals("CH") && !checkNumericPLZ(plz, 4))
		{
			return error + "(4 Ziffern)";
		}
		if (land.equals("DE") && !checkNumericPLZ(plz, 5))
		{
			return error + "(5 Ziffern)";
		}
		if (land.equals("DK") && !checkNumericPLZ(plz, 4))
		{
			return error + "(4 Ziffern)";
		}
		if (land.equals("ES") && !checkNumericPLZ(plz, 5))
		{
			return error + "(5 Ziffern)";
		}
		if (land.equals("LI") && !checkNumericPLZ(plz, 4))
		{
			return error + "(4 Ziffern)";
		}
		if (land.equals("LU") && !checkNumericPLZ(plz, 4))
		{
			return error + "(4 Ziffern)";
		}
		// For NL the entry must be exactly four digits, so the message asks for only the numeric
		// part.
		if (land.equals("NL") && !checkNumericPLZ(plz, 4))
		{
			return error + "(Nur die ersten 4 Ziffern)";
		}
		// Any country not listed only needs at least three characters. An entry of 75 fails here,
		// and 750 returns OK.
		if (plz.length() < 3)
		{
			return error + "(mindestens 3 Zeichen)";
		}
		return "OK";
	}

	/**
	 * Passes only when the length equals the expected count and the text parses as an int. For
	 * example, 1234 with length 4 passes, and 12a4 fails on parsing.
	 */
	private static boolean checkNumericPLZ(String value, Integer length)
	{
		if (value.length() != length)
		{
			return false;
		}
		try
		{
			Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}
}
