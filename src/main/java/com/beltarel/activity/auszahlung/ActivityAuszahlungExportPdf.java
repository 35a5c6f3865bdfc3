/*
 * Renders every booking of type 'A' as a paginated PDF payout list and writes it to the given
 * path. The constructor runs createPdf, which reads the bookings joined with their members,
 * ordered by value date and Sparfach. It prints one row per booking, keeps a running total, and
 * starts a new page with the table head from addTableHead whenever a page fills. The total row
 * follows the last booking.
 */
package com.beltarel.activity.auszahlung;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivityAuszahlungExportPdf {
	public ActivityAuszahlungExportPdf(final String dest){
		createPdf(dest);	// PDF Erzeugen und speichern
	}
	
	public void createPdf(final String dest){
		HelperPdf pdf = new HelperPdf();
		Long summeSparer = 0l;
		Integer line = 0;
		pdf.pageStart();
		this.addTableHead(pdf);
		try{
			String sql = "SELECT `buchungen`.`id` as `tid`, `buchungen`.`wert` as `wert`, `buchungen`.`mitglied` AS `mitglied`, `buchungen`.`sparer` as `sparer`, `mitglieder`.`id` as `mid`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl` "
						+ "FROM `buchungen` "
						+ "LEFT JOIN `mitglieder` "
										+ "ON `buchungen`.`mitglied` = `mitglieder`.`id` "
						+ "WHERE `typ`='A' ORDER BY `wert`, `sparfach`";
			// Appending +0 turns the last sort key into a numeric expression, so Sparfach values
			// such as 2 and 10 sort as numbers instead of as text.
			if(HelperSession.isSortAlphaNum()){ sql += " +0"; }
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			try(	ps; ResultSet rs = ps.executeQuery()	){
    			while(rs.next())	{
					Long summe = rs.getLong("sparer");
					// The check runs before each booking is printed, so a page holds 39 rows (0 to
					// 38). The 40th booking first prints a continuation note at row position 42,
					// closes the page and opens a new one with its own header.
					if(line >= 39){
						line = 0;
						pdf.addLinePrintCenter(42, 0f, 100f, "+++ weiter auf der nächsten Seite +++");
						pdf.pageEnd();
						pdf.pageStart();
						this.addTableHead(pdf);
					}
					String sparfach = HelperSql.getRowString(rs.getString("sparfach")).trim();
					String vorname 	= HelperSql.getRowString(rs.getString("vorname")).trim();
					String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
					String name = sparfach + " - " + vorname + " " + nachname;
					// wert is read as a unix time and printed as a date, and the name column joins
					// Sparfach with first and last name.
					pdf.addLinePrint(line, 0f, 		HelperUtils.unixtime2DateDe(rs.getString("wert")), 	15f);
					pdf.addLinePrint(line, 15f, 		name, 										70f);
					pdf.addLinePrintRight(line, 100f, HelperCurrency.formatLongToCurrency(summe));
					summeSparer += summe;
        			line++;
    			}
			}
		}
		catch (SQLException e){ System.err.println(e.getMessage()); }
		// Also reached after a database error, which is only logged, so the PDF still gets the
		// rows and sum gathered up to that point; the sum goes on the row after the last booking.
		pdf.addGrayBackground(line);
		pdf.addLinePrint(line, 	0f, "Summe:", 100f);
		pdf.addLinePrintRight(line, 100f, HelperCurrency.formatLongToCurrency(summeSparer));
		
		pdf.pageEnd();
		pdf.out(dest, "Auszahlungen");
	}
	
	private void addTableHead(HelperPdf pdf){
		pdf.addPageHead("Auszahlungen");
		pdf.addWaehrung();
		pdf.addGrayBackground(-1);
		pdf.addTHLeft(-1, 0f, 15f, "Wert");
		pdf.addTHLeft(-1, 15f, 10f, "Sparfach");
		pdf.addTHLeft(-1, 25f, 25f, "Name");
		pdf.addTHRight(-1, 85f, 15f, "Betrag");
	}
}
