/*
 * Opaque JLabel with black text, five pixels of padding on each side and the default font, filled
 * with the UiColor.CL_INFO background.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiLabelInfo extends JLabel {

  public UiLabelInfo() {
    this.setOpaque(true);
    this.setBorder(new EmptyBorder(5,5,5,5));
    this.setForeground(Color.BLACK);
    this.setBackground(UiColor.CL_INFO);
    this.setFont(FontLoader.FONT_DEFAULT());
  }

}
