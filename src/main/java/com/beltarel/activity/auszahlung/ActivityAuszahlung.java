/*
 * Shows all payout bookings of type A in a checkbox table. Its toolbar can add, delete, export to
 * Excel or PDF, print, and switch the card panel to DENOMINATIONS. updateView rebuilds the whole
 * table from the database each time. It also refills checkId with one checkbox per row in display
 * order and updates the status bar with the row count and summed amount. deleteData and
 * setCheckAll act only on the checkboxes from the latest updateView, so the view has to be built
 * before selecting or deleting means anything. A delete removes each selected booking by id and
 * then hands the AUSZAHLUNGEN role to the card panel.
 */
package com.beltarel.activity.auszahlung;

import com.beltarel.Beltarel;
import com.beltarel.i18n;
import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicTableCheckBox;
import com.beltarel.lib.ui.MagicToolbarButton;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;
import com.beltarel.lib.ui.MagicToolbarButtonDelete;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ActivityAuszahlung extends JPanel {

    /**
     * Content area whose toolbar holds the buttons and whose body is replaced with a fresh grid on
     * every updateView.
     */
    private final MagicContent rolePanelContent = new MagicContent();

    /**
     * One checkbox per displayed row, in row order, each carrying its booking id; rebuilt by
     * updateView and read by deleteData and setCheckAll.
     */
    private final ArrayList<MagicTableCheckBox> checkId = new ArrayList<>();
    /**
     * Header checkbox that copies its state to every row checkbox; each refresh resets it to
     * unticked.
     */
    private final MagicTableCheckBox            checkAll = new MagicTableCheckBox(0);

    public ActivityAuszahlung() {

        this.setLayout(new BorderLayout());

        this.add(rolePanelContent, BorderLayout.CENTER);

        MagicToolbarButtonAdd buttonAdd = new MagicToolbarButtonAdd(i18n.getKey("activity.auszahlung.toolbar.button.add"));
        buttonAdd.regEvent(this::addData);
        rolePanelContent.toolBar().add(buttonAdd);

        MagicToolbarButtonDelete buttonDelete = new MagicToolbarButtonDelete();
        buttonDelete.regEvent(this::deleteData);
        rolePanelContent.toolBar().add(buttonDelete);

        rolePanelContent.toolBar().add(new MagicToolbarLabel(i18n.getKey("toolbar.label.export")));

        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // Each export button constructs a new export object; the PDF class is given either "PDF"
        // or "Printer" as its target.
        buttonXls.regEvent(ActivityAuszahlungExportXls::new);
        rolePanelContent.toolBar().add(buttonXls);

        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() -> new ActivityAuszahlungExportPdf("PDF"));
        rolePanelContent.toolBar().add(buttonPdf);

        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> new ActivityAuszahlungExportPdf("Printer"));
        rolePanelContent.toolBar().add(buttonPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());

        MagicToolbarButton buttonReceipt = new MagicToolbarButton(i18n.getKey("activity.auszahlung.toolbar.button.quittung"));
        buttonReceipt.regEvent(() -> Beltarel.panelCard.setRole("DENOMINATIONS", true));
        rolePanelContent.toolBar().add(buttonReceipt);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());

        checkAll.addActionListener(actionEvent -> setCheckAll());

    }

    private void addData() {

        // A payout needs at least one member to pick from, so with no members an error is shown
        // instead of the add dialog.
        if (DataMembers.getMemberCount() == 0)
            UiDialogAlert.showERROR(
                    "<p>" +
                            i18n.getKey("dialog.sparfachbelegung_fehlt.title") +
                            "</p>",
                    i18n.getKey("dialog.sparfachbelegung_fehlt.title")
            );
        else new ActivityAuszahlungAddDialog();

    }

    /**
     * Rebuilds the table from scratch: clears the checkbox list, queries all type A bookings
     * joined to their member and adds one row per booking. It then installs the grid and updates
     * the status bar, and it does this even when the query failed.
     */
    public void updateView() {
        int  count = 0;
        long sum = 0L;

        // Calling removeAll with the list itself empties it, so checkboxes from the previous view
        // cannot feed ids into a later delete.
        checkId.removeAll(checkId);
        checkAll.setSelected(false);

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();

        rolePanel.addH1(i18n.getKey("activity.auszahlung.title"));

        // The LEFT JOIN keeps bookings whose member row is missing, and their member columns come
        // back null. Rows are ordered by booking date with the newest first, then by compartment.
        String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`sparer` as `sparer`, `buchungen`.`wert` as `wert` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `typ` = 'A' ORDER BY `wert` DESC, `sparfach`";
        // Appending " +0" turns the last ORDER BY term into `sparfach` +0, so SQLite compares
        // compartments as numbers: "2" sorts before "10" instead of after it.
        if (HelperSession.isSortAlphaNum()) sql += " +0";

        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    long wert = rs.getLong("wert");
                    long id   = rs.getLong("id");

                    String datum    = HelperUnixtime.unixtimeToDateDeShort(wert);
                    String vorname  = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto    = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    // A lottery number, when present, is appended in brackets, giving "first last
                    // (7)"; an empty one adds nothing.
                    if (lotto.length() > 0) lotto = " (" + lotto + ")";

                    String name = vorname + " " + nachname + lotto;

                    // The header row is added only when the first data row is reached, so an empty
                    // result shows no header, just the no-bookings text.
                    if (rs.isFirst())
                    rolePanel.addThCheckBoxAll(checkAll)
                             .addTh(i18n.getKey("activity.auszahlung.th.wert"))
                             .addTh(i18n.getKey("activity.auszahlung.th.fach"))
                             .addTh(i18n.getKey("activity.auszahlung.th.name"))
                             .addTh(i18n.getKey("activity.auszahlung.th.auszahlung"))
                             .nextRow();

                    checkId.add(new MagicTableCheckBox(id));

                    // count equals the index of the checkbox just added, so get(count) returns
                    // that checkbox.
                    rolePanel.addComponent(checkId.get(count))
                             .addText(datum)
                             .addTextBold(rs.getString("sparfach"))
                             .addText(name)
                             .addCurrency(rs.getLong("sparer"))
                             .nextRowHr();

                    count++;
                    // Sums the stored amounts. The add dialog writes payouts with a negated
                    // amount, so such rows lower the total: two payouts of 500 and 300 give -800.
                    sum += rs.getLong("sparer");
                }
                if (count == 0) rolePanel.addText(i18n.getKey("text.keine_buchungen")).nextRow();
            }
        } catch (SQLException ex) {
            // On a query error the message is only printed; rows already added stay, and the view
            // is still installed below.
            System.err.println(ex.getMessage());
        }

        rolePanelContent.setContent(rolePanel);

        Beltarel.panelStatusbar.setSumText("Auszahlung: " + HelperCurrency.formatLongToCurrency(sum));
        Beltarel.panelStatusbar.setDataCount(count);
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Counts the ticked rows first, so an empty selection shows an error without asking for
     * confirmation.
     */
    private void deleteData() {
        int count = 0;

        for (MagicTableCheckBox checkBox : checkId) if (checkBox.isSelected()) count++;
        if (count == 0) {
            UiDialogAlert.showERROR(
                    "Bitte markieren Sie zuerst die Buchung(en), die Sie löschen möchten.",
                    "Fehler"
            );
        } else {

            boolean alert = UiDialogAlert.showCONFIRM(
                    "<p>Möchten Sie die markierten Buchungen wirklich löschen?</p>",
                    "Bitte bestätigen oder abbrechen..."
            );

            if (alert) {
                for (MagicTableCheckBox checkBox : checkId) {
                    if (checkBox.isSelected()) {
                        // Bookings are deleted one at a time, using the id stored in each selected
                        // checkbox.
                        ScmDB.deleteTransaction(checkBox.getValueLong());
                    }
                }
                // No direct refresh happens here; once all deletes are done, the AUSZAHLUNGEN role
                // is handed to the card panel.
                Beltarel.panelCard.setRole("AUSZAHLUNGEN", false);
            }
        }
    }

    /**
     * Copies the header checkbox state to every row checkbox of the current view.
     */
    private void setCheckAll() {
        boolean check = checkAll.isSelected();
        for (MagicTableCheckBox checkBox : checkId) checkBox.setSelected(check);
    }

}
