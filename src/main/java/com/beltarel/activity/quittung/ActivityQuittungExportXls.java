/*
 * Writes the payouts of one value date to a spreadsheet, with one row per booking of type A joined
 * with its member, to be signed by hand. The constructor builds a file name from the with-amount
 * or without-amount label plus the date. Only when HelperXls.save accepts that name does createXls
 * query the rows, fill the sheet, size the columns and write it out under xls.FILE_NAME. Setting
 * showBetrag adds a payout column, giving eight columns instead of seven.
 */
package com.beltarel.activity.quittung;

import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperUtils;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * Create a Xls file for the Quittung.
 */
public class ActivityQuittungExportXls {

    private final HelperXls xls = new HelperXls("Quittung");

    public ActivityQuittungExportXls(long date, boolean showBetrag) {
        String filename = (showBetrag ? (i18n.getKey("receipt.label.with_amount") + " ") : (i18n.getKey("receipt.label.without_amount") + " "))
                + HelperUtils.unixtime2SQLDate(date);
        if (xls.save(filename)) {
            createXls(date, showBetrag);
        }
    }

    private void createXls(long date, boolean showBetrag) {
        short line = 0;
        // Maps the stored anrede number to a salutation: 0 gives an empty cell, 1 gives Frau and 2
        // gives Herr.
        String[] anrede = {"", "Frau", "Herr"};
        short maxCols = (showBetrag ? (short) 8 : (short) 7);

        try {
            String sql = "SELECT `buchungen`.`id` as `tid`, `buchungen`.`wert` as `wert`, `buchungen`.`mitglied` AS `mitglied`, `buchungen`.`sparer` as `sparer`, `mitglieder`.`id` as `mid`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl` FROM `buchungen` "
                    + "LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
                    + "WHERE `typ`='A' AND `wert`=? ORDER BY `wert`, `sparfach`";
            // Appending +0 after sparfach makes MySQL sort it numerically, so 10 comes after 9
            // rather than after 1.
            if (HelperSession.isSortAlphaNum()) {
                sql = sql + " +0";
            }

            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            ps.setLong(1, date);

            // Both the statement and the result set are closed when the loop ends or throws.
            try (ps; ResultSet rs = ps.executeQuery()) {

                short tr;
                while (rs.next()) {

                    // The header row is written only while handling the first result, so a date
                    // with no payouts yields a sheet without a header.
                    if (rs.isFirst()) {
                        // head style
                        short th = 0;
                        // The gray background is set before the header cells are written and reset
                        // after them, so it is meant to cover only the header row.
                        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        xls.addRow(line, maxCols);
                        xls.setCell(th++, line, "Wert");
                        xls.setCell(th++, line, "Sparfach");
                        xls.setCell(th++, line, "Lotto");
                        xls.setCell(th++, line, "Anrede");
                        xls.setCell(th++, line, "Vorname");
                        xls.setCell(th++, line, "Nachname");
                        if (showBetrag) {
                            xls.setCell(th++, line, "Auszahlung");
                        }
                        xls.setCell(th, line, "Unterschrift");
                        xls.resetStyle();
                        line++;
                    }

                    tr = 0;
                    xls.addRow(line, maxCols);
                    xls.setCellDate(tr++, line, rs.getLong("wert"));
                    xls.setCell(tr++, line, rs.getString("sparfach"));
                    xls.setCell(tr++, line, rs.getString("lottozahl"));
                    xls.setCell(tr++, line, anrede[rs.getInt("anrede")]);
                    xls.setCell(tr++, line, rs.getString("vorname"));
                    xls.setCell(tr++, line, rs.getString("nachname"));

                    if (showBetrag) {
                        // Payouts are negated for display, so a stored -2500 is written as 2500.
                        xls.setCellCurrency(tr++, line, rs.getLong("sparer") * -1L);
                    }
                    // The last column stays empty as the space for the signature.
                    xls.setCell(tr, line, "");
                    line++;
                }
            }
        } catch (SQLException ex) {
            // On a database error only the message is printed; the rows written so far are still
            // sized and saved below.
            System.err.println(ex.getMessage());
        }

        // auto columns
        for (short i = 0; i <= maxCols; i++) {
            xls.autoSizeColumn(i);
        }

        // ... save
        xls.out(xls.FILE_NAME);
    }
}
