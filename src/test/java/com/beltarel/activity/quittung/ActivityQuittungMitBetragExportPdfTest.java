/*
 * Exports a receipt for the payout dated 1600000000. The text must contain the member's full name
 * and 37,85, and the raw content stream of the first page must show that the yes/no boxes are
 * drawn as stroked rectangles.
 */
package com.beltarel.activity.quittung;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityQuittungMitBetragExportPdfTest {

  @Test
  void receiptListsThePayoutWithDrawnYesNoBoxes(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,hauptbuch,sparer) VALUES (1600000000,1,'A',-3785,-3785)");
    File pdf = dir.resolve("quittung.pdf").toFile();
    TestSupport.answerFileChooser(pdf);
    new ActivityQuittungMitBetragExportPdf("PDF", 1600000000);
    try (PDDocument doc = PDDocument.load(pdf)) {
      String text = new PDFTextStripper().getText(doc);
      assertTrue(text.contains("Anna Berg") && text.contains("37,85"), text);
      PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
      // ISO_8859_1 maps each byte to one char, so the PDF operators survive decoding unchanged.
      String content = new String(page.getContents().getByteArray(), StandardCharsets.ISO_8859_1);
      // each box's rectangle is stroked
      assertTrue(content.matches("(?s).* re\\s+S\\s.*"), content);
    }
  }

}
