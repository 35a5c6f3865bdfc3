/*
 * Builds the Excel sheet for one Sparkastenleerung. The constructor opens a HelperXls named after
 * the leerung date, and createXls fills and writes it only when the save call returns true.
 * createXls writes a merged title row and nine label/value rows of club and bank data read via
 * ScmDB, then queries each 'L' booking with that leerung value joined to its member. It emits one
 * 12-column row per booking and sums the Einzahlung and Gesamt columns. Style flags on xls are set
 * before rows and cleared with resetStyle, so their order decides which rows are bold and grey.
 */
package com.beltarel.activity.bwg;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperDateTime;
import com.beltarel.lib.helper.HelperIBAN;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.helper.HelperXls;
import com.beltarel.lib.ui.UiDialogAlert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * Erstellung Excel für BWG-Belege
 */
public class ActivityBwgExportXls {
    /**
     * Twelve header cells, indices 0 to 11, and value merges end at maxCols - 1 = 11.
     */
    private final short maxCols = 12;
    /**
     * Unix time of the leerung; it is formatted for the sheet and file name, and bookings must
     * have it as their `wert`.
     */
    private Long leerung = 0L;
    HelperXls xls;

    public ActivityBwgExportXls(Long leerung) {
        this.leerung = leerung;
        
        xls = new HelperXls(HelperUnixtime.unixtimeToDateDe(leerung));
        // The workbook is filled and written only when save returns true; otherwise the
        // constructor ends with nothing done.
        if(xls.save("BWG-Einzahlformular - " + HelperSql.dateUnixtimeToDateSql(leerung))){
            createXls();
        }
    }
    
