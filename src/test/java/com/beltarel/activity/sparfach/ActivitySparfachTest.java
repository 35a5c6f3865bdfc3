/*
 * Tests the member cards of the main window. The first test adds two members through the SPARER
 * card. Each must get the next Fach, status 1 and country DE, and the list must strike through a
 * member with status 0. The other two tests make reads or writes fail by renaming tables or adding
 * a trigger. For both the edit card and the edit dialog, every failure must be shown, and no
 * member may be overwritten, blanked or deleted.
 */
package com.beltarel.activity.sparfach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicToolbarButtonSave;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivitySparfachTest {

  @Test
  void addedMembersGetNextFachOpenInEditCardAndAreListed(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ActivitySparfach sparer = Beltarel.panelCard.SPARER;

    AbstractButton add = TestSupport.button(sparer, "Sparfach hinzufügen");
    add.doClick();
    // Each add is expected to switch to the edit card, and waitForCard hides it again so the next
    // wait sees a new switch.
    waitForCard(Beltarel.panelCard.SPARER_EDIT);
    add.doClick();
    waitForCard(Beltarel.panelCard.SPARER_EDIT);

    try (ResultSet rs = ScmDB.getConnection().createStatement()
        .executeQuery("SELECT group_concat(sparfach || status || land, ' ') FROM mitglieder ORDER BY id")) {
      // Each member is concatenated as Fach, status and land: 1, 1, DE, then 2, 1, DE.
      assertEquals("11DE 21DE", rs.getString(1));
    }

    ScmDB.directInsert("UPDATE mitglieder SET vorname='Anna', nachname='Berg' WHERE sparfach='1'");
    ScmDB.directInsert("UPDATE mitglieder SET vorname='Otto', nachname='Kern', status=0 WHERE sparfach='2'");
    sparer.updateView();
    List<String> labels = new ArrayList<>();
    for (JLabel label : TestSupport.find(sparer, JLabel.class)) {
      labels.add(label.getText());
    }
    assertTrue(labels.contains("<html>&nbsp;Anna Berg&nbsp;</html>"), labels.toString());
    // A member with status 0 is wrapped in s tags, which Swing's HTML rendering draws struck
    // through.
    assertTrue(labels.contains("<html><s>&nbsp;Otto Kern&nbsp;</s></html>"), labels.toString());
  }

  @Test
  void failedLoadOrSaveOfTheEditCardIsShownAndOverwritesNoMember(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg'),(2,1,'2','Otto','Kern')");
    ActivitySparfachEdit edit = Beltarel.panelCard.SPARER_EDIT;
    AbstractButton save = TestSupport.find(edit, MagicToolbarButtonSave.class).get(0);
    edit.setId(1);
    edit.loadData();

    // Otto Kern cannot be read while the form still shows Anna Berg; saving must not copy her
    ScmDB.directInsert("ALTER TABLE mitglieder RENAME TO gesperrt");
    edit.setId(2);
    List<String> loadError = TestSupport.answerDialog("OK");
    edit.loadData();
    ScmDB.directInsert("ALTER TABLE gesperrt RENAME TO mitglieder");
    // Saving after the failed load of id 2 must not write Anna's fields into Otto's row, so names
    // still lists both unchanged.
    save.doClick();
    waitForCard(Beltarel.panelCard.SPARER);
    assertEquals("Anna Berg, Otto Kern", names());
    assertTrue(loadError.toString().contains("konnte nicht geladen werden"), loadError.toString());

    // The trigger aborts every update on mitglieder, so saving raises the message nur lesen, which
    // must be shown.
    ScmDB.directInsert("CREATE TRIGGER nur_lesen BEFORE UPDATE ON mitglieder BEGIN SELECT RAISE(ABORT, 'nur lesen'); END");
    edit.setId(1);
    edit.loadData();
    List<String> saveError = TestSupport.answerDialog("OK");
    save.doClick();
    assertTrue(saveError.toString().contains("nur lesen"), saveError.toString());
  }

  @Test
  void editDialogShowsFailuresAndKeepsTheMember(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,sparer) VALUES (1600000000,1,'L',1000)");

    // the member cannot be read: saving the empty form must not blank it
    ScmDB.directInsert("ALTER TABLE mitglieder RENAME TO gesperrt");
    List<String> loadError = TestSupport.answerDialog("OK");
    // The dialog loads member 1 while the table is renamed, so its form stays empty; the table is
    // restored before Speichern is clicked.
    ActivitySparfachEditDialog dialog = new ActivitySparfachEditDialog(1);
    ScmDB.directInsert("ALTER TABLE gesperrt RENAME TO mitglieder");
    TestSupport.button(dialog, "Speichern").doClick();
    waitForCard(Beltarel.panelCard.SPARER);

    // the bookings cannot be counted: the member must not be deleted
    dialog = new ActivitySparfachEditDialog(1);
    ScmDB.directInsert("ALTER TABLE buchungen RENAME TO gesperrt");
    List<String> countError = TestSupport.answerDialog("OK");
    // With buchungen renamed, the dialog cannot count the member's bookings, so deleting must
    // report that and remove nothing.
    TestSupport.button(dialog, "Sparfach löschen").doClick();
    ScmDB.directInsert("ALTER TABLE gesperrt RENAME TO buchungen");

    ScmDB.directInsert("CREATE TRIGGER nur_lesen BEFORE UPDATE ON mitglieder BEGIN SELECT RAISE(ABORT, 'nur lesen'); END");
    List<String> saveError = TestSupport.answerDialog("OK");
    TestSupport.button(dialog, "Speichern").doClick();

    assertEquals("Anna Berg", names());
    assertTrue(loadError.toString().contains("konnte nicht geladen werden"), loadError.toString());
    assertTrue(countError.toString().contains("konnten nicht geprüft werden"), countError.toString());
    assertTrue(saveError.toString().contains("nur lesen"), saveError.toString());
  }

  /** The names of the stored members, in id order. */
  private static String names() throws Exception {
    try (ResultSet rs = ScmDB.getConnection().createStatement()
        .executeQuery("SELECT group_concat(vorname || ' ' || nachname, ', ') FROM mitglieder ORDER BY id")) {
      return rs.getString(1);
    }
  }

  /**
   * Polls up to 100 times at 50 ms, about 5 seconds in all, and fails if the card is still hidden.
   * Hiding the card afterwards and pausing 100 ms lets the next call detect a fresh switch.
   */
  private static void waitForCard(JPanel card) throws InterruptedException {
    for (int i = 0; i < 100 && !card.isVisible(); i++) {
      Thread.sleep(50);
    }
    assertTrue(card.isVisible());
    card.setVisible(false);
    Thread.sleep(100);
  }

}
