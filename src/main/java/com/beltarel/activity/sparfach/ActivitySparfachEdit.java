/*
 * Shows and edits one row of the `mitglieder` table, chosen by the primary key in `id`, as a form
 * of labelled inputs with a toolbar. Callers must call setId and then loadData, because the
 * constructor only builds the form. loadData copies the row's columns into the inputs, and
 * saveData writes every input back with one UPDATE. deleteData removes the row only when no
 * `buchungen` entry refers to it and the user confirms. Cancel, a successful save and a confirmed
 * delete all hand control back through Beltarel.panelCard.setRole("SPARER", false), and the PDF
 * and print buttons pass the current `id` to ActivitySparfachDsgvoAuskunftExportPdf.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicInputComboBox;
import com.beltarel.lib.ui.MagicInputComboBoxCountry;
import com.beltarel.lib.ui.MagicInputDateBirthday;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonCancel;
import com.beltarel.lib.ui.MagicToolbarButtonDelete;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarButtonSave;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ActivitySparfachEdit extends JPanel {
  
    /**
     * Primary key of the edited row, bound as the WHERE parameter by the load, update, booking
     * count and delete queries, and read by the export buttons when they are clicked. It stays 0
     * until setId runs.
     */
    private int id = 0;

    
    /**
     * Kept as a field, not a local in the constructor, so that loadData can scroll it back to the
     * top after every load.
     */
    private MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
    
    /**
     * The item order sets the status mapping: index 0 (Sparen) is stored as status 1 and index 1
     * (Ausgetreten) as status 0.
     */
    private MagicInputComboBox comboStatus = new MagicInputComboBox();
    private final MagicInputText textSparfach = new MagicInputText();
    private final MagicInputText textLottozahl = new MagicInputText();
    private MagicInputComboBox comboAnrede = new MagicInputComboBox();
    private final MagicInputText textVorname = new MagicInputText();
    private final MagicInputText textNachname = new MagicInputText();
    private final MagicInputText textStrasse = new MagicInputText();
    private final MagicInputText textHausnummer = new MagicInputText();
    private final MagicInputText textPlz = new MagicInputText();
    private final MagicInputText textOrt = new MagicInputText();
    private final MagicInputComboBoxCountry comboLand = new MagicInputComboBoxCountry();
    private final MagicInputText textEmail = new MagicInputText();
    private final MagicInputText textTelefon = new MagicInputText();
    private final MagicInputText textMobil = new MagicInputText();
    private final MagicInputText textFax = new MagicInputText();
    private final MagicInputDateBirthday dateGeburtstag = new MagicInputDateBirthday();
    private final MagicInputText textGeburtsort = new MagicInputText();
    private final MagicInputText textNationalitaet = new MagicInputText();
    private final MagicInputText textBeruf = new MagicInputText();
    private final JTextArea textBemerkung = new JTextArea();
    
    public ActivitySparfachEdit() {
        
        // Status
        comboStatus.addItem("Sparen");
        // Adding or reordering items here would shift the indices that loadData and saveData turn
        // into the numeric `status` column.
        comboStatus.addItem("Ausgetreten");
        
        // Anrede
        comboAnrede.addItem(" ");
        // The selected index is stored unchanged as the `anrede` integer, so 0 means blank, 1 Frau
        // and 2 Herr; inserting an item would change the meaning of stored rows.
        comboAnrede.addItem("Frau");
        comboAnrede.addItem("Herr");
        
        // Layout
        setLayout(new BorderLayout());
        
        
        
        // Panel Card Content
        MagicContent rolePanelContent = new MagicContent();
        add(rolePanelContent, BorderLayout.CENTER);
        
        // Speicherbutton
        MagicToolbarButtonSave buttonSave = new MagicToolbarButtonSave();
        // Saving writes every field whether or not it was edited, then leaves the form only on
        // success.
        buttonSave.regEvent(this::saveData);
        rolePanelContent.toolBar().add(buttonSave);
        
        // Schliessen
        MagicToolbarButtonCancel buttonCancel = new MagicToolbarButtonCancel();
        buttonCancel.regEvent(() -> {
            // Returns to the list without writing anything, so edits made since the last load are
            // dropped.
            Beltarel.panelCard.setRole("SPARER", false);
        });
        rolePanelContent.toolBar().add(buttonCancel);
        
        // Löschen
        MagicToolbarButtonDelete buttonDelete = new MagicToolbarButtonDelete();
        buttonDelete.regEvent(this::deleteData);
        rolePanelContent.toolBar().add(buttonDelete);
        
        // Heads the PDF and print buttons that follow, which both produce the data access report
        // for this member.
        rolePanelContent.toolBar().add(new MagicToolbarLabel("Auskunft Art.15 DSGVO"));
        
        // PDF Export
        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() -> {
            // The lambda reads the field `id` when clicked, not when built, so the export always
            // uses the id most recently given to setId.
            new ActivitySparfachDsgvoAuskunftExportPdf("PDF", id);
        });
        rolePanelContent.toolBar().add(buttonPdf);
        
        // Drucken
        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> {
            // The same export class as the PDF button, with "Printer" in place of "PDF" as the
            // first argument.
            new ActivitySparfachDsgvoAuskunftExportPdf("Printer", id);
        });
        rolePanelContent.toolBar().add(buttonPrint);
        
        rolePanelContent.toolBar().add(new MagicToolbarLabel());
        
        rolePanel.addH1("Sparfach bearbeiten");
        rolePanel.addLabel("Sparfach").addComponentOnPanel(textSparfach).nextRow();
        rolePanel.addLabel("Lottozahl").addComponentOnPanel(textLottozahl).nextRow();
        comboStatus.setFont(FontLoader.FONT_REGULAR(14));
        rolePanel.addLabel("Status").addComponentOnPanel(comboStatus).nextRow();
        comboAnrede.setFont(FontLoader.FONT_REGULAR(14));
        rolePanel.addLabel("Anrede").addComponentOnPanel(comboAnrede).nextRow();
        rolePanel.addLabel("Vorname").addComponentOnPanel(textVorname).nextRow();
        rolePanel.addLabel("Nachname").addComponentOnPanel(textNachname).nextRow();
        rolePanel.addLabel("Strasse").addComponentOnPanel(textStrasse).nextRow();
        rolePanel.addLabel("Hausnummer").addComponentOnPanel(textHausnummer).nextRow();
        rolePanel.addLabel("PLZ").addComponentOnPanel(textPlz).nextRow();
        rolePanel.addLabel("Ort").addComponentOnPanel(textOrt).nextRow();
        rolePanel.addLabel("Land").addComponentOnPanel(comboLand).nextRow();
        rolePanel.addLabel("E-Mail-Adresse").addComponentOnPanel(textEmail).nextRow();
        rolePanel.addLabel("Telefon").addComponentOnPanel(textTelefon).nextRow();
        rolePanel.addLabel("Mobil").addComponentOnPanel(textMobil).nextRow();
        rolePanel.addLabel("Fax").addComponentOnPanel(textFax).nextRow();
        rolePanel.addLabel("Geburtstag").addComponentOnPanel(dateGeburtstag).nextRow();
        rolePanel.addLabel("Geburtsort").addComponentOnPanel(textGeburtsort).nextRow();
        rolePanel.addLabel("Nationalität").addComponentOnPanel(textNationalitaet).nextRow();
        rolePanel.addLabel("Beruf").addComponentOnPanel(textBeruf).nextRow();
        textBemerkung.setFont(FontLoader.FONT_REGULAR(12));
        textBemerkung.setLineWrap(true);
        textBemerkung.setWrapStyleWord(true);
        JScrollPane scrollBemerkung = new JScrollPane(textBemerkung);
        // The fixed preferred size keeps the remark area at 300x120 in the grid. Line and word
        // wrapping make long text scroll vertically instead of widening the row.
        scrollBemerkung.setPreferredSize(new Dimension(300, 120));
        rolePanel.addLabel("Bemerkung").addComponentOnPanel(scrollBemerkung).nextRow();
        
        // Content rendern
        rolePanelContent.setContent(rolePanel);
        
    }
    
    /**
     * Daten laden
     */
    public void loadData () {
        
        // Only the columns are copied into the inputs. If no row matches `id`, the loop body never
        // runs and every input keeps whatever the previous member left in it.
        try {
            
            PreparedStatement ps = ScmDB.getConnection()
                    .prepareStatement("SELECT * FROM `mitglieder` WHERE `id`=?");
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                                        
                    // Any status of 1 or more shows as Sparen. For example, a stored status of 2
                    // selects index 0, and saveData then writes 1 back, so values above 1 become 1
                    // after one save. A negative status matches neither branch and leaves the
                    // previous selection.
                    int status = rs.getInt("status");
                    
                    // Ausgetreten
                    if(status == 0) {
                        comboStatus.setSelectedIndex(1);
                    }
                    
                    // Sparen
                    if(status >= 1) {
                        comboStatus.setSelectedIndex(0);
                    }
                    
                    // Each string column passes through HelperSql.getRowString before it reaches
                    // an input, so all text inputs are filled the same way.
                    textSparfach.setText(HelperSql.getRowString(rs.getString("sparfach")));
                    textLottozahl.setText(HelperSql.getRowString(rs.getString("lottozahl")));
                    
                    // The column value is used directly as the combo index, the reverse of what
                    // saveData writes.
                    comboAnrede.setSelectedIndex(rs.getInt("anrede"));
                    textVorname.setText(HelperSql.getRowString(rs.getString("vorname")));
                    textNachname.setText(HelperSql.getRowString(rs.getString("nachname")));
                    
                    textStrasse.setText(HelperSql.getRowString(rs.getString("strasse")));
                    textHausnummer.setText(HelperSql.getRowString(rs.getString("hn")));
                    
                    textPlz.setText(HelperSql.getRowString(rs.getString("plz")));
                    textOrt.setText(HelperSql.getRowString(rs.getString("ort")));
                    
                    // The country code goes straight to the country combo, without the
                    // getRowString step the text columns use.
                    comboLand.setCountry(rs.getString("land"));
                    
                    textEmail.setText(HelperSql.getRowString(rs.getString("email")));
                    textTelefon.setText(HelperSql.getRowString(rs.getString("telefon")));
                    textFax.setText(HelperSql.getRowString(rs.getString("fax")));
                    textMobil.setText(HelperSql.getRowString(rs.getString("mobil")));
                    
                    // The birthday moves as an SQL date string in both directions, so setDateSql
                    // here and getDateSql in saveData must agree on the format.
                    dateGeburtstag.setDateSql(HelperSql.getRowString(rs.getString("geburtstag")));
                    textGeburtsort.setText(HelperSql.getRowString(rs.getString("geburtsort")));
                    textNationalitaet.setText(HelperSql.getRowString(rs.getString("nationalitaet")));
                    
                    textBeruf.setText(HelperSql.getRowString(rs.getString("beruf")));
                    
                    textBemerkung.setText(HelperSql.getRowString(rs.getString("bemerkung")));
                    
                }
            }
        }
        catch (SQLException ex) {
            System.err.println(ex.getMessage());
            // The form may still hold another member, so save and delete then reach no row.
            id = 0;
            UiDialogAlert.showERROR("<p>Das Sparfach konnte nicht geladen werden: " + ex.getMessage() + "</p>", "Fehler");
        }
        
        // Runs after both success and failure, so the form always opens at its first field.
        rolePanel.scrollToPos1();
        
    }
    
    /**
     * Daten speichern
     */
    private void saveData () {
        
        try {
            // All 20 columns are overwritten from the inputs in parameter order 1 to 20, and the
            // id is parameter 21. The status parameter is 1 when index 0 is selected and 0
            // otherwise.
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(
                    "UPDATE `mitglieder` SET `status`=?,`sparfach`=?,`lottozahl`=?,`anrede`=?,`vorname`=?,`nachname`=?,`strasse`=?,`hn`=?,`plz`=?,`ort`=?,`land`=?,`email`=?,`telefon`=?,`mobil`=?,`fax`=?,`geburtstag`=?,`geburtsort`=?,`nationalitaet`=?,`beruf`=?,`bemerkung`=? WHERE `id`=?;");
            // 1
            ps.setInt(1, (comboStatus.getSelectedIndex() == 0 ? 1 : 0));
            ps.setString(2, textSparfach.getText());
            ps.setString(3, textLottozahl.getText());
            // 4
            ps.setInt(4, comboAnrede.getSelectedIndex());
            ps.setString(5, textVorname.getText());
            ps.setString(6, textNachname.getText());
            // 7
            ps.setString(7, textStrasse.getText());
            ps.setString(8, textHausnummer.getText());
            // 9
            ps.setString(9, textPlz.getText());
            ps.setString(10, textOrt.getText());
            // 11
            ps.setString(11, comboLand.getCountry());
            ps.setString(12, textEmail.getText());
            ps.setString(13, textTelefon.getText());
            // 14
            ps.setString(14, textMobil.getText());
            ps.setString(15, textFax.getText());
            // Writes whatever string the date input produces for the current entry.
            ps.setString(16, dateGeburtstag.getDateSql());
            // 17
            ps.setString(17, textGeburtsort.getText());
            ps.setString(18, textNationalitaet.getText());
            ps.setString(19, textBeruf.getText());
            // 20
            ps.setString(20, textBemerkung.getText());
            
            // 21
            ps.setInt(21, id);
            
            // The affected row count is not read. An id that matches no row still reaches the
            // success notice and navigation below.
            ps.executeUpdate();
            
        }
        catch (SQLException ex) {
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Das Sparfach konnte nicht gespeichert werden: " + ex.getMessage() + "</p>", "Fehler");
            // Returning here keeps the form open with the user's input so the save can be retried,
            // and it skips the success notice and navigation.
            return;
        }
        
        // Erfolgsmeldung
        Beltarel.showNotificationSave();
        
        // Zur Rolle navigieren
        Beltarel.panelCard.setRole("SPARER", false);
        
    }
    
    /**
     * Datensatz löschen
     */
    private void deleteData () {
        
        // Buchungen vorhanden?
        long anzahlBuchungen = 0;
        // Deletion needs two checks: the number of bookings whose `mitglied` column equals this id
        // must be zero, and the user must confirm.
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT COUNT(`id`) as `count` FROM `buchungen` WHERE `mitglied`=?");
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // COUNT returns a single row. If no row arrived, the count would stay at its
                    // initial 0.
                    anzahlBuchungen = rs.getLong("count");
                }
            }
        }
        catch (SQLException ex) {
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Die Buchungen dieses Sparfachs konnten nicht geprüft werden: " + ex.getMessage() + "</p>", "Fehler");
            // If the booking check fails, the method stops here, so the DELETE is never reached
            // without a completed count.
            return;
        }
        
        // For example, a count of 3 shows the refusal dialog, and neither the confirmation nor the
        // DELETE runs.
        if(anzahlBuchungen > 0) {
            UiDialogAlert.showERROR("<p>Für dieses Sparfach sind bereits Buchungen vorhanden. Es kann nicht gelöscht werden!</p>", "Löschen nicht möglich!");
        }
        else {
            // Dialog Alert
            boolean alert = UiDialogAlert.showCONFIRM("<p>Möchten Sie dieses Sparfach wirklich löschen?</p>", "Bitte bestätigen...");
            // If the user declines, the method ends without deleting and the form stays open.
            if(alert) {

                // Datensatz löschen
                try {
                    // Only the `mitglieder` row is deleted. This is reached only when the count
                    // above was zero.
                    PreparedStatement ps = ScmDB.getConnection().prepareStatement("DELETE FROM `mitglieder` WHERE `id`=?;");
                    ps.setInt(1, id);
                    ps.executeUpdate();
                }
                catch (SQLException ex) {
                    // A failed DELETE is only written to standard error, and the navigation below
                    // still runs.
                    System.err.println(ex.getMessage());
                }

                // Zur Rolle navigieren
                Beltarel.panelCard.setRole("SPARER", false);

            }
        }
        
    }
    
    // SETTER

    /**
     * Setter für gewählte Datenbank ID 
     * 
     * @param id Datenbank ID (pk)
     */
    public void setId(int id) {
        // Only stores the key. Nothing is reloaded, so the caller must call loadData afterwards to
        // show the row.
        this.id = id;
    }

}
