/*
 * Builds a new club database file at the given path by working through the shared static ScmDB
 * connection. The constructor creates the settings, rule set, member and booking tables, seeds
 * default rows and then closes again. Because ScmDB is static, whatever club file was open before
 * is no longer open afterwards. isSuccess only tests that the file exists, not that any table
 * statement worked, since directInsert prints errors instead of throwing them.
 */
package com.beltarel.lib.db;

import com.beltarel.lib.helper.HelperHash;
import com.beltarel.lib.helper.HelperUnixtime;

import java.io.File;

public class ScmDBCreate {

  String filename = "";

  public ScmDBCreate(String filename) {
    this.filename = filename;
    // Runs the whole creation synchronously, so the file is finished, or the attempt has failed,
    // by the time the constructor returns.
    initDB();
  }

  /**
   * Uses the global ScmDB connection, closing any open club file first. SQLite creates the file on
   * connect, and tables are created only if connecting worked. close() also resets the ScmDB
   * filename, so callers must set it again before using the new file.
   */
  private void initDB() {
    ScmDB.close();
    ScmDB.setDatabaseFilename(filename);
    ScmDB.connect();
    if (ScmDB.isConnected()) {
      createTableEinstellungen();
      createTableSparregeln();
      createTableMitglieder();
      createTableBuchungen();
    }
    ScmDB.close();
  }

  public boolean isSuccess() {
    return new File(filename).exists();
  }

  private void createTableEinstellungen() {
    ScmDB.directInsert("CREATE TABLE `einstellungen` (`key` TEXT PRIMARY KEY,`value` TEXT)");
    // VERSION is the first eight characters, upper-cased, of HelperHash.getSha256 applied to the
    // text of HelperUnixtime.NOW().
    String version = HelperHash.getSha256(Long.toString(HelperUnixtime.NOW())).substring(0, 8).toUpperCase();
    // Seeds nine settings; because the address keys exist with '' values, ScmDB.getValue returns
    // '' for them rather than a caller's default.
    ScmDB.directInsert("INSERT INTO `einstellungen` (`key`,`value`) VALUES "
            + "('VERSION','" + version + "'),"
            + "('CREATE','" + HelperUnixtime.NOW() + "'),"
            + "('NAME',''),"
            + "('STRASSE',''),"
            + "('HAUSNUMMER',''),"
            + "('PLZ',''),"
            + "('ORT',''),"
            + "('LAND','DE'),"
            + "('WAEHRUNG','EUR');");
  }

  private void createTableSparregeln() {
    ScmDB.directInsert("CREATE TABLE `sparregeln` "
            + "(`id` INTEGER PRIMARY KEY,"
            + "`name` TEXT,"
            + "`einwurf_min` INTEGER,"
            + "`strafgeld` INTEGER,"
            + "`sparclub` INTEGER,"
            + "`sparclub_min` INTEGER,"
            + "`sparclub_vg` INTEGER,"
            + "`lotto` INTEGER,"
            + "`lotto_min` INTEGER,"
            + "`lotto_vg` INTEGER)");
    // Seeds rule set id 1 with every amount 0, so a new file holds exactly one row in
    // `sparregeln`.
    ScmDB.directInsert("INSERT INTO `sparregeln` "
            + "(`id`,`name`,`einwurf_min`,`strafgeld`,`sparclub`,`sparclub_min`,`sparclub_vg`,`lotto`,`lotto_min`,`lotto_vg`)"
            + " VALUES "
            + "(1,'Sparregeln 1',0,0,0,0,0,0,0,0);");

  }

  private void createTableMitglieder() {
    // No rows are seeded; INTEGER PRIMARY KEY makes `id` the rowid, so an insert without an id
    // gets one assigned.
    ScmDB.directInsert("CREATE TABLE `mitglieder` "
            + "(`id` INTEGER PRIMARY KEY,"
            + "`status` INTEGER,"
            + "`sparregeln` INTEGER,"
            + "`sparfach` TEXT,"
            + "`lottozahl` TEXT,"
            + "`anrede` TEXT,"
            + "`vorname` TEXT,"
            + "`nachname` TEXT,"
            + "`strasse` TEXT,"
            + "`hn` TEXT,"
            + "`plz` TEXT,"
            + "`ort` TEXT,"
            + "`land` CHAR(2),"
            + "`email` TEXT,"
            + "`telefon` TEXT,"
            + "`mobil` TEXT,"
            + "`fax` TEXT,"
            + "`geburtstag` DATE,"
            + "`geburtsort` TEXT,"
            + "`beruf` TEXT,"
            + "`nationalitaet` TEXT,"
            + "`bemerkung` TEXT)");
    
  }

  private void createTableBuchungen() {
    // ScmDB.deleteTransaction removes rows from this table by `id`.
    ScmDB.directInsert("CREATE TABLE `buchungen` "
            + "(`id` INTEGER PRIMARY KEY,"
            + "`wert` INTEGER,"
            + "`mitglied` INTEGER,"
            + "`typ` CHAR(2),"
            + "`text` TEXT,"
            + "`hauptbuch` INTEGER,"
            + "`sparer` INTEGER,"
            + "`einwurf` INTEGER,"
            + "`sparclub` INTEGER,"
            + "`lotto` INTEGER,"
            + "`strafgeld` INTEGER,"
            + "`vg` INTEGER)");
  }

}
