/*
 * Adds an emptying through the LEERUNGEN card. The new bookings must count each active member's
 * Vorgespart down by one and leave out the member who has left. The overview PDF is then exported,
 * and the test checks the totals per emptying and the grand sum.
 */
package com.beltarel.activity.sparkastenleerung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;

import java.io.File;
import java.nio.file.Path;
import java.sql.ResultSet;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityLeerungTest {

  @Test
  void addedEmptyingCountsVgDownAndOverviewPdfSumsEmptyings(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ActivityLeerung leerung = Beltarel.panelCard.LEERUNGEN;

    // member 3 has left
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES"
        + " (1,1,'1','A','A'),(2,1,'2','B','B'),(3,0,'3','C','C')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparclub,lotto,strafgeld,sparer,vg) VALUES"
        + " (1500000000,1,'L',1000,50,100,0,850,0),(1500000000,2,'L',300,0,0,200,100,0),"
        + " (1600000000,1,'L',0,0,0,0,0,2),(1600000000,2,'L',2000,50,0,0,1950,0),(1600000000,3,'L',0,0,0,0,0,3)");

    // the date picker opens on today; day 1 of this month
    TestSupport.answerDialog("1");
    TestSupport.find(leerung, MagicToolbarButtonAdd.class).get(0).doClick();
    // Waits up to about 5 seconds for the emptying view card to appear.
    for (int i = 0; i < 100 && !Beltarel.panelCard.LEERUNGVIEW.isVisible(); i++) {
      Thread.sleep(50);
    }
    try (ResultSet rs = ScmDB.getConnection().createStatement().executeQuery(
        "SELECT group_concat(mitglied || ':' || vg, ' ') FROM buchungen WHERE typ='L' AND wert>1600000000")) {
      // Member 1 had vg 2 and now has 1, member 2 had 0 and stays at 0, and member 3 has status 0
      // and gets no row.
      assertEquals("1:1 2:0", rs.getString(1));
    }

    File pdf = dir.resolve("leerungen.pdf").toFile();
    TestSupport.answerFileChooser(pdf);
    TestSupport.find(leerung, MagicToolbarButtonPdf.class).get(0).doClick();
    try (PDDocument doc = PDDocument.load(pdf)) {
      String text = new PDFTextStripper().getText(doc);
      // Einwurf, Sparclub, Lotto, Strafgeld (deductions shown negative), Gespart
      assertTrue(text.contains("13,00 -0,50 -1,00 -2,00 9,50"), text);
      assertTrue(text.contains("20,00 -0,50 0,00 0,00 19,50"), text);
      // Each sum adds the two seeded emptying rows, for example Gespart 9,50 plus 19,50 gives
      // 29,00.
      assertTrue(text.contains("Summen: 33,00 -1,00 -1,00 -2,00 29,00"), text);
    }
  }

}
