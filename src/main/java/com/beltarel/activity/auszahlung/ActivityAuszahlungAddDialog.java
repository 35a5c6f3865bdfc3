/*
 * Modal dialog that books payouts, either one amount for one member or, with a bulk checkbox
 * ticked, bookings for every member. The constructor loads every member's balance into balance and
 * fills comboSparer, keeping sparerId in the same order so that a selected index maps to a member
 * id. It then prefills the amount with the selected member's positive balance and shows itself.
 * addData validates and inserts on a background thread, then hides the dialog and hands the
 * AUSZAHLUNGEN role to the card panel. changeSelected locks the single-member fields while a bulk
 * option is ticked.
 */
package com.beltarel.activity.auszahlung;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.DataBalance;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicInputCheckBox;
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
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

class ActivityAuszahlungAddDialog extends JDialog {

    private final MagicPanelGrid panelGrid = new MagicPanelGrid();

    private final MagicButton buttonOK     = new MagicButton("Buchen", true);
    private final MagicButton buttonCancel = new MagicButton("Abbrechen");

    private final MagicInputDate         textDatum  = new MagicInputDate();
    private final MagicInputCurrency     textBetrag = new MagicInputCurrency();
    private final MagicInputComboBox     comboSparer = new MagicInputComboBox();

    private final JProgressBar progress = new JProgressBar(10, 100);
    /**
     * When ticked, every member with a positive balance gets a payout of that whole balance.
     */
    private final MagicInputCheckBox checkAll = new MagicInputCheckBox("alle Sparfächer mit Guthaben als Auszahlung");
    /**
     * When ticked, every member with a negative balance gets a type S correction booking that
     * brings the balance back to zero.
     */
    private final MagicInputCheckBox checkNegative = new MagicInputCheckBox("alle Sparfächer mit negativem Guthaben als " + "Korrekturbuchung unter Sonderbuchungen");

    /**
     * Maps member id to current balance and is replaced in the constructor by
     * DataBalance.getBalanceAll(); an id without an entry counts as zero when booking.
     */
    HashMap<Integer, Long> balance = new HashMap<>();
    /**
     * Member ids in combo order: index i of comboSparer belongs to sparerId.get(i).
     */
    private  ArrayList<Integer> sparerId     = new ArrayList<>();

    ActivityAuszahlungAddDialog() {

        super();

        this.setTitle("Neue Auszahlung hinzufügen");

        HelperImage pic = new HelperImage();
        this.setIconImage(pic.LOGO.getImage());

        this.setResizable(false);
        this.setLayout(new BorderLayout());
        this.setModal(true);

        MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
        this.add(buttonbar, BorderLayout.SOUTH);

        buttonbar.add(buttonCancel);
        buttonCancel.regEvent(() -> this.setVisible(false));

        buttonbar.add(buttonOK);
        buttonOK.regEvent(this::addData);

        this.add(progress, BorderLayout.NORTH);
        progress.setVisible(false);

        // The listener is registered before the combo is filled, and each id is added to sparerId
        // before its item, so any selection event raised while filling can already be resolved.
        comboSparer.addItemListener(e -> calculateGuthaben());

        balance = DataBalance.getBalanceAll();

        try {
            String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
            // As in the payout list, " +0" makes the compartment order numeric.
            if (HelperSession.isSortAlphaNum()) sql += " +0";
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Integer id      = rs.getInt("id");
                    String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
                    String vorname  = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto    = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    if (lotto.length() > 0) lotto = " (" + lotto + ")";

                    String name = vorname + " " + nachname + lotto;
                    String credit = HelperCurrency.formatLongToCurrency(balance.get(id));

                    sparerId.add(id);
                    // Each entry shows the compartment, the name and the current balance in square
                    // brackets.
                    comboSparer.addItem("<html>" + sparfach + " - " + name + " [" + credit + "]</html>");
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }

        calculateGuthaben();

        checkAll.addActionListener(e -> changeSelected());
        checkNegative.addActionListener(e -> changeSelected());

        textDatum.FUTURE_OFFSET = 10;

        panelGrid.addLabel("Buche ...").addComponent(checkAll).nextRow()
                 .addLabel("Buche ...").addComponent(checkNegative).nextRow()
                 .addLabel("").nextRow()
                 .addLabel("Sparfach").addComponent(comboSparer).nextRow()
                 .addLabel("Buchdatum:").addComponent(textDatum).nextRow()
                 .addLabel("Betrag:").addComponent(textBetrag);

        this.add(panelGrid, BorderLayout.CENTER);

        buttonOK.requestFocus();

        this.pack();
        // Refills the amount after layout; calculateGuthaben only reads the current selection and
        // balance, so a repeat call yields the same value unless the selection changed.
        calculateGuthaben();
        this.setLocationRelativeTo(Beltarel.getMainRootPane());
        // Because the dialog is modal, setVisible(true) blocks the constructor until the dialog is
        // hidden, so new ActivityAuszahlungAddDialog() returns only after a booking or a cancel.
        this.setVisible(true);

    }

