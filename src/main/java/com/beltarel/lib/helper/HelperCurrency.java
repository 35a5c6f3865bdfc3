/*
 * Converts between amounts held as a long count of hundredths and display text with a comma before
 * two decimals, rounding half up when extra digits must be dropped.
 */
package com.beltarel.lib.helper;

public class HelperCurrency {

  private static final Integer PRECISION_INTERN = 2;
  private static final Integer PRECISION_VIEW = 2;
  private static final char DECIMAL_SEPARATOR = ',';

  public static String formatLongToCurrency(Long value) {
    boolean isNegative = false;
    if (value == null) {
      value = 0L;
    }
    // sign
    if (value < 0) {
      isNegative = true;
      value = value * -1;
    }
    // Both precisions are 2, so offset is 0 and neither rescaling branch runs.
    int offset = (PRECISION_INTERN - PRECISION_VIEW);
    // intern ist grösser als extern
    if (offset > 0) {
      Long div = Math.round(Math.pow(10, offset));
      Long mod = value % div;
      // rundungsbetrag wegschneiden
      value = value / div;
      // aufrunden
      if (mod >= (div / 2)) {
        value++;
      }
    } else if (offset < 0) {
      value = value * Math.round(Math.pow(10, offset * -1));
    }
    StringBuilder sb = new StringBuilder(value.toString());
    // Pads so at least one digit precedes the comma: 5 becomes '005' and then '0,05'; -123 becomes
    // '1,23' and then '-1,23'.
    while (sb.length() < PRECISION_VIEW + 1) {
      sb.insert(0, '0');
    }
    sb.insert(sb.length() - PRECISION_VIEW, DECIMAL_SEPARATOR);
    if (isNegative) {
      return "-" + sb.toString();
    }
    return sb.toString();
  }

  public static long formatCurrencyToLong(String value) {
    boolean isNegative = false;
    // Alle Zahlen
    String valuePlain = value.replace(",", ".").trim();
    // Takes every digit of the raw input, dropping sign and separators, so '1.234,5' gives 12345.
    String valueNum = value.replaceAll("[^0-9]", "");
    // PositionSeparator: the count of digits after the last separator
    int pos = valuePlain.substring(valuePlain.lastIndexOf(".") + 1).replaceAll("[^0-9]", "").length();
    if (valuePlain.startsWith("-")) {
      isNegative = true;
    }
    long result = 0;
    if (valueNum.length() == 0) {
      result = 0L;
    } else if ((valuePlain.lastIndexOf(".") == -1) || (pos == 0)) { // Punkt nicht gefunden oder steht am Ende
      result = Long.valueOf(valueNum) * Math.round(Math.pow(10, PRECISION_INTERN));
    } else if (pos <= PRECISION_INTERN) {
      result = Long.valueOf(valueNum) * Math.round(Math.pow(10, PRECISION_INTERN - pos));
    } else if (pos > PRECISION_INTERN) { // VB: 12345 --> 12,345
      // For '1,235': div is 10, mod is 5, 1235 / 10 = 123, and mod >= 5 rounds up to 124.
      Long div = Math.round(Math.pow(10, pos - PRECISION_INTERN));
      Long mod = Long.valueOf(valueNum) % div;
      result = Math.round(Long.valueOf(valueNum) / div);
      // aufrunden
      if (mod >= (div / 2)) {
        result++;
      }
    }
    if (isNegative) {
      result *= -1;
    }
    return result;
  }


}
