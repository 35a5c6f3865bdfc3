/*
 * Modal dialog that books a special booking, either for the member chosen in the combo box or with
 * the same values for every active member. The constructor loads all members into the combo box
 * and keeps their ids in sparerId at matching indexes. It then shows the dialog, blocking until
 * the dialog is hidden. The OK button starts addData, which checks the inputs on a new thread and
 * inserts one `buchungen` row per member with typ "S". The selected radio button decides the sign
 * of the stored amount. After the bookings are written, the dialog requests the special-booking
 * role again and hides itself.
 */
package com.beltarel.activity.sonderbuchung;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicInputCheckBox;
import com.beltarel.lib.ui.MagicInputComboBox;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicInputDate;
import com.beltarel.lib.ui.MagicInputRadioButton;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicPanelGrid;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Dialog zum Erfassen einer Sonderbuchung
 */
class ActivitySonderbuchungAddDialog extends JDialog {

    /**
     * Enthält die Datenbank-Satz-IDs der Sparer
     */
    private final ArrayList<Long> sparerId = new ArrayList<>();

    /**
     * Buttons im Buttonbar
     */
    private final MagicButton
            buttonOK = new MagicButton("Buchen",true),
            buttonAbbrechen = new MagicButton("Abbrechen")
            ;

    /**
     * Textfelder der Eingabedialoges
     */
    private final MagicInputDate textDatum = new MagicInputDate();
    /**
     * The amount is read as a long through getValue, and its sign is set only by the radio buttons
     * in addData.
     */
    private final MagicInputCurrency textBetrag = new MagicInputCurrency();
    private final MagicInputText textText = new MagicInputText();

    /**
     * Auswahlbox für der Sparer
     */
    private final MagicInputComboBox comboSparer = new MagicInputComboBox();

    /**
     * Option für alle Sparer übernehmen
     */
    private final MagicInputCheckBox checkAll = new MagicInputCheckBox("für alle aktiven Sparfächer");

    /**
     * Shown only while booking for all active members, replacing the hidden input grid.
     */
    private final JProgressBar progress = new JProgressBar(10,100);

    private final MagicPanelGrid panelGrid = new MagicPanelGrid();

    /**
     * Optionen:
     * 1) Einnahme aus Sparfächern
     * 2) Ausgabe an Sparfächer
     */
    private final MagicInputRadioButton
      radioEinnahme = new MagicInputRadioButton("Belastung Sparguthaben Mitglied -> Gutschrift Gemeinschaftskasse"),
      radioAusgabe = new MagicInputRadioButton("Belastung Gemeinschaftskasse -> Gutschrift Sparguthaben Mitglied")
     ;


    /**
     * constructor
     */
    ActivitySonderbuchungAddDialog() {
        // The constructor shows the modal dialog itself, so it returns only after the dialog has
        // been hidden.
        super();

        setTitle("Neue Sonderbuchung hinzufügen...");
        HelperImage pic = new HelperImage();
        setIconImage(pic.LOGO.getImage());
        setResizable(false);
        setLayout(new BorderLayout());
        setModal(true);

        /* Buttonbar-Panel zur Toolbar hinzufügen */
        MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
        buttonbar.add(buttonAbbrechen);
        buttonAbbrechen.regEvent(() -> setVisible(false));
        buttonOK.regEvent(this::addData);

        buttonbar.add(buttonOK);
        add(buttonbar,BorderLayout.SOUTH);

        /*
          Sparfächer-Auswahlbox mit Namen füllen (Fach + Name + Lotto-Zahl)
         */
        comboSparer.removeAllItems();
        // Combo box and sparerId are filled together, so combo index i always belongs to
        // sparerId.get(i).
        sparerId.clear();
        try {
            String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
            // Appending " +0" makes the query ORDER BY `sparfach` +0, which compares compartments
            // as numbers, so "2" sorts before "10".
            if(HelperSession.isSortAlphaNum()){
                /* nach Fach numerisch sortieren */
                sql += " +0";
            }
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Long id = rs.getLong("id");
                    String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
                    String vorname  = HelperSql.getRowString(rs.getString("vorname")).trim();
                    String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                    String lotto    = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                    if(lotto.length()>0){
                        lotto = " (" + lotto + ")";
                    }
                    String name = vorname + " " + nachname + lotto;
                    sparerId.add(id);
                    // The nobr tags keep each entry on one line, for example "12 - Anna Muster
                    // (7)".
                    comboSparer.addItem("<html><nobr>"+ sparfach + " - " + name+"</nobr></html>");
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }

        /* Checkbox aktivieren / deaktivieren */
        checkAll.addActionListener(e -> changeSelected());

        /* Button-Group für die Optionen um nur einen Button auswählen zu können */
        ButtonGroup groupRadio = new ButtonGroup();
        // Both radio buttons start unselected, which is why addData requires one of them to be
        // chosen.
        groupRadio.add(radioAusgabe);
        groupRadio.add(radioEinnahme);

        panelGrid
                .addLabel("Buchen als...").addComponent(radioEinnahme).nextRow()
                .addLabel("").addComponent(radioAusgabe).nextRow()
                .addLabel("").nextRow()
                .addLabel("Buchen ...").addComponent(checkAll).nextRow()
                .addLabel("").nextRow()
                .addLabel("Sparfach").addComponent(comboSparer).nextRow()
                .addLabel("Buchdatum:").addComponent(textDatum).nextRow()
                .addLabel("Verwendungszweck:").addComponent(textText).nextRow()
                .addLabel("Betrag:").addComponent(textBetrag);
        add(panelGrid,BorderLayout.CENTER);


        /* Fokus auf den Button legen */
        buttonOK.requestFocus();
        // Sized and placed before setVisible(true), which blocks while the modal dialog is open.
        pack();

        setLocationRelativeTo(Beltarel.getMainRootPane());
        setVisible(true);
    }

