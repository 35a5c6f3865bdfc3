/*
 * Exports the attendance list with a title and a subtitle. The page must start with both, and
 * after the Unterschrift header each member must follow as Fach, then the status text only for the
 * member who has left, then the name.
 */
package com.beltarel.activity.sparfach;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.io.File;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivitySparfachTeilnehmerlisteExportPdfTest {

  @Test
  void listHoldsEveryMemberAndMarksTheLeftOne(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (status,sparfach,vorname,nachname) VALUES "
        + "(1,'1','Anna','Berg'),(0,'2','Otto','Kern')");
    File pdf = dir.resolve("teilnehmer.pdf").toFile();
    TestSupport.answerFileChooser(pdf);
    new ActivitySparfachTeilnehmerlisteExportPdf().createPDF("PDF", "Jahreshauptversammlung", "Beginn 19 Uhr");
    try (PDDocument doc = PDDocument.load(pdf)) {
      // Collapsing every run of whitespace into one space keeps the checks independent of how the
      // PDF text breaks into lines.
      String text = new PDFTextStripper().getText(doc).replaceAll("\\s+", " ");
      assertTrue(text.startsWith("Jahreshauptversammlung Beginn 19 Uhr "), text);
      // Fach, Status only for the left member, then the name
      assertTrue(text.contains("Unterschrift 1 Anna Berg 2 Ausgetreten Otto Kern "), text);
    }
  }

}
