/*
 * Builds a spreadsheet of all payout bookings (typ 'A') for the paying-out date held by
 * ActivityGeldsorten, with one row per booking, and splits each payout into a count per
 * denomination. The constructor reads the date and creates the workbook, and it calls createXls
 * only when save returns true. createXls queries the bookings and writes a header row together
 * with the first data row, then one row per booking. It ends with a total row holding the overall
 * amount and the summed count per denomination, then writes the file.
 */
package com.beltarel.activity.geldsorten;

import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.helper.HelperXls;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityGeldsortenExportXls
{
    private Long payingOutDate = (long) 0;
    HelperXls xls;

    public ActivityGeldsortenExportXls()
    {
        // The date is read once here and used for the sheet name and the file title; createXls
        // reads it again from ActivityGeldsorten for the query parameter.
        this.payingOutDate = ActivityGeldsorten.getPayingOutDate();
        this.xls = new HelperXls(HelperUnixtime.unixtimeToDateDe(this.payingOutDate));
        // When save does not return true, nothing is written and createXls never runs.
        if (this.xls.save(i18n.getKey("denominations.title.short")
                + " - " + HelperSql.dateUnixtimeToDateSql(this.payingOutDate)))
        {
            this.createXls();
        }
    }

    private void createXls()
    {
        // A running counter per denomination column, filled in the same order as getDenominations
        // returns them; the total row reads them back by column index minus 7.
        int[] valueCount = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        long sum = 0L;
        String[] anrede = {"", "Frau", "Herr"};
        long[] denominations = ActivityGeldsortenClass.getDenominations();
        // Seven fixed columns (Wert through Auszahlung), followed by one column per denomination.
        int maxCols = 7 + denominations.length;
        short line = 0;

        try
        {

            String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, "
                    + "`mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`anrede` as `anrede`, `mitglieder`.`vorname` as `vorname`, "
                    + "`mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, "
                    + "`buchungen`.`sparer` as `sparer`, `buchungen`.`wert` as `wert` "
                    + "FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
                    + "WHERE `typ` = 'A' AND `wert`=? "
                    + "ORDER BY `wert` DESC, `sparfach`";
            // Appending " +0" turns the last sort key into `sparfach` +0, so compartments sort by
            // numeric value (2 before 10) instead of as text.
            if (HelperSession.isSortAlphaNum())
            {
                sql = sql + " +0";
            }

            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            ps.setLong(1, ActivityGeldsorten.getPayingOutDate());

            try (ps; ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    short tr = 0;
                    // The header row is written only together with the first result row, so an
                    // empty result gives a sheet with just the total row.
                    if (rs.isFirst())
                    {
                        this.xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
                        this.xls.addRow(line, maxCols);
                        tr = 0;
                        this.xls.setCell(tr++, line, "Wert");
                        this.xls.setCell(tr++, line, "Sparfach");
                        this.xls.setCell(tr++, line, "Lottozahl");
                        this.xls.setCell(tr++, line, "Anrede");
                        this.xls.setCell(tr++, line, "Vorname");
                        this.xls.setCell(tr++, line, "Nachname");
                        this.xls.setCell(tr++, line, "Auszahlung");
                        for (Long coin : denominations)
                        {
                            this.xls.setCell(tr++, line, " " + ActivityGeldsortenClass.getFormatDenomination(coin) + " ");
                        }
                        this.xls.resetStyle();
                        line++;
                    }
                    this.xls.addRow(line, maxCols);
                    tr = 0;
                    this.xls.setCellDate(tr++, line, rs.getLong("wert"));
                    this.xls.setCell(tr++, line, rs.getString("sparfach"));
                    this.xls.setCell(tr++, line, rs.getString("lottozahl"));
                    // The stored salutation code indexes the array: 0 gives an empty cell, 1 gives
                    // "Frau" and 2 gives "Herr".
                    this.xls.setCell(tr++, line, anrede[rs.getInt("anrede")]);
                    this.xls.setCell(tr++, line, rs.getString("vorname"));
                    this.xls.setCell(tr++, line, rs.getString("nachname"));
                    this.xls.setCellCurrency(tr++, line, rs.getLong("sparer"));

                    // Payouts are stored as negative sparer values, so negating them gives the
                    // positive cent amount to split into denominations.
                    Long cent = rs.getLong("sparer") * -1L;
                    int c = 0;
                    for (Long coin : ActivityGeldsortenClass.getDenominations())
                    {
                        // Split in list order, where each step keeps the remainder for the next
                        // denomination: with cent 1750 and denominations 1000, 500, 200, 50 the
                        // counts are 1, 1, 1, 1 with remainder 0. A count of zero leaves the cell
                        // blank instead of showing 0.
                        Long rest = cent % coin;
                        Integer a = (int) ((cent - rest) / coin);
                        cent = rest;
                        valueCount[c] = valueCount[c] + a;
                        if (a == 0)
                        {
                            this.xls.setCell(tr++, line, "");
                        }
                        else
                        {
                            this.xls.setCell(tr++, line, a);
                        }
                        c++;
                    }

                    // The total adds up the raw sparer values, so it carries the same sign as the
                    // Auszahlung column.
                    sum = sum + rs.getLong("sparer");
                    line++;
                }
            }

        }
        catch (SQLException ex)
        {
            // A database error is only printed; the total row and the file are still written from
            // whatever rows were processed before it.
            System.err.println(ex.getMessage());
        }

        // Summe
        short tr;
        this.xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
        this.xls.addRow(line, maxCols);
        tr = 0;
        this.xls.setCell(tr, line, "Summe:");
        // The label spans columns 0 to 5, so the total lands under the Auszahlung column at index
        // 6.
        this.xls.mergeCells((short) 0, line, (short) 5, line);
        this.xls.setCellCurrency((short) 6, line, sum);
        for (short i = 0; i < 7; i++)
        {
            this.xls.autoSizeColumn(i);
        }
        // The denomination columns get a fixed narrow width and centring, and the total row
        // receives the counts gathered per denomination, left blank where a count is zero.
        for (short i = 7; i < 7 + denominations.length; i++)
        {
            this.xls.setColWidth(i, (float) 5.0);
            this.xls.setCenter(i, (short) 0);
            int a = valueCount[i - 7];
            if (a == 0)
            {
                this.xls.setCell(i, line, "");
            }
            else
            {
                this.xls.setCell(i, line, a);
            }
        }

        // The file is written only after the total row, so it contains every row added above.
        this.xls.out(this.xls.FILE_NAME);

    }

}