    private void createXls(){
        // Row index, bumped before each new row after the title; after the nine label rows it
        // stays 9, and the first booking moves it on to 10 and 11.
        short line = 0;
        
        long sumEinwurf = 0;
        long sumGesamt = 0;
        
        // The bold 15-point grey style applies to the title row only; resetStyle at the end of
        // that block returns the label rows to the default style.
        xls.FONT_SIZE = 15;
        xls.FONT_BOLD = true;
        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Anteile der Sparvereinsmitglieder an der Einzahlsumme");
        xls.mergeCells((short) 0, (short) 0, (short)(maxCols - 1), (short) 0);
        xls.setCenter((short) 0,(short) 0);
        xls.resetStyle();
        line++;
        
        xls.addRow(line, maxCols);
        // Each label row merges columns 0 to 1 for the label and 2 to 11 for the value; the same
        // pattern repeats down to Leerung vom.
        xls.setCell((short) 0, line, "Sparverein:");
        xls.setCell((short) 2, line, ActivityBwgClass.getSparclubName());
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "ZVR-Zahl:");
        xls.setCell((short) 2, line, ScmDB.getValue("BWG_ZVR"));
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Kundennummer:");
        xls.setCell((short) 2, line, ScmDB.getValue("BWG_KUNDENNUMMER"));
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Kontoinhaber:");
        xls.setCell((short) 2, line, ScmDB.getValue("BWG_KONTOINHABER"));
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "IBAN:");
        // The stored IBAN is passed through HelperIBAN.formatIban before it is shown.
        xls.setCell((short) 2, line, HelperIBAN.formatIban(ScmDB.getValue("BWG_IBAN")));
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "BIC:");
        xls.setCell((short) 2, line, ScmDB.getValue("BWG_BIC"));
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Bank:");
        xls.setCell((short) 2, line, ScmDB.getValue("BWG_BANK"));
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Währung:");
        xls.setCell((short) 2, line, ScmDB.getValue("WAEHRUNG"));
        xls.mergeCells((short) 0, line, (short) 1, line);
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        line++;
        
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Leerung vom:");
        xls.setCell((short) 2, line, HelperUnixtime.unixtimeToDateDe(leerung));
        xls.mergeCells((short) 0, line, (short) 1, line);
        // No line++ here, because every later row increments first, so line still points at this
        // row.
        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
        
        // Only type 'L' bookings of this leerung are read; the LEFT JOIN keeps a booking even when
        // no member row matches, leaving the member columns null.
        String sql = "SELECT `buchungen`.`id` as `tid`,"
                + "`buchungen`.`einwurf` AS `einwurf`,"
                + "`buchungen`.`typ` AS `typ`,"
                + "`buchungen`.`wert` AS `wert`,"
                + "`buchungen`.`mitglied` AS `mitglied`,"
                + "`mitglieder`.`id` AS `mid`,"
                + "`mitglieder`.`sparfach` AS `sparfach`,"
                + "`mitglieder`.`vorname` AS `vorname`,"
                + "`mitglieder`.`nachname` AS `nachname`,"
                + "`mitglieder`.`strasse` AS `strasse`,"
                + "`mitglieder`.`hn` AS `hn`,"
                + "`mitglieder`.`plz` AS `plz`,"
                + "`mitglieder`.`ort` AS `ort`,"
                + "`mitglieder`.`land` AS `land`,"
                + "`mitglieder`.`geburtsort` AS `geburtsort`,"
                + "`mitglieder`.`geburtstag` AS `geburtstag`,"
                + "`mitglieder`.`nationalitaet` AS `nationalitaet`,"
                + "`mitglieder`.`beruf` AS `beruf`"
                + " FROM `buchungen`"
                + " LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id`"
                + " WHERE `typ` = 'L' AND `wert`=?"
                + " ORDER BY `sparfach`";
        // Appending " +0" turns the ORDER BY term into `sparfach` +0, which MySQL compares as a
        // number, so Fach 2 sorts before 10 instead of after it as text.
        if(HelperSession.isSortAlphaNum()){
            sql = sql + " +0";
        }
        try(PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);){
            ps.setLong(1, leerung);
            
            try(ResultSet rs = ps.executeQuery();){
                while(rs.next()){
                    // Header rows are added only before the first result, so with no bookings the
                    // sheet goes from Leerung vom straight to the Summe row with both totals 0.
                    if(rs.isFirst()){
                        line++;
                        xls.addRow(line, maxCols);
                        xls.setCell((short) 0, line, "Einzahlung vom:");
                        xls.setCell((short) 2, line, "");
                        xls.mergeCells((short) 0, line, (short) 1, line);
                        xls.mergeCells((short) 2, line, (short)(maxCols - 1), line);
                        line++;

                        // Bold grey is set again because resetStyle ran after the title row;
                        // resetStyle below returns the booking rows to the default style.
                        xls.FONT_BOLD = true;
                        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        xls.addRow(line, maxCols);
                        short column = 0;
                        xls.setCell(column++, line, "Fach");
                        xls.setCell(column++, line, "Name");
                        xls.setCell(column++, line, "Strasse");
                        xls.setCell(column++, line, "PLZ");
                        xls.setCell(column++, line, "Ort");
                        xls.setCell(column++, line, "Land");
                        xls.setCell(column++, line, "Geburtstag");
                        xls.setCell(column++, line, "Geb.Ort");
                        xls.setCell(column++, line, "Nat.");
                        xls.setCell(column++, line, "Berufsstand");
                        xls.setCell(column++, line, "Einzahlung");
                        xls.setCell(column++, line, "Gesamt");
                        xls.resetStyle();
                    }
                    // Gesamt for this member comes from getSummeEinwurfBisZum with the member id
                    // and leerung; getLong yields 0 when mitglied is SQL NULL.
                    long sum = ActivityBwgClass.getSummeEinwurfBisZum(rs.getLong("mitglied"), leerung);
                    line++;
                    xls.addRow(line, maxCols);
                    
                    short column = 0;
                    xls.setCell(column++, line, rs.getString("sparfach"));
                    // Surname first, each part trimmed: " Mustermann " and "Max" give "Mustermann,
                    // Max".
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("nachname")).trim() + ", " + HelperSql.getRowString(rs.getString("vorname")).trim());
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("strasse")) + " " + HelperSql.getRowString(rs.getString("hn")));
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("plz")));
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("ort")));
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("land")));
                    xls.setCell(column++, line, HelperDateTime.sqlDateToDateDe(rs.getString("geburtstag")));
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("geburtsort")));
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("nationalitaet")));
                    xls.setCell(column++, line, HelperSql.getRowString(rs.getString("beruf")));
                    // Columns 10 and 11 take this booking's einwurf and the member's total, under
                    // the Einzahlung and Gesamt headers.
                    xls.setCellCurrency(column++, line, rs.getLong("einwurf"));
                    xls.setCellCurrency(column++, line, sum);
                    
                    // Both totals accumulate row by row as long values and feed the Summe row.
                    sumEinwurf = sumEinwurf + rs.getLong("einwurf");
                    sumGesamt = sumGesamt + sum;
                }
            }
        } catch (SQLException ex) {
            // On a database error the user is told, and no file is written.
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Das BWG-Einzahlformular konnte nicht erstellt werden: " + ex.getMessage() + "</p>", "Fehler");
            return;
        }
        
        // The Summe row follows the last booking row, or the Leerung vom row when there are no
        // bookings.
        line++;
        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Summe:");
        // The label spans columns 0 to 9 (maxCols - 3), so the two totals land in columns 10 and
        // 11, under "Einzahlung" and "Gesamt".
        xls.mergeCells((short) 0, line, (short)(maxCols-3), line);
        xls.setCellCurrency((short)(maxCols-2), line, sumEinwurf);
        xls.setCellCurrency((short)(maxCols-1), line, sumGesamt);
        
        // With setCell's (column, row) order, row maxCols - 1 = 11 is the column header row when
        // bookings exist: title 0, labels 1 to 9, "Einzahlung vom" 10, header 11.
        xls.setBorderMedium((short) 0, (short) 0);
        // Columns are auto-sized here, after every row exists, so the widths can take the booking
        // data into account.
        for(short i=0;i<maxCols;i++){
            xls.autoSizeColumn(i);
            xls.setCenter(i,(short)(maxCols-1));
            xls.setBorderMedium(i,(short)(maxCols-1));
        }
        
        // Reached only when the query succeeded; the workbook is written to xls.FILE_NAME.
        xls.out(xls.FILE_NAME);
    }
}
