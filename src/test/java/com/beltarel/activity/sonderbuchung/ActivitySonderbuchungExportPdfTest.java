/*
 * Stores one special booking for each of two members and exports a PDF filtered by the text
 * Ausflug. The PDF must show Anna Berg's Ausflug Umlage with -15,00 and nothing of Otto Kranz or
 * the Weihnachtsgeld booking.
 */
package com.beltarel.activity.sonderbuchung;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.io.File;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivitySonderbuchungExportPdfTest {

  @Test
  void pdfExportHoldsOnlyTheRowsMatchingTheFilter(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'7','Anna','Berg')");
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (2,1,'8','Otto','Kranz')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,sparer,text) VALUES (1600000000,1,'S',-1500,'Ausflug Umlage')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,sparer,text) VALUES (1600100000,2,'S',2000,'Weihnachtsgeld')");
    File pdf = dir.resolve("sonder.pdf").toFile();
    TestSupport.answerFileChooser(pdf);
    // The second argument is the filter: only bookings whose text matches Ausflug go into the
    // export, so the Weihnachtsgeld row is left out.
    new ActivitySonderbuchungExportPdf("PDF", "Ausflug");
    try (PDDocument doc = PDDocument.load(pdf)) {
      String text = new PDFTextStripper().getText(doc);
      // sparer -1500 in cents is expected as -15,00.
      assertTrue(text.contains("Berg") && text.contains("Ausflug Umlage") && text.contains("-15,00"), text);
      assertFalse(text.contains("Kranz") || text.contains("Weihnachtsgeld"), text);
    }
  }

}
