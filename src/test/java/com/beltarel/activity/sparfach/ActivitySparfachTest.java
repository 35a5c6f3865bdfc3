package com.beltarel.activity.sparfach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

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
    waitForEditCard();
    add.doClick();
    waitForEditCard();

    try (ResultSet rs = ScmDB.getConnection().createStatement()
        .executeQuery("SELECT group_concat(sparfach || status || land, ' ') FROM mitglieder ORDER BY id")) {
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
    assertTrue(labels.contains("<html><s>&nbsp;Otto Kern&nbsp;</s></html>"), labels.toString());
  }

  private static void waitForEditCard() throws InterruptedException {
    for (int i = 0; i < 100 && !Beltarel.panelCard.SPARER_EDIT.isVisible(); i++) {
      Thread.sleep(50);
    }
    assertTrue(Beltarel.panelCard.SPARER_EDIT.isVisible());
    Beltarel.panelCard.SPARER_EDIT.setVisible(false);
    Thread.sleep(100);
  }

}
