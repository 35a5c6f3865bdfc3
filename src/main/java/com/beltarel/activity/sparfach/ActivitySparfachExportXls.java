/*
 * Exports every row of `mitglieder`, ordered by `sparfach`, as an XLS sheet with 21 columns. The
 * constructor calls xls.save with the title and builds the sheet only when that returns true.
 * createXls writes a grey header row just before the first data row, then one row per member. It
 * then auto-sizes the columns and writes the workbook to xls.FILE_NAME.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivitySparfachExportXls {
    /**
     * There are 21 header labels and 21 data cells per row, so cells use column indices 0 to 20.
     */
    private final short maxCols = 21;
    private final HelperXls xls = new HelperXls("Sparfachbelegung - Übersicht");
    
    public ActivitySparfachExportXls() {
	if(xls.save("Sparfachbelegung - Übersicht")) {
	    createXls();
	}
    }

    private void createXls() {
	short line = 0;
	// This array is indexed by the stored `anrede` value, in the same order as the edit dialog's
	// combo. A value outside 0 to 2 throws ArrayIndexOutOfBoundsException, which the SQLException
	// handler does not catch.
	String[] anrede = {"","Frau","Herr"};
	try {
	    String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
	    // Appending " +0" turns the clause into ORDER BY `sparfach` +0, so MySQL sorts by numeric
	    // value. With it, "9" comes before "10"; as plain text, "10" would sort before "9".
	    if(HelperSession.isSortAlphaNum()) {
		sql = sql + " +0";
	    }
	    PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
	    try (ResultSet rs = ps.executeQuery()) {
		while (rs.next()) {
		    // The header is written inside the loop on the first row only, so an empty table
		    // produces a sheet with no header row at all.
		    if(rs.isFirst()) {
			short th = 0;
			// The grey background is set before the header row is added and reset right after it,
			// before any data row is created.
			xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
			xls.addRow(line, maxCols);
			xls.setCell(th, line, "ID");th++;
			xls.setCell(th, line, "Status");th++;
			xls.setCell(th, line, "Sparfach");th++;
			xls.setCell(th, line, "Lotto");th++;
			xls.setCell(th, line, "Anrede");th++;
			xls.setCell(th, line, "Vorname");th++;
			xls.setCell(th, line, "Nachname");th++;
			xls.setCell(th, line, "Strasse");th++;
			xls.setCell(th, line, "HN");th++;
			xls.setCell(th, line, "Plz");th++;
			xls.setCell(th, line, "Ort");th++;
			xls.setCell(th, line, "Land");th++;
			xls.setCell(th, line, "E-Mail-Adresse");th++;
			xls.setCell(th, line, "Telefon");th++;
			xls.setCell(th, line, "Mobil");th++;
			xls.setCell(th, line, "Fax");th++;
			xls.setCell(th, line, "Geburtstag");th++;
			xls.setCell(th, line, "Geburtsort");th++;
			xls.setCell(th, line, "Beruf");th++;
			xls.setCell(th, line, "Nationalität");th++;
			xls.setCell(th, line, "Bemerkung");th++;
			xls.resetStyle();
			line++;

		    }
		    short tr = 0;
		    xls.addRow(line, maxCols);
		    xls.setCell(tr, line, rs.getInt("id"));tr++;
		    // Only status 1 is shown as Aktiv. Any other value, including 2, is shown as
		    // Ausgetreten, even though the edit dialog shows every status of 1 or more as Sparen.
		    xls.setCell(tr, line, rs.getInt("status")==1?"Aktiv":"Ausgetreten");tr++;
		    xls.setCell(tr, line, rs.getString("sparfach"));tr++;
		    xls.setCell(tr, line, rs.getString("lottozahl"));tr++;
		    xls.setCell(tr, line, anrede[rs.getInt("anrede")]);tr++;
		    xls.setCell(tr, line, rs.getString("vorname"));tr++;
		    xls.setCell(tr, line, rs.getString("nachname"));tr++;
		    xls.setCell(tr, line, rs.getString("strasse"));tr++;
		    xls.setCell(tr, line, rs.getString("hn"));tr++;
		    xls.setCell(tr, line, rs.getString("plz"));tr++;
		    xls.setCell(tr, line, rs.getString("ort"));tr++;
		    xls.setCell(tr, line, rs.getString("land"));tr++;
		    xls.setCell(tr, line, rs.getString("email"));tr++;
		    xls.setCell(tr, line, rs.getString("telefon"));tr++;
		    xls.setCell(tr, line, rs.getString("mobil"));tr++;
		    xls.setCell(tr, line, rs.getString("fax"));tr++;
		    // The birthday column is the only one written through setCellDate; every other column
		    // goes through setCell.
		    xls.setCellDate(tr, line, rs.getString("geburtstag"));tr++;
		    xls.setCell(tr, line, rs.getString("geburtsort"));tr++;
		    // Beruf comes before Nationalität here, matching the header order rather than the
		    // order used in the edit dialog.
		    xls.setCell(tr, line, rs.getString("beruf"));tr++;
		    xls.setCell(tr, line, rs.getString("nationalitaet"));tr++;
		    xls.setCell(tr, line, rs.getString("bemerkung"));tr++;
		    line++;
		}
	    }
	} catch ( SQLException ex ) {
	    // A query error is only printed. Any rows written so far are still sized and written to
	    // the file below.
	    System.err.println(ex.getMessage());
	}
	for(short i = 0; i<=maxCols; i++) {
	    xls.autoSizeColumn(i);
	}
	xls.out(xls.FILE_NAME);
    }
}
