/*
 * Covers the BWG screen. Its Excel button refuses to export while the file holds no emptying. The
 * export dialog writes the chosen emptying's payments per member into an XLS sheet. The view falls
 * back to the newest emptying when the stored date matches none.
 */
package com.beltarel.activity.bwg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityBwgTest {

  @Test
  void xlsHoldsEinzahlungOfChosenEmptyingAndIsRefusedWithoutEmptying(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ActivityBwg bwg = new ActivityBwg();
    bwg.updateContent();
    // Armed before the click, because the refusal is a modal message that would otherwise block
    // the click.
    List<String> refusal = TestSupport.answerDialog("OK");
    TestSupport.find(bwg, MagicToolbarButtonExcel.class).get(0).doClick();
    assertTrue(String.join(" ", refusal).contains("Es ist keine Sparkastenleerung vorhanden"), refusal.toString());

    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg'),(2,1,'2','Otto','Kern')");
    // Two emptyings, at 1600000000 and 1600600000: Anna pays 10,00 and then 25,00, Otto 3,00 and
    // then 4,00.
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf) VALUES"
        + " (1600000000,1,'L',1000),(1600000000,2,'L',300),(1600600000,1,'L',2500),(1600600000,2,'L',400)");
    ActivityBwgExportXlsDialog dialog = new ActivityBwgExportXlsDialog("CSV");
    TestSupport.find(dialog, JComboBox.class).get(0).setSelectedIndex(1); // newest first: the older one
    File xls = dir.resolve("bwg.xls").toFile();
    TestSupport.answerFileChooser(xls);
    TestSupport.button(dialog, "BWG als Excel-Datei erstellen").doClick();

    // rows 0-11 are title, club data and header; then Fach and Einzahlung per member, and the sum
    List<String> rows = new ArrayList<>();
    try (FileInputStream in = new FileInputStream(xls)) {
      HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
      // Column 0 holds the Fach or the sum label and column 10 the payment in euros, so the older
      // emptying gives 10.0 and 3.0, summing to 13.0.
      for (int row = 12; row <= sheet.getLastRowNum(); row++) {
        rows.add(sheet.getRow(row).getCell(0).getStringCellValue() + " " + sheet.getRow(row).getCell(10).getNumericCellValue());
      }
    }
    assertEquals(List.of("1 10.0", "2 3.0", "Summe: 13.0"), rows);
  }

  @Test
  void viewShowsNewestEmptyingWhenStoredDateIsGone(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf) VALUES (1600000000,1,'L',1000),(1600600000,1,'L',2500)");
    // 1600300000 lies between the two emptyings and matches neither, so the screen has to show
    // 1600600000, where Anna paid 25,00.
    ActivityBwg.setDateEmptying(1600300000L); // an emptying date no longer in the file
    new ActivityBwg().updateContent();
    String status = TestSupport.statusbar("Einzahlung: 25,00");
    assertTrue(status.contains("Einzahlung: 25,00"), status);
  }

}
