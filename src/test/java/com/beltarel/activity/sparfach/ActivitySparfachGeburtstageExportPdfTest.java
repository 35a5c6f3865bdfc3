/*
 * Exports the birthday list and checks the order of its rows. Members must be sorted by month and
 * day, not by year, and birthdays without a month must be left out. The member who has left must
 * still be listed, and the text 2 Ausgetrete must appear.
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

class ActivitySparfachGeburtstageExportPdfTest {

  @Test
  void listsMembersWithBirthdayInCalendarOrder(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (status,sparfach,vorname,nachname,geburtstag) VALUES "
        + "(1,'1','Anna','Berg','1950-11-03'),(0,'2','Otto','Kern','1990-02-28'),"
        + "(1,'3','Lea','Ohne','0000-00-00'),(1,'4','Max','Teil','0000-00-15'),(1,'5','Eva','Mai','1980-05-07')");
    File pdf = dir.resolve("geburtstage.pdf").toFile();
    TestSupport.answerFileChooser(pdf);
    new ActivitySparfachGeburtstageExportPdf().createPDF("PDF");
    try (PDDocument doc = PDDocument.load(pdf)) {
      String text = new PDFTextStripper().getText(doc);
      // Trace: 28.02 comes before 07.05, which comes before 03.11, while the years run 1990, 1980,
      // 1950, so the order follows the calendar day only.
      int kern = text.indexOf("28.02.1990 Otto Kern");
      int mai = text.indexOf("07.05.1980 Eva Mai");
      int berg = text.indexOf("03.11.1950 Anna Berg");
      assertTrue(kern >= 0 && kern < mai && mai < berg, text);
      // Ohne has 0000-00-00 and Teil 0000-00-15; neither has a month, so neither may appear.
      assertTrue(!text.contains("Ohne") && !text.contains("Teil") && text.contains("2 Ausgetrete"), text);
    }
  }

}
