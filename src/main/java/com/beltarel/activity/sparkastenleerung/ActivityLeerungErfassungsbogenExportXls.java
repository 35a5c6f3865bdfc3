/*
 * Writes the collection form as an Excel sheet with one row per member ordered by Sparfach,
 * preceded by a grey header row. Each row carries the id, Sparfach, status text, salutation, name,
 * the count of prior savings from DataEmptying.getLastVg and an empty Einwurf cell to fill in. The
 * sheet is built only when save returns true.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.lib.db.DataEmptying;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityLeerungErfassungsbogenExportXls {

	private final HelperXls xls;
	private final short maxCols = 8; // Columns in Excel

	public ActivityLeerungErfassungsbogenExportXls() {
		xls = new HelperXls("Erfassungsbogen für Sparkastenleerung");
		if (xls.save("Erfassungsbogen für Sparkastenleerung")) {
			createXls();
		}
	}

	private void createXls() {
		short line = 0;
		String[] anrede = {"", "Frau", "Herr"};
		// Table data
		HashMap<Integer, Integer> vg = DataEmptying.getLastVg();

		try {
			// Unlike the PDF form, no status filter is applied, so members of every status appear.
			String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
			if (HelperSession.isSortAlphaNum()) { sql += " +0"; }
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// First line; table header
					if (rs.isFirst()) {
						short th = 0;
						xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
						xls.addRow(line, maxCols);
						xls.setCell(th, line, "ID"); th++;
						xls.setCell(th, line, "Sparfach"); th++;
						xls.setCell(th, line, "Status"); th++;
						xls.setCell(th, line, "Anrede"); th++;
						xls.setCell(th, line, "Vorname"); th++;
						xls.setCell(th, line, "Nachname"); th++;
						xls.setCell(th, line, "Vorgespart"); th++;
						xls.setCell(th, line, "Einwurf"); th++;
						xls.resetStyle();
						line++;
					}
					// Lines with data
					short tr = 0;
					xls.addRow(line, maxCols);
					xls.setCell(tr, line, rs.getInt("id"));	tr++;
					xls.setCell(tr, line, rs.getString("sparfach"));	tr++;
					// Status 1 reads as Aktiv, and every other value, including 0, reads as
					// Ausgetreten.
					xls.setCell(tr, line, rs.getInt("status") == 1 ? "Aktiv" : "Ausgetreten");	tr++;
					xls.setCell(tr, line, anrede[rs.getInt("anrede")]);	tr++;
					xls.setCell(tr, line, rs.getString("vorname"));	tr++;
					xls.setCell(tr, line, rs.getString("nachname"));	tr++;
					Integer v = vg.get(rs.getInt("id"));
					// The same rule as the PDF form applies: a stored 3 shows 2, and 1 or no entry
					// leaves the cell blank, so every row still fills eight cells.
					if (v != null && v > 1) {
						xls.setCell(tr, line, v-1);	tr++;
					} else {
						xls.setCell(tr, line, "");	tr++;
					}
					// Einwurf is always left empty so the amount can be written in.
					xls.setCell(tr, line, "");	tr++;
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
