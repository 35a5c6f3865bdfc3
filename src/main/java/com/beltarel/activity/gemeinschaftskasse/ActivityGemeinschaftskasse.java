/*
 * Shows the club's common cash as a Swing panel listing manual bookings of typ 'G' whose text
 * matches the search filter, each with a checkbox. When the filter is empty, aggregate rows
 * computed from other booking types follow the manual bookings. updateView rebuilds the grid from
 * the database, rebuilds the checkbox list and writes the total and the row count to the status
 * bar. deleteData and setCheckAll work on the checkboxes created by the last updateView, so they
 * act only on what was last displayed. Toolbar buttons start the Excel, PDF and print exports with
 * the current search string, and the add button opens a dialog for new bookings.
 */
package com.beltarel.activity.gemeinschaftskasse;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicInputTextFilter;
import com.beltarel.lib.ui.MagicTableCheckBox;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;
import com.beltarel.lib.ui.MagicToolbarButtonDelete;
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

public class ActivityGemeinschaftskasse extends JPanel
{
    /**
     * Search filter; its text feeds the LIKE clause in updateView and is passed to each export, so
     * the exports match the displayed filter.
     */
    private final MagicInputTextFilter inputSearch = new MagicInputTextFilter();
    private final MagicContent rolePanelContent = new MagicContent();
    /**
     * Checkboxes of the manual bookings only, in display order, each carrying its booking id;
     * aggregate rows use CheckBoxNull and are not in this list, so they can never be selected for
     * deletion.
     */
    private final ArrayList<MagicTableCheckBox> checkId = new ArrayList<>();
    private final MagicTableCheckBox checkAll = new MagicTableCheckBox(0);
    /**
     * Number of manual bookings shown by the last updateView; deleteData uses it to tell "nothing
     * deletable" apart from "nothing selected".
     */
    private int countManuelleBuchungen = 0;

