/*
 * Builds and runs the main application window, which swaps between a start screen and a working
 * view in a card layout and carries a menu, title bar and status bar. The constructor sets up
 * fonts, then the frame, then the look and feel, then the components, shows the window, puts it
 * into the no-file state and then runs the registration and update checks. Static fields hold the
 * single window and its panels, so menu actions and other screens can switch states through
 * changeLoginMode, closeFile and exitApp. isFileOpen records which of the two states is shown.
 */
package com.beltarel;

import com.beltarel.activity.backup.ActivityBackupDialog;
import com.beltarel.activity.index.ActivityIndex;
import com.beltarel.activity.update.ActivityUpdateApprovalDialog;
import com.beltarel.activity.update.ActivityUpdateContributeDialog;
import com.beltarel.activity.update.ActivityUpdateDialog;
import com.beltarel.app.content.PanelCard;
import com.beltarel.app.rolemenu.PanelRolemenu;
import com.beltarel.app.statusbar.PanelStatusbar;
import com.beltarel.app.titlebar.PanelTitlebar;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperDateTime;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.helper.HelperUpdate;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicLookAndFeel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Hauptklasse
 */
public final class Beltarel extends JFrame {

  public static final String VERSION = "8.5.5";
  public static final String VERSION_DATE = "2021-11-19";
  public static final String VERSION_KEY = "19";
  public static final long EXPIRED_OFFSET = 17798400; // 86400 * 206
  /**
   * Set from the command-line flags in main, and stays JAR when neither flag is given.
   */
  public static String FILETYPE = "JAR";
  /**
   * Assigned only after the constructor has returned, inside main's invokeLater, so it is still
   * null while the constructor runs.
   */
  public static JFrame frameMaster;

  private static JPanel panelView;
  private static PanelTitlebar panelTitlebar;
  private static ActivityIndex activityIndex;
  private static JSplitPane panelSplit;
  public static PanelCard panelCard;
  public static PanelStatusbar panelStatusbar;
  public static ScMenu menu;

  // Dateien?
  private static boolean isFileOpen = false;

  /**
   * Konstruktor
   */
  public Beltarel() {
    super("Beltarel " + Beltarel.VERSION);
    this.initFont();
    this.initFrame();
    // Set before the components are created so that they are built with this look and feel.
    this.initLookAndFeel();
    this.initComponent();
    this.setVisible(true);
    // init is true here because frameMaster is still null, and without the flag the no-file branch
    // would call setTitle on it.
    changeLoginMode(false, true);
    this.checkUpdate();
  }

  private void initComponent() {
    Beltarel.menu = new ScMenu();
    this.setJMenuBar(menu);

    Beltarel.panelTitlebar = new PanelTitlebar();
    this.add(panelTitlebar, BorderLayout.NORTH);

    panelStatusbar = new PanelStatusbar();
    this.add(panelStatusbar, BorderLayout.SOUTH);

    JPanel panelLogin = new JPanel();
    panelLogin.setLayout(new BorderLayout());

    Beltarel.panelSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    panelSplit.setBorder(null);
    panelSplit.setDividerSize(4);
    PanelRolemenu panelRolemenu = new PanelRolemenu();
    panelCard = new PanelCard();
    panelSplit.setLeftComponent(panelRolemenu);
    panelSplit.setRightComponent(panelCard);
    panelLogin.add(panelSplit, BorderLayout.CENTER);

    Beltarel.activityIndex = new ActivityIndex();

    panelView = new JPanel();
    panelView.setLayout(new CardLayout());
    this.add(panelView, BorderLayout.CENTER);
    // These card names must match the names that changeLoginMode passes to CardLayout.show.
    panelView.add(Beltarel.activityIndex, "LOGOUT");
    panelView.add(panelLogin, "CONNECT");

    this.addComponentListener(new ComponentListener() {
      @Override
      public void componentResized(ComponentEvent e) {
        // Every resize puts the divider back at 230 pixels, so a width the user has dragged is
        // lost whenever the window changes size.
        Beltarel.panelSplit.setDividerLocation(230);
      }

      public void componentMoved(ComponentEvent e) {
      }

      public void componentShown(ComponentEvent e) {
      }

      public void componentHidden(ComponentEvent e) {
      }
    });
  }

