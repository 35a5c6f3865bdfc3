/*
 * Exports the member list as a spreadsheet with status, compartment, salutation, first and last
 * name, and an empty signature column. The constructor first calls save on the helper and builds
 * the sheet only when that returns true. createXls writes a grey header row before the first data
 * row, then one row per member in compartment order. It then sizes the columns and writes the file
 * under the helper's FILE_NAME.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * Teilnehmerliste als Excel-Datei exportieren.
 */
public class ActivitySparfachTeilnehmerlisteExportXls {

    private final HelperXls xls = new HelperXls("Teilnehmerliste");

    /**
     * Gesamtliste aufbereiten und als Excel-Datei speichern.
     */
    public ActivitySparfachTeilnehmerlisteExportXls() {
        if (xls.save("Teilnehmerliste")) {
            createXls();
        }
    }

    private void createXls() {
        short line = 0;
        // Indexed by the anrede column: 1 gives "Frau", 2 gives "Herr", and 0 gives an empty cell.
        String[] anrede = {"", "Frau", "Herr"};
        short maxCols = 6;

        try {
            String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
            if (HelperSession.isSortAlphaNum()) {
                sql += " +0";
            }
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The header is written inside the loop, so a query with no members produces a
                    // file without a header row.
                    if (rs.isFirst()) {
                        short th = 0;

                        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        xls.addRow(line, maxCols);
                        xls.setCell(th++, line, "Status");
                        xls.setCell(th++, line, "Sparfach");
                        xls.setCell(th++, line, "Anrede");
                        xls.setCell(th++, line, "Vorname");
                        xls.setCell(th++, line, "Nachname");
                        xls.setCell(th, line++, "Unterschrift");
                        // Clears the grey background again so that the data rows below are written
                        // without it.
                        xls.resetStyle();
                    }

                    // DATEN-Werte schreiben
                    short tr = 0;
                    xls.addRow(line, maxCols);
                    // Only status 1 counts as active; every other value is written as
                    // "Ausgetreten".
                    xls.setCell(tr++, line, (rs.getInt("status") == 1) ? "Aktiv" : "Ausgetreten");
                    xls.setCell(tr++, line, rs.getString("sparfach"));
                    xls.setCell(tr++, line, anrede[rs.getInt("anrede")]);
                    xls.setCell(tr++, line, rs.getString("vorname"));
                    xls.setCell(tr++, line, rs.getString("nachname"));
                    xls.setCell(tr, line++, "");
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }
        
        // Spaltenbreiten festlegen
        for (short i = 0; i <= maxCols; i++) {
            xls.autoSizeColumn(i);
        }
        // Datei speichern
        xls.out(xls.FILE_NAME);
    }
}
