/*
 * Renders the payouts of one value date as a PDF receipt list like the one with amounts, but
 * without the amount column. Only the date, the account and name, the yes/no box and the signature
 * space remain. Each booking takes two lines, and after 21 bookings the page ends with a
 * continuation note, followed by a fresh head from addTableHead. The last page is closed before
 * the document is written to dest.
 */
package com.beltarel.activity.quittung;

import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Create a Quittung PDF without amounts.
 */
public class ActivityQuittungOhneBetragExportPdf {

    public ActivityQuittungOhneBetragExportPdf(String dest, long date) {
        HelperPdf pdf = new HelperPdf();
        Integer line = 0; // count lines
        pdf.pageStart();
        addTableHead(pdf, date);

        try {
            String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`sparer` as `sparer`, `buchungen`.`wert` as `wert` FROM `buchungen` "
                    + "LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
                    + "WHERE `typ` = 'A' AND `wert`=? "
                    + "ORDER BY `wert` DESC, `sparfach`";
            // +0 makes sparfach sort numerically; wert is fixed by the filter, so sparfach alone
            // sets the order.
            if (HelperSession.isSortAlphaNum()) {
                sql = sql + " +0";
            }

            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            ps.setLong(1, date);

            try (ResultSet rs = ps.executeQuery()) {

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

                    // The date cell is 15 wide at column 0, and column 47 holds the yes/no box,
                    // lined up with the header.
                    pdf.addLinePrint(line, 0, HelperUtils.unixtime2DateDe(rs.getString("wert")), 15);

                    pdf.addYesNo(line, 47);
                    pdf.addLinePrint(line + 1, 0, name, 45);
                    pdf.addDrawLine(line + 1);
                    line++;
                    line++;
                }
            }
        } catch (SQLException ex) {
            // On a database error only the message is printed; the document is still closed and
            // saved with whatever was built.
            System.err.println(ex.getMessage());
        }

        pdf.pageEnd();

        // ... save
        pdf.out(dest, i18n.getKey("receipt.label.without_amount") + " " + HelperUtils.unixtime2SQLDate(date));
    }

    private void addTableHead(HelperPdf pdf, long date) {
        pdf.addPageHead(i18n.getKey("receipt.label.without_amount") + " - " + i18n.getKey("denominations.label.date") + " " + HelperUtils.unixtime2DateDe(date));
        pdf.addWaehrung();
        pdf.addGrayBackground(-1);
        pdf.addTHLeft(-1, 0, 25, "Datum/Konto");
        pdf.addTHLeft(-1, 47, 18, "Spare weiter?");
        pdf.addTHRight(-1, 65, 34, "Unterschrift");
    }
}
