/*
 * Converts between Unix seconds, yyyy-MM-dd text and German dd.MM.yyyy text; SimpleDateFormat uses
 * the JVM's default time zone.
 */
package com.beltarel.lib.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HelperDateTime {

  public static String timeUnixtimeToFileTimestamp(long unixtime) {
    Date date = new Date(unixtime * 1000L);
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
    return formatter.format(date);
  }

// String convert
  public static String sqlDateToDateDe(String sqlDate) {
    String result = "00.00.0000";
    // Only the length is checked: characters 8-9, 5-6 and 0-3 are joined with dots, and any other
    // input gives '00.00.0000'.
    if ((sqlDate != null) && (sqlDate.length() == 10)) // yyyy-MM-dd
    {
      result = sqlDate.substring(8) + "."
              + sqlDate.substring(5, 7) + "."
              + sqlDate.substring(0, 4);
    }
    return result;
  }

  public static long dateSqlToUnixtime(String dateSql) {
    long unixtime = 0;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      // The date parses as local midnight; on a parse error the result stays 0.
      unixtime = sdf.parse(dateSql).getTime();
      unixtime = unixtime / 1000;
    } catch (ParseException ex) {
      System.err.println(ex.getMessage());
    }
    return unixtime;
  }
  
  public static long getUnixtimeNow() {
    return System.currentTimeMillis() / 1000L;
  }

}
