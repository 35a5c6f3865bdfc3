/*
 * Checks that a new club file holds the four tables and the default settings. It also checks that
 * a stored name comes back trimmed, and that a second club file can be made while the first is
 * still open.
 */
package com.beltarel.lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScmDBCreateTest {

  @Test
  void newClubFileHoldsTablesAndDefaultSettings(@TempDir Path dir) throws SQLException {
    assertTrue(TestSupport.newClub(dir).exists());
    for (String table : new String[] {"einstellungen", "sparregeln", "mitglieder", "buchungen"}) {
      try (ResultSet rs = ScmDB.getConnection().createStatement()
          .executeQuery("SELECT COUNT(*) FROM sqlite_master WHERE name='" + table + "'")) {
        // COUNT(*) is 1 exactly when sqlite_master lists the table; the table name labels a
        // failure.
        assertEquals(1, rs.getInt(1), table);
      }
    }
    assertEquals("DE", ScmDB.getValue("LAND"));
    assertEquals("EUR", ScmDB.getValue("WAEHRUNG"));
    // Only the length of VERSION is checked, so any eight-character value passes.
    assertEquals(8, ScmDB.getValue("VERSION").length());
    ScmDB.setValue("NAME", " Sparclub Eiche ");
    // Leading and trailing spaces are gone when the value is read back.
    assertEquals("Sparclub Eiche", ScmDB.getValue("NAME"));
    // a second club file made while this one is open
    assertTrue(new ScmDBCreate(dir.resolve("second.scmdb").toString()).isSuccess());
  }

}
