/*
 * Checks the place column of the Sparkoenig XLS export. Three members with equal einwurf share
 * place 1. After one member gets more, the other two share place 2. A row whose place repeats the
 * row above carries a trailing bullet. Each call of places writes a new export and reads it back
 * with Apache POI.
 */
package com.beltarel.activity.sparkoenig;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivitySparkoenigRankingTest {

  @Test
  void firstRowTakesPlaceOneAndTiesShareThePlace(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    // MODE is a static field, so the value set here also holds for any later export in the same
    // JVM.
    ActivitySparkoenig.MODE = ActivitySparkoenig.EINWURF;
    for (int id = 1; id <= 3; id++) {
      ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach) VALUES (" + id + ",1,'" + id + "')");
      ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf) VALUES (1600000000," + id + ",'L',0)");
    }
    // All three have einwurf 0, so all share place 1: the first row shows the bare number and both
    // rows after it get the bullet.
    assertEquals(List.of("1", "1 •", "1 •"), places(dir.resolve("zero.xls").toFile()));

    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf) VALUES (1600000000,3,'L',500)");
    // Member 3 now has 500 and takes place 1 alone; members 1 and 2 tie at 0 and share place 2,
    // the second of them marked.
    assertEquals(List.of("1", "2", "2 •"), places(dir.resolve("ties.xls").toFile()));
  }

  /** The "Platz" column of the XLS export, header row left out. */
  private static List<String> places(File file) throws Exception {
    // The chooser answer is set before the export is built, since the export's constructor writes
    // the file that is read below.
    TestSupport.answerFileChooser(file);
    new ActivitySparkoenigExportXls();
    List<String> places = new ArrayList<>();
    try (FileInputStream in = new FileInputStream(file)) {
      HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
      // Row 0 is the header; getLastRowNum is the index of the last row, hence the inclusive
      // bound.
      for (int row = 1; row <= sheet.getLastRowNum(); row++) {
        places.add(sheet.getRow(row).getCell(0).getStringCellValue());
      }
    }
    return places;
  }

}