    private void addData() {
        // Bookings run on a separate thread so the dialog can keep updating the progress bar
        // during a bulk run. OK stays disabled while it runs, so a second click books nothing.
        buttonOK.setEnabled(false);
        Thread t = new Thread(() -> {
            // The combo and amount fields are used only when neither bulk option is ticked.
            if (!checkAll.isSelected() && !checkNegative.isSelected()) {
                long credit = textBetrag.getValue();
                int id = sparerId.get(comboSparer.getSelectedIndex());

                // A member without a balance entry counts as zero, so any positive amount is
                // rejected for them.
                Long maxCredit = balance.get(id) == null ? 0 : balance.get(id);

                // The amount must not exceed the balance: with a balance of 5000, an amount of
                // 6000 is rejected and OK is enabled again, while 5000 is accepted. This check
                // runs before the zero check.
                if (credit > maxCredit) {
                    UiDialogAlert.showERROR("<p>Der Auszahlbetrag ist größer als das Guthaben auf dem Mitgliedskonto.</p>", "Fehler");
                    buttonOK.setEnabled(true);
                    return;
                }
                if (credit == 0) {
                    UiDialogAlert.showERROR("<p>Ein Betrag von 0.00 kann nicht Ausgezahlt werden.</p>", "Fehler");
                    buttonOK.setEnabled(true);
                    return;
                }
                // A negative amount passes both checks but skips this block, so nothing is booked
                // and the dialog stays open.
                if (credit > 0) {
                    try {
                        PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`mitglied`,`sparer`,`hauptbuch`,`typ`) VALUES (?,?,?,?,?)");
                        ps.setLong(1, textDatum.getUnixdate());
                        ps.setInt(2, id);
                        // Payouts are stored negated in both sparer and hauptbuch: an entered 5000
                        // becomes -5000 in each.
                        ps.setLong(3, credit * -1);
                        ps.setLong(4, credit * -1);
                        ps.setString(5, "A");
                        ps.executeUpdate();

                        this.setVisible(false);
                        Beltarel.panelCard.setRole("AUSZAHLUNGEN", true);
                    } catch (SQLException ex) {
                        System.err.println(ex.getMessage());
                        // On failure the dialog stays open and OK is enabled again below, so the
                        // user can try again.
                        UiDialogAlert.showERROR("<p>Die Auszahlung konnte nicht gespeichert werden: " + ex.getMessage() + "</p>", "Fehler");
                    }
                }
                buttonOK.setEnabled(true);
            } else {
                // Bulk mode swaps the form for the progress bar and disables both buttons; they
                // are never enabled again because the dialog closes when the loop ends.
                panelGrid.setVisible(false);
                progress.setVisible(true);
                buttonOK.setEnabled(false);
                buttonCancel.setEnabled(false);

                // One progress step per member, whether or not a booking is made for them.
                progress.setMaximum(sparerId.size());

                int index = 1;
                int failed = 0;
                for (Integer id : sparerId) {
                    // Both options may be ticked together. A balance is either positive or
                    // negative, so each member gets at most one booking, and a member at zero gets
                    // none.
                    long credit = balance.get(id) == null ? 0 : balance.get(id);
                    if (credit > 0 && checkAll.isSelected()) {
                        try {
                            PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`mitglied`,`sparer`,`hauptbuch`,`typ`) VALUES (?,?,?,?,?)");
                            ps.setLong(1, textDatum.getUnixdate());
                            ps.setInt(2, id);
                            ps.setLong(3, credit * -1);
                            ps.setLong(4, credit * -1);
                            ps.setString(5, "A");
                            ps.executeUpdate();
                        } catch (SQLException ex) {
                            // A failed insert is counted, and the loop continues with the next
                            // member.
                            System.err.println(ex.getMessage());
                            failed++;
                        }
                    }
                    if (credit < 0 && checkNegative.isSelected()) {
                        try {
                            // The correction is a type S booking with a fixed text and no
                            // hauptbuch value; its sparer amount is the negated balance, so -1200
                            // becomes +1200.
                            PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`mitglied`,`sparer`,`text`,`typ`) VALUES (?,?,?,?,?)");
                            ps.setLong(1, textDatum.getUnixdate());
                            ps.setInt(2, id);
                            ps.setLong(3, credit * -1);
                            ps.setString(4, "Korrekturbuchung - negativer Saldo");
                            ps.setString(5, "S");
                            ps.executeUpdate();
                        } catch (SQLException ex) {
                            System.err.println(ex.getMessage());
                            failed++;
                        }
                    }
                    progress.setValue(index);
                    index++;
                }
                // The dialog closes after the loop; failed inserts are shown first.
                if (failed > 0) {
                    UiDialogAlert.showERROR("<p>" + failed + " Buchung(en) konnten nicht gespeichert werden.</p>", "Fehler");
                }
                this.setVisible(false);
                Beltarel.panelCard.setRole("AUSZAHLUNGEN", true);
            }
        });
        t.start();
    }

    /**
     * Bulk runs ignore the amount and member fields, so these are disabled while either bulk
     * option is ticked; the date stays editable because bulk bookings use it.
     */
    private void changeSelected() {
        textBetrag.setEnabled(!checkAll.isSelected() && !checkNegative.isSelected());
        comboSparer.setEnabled(!checkAll.isSelected() && !checkNegative.isSelected());
    }

    /**
     * Prefills the amount with the selected member's balance when it is positive, and with 0
     * otherwise; with no members, or no balance entry for the member, the amount is 0.
     */
    private void calculateGuthaben() {
        Long credit = 0L;
        if (sparerId.size() > 0) credit = balance.get(sparerId.get(comboSparer.getSelectedIndex()));
        if (credit != null && credit > 0)  {
            textBetrag.setValue(credit);
        } else textBetrag.setValue(0L);
    }

}
