/*
 * Loads the German (Germany) resource bundle once, when the class loads, and returns its strings
 * by key.
 */
package com.beltarel;

import java.util.Locale;
import java.util.ResourceBundle;

public class i18n {

  private static ResourceBundle rb;

  static {
    rb = ResourceBundle.getBundle("com/beltarel/i18n", new Locale("de", "DE"));
  }

  public static String getKey(String key) {
    return rb.getString(key);
  }

}
