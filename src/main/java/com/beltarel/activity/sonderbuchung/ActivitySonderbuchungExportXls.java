package com.beltarel.activity.sonderbuchung;

import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * Excel export of the special bookings whose text matches the filter, oldest first, with a sum
 * row; createXls runs only when save returns true.
 */
public class ActivitySonderbuchungExportXls {

    /**
     * Used as the column count for each row and as the bound of the autosize loop, which covers
     * columns 0 to 6.
     */
    private final short maxCols = 6;
    private String search = "";
    private final HelperXls xls = new HelperXls("Sonderbuchungen");

    /**
     * Contruktor1 ALLES
     *
     */
    public ActivitySonderbuchungExportXls() {
        if (xls.save("Sonderbuchungen")) {
            createXls();
        }
    }

    public ActivitySonderbuchungExportXls(String search) {
        if (xls.save("Sonderbuchungen")) {
            // The filter is stored only after save succeeds, because createXls reads it.
            this.search = search;
            createXls();
        }
    }

    /**
     * Excel erstellen
     */
    private void createXls() {
        short line = 0;
        long summeSparer = 0;
        // Daten einlesen
        try {
            PreparedStatement ps = ActivitySonderbuchungExportPdf.prepareQuery(this.search);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The header is written only with the first record, so an export with no
                    // bookings has no header row.
                    if (rs.isFirst()) {
                        short th = 0;
                        // Grey is set only for the header, and resetStyle below keeps the data
                        // rows from inheriting it.
                        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        xls.addRow(line, maxCols);
                        xls.setCell(th++, line, "Wert");
                        xls.setCell(th++, line, "Fach");
                        xls.setCell(th++, line, "Name");
                        xls.setCell(th++, line, "Verwendungszweck");
                        xls.setCell(th++, line, "Sparer");
                        xls.setCell(th, line, "Gemeinschaftskasse");
                        xls.resetStyle();
                        line++;
                    }
                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    if (lotto.length() > 0) {
                        lotto = " (" + lotto + ")";
                    }
                    short tr = 0;
                    xls.addRow(line, maxCols);
                    xls.setCellDate(tr++, line, rs.getLong("wert"));
                    xls.setCell(tr++, line, rs.getString("sparfach"));
                    xls.setCell(tr++, line, vorname + " " + nachname + lotto);
                    xls.setCell(tr++, line, rs.getString("text"));
                    xls.setCellCurrency(tr++, line, rs.getLong("sparer"));
                    // The community fund gets the opposite of the member amount.
                    xls.setCellCurrency(tr, line, rs.getLong("sparer") * -1);
                    summeSparer += rs.getLong("sparer");
                    line++;
                }
            }
        } catch (SQLException ex) {
            // On a query error the file is still written with the rows read so far.
            System.err.println(ex.getMessage());
        }
        // Summenzeile
        xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
        xls.addRow(line, maxCols);
        xls.setCell((short) 0, line, "Summe:");
        xls.setCellCurrency((short) 4, line, summeSparer);
        xls.setCellCurrency((short) 5, line, summeSparer * -1);
        xls.resetStyle();
        for (short i = 0; i <= maxCols; i++) {
            xls.autoSizeColumn(i);
        }
        xls.out(xls.FILE_NAME);
    }

}
