/*
 * Drives the special booking dialog from the SONDERBUCHUNGEN card. First Buchen is clicked twice
 * for one member, and only one booking may result. Then a trigger makes every insert for member 2
 * fail, and two more rounds follow. Booking for that member alone must show the error and leave
 * the dialog open. Booking for all active members must report one of two bookings, and Anna's
 * booking must still be stored. count tallies bookings of type S.
 */
package com.beltarel.activity.sonderbuchung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;

import java.awt.Dialog;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivitySonderbuchungTest {

  @Test
  void doubleClickBooksOnceAndFailedBookingsAreShown(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'7','Anna','Berg'),(2,1,'8','Otto','Kern')");
    AbstractButton add = TestSupport.find(Beltarel.panelCard.SONDERBUCHUNGEN, MagicToolbarButtonAdd.class).get(0);

    // Buchen clicked twice for Anna Berg
    TestSupport.answerDialog("Buchen", dialog -> {
      fill(dialog, "Ausflug");
      // This click comes on top of the Buchen answer registered for the dialog, which gives the
      // double click.
      TestSupport.button(dialog, "Buchen").doClick();
    });
    add.doClick();
    // The pause lets the booking work finish before the rows are counted.
    Thread.sleep(500);
    assertEquals(1, count());

    // every insert fails for Otto Kern: alone, the dialog stays open; for all, Anna's stays
    ScmDB.directInsert("CREATE TRIGGER voll BEFORE INSERT ON buchungen WHEN NEW.mitglied = 2 BEGIN SELECT RAISE(ABORT, 'Datenträger voll'); END");
    List<List<String>> errors = new ArrayList<>();
    TestSupport.answerDialog("Buchen", dialog -> {
      fill(dialog, "Umlage");
      // Index 1 in the member box selects Otto Kern, whose inserts the trigger aborts.
      TestSupport.find(dialog, JComboBox.class).get(0).setSelectedIndex(1);
      errors.add(TestSupport.answerDialog("OK", alert -> TestSupport.answerDialog("Abbrechen")));
    });
    add.doClick();
    TestSupport.answerDialog("Buchen", dialog -> {
      fill(dialog, "Umlage");
      TestSupport.button(dialog, "für alle aktiven Sparfächer").doClick();
      errors.add(TestSupport.answerDialog("OK"));
    });
    add.doClick();
    Thread.sleep(500);

    assertTrue(errors.get(0).toString().contains("Datenträger voll"), errors.toString());
    assertTrue(errors.get(1).toString().contains("1 von 2"), errors.toString());
    // Two bookings in total: the Ausflug from the first round and Anna's Umlage from the round for
    // all members, while both of Otto's inserts were aborted.
    assertEquals(2, count());
  }

  /** Books as income from the member with the given text and 15,00. */
  private static void fill(Dialog dialog, String text) {
    TestSupport.button(dialog, "Belastung Sparguthaben Mitglied -> Gutschrift Gemeinschaftskasse").doClick();
    TestSupport.find(dialog, MagicInputText.class).get(0).setText(text);
    TestSupport.find(dialog, MagicInputCurrency.class).get(0).setText("15,00");
  }

  private static int count() throws Exception {
    // Only type S rows are counted, so bookings of other types cannot change the tally.
    try (ResultSet rs = ScmDB.getConnection().createStatement().executeQuery("SELECT count(*) FROM buchungen WHERE typ = 'S'")) {
      return rs.getInt(1);
    }
  }

}
