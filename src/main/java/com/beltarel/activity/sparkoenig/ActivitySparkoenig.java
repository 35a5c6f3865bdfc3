/*
 * Shows a Swing panel that ranks members by a summed booking amount for the chosen mode, with
 * toolbar buttons for Excel, PDF and print export. The static `MODE` chooses the ranking.
 * `modeSql` turns it into a query, and `updateView` as well as both export classes read the same
 * `MODE`, so the view and the exports agree. `updateView` rebuilds the whole grid on each call,
 * then updates the status bar's total and count and resets the main cursor.
 */
package com.beltarel.activity.sparkoenig;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JPanel;

public class ActivitySparkoenig extends JPanel {
    /**
     * These four constants are indices into `MODE_TITLE`, so their order must match that array.
     */
    public static final int EINWURF         = 0;
    public static final int LOTTOGEWINN     = 1;
    public static final int STRAFGELD       = 2;
    public static final int AUSZAHLUNG      = 3;
    /**
     * `MODE` is a mutable static shared by every instance and by the export classes. Any value
     * outside 0 to 3 makes the `MODE_TITLE` lookups throw.
     */
    public static       int MODE            = EINWURF; 
    static        String[]  MODE_TITLE      = {"Einwurf", "Lottogewinn", "Strafgeld","Auszahlung"};
    
    /**
     * The toolbar belongs to this content component, and `updateView` replaces its content on each
     * call.
     */
    private final MagicContent rolePanelContent = new MagicContent();

    public ActivitySparkoenig() {
        setLayout(new BorderLayout());
        add(rolePanelContent, BorderLayout.CENTER);

        // Controls
        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export", false));
        
        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // Each button only registers a factory. The export classes do all their work in their
        // constructors, so each click runs one complete export.
        buttonXls.regEvent(ActivitySparkoenigExportXls::new);
        rolePanelContent.toolBar().add(buttonXls);

        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() -> new ActivitySparkoenigExportPdf("PDF"));
        rolePanelContent.toolBar().add(buttonPdf);

        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> new ActivitySparkoenigExportPdf("Printer"));
        rolePanelContent.toolBar().add(buttonPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());
    }

    /**
     * The four queries differ only in the summed column and the typ filter. LOTTOGEWINN sums
     * `sparer` for typ 'T', STRAFGELD sums `strafgeld` for 'L', and AUSZAHLUNG takes the absolute
     * value of summed `sparer` for 'A'. Any other value, EINWURF included, sums `einwurf` for 'L'.
     * All four share the same column aliases and sort by `sum` in descending order, which the
     * ranking logic relies on. Because of the LEFT JOIN, bookings with no matching member are
     * grouped together under a null id.
     */
    public static String modeSql(int mode) {
        if (mode == LOTTOGEWINN) {
            return "SELECT `mitglieder`.`id` as `mid`,`buchungen`.`mitglied`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`,`mitglieder`.`nachname` as `nachname`,`mitglieder`.`lottozahl` as `lottozahl`, SUM(`buchungen`.`sparer`) AS `sum` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `buchungen`.`typ`='T'  GROUP BY `mitglieder`.`id` ORDER BY `sum` DESC ";
        }
        else if (mode == STRAFGELD) {
            return "SELECT `mitglieder`.`id` as `mid`,`buchungen`.`mitglied`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`,`mitglieder`.`nachname` as `nachname`,`mitglieder`.`lottozahl` as `lottozahl`, SUM(`buchungen`.`strafgeld`) AS `sum` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `buchungen`.`typ`='L'  GROUP BY `mitglieder`.`id` ORDER BY `sum` DESC ";
        }
        else if (mode == AUSZAHLUNG) {
            return "SELECT `mitglieder`.`id` as `mid`,`buchungen`.`mitglied`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`,`mitglieder`.`nachname` as `nachname`,`mitglieder`.`lottozahl` as `lottozahl`, abs(SUM(`buchungen`.`sparer`)) AS `sum` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `buchungen`.`typ`='A'  GROUP BY `mitglieder`.`id` ORDER BY `sum` DESC ";
        }
        else {
            return "SELECT `mitglieder`.`id` as `mid`,`buchungen`.`mitglied`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`,`mitglieder`.`nachname` as `nachname`,`mitglieder`.`lottozahl` as `lottozahl`, SUM(`buchungen`.`einwurf`) AS `sum` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `buchungen`.`typ`='L'  GROUP BY `mitglieder`.`id` ORDER BY `sum` DESC ";
        }
    }

    /**
     * `count` and `sum` are accumulated over all rows and passed to the status bar after the loop.
     */
    public void updateView() {
        int count      = 0;
        long sum       = 0;
        Integer pos       = 0;
        Integer posReal   = 0;
        long lastAmount= 0;
        String prepstmt;
        String lotto;
        String name;

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        // The grid is built fresh here and only attached to the content at the end, so a failing
        // query still replaces the old view.
        rolePanel.addH1("Sparkönig - " + MODE_TITLE[MODE]);

        // Buchungen auflisten
        prepstmt = modeSql(MODE);
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(prepstmt);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String vorname   = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname  = HelperSql.getRowString(rs.getString("nachname")).trim();
                                lotto    = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    // The Lotto number is appended in parentheses only when it is non-empty after
                    // trimming. For example, "Anna Berg" with lottozahl 7 becomes "Anna Berg (7)".
                    if (lotto.length() > 0) {
                                lotto = " (" + lotto + ")";
                    }
                    name = vorname + " " + nachname + lotto;

                    // The column header is added when the first row is read, so an empty result
                    // shows only the message from the count check.
                    if (rs.isFirst()) {
                        /** Header und Daten **/
                        rolePanel.addTh("Platz").addTh("Fach").addTh("Name").addTh("Gesamt").nextRow();
                    }
                    // pos counts every row, while posReal advances only when the sum differs from
                    // the previous row. Ties repeat the shared place in grey with a bullet: sums
                    // 500, 500, 300 give 1, "1 •", 3. The first row always takes place 1.
                    pos++;
                    if (pos == 1 || rs.getLong("sum") != lastAmount) {
                        posReal = pos;
                        rolePanel.addTextBold(posReal.toString());
                    } else {
                        rolePanel.addTextGreyBold(posReal.toString() + " • ");
                    }
                    lastAmount = rs.getLong("sum");
                    rolePanel.addText(rs.getString("sparfach"))
                            .addText(name)
                            .addCurrency(rs.getLong("sum")).nextRowHr();
                    count++;
                    sum += rs.getLong("sum");
                }
                // A count of zero means the query returned no rows, and a placeholder line is
                // shown instead of the table.
                if (count == 0) {
                    rolePanel.addText("In dieser Ansicht sind noch keine Buchungen vorhanden.").nextRow();
                }
            }
        } catch (SQLException ex) {
            // After an SQL error the partly built grid is still shown, and the status bar gets the
            // totals up to the failing row.
            System.err.println( ex.getMessage());
        }

        rolePanelContent.setContent(rolePanel);
        // This is the sum of the `sum` column over all listed rows, so in every mode it matches
        // the total of the shown amounts.
        Beltarel.panelStatusbar.setSumText(" " + HelperCurrency.formatLongToCurrency(sum));
        Beltarel.panelStatusbar.setDataCount(count);
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

}
