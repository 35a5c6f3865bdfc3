/*
 * A modal dialog that collects a heading and a line below it for a participant list. The confirm
 * button passes dest and both trimmed texts to ActivitySparfachTeilnehmerlisteExportPdf.createPDF
 * and then hides. Here dest only changes the button label when it equals "PDF", and it is passed
 * on unchanged in every case.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.UiGridPanel;
import com.beltarel.lib.ui.UiLabelInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ActivitySparfachTeilnehmerlisteExportDialog extends JDialog {
        HelperImage pic = new HelperImage();
	private final UiGridPanel panelGrid = new UiGridPanel();
	private final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
	private final JTextField textName = new JTextField();
	private final JTextField textZusatz = new JTextField();

	private String DIALOG_TEILNEHMERLISTE_TITLE = "Teilnehmerliste erstellen";
	private static String DIALOG_TEILNEHMERLISTE = "Eine Teilnehmerliste wird bei Versammlungen zur Überprüfung der Anwesenheit von den Teilnehmern unterschrieben. Sie können hier noch zusätzliche Angaben eingeben, die auf der Teilnehmerliste erscheinen.";
	
    public ActivitySparfachTeilnehmerlisteExportDialog(String dest) {

	setTitle(DIALOG_TEILNEHMERLISTE_TITLE);
	setIconImage(pic.LOGO.getImage());
	setResizable(false);
	setLayout(new BorderLayout());
	
	UiLabelInfo labelInfo = new UiLabelInfo();
	// The fixed 500px div width makes the label wrap the long info text, so pack does not stretch
	// the dialog to one very wide line.
	labelInfo.setText("<html><div style=\"width:500px\">"+DIALOG_TEILNEHMERLISTE+"</div></html>");
	add(labelInfo, BorderLayout.NORTH);
	
	add(buttonbar, BorderLayout.SOUTH);
	MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
	buttonbar.add(buttonAbbrechen);
	buttonAbbrechen.regEvent(() -> {
	    setVisible(false);
	});
	MagicButton buttonOK = new MagicButton("Drucken", true);
	// dest.equals is called on the argument, so a null dest throws NullPointerException while the
	// dialog is being built.
	if (dest.equals("PDF")) {
	    buttonOK.setText("PDF erstellen");
	}
	buttonbar.add(buttonOK);
	buttonOK.regEvent(() -> {
	    // The texts are read and trimmed at click time, so a field holding only spaces reaches
	    // createPDF as an empty string.
	    ActivitySparfachTeilnehmerlisteExportPdf pdf = new ActivitySparfachTeilnehmerlisteExportPdf();
	    pdf.createPDF(dest, textName.getText().trim(), textZusatz.getText().trim());
	    setVisible(false);
	});
	
	// The grid row index goes up after each element, placing the two labels, the two fields and
	// the blank line in rows 0 to 4.
	int line = 0;
	// The example heading uses today's date, worked out once when the dialog is built.
	panelGrid.addTextLabel("Überschrift auf der Liste (zB. \"Jahreshauptversammlung am "+HelperUnixtime.unixtimeToDateDe(HelperUnixtime.NOW())+"\".):", 0, line);
	line++;
	textName.setFont(FontLoader.FONT_DEFAULT());
	textName.setPreferredSize(new Dimension(480, 32));
	panelGrid.addCompPadding(textName, 0, line, 3);
	line++;
	panelGrid.addBlankLine(line, 1);
	line++;
	panelGrid.addTextLabel("Zeile unter der Überschrift (zB. \"Beginn um 19:00 Uhr\"):", 0, line);
	line++;
	textZusatz.setFont(FontLoader.FONT_DEFAULT());
	textZusatz.setPreferredSize(new Dimension(480, 32));
	panelGrid.addCompPadding(textZusatz, 0, line, 3);
	panelGrid.setBorder(new EmptyBorder(10, 10, 10, 10));
	add(panelGrid, BorderLayout.CENTER);

	pack();
	buttonOK.requestFocus();
	// Modality is set after pack and takes effect when the caller makes the dialog visible.
	setModal(true);
    }

}
