/*
 * Swing card for editing one emptying of the savings box. setLeerung stores the wert, a unix time
 * as unixtime2DateDe formats it. updateView loads the 'L' bookings with that wert into a grid with
 * editable Einwurf and Vorgespart fields. For each row, six parallel lists hold the booking id,
 * whether the member has a Lottozahl, the loaded values and the input fields. change compares the
 * inputs with the loaded values to lock the LEERUNGVIEW card. saveData recomputes the derived
 * amounts from DataSavingRules, writes each row, unlocks the card and reloads, so setLeerung and
 * then updateView must run before input can be saved.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.Beltarel;
import com.beltarel.app.content.PanelCard;
import com.beltarel.lib.db.DataSavingRules;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarButtonSave;
import com.beltarel.lib.ui.MagicToolbarLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Entry of one emptying: one row per 'L' booking with the given wert. Saving applies the saving
 * rules to every row.
 */
public class ActivityLeerungEdit extends JPanel {

    /**
     * Only the content below the toolbar is replaced on each updateView.
     */
    private final MagicContent rolePanelContent = new MagicContent();

    /**
     * Stays 0 until setLeerung is called; the toolbar exports read it at click time.
     */
    private long leerung = 0;

    /**
     * Parallel lists, one entry per listed booking row in the order of the grid. updateView clears
     * and fills them together.
     */
    private final ArrayList<Integer> ids = new ArrayList<>();
    private final ArrayList<Boolean> hasLottozahl = new ArrayList<>();
    /**
     * Snapshot of the stored values; change compares the inputs against it, and typing never
     * alters it.
     */
    private final ArrayList<Long> loadedEinwurf = new ArrayList<>();
    private final ArrayList<Integer> loadedVg = new ArrayList<>();
    /**
     * Input fields in grid order; saveData reads the current value of row i from index i.
     */
    private final ArrayList<MagicInputCurrency> inputsEinwurf = new ArrayList<>();
    private final ArrayList<MagicInputText> inputsVg = new ArrayList<>();

    public ActivityLeerungEdit() {
        // allocate
        setLayout(new BorderLayout());
        add(rolePanelContent, BorderLayout.CENTER);

        //  TOOLBAR
        MagicToolbarButtonSave buttonSave = new MagicToolbarButtonSave();
        // Saves every listed row, edited or not.
        buttonSave.regEvent(this::saveData);
        rolePanelContent.toolBar().add(buttonSave);

        // back; with unsaved input PanelCard asks first
        MagicToolbarButtonAdd buttonBack = new MagicToolbarButtonAdd("Zurück zur Übersicht");
        buttonBack.regEvent(() -> Beltarel.panelCard.setRole("LEERUNGEN"));
        rolePanelContent.toolBar().add(buttonBack);

        // xls
        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export"));
        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // The export reads the stored bookings, not the unsaved input in the fields.
        buttonXls.regEvent(() -> new ActivityLeerungEditExportXls(leerung));
        rolePanelContent.toolBar().add(buttonXls);

        // pdf
        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() -> new ActivityLeerungEditExportPdf("PDF", leerung));
        rolePanelContent.toolBar().add(buttonPdf);

