/*
 * Tests the season close, which copies the open club into a new file chosen in a file chooser and
 * then switches to it. The first test checks that the copy keeps members and savings rules but no
 * bookings, while the original keeps its bookings. The second checks that a copy into a missing
 * folder reports an error naming the file and leaves the original connected. summary reads either
 * file through its own JDBC connection, so the checks do not depend on which file ScmDB has open.
 */
package com.beltarel.activity.saisonabschluss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.db.ScmDB;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoleSaisonabschlussTest {

  @Test
  void copyKeepsMembersAndRulesWithoutBookingsAndOriginalKeepsBookings(@TempDir Path dir) throws Exception {
    File club = TestSupport.newClub(dir);
    TestSupport.mainWindow();
    ScmDB.directInsert("UPDATE sparregeln SET einwurf_min=500,strafgeld=100 WHERE id=1");
    ScmDB.directInsert("INSERT INTO mitglieder (id,status,sparfach,vorname,nachname) VALUES (1,1,'1','Anna','Berg'),(2,0,'2','Otto','Kern')");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,einwurf,sparer) VALUES (1600000000,1,'L',1000,1000),(1600000000,2,'L',300,300)");

    // The chooser is answered without an extension, and the copy is then expected at
    // saison2.scmdb.
    TestSupport.answerFileChooser(dir.resolve("saison2").toFile());
    TestSupport.answerDialog("OK");
    new RoleSaisonabschluss().buttonNew.doClick();

    File copy = dir.resolve("saison2.scmdb").toFile();
    assertEquals(copy.toString(), ScmDB.getDatabaseFilename());
    // Both members appear, including Kern with status 0, together with the rules 500/100. The last
    // number is the booking count, 0 in the copy against 2 in the original.
    assertEquals("Berg,Kern 500/100 0", summary(copy));
    assertEquals("Berg,Kern 500/100 2", summary(club));
  }

  @Test
  void failedCopyIsShownAndTheClubStaysOpen(@TempDir Path dir) throws Exception {
    File club = TestSupport.newClub(dir);
    TestSupport.mainWindow();

    // a folder that does not exist
    TestSupport.answerFileChooser(dir.resolve("fehlt").resolve("saison2").toFile());
    List<String> error = TestSupport.answerDialog("OK");
    new RoleSaisonabschluss().buttonNew.doClick();

    assertTrue(error.toString().contains("saison2.scmdb"), error.toString());
    // After the failure the open database is still the original file and its connection is still
    // up.
    assertEquals(club.toString(), ScmDB.getDatabaseFilename());
    assertTrue(ScmDB.isConnected());
  }

  /** Members, Mindesteinwurf/Strafgeld of the rules and the number of bookings in a club file. */
  private static String summary(File file) throws Exception {
    // Opened with the sqlite JDBC driver directly on the given file. The three scalar subqueries
    // return a single row of members, rules and count.
    try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file);
        ResultSet rs = conn.createStatement().executeQuery("SELECT (SELECT group_concat(nachname) FROM mitglieder),"
            + " (SELECT einwurf_min || '/' || strafgeld FROM sparregeln), (SELECT count(*) FROM buchungen)")) {
      return rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3);
    }
  }

}
