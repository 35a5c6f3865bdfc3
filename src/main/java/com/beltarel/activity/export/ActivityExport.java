/*
 * Builds a scrolling Swing panel of export tiles for the bookkeeping data, grouped under the
 * headings Buchhaltung, Stammdaten, Finanzlage and Statistik. The constructor fills one
 * UiRolePanelTable row by row: a grey label in the first column, then up to three buttons for
 * spreadsheet, PDF and print output, with a horizontal rule after each row. Each button's
 * registered action does one of four things: it constructs an export object, opens an export
 * dialog placed relative to the root pane, sets the shared static ActivitySparkoenig.MODE and then
 * constructs an export, or collects every member ID into one account-statement PDF. Empty button
 * slots are filled with transparent ButtonNull panels so the columns stay aligned, and all rows
 * are added between resetTable and viewTable.
 */
package com.beltarel.activity.export;

import com.beltarel.activity.auszahlung.ActivityAuszahlungExportPdf;
import com.beltarel.activity.auszahlung.ActivityAuszahlungExportXls;
import com.beltarel.activity.bwg.ActivityBwgExportXlsDialog;
import com.beltarel.activity.gemeinschaftskasse.ActivityGemeinschaftskasseExportPdf;
import com.beltarel.activity.gemeinschaftskasse.ActivityGemeinschaftskasseExportXls;
import com.beltarel.activity.kassenbericht.ActivityKassenberichtExportPdf;
import com.beltarel.activity.kassenbericht.ActivityKassenberichtExportXls;
import com.beltarel.activity.konten.ActivityKontenExportPdf;
import com.beltarel.activity.konten.ActivityKontenExportXls;
import com.beltarel.activity.konten.ActivityKontenKontoauszugExportDialog;
import com.beltarel.activity.konten.ActivityKontenKontoauszugExportPdf;
import com.beltarel.activity.lottogewinn.ActivityLottogewinnExportPdf;
import com.beltarel.activity.lottogewinn.ActivityLottogewinnExportXls;
import com.beltarel.activity.sonderbuchung.ActivitySonderbuchungExportPdf;
import com.beltarel.activity.sonderbuchung.ActivitySonderbuchungExportXls;
import com.beltarel.activity.sparfach.ActivitySparfachDsgvoAuskunftExportDialog;
import com.beltarel.activity.sparfach.ActivitySparfachExportXls;
import com.beltarel.activity.sparfach.ActivitySparfachTeilnehmerlisteExportDialog;
import com.beltarel.activity.sparfach.ActivitySparfachTeilnehmerlisteExportXls;
import com.beltarel.activity.sparkastenleerung.ActivityLeerungEditExportDialog;
import com.beltarel.activity.sparkastenleerung.ActivityLeerungErfassungsbogenExportPdf;
import com.beltarel.activity.sparkastenleerung.ActivityLeerungErfassungsbogenExportXls;
import com.beltarel.activity.sparkastenleerung.ActivityLeerungExportPdf;
import com.beltarel.activity.sparkastenleerung.ActivityLeerungExportXls;
import com.beltarel.activity.sparkoenig.ActivitySparkoenig;
import com.beltarel.activity.sparkoenig.ActivitySparkoenigExportPdf;
import com.beltarel.activity.sparkoenig.ActivitySparkoenigExportXls;
import com.beltarel.app.content.UiPanelContentActivity;
import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.ui.MagicButtonBigIcon;
import com.beltarel.lib.ui.UiRolePanelTable;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Holds no fields; the whole table is built once in the constructor, and the buttons keep their
 * actions through the lambdas they register.
 */
public class ActivityExport extends JPanel {

