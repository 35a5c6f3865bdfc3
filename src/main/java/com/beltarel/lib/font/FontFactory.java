/*
 * Loads a TrueType font from a classpath resource and registers it with the local graphics
 * environment; if loading fails, the error is printed and getFont returns null.
 */
package com.beltarel.lib.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

public class FontFactory {

  private Font ttfFont = null;

  public FontFactory(String ttfFileName) {
    try {
      // A name without a leading slash resolves relative to this class's package.
      InputStream is = this.getClass().getResourceAsStream(ttfFileName);
      // AddFont
      ttfFont = Font.createFont(Font.TRUETYPE_FONT, is);
      // Register
      GraphicsEnvironment ge
              = GraphicsEnvironment.getLocalGraphicsEnvironment();
      ge.registerFont(ttfFont);
    } catch (FontFormatException | IOException ex) {
      System.err.println(ex.getMessage());
    }

  }

  public Font getFont() {
    return ttfFont;
  }

}
