/*
 * Types six amounts and one tick into the Sparregeln form, saves it, and checks that row 1 of
 * sparregeln holds the amounts in cents and the two tick flags as 1 and 0. A second, fresh form
 * then has to show the same text again. The test therefore covers both the write path through the
 * save button and the read path of updateView.
 */
package com.beltarel.activity.sparregeln;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicInputCheckBox;
import com.beltarel.lib.ui.MagicToolbarButtonSave;
import com.beltarel.lib.ui.UiInputCurrency;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivitySparregelnTest {

  @Test
  void savedRulesAreStoredInCentsAndShownAgain(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();

    ActivitySparregeln regeln = new ActivitySparregeln();
    regeln.updateView();
    // Mindesteinwurf, Strafgeld, Sparclub, Sparclub ab, Lotto, Lotto ab
    String[] typed = {"5,00", "1,00", "0,50", "4,00", "1,50", "2,50"};
    // The currency fields are taken in the order they are found in the form, which must match the
    // order of typed.
    List<UiInputCurrency> amounts = TestSupport.find(regeln, UiInputCurrency.class);
    for (int i = 0; i < typed.length; i++) {
      amounts.get(i).setText(typed[i]);
    }
    // Sparclub also when Vorgespart ticked, Lotto when Vorgespart left unticked
    TestSupport.find(regeln, MagicInputCheckBox.class).get(0).setSelected(true);
    TestSupport.find(regeln, MagicToolbarButtonSave.class).get(0).doClick();

    // SQLite's || joins all eight columns into one string, so a single comparison checks every
    // column; each amount is stored in cents, e.g. "0,50" becomes 50 and "2,50" becomes 250.
    try (ResultSet rs = ScmDB.getConnection().createStatement().executeQuery("SELECT einwurf_min || ',' || strafgeld"
        + " || ',' || sparclub || ',' || sparclub_min || ',' || sparclub_vg || ',' || lotto || ',' || lotto_min"
        + " || ',' || lotto_vg FROM sparregeln WHERE id=1")) {
      assertEquals("500,100,50,400,1,150,250,0", rs.getString(1));
    }

    // A new instance reads the saved row, so each amount must come back formatted with a comma and
    // two decimals exactly as typed.
    ActivitySparregeln again = new ActivitySparregeln();
    again.updateView();
    amounts = TestSupport.find(again, UiInputCurrency.class);
    for (int i = 0; i < typed.length; i++) {
      assertEquals(typed[i], amounts.get(i).getText());
    }
    List<MagicInputCheckBox> ticks = TestSupport.find(again, MagicInputCheckBox.class);
    // The first box was ticked (sparclub_vg 1), the second never touched (lotto_vg 0).
    assertTrue(ticks.get(0).isSelected());
    assertFalse(ticks.get(1).isSelected());
  }

}
