/*
 * Swing panel listing one account-summary row per member, built from a single aggregating SQL
 * query over members and their bookings. The constructor only wires the toolbar export buttons and
 * the select-all checkbox; the grid itself appears only when updateView runs, and each call
 * rebuilds it. updateView refills checkId with one checkbox per row, whose value is the member id,
 * and doExport later reads the selected boxes to feed the statement PDF. checkAll and checkId are
 * shared between these steps, so statement exports find nothing to export until updateView has
 * filled the list.
 */
package com.beltarel.activity.konten;

import com.beltarel.Beltarel;
import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicTableButton;
import com.beltarel.lib.ui.MagicTableCheckBox;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ActivityKonten extends JPanel
{
    /**
     * Holds the toolbar and the current grid; updateView swaps in a new grid on each call.
     */
    private final MagicContent rolePanelContent = new MagicContent();
    /**
     * One checkbox per displayed row, in row order, so a box's list index equals the row counter
     * used while building.
     */
    private final ArrayList<MagicTableCheckBox> checkId = new ArrayList<>();
    /**
     * Kept across rebuilds, so the listener registered in the constructor stays attached.
     */
    private final MagicTableCheckBox checkAll = new MagicTableCheckBox(0);


    public ActivityKonten()
    {
        setLayout(new BorderLayout());
        add(rolePanelContent, BorderLayout.CENTER);

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export Übersicht", false));
        {
            MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
            // Each click constructs a new overview exporter; the PDF variant is told its
            // destination as "PDF" or "Printer".
            buttonXls.regEvent(ActivityKontenExportXls::new);
            rolePanelContent.toolBar().add(buttonXls);

            MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
            buttonPdf.regEvent(() -> new ActivityKontenExportPdf("PDF"));
            rolePanelContent.toolBar().add(buttonPdf);

            MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
            buttonPrint.regEvent(() -> new ActivityKontenExportPdf("Printer"));
            rolePanelContent.toolBar().add(buttonPrint);
        }

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export Kontoauszüge"));
        {
            MagicToolbarButtonPdf buttonPdfAll = new MagicToolbarButtonPdf();
            // Statement exports pass the same destination strings to doExport, which uses the
            // checked rows.
            buttonPdfAll.regEvent(() -> doExport("PDF"));
            rolePanelContent.toolBar().add(buttonPdfAll);

            MagicToolbarButtonPrint buttonPrintAll = new MagicToolbarButtonPrint();
            buttonPrintAll.regEvent(() -> doExport("Printer"));
            rolePanelContent.toolBar().add(buttonPrintAll);
        }

        rolePanelContent.toolBar().add(new MagicToolbarLabel());

        checkAll.addActionListener((ActionEvent e) -> {
            setCheckAll();
        });
    }

    
    /**
     * Counts checked boxes first; with none it shows an error and creates no exporter, otherwise
     * it adds each checked member id in row order and calls createPDF once.
     */
    private void doExport(final String dest) {

        int count = 0;
        for (MagicTableCheckBox checkBox : checkId) {
            if (checkBox.isSelected()) {
                count++;
            }
        }

        if (count == 0) {
            UiDialogAlert.showERROR("Bitte markieren Sie zuerst den Kontoauszug oder die Kontoauszüge, die Sie exportieren möchten.", "Fehler");
        }
        else {
            ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
            for (MagicTableCheckBox checkBox : checkId) {
                if (checkBox.isSelected()) {
                    pdf.addID(checkBox.getValueInt());
                }
            }
            pdf.createPDF(dest);
        }
    }
    
    public void updateView()
    {
        int count = 0;

        // remove ... because we call updateView again!
        checkId.removeAll(checkId);
        checkAll.setSelected(false);

        final MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        rolePanel.addH1("Kontoauszüge der Sparer - Übersicht");

        try {
            // The LEFT JOIN keeps members without bookings; their SUM columns are SQL NULL, which
            // getLong reads as 0. Positive lotto entries sum into lotto and negative ones into
            // gewinn; typ 'S' and 'A' select special bookings and payouts.
            String sql = "SELECT " +
                    "`mitglieder`.`id` as `mid`," +
                    "`mitglieder`.`sparfach` as `sparfach`, " +
                    "`mitglieder`.`vorname` as `vorname`, " +
                    "`mitglieder`.`nachname` as `nachname`, " +
                    "`mitglieder`.`lottozahl` as `lottozahl`, " +
                    "SUM(`buchungen`.`sparer`) AS `sparer`," +
                    "SUM(`buchungen`.`einwurf`) AS `einwurf`, " +
                    "SUM(`buchungen`.`sparclub`) AS `sparclub`, " +
                    "SUM(case  when `buchungen`.`lotto` > 0 then  `buchungen`.`lotto` else 0 end) AS `lotto`, " +
                    "SUM(case  when `buchungen`.`lotto` < 0 then  `buchungen`.`lotto` else 0 end) AS `gewinn`, " +
                    "SUM(case  when `buchungen`.`typ` = 'S' then  `buchungen`.`sparer` else 0 end) AS `sonderbuchung`, " +
                    "SUM(case  when `buchungen`.`typ` = 'A' then  `buchungen`.`sparer` else 0 end) AS `auszahlung`, " +
                    "SUM(`buchungen`.`strafgeld`) AS `strafgeld` " +
                    "FROM `mitglieder` " +
                    "LEFT JOIN `buchungen` ON `mitglieder`.`id` = `buchungen`.`mitglied` " +
                    "GROUP BY `mid` " +
                    "ORDER BY `sparfach`";

            // Appends to the ORDER BY so the key becomes `sparfach` +0, sorting compartments
            // numerically, e.g. 9 before 10, instead of as text.
            if (HelperSession.isSortAlphaNum())
                sql += " +0";

            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            // Try-with-resources closes both the statement and the result set, including when
            // reading throws.
            try (ps; ResultSet rs = ps.executeQuery()) {
                // The header is written inside the loop on the first row, so an empty result gets
                // no header.
                while (rs.next()) {
                    // mid must stay unchanged because the button lambda below captures it.
                    int mid = rs.getInt("mid"); //final!
                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();

                    // The lottery number is appended only when non-empty, e.g. "A", "B", "7" give
                    // "A B (7)".
                    if (lotto.length() > 0)
                        lotto = " (" + lotto + ")";
                    String name =  vorname + " " + nachname + lotto;

                    // thead
                    if (rs.isFirst())
                        rolePanel
                                .addThCheckBoxAll(checkAll)
                                .addTh("Kontoauszug")
                                .addTh("Fach")
                                .addTh("Name")
                                .addTh("Einwurf")
                                .addTh(i18n.getKey("win_lost"))
                                .addTh("Auszahlung")
                                .addTh("Saldo")
                                .addVr()
                                .addTh("Sparclubbeiträge")
                                .addTh("Lottobeiträge")
                                .addTh("Strafgelder")
                                .addTh("Lottogewinne")
                                .addTh("Sonderbuchungen")
                                .nextRow();

                    // Other movements = special bookings minus lottery winnings (stored negative)
                    // minus contributions; e.g. 500, gewinn -2000, sparclub 300, lotto 200,
                    // strafgeld 100 give 500 + 2000 - 600 = 1900.
                    long misc = rs.getLong("sonderbuchung") + rs.getLong("gewinn") * (-1) - (rs.getLong("sparclub") + rs.getLong("lotto") + rs.getLong("strafgeld"));

                    // Added before checkId.get(count) below, which therefore returns this row's
                    // box.
                    checkId.add(new MagicTableCheckBox(mid)); // value = mid

                    // Button => Kontoauszug 
                    MagicTableButton buttonKontoauszugAnzeigen = new MagicTableButton("\uf278");
                    buttonKontoauszugAnzeigen.setToolTipText("Kontoauszug des Mitglieds aufrufen");
                    // Sets the member on the account view before switching the card to it.
                    buttonKontoauszugAnzeigen.regEvent(() -> {
                        Beltarel.panelCard.KONTO_VIEW.setMember(mid);
                        Beltarel.panelCard.setRole("KONTO_VIEW");
                    });

                    // The grey columns negate contributions, penalties and winnings before
                    // display; sparer is the row's balance column.
                    rolePanel
                            .addComponentTool(checkId.get(count))
                            .addComponentTool(buttonKontoauszugAnzeigen)
                            .addTextBold(rs.getString("sparfach"))
                            .addText(name)
                            .addCurrency(rs.getLong("einwurf"))
                            .addCurrency(misc)
                            .addCurrency(rs.getLong("auszahlung"))
                            .addCurrency(rs.getLong("sparer"), true, true)
                            .addVr()
                            .addCurrencyGrey((rs.getLong("sparclub") * (-1)))
                            .addCurrencyGrey((rs.getLong("lotto") * (-1)))
                            .addCurrencyGrey((rs.getLong("strafgeld") * (-1)))
                            .addCurrencyGrey((rs.getLong("gewinn") * (-1)))
                            .addCurrencyGrey(rs.getLong("sonderbuchung"))
                            .nextRowHr();

                    // count is both the next checkId index and the row total shown in the status
                    // bar.
                    count++;
                }

                if (count == 0)
                    rolePanel.addText("Es sind noch keine Kontoauszüge vorhanden.").nextRow();
            }
        } catch (SQLException ex) {
            // A query error is only printed; the grid built so far still replaces the content and
            // count reports the rows added before the failure.
            System.err.println(ex.getMessage());
        }

        rolePanelContent.setContent(rolePanel);

        Beltarel.panelStatusbar.setDataCount(count);
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Copies the select-all state onto every row box; doExport reads those boxes, so this decides
     * what a statement export includes.
     */
    private void setCheckAll()
    {
        boolean check = checkAll.isSelected();

        for (MagicTableCheckBox checkBox : checkId) {
            checkBox.setSelected(check); // only update button-status!
        }
    }    
}
