/*
 * Checks the backup offered when the program exits with no file open. exitApp runs on its own
 * thread because the modal backup dialog blocks it. The test approves the file chooser with a zip
 * path and clicks Backup erstellen, then Abbrechen, on the event thread. The zip must hold both
 * recent club files, newest first, with unchanged bytes.
 */
package com.beltarel.activity.backup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.Beltarel;
import com.beltarel.TestSupport;
import com.beltarel.lib.helper.HelperSession;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityBackupDialogTest {

  @Test
  void backupOnExitZipsTheRecentClubFiles(@TempDir Path dir) throws Exception {
    File club = TestSupport.newClub(dir);
    Path second = Files.copy(club.toPath(), dir.resolve("zweiter.scmdb"));
    HelperSession.startConfig();
    HelperSession.addFile(club.toString());
    HelperSession.addFile(second.toString());

    // With no file open, leaving the program offers the backup; the dialog blocks exitApp.
    TestSupport.mainWindow();
    Thread exit = new Thread(Beltarel::exitApp);
    // A daemon thread cannot keep the JVM alive if exitApp has not returned within the five-second
    // join.
    exit.setDaemon(true);
    exit.start();
    Window dialog = TestSupport.showing(ActivityBackupDialog.class);
    File backup = dir.resolve("backup.zip").toFile();
    TestSupport.answerFileChooser(backup);
    SwingUtilities.invokeAndWait(() -> {
      TestSupport.button(dialog, "Backup erstellen").doClick();
      TestSupport.button(dialog, "Abbrechen").doClick();
    });
    exit.join(5000);

    try (ZipFile zip = new ZipFile(backup)) {
      assertEquals(List.of("zweiter.scmdb", "club.scmdb"), zip.stream().map(ZipEntry::getName).toList());
      assertArrayEquals(Files.readAllBytes(club.toPath()), zip.getInputStream(zip.getEntry("club.scmdb")).readAllBytes());
    }
  }

}
