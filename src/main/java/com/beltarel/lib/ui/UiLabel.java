/*
 * Opaque JLabel with black text on a light grey background, five pixels of padding on each side
 * and the default font.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiLabel extends JLabel {

  public UiLabel() {
    this.setOpaque(true);
    this.setBorder(new EmptyBorder(5,5,5,5));
    this.setForeground(Color.BLACK);
    this.setBackground(new Color(245,245,245));
    this.setFont(FontLoader.FONT_DEFAULT());
  }

}
