package com.beltarel.lib.ui;

import java.awt.Color;

/**
 * MagicButton drawn as a link: blue text without border or background.
 */
public class MagicButtonLink extends MagicButton {

  public MagicButtonLink(String text) {
    super(text);
    this.setForeground(Color.blue);
    this.setBorderPainted(false);
    this.setContentAreaFilled(false);
  }

}
