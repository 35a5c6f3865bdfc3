/*
 * Covers the community cash screen's booking dialog, opened by its add button. It checks stored G
 * bookings and the status bar total, an insert failure reported while the dialog stays open, and a
 * date field where keys open a date picker instead of editing the text. Each modal dialog is
 * answered by a timer armed before the click that opens it.
 */
package com.beltarel.activity.gemeinschaftskasse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicInputDate;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityGemeinschaftskasseTest {

  @Test
  void bookingsAreStoredAndTotalIncludesEmptyingIncome(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    // The emptying's club, lotto and fine shares of 5,00, 3,00 and 2,00 count toward the cash
    // total, while its 40,00 saver share counts only as members' credit.
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparer,sparclub,lotto,strafgeld) VALUES (1600000000,1,'L',5000,4000,500,300,200)");

    AbstractButton add = TestSupport.find(Beltarel.panelCard.SPARCLUBKASSE, MagicToolbarButtonAdd.class).get(0);
    // Each answer is armed just before its own click, because one timer answers only the next
    // dialog and then stops.
    answerBooking("Belastung Extern -> Gutschrift Gemeinschaftskasse", "Spende", "20,00");
    add.doClick();
    answerBooking("Belastung Gemeinschaftskasse -> Gutschrift Extern", "Blumen", "7,50");
    add.doClick();

    try (ResultSet rs = ScmDB.getConnection().createStatement().executeQuery(
        "SELECT group_concat(text || hauptbuch, ' ') FROM buchungen WHERE typ = 'G' ORDER BY id")) {
      // Income is stored as a positive ledger amount in cents, and the outgoing Blumen booking as
      // a negative one.
      assertEquals("Spende2000 Blumen-750", rs.getString(1));
    }
    // 20,00 - 7,50 + club fee 5,00 + lotto 3,00 + fine 2,00, then plus the members' 40,00
    String expected = "<html>&nbsp;<b>Gesamt:</b> Betrag: 62,50 | (ohne Mitgliederguthaben: 22,50)</html>";
    assertEquals(expected, TestSupport.statusbar("62,50"));
  }

  @Test
  void failedBookingIsShownAndLeavesTheDialogOpen(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("CREATE TRIGGER voll BEFORE INSERT ON buchungen BEGIN SELECT RAISE(ABORT, 'Datenträger voll'); END");

    // the error is answered with OK, then the still open booking dialog with Abbrechen
    List<List<String>> error = new ArrayList<>();
    TestSupport.answerDialog("Buchen", dialog -> {
      TestSupport.button(dialog, "Belastung Extern -> Gutschrift Gemeinschaftskasse").doClick();
      TestSupport.find(dialog, MagicInputText.class).get(0).setText("Spende");
      TestSupport.find(dialog, MagicInputCurrency.class).get(0).setText("20,00");
      // The error's fill step arms Abbrechen, so after OK closes the error, the still open booking
      // dialog is cancelled and the add click can return.
      error.add(TestSupport.answerDialog("OK", alert -> TestSupport.answerDialog("Abbrechen")));
    });
    TestSupport.find(Beltarel.panelCard.SPARCLUBKASSE, MagicToolbarButtonAdd.class).get(0).doClick();

    assertTrue(error.get(0).toString().contains("Datenträger voll"), error.toString());
  }

  @Test
  void keysInTheDateFieldOnlyOpenThePicker(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    HelperUnixtime first = new HelperUnixtime();
    first.setDateTime(first.getYear(), first.getMonth(), 1);

    // Backspace opens the picker, where day 1 is chosen; then a typed character follows
    long[] picked = new long[1];
    // The date read back must be the one the picker set, unchanged by the typed x.
    TestSupport.answerDialog("Abbrechen", dialog -> {
      MagicInputDate date = TestSupport.find(dialog, MagicInputDate.class).get(0);
      JTextField text = TestSupport.find(date, JTextField.class).get(0);
      TestSupport.answerDialog("1");
      // Events are dispatched straight to the text field; Backspace opens the picker as a nested
      // modal dialog, and the answer armed above clicks its day 1.
      text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
      text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
      // Read inside the fill step, before Abbrechen closes the dialog.
      picked[0] = date.getUnixdate();
    });
    // clicked on the event thread, so the picker's loop runs inside the dialog's
    AbstractButton add = TestSupport.find(Beltarel.panelCard.SPARCLUBKASSE, MagicToolbarButtonAdd.class).get(0);
    SwingUtilities.invokeAndWait(add::doClick);

    // The first day of the current month, built with HelperUnixtime, must equal the picked date.
    assertEquals(first.getUnixtime(), picked[0]);
  }

  /** Fills the next modal booking dialog with the option, text and amount, then clicks "Buchen". */
  private static void answerBooking(String option, String text, String amount) {
    TestSupport.answerDialog("Buchen", dialog -> {
      TestSupport.button(dialog, option).doClick();
      TestSupport.find(dialog, MagicInputText.class).get(0).setText(text);
      TestSupport.find(dialog, MagicInputCurrency.class).get(0).setText(amount);
    });
  }

}
