/*
 * Builds a PDF overview of every member's account totals and writes it through `pdf.out` to
 * `dest`. The constructor runs one grouped query and prints one row per member. It accumulates
 * four column sums and adds a shaded total line after the last row. `addTableHead` redraws the
 * title and column headers, so it is called after each `pageStart`.
 */
package com.beltarel.activity.konten;

import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivityKontenExportPdf {

	public ActivityKontenExportPdf(String dest) {
		long misc;
		long sumMisc = 0;
		long sumAmount = 0;
		long sumPayingIn = 0;
		long sumPayingOut = 0;
		Integer line = 0;
		String name;
		String sparfach;
		String vorname;
		String nachname;

		HelperPdf pdf = new HelperPdf();
		pdf.pageStart();
		addTableHead(pdf);

		try {
			
			// The LEFT JOIN keeps members who have no bookings. Their SUMs come back as SQL NULL,
			// which `getLong` reads as 0. Lotto amounts are split by sign: positive values go into
			// `lotto` and negative values into `gewinn`.
			String sql = "SELECT "
					+ "`mitglieder`.`id` as `mid`,"
					+ "`mitglieder`.`sparfach` as `sparfach`, "
					+ "`mitglieder`.`vorname` as `vorname`, "
					+ "`mitglieder`.`nachname` as `nachname`, "
					+ "`mitglieder`.`lottozahl` as `lottozahl`, "
					+ "SUM(`buchungen`.`sparer`) AS `sparer`,"
					+ "SUM(`buchungen`.`einwurf`) AS `einwurf`, "
					+ "SUM(`buchungen`.`sparclub`) AS `sparclub`, "
					+ "SUM(case  when `buchungen`.`lotto` > 0 then  `buchungen`.`lotto` else 0 end) AS `lotto`, "
					+ "SUM(case  when `buchungen`.`lotto` < 0 then  `buchungen`.`lotto` else 0 end) AS `gewinn`, "
					+ "SUM(case  when `buchungen`.`typ` = 'S' then  `buchungen`.`sparer` else 0 end) AS `sonderbuchung`, "
					+ "SUM(case  when `buchungen`.`typ` = 'A' then  `buchungen`.`sparer` else 0 end) AS `auszahlung`, "
					+ "SUM(`buchungen`.`strafgeld`) AS `strafgeld` "

					+ "FROM `mitglieder` "
					+ "LEFT JOIN `buchungen` ON `mitglieder`.`id` = `buchungen`.`mitglied` "
					+ "GROUP BY `mid` "
					+ "ORDER BY `sparfach`";
			
			// Appending +0 turns the ORDER BY key into a numeric expression in MySQL, so a
			// Sparfach "10" sorts after "9" rather than after "1".
			if (HelperSession.isSortAlphaNum()) sql += " +0";
			
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

			try (ps; ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Rows 0 to 41 fit on one page. The 43rd member triggers a continuation notice
					// at row 44, then a fresh page with its header, and the counter restarts at
					// row 0.
					if (line >= 42) {
						line = 0;
						pdf.addLinePrintCenter(44, 0, 100, i18n.getKey("pdf.next_line"));
						pdf.pageEnd();
						pdf.pageStart();
						addTableHead(pdf);
					}

					// Worked example: sonderbuchung 500, gewinn -300, sparclub 200, lotto 100,
					// strafgeld 50 gives 500 + 300 - 350 = 450.
					misc = rs.getLong("sonderbuchung") + (rs.getLong("gewinn") * -1)
							- (rs.getLong("sparclub") + rs.getLong("lotto") + rs.getLong("strafgeld"));

					sparfach = HelperSql.getRowString(rs.getString("sparfach")).trim();
					vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
					nachname = HelperSql.getRowString(rs.getString("nachname")).trim();

					name = sparfach + " - " + vorname + " " + nachname;

					pdf.addLinePrint(line, 0, name, 40);
					pdf.addLinePrintRight(line, 55, HelperCurrency.formatLongToCurrency(rs.getLong("einwurf")));
					pdf.addLinePrintRight(line, 70, HelperCurrency.formatLongToCurrency(misc));
					pdf.addLinePrintRight(line, 85, HelperCurrency.formatLongToCurrency(rs.getLong("auszahlung")));
					pdf.addLinePrintRightBold(line, 100, HelperCurrency.formatLongToCurrency(rs.getLong("sparer")));

					sumPayingIn += rs.getLong("einwurf");
					sumMisc += misc;
					sumPayingOut += rs.getLong("auszahlung");
					sumAmount += rs.getLong("sparer");

					line++;
				}
			}
		} catch (SQLException ex) {
			// Only the message is printed. The document is still finished with the rows already
			// drawn and the sums gathered so far.
			System.err.println(ex.getMessage());
		}

		// The total row reuses the current `line`, directly below the last member row. For
		// example, 50 members leave 8 rows on page two, so the totals land on row 8.
		pdf.addGrayBackground(line);
		pdf.addLinePrint(line, 0, i18n.getKey("sum") + ":", 100);
		pdf.addLinePrintRight(line, 55, HelperCurrency.formatLongToCurrency(sumPayingIn));
		pdf.addLinePrintRight(line, 70, HelperCurrency.formatLongToCurrency(sumMisc));
		pdf.addLinePrintRight(line, 85, HelperCurrency.formatLongToCurrency(sumPayingOut));
		pdf.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(sumAmount));

		pdf.pageEnd();
		pdf.out(dest,"Kontostände - Übersicht");
	}

	private void addTableHead(HelperPdf pdf) {
		pdf.addPageHead("Kontostände - Übersicht");
		pdf.addWaehrung();
		pdf.addGrayBackground(-1);
		pdf.addTHLeft(-1, 0, 15, "Konto");
		pdf.addTHRight(-1, 40, 15, "Einwurf");
		pdf.addTHRight(-1, 55, 15, i18n.getKey("win_lost"));
		pdf.addTHRight(-1, 70, 15, "Auszahlung");
		pdf.addTHRight(-1, 85, 15, "Saldo");
	}
}
