/*
 * Renders account statements for one or more members into a single PDF document. Callers add
 * member ids with addID, then createPDF draws one statement per id into a shared HelperPdf and
 * passes the result to page.out with the given target and filename. For each id it reads locker
 * and name from `mitglieder`, prints a header and column heads, lists the member's `buchungen`
 * rows ordered by value date and id with a running balance, starts a new page after 39 rows and
 * closes with a totals row. filename keeps the serial-print default unless exactly one id was
 * added.
 */
package com.beltarel.activity.konten;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityKontenKontoauszugExportPdf {

    public ArrayList<Integer> id = new ArrayList<>();
    private String filename = "Seriendruck Kontoauszüge";

    public void addID(int primary) {
	id.add(primary);
    }

    public void createPDF(String dest) {
	HelperPdf page = new HelperPdf();
	// The stream is sequential, so each id passes through map (drawing its statement) and then
	// forEachOrdered (pageEnd) before the next id starts, closing each statement's last page
	// before the next pageStart.
	id.stream().map((sparer) -> {
	    // Page numbering restarts at 1 for every member's statement.
	    page.setSeite(1);

	    long summeEinwurf = 0;
	    long summeSparclub = 0;
	    long summeLotto = 0;
	    long summeStrafgeld = 0;
	    long summeSparer = 0;
	    // Row index on the current page; reset to 0 on each page break.
	    Integer line = 0;

	    String sparfach = "";
	    String name = "";

	    try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(
			"SELECT * FROM `mitglieder` WHERE `id`=?"
		)) {
		ps.setInt(1, sparer);
		try (ResultSet rs = ps.executeQuery()) {
		    while (rs.next()) {
			sparfach = HelperSql.getRowString(rs.getString("sparfach"));
			String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
			String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
			String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
			// A non-empty lotto number is appended to the name in parentheses, e.g. "7" gives
			// "vorname nachname (7)".
			if (lotto.length() > 0) {
			    lotto = " (" + lotto + ")";
			}
			name = vorname + " " + nachname + lotto;

			// Characters other than ASCII letters, digits, German umlauts, ß, dot and hyphen
			// become underscores, so a locker "12/A" becomes "12_A" in the file name.
			String regex = "[^a-zA-Z0-9äÄöÖüÜß\\.\\-]";
			if (id.size() == 1) {
			    this.filename = "Kontoauszug " + sparfach.replaceAll(regex, "_") + " " + vorname.replaceAll(regex, "_") + " " + nachname.replaceAll(regex, "_");
			}
		    }

		}
	    } catch (SQLException ex) {
		// On error sparfach and name stay empty, but the statement is still drawn with an empty
		// header.
		System.err.println(ex.getMessage());
	    }

	    page.pageStart();
	    page.addPageHead("Kontoauszug", "Sparfach " + sparfach + ", " + name);
	    page.addWaehrung();

	    // Row -1 is used for the column heads, data rows count from 0; each column starts where
	    // the previous ends (0+14=14, 14+19=33, 33+10=43, ... 85+15=100).
	    page.addGrayBackground(-1);
	    page.addTH(-1, 0, 14, "Wert");
	    page.addTHLeft(-1, 14, 19, "Text");
	    page.addTHRight(-1, 33, 10, "Einwurf");
	    page.addTHRight(-1, 43, 10, "Sparclub");
	    page.addTHRight(-1, 53, 10, "Lotto");
	    page.addTHRight(-1, 63, 10, "Strafgeld");
	    page.addTHRight(-1, 73, 12, "Gebucht");
	    page.addTHRight(-1, 85, 15, "Saldo");

	    try {
		final String sql = "SELECT * FROM `buchungen` WHERE `mitglied` = ? ORDER BY `wert` ASC, `id` ASC ";
		PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
		ps.setInt(1, sparer);
		try (ps; ResultSet rs = ps.executeQuery()) {
		    while (rs.next()) {
			// After rows 0 to 38 are filled, a continuation note goes at row 42, the page is
			// closed and a new page gets the same head and column heads.
			if (line >= 39) {
			    line = 0;

			    page.addLinePrintCenter(42, 0, 100, "+++ weiter auf der nächsten Seite +++");
			    page.pageEnd();
			    page.pageStart();
			    page.addPageHead("Kontoauszug", "Sparfach " + sparfach + ", " + name);
			    page.addWaehrung();
			    page.addGrayBackground(-1);
			    page.addTH(-1, 0, 14, "Wert");
			    page.addTHLeft(-1, 14, 19, "Text");

			    page.addTHRight(-1, 33, 10, "Einwurf");
			    page.addTHRight(-1, 43, 10, "Sparclub");
			    page.addTHRight(-1, 53, 10, "Lotto");
			    page.addTHRight(-1, 63, 10, "Strafgeld");
			    page.addTHRight(-1, 73, 12, "Gebucht");
			    page.addTHRight(-1, 85, 15, "Saldo");

			}

			String wert = HelperUtils.unixtime2DateDe(rs.getString("wert"));
			// Payout rows ("A") get a bold date; comparing from the literal side tolerates a null
			// typ.
			if ("A".equals(rs.getString("typ"))) {
			    page.addLinePrintBold(line, 0, wert, 14);
			} else {
			    page.addLinePrint(line, 0, wert, 14);
			}

			// A null typ is handled before the switch, since switching on a null String throws
			// NullPointerException.
			if (null == rs.getString("typ")) {
			    page.addLinePrint(line, 14, HelperSql.getRowString(rs.getString("text")), 100);
			} else {
			    switch (rs.getString("typ")) {
				case "L" -> {
				    // vg 0 prints "Leerung"; vg 3 prints "Vorgespart 3x".
				    if (rs.getInt("vg") == 0) {
					page.addLinePrint(line, 14, "Leerung", 100);
				    } else {
					page.addLinePrint(line, 14, "Vorgespart " + rs.getInt("vg") + "x", 100);
				    }
				    // Right-aligned positions are the right edges of the columns: 43 ends Einwurf,
				    // 53 Sparclub, 63 Lotto, 73 Strafgeld; deductions are negated and printed only
				    // when non-zero.
				    page.addLinePrintRightItalic(line, 43, HelperCurrency.formatLongToCurrency(rs.getLong("einwurf")));
				    if (0 != rs.getLong("sparclub")) {
					page.addLinePrintRightItalic(line, 53, HelperCurrency.formatLongToCurrency(rs.getLong("sparclub") * -1));
				    }
				    if (0 != rs.getLong("lotto")) {
					page.addLinePrintRightItalic(line, 63, HelperCurrency.formatLongToCurrency(rs.getLong("lotto") * -1));
				    }
				    if (0 != rs.getLong("strafgeld")) {
					page.addLinePrintRightItalic(line, 73, HelperCurrency.formatLongToCurrency(rs.getLong("strafgeld") * -1));
				    }
				}
				case "A" -> page.addLinePrintBold(line, 14, "Auszahlung", 100);
				case "T" -> page.addLinePrint(line, 14, "Lottogewinn", 100);
				default -> page.addLinePrint(line, 14, HelperSql.getRowString(rs.getString("text")), 100);
			    }
			}

			if ("A".equals(rs.getString("typ"))) {
			    // Position 85 is the right edge of the "Gebucht" column (73 + 12).
			    page.addLinePrintRightBold(line, 85, HelperCurrency.formatLongToCurrency(rs.getLong("sparer")));
			} else {
			    page.addLinePrintRight(line, 85, HelperCurrency.formatLongToCurrency(rs.getLong("sparer")));
			}

			// Only emptying rows ("L") feed the four column totals, while every row adds to
			// summeSparer.
			if ("L".equals(rs.getString("typ"))) {
			    summeEinwurf += rs.getLong("einwurf");
			    summeSparclub += rs.getLong("sparclub");
			    summeLotto += rs.getLong("lotto");
			    summeStrafgeld += rs.getLong("strafgeld");
			}
			summeSparer += rs.getLong("sparer");
			// Running balance at the right edge of "Saldo": bookings of 500 then -200 print 500
			// and 300.
			page.addLinePrintRightItalic(line, 100, HelperCurrency.formatLongToCurrency(summeSparer));
			line++;
		    }
		}
	    } catch (SQLException e) {
		System.err.println(e.getMessage());
	    }

	    // The totals row goes directly below the last data row, with deductions negated as in the
	    // data rows.
	    page.addGrayBackground(line);
	    page.addLinePrint(line, 0, "Endsummen:", 100);
	    page.addLinePrintRight(line, 43, HelperCurrency.formatLongToCurrency(summeEinwurf));
	    page.addLinePrintRight(line, 53, HelperCurrency.formatLongToCurrency(summeSparclub * -1));
	    page.addLinePrintRight(line, 63, HelperCurrency.formatLongToCurrency(summeLotto * -1));
	    page.addLinePrintRight(line, 73, HelperCurrency.formatLongToCurrency(summeStrafgeld * -1));
	    page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(summeSparer));

	    // The id is returned unchanged only so forEachOrdered has an element to close the page
	    // for.
	    return sparer;
	}).forEachOrdered((_item) -> {
	    page.pageEnd();
	});
	// Output happens once after all statements, so several ids end up in a single document.
	page.out(dest, filename);
    }
}
