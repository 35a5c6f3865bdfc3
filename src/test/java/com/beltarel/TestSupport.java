package com.beltarel;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.db.ScmDBCreate;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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
        List<JFileChooser> choosers = window.isShowing() ? find(window, JFileChooser.class) : List.of();
        if (!choosers.isEmpty()) {
          JFileChooser chooser = choosers.get(0);
          timer.stop();
          chooser.setSelectedFile(file);
          chooser.approveSelection();
          return;
        }
      }
    });
    timer.start();
  }

  /** Every component of the given type inside container, in layout order. */
  public static <T> List<T> find(Container container, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) {
        found.add(type.cast(c));
      }
      if (c instanceof Container inner) {
        found.addAll(find(inner, type));
      }
    }
    return found;
  }

}
