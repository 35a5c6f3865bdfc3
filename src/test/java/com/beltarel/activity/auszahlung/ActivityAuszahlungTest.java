/*
 * Exercises the payout screen's add button. A timer answers the modal booking dialog with Buchen,
 * and the test then checks the bookings stored in the club file and the status bar total. The
 * second test makes every insert fail through a trigger and expects the error message.
 */
package com.beltarel.activity.auszahlung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityAuszahlungTest {

  @Test
  void payingOutAllBooksEachCreditAndCorrectsNegativeBalances(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    // Anna has 40,00, Bert -3,00, Carl no bookings
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES"
        + " (1,1,'1','Anna','Berg'),(2,1,'2','Bert','Kern'),(3,1,'3','Carl','Moos')");
    // Amounts are in cents: 4000 is 40,00 and -300 is -3,00.
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparer) VALUES"
        + " (1600000000,1,'L',4000,4000),(1600000000,2,'L',0,-300)");

    // both "alle Sparfächer" options ticked
    TestSupport.answerDialog("Buchen", dialog -> TestSupport.find(dialog, JCheckBox.class).forEach(JCheckBox::doClick));
    TestSupport.find(Beltarel.panelCard.AUSZAHLUNGEN, MagicToolbarButtonAdd.class).get(0).doClick();

    // Each non-L booking is rendered as member, type, saver amount and ledger amount. Anna gets an
    // A booking of -4000 in both columns. Bert gets an S booking of +300 with an empty ledger,
    // which brings his -3,00 back to zero. Carl, with no balance, gets nothing.
    try (ResultSet rs = ScmDB.getConnection().createStatement().executeQuery(
        "SELECT group_concat(mitglied || typ || sparer || '/' || ifnull(hauptbuch, ''), ' ')"
        + " FROM buchungen WHERE typ <> 'L' ORDER BY mitglied")) {
      assertEquals("1A-4000/-4000 2S300/", rs.getString(1));
    }
    assertEquals("<html>&nbsp;<b>Gesamt:</b> Auszahlung: -40,00</html>", TestSupport.statusbar("Auszahlung"));
  }

  @Test
  void failedPayoutsAreShown(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparer) VALUES (1600000000,1,'L',4000,4000)");
    // The trigger aborts every insert into buchungen, so Anna's payout cannot be stored.
    ScmDB.directInsert("CREATE TRIGGER voll BEFORE INSERT ON buchungen BEGIN SELECT RAISE(ABORT, 'Datenträger voll'); END");

    List<List<String>> errors = new ArrayList<>();
    TestSupport.answerDialog("Buchen", dialog -> {
      TestSupport.find(dialog, JCheckBox.class).get(0).doClick();
      // The error answer is armed inside the fill step, before Buchen is clicked, so it is ready
      // when the error message opens during the booking.
      errors.add(TestSupport.answerDialog("OK"));
    });
    TestSupport.find(Beltarel.panelCard.AUSZAHLUNGEN, MagicToolbarButtonAdd.class).get(0).doClick();

    assertTrue(errors.get(0).toString().contains("1 Buchung(en) konnten nicht gespeichert werden"), errors.toString());
  }

}
