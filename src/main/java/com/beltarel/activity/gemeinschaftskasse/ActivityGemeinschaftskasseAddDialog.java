/*
 * Collects one manual cash-pool booking in a modal dialog and inserts it into the buchungen table
 * with typ G, the rows that the PDF and spreadsheet exports list first. The OK handler reads the
 * date, text and amount inputs and the direction radio, signs the amount, and validates. It then
 * either inserts the booking and hides the dialog, or shows a list of every failed check. The
 * dialog is hidden rather than disposed, so updateView clears its fields before it is shown again.
 */
package com.beltarel.activity.gemeinschaftskasse;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicInputDate;
import com.beltarel.lib.ui.MagicInputRadioButton;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicPanelGrid;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;

public class ActivityGemeinschaftskasseAddDialog extends JDialog {

  private final MagicInputDate textDatum = new MagicInputDate();
  private final MagicInputCurrency textBetrag = new MagicInputCurrency();
  private final MagicInputText textText = new MagicInputText();
  /**
   * The chosen direction sets the sign: this button makes the stored amount negative, and the
   * other keeps it positive.
   */
  private final MagicInputRadioButton radioAusgabe = new MagicInputRadioButton("Belastung Gemeinschaftskasse -> Gutschrift Extern");
  private final MagicInputRadioButton radioEinnahme = new MagicInputRadioButton("Belastung Extern -> Gutschrift Gemeinschaftskasse");

  ActivityGemeinschaftskasseAddDialog() {
    setTitle("Neue Gemeinschaftskassenbuchung hinzufügen");
    HelperImage pic = new HelperImage();
    this.setIconImage(pic.LOGO.getImage());
    setResizable(false);
    setLayout(new BorderLayout());
    setModal(true);

    MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
    add(buttonbar, BorderLayout.SOUTH);

    MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
    buttonbar.add(buttonAbbrechen);
    buttonAbbrechen.regEvent(() -> {
      setVisible(false);
    });

    MagicButton buttonOK = new MagicButton("Buchen", true);
    buttonbar.add(buttonOK);
    buttonOK.regEvent(() -> {
      long betrag = textBetrag.getValue();
      // The sign is applied before validation, and validation rejects only zero, so 1250 entered
      // as an expense is stored as -1250 and passes.
      if (radioAusgabe.isSelected()) {
        betrag *= -1L;
      }
      String text = textText.getText().trim();
      // All four conditions must hold. Otherwise the else branch tests each one on its own, so
      // every problem is reported in one message.
      if (betrag != 0L && !text.equals("") && textDatum.isDate() && (radioAusgabe.isSelected() || radioEinnahme.isSelected())) {
        // wert receives the booking date as unix time and hauptbuch the signed amount.
        // Try-with-resources closes the statement even when the insert fails.
        try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`hauptbuch`,`text`,`typ`) VALUES (?,?,?,?)")) {
          ps.setLong(1, textDatum.getUnixdate());
          ps.setLong(2, betrag);
          ps.setString(3, text);
          ps.setString(4, "G");
          ps.executeUpdate();
        } catch (SQLException ex) {
          // A failed insert is shown, and the dialog stays open with the entries.
          System.err.println(ex.getMessage());
          UiDialogAlert.showERROR("<p>Die Buchung konnte nicht gespeichert werden: " + ex.getMessage() + "</p>", "Fehler");
          return;
        }
        //Suchstring zurücksetzen und Tab neu anzeigen
        Beltarel.panelCard.SPARCLUBKASSE.resetSearch();
        Beltarel.panelCard.setRole("SPARCLUBKASSE", false);
        setVisible(false);
      } else {
        String msg = "";
        if (!radioAusgabe.isSelected() && !radioEinnahme.isSelected()) {
          msg += "<li>Bitte unter &quot;Buchen als...&quot; eine Option wählen.</li>";
        }
        if (!textDatum.isDate()) {
          msg += "<li>Bitte ein gültiges Buchdatum angeben.</li>";
        }
        if (textText.getText().trim().equals("")) {
          msg += "<li>Bitte den Verwendungszweck angegeben.</li>";
        }
        if (betrag == 0L) {
          msg += "<li>Der Betrag muss größer 0.00 sein.</li>";
        }
        UiDialogAlert.showERROR("<ul>"+msg+"</ul>", "Fehler");
      }
    });

    // Grouping makes the two radios mutually exclusive. Neither starts selected, so the user must
    // pick a direction before a booking is accepted.
    ButtonGroup groupRadio = new ButtonGroup();
    groupRadio.add(radioAusgabe);
    groupRadio.add(radioEinnahme);
    MagicPanelGrid panelGrid = new MagicPanelGrid();
    panelGrid
            .addLabel("Buchen als...").addComponent(radioAusgabe).nextRow()
            .addLabel("").addComponent(radioEinnahme).nextRow()
            .addLabel("").nextRow()
            .addLabel("Buchdatum:").addComponent(textDatum).nextRow()
            .addLabel("Verwendungszweck:").addComponent(textText).nextRow();
    panelGrid.addLabel("Betrag:").addComponent(textBetrag);
    add(panelGrid, BorderLayout.CENTER);

    buttonOK.requestFocus();
    pack();
  }

  /**
   * Clears the text, sets today's date and sets the amount to zero. The radio choice is not reset
   * and carries over from the previous booking.
   */
  public void updateView() {
    textText.setText("");
    textDatum.setUnixdate(HelperUnixtime.NOW());
    textBetrag.setValue(0L);
  }
}
