/*
 * Exports every member's account totals, plus the individual component sums, into a spreadsheet.
 * The constructor creates the workbook and calls `createXls` only when `save` reports true.
 * `createXls` writes a grey header row just before the first data row and then one row per member
 * from a grouped query that also returns status and salutation. Finally it sizes the columns and
 * writes the file under `FILE_NAME`.
 */
package com.beltarel.activity.konten;

import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityKontenExportXls {

	private final HelperXls xls;
	/**
	 * Passed to every `addRow` as the row width. It matches the 16 header cells written below.
	 */
	private final short maxCols = 16;
	

	public ActivityKontenExportXls() {
		xls = new HelperXls("Kontostände - Übersicht");
		if (xls.save("Kontostände - Übersicht")) {
			createXls();
		}
	}

	private void createXls() {
		Long misc = 0l;
		short line = 0;
		short col;
		// Indexed by the stored salutation value: 0 gives an empty cell, and 1 and 2 select a
		// salutation. The stored value must lie between 0 and 2.
		final String[] anrede = {"","Frau","Herr"};

		try {
			String sql = "SELECT "
					+ "`mitglieder`.`id` as `mid`,"
					+ "`mitglieder`.`status` as `status`, "
					+ "`mitglieder`.`sparfach` as `sparfach`, "
					+ "`mitglieder`.`anrede` as `anrede`, "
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
			
			// With +0 appended, MySQL orders by the numeric value of Sparfach, so "10" comes after
			// "9".
			if (HelperSession.isSortAlphaNum()) sql += " +0";
			
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

			try (ps; ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {

					// The header is written inside the loop on the first result row, so an empty
					// member table yields a sheet without a header row.
					if (rs.isFirst()) {
						col = 0;
						// The grey background is set before the header cells and `resetStyle` runs
						// after them, so only the header row is shaded. Moving `resetStyle` would
						// colour the data rows too.
						xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
						xls.addRow(line,maxCols);
						xls.setCell(col, line, "ID"); col++;
						xls.setCell(col, line, "Status"); col++;
						xls.setCell(col, line, "Sparfach"); col++;
						xls.setCell(col, line, "Lotto"); col++;
						xls.setCell(col, line, "Anrede"); col++;
						xls.setCell(col, line, "Vorname"); col++;
						xls.setCell(col, line, "Nachname"); col++;
						xls.setCell(col++, line, "Einwurf");
						xls.setCell(col++, line, i18n.getKey("win_lost"));
						xls.setCell(col++, line, "Auszahlung");
						xls.setCell(col++, line, "Saldo");
						xls.setCell(col, line, "Sparclubbeiträge"); col++;
						xls.setCell(col, line, "Lottobeiträge"); col++;
						xls.setCell(col, line, "Strafgelder"); col++;
						xls.setCell(col, line, "Lottogewinne"); col++;
						xls.setCell(col, line, "Sonderbuchungen"); col++;
						xls.resetStyle();
						line++;
					}

					// Same balance formula as the PDF overview: sonderbuchung 500, gewinn -300,
					// sparclub 200, lotto 100, strafgeld 50 gives 450.
					misc = rs.getLong("sonderbuchung") + (rs.getLong("gewinn") * -1)
							- (rs.getLong("sparclub") + rs.getLong("lotto") + rs.getLong("strafgeld"));

					col = 0;

					xls.addRow(line,maxCols);
					xls.setCell(col, line, rs.getInt("mid")); col++;
					// Status 1 shows as active. Any other value, including a NULL read as 0, shows
					// as left.
					xls.setCell(col, line, rs.getInt("status") == 1 ? "Aktiv" : "Ausgetreten"); col++;
					xls.setCell(col, line, rs.getString("sparfach")); col++;
					xls.setCell(col, line, rs.getString("lottozahl")); col++;
					xls.setCell(col, line, anrede[rs.getInt("anrede")]); col++;
					xls.setCell(col, line, rs.getString("vorname")); col++;
					xls.setCell(col, line, rs.getString("nachname")); col++;
					xls.setCellCurrency(col++, line, rs.getLong("einwurf"));
					xls.setCellCurrency(col++, line, misc);
					xls.setCellCurrency(col++, line, rs.getLong("auszahlung"));
					xls.setCellCurrency(col++, line, rs.getLong("sparer"));
					// The signs are flipped for display. For example, a gewinn sum of -300 appears
					// as 300, and a sparclub sum of 200 appears as -200.
					xls.setCellCurrency(col, line, rs.getLong("sparclub") * -1); col++;
					xls.setCellCurrency(col, line, rs.getLong("lotto") * -1); col++;
					xls.setCellCurrency(col, line, rs.getLong("strafgeld") * -1); col++;
					xls.setCellCurrency(col, line, rs.getLong("gewinn") * -1); col++;
					xls.setCellCurrency(col, line, rs.getLong("sonderbuchung")); col++;

					line++;
				}
			}
		} catch (SQLException ex) {
			System.err.println(ex.getMessage());
		}

		//Autogröße setzen
		for (short i = 0; i <= maxCols; i++) {
			xls.autoSizeColumn(i);
		}
		// The file is written even after an SQLException and holds whatever rows were added before
		// it.
		xls.out(xls.FILE_NAME);
	}
}
