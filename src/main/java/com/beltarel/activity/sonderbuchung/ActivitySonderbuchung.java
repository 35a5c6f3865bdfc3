/*
 * Shows special bookings, the `buchungen` rows with typ "S", as a table with a checkbox per row
 * and a toolbar. The toolbar can add, delete, export, print and filter. updateView runs the
 * filtered query, rebuilds the grid, refills checkId so that each row has a checkbox holding its
 * booking id, and totals the sparer column for the status bar. deleteData and setCheckAll work
 * only on the checkboxes from the last updateView. After a delete or a filter entry, the handlers
 * call Beltarel.panelCard.setRole("SONDERBUCHUNGEN", false) rather than rebuilding the grid
 * themselves.
 */
package com.beltarel.activity.sonderbuchung;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.DataMembers;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Liste der Sonderbuchungen in tabellarischer Form
 */
public class ActivitySonderbuchung extends JPanel {

    /**
     * Content der Klasse
     */
    private final MagicContent rolePanelContent = new MagicContent();

    /**
     * Filter Textfeld
     */
    private final MagicInputTextFilter inputFilter = new MagicInputTextFilter();

    /**
     * Checkboxuen zum Auswählen der zu löschenden Datensatze
     */
    private final ArrayList<MagicTableCheckBox> checkId = new ArrayList<>();

    /**
     * Checkbox um alle Datensätze auszuwählen
     */
    private final MagicTableCheckBox checkAll = new MagicTableCheckBox(0);

    /**
     * Total of the sparer column over the rows of the last updateView, reset at its start. The
     * status bar shows it, and its negation as the common-fund total.
     */
    long sum = 0;

    /**
     * Konstruktor
     */
    public ActivitySonderbuchung() {
        super();
        setLayout(new BorderLayout());

        add(rolePanelContent,BorderLayout.CENTER);

        /* Toolbar Button "Hinzufügen" */
        MagicToolbarButtonAdd buttonAdd = new MagicToolbarButtonAdd("Sonderbuchung hinzufügen");
        // Adding is delegated to a modal dialog built by addData.
        buttonAdd.regEvent(() -> addData());
        rolePanelContent.toolBar().add(buttonAdd);

        /* Toolbar Button "Löschen" */
        MagicToolbarButtonDelete buttonDelete = new MagicToolbarButtonDelete();
        buttonDelete.regEvent(this::deleteData);
        rolePanelContent.toolBar().add(buttonDelete);

        /* Toolbar Beschriftung "Export" */
        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export"));

        /* Toolbar Button "XLS" */
        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // Each export receives the current filter text, the same text updateView puts into its
        // LIKE pattern.
        buttonXls.regEvent(() -> new ActivitySonderbuchungExportXls(inputFilter.getSearchString()));
        rolePanelContent.toolBar().add(buttonXls);

        /* Toolbar Button "PDF" */
        MagicToolbarButtonPdf buttonPdf =  new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() -> new ActivitySonderbuchungExportPdf("PDF",inputFilter.getSearchString()));
        rolePanelContent.toolBar().add(buttonPdf);

