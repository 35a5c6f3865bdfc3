/*
 * Builds a PDF that lists every booking of type L for one emptying, selected by the unixtime
 * passed as leerung, with one row per booking ordered by Sparfach. createPDF opens the first page,
 * draws the header via addPdfHeader and prints the rows, starting a new page with a fresh header
 * after 39 rows. A second SUM query over the same bookings then fills a grey totals row, and the
 * file is written to dest. The constructor runs the whole export at once.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivityLeerungEditExportPdf {

	public ActivityLeerungEditExportPdf(String dest, long leerung) {
		createPDF(dest, leerung);
	}

	public void createPDF(String dest, long leerung) {
		HelperPdf pdf = new HelperPdf();

		Integer line = 0;
		pdf.pageStart();
		// Header
		addPdfHeader(pdf, leerung);

		String[] anrede = {"", "Frau", "Herr"};

		// Table data
		try {
			String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`einwurf` as `einwurf`, `buchungen`.`sparclub` as `sparclub`, `buchungen`.`lotto` as `lotto`, `buchungen`.`strafgeld` as `strafgeld`, `buchungen`.`sparer` as `sparer`, `buchungen`.`vg` as `vg`, `buchungen`.`wert` as `wert` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `typ`='L' AND `wert`=? ORDER BY `sparfach`";
			// Appending +0 turns the ORDER BY key into a numeric expression, so Sparfach 10 sorts
			// after 9 instead of after 1.
			if (HelperSession.isSortAlphaNum()) { sql += " +0"; }
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			ps.setLong(1, leerung);
			try (ps; ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Add page break if we reach end of page.
					if (line >= 39) {
						line = 0;
						pdf.addLinePrintCenter(42, 0, 100, "+++ weiter auf der nächsten Seite +++");
						pdf.pageEnd();
						pdf.pageStart();
						addPdfHeader(pdf, leerung);
					}

					String sparfach = HelperSql.getRowString(rs.getString("sparfach")).trim();
					String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
					String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
					String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
					// This gives names such as '12 - Vorname Nachname (7)', and the parenthesis
					// part is left out when there is no Lottozahl.
					if (lotto.length() > 0) { lotto = " (" + lotto + ")"; }
					String name = sparfach + " - " + vorname + " " + nachname + lotto;
					Integer vg = rs.getInt("vg");

					pdf.addLinePrint(line, 0, name, 50);
					pdf.addLinePrintRight(line, 50, HelperCurrency.formatLongToCurrency(rs.getLong("einwurf")));
					// Sparclub, lotto and strafgeld are printed with their sign flipped and only
					// when non-zero, so a zero leaves the column blank, while einwurf and sparer
					// are always printed.
					if (0 != rs.getLong("sparclub")) {
						pdf.addLinePrintRight(line, 60, HelperCurrency.formatLongToCurrency(rs.getLong("sparclub") * -1));
					}
					if (0 != rs.getLong("lotto")) {
						pdf.addLinePrintRight(line, 70, HelperCurrency.formatLongToCurrency(rs.getLong("lotto") * -1));
					}
					if (0 != rs.getLong("strafgeld")) {
						pdf.addLinePrintRight(line, 80, HelperCurrency.formatLongToCurrency(rs.getLong("strafgeld") * -1));
					}
					// A vg of 3 prints as 3x, and 0 prints nothing.
					pdf.addLinePrintRight(line, 85, vg == 0 ? "" : vg.toString()+"x");
					pdf.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(rs.getLong("sparer")));

					line++;
				}
			}
		} catch (SQLException ex) {
			// The error is only printed, and the PDF is still written with whatever rows were
			// already added.
			System.err.println( ex.getMessage() );
		}
		// Table footer
		pdf.addGrayBackground(line);
		// The totals row reuses the index after the last data row, so it sits directly under the
		// table on the final page.
		pdf.addLinePrint(line, 0, "Summen:", 15);
		// Get sums
		try {
			// The aggregate returns one row, and if no bookings match, the sums are SQL NULL and
			// getLong reads them as 0.
			String sql = "SELECT SUM(\"einwurf\") AS \"einwurf\", SUM(\"sparclub\") AS \"sparclub\", SUM(\"lotto\") AS \"lotto\", SUM(\"strafgeld\") AS \"strafgeld\", SUM(\"sparer\") AS \"sparer\" FROM `buchungen` WHERE `typ`='L' AND `wert` =?";
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			ps.setLong(1, leerung);
			try (ps; ResultSet rs = ps.executeQuery()) {
				while(rs.next()) {
					pdf.addLinePrintRight(line, 50, HelperCurrency.formatLongToCurrency(rs.getLong("einwurf")));
					pdf.addLinePrintRight(line, 60, HelperCurrency.formatLongToCurrency(rs.getLong("sparclub") * -1));
					pdf.addLinePrintRight(line, 70, HelperCurrency.formatLongToCurrency(rs.getLong("lotto") * -1));
					pdf.addLinePrintRight(line, 80, HelperCurrency.formatLongToCurrency(rs.getLong("strafgeld") * -1));
					pdf.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(rs.getLong("sparer")));
				}
			}
		} catch (SQLException ex) {
			System.err.println( ex.getMessage() );
		}
		// Publish PDF
		pdf.pageEnd();
		pdf.out(dest, "Sparkastenleerung - " + HelperUtils.unixtime2SQLDate(leerung));
	}

	/**
	 * Draws the page head with the German date of leerung, calls addWaehrung, then puts the grey
	 * table header on row -1 above data row 0. A header's start plus its width gives the right
	 * edge used for that column's values, e.g. Einwurf 40 + 10 = 50.
	 */
	private void addPdfHeader(HelperPdf pdf, long leerung) {
		pdf.addPageHead("Sparkastenleerung vom "+HelperUtils.unixtime2DateDe(leerung));
		pdf.addWaehrung();
		// Table header line
		pdf.addGrayBackground(-1);
		pdf.addTHLeft(-1, 0, 15, "Sparfach");
		pdf.addTHRight(-1, 40, 10, "Einwurf");
		pdf.addTHRight(-1, 50, 10, "Sparclub");
		pdf.addTHRight(-1, 60, 10, "Lotto");
		pdf.addTHRight(-1, 70, 10, "Strafgeld");
		pdf.addTHRight(-1, 80, 10, "Vorgespart");
		pdf.addTHRight(-1, 80, 20, "Gespart");
	}

}
