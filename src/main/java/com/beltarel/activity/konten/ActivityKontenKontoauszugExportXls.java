/*
 * Exports a member's account statement as a spreadsheet through HelperXls. A non-zero id names the
 * workbook from DataMembers.getMemberFilename, and only if xls.save returns true is the id added
 * to memberId and createXls run; id 0 just creates an empty "Alle Kontoauszüge" workbook.
 * createXls writes a grey header row, then one row per booking of each id in memberId from
 * `buchungen` joined with `mitglieder`, autosizes the columns and writes the file via xls.out.
 */
package com.beltarel.activity.konten;

import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityKontenKontoauszugExportXls {

    /**
     * Matches the 13 header and data cells, column indices 0 to 12.
     */
    private final short maxCols = 13;
    public ArrayList<Integer> memberId = new ArrayList<>();
    private final HelperXls xls;

    /**
     * Kontoauszug eines Mitglieds als Excel-Datei exportieren. Bei id 0 wird
     * nur die Arbeitsmappe angelegt, ohne Export.
     *
     * @param id Mitgliederid
     */
    public ActivityKontenKontoauszugExportXls(int id) {
	if (id == 0) {
	    xls = new HelperXls("Alle Kontoauszüge");
	} else {
	    String name = DataMembers.getMemberFilename(id);
	    xls = new HelperXls("Kontoauszug - " + name);
	    // The export runs only when save succeeds; otherwise memberId stays empty and nothing is
	    // written.
	    if (xls.save("Kontoauszug - " + name)) {
		this.memberId.add(id);
		createXls();
	    }
	}
    }

    private void createXls() {

	short line = 0;
	short th;
	short tr;

	String text;
	// The stored anrede must be 0, 1 or 2 to index this array; 0 gives an empty cell.
	String[] anrede = {"", "Frau", "Herr"};

	// Tabellenkopf
	th = 0;
	// The grey background applies to the header cells only; resetStyle below switches data rows
	// back to the default style.
	xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
	xls.addRow(line, maxCols);
	xls.setCell(th, line, "Wert");
	th++;
	xls.setCell(th, line, "Sparfach");
	th++;
	xls.setCell(th, line, "Lotto");
	th++;
	xls.setCell(th, line, "Anrede");
	th++;
	xls.setCell(th, line, "Vorname");
	th++;
	xls.setCell(th, line, "Nachname");
	th++;
	xls.setCell(th, line, "Text");
	th++;
	xls.setCell(th, line, "Gebucht");
	th++;
	xls.setCell(th, line, "Einwurf");
	th++;
	xls.setCell(th, line, "Sparclubbeitrag");
	th++;
	xls.setCell(th, line, "Lottobeitrag");
	th++;
	xls.setCell(th, line, "Strafgeld");
	th++;
	xls.setCell(th, line, "Vorgespart");
	th++;
	xls.resetStyle();
	line++;

	// Tabellendaten
	for (Integer id : memberId) {
	    try {
		// LEFT JOIN keeps bookings without a matching member, whose member columns are then null;
		// rows are ordered by value date and booking id like the PDF statement.
		final String sql = "SELECT `buchungen`.`id` as `ta`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`mitglied` as `mitglied`, `buchungen`.`typ` as `typ`, `buchungen`.`text` as `text`, `buchungen`.`einwurf` as `einwurf`, `buchungen`.`sparclub` as `sparclub`, `buchungen`.`lotto` as `lotto`, `buchungen`.`strafgeld` as `strafgeld`, `buchungen`.`sparer` as `sparer`, `buchungen`.`vg` as `vg`, `buchungen`.`wert` as `wert` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `mitglied`=? ORDER BY `wert`,`ta` ";
		PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
		ps.setInt(1, id);
		try (ResultSet rs = ps.executeQuery()) {
		    while (rs.next()) {
			text = rs.getString("text");
			// String.valueOf turns a null typ into "null", so the switch does not throw and
			// unknown types keep the stored text.
			switch (String.valueOf(rs.getString("typ"))) {
			    case "L":
				text = "Sparkastenleerung";
				break;
			    case "T":
				text = "Lottogewinn";
				break;
			    case "A":
				text = "Auszahlung";
				break;
			}
			tr = 0;
			xls.addRow(line, maxCols);
			xls.setCellDate(tr, line, rs.getLong("wert"));
			tr++;
			xls.setCell(tr, line, rs.getString("sparfach"));
			tr++;
			xls.setCell(tr, line, rs.getString("lottozahl"));
			tr++;
			xls.setCell(tr, line, anrede[rs.getInt("anrede")]);
			tr++;
			xls.setCell(tr, line, rs.getString("vorname"));
			tr++;
			xls.setCell(tr, line, rs.getString("nachname"));
			tr++;
			xls.setCell(tr, line, text);
			tr++;
			xls.setCellCurrency(tr, line, rs.getLong("sparer"));
			tr++;
			// Einwurf gets a flag that is false only for emptying rows; the three deduction
			// columns always pass true and are negated as in the PDF.
			xls.setCellCurrency(tr, line, rs.getLong("einwurf"), !"L".equals(rs.getString("typ")));
			tr++;
			xls.setCellCurrency(tr, line, rs.getLong("sparclub") * -1, true);
			tr++;
			xls.setCellCurrency(tr, line, rs.getLong("lotto") * -1, true);
			tr++;
			xls.setCellCurrency(tr, line, rs.getLong("strafgeld") * -1, true);
			tr++;
			// The pre-saved count is written only when positive; zero or negative leaves the cell
			// empty.
			xls.setCell(tr, line, rs.getInt("vg") > 0 ? rs.getString("vg") : "");
			tr++;

			line++;
		    }
		}
	    } catch (SQLException ex) {
		System.err.println(ex.getMessage());
	    }
	}
	// Spaltenbreite anpassen
	for (short i = 0; i <= maxCols; i++) {
	    xls.autoSizeColumn(i);
	}

	// Datei ausgeben
	xls.out(xls.FILE_NAME);
    }
}
