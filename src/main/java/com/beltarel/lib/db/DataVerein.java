/*
 * Reports whether the five address settings NAME, STRASSE, HAUSNUMMER, PLZ and ORT, read through
 * ScmDB.getValue, are all non-blank; a value of only spaces counts as missing.
 */
package com.beltarel.lib.db;

public class DataVerein {

  public static boolean checkIsVereinValid() {
    boolean result = true;
    if (ScmDB.getValue("NAME").trim().length() == 0) {
      result = false;
    }
    if (ScmDB.getValue("STRASSE").trim().length() == 0) {
      result = false;
    }
    if (ScmDB.getValue("HAUSNUMMER").trim().length() == 0) {
      result = false;
    }
    if (ScmDB.getValue("PLZ").trim().length() == 0) {
      result = false;
    }
    if (ScmDB.getValue("ORT").trim().length() == 0) {
      result = false;
    }
    return result;
  }
}