	public ActivityExport() {
		// row is the grid row and grows after every label row, heading and rule; td is the column
		// and is reset to 0 for each group, so the label sits in column 0 and the buttons in
		// columns 1 to 3.
		int row = 0, td;
		setLayout(new BorderLayout());
		// The table panel is wrapped in a UiPanelContentActivity, and that wrapper, not the table
		// itself, fills the centre of this BorderLayout.
		UiRolePanelTable panel = new UiRolePanelTable();
		UiPanelContentActivity role = new UiPanelContentActivity(panel);
		add(role, BorderLayout.CENTER);

		// ---------------------------------------------------------------------
		// Table
		// ---------------------------------------------------------------------
		panel.resetTable();
		panel.addH1("Formulare und Export", row++, 15);

		// ................................ Buchhaltung
		panel.addLabelH2("Buchhaltung", 0, row++, 4);



		// ...... Auszahlungen ..............................
		td = 0;
		panel.addLabelGrey("Auszahlungen", td++, row);
		// b, bP and bD are reused by later groups; reassigning them is legal because none of the
		// lambdas reads these variables.
		ButtonBigIconXls b = new ButtonBigIconXls();
		// The export instance is created and then dropped, so this click's whole effect comes from
		// constructing it.
		b.regEvent(() -> new ActivityAuszahlungExportXls());
		panel.addOnTile(b, td++, row);

		ButtonBigIconPdf bP = new ButtonBigIconPdf();
		// The PDF and print tiles use the same export class and differ only in the target string,
		// "PDF" or "Printer".
		bP.regEvent(() -> new ActivityAuszahlungExportPdf("PDF"));
		panel.addOnTile(bP, td++, row);

		ButtonBigIconPrint bD = new ButtonBigIconPrint();
		bD.regEvent(() -> new ActivityAuszahlungExportPdf("Printer"));
		// Incrementing row on the last tile moves to the next line, which the later groups do with
		// a separate row++ before addHr.
		panel.addOnTile(bD, td++, row++);

		// The 4 passed to addHr is the number of columns a row uses: one label and three tiles.
		panel.addHr(row++, 4);

		// ...... BWG - Einzahlformular ..............................
		td = 0;
		// The trailing true is passed only for some labels, here and for the Erfassungsbogen,
		// DSGVO and Teilnehmerliste rows.
		panel.addLabelGrey("BWG - Einzahlformular", td++, row, true);
		ButtonBigIconXls lXls = new ButtonBigIconXls();
		// This export needs input first, so the click opens a dialog instead of exporting at once,
		// and passes "CSV" as its mode even though the tile shows the spreadsheet icon.
		lXls.regEvent(() -> {
			ActivityBwgExportXlsDialog xls = new ActivityBwgExportXlsDialog("CSV");
			// The dialog is positioned before setVisible, so it appears over this window and does
			// not move after it is shown.
			xls.setLocationRelativeTo(getRootPane());
			xls.setVisible(true);
		});
		panel.addOnTile(lXls, td++, row);
		// Two placeholders fill the PDF and print columns, which this row does not offer, so the
		// next rule and row keep the four-column grid.
		panel.addOnTile(new ButtonNull(), td++, row);
		panel.addOnTile(new ButtonNull(), td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Erfassungsbogen für Sparkastenleerung ..............................
		td = 0;
		panel.addLabelGrey("Erfassungsbogen für Sparkastenleerung", td++, row, true);
		// The variables named ...LeerendeCode are reused for the Teilnehmerliste row further down.
		ButtonBigIconXls lXlsLeerendeCode = new ButtonBigIconXls();
		// The Erfassungsbogen tiles export straight away, while the Sparkastenleerung tiles below
		// go through ActivityLeerungEditExportDialog.
		lXlsLeerendeCode.regEvent(() -> new ActivityLeerungErfassungsbogenExportXls());
		panel.addOnTile(lXlsLeerendeCode, td++, row);
		ButtonBigIconPdf lPdfLeerendeCode = new ButtonBigIconPdf();
		lPdfLeerendeCode.regEvent(() -> new ActivityLeerungErfassungsbogenExportPdf("PDF"));
		panel.addOnTile(lPdfLeerendeCode, td++, row);
		ButtonBigIconPrint lPrintLeerendeCode = new ButtonBigIconPrint();
		lPrintLeerendeCode.regEvent(() -> new ActivityLeerungErfassungsbogenExportPdf("Printer"));
		panel.addOnTile(lPrintLeerendeCode, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Gemeinschaftskasse ..............................
		td = 0;
		panel.addLabelGrey("Gemeinschaftskasse", td++, row);
		b = new ButtonBigIconXls();
		b.regEvent(() -> new ActivityGemeinschaftskasseExportXls());
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> new ActivityGemeinschaftskasseExportPdf("PDF"));
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> new ActivityGemeinschaftskasseExportPdf("Printer"));
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Lottogewinne ..............................
		td = 0;
		panel.addLabelGrey("Lottogewinne", td++, row);
		b = new ButtonBigIconXls();
		b.regEvent(() -> new ActivityLottogewinnExportXls());
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> new ActivityLottogewinnExportPdf("PDF"));
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> new ActivityLottogewinnExportPdf("Printer"));
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Sonderbuchungen ..............................
		td = 0;
		panel.addLabelGrey("Sonderbuchungen", td++, row);
		b = new ButtonBigIconXls();
		b.regEvent(() -> new ActivitySonderbuchungExportXls());
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> new ActivitySonderbuchungExportPdf("PDF"));
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> new ActivitySonderbuchungExportPdf("Printer"));
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Sparkastenleerung ......................................
		td = 0;
		panel.addLabelGrey("Sparkastenleerung", td++, row);
		lXls = new ButtonBigIconXls();
		lXls.regEvent(() -> {
			// All three Sparkastenleerung tiles open the same dialog class and differ only in the
			// mode string: "XLS", "PDF" or "Printer".
			ActivityLeerungEditExportDialog xls = new ActivityLeerungEditExportDialog("XLS");
			xls.setLocationRelativeTo(getRootPane());
			xls.setVisible(true);
		});
		panel.addOnTile(lXls, td++, row);
		ButtonBigIconPdf lPdf = new ButtonBigIconPdf();
		lPdf.regEvent(() -> {
			ActivityLeerungEditExportDialog xls = new ActivityLeerungEditExportDialog("PDF");
			xls.setLocationRelativeTo(getRootPane());
			xls.setVisible(true);
		});
		panel.addOnTile(lPdf, td++, row);
		ButtonBigIconPrint lPrint = new ButtonBigIconPrint();
		lPrint.regEvent(() -> {
			ActivityLeerungEditExportDialog xls = new ActivityLeerungEditExportDialog("Printer");
			xls.setLocationRelativeTo(getRootPane());
			xls.setVisible(true);
		});
		panel.addOnTile(lPrint, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Sparkastenleerungen ......................................
		td = 0;
		panel.addLabelGrey("Sparkastenleerungen - Übersicht Beträge", td++, row);
		lXls = new ButtonBigIconXls();
		// The summary of amounts needs no selection, so these tiles construct the export directly,
		// unlike the dialog-based Sparkastenleerung row above.
		lXls.regEvent(() -> new ActivityLeerungExportXls());
		panel.addOnTile(lXls, td++, row);
		lPdf = new ButtonBigIconPdf();
		lPdf.regEvent(() -> new ActivityLeerungExportPdf("PDF"));
		panel.addOnTile(lPdf, td++, row);
		lPrint = new ButtonBigIconPrint();
		lPrint.regEvent(() -> new ActivityLeerungExportPdf("Printer"));
		panel.addOnTile(lPrint, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ................................ Stammdaten
		panel.addLabelH2("Stammdaten", 0, row++, 4);

		// ...... DSGVO-Auskunft ..............................
		td = 0;
		panel.addLabelGrey("Auskunftserteilung nach Art. 15 DSGVO", td++, row, true);
		// This row has no spreadsheet output, so column 1 gets a placeholder and the PDF and print
		// tiles still land in columns 2 and 3.
		panel.addOnTile(new ButtonNull(), td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			// A new dialog is built on every click, so no state from an earlier request is carried
			// over.
			ActivitySparfachDsgvoAuskunftExportDialog exportDialog = new ActivitySparfachDsgvoAuskunftExportDialog(
					"PDF");
			exportDialog.setLocationRelativeTo(getRootPane());
			exportDialog.setVisible(true);
		});
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivitySparfachDsgvoAuskunftExportDialog exportDialog = new ActivitySparfachDsgvoAuskunftExportDialog(
					"Printer");
			exportDialog.setLocationRelativeTo(getRootPane());
			exportDialog.setVisible(true);
		});
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Sparfachbelegung ..............................
		td = 0;
		panel.addLabelGrey("Sparfachbelegung", td++, row);
		b = new ButtonBigIconXls();
		// Only a spreadsheet is offered for the Sparfach allocation; columns 2 and 3 are
		// placeholders.
		b.regEvent(() -> new ActivitySparfachExportXls());
		panel.addOnTile(b, td++, row);
		panel.addOnTile(new ButtonNull(), td++, row);
		panel.addOnTile(new ButtonNull(), td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Teilnehmerliste für Versammlung ..............................
		td = 0;
		panel.addLabelGrey("Teilnehmerliste für Versammlungen", td++, row, true);
		lXlsLeerendeCode = new ButtonBigIconXls();
		// The spreadsheet list is produced directly, while the PDF and print variants go through
		// ActivitySparfachTeilnehmerlisteExportDialog.
		lXlsLeerendeCode.regEvent(() -> new ActivitySparfachTeilnehmerlisteExportXls());
		panel.addOnTile(lXlsLeerendeCode, td++, row);
		lPdfLeerendeCode = new ButtonBigIconPdf();
		lPdfLeerendeCode.regEvent(() -> {
			ActivitySparfachTeilnehmerlisteExportDialog exportDialog = new ActivitySparfachTeilnehmerlisteExportDialog(
					"PDF");
			exportDialog.setLocationRelativeTo(getRootPane());
			exportDialog.setVisible(true);
		});
		panel.addOnTile(lPdfLeerendeCode, td++, row);
		lPrintLeerendeCode = new ButtonBigIconPrint();
		lPrintLeerendeCode.regEvent(() -> {
			ActivitySparfachTeilnehmerlisteExportDialog exportDialog = new ActivitySparfachTeilnehmerlisteExportDialog(
					"Printer");
			exportDialog.setLocationRelativeTo(getRootPane());
			exportDialog.setVisible(true);
		});
		panel.addOnTile(lPrintLeerendeCode, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ................................ Finanzlage
		panel.addLabelH2("Finanzlage", 0, row++, 4);

		// ...... Kassenbericht ..............................
		td = 0;
		panel.addLabelGrey("Kassenbericht", td++, row);
		b = new ButtonBigIconXls();
		b.regEvent(() -> new ActivityKassenberichtExportXls());
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> new ActivityKassenberichtExportPdf("PDF"));
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> new ActivityKassenberichtExportPdf("Printer"));
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Kontoauszug ..............................
		td = 0;
		panel.addLabelGrey("Kontoauszug - Einzel", td++, row);
		b = new ButtonBigIconXls();
		b.regEvent(() -> {
			// The single-account statement takes its mode string ("XLS", "PDF" or "Printer")
			// through the dialog, where the account is presumably chosen before export.
			ActivityKontenKontoauszugExportDialog exportDialog = new ActivityKontenKontoauszugExportDialog("XLS");
			exportDialog.setLocationRelativeTo(getRootPane());
			exportDialog.setVisible(true);
		});
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			ActivityKontenKontoauszugExportDialog exportDialog = new ActivityKontenKontoauszugExportDialog("PDF");
			exportDialog.setLocationRelativeTo(getRootPane());
			exportDialog.setVisible(true);
		});
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivityKontenKontoauszugExportDialog exportDialog = new ActivityKontenKontoauszugExportDialog("Printer");
			exportDialog.setLocationRelativeTo(getRootPane());
			exportDialog.setVisible(true);
		});
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Kontoauszüge ......................................
		td = 0;
		panel.addLabelGrey("Kontoauszüge - Seriendruck", td++, row);
		// The batch print has no spreadsheet output, so column 1 is a placeholder.
		panel.addOnTile(new ButtonNull(), td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			// A fresh exporter per click keeps IDs from an earlier click from piling up in the
			// same object.
			ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
			// Every ID from DataMembers.getMemberArray is added in the order returned, and
			// createPDF runs once afterwards, so one document covers all members; createPDF is
			// still called when the list is empty.
			ArrayList<Integer> members = DataMembers.getMemberArray();
			members.forEach(memberID -> {
				pdf.addID(memberID);
			});
			pdf.createPDF("PDF");
		});
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
			ArrayList<Integer> members = DataMembers.getMemberArray();
			members.forEach(memberID -> {
				pdf.addID(memberID);
			});
			pdf.createPDF("Printer");
		});
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Konto-Übersicht ..............................
		td = 0;
		panel.addLabelGrey("Kontostände - Übersicht", td++, row);
		b = new ButtonBigIconXls();
		// The spreadsheet export here leaves ActivitySparkoenig.MODE as it is, while the PDF and
		// print tiles set it first.
		b.regEvent(() -> new ActivityKontenExportXls());
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			// MODE is static, so this assignment is visible to any code that reads it and stays in
			// place after the click until another tile overwrites it; it is set before the export
			// is constructed so the value is ready during construction.
			ActivitySparkoenig.MODE = ActivitySparkoenig.AUSZAHLUNG; 
			new ActivityKontenExportPdf("PDF");});
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.AUSZAHLUNG;
			new ActivityKontenExportPdf("Printer");});
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ................................ Statistik
		panel.addLabelH2("Statistik", 0, row++, 4);

		// ...... Sparkönig ..............................
		td = 0;
		// The four Sparkönig rows share the same three export classes; only the MODE constant
		// assigned before each export differs (AUSZAHLUNG, EINWURF, LOTTOGEWINN, STRAFGELD).
		panel.addLabelGrey("Sparkönig - Auszahlung", td++, row);

		b = new ButtonBigIconXls();
		b.regEvent(() -> {
			// Setting the mode on every click matters, since an earlier click on another Sparkönig
			// or Kontostände tile may have left a different value.
			ActivitySparkoenig.MODE = ActivitySparkoenig.AUSZAHLUNG;
			new ActivitySparkoenigExportXls(); });
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.AUSZAHLUNG;
			new ActivitySparkoenigExportPdf("PDF"); });
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.AUSZAHLUNG;
			new ActivitySparkoenigExportPdf("Printer"); });
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Sparkönig ..............................
		td = 0;
		panel.addLabelGrey("Sparkönig - Einwurf", td++, row);

		b = new ButtonBigIconXls();
		b.regEvent(() -> {
			// Same pattern as the row above, with EINWURF as the mode.
			ActivitySparkoenig.MODE = ActivitySparkoenig.EINWURF;
			new ActivitySparkoenigExportXls(); });
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.EINWURF;
			new ActivitySparkoenigExportPdf("PDF"); });
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.EINWURF;
			new ActivitySparkoenigExportPdf("Printer"); });
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Sparkönig ..............................
		td = 0;
		panel.addLabelGrey("Sparkönig - Lottogewinn", td++, row);

		b = new ButtonBigIconXls();
		b.regEvent(() -> {
			// Same pattern, with LOTTOGEWINN as the mode.
			ActivitySparkoenig.MODE = ActivitySparkoenig.LOTTOGEWINN;
			new ActivitySparkoenigExportXls(); });
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.LOTTOGEWINN;
			new ActivitySparkoenigExportPdf("PDF"); });
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.LOTTOGEWINN;
			new ActivitySparkoenigExportPdf("Printer"); });
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ...... Sparkönig ..............................
		td = 0;
		panel.addLabelGrey("Sparkönig - Strafgeld", td++, row);

		b = new ButtonBigIconXls();
		b.regEvent(() -> {
			// Same pattern, with STRAFGELD as the mode.
			ActivitySparkoenig.MODE = ActivitySparkoenig.STRAFGELD;
			new ActivitySparkoenigExportXls(); });
		panel.addOnTile(b, td++, row);
		bP = new ButtonBigIconPdf();
		bP.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.STRAFGELD;
			new ActivitySparkoenigExportPdf("PDF"); });
		panel.addOnTile(bP, td++, row);
		bD = new ButtonBigIconPrint();
		bD.regEvent(() -> {
			ActivitySparkoenig.MODE = ActivitySparkoenig.STRAFGELD;
			new ActivitySparkoenigExportPdf("Printer"); });
		panel.addOnTile(bD, td++, row);

		row++;
		panel.addHr(row++, 4);

		// ---------------------------------------------------------------------
		panel.viewTable();
		panel.setScrollbarYToPos1();
	}

	// Transparent placeholder for an empty tile
	private class ButtonNull extends JPanel {
		/**
		 * Non-opaque, so the tile's background shows through and the empty cell only takes up
		 * space.
		 */
		ButtonNull() {
			setOpaque(false);
		}
	}

	/**
	 * The three button subclasses differ only in the icon string passed to MagicButtonBigIcon and
	 * the German tooltip; as inner non-static classes, each instance keeps a reference to the
	 * enclosing ActivityExport.
	 */
	private class ButtonBigIconPrint extends MagicButtonBigIcon {
		ButtonBigIconPrint() {
			super("\uf02f");
			setToolTipText("Drucken");
		}
	}

	/**
	 * Used for every PDF tile; the tooltip reads "create PDF file".
	 */
	private class ButtonBigIconPdf extends MagicButtonBigIcon {
		ButtonBigIconPdf() {
			super("\uf1c1");
			setToolTipText("PDF-Datei erzeugen");
		}
	}

	/**
	 * Used for every spreadsheet tile, including the BWG row whose dialog gets "CSV"; the tooltip
	 * reads "create Excel table".
	 */
	private class ButtonBigIconXls extends MagicButtonBigIcon {
		ButtonBigIconXls() {
			super("\uf1c3");
			setToolTipText("Excel-Tabelle erzeugen");
		}
	}

}
