/*
 * Writes the member list as a PDF, with a two-line block for each member. The first line holds the
 * compartment and, for members who have left, an italic "Ausgetreten". The second line holds the
 * full name and a rule. createPDF stores the title and extra text in fields so that addTableHead
 * can repeat the same page head whenever the loop starts a new page. The file is written to dest
 * even when the query fails.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Teilnehmerliste als PDF exportieren
 */
public class ActivitySparfachTeilnehmerlisteExportPdf {

    /**
     * Set by createPDF before the first addTableHead call, so every page head of one export shows
     * the same title and extra text.
     */
    private String NAME = "";
    private String ZUSATZ = "";

    /**
     * PDF erzeugen
     *
     * @param dest Zieldatei
     * @param name Titel der Sparspardose
     * @param zusatz Zusatztext
     */
    public void createPDF(String dest, String name, String zusatz) {
        HelperPdf pdf = new HelperPdf();
        Integer line = 0;
        NAME = name;
        ZUSATZ = zusatz;
        pdf.pageStart();
        addTableHead(pdf);
        try {
            String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
            // Appending +0 makes the sort key numeric, so compartment 2 sorts before 10 instead of
            // after it as text.
            if (HelperSession.isSortAlphaNum()) {
                sql += " +0";
            }
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if (line >= 39) {
                        line = 0;
                        pdf.addLinePrintCenter(42, 0, 100, "+++ weiter auf der nächsten Seite +++");
                        pdf.pageEnd();
                        pdf.pageStart();
                        addTableHead(pdf);
                    }

                    pdf.addLinePrint(line, 0, HelperSql.getRowString(rs.getString("sparfach")), 30);

                    // Only status 0 is marked; any other status leaves this column blank.
                    if (rs.getInt("status") == 0) {
                        pdf.addLinePrintItalic(line, 30, "Ausgetreten", 20);
                    }

                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String memberName = vorname + " " + nachname;

                    pdf.addLinePrint(line + 1, 0, memberName, 45);

                    pdf.addDrawLine(line + 1);

                    line++;
                    line++;
                }
            }

        } catch (SQLException e) {
            // On an SQL error the rows already placed are kept, and the page is still closed and
            // written below.
            System.err.println(e.getMessage());
        }
        pdf.pageEnd();
        pdf.out(dest, "Teilnehmerliste");
    }

    /**
     * Tabellenkopfzeile mit Spaltennamen
     *
     * @param pdf HelperPdf
     */
    private void addTableHead(HelperPdf pdf) {
        pdf.addPageHead(NAME, ZUSATZ, "");
        pdf.addGrayBackground(-1);
        pdf.addTHLeft(-1, 0, 30, "Sparfach/Name");
        pdf.addTHLeft(-1, 30, 17, "Status");
        pdf.addTHLeft(-1, 47, 30, "Unterschrift");
    }
}
