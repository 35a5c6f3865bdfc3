/*
 * Formats amounts for HTML tables: long amounts go through HelperCurrency with a comma, negatives
 * get a red font tag, and the Null variants return '' for zero.
 */
package com.beltarel.lib.helper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class HelperHTML {

  public static String toCurrency(Float value) {
    String result = "0.00";
    if (value != 0) {
      DecimalFormat format
              = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "UK"));
      // Pins a dot and two decimals, so 3.456f gives '3.46'; zero skips formatting and returns
      // '0.00'.
      format.applyPattern("#0.00");
      result = format.format(value);
    }
    return result;
  }

  public static String toCurrencyHTML(Long value) {
    String result = "0,00";
    // Zero takes the literal, which is the same text formatLongToCurrency would give.
    if (value != 0) {
      result = HelperCurrency.formatLongToCurrency(value);
    }
    if (value < 0) {
      result = "<font color=\"#ff0000\">" + result + "</font>";
    }
    return result;
  }

  public static String toCurrencyNull(long value) {
    String result = "";
    if (value != 0) {
      result = HelperCurrency.formatLongToCurrency(value);
    }
    return result;
  }

  public static String toCurrencyNullHTML(long value) {
    String result = "";
    if (value != 0) {
      result = HelperCurrency.formatLongToCurrency(value);
    }
    if (value < 0) {
      result = "<font color=\"#ff0000\">" + result + "</font>";
    }
    return result;
  }
 
}
