/*
 * Renders the payouts of one value date as a PDF receipt list, with a signature field and a "keep
 * saving?" field per member, continued over as many pages as needed. Each booking takes two
 * printed lines: the first holds the date, the amount and a yes/no box, and the second holds the
 * account and name with a rule. Whenever a page fills, the line counter is reset and addTableHead
 * reprints the page head. The final page is closed before the document is written to dest.
 */
package com.beltarel.activity.quittung;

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

/**
 * Create a Quittung PDF with the paid out amounts.
 *
 * Multi page, continued seamlessly on the next page.
 */
public class ActivityQuittungMitBetragExportPdf {

    public ActivityQuittungMitBetragExportPdf(String dest, long date) {
        HelperPdf pdf = new HelperPdf();
        // Counts printed lines on the current page; booking rows use 0 upward, while the head is
        // drawn at -1.
        Integer line = 0; // count lines
        pdf.pageStart();
        addTableHead(pdf, date);

        try {
            String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`sparer` as `sparer`, `buchungen`.`wert` as `wert` FROM `buchungen` "
                    + "LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
                    + "WHERE `typ` = 'A' AND `wert`=? "
                    + "ORDER BY `wert` DESC, `sparfach`";
            // With +0 appended, sparfach sorts numerically; because wert is fixed by the filter,
            // sparfach alone decides the order.
            if (HelperSession.isSortAlphaNum()) {
                sql = sql + " +0";
            }

            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            ps.setLong(1, date);

            try (ps; ResultSet rs = ps.executeQuery()) {

                String sparfach, vorname, nachname, name;

                while (rs.next()) {

                    // Only 41 lines per page. Seamless continue to next page
                    if (line >= 41) {
                        line = 0;
                        pdf.addLinePrintCenter(44, 0, 100, i18n.getKey("pdf.next_line"));
                        pdf.pageEnd();
                        pdf.pageStart();
                        addTableHead(pdf, date);    // print head
                    }

                    sparfach = HelperSql.getRowString(rs.getString("sparfach")).trim();
                    vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    name = sparfach + " - " + vorname + " " + nachname;

                    pdf.addLinePrint(line, 0, HelperUtils.unixtime2DateDe(rs.getString("wert")), 15);
                    // sparer is negated, so a stored payout of -2500 prints as 2500.
                    pdf.addLinePrintRightBold(line, 45, HelperCurrency.formatLongToCurrency(rs.getLong("sparer") * -1));

                    pdf.addYesNo(line, 47);

                    pdf.addLinePrint(line + 1, 0, name, 45);
                    pdf.addDrawLine(line + 1);
                    line++;
                    line++;
                }
            }
        } catch (SQLException ex) {
            // On a database error the message is printed, and the pages built so far are still
            // closed and saved.
            System.err.println(ex.getMessage());
        }

        pdf.pageEnd();

        // ... save
        pdf.out(dest, i18n.getKey("receipt.label.with_amount") + " " + HelperUtils.unixtime2SQLDate(date));
    }

    private void addTableHead(HelperPdf pdf, long date) {
        pdf.addPageHead(i18n.getKey("receipt.label.with_amount") + " - " + i18n.getKey("denominations.label.date") + " " + HelperUtils.unixtime2DateDe(date));
        pdf.addWaehrung();
        pdf.addGrayBackground(-1);
        pdf.addTHLeft(-1, 0, 25, "Datum/Konto");
        pdf.addTHRight(-1, 30, 15, "Ausgezahlt");
        pdf.addTHLeft(-1, 47, 18, "Spare weiter?");
        pdf.addTHRight(-1, 65, 34, "Unterschrift");
    }
}
