/*
 * Converts between yyyy-MM-dd text, German dd.MM.yyyy text and Unix seconds, and trims nullable
 * column strings; dummyQueryDB ignores its argument and always returns null.
 */
package com.beltarel.lib.helper;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HelperSql {

  public static String dateSqlToDe(String dateSql) {
    int resDay = 0;
    int resMonth = 0;
    int resYear = 0;

    // Each part is parsed and range-checked on its own and falls back to 0, so 'abcd-13-05' gives
    // '05.00.0000'; parse errors go to standard output.
    if ((dateSql != null) && (dateSql.length() == 10)) // yyyy-MM-dd
    {
      // Tag
      try {
        int day = Integer.parseInt(dateSql.substring(8, 10));
        if ((day >= 0) && (day <= 31)) {
          resDay = day;
        }
      } catch (NumberFormatException ex) {
        System.out.println(ex.getMessage());
      }
      // Monat
      try {
        int month = Integer.parseInt(dateSql.substring(5, 7));
        if ((month >= 0) && (month <= 12)) {
          resMonth = month;
        }
      } catch (NumberFormatException ex) {
        System.out.println(ex.getMessage());
      }
      // Jahr
      try {
        int year = Integer.parseInt(dateSql.substring(0, 4));
        if ((year >= 0) && (year <= 9999)) {
          resYear = year;
        }
      } catch (NumberFormatException ex) {
        System.out.println(ex.getMessage());
      }
    }

    // ToString
    return String.format("%1$02d", resDay) + "."
            + String.format("%1$02d", resMonth) + "."
            + String.format("%1$04d", resYear);
  }
  
  public static String dateUnixtimeToDateDe(long unixtime) {
    // Seconds become milliseconds; formatting uses the JVM's default time zone.
    Date date = new Date(unixtime * 1000L);
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
    return formatter.format(date);
  }
  
  
  
  public static String dateUnixtimeToDateSql(long unixtime) {
    Date date = new Date(unixtime * 1000L);
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    return formatter.format(date);
  }
  
  
  

  public static String getRowString(String value) {
    String result = "";
    // Null becomes '' and other values lose surrounding whitespace, so callers never see null.
    if (value != null) {
      result = value.trim();
    }
    return result;
  }

  public static ResultSet dummyQueryDB(String sql) {
    ResultSet result = null;
    return result;
  }

}
