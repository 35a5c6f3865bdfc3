/*
 * Supplies the note and coin values in cents, largest first and cut down by the STUECKELUNG_MAX
 * setting, and turns each value into a short column label.
 */
package com.beltarel.activity.geldsorten;

import com.beltarel.lib.db.ScmDB;

class ActivityGeldsortenClass {
    private static long[] denominations = new long[]{20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1};

    static long[] getDenominations() {
        int start = ScmDB.getInt("STUECKELUNG_MAX", 0);
        long[] result = new long[denominations.length - start];
        System.arraycopy(denominations, start, result, 0, denominations.length - start);
        return result;
    }

    static String getFormatDenomination(Long coin) {
        String value = coin.toString();
        // 20000 gives "200", 50 gives "-.50", and 5 gives "-.05".
        if (coin >= 100) {
            return value.substring(0, value.length() - 2);
        } else if (coin >= 10) {
            return "-." + value;
        }
        return "-.0" + value;
    }
}
