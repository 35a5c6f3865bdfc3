/*
 * Exports the same per-`wert` sums of typ 'L' bookings to a spreadsheet through `HelperXls`. The
 * constructor first asks `xls.save` for a destination and builds the sheet only when that returns
 * true. `createXls` writes a shaded header row, then one row per group, sizes the columns and
 * writes the file under `xls.FILE_NAME`.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityLeerungExportXls {

    /**
     * This is the number of columns per row, and it must match the six cells written in each row.
     */
    private final short maxCols   = 6;
    /**
     * The field is created before the constructor body runs, so `save` and `createXls` both work
     * on this one instance.
     */
    private final HelperXls xls   = new HelperXls("Sparkastenleerungen - Übersicht");

    public ActivityLeerungExportXls() {
        // dest auswählen
        if (xls.save("Sparkastenleerungen - Übersicht")) {
            createXls();
        }
    }
    
    /**
     * `line` is the zero-based sheet row. The header takes row 0 and data rows follow from row 1.
     */
    private void createXls() {
        short line = 0;
        short th   = 0;
        short tr   = 0;

        /** Daten **/
        String sql = "SELECT `wert`, SUM(`einwurf`) AS `einwurf`, SUM(`sparclub`) AS `sparclub`, SUM(`lotto`) AS `lotto`, SUM(`strafgeld`) AS `strafgeld`, SUM(`sparer`) AS `sparer`   FROM  `buchungen`  WHERE `typ`='L' GROUP BY `wert` ORDER BY `wert`";
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The header is written only when the first result row arrives, so an empty
                    // result gives a sheet with no header row at all.
                    if (rs.isFirst()) {
                        th = 0;
                        // The grey background is set only for the header cells, and `resetStyle`
                        // is called before any data row is written.
                        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        xls.addRow(line, maxCols);

                        xls.setCell(th++, line, "Leerung vom");
                        xls.setCell(th++, line, "Gesamteinwurf");
                        xls.setCell(th++, line, "Sparclubbeiträge");
                        xls.setCell(th++, line, "Lottobeiträge");
                        xls.setCell(th++, line, "Strafgelder");
                        xls.setCell(th++, line, "Gespart");
                        xls.resetStyle();
                        line++;
                    }
                    tr = 0;
                    xls.addRow(line, maxCols);
                    // `wert` is read as a long here, whereas the PDF export reads it as a string.
                    // `setCellDate` turns it into the date cell.
                    xls.setCellDate       (tr++, line, rs.getLong("wert"));                     // Leerung vom
                    xls.setCellCurrency   (tr++, line, rs.getLong("einwurf"));                  // Gesamteinwurf
                    // These three columns are negated, matching the PDF export. Einwurf and
                    // Gespart keep their stored sign.
                    xls.setCellCurrency   (tr++, line, rs.getLong("sparclub") * -1);            // Sparclubbeiträge
                    xls.setCellCurrency   (tr++, line, rs.getLong("lotto") * -1);               // Lottobeiträge
                    xls.setCellCurrency   (tr++, line, rs.getLong("strafgeld") * -1);           // Strafgelder
                    xls.setCellCurrency   (tr++, line, rs.getLong("sparer"));                   // Gespart
                    line++;
                }
            }
        } catch (SQLException ex) {
            // On a database error the message is printed and the file is still written with the
            // rows produced so far.
            System.err.println( ex.getMessage());
        }
        // The loop runs from 0 to `maxCols` inclusive, so it sizes columns 0 through 6, one more
        // than the six used.
        for (short i=0; i<=maxCols; i++) {
            xls.autoSizeColumn(i);
        }
        xls.out(xls.FILE_NAME);
    }

}
