/*
 * Builds a 45-pixel title bar with absolute positioning: a clickable site label on the left, three
 * buttons packed against the right edge, and a hidden green save notice in the middle. A resize
 * listener recomputes the button and notice positions from the current width on every size change.
 * After confirmation the close button ends the session through ScmDB and Beltarel. The settings
 * button opens a dialog, and showNotificationSave shows the notice for two seconds using a
 * background thread.
 */
package com.beltarel.app.titlebar;

import com.beltarel.Beltarel;
import com.beltarel.activity.einstellungen.ActivityEinstellungenDialog;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.ui.MagicTheme;
import com.beltarel.lib.ui.MagicTitlebarButton;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class PanelTitlebar extends JPanel {
  private final JLabel notificationSave = new JLabel("Daten wurden gespeichert...");
  public final MagicTitlebarButton buttonSchliessen = new MagicTitlebarButton("Datei schliessen");
  private final MagicTitlebarButton buttonSettings = new MagicTitlebarButton("Einstellungen");
  private final MagicTitlebarButton buttonHelp = new MagicTitlebarButton("Hilfe");

  public PanelTitlebar() {
    // Must stay unchanged because the anonymous resize listener captures it; buttons use height -
    // 1 so they stop above the one-pixel bottom border.
    int height = 45;
    this.setPreferredSize(new Dimension(600, height));
    this.setBackground(MagicTheme.TITLEBAR_BACKGROUND);
    // Without a layout manager every child needs explicit bounds, which are set here and by the
    // resize listener.
    this.setLayout(null);
    this.setBorder(new MatteBorder(0, 0, 1, 0, new Color(0xe5e5e5)));

    this.addComponentListener(
      new ComponentListener() {
        @Override
        public void componentResized(ComponentEvent e) {
          // Buttons are placed right to left: width accumulates each button's preferred width, and
          // each x is the right edge minus that running total. With a panel 800 wide and preferred
          // widths 60, 110 and 140, help sits at 740, settings at 630 and close at 490.
          int offset = getWidth();
          // Hilfe Button
          int width = 0;
          int buttonHelpWidth = (int) Math.round(buttonHelp.getPreferredSize().getWidth());
          width += buttonHelpWidth;
          buttonHelp.setBounds(offset - width, 0, buttonHelpWidth, height - 1);
          // Einstellungen Button
          int buttonEinstellungenWidth = (int) Math.round(buttonSettings.getPreferredSize().getWidth());
          width += buttonEinstellungenWidth;
          buttonSettings.setBounds(offset - width, 0, buttonEinstellungenWidth, height - 1);
          // Schliessen Button
          int buttonSchliessenWidth = (int) Math.round(buttonSchliessen.getPreferredSize().getWidth());
          width += buttonSchliessenWidth;
          buttonSchliessen.setBounds(offset - width, 0, buttonSchliessenWidth, height - 1);

          // Centers the 300-pixel notice, so at a panel width of 800 its x is 400 - 150 = 250.
          notificationSave.setBounds(getWidth() / 2 - 150, 7, 300, 30);
        }

        @Override
        public void componentMoved(ComponentEvent e) {
        }

        @Override
        public void componentShown(ComponentEvent e) {
        }

        @Override
        public void componentHidden(ComponentEvent e) {
        }
      });
    // BUTTON TITLE
    ButtonTitle buttonTitle = new ButtonTitle();
    this.add(buttonTitle);
    // Titlebar Button: Datei schliessen
    buttonSchliessen.regEvent(
      () -> {
        // Cancelling the dialog leaves the database open and changes nothing else.
        boolean result = UiDialogAlert.showCONFIRM("<p>Möchten Sie das Bearbeiten dieser Sparclubdatenbank beenden?</p>", "Sparclubdatenbank schliessen...");
        if (result) {
          // The database is closed before the status bar count is reset to -1 and login mode is
          // switched off.
          ScmDB.close();
          Beltarel.panelStatusbar.setDataCount(-1);
          Beltarel.changeLoginMode(false);
        }
      });
    this.add(buttonSchliessen);
    // Titlebar Button: Einstellungen
    buttonSettings.regEvent(
      () -> {
        ActivityEinstellungenDialog activityEinstellungenDialog = new ActivityEinstellungenDialog();
        activityEinstellungenDialog.setLocationRelativeTo(getRootPane());
        activityEinstellungenDialog.setVisible(true);
      });
    this.add(buttonSettings);
    // Titlbar Button: Hilfe
    buttonHelp.regEvent(
      () -> {
        HelperUrl.openWebbrowser("https://beltarel.com/de/help/");
      });
    this.add(buttonHelp);
    // Notifikation "Daten wurden gespeichert"
    notificationSave.setFont(FontLoader.FONT_BOLD(15));
    notificationSave.setLayout(null);
    notificationSave.setHorizontalAlignment(SwingConstants.CENTER);
    // This is only a starting position; the first resize event recenters the notice.
    notificationSave.setBounds(400, 7, 300, 30);
    notificationSave.setBackground(new Color(0x33872b));
    notificationSave.setForeground(Color.WHITE);
    notificationSave.setOpaque(true);
    notificationSave.setVisible(false);
    this.add(notificationSave);
    // Button Update
    JButton buttonUpdate = new JButton("Update downloaden");
    buttonUpdate.setFont(FontLoader.FONT_BOLD(14));
    buttonUpdate.setCursor(new Cursor(Cursor.HAND_CURSOR));
    buttonUpdate.addActionListener(e -> HelperUrl.openWebbrowserAndExit("https://beltarel.com/download/"));
  }

  /**
   * Shows the notice at once and hides it again after 2000 ms on a new thread, so the caller is
   * not blocked. If the sleep is interrupted, only the message is printed and the notice stays
   * visible.
   */
  public void showNotificationSave() {
    this.notificationSave.setVisible(true);
    new Thread(
      () -> {
        try {
          Thread.sleep(2000);
          notificationSave.setVisible(false);
        } catch (java.lang.InterruptedException e) {
          System.err.println(e.getMessage());
        }
      }).start();
  }

  /**
   * Acts as a link in the top-left corner, 240 by 44 pixels. Its background switches to the hover
   * color on enter and back on exit, and a click opens the site in the browser.
   */
  private class ButtonTitle extends JLabel {
    ButtonTitle() {
      this.setFont(FontLoader.FONT_REGULAR(18));
      this.setHorizontalAlignment(SwingConstants.CENTER);
      this.setText("<html>&nbsp;beltarel.com&nbsp;</html>");
      this.setOpaque(true);
      this.setForeground(MagicTheme.TITLEBAR_TEXT);
      this.setBackground(MagicTheme.TITLEBAR_BACKGROUND);
      this.setCursor(new Cursor(Cursor.HAND_CURSOR));
      this.setBounds(0, 0, 240, 44);
      this.setLayout(null);
      this.addMouseListener(
        new MouseListener() {
          @Override
          public void mouseClicked(MouseEvent e) {
            HelperUrl.openWebbrowser("http://beltarel.com/");
          }

          @Override
          public void mousePressed(MouseEvent e) {
          }

          @Override
          public void mouseReleased(MouseEvent e) {
          }

          @Override
          public void mouseEntered(MouseEvent e) {
            ButtonTitle.this.setBackground(MagicTheme.TITLEBAR_BUTTON_HOVER_BACKGROUND);
          }

          @Override
          public void mouseExited(MouseEvent e) {
            ButtonTitle.this.setBackground(MagicTheme.TITLEBAR_BACKGROUND);
          }
        });
    }
  }
}
