/*
 * A modal dialog for editing one row of the `mitglieder` table, picked by the id given to the
 * constructor. The constructor first sets up the salutation items and the radio group, then calls
 * loadData to fill the fields, and only after that builds the button bar and five tabs. Saving
 * writes every field back with an UPDATE keyed by the same id. Deleting first counts the member's
 * rows in `buchungen` and removes the member only when there are none and the user confirms. After
 * a successful save or delete, panelCard.setRole("SPARER", false) runs and the dialog hides.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicInputComboBox;
import com.beltarel.lib.ui.MagicInputComboBoxCountry;
import com.beltarel.lib.ui.MagicInputDateBirthday;
import com.beltarel.lib.ui.MagicInputRadioButton;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicPanel;
import com.beltarel.lib.ui.MagicPanelGrid;
import com.beltarel.lib.ui.MagicTabbedPane;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ActivitySparfachEditDialog extends JDialog {
        /**
         * Row key shared by loadData, saveData and deleteData. It is set once by the constructor
         * and changes again only when loading fails.
         */
        private int id = 0;
            
    private final MagicInputText textSparfach = new MagicInputText();
    private final MagicInputText textLottozahl = new MagicInputText();
    
    private final MagicInputComboBox comboAnrede = new MagicInputComboBox();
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
    
    private final MagicInputRadioButton radioSparen = new MagicInputRadioButton("Sparen");
    private final MagicInputRadioButton radioAusgetreten = new MagicInputRadioButton("Ausgetreten");
    
    private final JTextArea textBemerkung = new JTextArea();    
            
    public ActivitySparfachEditDialog(int id) {
	this.id = id;
	
        // The selected index is stored as the `anrede` column, so item order sets the meaning: 0
        // is blank, 1 Frau, 2 Herr. The XLS export maps stored values with an array in the same
        // order, so reordering these items changes how existing rows read.
        comboAnrede.addItem(" ");
        comboAnrede.addItem("Frau");
        comboAnrede.addItem("Herr");

        // Grouping makes the two status radios exclusive. saveData writes 1 only when radioSparen
        // is selected, so if neither radio is selected the status saved is 0.
        ButtonGroup groupRadio = new ButtonGroup();
        groupRadio.add(radioSparen);
        groupRadio.add(radioAusgetreten);
	
	// Loading happens before any panel is built, so a load error alert appears before the caller
	// can show the dialog.
	loadData();
	
        setTitle("Sparfach bearbeiten");
        HelperImage pic = new HelperImage();
        setIconImage(pic.LOGO.getImage());
        
        setResizable(false);
        setLayout(new BorderLayout());
        setModal(true);
        
        MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
        add(buttonbar, BorderLayout.SOUTH);
        MagicButton buttonLoeschen = new MagicButton("Sparfach löschen");
        buttonbar.add(buttonLoeschen);
        // deleteData decides for itself whether to close the dialog; it stays open when bookings
        // exist, the check fails, or the user declines.
        buttonLoeschen.regEvent(this::deleteData);
        MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
        buttonbar.add(buttonAbbrechen);
        buttonAbbrechen.regEvent(() -> {
            // Hides the dialog without writing anything, so edits made in the form never reach the
            // table.
            setVisible(false);
        });
        MagicButton buttonOK = new MagicButton("Speichern", true);
        buttonbar.add(buttonOK);
        // saveData() catches its own SQLException and shows it; the dialog then stays open.
        buttonOK.regEvent(() -> {
            if (saveData()) {
                setVisible(false);
            }
        });

        MagicTabbedPane paneTab = new MagicTabbedPane();
        // Sparfach
        MagicPanelGrid paneSparfach = new MagicPanelGrid();
        // The empty label keeps the Ausgetreten radio in the value column, directly under the
        // Sparen radio next to "Status".
        paneSparfach.addLabel("Status").addComponent(radioSparen).nextRow()
	    .addLabel("").addComponent(radioAusgetreten).nextRow()
            .addLabel("Sparfach").addComponent(textSparfach).nextRow()
            .addLabel("Lottozahl").addComponent(textLottozahl).nextRow();
        paneTab.add("Sparfach", paneSparfach);

        // Mitglied
        MagicPanelGrid paneMitglied = new MagicPanelGrid();
        paneMitglied.addLabel("Anrede").addComponent(comboAnrede).nextRow()
            .addLabel("Vorname").addComponent(textVorname).nextRow()
            .addLabel("Nachname").addComponent(textNachname).nextRow()
            .addLabel("Strasse").addComponent(textStrasse).nextRow()
            .addLabel("Hausnummer").addComponent(textHausnummer).nextRow()
            .addLabel("PLZ").addComponent(textPlz).nextRow()
            .addLabel("Ort").addComponent(textOrt).nextRow()
            .addLabel("Land").addComponent(comboLand).nextRow()
            .addLabel("Geburtstag").addComponent(dateGeburtstag).nextRow();
        paneTab.add("Mitglied", paneMitglied);
        
        // Kontakt
        MagicPanelGrid paneKontakt = new MagicPanelGrid();
        paneKontakt.addLabel("E-Mail-Adresse").addComponent(textEmail).nextRow()
            .addLabel("Telefon").addComponent(textTelefon).nextRow()
            .addLabel("Mobil").addComponent(textMobil).nextRow()
            .addLabel("Fax").addComponent(textFax).nextRow();
        paneTab.add("Kontakt", paneKontakt);

        // Sonstiges
        MagicPanelGrid panePrivate = new MagicPanelGrid();
        // The asterisks on these three labels refer to the footer note added at the end of this
        // chain.
        panePrivate.addLabel("Geburtsort*").addComponent(textGeburtsort).nextRow()
            .addLabel("Nationalität*").addComponent(textNationalitaet).nextRow()
            .addLabel("Beruf*").addComponent(textBeruf).nextRow()
	    .addLabel("").nextRow()
            .addLabelFooterNote("*) Nur in Österreich erforderlich.", 2);
        paneTab.add("Sonstiges", panePrivate);

        //Bemerkung
        MagicPanel paneBemerkung = new MagicPanel();
        textBemerkung.setFont(FontLoader.FONT_REGULAR(14));
        // With word wrapping on, long remarks break at word boundaries inside the scroll pane
        // instead of growing to the right.
        textBemerkung.setLineWrap(true);
        textBemerkung.setWrapStyleWord(true);
        JScrollPane scrollBemerkung = new JScrollPane(textBemerkung);
        paneBemerkung.add(scrollBemerkung, BorderLayout.CENTER);
        paneTab.add("Bemerkung", paneBemerkung);

        add(paneTab, BorderLayout.CENTER);
        
        buttonOK.requestFocus();
        pack();
        setModal(true);
    }
    
    /**
     * Fills the form from the row with this id. If no row matches, every field keeps its default
     * and neither status radio is selected. If the query throws, the error is shown and the id set
     * to 0, so that the form as far as it was filled is written to no row.
     */
    public void loadData() {
	try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT * FROM `mitglieder` WHERE `id`=?")) {
	    ps.setInt(1, id);
	    try ( ResultSet rs = ps.executeQuery() ) {
		// Each row returned overwrites every field, so the form shows the values of the last row
		// the query yields.
		while (rs.next()) {
		    int status = rs.getInt("status");
		    // Status 0 selects Ausgetreten and any value of 1 or more selects Sparen. A negative
		    // status selects neither radio, and saveData would then write 0.
		    if(status==0) {radioAusgetreten.setSelected(true);}
		    if(status>=1) {radioSparen.setSelected(true);}
		    textSparfach.setText(HelperSql.getRowString(rs.getString("sparfach")));
		    textLottozahl.setText(HelperSql.getRowString(rs.getString("lottozahl")));
		    // The stored value is used directly as the combo index, so it must lie between 0 and 2
		    // to match the three items added in the constructor.
		    comboAnrede.setSelectedIndex(rs.getInt("anrede"));
		    textVorname.setText(HelperSql.getRowString(rs.getString("vorname")));
		    textNachname.setText(HelperSql.getRowString(rs.getString("nachname")));
		    textStrasse.setText(HelperSql.getRowString(rs.getString("strasse")));
		    textHausnummer.setText(HelperSql.getRowString(rs.getString("hn")));
		    textPlz.setText(HelperSql.getRowString(rs.getString("plz")));
		    textOrt.setText(HelperSql.getRowString(rs.getString("ort")));
		    comboLand.setCountry(rs.getString("land"));
		    textEmail.setText(HelperSql.getRowString(rs.getString("email")));
		    textTelefon.setText(HelperSql.getRowString(rs.getString("telefon")));
		    textFax.setText(HelperSql.getRowString(rs.getString("fax")));
		    textMobil.setText(HelperSql.getRowString(rs.getString("mobil")));
		    // The birthday goes in as the SQL date string, and getDateSql hands it back in the
		    // same form when saving.
		    dateGeburtstag.setDateSql(HelperSql.getRowString(rs.getString("geburtstag")));
		    textGeburtsort.setText(HelperSql.getRowString(rs.getString("geburtsort")));
		    textNationalitaet.setText(HelperSql.getRowString(rs.getString("nationalitaet")));
		    textBeruf.setText(HelperSql.getRowString(rs.getString("beruf")));
		    textBemerkung.setText(HelperSql.getRowString(rs.getString("bemerkung")));
		}
	    }
	} catch ( SQLException ex ) {
	    System.err.println(ex.getMessage());
	    // The form is not the stored member, so save and delete then reach no row.
	    id = 0;
	    UiDialogAlert.showERROR("<p>Das Sparfach konnte nicht geladen werden: " + ex.getMessage() + "</p>", "Fehler");
	}
    }
    
    private boolean saveData() {
	// Parameters 1 to 20 follow the SET column order, and the id is parameter 21. Each setX index
	// below must match this order, not the order in which loadData reads the columns.
	try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("UPDATE "
		    + "`mitglieder` "
		    + "SET "
		 	+ "`status`=?,"
			+ "`sparfach`=?,"
			+ "`lottozahl`=?,"
			+ "`anrede`=?,"
			+ "`vorname`=?,"
			+ "`nachname`=?,"
			+ "`strasse`=?,"
			+ "`hn`=?,"
			+ "`plz`=?,"
			+ "`ort`=?,"
			+ "`land`=?,"
			+ "`email`=?,"
			+ "`telefon`=?,"
			+ "`mobil`=?,"
			+ "`fax`=?,"
			+ "`geburtstag`=?,"
			+ "`geburtsort`=?,"
			+ "`nationalitaet`=?,"
			+ "`beruf`=?,"
			+ "`bemerkung`=? "
		    + "WHERE `id`=?;")) {
	    
	    // Status is only ever written as 1 or 0. A row stored with status 2 loads as Sparen and is
	    // saved back as 1.
	    ps.setInt(1, radioSparen.isSelected()?1:0);
	    ps.setString(2, textSparfach.getText());
	    ps.setString(3, textLottozahl.getText());
	    ps.setInt(4, comboAnrede.getSelectedIndex());
	    ps.setString(5, textVorname.getText());
	    ps.setString(6, textNachname.getText());
	    ps.setString(7, textStrasse.getText());
	    ps.setString(8, textHausnummer.getText());
	    ps.setString(9, textPlz.getText());
	    ps.setString(10, textOrt.getText());
	    ps.setString(11, comboLand.getCountry());
	    ps.setString(12, textEmail.getText());
	    ps.setString(13, textTelefon.getText());
	    ps.setString(14, textMobil.getText());
	    ps.setString(15, textFax.getText());
	    ps.setString(16, dateGeburtstag.getDateSql());
	    ps.setString(17, textGeburtsort.getText());
	    ps.setString(18, textNationalitaet.getText());
	    ps.setString(19, textBeruf.getText());
	    ps.setString(20, textBemerkung.getText());
	    ps.setInt(21, id);
	    
	    // The affected-row count is not checked, so an update that matches no row still counts as
	    // a successful save.
	    ps.executeUpdate();
		
	} catch ( SQLException ex ) {
	    System.err.println(ex.getMessage());
	    UiDialogAlert.showERROR("<p>Das Sparfach konnte nicht gespeichert werden: " + ex.getMessage() + "</p>", "Fehler");
	    return false;
	}
	// This is reached only when the update threw nothing. deleteData makes the same call after a
	// deletion.
	Beltarel.panelCard.setRole("SPARER", false);
        setVisible(false);
        return true;
    }
    
    private void deleteData() {
	// The count starts at 0, so a result with no row leaves the delete allowed.
	long anzahlBuchungen = 0L;
	try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(
		    "SELECT COUNT(`id`) as `count` FROM `buchungen` WHERE `mitglied`=?")) {
	    ps.setInt(1, id);
	    try (ResultSet rs = ps.executeQuery()) {
		while (rs.next()) {
		    anzahlBuchungen = rs.getLong("count");
		}
	    }
	} catch (SQLException ex) {
	    System.err.println(ex.getMessage());
	    UiDialogAlert.showERROR("<p>Die Buchungen dieses Sparfachs konnten nicht geprüft werden: " + ex.getMessage() + "</p>", "Fehler");
	    // If the booking check fails, the method returns before asking, so nothing is deleted
	    // unless the count could be read.
	    return;
	}
	// A member with even one booking is never deleted, and the dialog stays open.
	if (anzahlBuchungen > 0) {
	    UiDialogAlert.showERROR("<p>Für dieses Sparfach sind bereits Buchungen vorhanden. Es kann nicht gelöscht werden!</p>", "Löschen nicht möglich!");
	} else {
	    boolean alert = UiDialogAlert.showCONFIRM(
		    "<p>Möchten Sie dieses Sparfach wirklich löschen?</p>", "Bitte bestätigen...");
	    if (alert) {
		try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(
			    "DELETE FROM "
			    + "`mitglieder` "
			    + "WHERE "
			    + "`id`=?;")) {
		    ps.setInt(1, id);
		    ps.executeUpdate();

		} catch (SQLException ex) {
		    System.err.println(ex.getMessage());
		}
		Beltarel.panelCard.setRole("SPARER", false);
		setVisible(false);
	    }
	}
    }
    
}
