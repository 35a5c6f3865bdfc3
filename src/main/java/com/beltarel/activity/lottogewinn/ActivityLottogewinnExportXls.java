/*
 * Exports all lottery wins, oldest first, to a spreadsheet with one row per booking under a grey
 * header row. The constructor asks the helper to save first and builds the sheet only if that
 * succeeds. createXls writes the rows, sizes the columns and writes out the file.
 */
package com.beltarel.activity.lottogewinn;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityLottogewinnExportXls {

    /**
     * Number of cells in each header and data row.
     */
    private final short maxCols = 7;
    private final HelperXls xls = new HelperXls("Lottogewinne");

    public ActivityLottogewinnExportXls() {
        // The rows are built and written only when save returns true; otherwise nothing is
        // produced.
        if (xls.save("Lottogewinne")) {
            createXls();
        }
    }

    /**
     * Excel erstellen
     */
    private void createXls() {
        short line = 0;
        String[] anrede = {"", "Frau", "Herr"};
        // Daten einlesen
        try {
            String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`wert` as `wert`, "
                    + "`buchungen`.`mitglied` AS `mitglied`, `buchungen`.`lotto` as `lotto`, "
                    + "`mitglieder`.`id` as `mid`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`sparfach` as `sparfach`, "
                    + "`mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, "
                    + "`mitglieder`.`lottozahl` as `lottozahl` "
                    + "FROM `buchungen` "
                    + "LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
                    + "WHERE `typ`='T' "
                    + "ORDER BY `wert`,`id` ";
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The header is written with the first result, so an empty result leaves no
                    // header. The grey background is set for it and reset before the data rows.
                    if (rs.isFirst()) {
                        short th = 0;
                        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        xls.addRow(line, maxCols);
                        xls.setCell(th, line, "Wert");
                        th++;
                        xls.setCell(th, line, "Sparfach");
                        th++;
                        xls.setCell(th, line, "Lotto");
                        th++;
                        xls.setCell(th, line, "Anrede");
                        th++;
                        xls.setCell(th, line, "Vorname");
                        th++;
                        xls.setCell(th, line, "Nachname");
                        th++;
                        xls.setCell(th, line, "Lottogewinn");
                        th++;
                        xls.resetStyle();
                        line++;
                    }
                    short tr = 0;
                    xls.addRow(line, maxCols);
                    xls.setCellDate(tr, line, rs.getLong("wert"));
                    tr++;
                    xls.setCell(tr, line, rs.getString("sparfach"));
                    tr++;
                    xls.setCell(tr, line, rs.getString("lottozahl"));
                    tr++;
                    // anrede 0, 1 and 2 map to an empty cell, "Frau" and "Herr".
                    xls.setCell(tr, line, anrede[rs.getInt("anrede")]);
                    tr++;
                    xls.setCell(tr, line, rs.getString("vorname"));
                    tr++;
                    xls.setCell(tr, line, rs.getString("nachname"));
                    tr++;
                    // lotto stores the win negated, so -5000 is written as a win of 5000.
                    xls.setCellCurrency(tr, line, rs.getLong("lotto") * -1);
                    tr++;
                    line++;
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }
        // Columns are sized after all rows are written, so the widths fit the cell contents.
        for (short i = 0; i <= maxCols; i++) {
            xls.autoSizeColumn(i);
        }
        // Writes the workbook to the file name held by the helper.
        xls.out(xls.FILE_NAME);
    }

}