        /* Toolbar Button "Drucken" */
        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> new ActivitySonderbuchungExportPdf("Printer",inputFilter.getSearchString()));
        rolePanelContent.toolBar().add(buttonPrint);

        /* Toolbar Beschriftung "Filter" und Filterfeld */
        rolePanelContent.toolBar().add(new MagicToolbarLabel("Filter"));

        // The filter field's action event requests the role again instead of calling updateView
        // directly.
        inputFilter.addActionListener(e -> Beltarel.panelCard.setRole("SONDERBUCHUNGEN",false));
        rolePanelContent.toolBar().add(inputFilter);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());

        /* Checkbox zum Auswählen ALLER Zeilen */
        checkAll.addActionListener(actionEvent -> setCheckAll());

    }

    /**
     * Dialog für eine neue Sonderbuchung öffnen
     */
    private void addData(){
        // A booking needs a member to book against, so the dialog is refused while the member
        // count is 0.
        if(DataMembers.getMemberCount()==0){
            UiDialogAlert.showERROR("<p>Es muss in der Sparfachbelegung mindestens ein Mitglied angelegt sein, bevor Sie eine Sonderbuchung erfassen können.</p>","Sparfachbelegung fehlt...");
        } else {
            // The dialog is modal and shows itself in its constructor, so no reference needs to be
            // kept.
            new ActivitySonderbuchungAddDialog();
        }
    }

    /**
     * Liste der Sonderbuchungen neu aufbauen
     */
    public void updateView() {

        // count numbers the rows added so far and is also the index of the current row's checkbox
        // in checkId.
        int count = 0;
        sum = 0;

        // Removing the list from itself empties it, so no checkbox from an earlier build stays
        // selectable for deleteData.
        checkId.removeAll(checkId);
        checkAll.setSelected(false);

        final MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();

        rolePanel.addH1("Sonderbuchungen");

        try {
            // The LEFT JOIN keeps bookings whose member row is missing. Rows are ordered by
            // `wert`, a unix time, newest first, then by id descending.
            String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`sparer` as `sparer`, `buchungen`.`text` as `text`, `buchungen`.`wert` as `wert` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `typ`=? AND `text` LIKE ? ORDER BY `wert` DESC,`id` DESC ";
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            ps.setString(1,"S");
            // The filter matches anywhere in `text`: "Weih" becomes the pattern "%Weih%", and an
            // empty filter gives "%%", which matches every non-null text.
            ps.setString(2,"%" + inputFilter.getSearchString() + "%");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    long wert = rs.getLong("wert");
                    int id = rs.getInt("id");

                    String datum = HelperUnixtime.unixtimeToDateDeShort(wert);
                    String vorname  = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();

                    String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    // A lottery number is appended in parentheses, so "7" becomes " (7)" after the
                    // name. An empty one adds nothing.
                    if(lotto.length()>0){
                        lotto = " (" + lotto + ")";
                    }

                    String name = vorname + " " + nachname + lotto;

                    // The header row is added only with the first result, so an empty result shows
                    // the message below without headers.
                    if (rs.isFirst()) {
                        rolePanel
                                .addThCheckBoxAll(checkAll)
                                .addTh("Wert")
                                .addTh("Fach")
                                .addTh("Name")
                                .addTh("Verwendungszweck")
                                .addTh("Sparer")
                                .addTh("Gemeinschaftskasse")
                                .nextRow();
                    }
                    // Each checkbox carries its booking id, which deleteData later passes to
                    // ScmDB.deleteTransaction.
                    checkId.add(new MagicTableCheckBox(id));
                    // The common-fund column is the negated sparer value: a sparer value of -1000
                    // shows 1000 there.
                    rolePanel
                            .addComponentTool(checkId.get(count))
                            .addText(datum)
                            .addTextBold(rs.getString("sparfach"))
                            .addText(name)
                            .addText(HelperSql.getRowString(rs.getString("text")).trim())
                            .addCurrency(rs.getLong("sparer"))
                            .addCurrency(rs.getLong("sparer")*-1)
                            .nextRowHr();
                    count++;
                    sum += rs.getLong("sparer");
                }
                /* Wenn keine Buchung vorhanden ist... */
                if (count == 0) {
                    rolePanel.addText("In dieser Ansicht sind noch keine Buchungen vorhanden.").nextRow();
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }

        // The whole grid is replaced instead of updated.
        rolePanelContent.setContent(rolePanel);

        /* Statusanzeige anpassen */
        Beltarel.panelStatusbar.setSumText(
                "Sparer: " + HelperCurrency.formatLongToCurrency(sum)
                +" | Gemeinschaftskasse: " + HelperCurrency.formatLongToCurrency(sum*-1)
        );
        Beltarel.panelStatusbar.setDataCount(count);
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Filter auf Standardwerte zurücksetzen
     */
    public void resetSearch(){
        inputFilter.doReset();
        inputFilter.setToolTipText("Bitte geben Sie den Begriff ein, nach dem die Buchungen gefiltert werden sollen.");
    }

    /**
     * Counts the selected rows first, so the confirmation is only asked when something is marked.
     */
    private void deleteData(){
        int count = 0;
        for (MagicTableCheckBox checkBox: checkId) {
            if(checkBox.isSelected()){
                count++;
            }
        }
        if(count==0) {
            UiDialogAlert.showERROR("Bitte markieren Sie zuerst die Buchung(en), die Sie löschen möchten.", "Fehler");
        } else {
            boolean alert = UiDialogAlert.showCONFIRM("<p>Möchten Sie die markierten Buchungen wirklich löschen?</p>", "Bitte bestätigen oder abbrechen...");
            if (alert) {
                for (MagicTableCheckBox checkBox: checkId) {
                    if(checkBox.isSelected()){
                        // Each selected booking is deleted by its own call, one after another, and
                        // then the list is requested again.
                        ScmDB.deleteTransaction(checkBox.getValueLong());
                    }
                }
                Beltarel.panelCard.setRole("SONDERBUCHUNGEN",false);
            }
        }
    }

    /**
     * Event-Handler für das checkAll Objekt
     */
    private void setCheckAll(){
        // Sets every row checkbox to the header checkbox's state. Rows added by a later updateView
        // start unselected, because updateView also clears the header box.
        boolean check = checkAll.isSelected();
        for (MagicTableCheckBox checkBox: checkId) {
            checkBox.setSelected(check);
        }
    }

} /* class */
