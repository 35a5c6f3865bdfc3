/*
 * Fills the club form with name, street, house number, postal code, city, country and currency,
 * and saves it. It then checks the einstellungen table and a reloaded form. The stored keys are
 * compared as one sorted string. A second ActivityVerein must show every value again, so both
 * saving and loading of the form are covered.
 */
package com.beltarel.activity.verein;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicInputComboBoxCountry;
import com.beltarel.lib.ui.MagicInputComboBoxCurrency;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonSave;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityVereinTest {

  @Test
  void savedClubDataIsStoredAndShownAgain(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();

    ActivityVerein verein = new ActivityVerein();
    verein.updateView();
    String[] typed = {"Sparclub Eiche", "Hauptstr.", "12a", "1010", "Wien"};
    // The five text fields are matched to typed by the order in which they are found in the form.
    List<MagicInputText> fields = TestSupport.find(verein, MagicInputText.class);
    for (int i = 0; i < typed.length; i++) {
      fields.get(i).setText(typed[i]);
    }
    // AT and CHF differ from a new club's defaults DE and EUR, so the saved values can only have
    // come from the form.
    TestSupport.find(verein, MagicInputComboBoxCountry.class).get(0).setCountry("AT");
    TestSupport.find(verein, MagicInputComboBoxCurrency.class).get(0).setCurrency("CHF");
    TestSupport.find(verein, MagicToolbarButtonSave.class).get(0).doClick();

    // With VERSION and CREATE left out, the inner ORDER BY sorts the remaining keys so
    // group_concat joins them in a fixed order, HAUSNUMMER first and WAEHRUNG last.
    try (ResultSet rs = ScmDB.getConnection().createStatement().executeQuery("SELECT group_concat(key || '=' || value, ' ')"
        + " FROM (SELECT * FROM einstellungen WHERE key NOT IN ('VERSION','CREATE') ORDER BY key)")) {
      // Seven keys, one per input: five texts, the country and the currency.
      assertEquals("HAUSNUMMER=12a LAND=AT NAME=Sparclub Eiche ORT=Wien PLZ=1010 STRASSE=Hauptstr. WAEHRUNG=CHF",
          rs.getString(1));
    }

    ActivityVerein again = new ActivityVerein();
    again.updateView();
    fields = TestSupport.find(again, MagicInputText.class);
    for (int i = 0; i < typed.length; i++) {
      assertEquals(typed[i], fields.get(i).getText());
    }
    assertEquals("AT", TestSupport.find(again, MagicInputComboBoxCountry.class).get(0).getCountry());
    assertEquals("CHF", TestSupport.find(again, MagicInputComboBoxCurrency.class).get(0).getCurrency());
  }

}
