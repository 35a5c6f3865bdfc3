/*
 * Hands out new Font objects built from one shared family name, which starts as the logical
 * SansSerif and which initial() may switch to an installed Arial, Liberation Sans or Verdana. Each
 * factory reads FONT_NAME when called, so initial should run before fonts are created; fonts made
 * earlier keep the old family. The width helpers measure with a throwaway Canvas.
 */
package com.beltarel.lib.font;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;

public class FontLoader {

  // Variables
  private static String FONT_NAME = "SansSerif";
  private static int DEFAULT_FONT_SIZE = 14;
  private static Object graphics2D;

  // Font
  public static Font FONT_DEFAULT() {
    return new Font(FONT_NAME, Font.PLAIN, DEFAULT_FONT_SIZE);
  }

  public static Font FONT_DEFAULT_BOLD() {
    return new Font(FONT_NAME, Font.BOLD, DEFAULT_FONT_SIZE);
  }

  public static Font FONT_REGULAR(Integer size) {
    return new Font(FONT_NAME, Font.PLAIN, size);
  }

  public static Font FONT_BOLD(int size) {
    return new Font(FONT_NAME, Font.BOLD, size);
  }

  public static Font FONT_ITALIC(int size) {
    return new Font(FONT_NAME, Font.ITALIC, size);
  }

  public static Font FONT_MONO(int size) {
    // Always the logical Monospaced family, untouched by initial.
    return new Font("Monospaced", Font.PLAIN, size);
  }

// Font
  public static int getDefaultFontSize() {
    return DEFAULT_FONT_SIZE;
  }

// Font
  public static int getTextWidthBold(String text, int size) {
    Canvas c = new Canvas();
    // The Canvas serves only to obtain FontMetrics; the result is the string's advance width at
    // that point size.
    FontMetrics fm = c.getFontMetrics(FONT_BOLD(size));
    return fm.stringWidth(text);
  }

  public static int getTextWidthPlain(String text, int size) {
    Canvas c = new Canvas();
    FontMetrics fm = c.getFontMetrics(FONT_REGULAR(size));
    return fm.stringWidth(text);
  }

// Initial
  public static void initial() {
    String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

    // Each later check runs only while the name is still SansSerif, giving the priority Arial,
    // then Liberation Sans, then Verdana; names must match exactly, case included.
    if (FONT_NAME.equals("SansSerif")) {
      for (String item : fonts) {
        if (item.equals("Arial")) {
          FONT_NAME = "Arial";
        }
      }
    }
    if (FONT_NAME.equals("SansSerif")) {
      for (String item : fonts) {
        if (item.equals("Liberation Sans")) {
          FONT_NAME = "Liberation Sans";
        }
      }
    }
    if (FONT_NAME.equals("SansSerif")) {
      for (String item : fonts) {
        if (item.equals("Verdana")) {
          FONT_NAME = "Verdana";
        }
      }
    }

  }

}
