/*
 * Prints a birthday list sorted by month and day, with the year ignored, as a paginated PDF with
 * columns for date, name, sparfach and status. createPDF reads every member with a set birthday
 * and keeps those whose stored date has a real month and day. It then sorts the keys and writes 39
 * rows per page. Each new page begins with addTableHead, and the finished document goes to dest
 * through pdf.out.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperDateTime;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperStringUtils;
import com.beltarel.lib.helper.HelperUnixtime;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds a PDF birthday list from parallel lists name/status/sparfach/datum, ordered through the
 * sorted list keys.
 */
public class ActivitySparfachGeburtstageExportPdf {
    public void createPDF(String dest) {
	ArrayList<String> keys = new ArrayList<>();
	ArrayList<String> name = new ArrayList<>();
	ArrayList<Integer> status = new ArrayList<>();
	ArrayList<String> sparfach = new ArrayList<>();
	ArrayList<Long> datum = new ArrayList<>();
	String sql = "SELECT * FROM `mitglieder` WHERE `geburtstag` IS NOT NULL AND `geburtstag` != ? ";
	try {
	    PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
	    // The placeholder date "0000-00-00" is excluded in SQL, along with NULL.
	    ps.setString(1, "0000-00-00");
	    try (ResultSet rs = ps.executeQuery()) {
		while (rs.next()) {
		    // The birthday is stored as yyyy-MM-dd. Without month or day it has no place in the
		    // calendar and is left out.
		    String geburtstag = HelperSql.getRowString(rs.getString("geburtstag"));
		    if(geburtstag.length() != 10) {
			continue;
		    }
		    int month = HelperStringUtils.toInt(geburtstag.substring(5, 7));
		    int day = HelperStringUtils.toInt(geburtstag.substring(8, 10));
		    // A month or day that parses below 1 has no calendar place, so the row is skipped
		    // before anything is added to the lists.
		    if(month < 1 || day < 1) {
			continue;
		    }
		    // The key "MM-dd:index" sorts by month and day, and points back into the lists.
		    keys.add(String.format("%02d-%02d", month, day) + ":" + name.size());
		    name.add((HelperSql.getRowString(rs.getString("vorname")) + " " + HelperSql.getRowString(rs.getString("nachname"))).trim());
		    status.add(rs.getInt("status"));
		    sparfach.add(HelperSql.getRowString(rs.getString("sparfach")));
		    datum.add(HelperDateTime.dateSqlToUnixtime(geburtstag));
		}
	    }
	} catch (SQLException ex) {
	    System.err.println(ex.getMessage());
	}
	// Zero-padded MM-dd strings sort in calendar order. For equal dates the index is compared as
	// text, so "03-07:10" comes before "03-07:2".
	Collections.sort(keys);
	HelperPdf pdf = new HelperPdf();
	Integer line = 0;
	pdf.pageStart();
	addTableHead(pdf);
	for (String entry: keys) {
	    // The date part contains no colon, so parts[1] is always the list index.
	    String[] parts = entry.split(":");
	    int index = HelperStringUtils.toInt(parts[1]);
	    if(line >= 39) {
		line = 0;
		pdf.addLinePrintCenter(42, 0, 100, "+++ weiter auf der nächsten Seite +++");
		pdf.pageEnd();
		pdf.pageStart();
		addTableHead(pdf);
	    }
	    // The printed date comes from the stored birthday converted to Unix time, while the order
	    // of the rows comes only from the key.
	    pdf.addLinePrint(line, 0, HelperUnixtime.unixtimeToDateDe(datum.get(index)), 15);
	    pdf.addLinePrint(line, 15, name.get(index), 50);
	    pdf.addLinePrint(line, 65, sparfach.get(index), 20);
	    // Only status 0 is shown, in bold, as Ausgetreten; every other value prints as Sparen.
	    if(status.get(index)==0) {
		pdf.addLinePrintBold(line, 85, "Ausgetreten", 15);
	    } else {
		pdf.addLinePrint(line, 85, "Sparen", 15);
	    }
	    line++;
	}
	if(keys.isEmpty()) {
	    pdf.addLinePrintMono(2, 0, "Es sind keine Geburtstage in der Sparfachbelegung eingetragen...", 100);
	}
	pdf.pageEnd();
	pdf.out(dest, "geburtstagsliste");
    }
    
    /**
     * Draws the page head, the addWaehrung output, a grey bar and four column headers. The offsets
     * 0/15/65/85 and widths 15/50/20/15 add up to 100 and must match the addLinePrint positions in
     * createPDF.
     */
    private void addTableHead(HelperPdf pdf) {
	pdf.addPageHead("Geburtstagsliste");
	pdf.addWaehrung();
	pdf.addGrayBackground(-1);
	pdf.addTHLeft(-1, 0, 15, "Geburtstag");
	pdf.addTHLeft(-1, 15, 50, "Name");
	pdf.addTHLeft(-1, 65, 20, "Sparfach");
	pdf.addTHLeft(-1, 85, 15, "Status");
    }

}
