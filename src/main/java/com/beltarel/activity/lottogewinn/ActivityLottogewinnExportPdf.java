/*
 * Writes all lottery wins, oldest first, as a paged PDF table with a total row, sent to the
 * destination given to the constructor. createPdf reads the bookings and lays out the rows.
 * addPdfHeader repeats the title and column headings on every page it starts.
 */
package com.beltarel.activity.lottogewinn;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivityLottogewinnExportPdf {

    public ActivityLottogewinnExportPdf(String dest) {
        createPdf(dest);
    }

    /**
     * PDF erzeugen
     */
    private void createPdf(String dest) {
        HelperPdf pdf = new HelperPdf();
        // Running total of the amounts printed, written in the closing sum row.
        Long summeSparer = 0L;
        Integer line = 0;
        // Seite
        pdf.pageStart();
        addPdfHeader(pdf);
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
                    // lotto holds the win negated, so negating it again gives the positive amount;
                    // -5000 becomes 5000.
                    Long summe = rs.getLong("lotto") * -1;
                    if (line >= 39) {
                        line = 0;
                        pdf.addLinePrintCenter(42, 0, 100, "+++ weiter auf der nächsten Seite +++");
                        pdf.pageEnd();
                        pdf.pageStart();
                        addPdfHeader(pdf);
                    }
                    String sparfach = HelperSql.getRowString(rs.getString("sparfach")).trim();
                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    if (lotto.length() > 0) {
                        lotto = " (" + lotto + ")";
                    }
                    // The slot number and the member name share one cell under the "Sparfach"
                    // heading.
                    String name = sparfach + " - " + vorname + " " + nachname + lotto;
                    pdf.addLinePrint(line, 0, HelperUtils.unixtime2DateDe(rs.getString("wert")), 15);
                    pdf.addLinePrint(line, 15, name, 70);
                    pdf.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(summe));
                    summeSparer += summe;
                    line++;
                }
            }
        } catch (SQLException e) {
            System.err.println(e.getMessage());
        }
        // The gray total row goes on the line after the last data row of the current page.
        pdf.addGrayBackground(line);
        pdf.addLinePrint(line, 0, "Summe:", 100);
        pdf.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(summeSparer));
        // Buffer ausgeben
        pdf.pageEnd();
        // dest is "PDF" or "Printer", as chosen by the toolbar button that created this export.
        pdf.out(dest, "Lottogewinne");
    }

    /**
     * Kopfzeilen bereitstellen
     *
     * @param pdf Class
     */
    private void addPdfHeader(HelperPdf pdf) {
        // Heading positions match the rows: date at 0, slot and name from 15, amount right-aligned
        // ending at 100.
        pdf.addPageHead("Lottogewinne");
        pdf.addWaehrung();
        pdf.addGrayBackground(-1);
        pdf.addTHLeft(-1, 0, 15, "Wert");
        pdf.addTHLeft(-1, 15, 10, "Sparfach");
        pdf.addTHRight(-1, 85, 15, "Gewinn");
    }
}
