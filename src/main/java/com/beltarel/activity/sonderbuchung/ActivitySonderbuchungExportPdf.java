package com.beltarel.activity.sonderbuchung;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes the special bookings whose text matches the filter, oldest first, to a PDF or to the
 * printer, depending on dest. Member and community-fund amounts are shown as on the screen.
 */
public class ActivitySonderbuchungExportPdf {

    private String search = "";

    /**
     * Constructor 1=ALLES
     *
     * @param dest
     */
    public ActivitySonderbuchungExportPdf(String dest) {
        createPdf(dest, "");
    }

    public ActivitySonderbuchungExportPdf(String dest, String search) {
        createPdf(dest, search);
    }

    /**
     * PDF erzeugen
     */
    private void createPdf(String dest, String search) {
        this.search = search;
        HelperPdf pdf = new HelperPdf();
        Long summeSparer = 0L;
        Integer line = 0;
        // Seite
        pdf.pageStart();
        addPdfHeader(pdf);
        // Daten einlesen
        try {
            PreparedStatement ps = prepareQuery(this.search);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Long summe = rs.getLong("sparer");
                    // After 39 rows the page is closed with a notice and a new page with the
                    // header starts, so each page holds at most 39 rows.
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
                    String name = sparfach + " - " + vorname + " " + nachname + lotto;
                    pdf.addLinePrint(line, 0, HelperUtils.unixtime2DateDe(rs.getString("wert")), 15);
                    pdf.addLinePrint(line, 15, name, 29);
                    pdf.addLinePrint(line, 45, HelperSql.getRowString(rs.getString("text")).trim(), 19);
                    pdf.addLinePrintRight(line, 80, HelperCurrency.formatLongToCurrency(summe));
                    // The community fund gets the opposite of the member amount.
                    pdf.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(summe * -1));
                    summeSparer += summe;
                    line++;
                }
            }
        } catch (SQLException e) {
            // On a query error the document is still produced with the rows read so far.
            System.err.println(e.getMessage());
        }
        // The sum row goes on the line after the last row; with no bookings it lands on line 0
        // and shows 0.
        pdf.addGrayBackground(line);
        pdf.addLinePrint(line, 0, "Summe:", 65);
        pdf.addLinePrintRight(line, 80, HelperCurrency.formatLongToCurrency(summeSparer));
        pdf.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(summeSparer * -1));
        // Buffer ausgeben
        pdf.pageEnd();
        pdf.out(dest, "Sonderbuchungen");
    }

    /**
     * Kopfzeilen bereitstellen
     *
     * @param pdf Class
     */
    private void addPdfHeader(HelperPdf pdf) {
        if (this.search.length() == 0) {
            pdf.addPageHead("Sonderbuchungen");
        } else {
            pdf.addPageHead("Sonderbuchungen", "Filter: " + this.search);
        }
        pdf.addWaehrung();
        // Row -1 is the header line above the first data row.
        pdf.addGrayBackground(-1);
        pdf.addTHLeft(-1, 0, 15, "Wert");
        pdf.addTHLeft(-1, 15, 30, "Sparfach");
        pdf.addTHLeft(-1, 45, 20, "Verwendungszweck");
        pdf.addTHRight(-1, 65, 15, "Sparer");
        pdf.addTHRight(-1, 80, 20, "Gemeinschaftskasse");
    }

    /**
     * The special bookings whose text contains search, oldest first; the XLS export reads the same
     * rows.
     */
    static PreparedStatement prepareQuery(String search) throws SQLException {
        // Same rows as the screen (typ "S", contains-match on `text`), but oldest first.
        String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`wert` as `wert`, "
                + "`buchungen`.`mitglied` AS `mitglied`, `buchungen`.`sparer` as `sparer`, `buchungen`.`text` as `text`, "
                + "`mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, "
                + "`mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, "
                + "`mitglieder`.`lottozahl` as `lottozahl` "
                + "FROM `buchungen` "
                + "LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
                + "WHERE `typ`=? AND `text` LIKE ? "
                + "ORDER BY `wert`,`id` ";
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
        ps.setString(1, "S");
        ps.setString(2, "%" + search + "%");
        return ps;
    }
}