  private void initFont() {
    FontAwesome.regFontAwesome();
    FontLoader.initial();
  }

  private void initFrame() {
    // Closing the window does nothing by itself. The listener below sends it through exitApp,
    // which may only close the open file instead of quitting.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent windowEvent) {
        Beltarel.exitApp();
      }
    });
    // Runs before checkUpdate and before the other HelperSession reads in this class.
    HelperSession.startConfig();
    HelperImage pic = new HelperImage();
    this.setIconImage(pic.LOGO.getImage());
    this.setLayout(new BorderLayout());
    this.setSize(1024, 600);
    // The 1024 by 600 size is what the frame falls back to when it leaves the maximized state.
    this.setExtendedState(MAXIMIZED_BOTH);
  }

  private void initLookAndFeel() {
    MagicLookAndFeel.setLookAndFeel("NIMBUS");
  }

  private static void checkExpired() {
    long expired = HelperDateTime.dateSqlToUnixtime(Beltarel.VERSION_DATE) + Beltarel.EXPIRED_OFFSET;
    if (expired < HelperUnixtime.NOW() + 2592000) {
      Thread t = new Thread(() -> {
        try {
          Thread.sleep(500);
          new ActivityUpdateDialog();
        } catch (InterruptedException e) {
          System.err.println(e.getMessage());
        }
      });
      t.start();
    }
  }

  private void checkUpdate() {
    String regCountry = HelperSession.getValue("REG_COUNTRY", "");
    String regZip = HelperSession.getValue("REG_ZIP", "");
    System.out.println("> Registered for " + regCountry + " " + regZip);
    // If either registration value is missing or empty, the contribute dialog opens.
    if (regZip.length() < 1 || regCountry.length() < 1) {
      new ActivityUpdateContributeDialog();
    }
    int showDialog = HelperSession.getValue("CHECK_UPDATE", -1);
    // The default of -1 detects a CHECK_UPDATE key that has never been set, and only then is
    // approval asked for.
    if (showDialog == -1) {
      new ActivityUpdateApprovalDialog();
    }
    // The key is read again with a default of 1, so if it is still unset here the update check
    // runs as if it had been approved.
    int update = HelperSession.getValue("CHECK_UPDATE", 1);
    if (update == 1) {
      new HelperUpdate().startCheckUpdate();
    }
  }

  public static void exitApp() {
    // With a file open, this only closes the database and returns to the start screen. The program
    // ends only from the start screen, through showDialogBackupWarning.
    if (isFileOpen) {
      ScmDB.close();
      panelStatusbar.setDataCount(-1);
      changeLoginMode(false);
    } else {
      showDialogBackupWarning();
    }
  }

  /**
   * Menu "Schliessen": runs the title bar's "Datei schliessen", which asks first. Returns true when
   * no file is open afterwards.
   */
  static boolean closeFile() {
    if (isFileOpen) {
      panelTitlebar.buttonSchliessen.callBackObjekt.click();
    }
    // The click can leave the file open, and the result tells newFile and openFile whether to go
    // on.
    return !isFileOpen;
  }

  /**
   * Menu "Neue Datei" and "Öffnen...": close the open file, then do what the start screen's
   * buttons do.
   */
  static void newFile() {
    // The short-circuit order matters: the file dialog is shown only once no file is open, and
    // openDB runs only when that dialog returns true.
    if (closeFile() && activityIndex.dialogFileNew()) {
      activityIndex.openDB();
    }
  }

  static void openFile() {
    if (closeFile() && activityIndex.dialogFileOpen()) {
      activityIndex.openDB();
    }
  }

  public static void changeLoginMode(Boolean mode) {
    // Passing false for init means that leaving a file also resets the window title.
    changeLoginMode(mode, false);
  }

  public static void changeLoginMode(Boolean mode, boolean init) {
    // mode must not be null, because assigning it to the boolean field unboxes it. Both branches
    // reset the data count and unlock the card.
    isFileOpen = mode;
    panelStatusbar.setDataCount(-1);
    PanelCard.unlockCard();
    if (mode) {
      String file = ScmDB.getDatabaseFilename();
      if (file != null) {
        File filecheck = new File(file);
        // Every ".scmdb" in the name is removed, so a file named kasse.scmdb gives the title
        // "kasse - Beltarel" followed by the version.
        String fileNameWithoutExt = filecheck.getName().replace(".scmdb", "");
        frameMaster.setTitle(fileNameWithoutExt + " - Beltarel " + VERSION);
      }
      // Card aktivieren
      CardLayout cl = (CardLayout) panelView.getLayout();
      cl.show(panelView, "CONNECT");
      // Schliessen-Button anzeigen
      panelTitlebar.buttonSchliessen.setVisible(true);
      // Card mit Startmenü
      panelCard.setRole("START");
    } else {
      CardLayout cl = (CardLayout) panelView.getLayout();
      cl.show(panelView, "LOGOUT");
      activityIndex.updateView();
      panelTitlebar.buttonSchliessen.setVisible(false);
      panelStatusbar.setSumText(null);
      // Titel ändern
      if (!init) {
        frameMaster.setTitle("Beltarel " + VERSION);
      }
    }
  }

  /**
   * zeige Backup-Dialog
   */
  private static void showDialogBackupWarning() {
    // A missing setting counts as 1, so the backup prompt is on by default.
    int showDialog = HelperSession.getValue("SHOW_DIALOG_BACKUP_ON_EXIT", 1);
    if (showDialog == 1) {
      int count = 0;
      ArrayList<String> lastFiles = HelperSession.getLastOpenFiles();
      // Counts the recent files that still exist on disk. Only if at least one does is the backup
      // dialog offered instead of exiting at once.
      for (String file : lastFiles) {
        File filecheck = new File(file);
        if (filecheck.exists()) {
          count++;
        }
      }
      if (count > 0) {
        new ActivityBackupDialog();
      } else {
        // GUI-bezogenes beenden
        System.exit(0);
      }
    } else {
      // GUI-bezogenes beenden
      System.exit(0);
    }
  }

  /**
   * get rootpane
   */
  public static JRootPane getMainRootPane() {
    // This and the next helpers work only after main has stored the frame in frameMaster.
    return frameMaster.getRootPane();
  }

  /**
   * setzt Cursor für Hauptframe
   */
  public static void setMainCursor(Cursor cursor) {
    frameMaster.setCursor(cursor);
  }

  /**
   * Notification SAVE
   */
  public static void showNotificationSave() {
    panelTitlebar.showNotificationSave();
  }

  public static void main(String[] args) {

    for (String arg : args) {
      // -fw sets WIN and stops the scan, while -fe sets EXE and keeps scanning, so both "-fe -fw"
      // and "-fw -fe" end with WIN.
      if (arg.equals("-fw")) {
        FILETYPE = "WIN";
        break;
      } else if (arg.equals("-fe")) {
        FILETYPE = "EXE";
      }
    }

    // The end year of the notice is the first four characters of VERSION_DATE.
    System.out.println("Beltarel <vendor.example>\n©" +
        " 1999-" + VERSION_DATE.substring(0, 4) + " Erika Muster\n");
    // The window is built on the Swing event thread, and frameMaster is assigned only once the
    // constructor has returned.
    SwingUtilities.invokeLater(() -> frameMaster = new Beltarel());
  }
}
