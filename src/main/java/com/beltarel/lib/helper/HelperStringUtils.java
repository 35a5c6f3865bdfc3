/*
 * Lenient string parsing and checks. The numeric converters trim the text and turn null or
 * unparseable input into zero or false instead of throwing. The e-mail check, replace and sprintf
 * delegate to a regex, String.replace and String.format.
 */
package com.beltarel.lib.helper;

import java.util.regex.Pattern;

/**
 * String checks and conversions used by the inputs and exports.
 */
public class HelperStringUtils {

  private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s.]{2,}$");

  public static boolean isEMail(String text) {
    return text != null && EMAIL.matcher(text.trim()).matches();
  }

  /**
   * 0 when the text is no whole number.
   */
  public static int toInt(String text) {
    try {
      // Null reaches the catch through trim(), so null and "12a" both give 0; "2147483648"
      // overflows int and also gives 0.
      return Integer.parseInt(text.trim());
    } catch (NumberFormatException | NullPointerException ex) {
      return 0;
    }
  }

  public static long toLong(String text) {
    try {
      return Long.parseLong(text.trim());
    } catch (NumberFormatException | NullPointerException ex) {
      return 0L;
    }
  }

  public static float toFloat(String text) {
    try {
      return Float.parseFloat(text.trim());
    } catch (NumberFormatException | NullPointerException ex) {
      return 0f;
    }
  }

  public static boolean isFloat(String text) {
    try {
      Float.parseFloat(text.trim());
      return true;
    } catch (NumberFormatException | NullPointerException ex) {
      return false;
    }
  }

  /**
   * Replaces every occurrence of search in subject, taken literally.
   */
  public static String replace(String search, String replacement, String subject) {
    return subject.replace(search, replacement);
  }

  public static String sprintf(String format, Object... args) {
    return String.format(format, args);
  }

}
