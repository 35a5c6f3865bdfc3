package com.beltarel.lib.font;

import java.awt.Font;

/**
 * Font Awesome 4.7 icon font, loaded from its webjar and registered once at start, so labels
 * can draw its glyphs through getFont and HTML text through face="FontAwesome".
 */
public class FontAwesome {

  private static final String TTF_FILE = "/META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf";
  private static Font fontAwesome = null;

  public static void regFontAwesome() {
    if (fontAwesome == null) {
      fontAwesome = new FontFactory(TTF_FILE).getFont();
    }
  }

  public Font getFont(int size) {
    regFontAwesome();
    return fontAwesome.deriveFont(Font.PLAIN, size);
  }

  public static String getHtmlColor(String glyph, String color) {
    return "<font face=\"FontAwesome\" color=\"" + color + "\">" + glyph + "</font>";
  }

}
