/*
 * Exports the same L bookings of one emptying as an Excel sheet, with one row per booking ordered
 * by Sparfach. The constructor creates the workbook, and only when save returns true does
 * createXls build the rows and write them. createXls puts a grey header row before the first data
 * row, writes twelve cells per booking, autosizes the columns and writes to FILE_NAME.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityLeerungEditExportXls {

	private final HelperXls xls;
	/**
	 * Used both as the cell count for each addRow and as the upper bound of the autosize loop, and
	 * it matches the twelve header cells.
	 */
	private final short maxCols = 12; // Columns in Excel

	public ActivityLeerungEditExportXls(Long leerung) {
		xls = new HelperXls("Sparkastenleerung - "+HelperSql.dateUnixtimeToDateDe(leerung));
		if (xls.save("Sparkastenleerung - "+HelperSql.dateUnixtimeToDateSql(leerung))) {
			createXls(leerung);
		}
	}

	private void createXls(Long leerung) {
		short line = 0;
		String[] anrede = {"", "Frau", "Herr"};

		// Table data
		try {
			String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`einwurf` as `einwurf`, `buchungen`.`sparclub` as `sparclub`, `buchungen`.`lotto` as `lotto`, `buchungen`.`strafgeld` as `strafgeld`, `buchungen`.`sparer` as `sparer`, `buchungen`.`vg` as `vg`, `buchungen`.`wert` as `wert` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `typ`='L' AND `wert`=? ORDER BY `sparfach`";
			if (HelperSession.isSortAlphaNum()) { sql += " +0"; }
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			ps.setLong(1, leerung);
			try (ps; ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// First line; table header
					if (rs.isFirst()) {
						short th = 0;
						// The grey background is set before the header cells and reset after them,
						// so only the header row is shaded.
						xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
						xls.addRow(line, maxCols);
						xls.setCell(th, line, "Wert"); th++;
						xls.setCell(th, line, "Sparfach"); th++;
						xls.setCell(th, line, "Lotto"); th++;
						xls.setCell(th, line, "Anrede"); th++;
						xls.setCell(th, line, "Vorname"); th++;
						xls.setCell(th, line, "Nachname"); th++;
						xls.setCell(th, line, "Einwurf"); th++;
						xls.setCell(th, line, "Sparclubbeitrag"); th++;
						xls.setCell(th, line, "Lottobeitrag"); th++;
						xls.setCell(th, line, "Strafgeld"); th++;
						xls.setCell(th, line, "Gespart"); th++;
						xls.setCell(th, line, "Vorgespart"); th++;
						xls.resetStyle();
						line++;
					}
					// Lines with data
					short tr = 0;
					xls.addRow(line, maxCols);
					xls.setCellDate(tr, line, rs.getLong("wert"));	tr++;
					xls.setCell(tr, line, rs.getString("sparfach"));	tr++;
					xls.setCell(tr, line, rs.getString("lottozahl"));	tr++;
					// anrede must be 0, 1 or 2, and a booking whose member is missing from the
					// LEFT JOIN reads as 0 and gives an empty cell.
					xls.setCell(tr, line, anrede[rs.getInt("anrede")]);	tr++;
					xls.setCell(tr, line, rs.getString("vorname"));	tr++;
					xls.setCell(tr, line, rs.getString("nachname"));	tr++;
					xls.setCellCurrency(tr, line, rs.getLong("einwurf"));	tr++;
					// Deductions are written with their sign flipped, so a stored 500 becomes
					// -500, and unlike the PDF, zeros are written too.
					xls.setCellCurrency(tr, line, rs.getLong("sparclub") * -1);	tr++;
					xls.setCellCurrency(tr, line, rs.getLong("lotto") * -1);	tr++;
					xls.setCellCurrency(tr, line, rs.getLong("strafgeld") * -1);	tr++;
					xls.setCellCurrency(tr, line, rs.getLong("sparer"));	tr++;
					xls.setCell(tr, line, rs.getInt("vg"));	tr++;
					line++;
				}
			}
		} catch (SQLException ex) {
			System.err.println( ex.getMessage() );
		}

		// Autosize columns
		for (short i = 0; i <= maxCols; i++) {
			xls.autoSizeColumn(i);
		}

		// Write file
		xls.out(xls.FILE_NAME);
	}

}
