/*
 * Lists the distinct `wert` values of `typ` 'A' bookings in `buchungen`, largest first. An SQL
 * error prints its message and returns the values read so far, which may be an empty list.
 */
package com.beltarel.lib.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DataPayingOut {

  public static ArrayList<Long> getListDatePayingOut() {
    ArrayList<Long> dates = new ArrayList<>();
    try {
      String sql = "SELECT `wert` FROM `buchungen` WHERE `typ`='A' GROUP BY `wert` ORDER BY `wert` DESC";
      PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          dates.add(rs.getLong("wert"));
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return dates;
  }
}