    /**
     * Wert hinzufügen...
     * Der Wert wird nach eine negativ bzw. positiv Option für die Sparfächer konvertiert
     */
    private void addData(){

        // Disabled here on the event thread, before the worker starts, so a second click books
        // nothing; the worker enables it again when the dialog stays open.
        buttonOK.setEnabled(false);
        // The checks and inserts run on a new thread, and each path either hides the dialog or
        // enables the button again, except for the all-members path, which keeps it disabled.
        Thread t = new Thread(() -> {

            long betrag  = textBetrag.getValue();

            if(radioEinnahme.isSelected()){
                // Income from members is stored negative: an amount of 1000 with radioEinnahme
                // selected is stored as -1000 for the member, and the list shows +1000 for the
                // common fund.
                betrag *= -1;
            }

            // Requires a non-zero amount, a non-blank purpose, a valid date and a chosen
            // direction. Any failure leads to the message list below.
            if (betrag != 0
                    && !textText.getText().trim().equals("")
                    && textDatum.isDate()
                    &&(radioAusgabe.isSelected() || radioEinnahme.isSelected())
            ) {

                /* Alle Felder sind gefüllt! */
                if(checkAll.isSelected()){

                    /* Änderungen für alle Mitglieder anwenden */
                    ArrayList<Integer> members = DataMembers.getMemberActiveArray();

                    /* Lade-Balken anzeigen */
                    panelGrid.setVisible(false);
                    // Both buttons are disabled, so the dialog cannot be cancelled or resubmitted
                    // during the loop.
                    add(progress,BorderLayout.NORTH);
                    buttonOK.setEnabled(false);
                    buttonAbbrechen.setEnabled(false);
                    progress.setMaximum(sparerId.size());
                    int failed = 0;
                    for(int i = 0; i<members.size();i++){
                        int memberID = members.get(i);
                        try {
                            // Each member gets its own insert; a failed insert is counted and the
                            // loop goes on, so rows already written stay.
                            PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`mitglied`,`sparer`,`text`,`typ`) VALUES (?,?,?,?,?)");
                            // All rows share the same date, amount and purpose; only the member id
                            // changes.
                            ps.setLong(1, textDatum.getUnixdate());
                            ps.setLong(2, memberID);
                            ps.setLong(3, betrag);
                            ps.setString(4, textText.getText().trim());
                            ps.setString(5, "S");
                            ps.executeUpdate();
                            // The progress value is the loop index, advanced only after a
                            // successful insert.
                            progress.setValue(i);
                        } catch (SQLException ex) {
                            System.err.println(ex.getMessage());
                            failed++;
                        }

                    }
                    // Failures are reported as a count. The dialog still closes afterwards,
                    // keeping the bookings that were written.
                    if(failed > 0){
                        UiDialogAlert.showERROR("<p>" + failed + " von " + members.size() + " Buchungen konnten nicht gespeichert werden.</p>", "Fehler");
                    }

                } else {

                    /* Änderungen für aktuelles Mitglied anwenden */
                    try {
                        PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`mitglied`,`sparer`,`text`,`typ`) VALUES (?,?,?,?,?)");
                        ps.setLong(1, textDatum.getUnixdate());
                        // The selected combo index picks the member id from sparerId, relying on
                        // both being filled in the same order.
                        ps.setLong(2,sparerId.get(comboSparer.getSelectedIndex()));
                        ps.setLong(3, betrag);
                        ps.setString(4, textText.getText().trim());
                        ps.setString(5, "S");
                        ps.executeUpdate();
                    } catch (SQLException ex) {
                        System.err.println(ex.getMessage());
                        UiDialogAlert.showERROR("<p>Die Sonderbuchung konnte nicht gespeichert werden: " + ex.getMessage() + "</p>", "Fehler");
                        // On failure the dialog stays open with the button enabled again, so the
                        // user can retry.
                        buttonOK.setEnabled(true);
                        return;
                    }
                }

                /* Ansicht aktualisieren und Fenster schließen */
                Beltarel.panelCard.setRole("SONDERBUCHUNGEN",true);
                setVisible(false);

            } else {

                /* Ups... nicht alle Voraussetzungen wurden erfüllt */
                String msg = "";
                // Each missing input adds its own list item, so all problems are reported in one
                // message.
                if(!radioAusgabe.isSelected() && !radioEinnahme.isSelected()){
                    msg += "<li>Bitte unter &quot;Buchen als...&quot; eine Option wählen.</li>";
                }
                if(!textDatum.isDate()){
                    msg += "<li>Bitte ein gültiges Buchdatum angeben.</li>";
                }
                if(textText.getText().trim().equals("")){
                    msg += "<li>Bitte den Verwendungszweck angegeben.</li>";
                }
                if(betrag==0){
                    msg += "<li>Der Betrag muss größer 0.00 sein.</li>";
                }
                UiDialogAlert.showERROR("<ul>"+msg+"</ul>","Fehler");
                buttonOK.setEnabled(true);
            }

        });

        t.start();
    }

    private void changeSelected(){
        // With the all-members option, the member comes from the active-member list, so the
        // single-member choice is disabled.
        comboSparer.setEnabled(!checkAll.isSelected());
    }
}
