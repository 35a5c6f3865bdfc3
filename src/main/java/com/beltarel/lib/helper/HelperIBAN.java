/*
 * Splits text into groups of four characters joined by single spaces and upper-cases the result:
 * 'abcdefghij' gives 'ABCD EFGH IJ'; existing spaces are kept as characters.
 */
package com.beltarel.lib.helper;

public class HelperIBAN {

  public static String formatIban(String text) {
    String space = " ";
    StringBuilder builder = new StringBuilder(text.length() + space.length() * (text.length() / 4) + 1);
    String prefix = "";
    for (int index = 0; index < text.length(); index += 4) {
      builder.append(prefix);
      prefix = space;
      builder.append(text.substring(index, Math.min(index + 4, text.length())));
    }
    return builder.toString().toUpperCase();
  }

}
