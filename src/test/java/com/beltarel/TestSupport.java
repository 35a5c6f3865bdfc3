package com.beltarel;

import com.beltarel.app.content.PanelCard;
import com.beltarel.app.statusbar.PanelStatusbar;
import com.beltarel.app.titlebar.PanelTitlebar;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.db.ScmDBCreate;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shared test steps: a new club file as the start screen makes it, the main window's parts, and
 * answers to the next save dialog or message.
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

  /**
   * Clicks the showing button with the given text in the next modal dialog that opens, and
   * returns a list that then holds the texts of that dialog's labels.
   */
  public static List<String> answerDialog(String button) {
    return answerDialog(button, dialog -> { });
  }

  /** As answerDialog(button), filling the dialog's inputs with fill before the click. */
  public static List<String> answerDialog(String button, Consumer<Dialog> fill) {
    List<String> texts = new ArrayList<>();
    Timer timer = new Timer(100, null);
    timer.addActionListener(e -> {
      for (Window window : Window.getWindows()) {
        if (!(window instanceof Dialog dialog && dialog.isModal() && dialog.isShowing())) {
          continue;
        }
        Optional<AbstractButton> target = find(dialog, AbstractButton.class).stream()
            .filter(b -> b.isShowing() && button.equals(b.getText())).findFirst();
        if (target.isPresent()) {
          timer.stop();
          fill.accept(dialog);
          find(dialog, JLabel.class).forEach(l -> texts.add(l.getText()));
          target.get().doClick();
          return;
        }
      }
    });
    timer.start();
    return texts;
  }

  /** The first showing window of the given type, waiting up to five seconds for it. */
  public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      for (Window window : Window.getWindows()) {
        if (type.isInstance(window) && window.isShowing()) {
          return type.cast(window);
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " showing");
  }

  /** The first visible button with the given text inside container. */
  public static AbstractButton button(Container container, String text) {
    return find(container, AbstractButton.class).stream()
        .filter(b -> b.isVisible() && text.equals(b.getText())).findFirst().orElseThrow();
  }

  /** The status bar text holding part, waiting up to five seconds for the screen's refresh. */
  public static String statusbar(String part) throws InterruptedException {
    String text = "";
    for (int i = 0; i < 100 && !text.contains(part); i++) {
      Thread.sleep(50);
      text = find(Beltarel.panelStatusbar, JLabel.class).stream().map(JLabel::getText)
          .filter(t -> t != null && t.contains("Gesamt")).findFirst().orElse("");
    }
    return text;
  }

  /**
   * The parts of the main window that the screens reach through Beltarel, as the program's start
   * builds them, with no club file open.
   */
  public static void mainWindow() throws ReflectiveOperationException {
    Beltarel.frameMaster = new JFrame();
    Beltarel.panelStatusbar = new PanelStatusbar();
    Beltarel.panelCard = new PanelCard();
    setPrivate("panelTitlebar", new PanelTitlebar());
    setPrivate("panelView", new JPanel(new CardLayout()));
    setPrivate("isFileOpen", false);
  }

  private static void setPrivate(String name, Object value) throws ReflectiveOperationException {
    Field field = Beltarel.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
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
