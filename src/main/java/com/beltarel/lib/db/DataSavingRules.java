/*
 * Holds the saving rules stored in the single `sparregeln` row with `id` 1: they are loaded into
 * fields, exposed through getters and setters, and written back. Without a prior loadData, or when
 * that row is missing, the getters return the defaults of 0 and true, and saveData writes those
 * values over the row.
 */
package com.beltarel.lib.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataSavingRules {

  /**
   * Maps to the `einwurf_min` column and is exposed as getMindesteinwurf and setMindesteinwurf.
   */
  private long einwurf = 0l;
  private long strafgeld = 0l;
  private long sparclub = 0l;
  private long sparclubMin = 0l;
  private boolean sparclubVg = true;
  private long lotto = 0l;
  private long lottoMin = 0l;
  private boolean lottoVg = true;

  public void loadData() {
    try {
      PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT * FROM  `sparregeln` WHERE `id`=?;");
      ps.setInt(1, 1);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          // Values are read with getInt, so they are limited to the int range before being widened
          // to long.
          this.einwurf = rs.getInt("einwurf_min");
          this.strafgeld = rs.getInt("strafgeld");
          this.sparclub = rs.getInt("sparclub");
          this.sparclubMin = rs.getInt("sparclub_min");
          // Only a stored 1 counts as true; 0 or any other value reads as false.
          this.sparclubVg = (rs.getInt("sparclub_vg") == 1);
          this.lotto = rs.getInt("lotto");
          this.lottoMin = rs.getInt("lotto_min");
          this.lottoVg = (rs.getInt("lotto_vg") == 1);
        }
      }
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
  }

  /**
   * Writes every field back to row 1 in column order. An SQL error only prints its message, and
   * the return value is 0 in either case.
   */
  public int saveData() {
    try {
      PreparedStatement ps = ScmDB.getConnection().prepareStatement("UPDATE `sparregeln` SET `einwurf_min`=?,`strafgeld`=?,`sparclub`=?,`sparclub_min`=?,`sparclub_vg`=?,`lotto`=?,`lotto_min`=?,`lotto_vg`=? WHERE `id`=?;");
      ps.setLong(1, this.einwurf);
      ps.setLong(2, this.strafgeld);
      ps.setLong(3, this.sparclub);
      ps.setLong(4, this.sparclubMin);
      // Booleans are stored as 1 or 0, matching how loadData reads them.
      ps.setInt(5, this.sparclubVg ? 1 : 0);
      ps.setLong(6, this.lotto);
      ps.setLong(7, this.lottoMin);
      ps.setInt(8, this.lottoVg ? 1 : 0);
      ps.setInt(9, 1);
      ps.executeUpdate();
    } catch (SQLException ex) {
      System.err.println(ex.getMessage());
    }
    return 0;
  }

  public long getLotto() {
    return this.lotto;
  }

  public void setLotto(long value) {
    this.lotto = value;
  }

  public long getLottoMin() {
    return this.lottoMin;
  }

  public void setLottoMin(long value) {
    this.lottoMin = value;
  }

  public boolean isLottoVg() {
    return this.lottoVg;
  }

  public void setLottoVg(boolean value) {
    this.lottoVg = value;
  }

  public long getMindesteinwurf() {
    return this.einwurf;
  }

  public void setMindesteinwurf(long value) {
    this.einwurf = value;
  }

  public long getSparclub() {
    return this.sparclub;
  }

  public void setSparclub(long value) {
    this.sparclub = value;
  }

  public long getSparclubMin() {
    return this.sparclubMin;
  }

  public void setSparclubMin(long value) {
    this.sparclubMin = value;
  }

  public boolean isSparclubVg() {
    return this.sparclubVg;
  }

  public void setSparclubVg(boolean value) {
    this.sparclubVg = value;
  }

  public long getStrafgeld() {
    return this.strafgeld;
  }

  public void setStrafgeld(long value) {
    this.strafgeld = value;
  }
}
