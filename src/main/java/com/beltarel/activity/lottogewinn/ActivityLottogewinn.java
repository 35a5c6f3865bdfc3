/*
 * Lists every lottery win (bookings of type T) with the member it belongs to, and lets the user
 * add, delete and export them. The constructor only builds the toolbar. The table itself appears
 * on each call to updateView, which rebuilds the grid and refills the per-row checkbox list.
 * deleteData and setCheckAll work on whatever boxes the last updateView left in that list. After
 * an add or delete, the view is reloaded through Beltarel.panelCard.setRole("LOTTO", false)
 * instead of being patched in place.
 */
package com.beltarel.activity.lottogewinn;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ActivityLottogewinn extends JPanel {

    private final MagicContent rolePanelContent = new MagicContent();
    /**
     * One checkbox per listed booking, in display order. updateView refills it, and deleteData and
     * setCheckAll read what the last refresh left there.
     */
    private final ArrayList<MagicTableCheckBox> checkId = new ArrayList<>();
    /**
     * Header checkbox that ticks or unticks every row box through setCheckAll; updateView unticks
     * it on each refresh so it never stays ticked over a fresh list.
     */
    private final MagicTableCheckBox checkAll = new MagicTableCheckBox(0);

    public ActivityLottogewinn() {
        setLayout(new BorderLayout());

        add(rolePanelContent, BorderLayout.CENTER);

        MagicToolbarButtonAdd buttonAdd = new MagicToolbarButtonAdd("Lottogewinn hinzufügen");
        buttonAdd.regEvent(this::addData);
        rolePanelContent.toolBar().add(buttonAdd);

        MagicToolbarButtonDelete buttonDelete = new MagicToolbarButtonDelete();
        buttonDelete.regEvent(this::deleteData);
        rolePanelContent.toolBar().add(buttonDelete);

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export"));

        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // Each export does its whole job in its constructor, so creating the object is the action;
        // PDF and print differ only in the destination string handed on.
        buttonXls.regEvent(ActivityLottogewinnExportXls::new);
        rolePanelContent.toolBar().add(buttonXls);

        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() -> new ActivityLottogewinnExportPdf("PDF"));
        rolePanelContent.toolBar().add(buttonPdf);

        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> new ActivityLottogewinnExportPdf("Printer"));
        rolePanelContent.toolBar().add(buttonPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());

        checkAll.addActionListener(actionEvent -> setCheckAll());
    }

    /**
     * Builds a new grid on every call and replaces the old content, then writes the summed
     * winnings, the fund balance and the row count to the status bar.
     */
    public void updateView() {
        int count = 0;
        long sum = 0;
        // Old boxes are dropped first so that list position and row number line up again;
        // checkId.get(count) below depends on that.
        checkId.removeAll(checkId);
        checkAll.setSelected(false);
        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        rolePanel.addH1("Lottogewinne");
        // Daten einlesen
        String sql = "SELECT `buchungen`.`id` as `id`, "
                + "`buchungen`.`mitglied` AS `mitglied`, "
                + "`mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, "
                + "`mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, "
                + "`mitglieder`.`lottozahl` as `lottozahl`, "
                + "`buchungen`.`sparer` as `sparer`, "
                + "`buchungen`.`wert` as `wert` "
                + "FROM `buchungen` "
                + "LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
                + "WHERE `typ` = 'T' "
                + "ORDER BY `wert` DESC, `id` DESC ";
        // Only type T rows are winnings. The left join keeps a booking even when no member row
        // matches. Rows come newest date first, ties by the higher id.
        try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql)) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    long wert = rs.getLong("wert");
                    int id = rs.getInt("id");
                    // wert holds a unix time, shown here as a short date.
                    String datum = HelperUnixtime.unixtimeToDateDeShort(wert);
                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    // A non-empty lottery number is appended in parentheses, so lottozahl 7 turns
                    // "vorname nachname" into "vorname nachname (7)".
                    if (lotto.length() > 0) {
                        lotto = " (" + lotto + ")";
                    }
                    String name = vorname + " " + nachname + lotto;
                    // The header row is written only with the first result, so an empty result
                    // shows the notice below instead of a bare header.
                    if (rs.isFirst()) {
                        rolePanel
                                .addThCheckBoxAll(checkAll)
                                .addTh("Wert")
                                .addTh("Fach")
                                .addTh("Name")
                                .addTh("Gewinn")
                                .nextRow();
                    }
                    // count equals the list size before this add, so get(count) returns the box
                    // just created.
                    checkId.add(new MagicTableCheckBox(id));
                    rolePanel
                            .addComponentTool(checkId.get(count))
                            .addText(datum)
                            .addTextBold(rs.getString("sparfach"))
                            .addText(name)
                            .addCurrency(rs.getLong("sparer"))
                            .nextRowHr();
                    count++;
                    // sparer holds the winning amount as a positive value, so sum is the total
                    // paid out in the rows listed.
                    sum += rs.getLong("sparer");
                }
                // keine Daten vorhanden!
                if (count == 0) {
                    rolePanel
                            .addText("In dieser Ansicht sind noch keine Buchungen vorhanden.")
                            .nextRow();
                }
            }
        } catch (SQLException ex) {
            // On a database error the rows read so far stay in the grid, and count and sum cover
            // only those.
            System.err.println(ex.getMessage());
        }
        // Buffer ausgeben
        rolePanelContent.setContent(rolePanel);
        // The fund balance is computed over all bookings by ActivityLottogewinnClass, not from the
        // rows listed here.
        Beltarel.panelStatusbar.setSumText("Gewinn: "
                + HelperCurrency.formatLongToCurrency(sum)
                + " | (rechnerischer) Stand der Lottokasse: "
                + HelperCurrency.formatLongToCurrency(ActivityLottogewinnClass.getStandLottokasse()));
        Beltarel.panelStatusbar.setDataCount(count);
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void addData() {
        // The dialog's insert takes the member id by the combo's selected index, so at least one
        // member must exist before it is opened.
        if (DataMembers.getMemberCount() == 0) {
            UiDialogAlert.showERROR(""
                    + "<p>Es muss in der Sparfachbelegung mindestens ein Mitglied angelegt sein, bevor Sie einen Lottogewinn erfassen können.</p>",
                    "Sparfachbelegung fehlt...");
        } else {
            ActivityLottogewinnAddDialog dialogLottogewinnNew = new ActivityLottogewinnAddDialog();
            // The member list and fields are filled before showing; setVisible(true) on the modal
            // dialog blocks until the dialog is hidden again.
            dialogLottogewinnNew.updateView();
            dialogLottogewinnNew.setLocationRelativeTo(this.getRootPane());
            dialogLottogewinnNew.setVisible(true);
        }
    }

    private void deleteData() {
        // Check, ob eins ausgewählt wurde...
        int count = 0;
        // Counts the ticked boxes first so that an empty selection gets an error rather than a
        // pointless confirmation.
        for (MagicTableCheckBox checkBox : checkId) {
            if (checkBox.isSelected()) {
                count++;
            }
        }
        if (count == 0) {
            UiDialogAlert.showERROR("Bitte markieren Sie zuerst die Buchung(en), die Sie löschen möchten.", "Fehler");
        } else {
            // Sicherheitsabfrage anzeigen
            boolean alert = UiDialogAlert.showCONFIRM("<p>Möchten Sie die markierten Buchungen wirklich löschen?</p>", "Bitte bestätigen oder abbrechen...");
            if (alert) {
                for (MagicTableCheckBox checkBox : checkId) {
                    if (checkBox.isSelected()) {
                        // Each box carries the booking id it was created with in updateView.
                        ScmDB.deleteTransaction(checkBox.getValueLong());
                    }
                }
                // Ansicht neu laden und als ungespeichert noch einmal extra makieren
                Beltarel.panelCard.setRole("LOTTO", false);
            }
        }
    }

    /**
     * Copies the header box's state onto every row box of the current list.
     */
    private void setCheckAll() {
        boolean check = checkAll.isSelected();
        for (MagicTableCheckBox checkBox : checkId) {
            checkBox.setSelected(check);
        }
    }
}