        // print
        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> new ActivityLeerungEditExportPdf("Printer", leerung));
        rolePanelContent.toolBar().add(buttonPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());
    }

    /**
     * Only stores the wert; updateView must be called to show the emptying.
     */
    public void setLeerung(long wert) {
        leerung = wert;
    }

    /**
     * Rebuilds the grid from the stored rows, so unsaved input is discarded.
     */
    public void updateView() {
        // Sums of the stored values, not of the current inputs; they are shown in the status bar.
        int count = 0;
        long sumEinwurf = 0;
        long sumSparclub = 0;
        long sumLotto = 0;
        long sumStrafgeld = 0;
        long sumSparer = 0;

        // All six lists are cleared together, so index i again means the same grid row after the
        // reload.
        ids.clear();
        hasLottozahl.clear();
        loadedEinwurf.clear();
        loadedVg.clear();
        inputsEinwurf.clear();
        inputsVg.clear();

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        // The heading shows the wert of the emptying as a German date.
        rolePanel.addH1("Sparkastenleerung vom " + HelperUtils.unixtime2DateDe(leerung));

        try {
            // Same rows as ActivityLeerungEditExportPdf.
            String sql = "SELECT `buchungen`.`id` as `id`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`einwurf` as `einwurf`, `buchungen`.`sparclub` as `sparclub`, `buchungen`.`lotto` as `lotto`, `buchungen`.`strafgeld` as `strafgeld`, `buchungen`.`sparer` as `sparer`, `buchungen`.`vg` as `vg` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `typ`='L' AND `wert`=? ORDER BY `sparfach`";
            // Numeric sort; ORDER BY `sparfach` must stay the last part of the SQL.
            if (HelperSession.isSortAlphaNum()) { sql += " +0"; }
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            // Binds the stored wert, so only bookings of this one emptying are listed.
            ps.setLong(1, leerung);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // TH
                    if (rs.isFirst()) {
                        rolePanel
                                .addTh("Fach")
                                .addTh("Name")
                                .addTh("Einwurf")
                                .addTh("Vorgespart")
                                .addTh("Sparclub")
                                .addTh("Lotto")
                                .addTh("Strafgeld")
                                .addTh("Gespart")
                                .nextRow();
                    }

                    String sparfach = HelperSql.getRowString(rs.getString("sparfach")).trim();
                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();

                    // These four adds and the two input adds below run once per row in the same
                    // order, which keeps every list aligned by index.
                    ids.add(rs.getInt("id"));
                    // Taken before the lotto text gets its brackets, so only an empty Lottozahl
                    // counts as none.
                    hasLottozahl.add(lotto.length() > 0);
                    loadedEinwurf.add(rs.getLong("einwurf"));
                    loadedVg.add(rs.getInt("vg"));

                    // The lotto number is shown only when it is non-empty.
                    if (lotto.length() > 0) { lotto = " (" + lotto + ")"; }

                    MagicInputCurrency inputEinwurf = new MagicInputCurrency();
                    // The field starts with the stored Einwurf; no listener is attached yet.
                    inputEinwurf.setValue(rs.getLong("einwurf"));
                    inputsEinwurf.add(inputEinwurf);

                    MagicInputText inputVg = new MagicInputText();
                    inputVg.setPreferredSize(new Dimension(80, 32));
                    inputVg.getTextField().setHorizontalAlignment(JTextField.RIGHT);
                    // Vorgespart is shown as plain integer text, right-aligned like the amounts.
                    inputVg.setText(Integer.toString(rs.getInt("vg")));
                    inputsVg.add(inputVg);

                    // TD
                    rolePanel
                            .addText(sparfach)
                            .addText(vorname + " " + nachname + lotto)
                            .addComponentOnPanel(inputEinwurf)
                            .addComponentOnPanel(inputVg)
                            .addCurrency(rs.getLong("sparclub") * -1)
                            .addCurrency(rs.getLong("lotto") * -1)
                            .addCurrency(rs.getLong("strafgeld") * -1)
                            .addCurrency(rs.getLong("sparer"), true)
                            .nextRowHr();

                    // Sparclub, Lotto and Strafgeld are stored positive, and both the grid columns
                    // and the status bar show them negated as deductions: a stored sparclub of 100
                    // appears as -100.
                    sumEinwurf = sumEinwurf + rs.getLong("einwurf");
                    sumSparclub = sumSparclub + rs.getLong("sparclub");
                    sumLotto = sumLotto + rs.getLong("lotto");
                    sumStrafgeld = sumStrafgeld + rs.getLong("strafgeld");
                    sumSparer = sumSparer + rs.getLong("sparer");

                    count++;
                }

                // With no bookings for this wert, only the notice is shown and all lists stay
                // empty.
                if (count == 0) {
                    rolePanel.addText("In dieser Ansicht sind noch keine Buchungen vorhanden.").nextRow();
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }

        // The listeners are added after the values are set, so loading locks nothing.
        DocumentListener dl = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { change(); }
            @Override
            public void removeUpdate(DocumentEvent e) { change(); }
            @Override
            public void changedUpdate(DocumentEvent e) { change(); }
        };
        // One shared listener goes on both fields of each row, so any keystroke runs change.
        for (int i = 0; i < ids.size(); i++) {
            inputsEinwurf.get(i).getDocument().addDocumentListener(dl);
            inputsVg.get(i).addDocumentListener(dl);
        }

        // Swapping the content also drops the old fields along with their listeners.
        rolePanelContent.setContent(rolePanel);

        // sum bar
        Beltarel.panelStatusbar.setSumText(
                "Einwurf: " + HelperCurrency.formatLongToCurrency(sumEinwurf)
                + " | Sparclub: " + HelperCurrency.formatLongToCurrency(sumSparclub * -1)
                + " | Lotto: " + HelperCurrency.formatLongToCurrency(sumLotto * -1)
                + " | Strafgeld: " + HelperCurrency.formatLongToCurrency(sumStrafgeld * -1)
                + " | Gespart: " + HelperCurrency.formatLongToCurrency(sumSparer)
        );
        // The count is the number of booking rows, which is also the size of each list.
        Beltarel.panelStatusbar.setDataCount(count);
    }

    /**
     * Locks the card when an input differs from its stored value. Checked later on the event
     * queue, because re-formatting a field on focus loss empties it for a moment.
     */
    private void change() {
        // The whole check runs later on the Swing event queue, after the field has been
        // re-formatted.
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < ids.size(); i++) {
                // The first row that differs locks the card and ends the check. Within this class
                // only saveData unlocks it, so typing a value back to its old state leaves the
                // card locked.
                if (inputsEinwurf.get(i).getValue() != loadedEinwurf.get(i) || getVg(i) != loadedVg.get(i)) {
                    PanelCard.lockCard("LEERUNGVIEW");
                    return;
                }
            }
        });
    }

    /**
     * Vorgespart as entered, digits only; an empty field counts as 0.
     */
    private int getVg(int i) {
        // Every non-digit is removed: "1.5" reads as 15 and "-3" as 3. A digit string beyond the
        // int range makes parseInt throw NumberFormatException.
        String vg = inputsVg.get(i).getText().replaceAll("[^0-9]", "");
        return vg.length() == 0 ? 0 : Integer.parseInt(vg);
    }

    /**
     * Applies the saving rules to every row and writes it back. Sparclub, Lotto and Strafgeld are
     * stored as positive amounts and subtracted from the Einwurf.
     */
    private void saveData() {
        DataSavingRules sr = new DataSavingRules();
        // The rules are reloaded on each save, so changed settings take effect on the next save.
        sr.loadData();

        for (int i = 0; i < ids.size(); i++) {
            long einwurf = inputsEinwurf.get(i).getValue();
            int vg = getVg(i);
            // Any Vorgespart above 0 counts as saved in advance.
            boolean isVg = vg > 0;

            // Strafgeld is charged only when the Einwurf is below the minimum and nothing was
            // saved in advance. With a minimum of 500, an Einwurf of 300 and vg 0 it is charged;
            // with vg 2 it is not.
            long strafgeld = (einwurf < sr.getMindesteinwurf() && !isVg) ? sr.getStrafgeld() : 0;
            // Sparclub is charged when the Einwurf reaches its minimum, or when something was
            // saved in advance and the rules let Vorgespart count for it.
            long sparclub = (einwurf >= sr.getSparclubMin() || (isVg && sr.isSparclubVg())) ? sr.getSparclub() : 0;
            long lotto = 0;
            // Lotto is only paid for a Fach with a Lottozahl.
            if (hasLottozahl.get(i)) {
                // Same pattern as Sparclub, with the Lotto minimum and its Vorgespart flag.
                lotto = (einwurf >= sr.getLottoMin() || (isVg && sr.isLottoVg())) ? sr.getLotto() : 0;
            }
            // Example: an Einwurf of 1000 with sparclub 200, lotto 100 and strafgeld 0 gives
            // sparer 700. An Einwurf of 0 with a Strafgeld of 100 and nothing else gives -100.
            long sparer = einwurf - sparclub - lotto - strafgeld;

            try {
                // Each row is written on its own, so a failing row is only logged and the loop
                // goes on with the next one.
                PreparedStatement ps = ScmDB.getConnection().prepareStatement("UPDATE `buchungen` SET `einwurf`=?,`sparclub`=?,`lotto`=?,`strafgeld`=?,`sparer`=?,`vg`=? WHERE `id`=?");
                ps.setLong(1, einwurf);
                ps.setLong(2, sparclub);
                ps.setLong(3, lotto);
                ps.setLong(4, strafgeld);
                ps.setLong(5, sparer);
                ps.setInt(6, vg);
                // The booking id from the same index ties the computed values to their own row.
                ps.setInt(7, ids.get(i));
                ps.executeUpdate();
            } catch (SQLException ex) {
                System.err.println(ex.getMessage());
            }
        }

        // The card is unlocked and the save notice shown even if some rows failed.
        PanelCard.unlockCard();
        Beltarel.showNotificationSave();
        // Reloading refreshes the snapshot from the database, so later edits are compared with the
        // saved state.
        updateView();
    }
}
