/*
 * Modal dialog that lets the user pick one member from a combo box and then produces that member's
 * account statement as an Excel file, a PDF or a printout, depending on the dest string passed to
 * the constructor. The constructor reads every row of `mitglieder` ordered by `sparfach`, adding
 * each row's id to sparerId and a label to comboSparer in the same pass, so index i in both refers
 * to the same member. The OK button calls createXls, createPdf or createPrint according to dest;
 * each maps the selected combo index to a member id, hands it to the export class and hides the
 * dialog.
 */
package com.beltarel.activity.konten;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.interfaces.InterfaceEvent;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.UiGridPanel;
import com.beltarel.lib.ui.UiLabelInfo;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

public class ActivityKontenKontoauszugExportDialog extends JDialog {

    HelperImage pic = new HelperImage();
    /**
     * Member ids kept parallel to the combo entries: position i holds the id of the member shown
     * as item i.
     */
    private final ArrayList <Integer> sparerId = new ArrayList <> ();

    private final UiGridPanel panelGrid = new UiGridPanel();
    private final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();

    private final JComboBox comboSparer = new JComboBox <> ();

    public ActivityKontenKontoauszugExportDialog(String dest) {
	// dialog
	this.setTitle("Bitte Mitglied auswählen...");
	this.setIconImage(pic.LOGO.getImage());
	this.setResizable(false);
	this.setLayout(new BorderLayout());
	this.setModal(true);

	MagicButton buttonOK = new MagicButton("Drucken", true);
	String infotext;
	// dest picks the prompt and the OK label; any value other than "XLS" or "PDF" keeps the
	// "Drucken" label and the print prompt.
	if (dest.equals("XLS")) {
	    infotext = "Für welches Mitglied soll der Kontoauszug als Excel-Datei werden?";
	    buttonOK.setText("Excel-Datei exportieren");
	} else if (dest.equals("PDF")) {
	    infotext = "Für welches Mitglied soll der Kontoauszug als PDF erstellt werden?";
	    buttonOK.setText("PDF exportieren");
	} else {
	    infotext = "Für welches Mitglied soll der Kontoauszug gedruckt werden?";
	}

	// Buttonbar
	this.add(buttonbar, BorderLayout.SOUTH);
	MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
	buttonbar.add(buttonAbbrechen);
	buttonAbbrechen.regEvent(() -> {
	    this.setVisible(false);
	});
	buttonbar.add(buttonOK);
	// The same dest values route the click: "XLS" to the spreadsheet export, "PDF" and "Printer"
	// to the PDF export with different output targets.
	buttonOK.regEvent(new InterfaceEvent() {

	    @Override
	    public void click() {
		if (dest.equals("XLS")) {
		    createXls();
		} else if (dest.equals("PDF")) {
		    createPdf();
		} else if (dest.equals("Printer")) {
		    createPrint();
		}
	    }
	});

	UiLabelInfo labelInfo = new UiLabelInfo();
	// The fixed-width div makes the Swing HTML label wrap long prompts at 500 pixels instead of
	// widening the dialog.
	labelInfo.setText("<html><div style=\"width:500px\">" + infotext + "</div></html>");
	this.add(labelInfo, BorderLayout.NORTH);

	// combo sparer
	comboSparer.setFont(FontLoader.FONT_DEFAULT());
	// Both lists are emptied together so the parallel indexing between ids and combo items holds.
	sparerId.clear();
	comboSparer.removeAllItems();
	try {
	    String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
	    // Appending " +0" turns the clause into ORDER BY `sparfach` +0, which in MySQL sorts
	    // numerically, so locker "9" comes before "10" instead of after it.
	    if (HelperSession.isSortAlphaNum()) {
		sql += " +0";
	    }
	    PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
	    try (ResultSet rs = ps.executeQuery()) {
		while (rs.next()) {
		    sparerId.add(rs.getInt("id"));
		    String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
		    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
		    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
		    String name = vorname + " " + nachname;
		    comboSparer.addItem("<html>" + sparfach + " - " + name + "</html>");
		}
	    }
	} catch (SQLException ex) {
	    // On a database error the combo and sparerId stay at whatever was read so far, possibly
	    // empty; the create methods then only hide the dialog.
	    System.err.println(ex.getMessage());
	}

	panelGrid.addCompPadding(comboSparer, 0, 0, 3);

	panelGrid.setBorder(new EmptyBorder(10, 10, 10, 10));
	this.add(panelGrid, BorderLayout.CENTER);
	this.pack();
	buttonOK.requestFocus();
	this.setModal(true);
    }

    private void createXls() {
	if (!sparerId.isEmpty()) {
	    // Relies on the parallel lists: the selected combo index is used directly as the index
	    // into sparerId.
	    int memberID = sparerId.get(comboSparer.getSelectedIndex());
	    // The export runs inside the constructor; the object is not needed afterwards.
	    new ActivityKontenKontoauszugExportXls(memberID);
	}
	this.setVisible(false);
    }

    private void createPdf() {
	if (!sparerId.isEmpty()) {
	    int memberID = sparerId.get(comboSparer.getSelectedIndex());
	    ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
	    pdf.addID(memberID);
	    // "PDF" and "Printer" are passed through to HelperPdf.out as the output target.
	    pdf.createPDF("PDF");
	}
	this.setVisible(false);
    }

    private void createPrint() {
	if (!sparerId.isEmpty()) {
	    int memberID = sparerId.get(comboSparer.getSelectedIndex());
	    ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
	    pdf.addID(memberID);
	    pdf.createPDF("Printer");
	}
	this.setVisible(false);
    }
}
