/*
 * Writes the same cash-pool data as the PDF export into a spreadsheet: matching typ G bookings
 * first, then, only without a search string, seven collective rows. Each row has three columns:
 * date or label, text, and currency amount. Each constructor calls xls.save first and builds the
 * sheet only if it returns true. Unlike the PDF, the export keeps no running total and writes no
 * total row. There are no pages, so line simply counts spreadsheet rows from 0.
 */
package com.beltarel.activity.gemeinschaftskasse;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityGemeinschaftskasseExportXls {

  /**
   * Number of columns each row is created with: date, text and amount.
   */
  private final short maxCols = 3;
  private String search = "";
  /**
   * Holds the sheet that createXls fills and finally writes with out(FILE_NAME).
   */
  private final HelperXls xls = new HelperXls("Gemeinschaftskasse");

  /**
   * Contruktor1 ALLES
   *
   */
  public ActivityGemeinschaftskasseExportXls() {
    if (xls.save("Gemeinschaftskasse")) {
      createXls();
    }
  }

  public ActivityGemeinschaftskasseExportXls(String search) {
    if (xls.save("Gemeinschaftskasse")) {
      // search is set only after save succeeds, and it must be set before createXls, which uses it
      // for the LIKE filter and to decide on the collective rows.
      this.search = search;
      createXls();
    }
  }

  private void createXls() {
    // Row index shared by all sections; as a short, its range ends at 32767.
    short line = 0;

    //Gemeinschaftskasse
    try {
      String sql = "SELECT * FROM `buchungen` WHERE `typ`='G' AND `text` LIKE ? ORDER BY `wert`,`id` ";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      ps.setString(1, "%" + this.search + "%");
      // Listing ps in the resource header closes the statement together with the result set.
      try (ps; ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          //---Headline-------
          if (rs.isFirst()) {
            short th = 0;
            // The grey background is set for the three header cells and reset after them, before
            // the first data row is written.
            xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
            xls.addRow(line, maxCols);
            xls.setCell(th++, line, "Wert");
            xls.setCell(th++, line, "Text");
            xls.setCell(th, line, "Betrag");
            xls.resetStyle();
            line++;
          }
          //------------------
          short tr = 0;
          xls.addRow(line, maxCols);
          // The raw wert, the booking's unix time, goes to setCellDate, and the stored hauptbuch
          // amount goes to setCellCurrency.
          xls.setCellDate(tr++, line, rs.getLong("wert"));
          xls.setCell(tr++, line, rs.getString("text"));
          xls.setCellCurrency(tr, line, rs.getLong("hauptbuch"));
          line++;
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    // With a search string, only matching G bookings are exported.
    boolean showAll = search.length() == 0;
    //Einnahmen bei den Leerungen für den Sparclub
    if (showAll) {
      String sql = "SELECT SUM(`sparclub`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
        try (ps; ResultSet rs = ps.executeQuery()) {
          // The aggregate returns one row, so each section adds exactly one line; an empty sum is
          // SQL NULL, which getLong reads as 0.
          while (rs.next()) {
            short tr = 0;
            xls.addRow(line, maxCols);
            xls.setCell(tr++, line, "Sammelbuchung");
            xls.setCell(tr++, line, "Einnahmen bei den Leerungen für den Sparclub");
            xls.setCellCurrency(tr++, line, rs.getLong("sum"));
            line++;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }

    //Einnahmen bei den Leerungen für das Lottospiel
    if (showAll) {
      String sql = "SELECT SUM(`lotto`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

        try (ps; ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            short tr = 0;
            xls.addRow(line, maxCols);
            xls.setCell(tr++, line, "Sammelbuchung");
            xls.setCell(tr++, line, "Einnahmen bei den Leerungen für das Lottospiel");
            xls.setCellCurrency(tr++, line, rs.getLong("sum"));
            line++;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }

    //Einnahmen bei den Leerungen durch Strafgelder
    if (showAll) {
      String sql = "SELECT SUM(`strafgeld`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

        try (ps; ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            short tr = 0;
            xls.addRow(line, maxCols);
            xls.setCell(tr++, line, "Sammelbuchung");
            xls.setCell(tr++, line, "Einnahmen bei den Leerungen durch Strafgelder");
            xls.setCellCurrency(tr++, line, rs.getLong("sum"));
            line++;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }

    //Einnahmen von Mitglieder durch Sonderbuchungen
    if (showAll) {
     // Negative member entries of typ S are summed and negated so they appear as income, as in the
     // PDF export.
     String sql = "SELECT SUM(case  when `sparer` < 0 then `sparer` else 0 end) AS `sum` FROM `buchungen` WHERE `typ` = 'S'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

        try (ps; ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            short tr = 0;
            xls.addRow(line, maxCols);
            xls.setCell(tr++, line, "Sammelbuchung");
            xls.setCell(tr++, line, "Einnahmen von Mitglieder durch Sonderbuchungen");
            xls.setCellCurrency(tr++, line, rs.getLong("sum") * -1);
            line++;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    //Ausgaben durch Ausschüttung von Lottogewinnen
    if (showAll) {
      // Negative lotto payouts of typ T stay negative.
      String sql = "SELECT SUM(case  when `lotto` < 0 then `lotto` else 0 end) AS `sum` FROM `buchungen` WHERE `typ` = 'T'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

        try (ps; ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            short tr = 0;
            xls.addRow(line, maxCols);
            xls.setCell(tr++, line, "Sammelbuchung");
            xls.setCell(tr++, line, "Ausgaben durch Ausschüttung von internen Lottogewinnen");
            xls.setCellCurrency(tr++, line, rs.getLong("sum"));
            line++;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    //Ausgaben an Mitglieder durch Sonderbuchungen
    if (showAll) {
      // Positive member entries of typ S are summed and negated so they appear as outgoing.
      String sql = "SELECT SUM(case  when `sparer` > 0 then `sparer` else 0 end) AS `sum` FROM `buchungen` WHERE `typ` = 'S'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

        try (ps; ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            short tr = 0;
            xls.addRow(line, maxCols);
            xls.setCell(tr++, line, "Sammelbuchung");
            xls.setCell(tr++, line, "Ausgaben an Mitglieder durch Sonderbuchungen");
            xls.setCellCurrency(tr++, line, rs.getLong("sum") * -1);
            line++;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    //...zuzüglich aktuelles Guthaben der Mitglieder
    if (showAll) {
      // Summed over every booking type.
      String sql = "SELECT SUM(`sparer`) AS `sum` FROM `buchungen`";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);

        try (ps; ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            short tr = 0;
            xls.addRow(line, maxCols);
            xls.setCell(tr++, line, "Sammelbuchung");
            xls.setCell(tr++, line, "...zuzüglich aktuelles Guthaben der Mitglieder");
            xls.setCellCurrency(tr++, line, rs.getLong("sum"));
            line++;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }

    // Runs with i from 0 to maxCols, fitting each column width to its contents before the file is
    // written.
    for (short i = 0; i <= maxCols; i++) {
      xls.autoSizeColumn(i);
    }
    xls.out(xls.FILE_NAME);
  }

}
