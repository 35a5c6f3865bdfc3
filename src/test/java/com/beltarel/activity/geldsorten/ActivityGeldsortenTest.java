/*
 * Checks the denomination breakdown of payouts, with the largest denomination set by
 * STUECKELUNG_MAX. Each member's payout is split into notes and coins, and the counts per
 * denomination are summed in the table's Anzahl gesamt row.
 */
package com.beltarel.activity.geldsorten;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.UiRolePanelTable;

import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityGeldsortenTest {

  @Test
  void payoutsAreSplitIntoCoinsAndNotesFromTheStoredLargest(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    // largest denomination index 3 = 20,00
    ScmDB.directInsert("REPLACE INTO einstellungen (value,key) VALUES ('3','STUECKELUNG_MAX')");
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg'),(2,1,'2','Bert','Kern')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,hauptbuch,sparer) VALUES"
        + " (1600000000,1,'A',-3785,-3785),(1600000000,2,'A',-12340,-12340)");

    ActivityGeldsorten screen = new ActivityGeldsorten();
    ActivityGeldsorten.setPayingOutDate(0);
    screen.updateContent();

    // 37,85 = 20+10+5+2+.50+.20+.10+.05, 123,40 = 6x20+2+1+2x.20
    List<String> texts = TestSupport.find(TestSupport.find(screen, UiRolePanelTable.class).get(0), JLabel.class)
        .stream().map(l -> l.getText().replaceAll("<[^>]*>|&nbsp;", "").trim()).toList();
    // The table's labels end with the Anzahl gesamt label followed by one count per denomination.
    // The n denomination headers sit directly before that label, so header i pairs with count i.
    // An empty count stands for none.
    int total = texts.indexOf("Anzahl gesamt:");
    int n = texts.size() - total - 1;
    StringJoiner counts = new StringJoiner(" ");
    for (int i = 0; i < n; i++) {
      counts.add(texts.get(total - n + i) + "=" + texts.get(total + 1 + i));
    }
    assertEquals("20=7 10=1 5=1 2=2 1=1 -.50=1 -.20=3 -.10=1 -.05=1 -.02= -.01=", counts.toString());
  }

}
