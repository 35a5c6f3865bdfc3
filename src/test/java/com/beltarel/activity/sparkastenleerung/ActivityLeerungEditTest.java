/*
 * Sets the savings rules, opens the emptying edit view for four members and types amounts, then
 * saves. Each member's booking row is read back to check every rule: club fee, lotto fee, fine
 * below the minimum and the Vorgespart count.
 */
package com.beltarel.activity.sparkastenleerung;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonSave;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityLeerungEditTest {

  @Test
  void savingAppliesEachSavingRule(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    // Mindesteinwurf 5,00, Strafgeld 1,00, Sparclub 0,50 ab 5,00 also when Vorgespart,
    // Lotto 1,00 ab 5,00 not when Vorgespart.
    ScmDB.directInsert("UPDATE sparregeln SET einwurf_min=500,strafgeld=100,sparclub=50,sparclub_min=500,sparclub_vg=1,lotto=100,lotto_min=500,lotto_vg=0 WHERE id=1");
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,lottozahl,vorname,nachname) VALUES"
        + " (1,1,'1','7','A','A'),(2,1,'2','','B','B'),(3,1,'3','8','C','C'),(4,1,'4','9','D','D')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,sparer,einwurf,sparclub,lotto,strafgeld,vg) VALUES"
        + " (1600000000,1,'L',0,0,0,0,0,0),(1600000000,2,'L',0,0,0,0,0,0),(1600000000,3,'L',0,0,0,0,0,0),(1600000000,4,'L',0,0,0,0,0,0)");

    ActivityLeerungEdit edit = new ActivityLeerungEdit();
    edit.setLeerung(1600000000);
    edit.updateView();
    List<MagicInputCurrency> einwurf = TestSupport.find(edit, MagicInputCurrency.class);
    // vg.get(3) is used as the Vorgespart field of the fourth member.
    List<MagicInputText> vg = TestSupport.find(edit, MagicInputText.class);
    einwurf.get(0).setText("10,00");
    // 1.000,00 uses the German thousands separator and must parse to 100000 cents.
    einwurf.get(1).setText("1.000,00");
    einwurf.get(2).setText("3,00");
    vg.get(3).setText("2");
    // Trace for Fach 1: 1000 minus the 50 club fee minus 100 lotto leaves 850. For Fach 3, 300 is
    // below 500, so only the 100 fine applies and 200 remains. For Fach 4, Vorgespart 2 waives the
    // fine, but the club fee applies because sparclub_vg is 1, leaving -50.
    TestSupport.find(edit, MagicToolbarButtonSave.class).get(0).doClick();

    // einwurf, sparclub, lotto, strafgeld, sparer, vg per Fach
    String[] expected = {
      "1000,50,100,0,850,0",  // club fee and lotto
      "100000,50,0,0,99950,0", // no Lottozahl, no lotto; typed with a thousands separator
      "300,0,0,100,200,0",    // below Mindesteinwurf: fine only
      "0,50,0,0,-50,2"        // Vorgespart: no fine, club fee as ticked, no lotto
    };
    // Ordered by mitglied, so the rows line up with the expected array in Fach order.
    ResultSet rs = ScmDB.getConnection().createStatement().executeQuery(
        "SELECT einwurf,sparclub,lotto,strafgeld,sparer,vg FROM buchungen ORDER BY mitglied");
    for (String row : expected) {
      rs.next();
      assertEquals(row, rs.getLong(1) + "," + rs.getLong(2) + "," + rs.getLong(3) + ","
          + rs.getLong(4) + "," + rs.getLong(5) + "," + rs.getInt(6));
    }
  }

}
