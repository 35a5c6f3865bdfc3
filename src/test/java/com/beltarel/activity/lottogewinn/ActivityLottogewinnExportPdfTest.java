/*
 * Exports the lottery wins to PDF twice. The first export goes to a writable file, and the test
 * checks that one page holds the member's surname and the win. The second goes into a folder that
 * does not exist, and the test checks that the collected error dialog says the file was not saved.
 */
package com.beltarel.activity.lottogewinn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityLottogewinnExportPdfTest {

  @Test
  void pdfExportWritesAPageWithTheWin(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'7','Anna','Berg')");
    // Amounts are stored in cents: lotto -1250 is looked for in the PDF as 12,50 in German decimal
    // notation.
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,lotto) VALUES (1600000000,1,'T',-1250)");
    File pdf = dir.resolve("lotto.pdf").toFile();
    TestSupport.answerFileChooser(pdf);
    new ActivityLottogewinnExportPdf("PDF");
    try (PDDocument doc = PDDocument.load(pdf)) {
      assertEquals(1, doc.getNumberOfPages());
      String text = new PDFTextStripper().getText(doc);
      assertTrue(text.contains("Berg") && text.contains("12,50"), text);
    }
    // into a folder that does not exist: the user is told it was not saved
    TestSupport.mainWindow();
    // The answer is registered before the export runs, so the text of the dialog shown by the
    // failed write is collected in error.
    List<String> error = TestSupport.answerDialog("OK");
    TestSupport.answerFileChooser(dir.resolve("missing").resolve("lotto.pdf").toFile());
    new ActivityLottogewinnExportPdf("PDF");
    assertTrue(String.join(" ", error).contains("nicht gespeichert"), error.toString());
  }

}