    public ActivityGemeinschaftskasse()
    {
        this.setLayout(new BorderLayout());
        this.add(this.rolePanelContent, BorderLayout.CENTER);

        // Toolbar
        MagicToolbarButtonAdd buttonAdd = new MagicToolbarButtonAdd("Buchung hinzufügen");
        buttonAdd.regEvent(this::addData);
        this.rolePanelContent.toolBar().add(buttonAdd);
        MagicToolbarButtonDelete buttonDelete = new MagicToolbarButtonDelete();
        buttonDelete.regEvent(this::deleteData);
        this.rolePanelContent.toolBar().add(buttonDelete);

        this.rolePanelContent.toolBar().add(new MagicToolbarLabel("Export"));

        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        buttonXls.regEvent(() ->
        {
            // Each export reads the search string at click time, so it follows the current filter
            // text even if the view has not been refreshed since.
            new ActivityGemeinschaftskasseExportXls(this.inputSearch.getSearchString());
        });
        this.rolePanelContent.toolBar().add(buttonXls);

        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() ->
        {
            // "PDF" and "Printer" choose the output target of the same export class.
            new ActivityGemeinschaftskasseExportPdf("PDF", this.inputSearch.getSearchString());
        });
        this.rolePanelContent.toolBar().add(buttonPdf);

        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() ->
        {
            new ActivityGemeinschaftskasseExportPdf("Printer", this.inputSearch.getSearchString());
        });
        this.rolePanelContent.toolBar().add(buttonPrint);

        this.rolePanelContent.toolBar().add(new MagicToolbarLabel("Filter"));

        // Confirming the filter hands control to the card panel under the same role the delete
        // path uses to redisplay this view.
        this.inputSearch.addActionListener((e) ->
        {
            Beltarel.panelCard.setRole("SPARCLUBKASSE", false);
        });

        this.rolePanelContent.toolBar().add(this.inputSearch);
        this.rolePanelContent.toolBar().add(new MagicToolbarLabel());

        // add checkbox
        this.checkAll.addActionListener((ActionEvent actionEvent) ->
        {
            this.setCheckAll();
        });

    }

    public void updateView()
    {
        // Counts every displayed row, manual and aggregate, for the status bar; during the
        // manual-booking loop it also serves as the index into checkId.
        int rows = 0;
        long sum = 0;
        long sumGuthabenSparer = 0;

        // The counter and the checkbox list are reset before rebuilding, so deleteData and
        // setCheckAll never act on rows from an earlier display.
        this.countManuelleBuchungen = 0;

        // checkbox liste zuruecksetzten
        this.checkId.removeAll(this.checkId);
        this.checkAll.setSelected(false);

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();

        rolePanel.addH1("Gemeinschaftskasse (Sparclubkasse)");
        rolePanel.addThCheckBoxAll(this.checkAll).addTh("Wert").addTh("Text").addTh("Betrag").nextRow();

        // manuel buchungen
        String sql = "SELECT * "
                + "FROM `buchungen` "
                + "WHERE `typ` = 'G' AND `text` LIKE ? "
                + "ORDER BY `wert` DESC, `id` DESC";
        try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql))
        {
            // The search text is wrapped in % so it matches anywhere in the booking text; an empty
            // filter matches every manual booking.
            ps.setString(1, "%" + this.inputSearch.getSearchString() + "%");
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {

                    long wert = rs.getLong("wert");
                    int id = rs.getInt("id");
                    String datum = HelperUnixtime.unixtimeToDateDeShort(wert);
                    this.checkId.add(new MagicTableCheckBox(id));

                    // The checkbox just added sits at index rows only because manual bookings are
                    // added before any aggregate row; adding rows before this loop would break the
                    // lookup.
                    rolePanel.addComponentTool(this.checkId.get(rows))
                            .addText(datum)
                            .addText(HelperSql.getRowString(rs.getString("text")).trim())
                            .addCurrency(rs.getLong("hauptbuch"), true)
                            .nextRowHr();

                    rows++;
                    this.countManuelleBuchungen++;
                    // Manual bookings are summed from hauptbuch, while the aggregate rows below
                    // use the sparer, sparclub, lotto or strafgeld columns.
                    sum = sum + rs.getLong("hauptbuch");
                }
            }
        }
        catch (SQLException ex)
        {
            System.err.println(ex.getMessage());
        }

        //----------------------------------------------------------------------
        // Sammelbuchungen nur zeigen, wenn Filter leer ist
        //----------------------------------------------------------------------
        boolean showAll = this.inputSearch.getSearchString().length() == 0;

        // Sparclub
        if (showAll)
        {
            // Each aggregate query is a SUM without GROUP BY, so it returns exactly one row; when
            // no booking matches, SUM is NULL, getLong reads 0, and a zero row is still shown.
            String sql1 = "SELECT SUM(`sparclub`) AS `sum` "
                    + "FROM `buchungen` "
                    + "WHERE `typ` = 'L'";
            try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql1))
            {
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        rolePanel.addComponentTool(new CheckBoxNull())
                                .addText("Sammelbuchung")
                                .addText("Einnahmen bei den Leerungen für den Sparclub")
                                .addCurrency(rs.getLong("sum"), true)
                                .nextRowHr();
                        rows++;
                        sum = sum + rs.getLong("sum");
                    }
                }
            }
            catch (SQLException ex)
            {
                System.err.println(ex.getMessage());
            }
        }

        // Lotto
        if (showAll)
        {
            // The sparclub, lotto and strafgeld shares of emptying bookings (typ 'L') each become
            // their own positive row and are added to the total.
            String sql1 = "SELECT SUM(`lotto`) AS `sum` "
                    + "FROM `buchungen` "
                    + "WHERE `typ` = 'L'";
            try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql1))
            {
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        rolePanel.addComponentTool(new CheckBoxNull())
                                .addText("Sammelbuchung")
                                .addText("Einnahmen bei den Leerungen für das Lottospiel")
                                .addCurrency(rs.getLong("sum"), true)
                                .nextRowHr();
                        rows++;
                        sum = sum + rs.getLong("sum");
                    }
                }
            }
            catch (SQLException ex)
            {
                System.err.println(ex.getMessage());
            }
        }

        // strafgeld
        if (showAll)
        {
            String sql1 = "SELECT SUM(`strafgeld`) AS `sum` "
                    + "FROM `buchungen` "
                    + "WHERE `typ` = 'L'";
            try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql1))
            {
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        rolePanel.addComponentTool(new CheckBoxNull())
                                .addText("Sammelbuchung")
                                .addText("Einnahmen bei den Leerungen durch Strafgelder")
                                .addCurrency(rs.getLong("sum"), true)
                                .nextRowHr();
                        rows++;
                        sum = sum + rs.getLong("sum");
                    }
                }
            }
            catch (SQLException ex)
            {
                System.err.println(ex.getMessage());
            }
        }

        // Sonderbuchung Einlieferungen
        if (showAll)
        {
            // Only negative sparer values of special bookings count as income, and the sum is
            // negated for display: values -500, -300 and 200 give -800, which is shown and added
            // as 800.
            String sql1 = "SELECT SUM(case  when `sparer` < 0 then `sparer` else 0 end) AS `sum` "
                    + "FROM `buchungen` "
                    + "WHERE `typ` = 'S'";
            try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql1))
            {
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        rolePanel.addComponentTool(new CheckBoxNull())
                                .addText("Sammelbuchung")
                                .addText("Einnahmen von Mitglieder durch Sonderbuchungen")
                                .addCurrency(rs.getLong("sum") * -1, true)
                                .nextRowHr();
                        rows++;
                        sum = sum + (rs.getLong("sum") * -1);
                    }
                }
            }
            catch (SQLException ex)
            {
                System.err.println(ex.getMessage());
            }
        }

        // Lottobuchung
        if (showAll)
        {
            // Lotto payouts of typ 'T' are summed over negative values only and are shown and
            // added unchanged, so they lower the total.
            String sql1 = "SELECT SUM(case  when `lotto` < 0 then `lotto` else 0 end) AS `sum` "
                    + "FROM `buchungen` "
                    + "WHERE `typ` = 'T'";
            try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql1))
            {
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        rolePanel.addComponentTool(new CheckBoxNull())
                                .addText("Sammelbuchung")
                                .addText("Ausgaben durch Ausschüttung von internen Lottogewinnen")
                                .addCurrency(rs.getLong("sum"), true)
                                .nextRowHr();
                        rows++;
                        sum = sum + rs.getLong("sum");
                    }
                }
            }
            catch (SQLException ex)
            {
                System.err.println(ex.getMessage());
            }
        }

        // Sonderbuchung Auszahlungen
        if (showAll)
        {
            // Only positive sparer values count here, and they are negated: values -500, -300 and
            // 200 give 200, which is shown and added as -200.
            String sql1 = "SELECT SUM(case  when `sparer` > 0 then `sparer` else 0 end) AS `sum` "
                    + "FROM `buchungen` "
                    + "WHERE `typ` = 'S'";
            try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql1))
            {
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        rolePanel.addComponentTool(new CheckBoxNull())
                                .addText("Sammelbuchung")
                                .addText("Ausgaben an Mitglieder durch Sonderbuchungen")
                                .addCurrency(rs.getLong("sum") * -1, true)
                                .nextRowHr();
                        rows++;
                        sum = sum + (rs.getLong("sum") * -1);
                    }
                }
            }
            catch (SQLException ex)
            {
                System.err.println(ex.getMessage());
            }
        }

        // Summe der Buchungen (ueber alle Mitglieder)
        if (showAll)
        {
            // Sums sparer over every booking regardless of type; the value is also kept in
            // sumGuthabenSparer so the status bar can show the total without it.
            String sql1 = "SELECT SUM(`sparer`) AS `sum` "
                    + "FROM `buchungen`";
            try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql1))
            {
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        rolePanel.addComponentTool(new CheckBoxNull())
                                .addText("Sammelbuchung")
                                .addText("<i>...zuzüglich aktuelles Guthaben der Mitglieder</i>")
                                .addCurrency(rs.getLong("sum"), true)
                                .nextRowHr();
                        rows++;
                        sum = sum + rs.getLong("sum");
                        sumGuthabenSparer = rs.getLong("sum");
                    }
                }
            }
            catch (SQLException ex)
            {
                System.err.println(ex.getMessage());
            }
        }

        // Ausgabe komplett
        this.rolePanelContent.setContent(rolePanel);

        // Summe in der Statusbar anzeigen
        String textSumme = "Betrag: "
                + HelperCurrency.formatLongToCurrency(sum);
        // With sum 1500 and member balances of 400 the status bar shows 1500 followed by 1100
        // without member balances; with a filter set, only the first figure appears, covering the
        // manual bookings alone.
        if (showAll)
        {
            textSumme = textSumme
                    + " | (ohne Mitgliederguthaben: "
                    + HelperCurrency.formatLongToCurrency(sum - sumGuthabenSparer) + ")";
        }
        Beltarel.panelStatusbar.setSumText(textSumme);

        // Zaehler in der Statusbar aktualisieren
        Beltarel.panelStatusbar.setDataCount(rows);

        // Cursor zurücksetzen
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Opens the add dialog centred on this panel's root pane; the dialog's updateView runs before
     * setVisible, so it is filled before it appears.
     */
    private void addData()
    {
        ActivityGemeinschaftskasseAddDialog dialogSparclubkasseNew = new ActivityGemeinschaftskasseAddDialog();
        dialogSparclubkasseNew.updateView();
        dialogSparclubkasseNew.setLocationRelativeTo(this.getRootPane());
        dialogSparclubkasseNew.setVisible(true);
    }

    /**
     * Counts the selected checkboxes first. It shows an error when the last display had no manual
     * bookings or when none is selected, and only after confirmation deletes each selected booking
     * by its id.
     */
    private void deleteData()
    {
        int count = 0;
        for (MagicTableCheckBox checkBox : this.checkId)
        {
            if (checkBox.isSelected())
            {
                count++;
            }
        }
        // Gibt es löschbare und markierte Buchungen?
        if (this.countManuelleBuchungen == 0)
        {
            UiDialogAlert.showERROR("Es gibt hier keine Buchungen, die gelöscht werden können.", "Fehler");
        }
        else if (count == 0)
        {
            UiDialogAlert.showERROR("Bitte markieren Sie zuerst die Buchung(en), die Sie löschen möchten.", "Fehler");
        }
        else
        {

            // Sicherheitsfrage stellen
            boolean alert = UiDialogAlert.showCONFIRM("<p>Möchten Sie die markierten Buchungen wirklich löschen?</p>",
                    "Bitte bestätigen oder abbrechen...");
            // Declining the confirmation leaves the bookings and the display unchanged.
            if (alert)
            {
                // delete selected bookings
                for (MagicTableCheckBox checkBox : this.checkId)
                {
                    if (checkBox.isSelected())
                    {
                        // Each booking is deleted by a separate call, and the view is redisplayed
                        // once after the loop.
                        ScmDB.deleteTransaction(checkBox.getValueLong());
                    }
                }
                // update form view
                Beltarel.panelCard.setRole("SPARCLUBKASSE", false);
            }
        }

    }

    /**
     * Clears the filter text and restores its tooltip hint; the next updateView then includes the
     * aggregate rows again.
     */
    public void resetSearch()
    {
        this.inputSearch.doReset();
        this.inputSearch.setToolTipText("Bitte geben Sie hier einen Suchbegriff ein...");
    }

    /**
     * Copies the select-all state onto every manual booking checkbox; aggregate rows are
     * unaffected because their checkboxes are not in checkId.
     */
    private void setCheckAll()
    {
        boolean check = this.checkAll.isSelected();
        for (MagicTableCheckBox checkBox : this.checkId)
        {
            checkBox.setSelected(check);
        }
    }
}
