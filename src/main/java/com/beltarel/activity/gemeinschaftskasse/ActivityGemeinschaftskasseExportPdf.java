/*
 * Renders the cash-pool ledger as a PDF: every typ G booking whose text contains the search
 * string, then, only when the search is empty, seven collective rows summed from other booking
 * types, then a grand total. createPDF drives the whole run. addRow and addRowSum both place a row
 * through checkPdfPage and add its amount to the running sum, so the total line equals the sum of
 * all printed rows. The line field is the row index on the current page and is reset when a page
 * break repeats the header.
 */
package com.beltarel.activity.gemeinschaftskasse;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivityGemeinschaftskasseExportPdf {

  /**
   * Running total of every printed amount, printed as the final line.
   */
  private Long sum = 0L;
  /**
   * Row index on the current page; checkPdfPage sets it back to 0 when a new page starts.
   */
  private Integer line = 0;
  private String search = "";

  /**
   * Constructor 1=ALLES
   *
   * @param dest
   */
  public ActivityGemeinschaftskasseExportPdf(String dest) {
    createPDF(dest, "");
  }

  public ActivityGemeinschaftskasseExportPdf(String dest, String search) {
    createPDF(dest, search);
  }

  public void createPDF(String dest, String search) {
    // Stored before addPdfHeader runs, because the first header and every repeated header read
    // this field to decide whether to print the filter line.
    this.search = search;
    HelperPdf pdf = new HelperPdf();
    pdf.pageStart();
    addPdfHeader(pdf);

    //Gemeinschaftskasse
    try {
      // Wrapping the search in percent signs matches it anywhere in the text, and an empty search
      // matches every non-null text. Ordering by wert, then id, keeps bookings with the same date
      // in id order.
      String sql = "SELECT * FROM `buchungen` WHERE `typ`='G' AND `text` LIKE ? ORDER BY `wert`,`id` ";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      ps.setString(1, "%" + this.search + "%");
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          addRow(pdf, rs.getLong("wert"), rs.getString("text"), rs.getLong("hauptbuch"));
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    // With a filter, all seven collective queries are skipped and the total covers only the
    // matching G bookings.
    boolean showAll = this.search.length() == 0;
    //Einnahmen bei den Leerungen für den Sparclub
    if (showAll) {
      // An aggregate without GROUP BY returns exactly one row, and a SUM over no rows is SQL NULL,
      // which getLong reads as 0. So unless the query fails, each collective row is printed,
      // possibly with a zero amount.
      String sql = "SELECT SUM(`sparclub`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            this.addRowSum(pdf, "Einnahmen bei den Leerungen für den Sparclub", rs.getLong("sum"));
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
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            this.addRowSum(pdf, "Einnahmen bei den Leerungen für das Lottospiel", rs.getLong("sum"));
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
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            this.addRowSum(pdf, "Einnahmen bei den Leerungen durch Strafgelder", rs.getLong("sum"));
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }

    //Einnahmen von Mitglieder durch Sonderbuchungen
    if (showAll) {
      // Only negative sparer values of typ S are summed, and the result is negated into income:
      // values -500, 300 and -200 give -700, printed as +700.
      String sql = "SELECT SUM(case  when `sparer` < 0 then `sparer` else 0 end) AS `sum` FROM `buchungen` WHERE `typ` = 'S'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            this.addRowSum(pdf, "Einnahmen von Mitglieder durch Sonderbuchungen", rs.getLong("sum") * -1);
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    //Ausgaben durch Ausschüttung von Lottogewinnen
    if (showAll) {
      // Negative lotto values of typ T are summed and kept negative, so they lower the total.
      String sql = "SELECT SUM(case  when `lotto` < 0 then `lotto` else 0 end) AS `sum` FROM `buchungen` WHERE `typ` = 'T'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            this.addRowSum(pdf, "Ausgaben durch Ausschüttung von internen Lottogewinnen", rs.getLong("sum"));
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    //Ausgaben an Mitglieder durch Sonderbuchungen
    if (showAll) {
      // The positive counterpart: with the same values, 300 is summed and printed as -300.
      String sql = "SELECT SUM(case  when `sparer` > 0 then `sparer` else 0 end) AS `sum` FROM `buchungen` WHERE `typ` = 'S'";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            this.addRowSum(pdf, "Ausgaben an Mitglieder durch Sonderbuchungen", rs.getLong("sum") * -1);
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    //...zuzüglich aktuelles Guthaben der Mitglieder
    if (showAll) {
      // No typ filter here, so the members' balance over all bookings is added to the total.
      String sql = "SELECT SUM(`sparer`) AS `sum` FROM `buchungen`";
      try {
        PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            this.addRowSum(pdf, "...zuzüglich aktuelles Guthaben der Mitglieder", rs.getLong("sum"));
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }

    // The total row gets a gray background, a label spanning 85 units and the accumulated sum
    // right-aligned at 100.
    pdf.addGrayBackground(this.line);
    pdf.addLinePrint(this.line, 0, "Gesamtkontostand der Gemeinschaftskasse:", 85);
    pdf.addLinePrintRight(this.line, 100, HelperCurrency.formatLongToCurrency(this.sum));
    this.line++;
    pdf.pageEnd();
    pdf.out(dest, "Gemeinschaftskasse");
  }

  private void addRow(HelperPdf pdf, Long wert, String text, Long amount) {
    this.line = checkPdfPage(pdf, this.line);
    pdf.addLinePrint(this.line, 0, HelperUtils.unixtime2DateDe(wert), 20);
    pdf.addLinePrint(this.line, 20, HelperSql.getRowString(text), 65);
    pdf.addLinePrintRight(this.line, 100, HelperCurrency.formatLongToCurrency(amount));
    this.sum = this.sum + amount;
    this.line++;
  }

  private void addRowSum(HelperPdf pdf, String text, Long amount) {
    this.line = checkPdfPage(pdf, this.line);
    pdf.addLinePrint(this.line, 0, "Sammelbuchung", 20);
    pdf.addLinePrint(this.line, 20, HelperSql.getRowString(text), 65);
    pdf.addLinePrintRight(this.line, 100, HelperCurrency.formatLongToCurrency(amount));
    this.sum = this.sum + amount;
    this.line++;
  }

  private void addPdfHeader(HelperPdf pdf) {
    if (this.search.length() == 0) {
      pdf.addPageHead("Gemeinschaftskasse");
    } else {
      pdf.addPageHead("Gemeinschaftskasse", "Filter: " + this.search);
    }
    pdf.addWaehrung();
    pdf.addGrayBackground(-1);
    pdf.addTHLeft(-1, 0, 20, "Wert");
    pdf.addTHLeft(-1, 20, 65, "Verwendungszweck");
    pdf.addTHRight(-1, 85, 15, "Betrag");
  }

  /**
   * Rows 0 to 38 fit on a page. When the next row would land at 39, a continuation note is printed
   * at row 42, the page is closed, and a new page opens with the header. The method then returns 0
   * for the caller to print on.
   */
  private int checkPdfPage(HelperPdf pdf, int line) {
    if (line >= 39) {
      line = 0;
      pdf.addLinePrintCenter(42, 0.0f, 100, "+++ weiter auf der nächsten Seite +++");
      pdf.pageEnd();
      //Neue Seite
      pdf.pageStart();
      this.addPdfHeader(pdf);
    }
    return line;
  }
}
