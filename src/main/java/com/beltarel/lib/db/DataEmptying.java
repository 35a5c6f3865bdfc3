/*
 * Reads `typ` 'L' bookings from `buchungen` in three ways: all distinct `wert` values from largest
 * to smallest, the single largest `wert`, and the `vg` of each member for rows carrying that
 * largest value. getLastVg depends on getLastEmptying returning 0 when no such booking exists or
 * the query fails.
 */
package com.beltarel.lib.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class DataEmptying {

  public static ArrayList<Long> getDatesOfEmptying() {
    ArrayList<Long> leerungen = new ArrayList<>();
    try {
      // GROUP BY `wert` yields one row per distinct value, so several members booked at the same
      // `wert` produce a single entry.
      String sql = "SELECT `wert`,`typ` FROM `buchungen` WHERE `typ`=? GROUP BY `wert` ORDER BY `wert` DESC";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      ps.setString(1, "L");
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          leerungen.add(rs.getLong("wert"));
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return leerungen;
  }

  public static long getLastEmptying() {
    String sql = "SELECT `wert` FROM `buchungen` WHERE `typ`=? ORDER BY `wert` DESC LIMIT 0,1";
    try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql)) {
      ps.setString(1, "L");
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          return rs.getLong("wert");
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    // 0 is the no-result value that getLastVg checks before it runs its query.
    return 0l;
  }

  public static HashMap<Integer, Integer> getLastVg() {
    HashMap<Integer, Integer> hmap = new HashMap<>();
    long lastEmptying = DataEmptying.getLastEmptying();
    // Only the 'L' bookings with that `wert` count. A later row for the same member overwrites the
    // earlier one.
    if (lastEmptying != 0l) {
      try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT *  FROM `buchungen` WHERE `wert`=? AND `typ`='L'")) {
        ps.setLong(1, lastEmptying);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            hmap.put(rs.getInt("mitglied"), rs.getInt("vg"));
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    return hmap;
  }
}
