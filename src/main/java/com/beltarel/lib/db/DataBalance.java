/*
 * Returns each member's total of `sparer` over all `buchungen` rows, keyed by member id. Members
 * with no bookings have no entry, and an SQL error prints its message and returns the rows read so
 * far.
 */
package com.beltarel.lib.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class DataBalance {

  public static HashMap<Integer, Long> getBalanceAll() {
    HashMap<Integer, Long> hmap = new HashMap<>();
    try (PreparedStatement ps = ScmDB.getConnection()
        .prepareStatement("SELECT `mitglied`,SUM(`sparer`) AS `sum` FROM `buchungen` GROUP BY `mitglied`")) {
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          hmap.put(rs.getInt("mitglied"), rs.getLong("sum"));
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return hmap;
  }
}
