/*
 * Start-page tile titled Formulare that lays out rows of form exports in an
 * ActivityStartTilePanelGrid, each row a grey label followed by one or two icon buttons. Two
 * counters place the cells: line is the grid row and td the column within the row, reset to 0 at
 * each new row. Most buttons open an export dialog given "PDF" or "Printer" and centred on this
 * tile's root pane. The Erfassungsbogen buttons create their exporter directly, and the
 * Seriendruck buttons build one statement export for every member. A footer link routes to
 * "EXPORT".
 */
package com.beltarel.activity.start;

import com.beltarel.activity.bwg.ActivityBwgExportXlsDialog;
import com.beltarel.activity.konten.ActivityKontenKontoauszugExportDialog;
import com.beltarel.activity.konten.ActivityKontenKontoauszugExportPdf;
import com.beltarel.activity.sparfach.ActivitySparfachDsgvoAuskunftExportDialog;
import com.beltarel.activity.sparfach.ActivitySparfachTeilnehmerlisteExportDialog;
import com.beltarel.activity.sparkastenleerung.ActivityLeerungErfassungsbogenExportPdf;
import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.ui.MagicButtonBigIcon;

import java.awt.Dimension;
import java.util.ArrayList;

public class ActivityStartTileFormulare extends ActivityStartTile {

