/*
 * Computes the lottery fund balance as the sum of the lotto column over all bookings of every
 * type; wins, stored with a negative lotto value, lower it.
 */
package com.beltarel.activity.lottogewinn;

import com.beltarel.lib.db.ScmDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActivityLottogewinnClass {

    /**
     * Stand Lottokasse ermitteln
     *
     * @return Lottokasse
     */
    public static long getStandLottokasse() {
        String sql = "SELECT SUM(`lotto`) AS `sum` FROM `buchungen`";
        try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql)) {
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    // On an empty table SUM yields SQL NULL, which getLong reads as 0.
                    return rs.getLong("sum");
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }
        return 0;
    }
}
