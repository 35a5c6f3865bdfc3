/*
 * Exports the same type-'A' bookings as the PDF payout list into a spreadsheet, one row per
 * booking with date, Sparfach, lotto number, salutation, first and last name and amount. The
 * constructor calls save on the xls helper and runs createXls only when that returns true.
 * createXls fills rows through HelperXls, autosizes the columns and writes to the helper's
 * FILE_NAME.
 */
package com.beltarel.activity.auszahlung;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityAuszahlungExportXls {

	private final HelperXls xls = new HelperXls("Auszahlungen");
	
	public ActivityAuszahlungExportXls(){
		if (xls.save("Auszahlungen")){
			this.createXls();
		}
	}
	
	private void createXls(){
		short line = 0;
		// Indexed by the stored anrede value: 0 gives an empty cell, 1 Frau and 2 Herr. A NULL
		// column from the left join also reads as 0 through getInt, so the value must stay within
		// 0 to 2.
		String[] anrede = {"", "Frau", "Herr"};
		final short maxCols = 7; // Wert, Sparfach, Lotto, Anrede, Vorname, Nachname, Auszahlung

		try{
			String sql = "SELECT `buchungen`.`id` as `tid`, `buchungen`.`wert` as `wert`, `buchungen`.`mitglied` AS `mitglied`, `buchungen`.`sparer` as `sparer`, `mitglieder`.`id` as `mid`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl` "
					+ "FROM `buchungen` "
					+ "LEFT JOIN `mitglieder` "
									+ "ON `buchungen`.`mitglied` = `mitglieder`.`id` "
					+ "WHERE `typ`='A' ORDER BY `wert`, `sparfach`";
			// Same numeric sort switch as in the PDF export: +0 applies to the trailing sparfach
			// key.
			if(HelperSession.isSortAlphaNum()){ sql += " +0"; }
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			try(	ResultSet rs = ps.executeQuery()	){
    			while(rs.next())	{
    				// The header is written only together with the first booking, so an empty
    				// result produces a sheet with no header row at all.
    				if(rs.isFirst()){
    					short headerColumn = 0;
						// The grey background is set before the header row is created and reset
						// right after, so the data rows are created with the default style.
						this.xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
	    				this.xls.addRow(line, maxCols);
	    				this.xls.setCell(headerColumn++, line, "Wert");
	    				this.xls.setCell(headerColumn++, line, "Sparfach");
	    				this.xls.setCell(headerColumn++, line, "Lotto");
	    				this.xls.setCell(headerColumn++, line, "Anrede");
	    				this.xls.setCell(headerColumn++, line, "Vorname");
	    				this.xls.setCell(headerColumn++, line, "Nachname");
						this.xls.setCell(headerColumn++, line, "Auszahlung");
	    				this.xls.resetStyle();
						line++;
    				}
    				
	    			short column = 0;
					this.xls.addRow(line, maxCols);
    				
    				this.xls.setCellDate(column++, line, rs.getLong("wert"));
    				this.xls.setCell(column++, line, rs.getString("sparfach"));
    				this.xls.setCell(column++, line, rs.getString("lottozahl"));
    				this.xls.setCell(column++, line, anrede[rs.getInt("anrede")]);
    				this.xls.setCell(column++, line, rs.getString("vorname"));
    				this.xls.setCell(column++, line, rs.getString("nachname"));
    				// The seventh and last column uses column without incrementing it, matching
    				// maxCols.
    				this.xls.setCellCurrency(column, line, rs.getLong("sparer"));
    				
	    			line++;
    			}
			}
		}
		catch (SQLException e){ System.err.println(e.getMessage()); }
		
		for(short columnIndex = 0; columnIndex <= maxCols; columnIndex++){
			this.xls.autoSizeColumn(columnIndex);
		}
		this.xls.out(xls.FILE_NAME);
	}
}
