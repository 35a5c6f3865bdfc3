/*
 * Builds the menu bar of the main window. The file menu's items call the static new, open, close
 * and exit methods of the main window class, and the help menu's items open dialogs or web pages.
 * Each action calls those methods only when it is clicked, so the main window's panels must
 * already exist by then.
 */
package com.beltarel;

import com.beltarel.activity.about.ActivityAboutDialog;
import com.beltarel.activity.einstellungen.ActivityEinstellungenDialog;
import com.beltarel.activity.start.SpendenDialog;
import com.beltarel.activity.support.ActivitySupportDialog;
import com.beltarel.lib.helper.HelperUrl;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Package-private. It is created in the main window's initComponent and set there as the frame's
 * menu bar.
 */
class ScMenu extends JMenuBar {

  /* MENU */
  private JMenu mainMenuHelp = new JMenu("<html> Hilfe </html>");
  private JMenuItem menuHelp = new JMenuItem("<html>Anleitung</html>");
  private JMenuItem menuSupport = new JMenuItem("<html>Support</html>");
  private JMenuItem menuDonation = new JMenuItem("<html>Spenden</html>");

  private JMenuItem menuHomepage = new JMenuItem("<html>Webseite: <b>vendor.example</b></html>");
  private JMenuItem menuFacebook = new JMenuItem("<html>Beltarel bei Facebook</html>");
  private JMenuItem menuRating = new JMenuItem("<html>Beltarel bewerten...</html>");
  private JMenuItem menuAboutDialog = new JMenuItem("<html>Über Beltarel...</html>");

  ScMenu() {

    // The labels are wrapped in html tags, so Swing renders them as HTML. This is what lets the
    // top-level names below appear in bold.
    JMenu menuDatei = new JMenu("<html> Datei </html>");
    this.add(menuDatei);

    JMenuItem menuDateiNeu = new JMenuItem("<html>Neue Datei</html>");
    menuDateiNeu.addActionListener(actionEvent -> Beltarel.newFile());
    menuDatei.add(menuDateiNeu);

    JMenuItem menuFileOpen = new JMenuItem("<html>Öffnen...</html>");
    menuFileOpen.addActionListener(actionEvent -> Beltarel.openFile());
    menuDatei.add(menuFileOpen);
    menuDatei.addSeparator();

    JMenuItem menuSettings = new JMenuItem("<html>Einstellungen</html>");
    menuSettings.addActionListener(actionEvent -> doSettings());
    menuDatei.add(menuSettings);
    menuDatei.addSeparator();

    JMenuItem menuDateiSchliessen = new JMenuItem("<html>Schliessen</html>");
    // The boolean result of closeFile is ignored here, since nothing follows the close.
    menuDateiSchliessen.addActionListener(actionEvent -> Beltarel.closeFile());
    menuDatei.add(menuDateiSchliessen);

    JMenuItem menuDateiBeenden = new JMenuItem("<html>Beenden</html>");
    // With a file open, Beenden only closes it and shows the start screen. Choosing it a second
    // time ends the program or opens the backup dialog.
    menuDateiBeenden.addActionListener(actionEvent -> Beltarel.exitApp());
    menuDatei.add(menuDateiBeenden);

    JMenu menuStammdaten = new JMenu("<html> <b>Stammdaten</b> </html>");
    this.add(menuStammdaten);

    JMenu menuBuchhaltung = new JMenu("<html> <b>Buchhaltung</b> </html>");
    this.add(menuBuchhaltung);

    JMenu menuFinanzlage = new JMenu("<html> <b>Finanzlage</b> </html>");
    this.add(menuFinanzlage);

    JMenu menuFormulare = new JMenu("<html> <b>Formulare</b> </html>");
    this.add(menuFormulare);

    JMenu menuStatistics = new JMenu("<html> <b>Statistiken</b> </html>");
    this.add(menuStatistics);

    JMenu menuWartung = new JMenu("<html> <b>Wartung</b> </html>");
    this.add(menuWartung);

    // The help menu is added after all the other menus, so it comes last on the bar.
    this.add(mainMenuHelp);

    // Menu / Hilfe
    this.menuHelp.addActionListener(actionEvent -> doHelp());
    this.mainMenuHelp.add(menuHelp);
    this.mainMenuHelp.addSeparator();

    this.menuSupport.addActionListener(actionEvent -> doSupport());
    this.mainMenuHelp.add(menuSupport);

    this.menuDonation.addActionListener(actionEvent -> doDonation());
    this.mainMenuHelp.add(menuDonation);
    this.mainMenuHelp.addSeparator();

    this.menuHomepage.addActionListener(actionEvent -> doHomepage());
    this.mainMenuHelp.add(menuHomepage);

    this.menuFacebook.addActionListener(actionEvent -> doFacebook());
    this.mainMenuHelp.add(menuFacebook);

    this.menuRating.addActionListener(actionEvent -> doRating());
    this.mainMenuHelp.add(menuRating);
    this.mainMenuHelp.addSeparator();

    this.menuAboutDialog.addActionListener(actionEvent -> doAboutDialog());
    this.mainMenuHelp.add(menuAboutDialog);

  }

  private void doAboutDialog() {
    ActivityAboutDialog dialogAbout = new ActivityAboutDialog();
    // Each dialog is positioned relative to the root pane before it is made visible, so it first
    // appears over the main window.
    dialogAbout.setLocationRelativeTo(this.getRootPane());
    dialogAbout.setVisible(true);
  }

  private void doDonation() {
    // Unlike the other dialogs, no position or visibility is set for this one here.
    new SpendenDialog();
  }

  private void doFacebook() {
    String url = "https://facebook.com/example-vendor/";
    // The link methods hand a fixed address to HelperUrl.openWebbrowser so it can be shown in a
    // web browser.
    HelperUrl.openWebbrowser(url);
  }

  private void doHelp() {
    String url = "https://vendor.example/de/help/";
    HelperUrl.openWebbrowser(url);
  }

  private void doHomepage() {
    String url = "https://vendor.example/";
    HelperUrl.openWebbrowser(url);
  }

  private void doRating() {
    String url = "https://vendor.example/bewertungen/";
    HelperUrl.openWebbrowser(url);
  }

  private void doSettings() {
    ActivityEinstellungenDialog activityEinstellungenDialog = new ActivityEinstellungenDialog();
    activityEinstellungenDialog.setLocationRelativeTo(this.getRootPane());
    activityEinstellungenDialog.setVisible(true);
  }

  private void doSupport() {
    ActivitySupportDialog dialog = new ActivitySupportDialog();
    dialog.setLocationRelativeTo(this.getRootPane());
    dialog.setVisible(true);
  }

}
