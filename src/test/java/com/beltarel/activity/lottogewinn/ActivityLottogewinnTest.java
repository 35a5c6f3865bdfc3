/*
 * Makes every insert into buchungen fail through a trigger, then drives the add dialog of the
 * Lotto card. The amount is typed and Buchen pressed, the error alert is answered with OK, and the
 * dialog that is still open is closed with Abbrechen. The check is that the alert text carries the
 * trigger's message.
 */
package com.beltarel.activity.lottogewinn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicInputCurrency;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityLottogewinnTest {

  @Test
  void failedWinIsShownAndLeavesTheDialogOpen(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'7','Anna','Berg')");
    ScmDB.directInsert("CREATE TRIGGER voll BEFORE INSERT ON buchungen BEGIN SELECT RAISE(ABORT, 'Datenträger voll'); END");

    // the error is answered with OK, then the still open dialog with Abbrechen
    List<List<String>> error = new ArrayList<>();
    TestSupport.answerDialog("Buchen", dialog -> {
      TestSupport.find(dialog, MagicInputCurrency.class).get(0).setText("12,50");
      // The nested answers run in order: OK closes the alert, and only then is Abbrechen expected
      // on the booking dialog, which shows that the failure left it open.
      error.add(TestSupport.answerDialog("OK", alert -> TestSupport.answerDialog("Abbrechen")));
    });
    TestSupport.find(Beltarel.panelCard.LOTTO, MagicToolbarButtonAdd.class).get(0).doClick();

    assertTrue(error.get(0).toString().contains("Datenträger voll"), error.toString());
  }

}
