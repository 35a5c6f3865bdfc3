/*
 * Checks that DataEmptying.getLastVg takes vg flags only from type 'L' bookings on the latest
 * wert. Of the four rows, the older 'L' row, the 'A' row and member 2's 'S' row are all left out,
 * leaving member 1 mapped to 1.
 */
package com.beltarel.lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.TestSupport;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataEmptyingTest {

  @Test
  void lastVgReadsOnlyTheEmptyingsBookingsOfItsDate(@TempDir Path dir) {
    TestSupport.newClub(dir);
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,vg) VALUES (1500000000,1,'L',0)");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,vg) VALUES (1600000000,1,'L',1)");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,vg) VALUES (1600000000,1,'A',0)");
    ScmDB.directInsert("INSERT INTO buchungen (wert,mitglied,typ,vg) VALUES (1600000000,2,'S',1)");
    assertEquals(Map.of(1, 1), DataEmptying.getLastVg());
  }

}
