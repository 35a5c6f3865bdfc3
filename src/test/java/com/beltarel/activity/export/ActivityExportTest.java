/*
 * Checks the Kontostände export row. It seeds two members, locates the row by its label text and
 * clicks the first big icon button after that label. It then answers the file chooser with an XLS
 * path and reads the sheet back to check columns and amounts.
 */
package com.beltarel.activity.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicButtonBigIcon;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityExportTest {

  @Test
  void kontostaendeRowWritesEachMembersBalanceToXls(@TempDir Path dir) throws Exception {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg')");
    // Anna pays 10,00: 8,50 goes to her savings, 0,50 to the club and 1,00 to lotto. A payout of
    // -3,00 and a special booking of +2,00 then leave a balance of 7,50.
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparer,sparclub,lotto,strafgeld) VALUES (1600000000,1,'L',1000,850,50,100,0)");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,hauptbuch,sparer) VALUES (1600100000,1,'A',-300,-300)");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,sparer,text) VALUES (1600200000,1,'S',200,'Umlage')");
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (2,1,'2','Carl','Moos')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparer) VALUES (1600000000,2,'L',123456789,123456789)");
    File xls = dir.resolve("konten.xls").toFile();
    TestSupport.answerFileChooser(xls);
    // find returns components in layout order, so the first big icon button after the label
    // belongs to its row; the flag skips the buttons of earlier rows.
    boolean inRow = false;
    for (JComponent c : TestSupport.find(new ActivityExport(), JComponent.class)) {
      if (c instanceof JLabel label && String.valueOf(label.getText()).contains("Kontostände - Übersicht")) {
        inRow = true;
      } else if (inRow && c instanceof MagicButtonBigIcon xlsButton) {
        xlsButton.doClick();
        break;
      }
    }
    try (FileInputStream in = new FileInputStream(xls)) {
      HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
      HSSFRow row = sheet.getRow(1);
      // Nachname, Einwurf, Auszahlung, Saldo 8,50 - 3,00 + 2,00
      assertEquals("Berg 10.0 -3.0 7.5", row.getCell(6).getStringCellValue() + " " + row.getCell(7).getNumericCellValue()
          + " " + row.getCell(9).getNumericCellValue() + " " + row.getCell(10).getNumericCellValue());
      // an amount in the millions keeps its cents
      assertEquals(1234567.89, sheet.getRow(2).getCell(7).getNumericCellValue());
    }
  }

}
