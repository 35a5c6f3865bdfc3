/*
 * Computes ledger totals by summing one column of `buchungen`, with each method filtering on `typ`
 * and some also on the sign of the column. Every method returns 0 when the query fails, and a SUM
 * over no matching rows is SQL NULL, which getLong also reads as 0. Each result keeps the sign of
 * the stored values unless the method negates it, so callers must know which totals come back
 * negative.
 */
package com.beltarel.lib.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataReport {

  /**
   * Totals `sparer` across rows of every `typ` with no filter, so special bookings stored in
   * `sparer` are included.
   */
  public static Long getSumGuthaben() {
    try {
      String sql = "SELECT SUM(`sparer`) AS `sum` FROM `buchungen`";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumEinwurf() {
    try {
      // Sums `einwurf` only over `typ` 'L' rows; the next three methods apply the same filter to
      // `sparclub`, `lotto` and `strafgeld`.
      String sql = "SELECT SUM(`einwurf`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumSparclubbeitrag() {
    try {
      String sql = "SELECT SUM(`sparclub`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumLottobeitrag() {
    try {
      String sql = "SELECT SUM(`lotto`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumStrafgeld() {
    try {
      String sql = "SELECT SUM(`strafgeld`) AS `sum` FROM `buchungen` WHERE `typ` = 'L'";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  /**
   * Returns the payout total from `hauptbuch`, restricted to `typ` 'A' rows.
   */
  public static Long getSumAuszahlungMitglieder() {
    try {
      String sql = "SELECT SUM(`hauptbuch`) AS `sum` FROM `buchungen` WHERE `typ` = 'A'";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  /**
   * Uses the `lotto` column like getSumLottobeitrag, but over `typ` 'T' rows instead of 'L'.
   */
  public static Long getSumAuszahlungLottogewinne() {
    try {
      String sql = "SELECT SUM(`lotto`) AS `sum` FROM `buchungen` WHERE `typ` = 'T'";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumSonderbuchungenEinnahmen() {
    try {
      String sql = "SELECT SUM(`sparer`) AS `sum` FROM `buchungen` WHERE `typ` = 'S' AND `sparer`<0";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          // Negative `sparer` entries are negated, so entries of -300 and -200 return 500.
          return rs.getLong("sum") * -1l;
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumSonderbuchungenAusgaben() {
    try {
      String sql = "SELECT SUM(`sparer`) AS `sum` FROM `buchungen` WHERE `typ` = 'S' AND `sparer`>0";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          // Positive `sparer` entries are negated as well, so entries of 300 and 200 return -500.
          return rs.getLong("sum") * -1l;
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumGemeinschaftskasseEinnahmen() {
    try {
      String sql = "SELECT SUM(`hauptbuch`) AS `sum` FROM `buchungen` WHERE `typ` = 'G' AND `hauptbuch`>0";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          // Only positive `hauptbuch` amounts of `typ` 'G' rows count, and the sum is returned
          // unchanged.
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }

  public static Long getSumGemeinschaftskasseAusgaben() {
    try {
      String sql = "SELECT SUM(`hauptbuch`) AS `sum` FROM `buchungen` WHERE `typ` = 'G' AND `hauptbuch`<0";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          // Returned without negation, so `hauptbuch` entries of -300 and -200 give -500, unlike
          // getSumSonderbuchungenAusgaben.
          return rs.getLong("sum");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0l;
  }
}
