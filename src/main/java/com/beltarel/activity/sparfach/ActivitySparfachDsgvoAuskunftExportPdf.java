/*
 * Builds a GDPR Article 15 information sheet for one member and hands it to `HelperPdf.out`, which
 * receives the dest value ("PDF" or "Printer") and a filename. If `DataVerein.checkIsVereinValid`
 * fails, the constructor shows an error dialog and builds nothing. `createPDF` writes the page
 * header and a place-and-date line, then for the matched member the processing body's address from
 * `ScmDB` settings and the member's stored fields. All row-writing helpers share the `line`
 * counter, so they must be called in page order.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.i18n;
import com.beltarel.lib.db.DataVerein;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.helper.HelperUtils;
import com.beltarel.lib.ui.UiDialogAlert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivitySparfachDsgvoAuskunftExportPdf {

	/**
	 * Next row slot on the page; each print call post-increments it, and a bare `line++` before a
	 * bold heading leaves one blank row.
	 */
	private Integer line = 0;

	ActivitySparfachDsgvoAuskunftExportPdf(String dest, int id) {
		if(!DataVerein.checkIsVereinValid()){
			UiDialogAlert.showERROR(
				i18n.getKey("dialog.vereinsdaten_fehlen.text"),
				i18n.getKey("dialog.vereinsdaten_fehlen.title")
			);
		}else{
			createPDF(dest,id);
		}
	}

	private void createPDF(String dest, int id) {
		// create pdf
		HelperPdf pdf = new HelperPdf();
		String sparfach = "";
		String vorname = "";
		String nachname = "";
		String filename = "Auskunftserteilung - ";
		pdf.pageStart();
			addTableHead(pdf);
			String ort=ScmDB.getValue("ORT");
			// Uses fixed row -2 instead of the counter, so this line does not advance `line`.
			pdf.addLinePrint(-2,0,ort+", "+HelperUtils.unixtime2DateDe(HelperUnixtime.NOW()),160);
			try {
				PreparedStatement ps = ScmDB.getConnection().prepareStatement(
					"SELECT * FROM `mitglieder` WHERE `id`=?"
				);
				ps.setInt(1, id);
				try (ps; ResultSet rs = ps.executeQuery()) {
					// If no member has this id, only the header and date line are written and the
					// filename ends in just spaces.
					while (rs.next()) {

						addDatenverarbeitendeStelle(pdf);

						this.line++;
						pdf.addLinePrintBold(this.line++,0,"Zu Ihrer Person haben wir folgende personenbezogene Daten gespeichert:",160);
						// The `anrede` column indexes this array: 1 gives "Frau", 2 gives "Herr",
						// and 0 gives an empty string, which `addLineText` skips.
						String[] anrede = {"","Frau","Herr"};
						addLineText("Anrede",anrede[rs.getInt("anrede")],pdf);
						addLineText("Vorname",rs.getString("vorname"),pdf);
						addLineText("Nachname",rs.getString("nachname"),pdf);
						addLineText("Strasse",HelperSql.getRowString(rs.getString("strasse"))+" "+HelperSql.getRowString(rs.getString("hn")),pdf);
						addLineText("Ort",HelperSql.getRowString(rs.getString("plz"))+" "+HelperSql.getRowString(rs.getString("ort")),pdf);
						addLineText("Land",rs.getString("land"),pdf);
						addLineText("Telefon",rs.getString("telefon"),pdf);
						addLineText("Mobil",rs.getString("mobil"),pdf);
						addLineText("Fax",rs.getString("fax"),pdf);
						addLineText("Geburtstag",rs.getString("geburtstag"),pdf);
						addLineText("Geburtsort",rs.getString("geburtsort"),pdf);
						addLineText("Beruf",rs.getString("beruf"),pdf);
						addLineText("Nationalität",rs.getString("nationalitaet"),pdf);

						this.line++;
						pdf.addLinePrintBold(this.line++,0,"Zu Ihrer Person haben wir folgende zusätzliche Daten gespeichert:",160);
						addLineText("Sparfach",rs.getString("sparfach"),pdf);
						addLineText("Lottozahl",rs.getString("lottozahl"),pdf);

						// Kept outside the loop so they can be used to build the filename after
						// the result set is closed.
						sparfach = HelperSql.getRowString(rs.getString("sparfach"));
						vorname  = HelperSql.getRowString(rs.getString("vorname")).trim();
						nachname = HelperSql.getRowString(rs.getString("nachname")).trim();

					}
				}
			} catch (SQLException ex) {
				System.err.println(ex.getMessage());
			}

			// Any character other than ASCII letters and digits, German umlauts, ß, dot and hyphen
			// becomes "_"; e.g. sparfach "12/A", first name "Anna Lena" and last name "Müller"
			// give "Auskunftserteilung - 12_A Anna_Lena Müller".
			String regex = "[^a-zA-Z0-9äÄöÖüÜß\\.\\-]";
			filename += sparfach.replaceAll(regex, "_")
				+ " " + vorname.replaceAll(regex, "_")
				+ " " + nachname.replaceAll(regex, "_");

		pdf.pageEnd();
		pdf.out(dest,filename);
	}

	private void addDatenverarbeitendeStelle(HelperPdf pdf) {
			pdf.addLinePrintBold(this.line++,0,"Datenverarbeitende Stelle:",160);
			String name = ScmDB.getValue("NAME");
			String strasse = ScmDB.getValue("STRASSE")+" "+ScmDB.getValue("HAUSNUMMER");
			String ort = ScmDB.getValue("LAND")+" "+ScmDB.getValue("PLZ")+" "+ScmDB.getValue("ORT");
			pdf.addLinePrint(this.line++,0,name.trim(),160);
			pdf.addLinePrint(this.line++,0,strasse.trim(),160);
			pdf.addLinePrint(this.line++,0,ort.trim(),160);
	}

	private void addLineText(String label, String text, HelperPdf pdf) {
		// Empty or blank values print nothing and use no row, so missing fields leave no gaps.
		if(HelperSql.getRowString(text).trim().length() > 0){
			pdf.addLinePrint(this.line++,0,label+": "+HelperSql.getRowString(text).trim(),160);
		}
	}

	private void addTableHead(HelperPdf pdf) {
		pdf.addPageHeader("Auskunftserteilung nach Art. 15 DSGVO");
		pdf.addPageDescription("Ergänzungsblatt: Gespeicherte Daten");
	}
}
