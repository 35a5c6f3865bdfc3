package com.beltarel.activity.bwg;

import com.beltarel.lib.db.ScmDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implementiert Methoden für die BWG-Ansicht.
 */
class ActivityBwgClass {

	/**
	 * Yields "NAME, STRASSE HAUSNUMMER, LAND-PLZ ORT" from the stored settings.
	 */
	static String getSparclubName() {
		return ScmDB.getValue("NAME")
				+ ", "
				+ ScmDB.getValue("STRASSE")
				+ " "
				+ ScmDB.getValue("HAUSNUMMER")
				+ ", "
				+ ScmDB.getValue("LAND")
				+ "-"
				+ ScmDB.getValue("PLZ")
				+ " "
				+ ScmDB.getValue("ORT");
	}

	/**
	 * Liefert die Summe aller Einwürfe bis einschließlich zum angegebenen Zeitpunkt.
	 *
	 * @param member Eine Mitgliedsnummer.
	 * @param wert Ein Zeitpunkt als Unixtime.
	 * @return Die angeforderte Summe.
	 */
	static long getSummeEinwurfBisZum(long member, long wert) throws SQLException {
		// For a member without deposits SUM gives NULL, which getLong reads as 0. A failed query
		// is passed on to the caller.
		String sql = "SELECT SUM(`einwurf`) AS `sum` FROM `buchungen` WHERE `typ`='L' AND `mitglied`=? AND `wert`<=?";
		try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql)) {
			ps.setLong(1, member);
			ps.setLong(2, wert);
			try (ResultSet rs = ps.executeQuery();) {
				if (rs.next()) {
					return rs.getLong("sum");
				}
			}
		} catch (SQLException ex) {
			System.err.println(ex.getMessage());
			throw ex;
		}
		return 0;
	}

}
