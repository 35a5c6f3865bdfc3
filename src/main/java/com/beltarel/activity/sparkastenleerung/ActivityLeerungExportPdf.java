/*
 * Builds a PDF overview of every booking with typ 'L', one row per distinct `wert`, followed by a
 * totals row. `createPdf` runs a grouped query and prints each group as a table row, starting a
 * new page with a fresh header after 39 rows. It then runs a second, ungrouped query for the
 * totals and hands the finished document to `HelperPdf.out` under `dest`. `addPdfHeader` must be
 * called after each `pageStart`, because it draws the page head and column titles that the data
 * rows line up with.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivityLeerungExportPdf {
    /**
     * All the work happens inside the constructor, so creating an instance is what produces the
     * output.
     */
    public ActivityLeerungExportPdf(String dest) {
        createPdf(dest);
    }
    
    public void createPdf(String dest) {
        HelperPdf pdf = new HelperPdf();
        // `line` is the row index on the current page; it returns to 0 on each new page and ends
        // as the slot for the totals row.
        Integer line = 0;

        pdf.pageStart();
        addPdfHeader(pdf);
        
        // The rows are grouped and ordered by `wert`, so each PDF row is the sum of all typ 'L'
        // bookings that share one `wert` value, in ascending order.
        String sql = "SELECT `wert`, SUM(`einwurf`) AS `einwurf`, SUM(`sparclub`) AS `sparclub`, SUM(`lotto`) AS `lotto`, SUM(`strafgeld`) AS `strafgeld`, SUM(`sparer`) AS `sparer`   FROM  `buchungen`  WHERE `typ`='L' GROUP BY `wert` ORDER BY `wert`";

        // Buchungen auflisten
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // After 39 data rows (indices 0 to 38) the page is closed. The continuation
                    // note goes at row 42, below the data area, and the next row starts again at
                    // index 0 under a fresh header.
                    if (line >= 39) {
                        line=0;
                        pdf.addLinePrintCenter(42, 0f, 100f, "+++ weiter auf der nächsten Seite +++");
                        pdf.pageEnd();
                        pdf.pageStart();
                        addPdfHeader(pdf);
                    }
                    // `wert` is read as a string and turned into the date text by
                    // `unixtime2DateDe`, in a 20-wide cell at x 0.
                    pdf.addLinePrint(line, 0f, HelperUtils.unixtime2DateDe(rs.getString("wert")), 20f);
                    pdf.addLinePrintRight(line, 35f, HelperCurrency.formatLongToCurrency(rs.getLong("einwurf")));
                    // Sparclub, Lotto and Strafgeld are multiplied by -1, so they print with the
                    // opposite sign to the stored sums. Einwurf and Sparer print as stored.
                    pdf.addLinePrintRight(line, 50f, HelperCurrency.formatLongToCurrency(rs.getLong("sparclub")*-1));
                    pdf.addLinePrintRight(line, 65f, HelperCurrency.formatLongToCurrency(rs.getLong("lotto")*-1));
                    pdf.addLinePrintRight(line, 80f, HelperCurrency.formatLongToCurrency(rs.getLong("strafgeld")*-1));
                    pdf.addLinePrintRight(line, 100f, HelperCurrency.formatLongToCurrency(rs.getLong("sparer")));
                    line++;
                }
            }
        } catch (SQLException e) {
            // On a database error only the message is printed. The PDF is still finished with
            // whatever rows were written before the failure.
            System.err.println( e.getMessage());
        }
        
        /** Summen **/
        pdf.addGrayBackground(line);
        // The totals go on the row after the last data row, with no page-break check. After
        // exactly 39 rows they land at index 39 on the same page.
        pdf.addLinePrint(line, 0f, "Summen:", 15f);
        // This query has no GROUP BY, so it returns one row holding the totals over all typ 'L'
        // bookings. It applies the same sign flips as the detail rows.
        String sql2 = "SELECT SUM(\"einwurf\") AS \"einwurf\", SUM(\"sparclub\") AS \"sparclub\", SUM(\"lotto\") AS \"lotto\", SUM(\"strafgeld\") AS \"strafgeld\", SUM(\"sparer\") AS \"sparer\" FROM \"buchungen\" WHERE \"typ\"='L' ";
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql2);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    pdf.addLinePrintRight(line, 35f, HelperCurrency.formatLongToCurrency(rs.getLong("einwurf")));
                    pdf.addLinePrintRight(line, 50f, HelperCurrency.formatLongToCurrency(rs.getLong("sparclub")*-1));
                    pdf.addLinePrintRight(line, 65f, HelperCurrency.formatLongToCurrency(rs.getLong("lotto")*-1));
                    pdf.addLinePrintRight(line, 80f, HelperCurrency.formatLongToCurrency(rs.getLong("strafgeld")*-1));
                    pdf.addLinePrintRight(line, 100f, HelperCurrency.formatLongToCurrency(rs.getLong("sparer")));
                }
            }
        } catch (SQLException e) {
            System.err.println( e.getMessage());
        }
        pdf.pageEnd();

        // `dest` is passed through unchanged, so the output target depends on how `HelperPdf.out`
        // reads it.
        pdf.out(dest, "Sparkastenleerungen - Übersicht");
    }

    /**
     * The header row uses index -1, which sits above data row 0. Each column is given as x offset
     * and width. For example, Einwurf starts at 15 with width 20 and so ends at 35, the x at which
     * the data rows right-align their Einwurf amounts.
     */
    private void addPdfHeader(HelperPdf pdf) {
        // Header
        pdf.addPageHead("Übersicht Sparkastenleerungen");
        pdf.addWaehrung();

        pdf.addGrayBackground(-1);
        pdf.addTHLeft  (-1,  0f, 15f, "Wert");
        pdf.addTHRight (-1, 15f, 20f, "Einwurf");
        pdf.addTHRight (-1, 35f, 15f, "Sparclub");
        pdf.addTHRight (-1, 50f, 15f, "Lotto");
        pdf.addTHRight (-1, 65f, 15f, "Strafgeld");
        pdf.addTHRight (-1, 80f, 20f, "Gespart");
    }
    
}
