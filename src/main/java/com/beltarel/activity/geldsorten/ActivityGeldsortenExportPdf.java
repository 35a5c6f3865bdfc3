/*
 * Writes the denominations table for the selected payout date and hands it to pdf.out with dest
 * ("PDF" or "Printer" from the toolbar). Each payout booking gets one line with pocket and name,
 * amount and a piece count per denomination, followed by a total line and a piece-count summary.
 * The query and the greedy split repeat those of the on-screen view, and the date comes from
 * ActivityGeldsorten.getPayingOutDate. createPdf opens the first page and table head before
 * reading rows, starts a new page with a repeated head after 40 rows, and ends the last page
 * before output.
 */
package com.beltarel.activity.geldsorten;

import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class ActivityGeldsortenExportPdf {

    /**
     * All work happens in the constructor, so creating the object produces the output.
     */
    ActivityGeldsortenExportPdf(String dest) {
        createPdf(dest);
    }

    private void createPdf(String dest) {
        HelperPdf pdf = new HelperPdf();
        // Per-denomination piece totals across all rows, indexed like getDenominations.
        int[] valueCount = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        Long summeSparer = 0L,
                summe,
                rest;
        Integer line = 0,
                a;

        pdf.pageStart();
        addTableHead(pdf);
        try {

            /**
             * select all paying out row in database for current date
             */
            String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`sparer` as `sparer`, `buchungen`.`wert` as `wert` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `typ` = 'A' AND `wert`=? ORDER BY `wert` DESC, `sparfach`";
            /** create natural sort order */
            if (HelperSession.isSortAlphaNum()) sql += " +0";
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            ps.setLong(1, ActivityGeldsorten.getPayingOutDate());
            try (ps; ResultSet rs = ps.executeQuery()) {

                while (rs.next()) {
                    summe = rs.getLong("sparer");

                    /** when the table is full and start next page */
                    if (line >= 40) {
                        line = 0;
                        pdf.addLinePrintCenter(44, 0, 100, i18n.getKey("pdf.next_line"));
                        pdf.pageEnd();
                        pdf.pageStart();
                        addTableHead(pdf);
                    }

                    String sparfach = HelperSql.getRowString(rs.getString("sparfach")).trim();
                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    // Pocket and name share one text cell here, unlike the separate columns on
                    // screen, and the lottery number is left out.
                    String name = sparfach + " - " + vorname + " " + nachname;

                    pdf.setFontSize(10);
                    pdf.addLinePrint(line, 0, name, 20);
                    pdf.addLinePrintRight(line, 30, HelperCurrency.formatLongToCurrency(summe));

                    /** cashing result into coin each coin */
                    // The stored payout is negative; negating gives cents, broken down greedily
                    // from the largest denomination as on screen.
                    Long cent = rs.getLong("sparer") * -1;
                    int c = 0;
                    // Counts start at 35, the first header cell at 30 plus its width 5, just as
                    // the payout printed at 30 ends its header at 15 plus 15; each further column
                    // moves 5 to the right.
                    float start = 35;
                    for (Long coin : ActivityGeldsortenClass.getDenominations()) {
                        rest = cent % coin;
                        a = (int) ((cent - rest) / coin);
                        cent = rest;
                        valueCount[c] += a;
                        // An empty count prints as a dash rather than a blank.
                        pdf.addLinePrintRight(line, start, a == 0 ? "-" : a.toString());
                        c++;
                        start += 5;
                    }

                    pdf.setFontSize(11);
                    // summeSparer sums the raw negative payouts for the total line.
                    summeSparer += summe;
                    line++;
                }

            }
        } catch (SQLException ex) {
            // A database error is printed to standard error, and the PDF is still finished with
            // the rows read so far.
            System.err.println(ex.getMessage());
        }

        /** writing withdrawal summary amount */
        pdf.addGrayBackground(line);
        // The total line sits directly below the last row and repeats the denomination labels,
        // from 30 onward, beside the sum.
        pdf.addLinePrint(line, 0, i18n.getKey("sum") + ":", 100);
        pdf.addLinePrintRightBold(line, 30, HelperCurrency.formatLongToCurrency(summeSparer));
        float start = 30;
        for (Long coin : ActivityGeldsortenClass.getDenominations()) {
            pdf.addTHRight(line, start, 5, ActivityGeldsortenClass.getFormatDenomination(coin));
            start += 5;
        }
        pdf.setFontSize(10);

        /** writing coin summary amount */
        start = 35;
        // Piece totals go on the following line, aligned with the row counts at 35.
        pdf.addLinePrint(line+1, 0, i18n.getKey("denominations.label.summary") + ":", 100);
        int c = 0;
        for (long l : ActivityGeldsortenClass.getDenominations()) {
            pdf.addLinePrintRight(line+1, start, valueCount[c] == 0 ? "-" : Integer.toString(valueCount[c]));
            start += 5;
            c++;
        }
        pdf.setFontSize(11);

        /** create the PDF */
        pdf.pageEnd();
        // The output title joins the short title with the payout date in SQL date form.
        pdf.out(dest, i18n.getKey("denominations.title.short") + " " + HelperUtils.unixtime2SQLDate(ActivityGeldsorten.getPayingOutDate()));
    }

    private void addTableHead(HelperPdf pdf) {
        pdf.addPageHead(i18n.getKey("denominations.title") + " " + HelperUtils.unixtime2DateDe(ActivityGeldsorten.getPayingOutDate()));
        pdf.addWaehrung();
        pdf.addGrayBackground(-1);
        pdf.addTHLeft(-1, 0, 10, i18n.getKey("pocket"));
        pdf.addTHLeft(-1, 10, 20, i18n.getKey("name"));
        pdf.addTHRight(-1, 15, 15, i18n.getKey("paying_out"));
        float start = 30;
        for (Long coin : ActivityGeldsortenClass.getDenominations()) {
            pdf.addTHRight(-1, start, 5, ActivityGeldsortenClass.getFormatDenomination(coin));
            start += 5;
        }
    }

}
