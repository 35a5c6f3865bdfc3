/*
 * Tests the member sheet export, reading the written XLS workbook back with POI. The first test
 * checks a header row plus one row per member with the status written as text. It also checks that
 * an error dialog appears when the target folder is missing. The second test fills 200 members
 * through a recursive query and checks that every row arrives.
 */
package com.beltarel.activity.sparfach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivitySparfachExportXlsTest {

  @Test
  void sheetHoldsEveryMemberWithStatus(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (status,sparfach,vorname,nachname) VALUES "
        + "(1,'1','Anna','Berg'),(0,'2','Otto','Kern')");
    File xls = dir.resolve("sparfaecher.xls").toFile();
    TestSupport.answerFileChooser(xls);
    new ActivitySparfachExportXls();
    try (FileInputStream in = new FileInputStream(xls); HSSFWorkbook wb = new HSSFWorkbook(in)) {
      HSSFSheet sheet = wb.getSheetAt(0);
      // getLastRowNum is zero-based, so 2 means the header in row 0 plus two member rows.
      assertEquals(2, sheet.getLastRowNum());
      // Status, Sparfach, Vorname, Nachname of each row under the header
      String[] expected = {"Aktiv 1 Anna Berg", "Ausgetreten 2 Otto Kern"};
      for (int r = 1; r <= 2; r++) {
        // Columns 1, 2, 5 and 6 are read as status, Fach, first name and last name. Status 1 is
        // expected as Aktiv and 0 as Ausgetreten.
        assertEquals(expected[r - 1], sheet.getRow(r).getCell(1) + " " + sheet.getRow(r).getCell(2) + " "
            + sheet.getRow(r).getCell(5) + " " + sheet.getRow(r).getCell(6));
      }
    }
    // into a folder that does not exist: the user is told it was not saved
    TestSupport.mainWindow();
    // The answer is registered before the export, so the text of the error dialog is collected.
    List<String> error = TestSupport.answerDialog("OK");
    TestSupport.answerFileChooser(dir.resolve("missing").resolve("sparfaecher.xls").toFile());
    new ActivitySparfachExportXls();
    assertTrue(String.join(" ", error).contains("nicht gespeichert"), error.toString());
  }

  @Test
  void sheetHoldsTwoHundredMembers(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    // The recursive query counts i from 1 to 200 and inserts one active member per value, using i
    // as the Fach.
    ScmDB.directInsert("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<200) "
        + "INSERT INTO mitglieder (status,sparfach,vorname,nachname) SELECT 1,i,'Anna','Berg' FROM n");
    File xls = dir.resolve("sparfaecher.xls").toFile();
    TestSupport.answerFileChooser(xls);
    new ActivitySparfachExportXls();
    try (FileInputStream in = new FileInputStream(xls); HSSFWorkbook wb = new HSSFWorkbook(in)) {
      // A last row index of 200 means 201 rows: the header and all 200 members.
      assertEquals(200, wb.getSheetAt(0).getLastRowNum());
    }
  }

}
