/*
 * Checks the account statement PDF for one member. Bookings must appear in date order rather than
 * insertion order, the other member's booking must stay out, and each row must show the booked
 * amount followed by the running balance. The statement is set to member 1, its PDF toolbar button
 * is clicked with the file chooser answered, and the text of the written file is searched.
 */
package com.beltarel.activity.konten;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;

import java.io.File;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityKontenKontoauszugTest {

  @Test
  void pdfStatementShowsRunningBalanceOfTheMembersBookings(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES"
        + " (1,1,'7','Anna','Berg'),(2,1,'8','Otto','Kranz')");
    // the Umlage is stored first but dated second; Otto's booking lies between Anna's
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparclub,sparer,vg,text) VALUES"
        + " (1610000000,1,'S',0,0,-300,0,'Umlage'),(1600000000,1,'L',1000,50,950,0,NULL),"
        + " (1605000000,2,'L',9900,0,9900,0,NULL),(1620000000,1,'L',500,0,500,0,NULL),"
        + " (1630000000,1,'A',0,0,-1150,0,NULL)");

    ActivityKontenKontoauszug auszug = new ActivityKontenKontoauszug();
    // Member 1 is Anna, so Otto's booking dated 1605000000 must not change her balance.
    auszug.setMember(1);
    File pdf = dir.resolve("auszug.pdf").toFile();
    TestSupport.answerFileChooser(pdf);
    TestSupport.find(auszug, MagicToolbarButtonPdf.class).get(0).doClick();
    // Traced for Anna: 9,50 after the first emptying, minus the 3,00 Umlage gives 6,50, plus 5,00
    // gives 11,50, and the 11,50 payout brings it to 0,00.
    try (PDDocument doc = PDDocument.load(pdf)) {
      String text = new PDFTextStripper().getText(doc);
      // Gebucht, then the Saldo after it
      assertTrue(text.contains("Leerung 10,00 -0,50 9,50 9,50") && text.contains("Umlage -3,00 6,50")
          && text.contains("Leerung 5,00 5,00 11,50") && text.contains("Auszahlung -11,50 0,00"), text);
    }
  }

}
