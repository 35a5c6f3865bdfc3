package com.beltarel.activity.sparkoenig;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes the current Sparkönig ranking as a PDF. The query comes from
 * `ActivitySparkoenig.modeSql(ActivitySparkoenig.MODE)`, the rows are listed with shared places
 * for equal sums, and a final total row follows. It starts a new page with `addTableHead` every 39
 * rows, and both the header and the output title take the mode name from
 * `ActivitySparkoenig.MODE_TITLE`.
 */
public class ActivitySparkoenigExportPdf {
    public int MODE = 0;
    
    public ActivitySparkoenigExportPdf(String dest) {
        createPDF(dest);
    }
    
    /**
     * `pos`, `posReal` and `lastAmount` do the same ranking as the view, but here a tied place is
     * marked with " + " rather than a bullet.
     */
    public void createPDF(String dest) {
        HelperPdf pdf = new HelperPdf();
       
        Integer line = 0;
        Long sum = 0L;
        Integer pos     = 0;
        Integer posReal = 0;
        Long lastAmount = 0L;

        pdf.pageStart();
        addTableHead(pdf);
        
        // The mode is read from the view's static `ActivitySparkoenig.MODE`, so the PDF lists the
        // same ranking that is currently selected there.
        String prepstmt = ActivitySparkoenig.modeSql(ActivitySparkoenig.MODE);

        // Buchungen auflisten
        try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(prepstmt)) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The page break matches the Sparkastenleerung PDF: 39 rows per page, a
                    // continuation note at row 42, then a new page and header.
                    if (line >= 39) {
                        line=0;
                        pdf.addLinePrintCenter(42, 0f, 100f, "+++ weiter auf der nächsten Seite +++");
                        pdf.pageEnd();
                        pdf.pageStart();
                        addTableHead(pdf);
                    }
                    pos++;
                    // A new place is assigned only when the sum changes, so the sums 500, 500, 300
                    // print as 1, "1 + ", 3.
                    if (pos == 1 || rs.getLong("sum") != lastAmount) {
                        posReal = pos;
                        pdf.addLinePrint(line,  0f, posReal.toString(), 15f);
                    } else {
                        pdf.addLinePrint(line,  0f, posReal.toString() + " + ", 15f);
                    }
                    lastAmount = rs.getLong("sum");

                    String sparfach  = HelperSql.getRowString(rs.getString("sparfach")).trim();
                    String vorname   = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname  = HelperSql.getRowString(rs.getString("nachname")).trim();
                    // Unlike the view, the name here leaves out the Lotto number. The `trim` on
                    // the next line removes the joining space when the first name or the last name
                    // is empty.
                    String name = vorname + " " + nachname;

                    pdf.addLinePrint     (line,  15f, sparfach, 20f);
                    pdf.addLinePrint     (line,  35f, name.trim(), 50f);
                    pdf.addLinePrintRight(line, 100f, HelperCurrency.formatLongToCurrency(rs.getLong("sum")));
                    sum+=rs.getLong("sum");
                    line++;
                }
            }
        } catch (SQLException e) {
            System.err.println( e.getMessage());
        }
        
        /** Summe **/
        pdf.addGrayBackground(line);
        // The total is the sum of all listed amounts. As in the other PDF export, it goes on the
        // next free row without a page-break check.
        pdf.addLinePrint(line,  0f,"Summe:",100f);
        pdf.addLinePrintRight(line, 100f,HelperCurrency.formatLongToCurrency(sum));

        pdf.pageEnd();

        pdf.out(dest, "Sparkönig - " + ActivitySparkoenig.MODE_TITLE[ActivitySparkoenig.MODE]);
    }

    /**
     * Called after each `pageStart`, so every page repeats the title for the current mode and the
     * column headers.
     */
    private void addTableHead(HelperPdf pdf) {
        // Header
        pdf.addPageHead("Sparkönig - " + ActivitySparkoenig.MODE_TITLE[ActivitySparkoenig.MODE]);
        pdf.addWaehrung();
        pdf.addGrayBackground(-1);
        pdf.addTHLeft(-1, 0f, 15f, "Platz");
        pdf.addTHLeft(-1,15f, 20f, "Fach");
        pdf.addTHLeft(-1,35f, 50f, "Name");
        pdf.addTHRight(-1,85f,15f, "Gesamt");
    }
    
}
