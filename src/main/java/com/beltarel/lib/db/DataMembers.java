/*
 * Queries the `mitglieder` table for member counts, ordered lists of ids, and a file name built
 * from a member's fields. The count methods return 0 when the query yields no row or fails, and
 * the list methods return whatever was read before an error. Whether `sparfach` is ordered as text
 * or as a number depends on HelperSession.isSortAlphaNum.
 */
package com.beltarel.lib.db;

import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DataMembers {

  public static int getMemberCountActive() {
    try {
      PreparedStatement ps = ScmDB.getConnection()
        .prepareStatement("SELECT COUNT(`id`) AS `count` FROM  `mitglieder` WHERE `status`=?;");
      // Counts only rows whose `status` is 1; getMemberActiveArray applies the same filter.
      ps.setInt(1, 1);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getInt("count");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0;
  }

  public static int getMemberCount() {
    try {
      PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT COUNT(`id`) AS `count` FROM  `mitglieder`;");
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getInt("count");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0;
  }

  public static ArrayList<Integer> getMemberActiveArray() {
    ArrayList<Integer> ids = new ArrayList<>();
    try {
      String sql = "SELECT `id`,`sparfach` FROM `mitglieder` WHERE `status`=? ORDER BY `sparfach`";
      if (HelperSession.isSortAlphaNum()) {
        // Turns the clause into ORDER BY `sparfach` +0, which sorts by the numeric value instead
        // of the text. Values 9 and 10 then come out as 9, 10 rather than 10, 9.
        sql += " +0";
      }
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      ps.setLong(1, 1);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          ids.add(rs.getInt("id"));
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return ids;
  }

  public static ArrayList<Integer> getMemberArray() {
    ArrayList<Integer> ids = new ArrayList<>();
    try {
      String sql = "SELECT `id`,`sparfach` FROM `mitglieder` ORDER BY `sparfach`";
      if (HelperSession.isSortAlphaNum()) {
        sql += " +0";
      }
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          ids.add(rs.getInt("id"));
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return ids;
  }

  public static String getMemberFilename(Integer id) {
    // Fallback used when no row matches or every name part is empty, for example Kontonummer7 for
    // id 7.
    String result = "Kontonummer" + id.toString();
    try {
      String sql = "SELECT * FROM `mitglieder` WHERE `id`=? ";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      ps.setInt(1, id);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
          String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
          String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
          // Every character other than ASCII letters, digits, German umlauts, ß, dot or hyphen
          // becomes an underscore. So sparfach 12, first name Anna Lena and last name Müller give
          // 12 Anna_Lena Müller.
          String regex = "[^a-zA-Z0-9äÄöÖüÜß\\.\\-]";
          String name = sparfach.replaceAll(regex, "_") + " " + vorname.replaceAll(regex, "_") + " " + nachname.replaceAll(regex, "_");
          System.out.println(name);
          // The two joining spaces always make name non-empty, so only the trim shows whether any
          // part had content.
          if (name.trim().length() > 0) {
            result = name.trim();
          }
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return result;
  }
}
