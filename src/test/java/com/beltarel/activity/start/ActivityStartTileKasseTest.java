/*
 * Books one deposit, one payout and two G bookings, then checks the five amounts on the start
 * page's Kasse tile. It also checks that the Kassenbericht shows the same five in the same order.
 * Amounts are inserted in cents and shown with a comma and two decimals. The amounts helper
 * collects label texts from either container, so both can be compared as plain string lists.
 */
package com.beltarel.activity.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.activity.kassenbericht.ActivityKassenbericht;
import com.beltarel.lib.db.ScmDB;

import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityStartTileKasseTest {

  @Test
  void kasseTileShowsTheFiguresOfTheKassenbericht(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'7','Anna','Berg')");
    // Deposit of 5000 cents split into sparer 4000, sparclub 500, lotto 300 and strafgeld 200,
    // which add up to the einwurf.
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparer,sparclub,lotto,strafgeld) VALUES (1600000000,1,'L',5000,4000,500,300,200)");
    // Payout of 1500 from the member's credit, negative in both hauptbuch and sparer.
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,hauptbuch,sparer) VALUES (1600000000,1,'A',-1500,-1500)");
    // Two G bookings on mitglied 0, one in (+2000) and one out (-700).
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,hauptbuch) VALUES (1600000000,0,'G',2000)");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,hauptbuch) VALUES (1600000000,0,'G',-700)");

    // taken in 50 + 20, paid out -15 - 7, balance, members' credit 40 - 15, left for the club
    List<String> tile = amounts(new ActivityStartTileKasse(0));
    // In cents: 5000 + 2000 = 7000 gives 70,00; -1500 - 700 gives -22,00; 7000 - 2200 gives 48,00;
    // sparer 4000 - 1500 gives 25,00; 4800 - 2500 gives 23,00.
    assertEquals(List.of("70,00", "-22,00", "48,00", "25,00", "23,00"), tile);

    TestSupport.mainWindow();
    ActivityKassenbericht report = new ActivityKassenbericht();
    report.updateView();
    List<String> reportAmounts = amounts(report);
    // The tile's list must appear as one contiguous run inside the report's amounts, which may
    // hold more figures around it; the report list is the failure message.
    assertTrue(Collections.indexOfSubList(reportAmounts, tile) >= 0, reportAmounts.toString());
  }

  /** The currency amounts shown in the labels, in order. */
  private static List<String> amounts(Container container) {
    List<String> out = new ArrayList<>();
    for (JLabel label : TestSupport.find(container, JLabel.class)) {
      // Strips HTML tags and &nbsp; so labels with markup compare by their visible text; a null
      // text counts as empty.
      String text = label.getText() == null ? "" : label.getText().replaceAll("<[^>]*>|&nbsp;", "").trim();
      // Only plain amounts such as 48,00 or -22,00 match; a thousands separator as in 1.234,00 or
      // a currency sign would drop the label.
      if (text.matches("-?\\d+,\\d\\d")) {
        out.add(text);
      }
    }
    return out;
  }

}
