package com.beltarel;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.db.ScmDBCreate;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.Timer;

/**
 * Shared test steps: a new club file as the start screen makes it, and an answer to the next
 * save dialog.
 */
public final class TestSupport {

  private TestSupport() {
  }

  /** Creates a club file with ScmDBCreate, as ActivityIndex does, and opens it in ScmDB. */
  public static File newClub(Path dir) {
    ScmDB.close();
    File file = dir.resolve("club.scmdb").toFile();
    new ScmDBCreate(file.toString());
    ScmDB.setDatabaseFilename(file.toString());
    ScmDB.connect();
    return file;
  }

  /** Approves the next file chooser that opens with the given file. */
  public static void answerFileChooser(File file) {
    Timer timer = new Timer(100, null);
    timer.addActionListener(e -> {
      for (Window window : Window.getWindows()) {
        JFileChooser chooser = window.isShowing() ? findChooser(window) : null;
        if (chooser != null) {
          timer.stop();
          chooser.setSelectedFile(file);
          chooser.approveSelection();
          return;
        }
      }
    });
    timer.start();
  }

  private static JFileChooser findChooser(Container container) {
    for (Component c : container.getComponents()) {
      if (c instanceof JFileChooser) {
        return (JFileChooser) c;
      }
      if (c instanceof Container) {
        JFileChooser found = findChooser((Container) c);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

}
