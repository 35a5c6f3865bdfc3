/*
 * Builds the denominations view: for the payout date chosen in a date combo, it lists every payout
 * booking with pocket, name and amount, splits each amount greedily into notes and coins, and ends
 * with a per-denomination total row and a sum in the status bar. The static payingOutDate is the
 * shared selection. The toolbar's export and receipt buttons read it when clicked, and
 * ActivityGeldsortenExportPdf reads it through getPayingOutDate. updateContent rebuilds everything
 * from the database. A user change in either combo stores the new value (date in the field,
 * largest denomination in STUECKELUNG_MAX) and re-requests the DENOMINATIONS role, while
 * lockOnLoad mutes both listeners during a rebuild.
 */
package com.beltarel.activity.geldsorten;

import com.beltarel.Beltarel;
import com.beltarel.activity.quittung.ActivityQuittungExportXls;
import com.beltarel.activity.quittung.ActivityQuittungMitBetragExportPdf;
import com.beltarel.activity.quittung.ActivityQuittungOhneBetragExportPdf;
import com.beltarel.i18n;
import com.beltarel.lib.db.DataPayingOut;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiDialogAlert;
import com.beltarel.lib.ui.UiRole;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class ActivityGeldsorten extends UiRole {

    /**
     * Zero means no payout date is selected. It is static so that the export classes, the receipt
     * buttons and setPayingOutDate all see the same value. updateContent replaces zero with the
     * first listed date, and sets it back to zero when no dates exist.
     */
    private static long payingOutDate = 0;

    /**
     * True while updateContent fills the combos, so the selection changes it makes itself neither
     * store settings nor re-request the view. It starts true, so nothing fires before the first
     * rebuild, and it is cleared only at the end of updateContent.
     */
    private boolean lockOnLoad = true;

    /**
     * The selected index is stored as STUECKELUNG_MAX and used by getDenominations as the number
     * of larger entries to skip. For example, index 2 ("50") drops 20000 and 10000, so the columns
     * start at 5000.
     */
    String[] max = {"200", "100", "50", "20", "10", "5"};
    private JComboBox comboMax = new JComboBox(max);


    public ActivityGeldsorten() {
        /**
         * export
         */
        role.toolBar().add(new MagicToolbarLabel(i18n.getKey("export"), false));

        // The Excel export is registered as a constructor reference, so each click creates a new
        // export object.
        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        buttonXls.regEvent(ActivityGeldsortenExportXls::new);
        role.toolBar().add(buttonXls);

        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        // Each handler reads payingOutDate when clicked, not when registered, so it uses the date
        // selected at that moment.
        buttonPdf.regEvent(() -> {
            if (isPrintPossible()) {
                new ActivityGeldsortenExportPdf("PDF");
            }
        });
        role.toolBar().add(buttonPdf);

        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> {
            if (isPrintPossible()) {
                new ActivityGeldsortenExportPdf("Printer");
            }
        });
        role.toolBar().add(buttonPrint);

        /**
         * receipt with amount
         */
        role.toolBar().add(new MagicToolbarLabel(i18n.getKey("receipt.label.with_amount")));

        MagicToolbarButtonExcel buttonReceiptWithAmountExcel = new MagicToolbarButtonExcel();
        buttonReceiptWithAmountExcel.regEvent(() -> {
            if (isPrintPossible()) {
                // The boolean picks the receipt variant: true in this with-amount group, false in
                // the without-amount group below.
                new ActivityQuittungExportXls(payingOutDate, true);
            }
        });
        role.toolBar().add(buttonReceiptWithAmountExcel);

        MagicToolbarButtonPdf buttonReceiptWithAmountPdf = new MagicToolbarButtonPdf();
        buttonReceiptWithAmountPdf.regEvent(() -> {
            if (isPrintPossible()) {
                new ActivityQuittungMitBetragExportPdf("PDF", payingOutDate);
            }
        });
        role.toolBar().add(buttonReceiptWithAmountPdf);

        MagicToolbarButtonPrint buttonReceiptWithAmountPrint = new MagicToolbarButtonPrint();
        buttonReceiptWithAmountPrint.regEvent(() -> {
            if (isPrintPossible()) {
                new ActivityQuittungMitBetragExportPdf("Printer", payingOutDate);
            }
        });
        role.toolBar().add(buttonReceiptWithAmountPrint);

        /**
         * receipt without amount
         */
        role.toolBar().add(new MagicToolbarLabel(i18n.getKey("receipt.label.without_amount")));

        MagicToolbarButtonExcel buttonReceiptWithoutAmountExcel = new MagicToolbarButtonExcel();
        buttonReceiptWithoutAmountExcel.regEvent(() -> {
            if (isPrintPossible()) {
                new ActivityQuittungExportXls(payingOutDate, false);
            }
        });
        role.toolBar().add(buttonReceiptWithoutAmountExcel);

        MagicToolbarButtonPdf buttonReceiptWithoutAmountPdf = new MagicToolbarButtonPdf();
        buttonReceiptWithoutAmountPdf.regEvent(() -> {
            if (isPrintPossible()) {
                new ActivityQuittungOhneBetragExportPdf("Pdf", payingOutDate);
            }
        });
        role.toolBar().add(buttonReceiptWithoutAmountPdf);

        MagicToolbarButtonPrint buttonReceiptWithoutAmountPrint = new MagicToolbarButtonPrint();
        buttonReceiptWithoutAmountPrint.regEvent(() -> {
            if (isPrintPossible()) {
                new ActivityQuittungOhneBetragExportPdf("Printer", payingOutDate);
            }
        });
        role.toolBar().add(buttonReceiptWithoutAmountPrint);

        role.toolBar().add(new MagicToolbarLabel("Max"));

        comboMax.setFont(FontLoader.FONT_REGULAR(14));
        comboMax.setOpaque(false);
        // Ignores deselect events and every event while lockOnLoad is set. A user choice stores
        // the index and re-requests the DENOMINATIONS role, so getDenominations yields the new
        // column set.
        comboMax.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED && !lockOnLoad) {
                ScmDB.setInt("STUECKELUNG_MAX", comboMax.getSelectedIndex());
                Beltarel.panelCard.setRole("DENOMINATIONS", false);
            }
        });
        role.toolBar().add(comboMax);

        role.toolBar().add(new MagicToolbarLabel());
    }

    /**
     * get the unixtimestamp to paying out
     *
     * @return unixtime(long) they will produce the denomination
     */
    static long getPayingOutDate() {
        return payingOutDate;
    }

    public static void setPayingOutDate(long date) {
        payingOutDate = date;
    }

    /**
     * print the denomination from paying out
     */
    @Override
    public void updateContent() {
        // Raised before any combo is filled so that the setSelectedIndex calls below do not
        // trigger the listeners.
        lockOnLoad = true;
        long sum = 0;
        ArrayList<Long> dates = DataPayingOut.getListDatePayingOut();
        // Running piece count per denomination across all rows, indexed like the denominations
        // array.
        int[] valueCount = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        comboMax.setSelectedIndex(ScmDB.getInt("STUECKELUNG_MAX", 0));
        // The column set comes from the same STUECKELUNG_MAX value the combo was just set from.
        long[] denominations = ActivityGeldsortenClass.getDenominations();

        /**
         * clear the content for new data
         */
        resetContent();
        // Spans 31 columns, the full table width with all 14 denominations: three leading columns
        // plus a separator and a cell for each denomination (3 + 2 × 14).
        getContent().addH1(i18n.getKey("denominations.title"), LINE, 31);
        newLine();

        if (dates.size() > 0) {
            getContent().addLabel(i18n.getKey("denominations.label.date"), 0, LINE, 3);
            JComboBox<String> comboDate = new JComboBox<>();
            comboDate.setPreferredSize(new Dimension(140, 30));
            comboDate.setFont(FontLoader.FONT_REGULAR(14));
            int i = 0;
            int selectedItemIndex = 0;
            for (Long date : dates) {
                // With no date chosen yet, the first listed date becomes the selection; otherwise
                // the entry equal to payingOutDate is marked for selection.
                if (i == 0 && payingOutDate == 0) {
                    payingOutDate = date;
                }
                if (payingOutDate == date) {
                    selectedItemIndex = i;
                }
                comboDate.addItem(HelperUnixtime.unixtimeToDateDe(date));
                i++;
            }
            comboDate.setSelectedIndex(selectedItemIndex);
            // The listener is added after the initial selection. The combo index maps back into
            // dates because the items were added in list order.
            comboDate.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED && !lockOnLoad) {
                    payingOutDate = dates.get(comboDate.getSelectedIndex());
                    Beltarel.panelCard.setRole("DENOMINATIONS", false);
                }
            });
            // Spans two columns per denomination, starting after the three-column label.
            getContent().addOnTile(comboDate, 3, LINE, denominations.length * 2);
            newLine();

            try {
                /**
                 * select all paying out row in database for current date
                 */
                String sql = "SELECT `buchungen`.`id` as `id`, `buchungen`.`mitglied` AS `mitglied`, `mitglieder`.`id` as `mid`, `mitglieder`.`sparfach` as `sparfach`, `mitglieder`.`vorname` as `vorname`, `mitglieder`.`nachname` as `nachname`, `mitglieder`.`lottozahl` as `lottozahl`, `buchungen`.`sparer` as `sparer`, `buchungen`.`wert` as `wert` FROM `buchungen` LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` WHERE `typ` = 'A' AND `wert`=? ORDER BY `wert` DESC, `sparfach`";
                /** create natural sort order */
                if (HelperSession.isSortAlphaNum()) {
                    // Appending +0 turns the last ORDER BY term into sparfach +0, so pockets sort
                    // by numeric value instead of as text.
                    sql += " +0";
                }
                PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
                // The date is bound as a parameter and compared with the booking's wert column;
                // only bookings of type A are selected.
                ps.setLong(1, payingOutDate);
                // Declaring ps in the resource list closes both the statement and the result set
                // when the loop ends or throws.
                try (ps; ResultSet rs = ps.executeQuery()) {
                    /**
                     * loop for all paying out
                     */
                    while (rs.next()) {
                        // th counts header columns, tr row columns; both start at 0 so header and
                        // row share one layout: pocket, name, payout, then separator and cell per
                        // denomination.
                        int th = 0, tr = 0;
                        String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
                        String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
                        String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
                        // The lottery number is appended in brackets only when present; for
                        // example, lottozahl 7 adds " (7)" after the name.
                        if (lotto.length() > 0) {
                            lotto = " (" + lotto + ")";
                        }
                        String name = vorname + " " + nachname + lotto;

                        /**
                         * create a table header every five rows
                         */
                        if (COUNT % 5 == 0) {
                            // COUNT goes up once per payout row, so a header is written before
                            // every fifth row; th restarts at column 0 for it.
                            th = 0;
                            getContent().addTh(i18n.getKey("pocket"), th++, LINE, 1);
                            getContent().addTh(i18n.getKey("name"), th++, LINE, 1);
                            getContent().addTh(i18n.getKey("paying_out"), th++, LINE, 1);
                            for (Long coin : denominations) {
                                getContent().addVr(th++, LINE);
                                getContent().addTh(" " + ActivityGeldsortenClass.getFormatDenomination(coin) + " ", th++, LINE, 1);
                            }
                            newLine();
                        }

                        // Row cells follow the header's column order: pocket, name, payout, then a
                        // separator and a count per denomination.
                        getContent().addTextBold(rs.getString("sparfach"), tr++, LINE);
                        getContent().addText(name, tr++, LINE);
                        getContent().addCurrency(rs.getLong("sparer"), tr++, LINE);

                        /**
                         * cashing result into coin
                         */
                        Long rest;
                        Integer a;
                        // The stored payout is negative, so negating it gives the cents to split.
                        // Example with all 14 denominations and sparer -3785: 2000, 1000, 500,
                        // 200, 50, 20, 10 and 5 each get one piece, since these add up to 3785 and
                        // leave 0.
                        Long cent = rs.getLong("sparer") * -1;
                        int c = 0;
                        for (Long coin : denominations) {
                            // The remainder is taken first, so (cent - rest) / coin divides
                            // exactly and gives the piece count. The remainder then carries on to
                            // the next smaller denomination.
                            rest = cent % coin;
                            a = (int) ((cent - rest) / coin);
                            cent = rest;
                            valueCount[c] += a;
                            getContent().addVr(tr++, LINE);
                            /** fill in coin when value greater than 0 */
                            getContent().addTextRight(a == 0 ? "" : a.toString(), tr++, LINE);
                            c++;
                        }

                        /**
                         * correct the line count and collect the summary amount
                         */
                        newLine();
                        getContent().addHr(LINE, 31);
                        newLine();
                        COUNT++;
                        // sum adds the raw negative values, so the status total is negative too.
                        sum += rs.getLong("sparer");
                    }
                }
            } catch (SQLException ex) {
                // On a database error the message goes to standard error, and the view still shows
                // the rows read so far with their totals.
                System.err.println(ex.getMessage());
            }

            /**
             * repeat the table header and write the summary amount in coins
             */
            int t = 0;
            // Three empty header cells stand for pocket, name and payout, so the denomination
            // labels line up with the columns above.
            getContent().addTh("", t++, LINE, 1);
            getContent().addTh("", t++, LINE, 1);
            getContent().addTh("", t++, LINE, 1);
            for (Long coin : denominations) {
                getContent().addVr(t++, LINE);
                getContent().addTh(" " + ActivityGeldsortenClass.getFormatDenomination(coin) + " ", t++, LINE, 1);
            }
            newLine();
            t = 0;
            // The label spans the first three columns, so t jumps to 3, where the first
            // denomination separator goes.
            getContent().addSumLabel(t, LINE, 3, i18n.getKey("denominations.label.summary"));
            t += 3;

            /** write coin value to the right place */
            int c = 0;
            for (long l : denominations) {
                getContent().addVr(t++, LINE);
                getContent().addSumTextRight(valueCount[c] == 0 ? "" : Integer.toString(valueCount[c]), t++, LINE);
                c++;
            }
            newLine();
            setSumStatus("Summe: " + HelperCurrency.formatLongToCurrency(sum));
        } else {
            // No payout exists, so the selection is cleared and isPrintPossible will refuse the
            // exports.
            payingOutDate = 0;
            getContent().addText(i18n.getKey("denominations.no_paying_out"), 0, LINE);
            newLine();
        }

        showContent();
        lockOnLoad = false;
    }

    /**
     * test if a paying out date set
     *
     * @return true if a paying out date set
     */
    private boolean isPrintPossible() {
        // Shows an error dialog when no date is set; callers use only the returned boolean to skip
        // the export.
        if (payingOutDate == 0) {
            UiDialogAlert.showERROR(i18n.getKey("denominations.no_paying_out"), i18n.getKey("function_not_possible"));
        }
        return payingOutDate != 0;
    }
}
