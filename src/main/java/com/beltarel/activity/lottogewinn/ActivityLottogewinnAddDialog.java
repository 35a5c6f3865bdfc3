/*
 * Modal dialog that books one lottery win: a date, a member picked from a combo box and an amount.
 * Call updateView before showing the dialog. It resets the fields and loads the members into the
 * combo box and into the parallel id list sparerId. On "Buchen" the input is checked, one booking
 * row is inserted, and the main lottery view is reloaded before the dialog hides.
 */
package com.beltarel.activity.lottogewinn;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicInputComboBox;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicInputDate;
import com.beltarel.lib.ui.MagicPanelGrid;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JDialog;

public class ActivityLottogewinnAddDialog extends JDialog {

    private HelperImage pic = new HelperImage();
    /**
     * Member ids in the same order as the combo entries; the insert looks the id up by the combo's
     * selected index, so both are cleared and filled together.
     */
    private final ArrayList<Long> sparerId = new ArrayList<>();
    private final MagicPanelGrid panelGrid = new MagicPanelGrid();
    private final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
    private final MagicButton buttonOK = new MagicButton("Buchen", true);
    private final MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
    private final MagicInputDate textDatum = new MagicInputDate();
    private final MagicInputCurrency textBetrag = new MagicInputCurrency();
    private final MagicInputComboBox comboSparer = new MagicInputComboBox();

    ActivityLottogewinnAddDialog() {
        initUI();
    }

    /**
     * Benutzeroberfläche erstellen
     */
    private void initUI() {
        setTitle("Neuen Lottogewinn hinzufügen");
        setIconImage(pic.LOGO.getImage());
        setResizable(false);
        setLayout(new BorderLayout());
        setModal(true);
        add(buttonbar, BorderLayout.SOUTH);
        buttonbar.add(buttonAbbrechen);
        buttonAbbrechen.regEvent(() -> setVisible(false));
        buttonbar.add(buttonOK);
        // Checks run in order, amount first and then date; a row is inserted only when both pass.
        buttonOK.regEvent(() -> {
            long betrag = textBetrag.getValue();
            if (betrag <= 0) {
                UiDialogAlert.showERROR("<p>Betrag muss größer 0,00 sein.</p>", "Fehler");
            } else if (!textDatum.isDate()) {
                UiDialogAlert.showERROR("<p>Bitte ein gültiges Datum angeben.</p>", "Fehler");
            } else {
                // Sql
                try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`mitglied`,`sparer`,`lotto`,`typ`) VALUES (?,?,?,?,?)")) {
                    ps.setLong(1, textDatum.getUnixdate());
                    ps.setLong(2, sparerId.get(comboSparer.getSelectedIndex()));
                    ps.setLong(3, betrag);
                    // The win is stored twice. sparer holds the positive amount and lotto its
                    // negation, so a win of 5000 writes sparer 5000 and lotto -5000, lowering the
                    // fund sum by 5000.
                    ps.setLong(4, betrag * -1);
                    // Type T marks the row as a lottery win; the list view and both exports select
                    // on it.
                    ps.setString(5, "T");
                    ps.executeUpdate();
                } catch (SQLException ex) {
                    // An insert error is shown, and the dialog stays open with the entries.
                    System.err.println(ex.getMessage());
                    UiDialogAlert.showERROR("<p>Der Lottogewinn konnte nicht gespeichert werden: " + ex.getMessage() + "</p>", "Fehler");
                    return;
                }
                // Ansicht neu laden und als ungespeichert noch einmal extra makieren
                Beltarel.panelCard.setRole("LOTTO", false);
                // Reached only after a successful insert, so the dialog closes only when the
                // booking was stored.
                setVisible(false);
            }
        });
        // Die Items nebeneinander fein auflisten
        panelGrid.addLabel("Buchdatum:");
        panelGrid.addComponent(textDatum);
        panelGrid.nextRow();
        panelGrid.addLabel("Sparfach:");
        panelGrid.addComponent(comboSparer);
        panelGrid.nextRow();
        panelGrid.addLabel("Betrag:");
        panelGrid.addComponent(textBetrag);
        // Think "add" before "pack()" !
        add(panelGrid, BorderLayout.CENTER);
        pack();
        // Puts the initial focus on the booking button.
        buttonOK.requestFocus();
        setModal(true);
    }

    /**
     * Ansicht aktualisieren
     */
    public void updateView() {
        // Resets the form for a new entry: current time, amount 0 and a freshly loaded member
        // list.
        textDatum.setUnixdate(HelperUnixtime.NOW());
        sparerId.clear();
        textBetrag.setValue(0L);
        comboSparer.removeAllItems();
        try {
            String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
            if (HelperSession.isSortAlphaNum()) {
                // Appending " +0" makes the sort key the expression sparfach + 0, so slots such as
                // 2 and 10 are ordered as numbers rather than as text.
                sql += " +0";
            }
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            // Listing ps as a resource closes the statement together with the result set.
            try (ps; ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Long id = rs.getLong("id");
                    String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
                    String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    if (lotto.length() > 0) {
                        lotto = " (" + lotto + ")";
                    }
                    String name = vorname + " " + nachname + lotto;
                    sparerId.add(id);
                    // The html nobr wrapper keeps each combo entry on one line.
                    comboSparer.addItem("<html><nobr>" + sparfach + " - " + name + "</nobr></html>");
                }
            }
        } catch (SQLException ex) {
            // On an error the combo box and the id list keep only the members read so far, still
            // in step with each other.
            System.err.println(ex.getMessage());
        }
    }

}
