/*
 * Clickable link label. The text is wrapped in HTML with a non-breaking space on each side and
 * drawn blue in the regular font at size 14 under a hand cursor. Any mouse click passes the URL to
 * HelperUrl.openWebbrowser.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUrl;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Blue label that opens its URL in the web browser when clicked.
 */
public class UiLabelLink extends JLabel {

  public UiLabelLink(String text, String url) {
    super("<html>&nbsp;" + text + "&nbsp;</html>");
    this.setFont(FontLoader.FONT_REGULAR(14));
    this.setForeground(Color.blue);
    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    this.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        HelperUrl.openWebbrowser(url);
      }
    });
  }

}
