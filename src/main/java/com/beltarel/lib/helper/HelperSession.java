/*
 * startConfig must run first: it creates the settings directory, opens the connection, creates the
 * `settings` and `lastfiles` tables and settles the session key. Until a connection exists, every
 * getter returns its default and every setter or history call does nothing. The session key is
 * made fresh at class load and then either replaced by a stored UID or stored as UID, so it stays
 * the same across runs. Errors are printed to standard error and swallowed.
 */
package com.beltarel.lib.helper;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Per-user settings and the recent-file list, kept in config.sqlite under ~/.beltarel,
 * separate from the club database in ScmDB.
 */
public class HelperSession {

  // Static Variable
  private static final String SEPARATOR = System.getProperty("file.separator");
  private static final String PATH = System.getProperty("user.home") + SEPARATOR + ".beltarel" + SEPARATOR;
  /**
   * Computed during class initialization, before startConfig; checkSession may replace it with the
   * stored UID.
   */
  private static String SESSION_KEY = getNewSessionKey();
  private static Connection connection = null;

  public static String getSessionKey() {
    return SESSION_KEY;
  }

  public static void startConfig() {
    File pathUserHome = new File(PATH);
    if (!pathUserHome.exists() || !pathUserHome.isDirectory()) {
      // mkdir creates only the last directory and its result is ignored; if it fails, connect's
      // error is printed and connection stays null.
      pathUserHome.mkdir();
    }
    connect();
    createTableIfNotExists();
    checkSession();
  }

  private static boolean connect() {
    try {
      // Replaces whatever connection the field held; SQLite creates config.sqlite when it does not
      // exist yet.
      connection = DriverManager.getConnection("jdbc:sqlite:" + PATH + "config.sqlite");
      return true;
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
      return false;
    }
  }

  private static void createTableIfNotExists() {
    // Tries connecting again only when no connection exists yet.
    if (connection != null || connect()) {
      directSql("CREATE TABLE IF NOT EXISTS `settings` (`key` TEXT PRIMARY KEY,`value` TEXT)");
      directSql("CREATE TABLE IF NOT EXISTS `lastfiles` (`id` INTEGER PRIMARY KEY,`filename` TEXT)");
    }
  }

  private static void checkSession() {
    String sessionKey = getValue("UID", "");
    // Six is the length getNewSessionKey produces, so a missing or shorter UID is overwritten with
    // the key made at class load.
    if (sessionKey.length() >= 6) {
      SESSION_KEY = sessionKey;
    } else {
      setValue("UID", SESSION_KEY);
    }
  }

  private static void directSql(String sql) {
    if (connection != null) {
      try {
        PreparedStatement ps = connection.prepareStatement(sql);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static String getValue(String key, String defaultValue) {
    if (connection != null) {
      try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM  `settings` WHERE `key`=?;")) {
        ps.setString(1, key);
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next()) {
            return rs.getString("value");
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
    if (connection != null) {
      try {
        // REPLACE INTO removes an existing row with the same key first, so this inserts or
        // overwrites.
        PreparedStatement ps = connection.prepareStatement("REPLACE INTO `settings` (`value`,`key`) VALUES (?,?);");
        ps.setString(1, value);
        ps.setString(2, key);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  private static String getNewSessionKey() {
    return HelperHash.getSha256(Long.toString(HelperUnixtime.NOW())).substring(0, 6).toUpperCase();
  }

  // ----------------------------> Ab hier die Filehistorie
  public static void addFile(String file) {
    if (connection != null) {
      // Deleting first keeps each filename once and moves it to the newest position, since the new
      // row gets an id above every existing one.
      delFromLastFile(file);
      try {
        PreparedStatement ps = connection.prepareStatement("INSERT INTO `lastfiles` (`filename`) VALUES (?);");
        ps.setString(1, file);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static void delFromLastFile(String file) {
    if (connection != null) {
      try {
        PreparedStatement ps = connection.prepareStatement("DELETE FROM `lastfiles` WHERE `filename`=?;");
        ps.setString(1, file);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }
  
  public static void delFromLastFileAll() {
    if (connection != null) {
      try {
        PreparedStatement ps = connection.prepareStatement("DELETE FROM `lastfiles`");
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static ArrayList<String> getLastOpenFiles() {
    ArrayList<String> files = new ArrayList<>();
    if (connection != null) {
      try {
        // Newest first by id; LIMIT 0,? reads from offset 0 with the count taken from
        // HISTORY_COUNT, which is 20 when unset.
        String sql = "SELECT * FROM `lastfiles` ORDER BY `id` DESC LIMIT 0,?";
        PreparedStatement ps = connection.prepareStatement(sql);
        ps.setInt(1, getValue("HISTORY_COUNT", 20));
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            String filename = rs.getString("filename");
            if (filename != null) {
              files.add(filename);
            }
          }
        }
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
    return files;
  }

  public static Integer getValue(String key, Integer defaultValue) {
    if (connection != null) {
      try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM  `settings` WHERE `key`=?;")) {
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

  public static void setValue(String key, Integer value) {
    if (connection != null) {
      try {
        PreparedStatement ps = connection.prepareStatement("REPLACE INTO `settings` (`value`,`key`) VALUES (?,?);");
        ps.setInt(1, value);
        ps.setString(2, key);
        ps.executeUpdate();
      } catch (SQLException ex) {
        System.err.println(ex.getMessage());
      }
    }
  }

  public static String getCurrentDirectory(String type) {
    // type names a settings key holding a directory path; an empty, missing or non-directory value
    // falls back to the home directory with a trailing separator.
    String currentDirectory = HelperSession.getValue(type, "");
    File check = new File(currentDirectory);
    if (!check.exists() || !check.isDirectory()) {
      return System.getProperty("user.home") + SEPARATOR;
    } else {
      return currentDirectory;
    }
  }
  
  public static boolean isSortAlphaNum() {
    // Counts as sorted alphanumerically unless SORT_ALPHA_NUM is stored as something other than 1.
    return (getValue("SORT_ALPHA_NUM", 1) == 1);
  }
}