    public ActivityStartTileFormulare(int index) {

        super("Formulare", index);
        // Grid row counter; each button row and each horizontal rule takes the next value through
        // line++.
        int line = 0;

        ActivityStartTilePanelGrid panel = new ActivityStartTilePanelGrid();
        // The grid takes 300 of the tile's 400 pixels, leaving 100 for the title and the 30-pixel
        // footer.
        panel.setPreferredSize(new Dimension(400, 300));

        //------------------
        // XLS BWG Liste

        int td = 0;
        // td++ after the label puts the first button in column 1.
        panel.addLabelGrey("BWG - Einzahlformular", td++, line);

        ButtonBigIconXls buttonXls = new ButtonBigIconXls();
        // The XLS button passes "CSV" to its dialog, and each click creates a new dialog.
        buttonXls.regEvent(() -> {
            ActivityBwgExportXlsDialog xls = new ActivityBwgExportXlsDialog("CSV");
            xls.setLocationRelativeTo( getRootPane() );
            xls.setVisible(true);
        });
        // line++ here ends the row, so the following rule lands on the next row.
        panel.addOnTile(buttonXls, td, line++);

        //-----------------------
        // PDF für Sparkastenliste

        panel.addHr(line++, 4);

        td = 0;
        panel.addLabelGrey("Erfassungsbogen für Sparkastenleerung", td++, line);

        ButtonBigIconPdf buttonPdf = new ButtonBigIconPdf();
        // No dialog here: constructing the exporter with "PDF" or "Printer" is the whole action.
        buttonPdf.regEvent(() -> new ActivityLeerungErfassungsbogenExportPdf("PDF"));
        panel.addOnTile(buttonPdf, td++, line);

        ButtonBigIconPrint buttonPrint = new ButtonBigIconPrint();
        buttonPrint.regEvent(() -> new ActivityLeerungErfassungsbogenExportPdf("Printer"));
        panel.addOnTile(buttonPrint, td++, line++);

        //------------------------------------
        // PDF, Auskunftserteilung nach DSGVO

        panel.addHr(line++, 3);

        td = 0;
        panel.addLabelGrey("Auskunftserteilung nach Art. 15 DSGVO", td++, line);

        ButtonBigIconPdf buttonPdfDsgvo = new ButtonBigIconPdf();
        // Each click creates a new dialog, centres it on the tile's root pane and shows it; the
        // PDF and print buttons differ only in the string passed.
        buttonPdfDsgvo.regEvent(() -> {
            ActivitySparfachDsgvoAuskunftExportDialog exportDialog = new ActivitySparfachDsgvoAuskunftExportDialog("PDF");
            exportDialog.setLocationRelativeTo(getRootPane());
            exportDialog.setVisible(true);
        });
        panel.addOnTile(buttonPdfDsgvo, td++, line);

        ButtonBigIconPrint buttonPrintDsgvo = new ButtonBigIconPrint();
        buttonPrintDsgvo.regEvent(() -> {
            ActivitySparfachDsgvoAuskunftExportDialog exportDialog = new ActivitySparfachDsgvoAuskunftExportDialog("Printer");
            exportDialog.setLocationRelativeTo(getRootPane());
            exportDialog.setVisible(true);
        });
        panel.addOnTile(buttonPrintDsgvo, td++, line++);

        //------------------
        // Teilnehmerliste für Versammlungen

        panel.addHr(line++, 3);

        td = 0;
        panel.addLabelGrey("Teilnehmerliste für Versammlungen", td++, line);

        ButtonBigIconPdf buttonPdfTeilnehmerliste = new ButtonBigIconPdf();
        buttonPdfTeilnehmerliste.regEvent(() -> {
            ActivitySparfachTeilnehmerlisteExportDialog exportDialog = new ActivitySparfachTeilnehmerlisteExportDialog("PDF");
            exportDialog.setLocationRelativeTo(getRootPane());
            exportDialog.setVisible(true);
        });
        panel.addOnTile(buttonPdfTeilnehmerliste, td++, line);

        ButtonBigIconPrint buttonPrintTeilnehmerliste = new ButtonBigIconPrint();
        buttonPrintTeilnehmerliste.regEvent(() -> {
            ActivitySparfachTeilnehmerlisteExportDialog exportDialog = new ActivitySparfachTeilnehmerlisteExportDialog("Printer");
            exportDialog.setLocationRelativeTo(getRootPane());
            exportDialog.setVisible(true);
        });
        panel.addOnTile(buttonPrintTeilnehmerliste, td++, line++);

        // Each section uses two row values, one for the label and buttons and one for the rule
        // below them.
        panel.addHr(line++, 3);

        // Kontoauszug Einzel

        td = 0;
        panel.addLabelGrey("Kontoauszug - Einzel", td++, line);

        ButtonBigIconPdf buttonPdfKontoauszug = new ButtonBigIconPdf();
        buttonPdfKontoauszug.regEvent(() -> {
            ActivityKontenKontoauszugExportDialog exportDialog = new ActivityKontenKontoauszugExportDialog("PDF");
            exportDialog.setLocationRelativeTo(getRootPane());
            exportDialog.setVisible(true);
        });
        panel.addOnTile(buttonPdfKontoauszug, td++, line);

        ButtonBigIconPrint buttonPrintKontoauszug = new ButtonBigIconPrint();
        buttonPrintKontoauszug.regEvent(() -> {
            ActivityKontenKontoauszugExportDialog exportDialog = new ActivityKontenKontoauszugExportDialog("Printer");
            exportDialog.setLocationRelativeTo(getRootPane());
            exportDialog.setVisible(true);
        });
        panel.addOnTile(buttonPrintKontoauszug, td++, line++);

        panel.addHr(line++, 3);

        // Kontoauszug Seriedruck

        td = 0;
        panel.addLabelGrey("Kontoauszüge - Seriendruck", td++, line);

        ButtonBigIconPdf buttonPdfSeriendruck = new ButtonBigIconPdf();
        // All IDs from DataMembers.getMemberArray go into one exporter before createPDF, so every
        // member's statement is produced in a single run; with an empty member list, createPDF is
        // still called with no IDs.
        buttonPdfSeriendruck.regEvent(() -> {
            ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
            ArrayList<Integer> members =  DataMembers.getMemberArray();
            members.forEach(memberID -> {
                pdf.addID(memberID);
            });
            pdf.createPDF("PDF");
        });
        panel.addOnTile(buttonPdfSeriendruck, td++, line);

        ButtonBigIconPrint buttonPrintSeriendruck = new ButtonBigIconPrint();
        buttonPrintSeriendruck.regEvent(() -> {
            ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
            ArrayList<Integer> members =  DataMembers.getMemberArray();
            members.forEach(memberID -> {
                pdf.addID(memberID);
            });
            pdf.createPDF("Printer");
        });
        // td is not incremented because this is the last cell of the row; line++ still moves on to
        // the closing rule.
        panel.addOnTile(buttonPrintSeriendruck, td, line++);

        // The closing rule uses line without incrementing, since nothing follows it.
        panel.addHr(line, 3);
        // Must come after every cell is placed, because viewTable runs only inside this addCenter
        // call.
        addCenter(panel);
        // The &amp; is needed because addFooterRouteTo wraps the text in html. "EXPORT" is the
        // route opened on click.
        addFooterRouteTo("...mehr Formulare unter <b>Formulare &amp; Export</b>", "EXPORT");
    }

    /**
     * Each inner button only fixes the glyph passed to MagicButtonBigIcon and a tooltip; the click
     * action is attached afterwards through regEvent.
     */
    private class ButtonBigIconPrint extends MagicButtonBigIcon {
        ButtonBigIconPrint() {
            super("\uf02f");
            setToolTipText("Drucken");
        }
    }

    private class ButtonBigIconPdf extends MagicButtonBigIcon {
        ButtonBigIconPdf() {
            super("\uf1c1");
            setToolTipText("PDF-Datei erzeugen");
        }
    }

    private class ButtonBigIconXls extends MagicButtonBigIcon {
        ButtonBigIconXls() {
            super("\uf1c3");
            setToolTipText("Excel-Tabelle erzeugen");
        }
    }
}
