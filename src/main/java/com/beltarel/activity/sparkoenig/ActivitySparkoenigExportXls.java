/*
 * Exports the current Sparkönig ranking to a spreadsheet. The title, the query and the "Text"
 * column all come from `ActivitySparkoenig.MODE` at the time of export. The constructor asks
 * `xls.save` for a target and calls `createXls` only when that succeeds. `createXls` writes a
 * header row on the first result row, then one row per member with the shared-place rank, and
 * finally sizes the columns and writes the file.
 */
package com.beltarel.activity.sparkoenig;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivitySparkoenigExportXls {

    /**
     * This must match the seven cells written in each row, from Platz to Gesamt.
     */
    private final short maxCols = 7;
    /**
     * The title is evaluated once, when the field is initialised, so it reflects the mode that was
     * active when the export started.
     */
    private final HelperXls xls = new HelperXls("Sparkönig - " + ActivitySparkoenig.MODE_TITLE[ActivitySparkoenig.MODE]);

    public ActivitySparkoenigExportXls() {
        // dest auswählen
        if (xls.save("Sparkönig - " + ActivitySparkoenig.MODE_TITLE[ActivitySparkoenig.MODE])) {
            createXls();
        }
    }

    private void createXls() {
        short line = 0;
        short th   = 0;
        short tr   = 0;
        Integer pos     = 0;
        Integer posReal = 0;
        Long lastAmount = 0L;
        
        String prepstmt = ActivitySparkoenig.modeSql(ActivitySparkoenig.MODE);

        // Buchungen auflisten
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(prepstmt);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if (rs.isFirst()) {
                        th = 0;
                        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        xls.addRow(line, maxCols);

                        xls.setCell(th++, line, "Platz");
                        xls.setCell(th++, line, "Sparfach");
                        xls.setCell(th++, line, "Lottozahl");
                        xls.setCell(th++, line, "Vorname");
                        xls.setCell(th++, line, "Nachname");
                        xls.setCell(th++, line, "Text");
                        xls.setCell(th++, line, "Gesamt");
                        xls.resetStyle();
                        line++;
                    }
                    tr = 0;
                    xls.addRow(line, maxCols);

                    pos++;
                    // Equal consecutive sums share a place, marked with a bullet as in the view.
                    // The sums 500, 500, 300 become 1, "1 • ", 3.
                    if (pos == 1 || rs.getLong("sum") != lastAmount) {
                        posReal = pos;
                        xls.setCell(tr++, line, posReal.toString());
                    } else {
                        xls.setCell(tr++, line, posReal.toString() + " • ");
                    }
                    lastAmount = rs.getLong("sum");
                    // The member fields are written as the query returned them, without the
                    // `getRowString` and `trim` handling used by the view and the PDF export.
                    xls.setCell(tr++, line, rs.getString("sparfach"));
                    xls.setCell(tr++, line, rs.getString("lottozahl"));
                    xls.setCell(tr++, line, rs.getString("vorname"));
                    xls.setCell(tr++, line, rs.getString("nachname"));
                    // Each row repeats the mode name, so the sheet shows which ranking it came
                    // from.
                    xls.setCell(tr++, line, ActivitySparkoenig.MODE_TITLE[ActivitySparkoenig.MODE]);
                    xls.setCellCurrency(tr++, line, rs.getLong("sum"));
                    line++;
                }
            }
        } catch (SQLException ex) {
            System.err.println( ex.getMessage());
        }
        // The loop runs from 0 to `maxCols` inclusive, so it sizes columns 0 through 7 for seven
        // data columns.
        for (short i = 0; i <= maxCols; i++) {
            xls.autoSizeColumn(i);
        }
        xls.out(xls.FILE_NAME);
    }

}
