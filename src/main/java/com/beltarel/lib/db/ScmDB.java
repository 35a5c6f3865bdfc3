/*
 * Keeps one static SQLite connection to a club database file and reads and writes settings as
 * key/value rows in its `einstellungen` table, besides running raw statements and deleting rows of
 * `buchungen`. The filename must be set with setDatabaseFilename before connect or getConnection
 * can open anything. The settings methods never connect on their own and act only on an already
 * open connection. Every SQLException is printed to standard error and swallowed, so reads then
 * return their default and writes do nothing.
 */
package com.beltarel.lib.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ScmDB {

  private static Connection conn = null;
  private static String database = null;

  public static void connect() {
    // Does nothing when already connected or when no filename is set; if opening fails, conn stays
    // null and isConnected stays false.
    if (!isConnected() && database != null) {
      try {
        conn = DriverManager.getConnection("jdbc:sqlite:" + database);
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static boolean hasWriteAccess() {
    // Needs a filename set first, since new File(null) throws a NullPointerException; canWrite is
    // false for a file that does not exist.
    File file = new File(getDatabaseFilename());
    return file.canWrite();
  }

  public static void setDatabaseFilename(String filename) {
    database = filename;
  }

  public static String getDatabaseFilename() {
    return database;
  }

  public static boolean isConnected() {
    return conn != null;
  }

  public static Connection getConnection() {
    // Opens the connection on demand, so callers get null if no filename is set or opening failed.
    connect();
    return conn;
  }

  public static Integer getInt(String key, Integer defaultValue) {
    if (isConnected()) {
      try {
        // At most one row can match, since ScmDBCreate declares `key` as primary key; a missing
        // row returns the default.
        PreparedStatement ps = conn.prepareStatement("SELECT * FROM  `einstellungen` WHERE `key`=?;");
        ps.setString(1, key);
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next()) {
            return rs.getInt("value");
          } else {
            return defaultValue;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    return defaultValue;
  }

  public static void setInt(String key, Integer value) {
    if (isConnected()) {
      try {
        // REPLACE INTO removes any row with the same primary key before inserting, so this both
        // adds and overwrites a setting.
        PreparedStatement ps = conn.prepareStatement("REPLACE INTO `einstellungen` (`value`,`key`) VALUES (?,?);");
        ps.setInt(1, value);
        ps.setString(2, key);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static String getValue(String key) {
    return getValue(key, "");
  }

  public static String getValue(String key, String defaultValue) {
    if (isConnected()) {
      try {
        PreparedStatement ps = conn.prepareStatement("SELECT * FROM  `einstellungen` WHERE `key`=?;");
        ps.setString(1, key);
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next()) {
            return rs.getString("value").trim();
          } else {
            return defaultValue;
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    return defaultValue;
  }

  public static void setValue(String key, String value) {
    if (isConnected()) {
      try {
        PreparedStatement ps = conn.prepareStatement("REPLACE INTO `einstellungen` (`value`,`key`) VALUES (?,?);");
        // Values are trimmed on write and again on read, so ' 12 ' is stored and returned as '12'.
        ps.setString(1, value.trim());
        ps.setString(2, key);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static void directInsert(String sql) {
    if (isConnected()) {
      try {
        PreparedStatement ps = conn.prepareStatement(sql);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static void deleteTransaction(long id) {
    try {
      // Uses getConnection, so unlike the settings methods it opens the connection itself when a
      // filename is set.
      PreparedStatement ps = getConnection().prepareStatement("DELETE FROM `buchungen` WHERE `id`=?;");
      ps.setLong(1, id);
      ps.executeUpdate();
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
  }

  public static void close() {
    if (isConnected()) {
      try {
        conn.close();
        // Both fields are reset only after a successful close; setDatabaseFilename must be called
        // again before the next connect.
        conn = null;
        database = null;
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

}
