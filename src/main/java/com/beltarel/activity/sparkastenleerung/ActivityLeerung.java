/*
 * Shows a summary of all emptyings and creates new ones. The constructor fills only the toolbar;
 * updateView rebuilds the content grid from type L bookings grouped by date and writes the totals
 * to the status bar. Adding an emptying requires at least one active member. It then asks for an
 * unused date that is not in the future and inserts one zeroed type L booking per active member,
 * carrying forward each member's vg counter from the previous emptying. Finally it switches to the
 * edit view for that date.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.DataEmptying;
import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicTableButton;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiDialogAlert;
import com.beltarel.lib.ui.UiInputUnixtimePicker;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

public class ActivityLeerung extends JPanel {

    /**
     * Holds the toolbar built in the constructor and the content area that updateView replaces on
     * each call.
     */
    private final MagicContent rolePanelContent = new MagicContent();

    public ActivityLeerung() {
        // allocate
        setLayout(new BorderLayout());
        add(rolePanelContent, BorderLayout.CENTER);

        //  TOOLBAR
        MagicToolbarButtonAdd buttonAdd = new MagicToolbarButtonAdd("Leerung hinzufügen");
        buttonAdd.regEvent(this::addLine);
        rolePanelContent.toolBar().add(buttonAdd);

        // xls
        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export"));
        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // Each click constructs a new exporter; the PDF and print buttons differ only in the
        // target string they pass.
        buttonXls.regEvent(ActivityLeerungExportXls::new);
        rolePanelContent.toolBar().add(buttonXls);

        // pdf
        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        buttonPdf.regEvent(() -> new ActivityLeerungExportPdf("PDF"));
        rolePanelContent.toolBar().add(buttonPdf);

        // print
        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> new ActivityLeerungExportPdf("Printer"));
        rolePanelContent.toolBar().add(buttonPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Erfassungsbogen"));
        // erfassungsbogen xls
        MagicToolbarButtonExcel buttonEbXls = new MagicToolbarButtonExcel();
        buttonEbXls.regEvent(ActivityLeerungErfassungsbogenExportXls::new);
        rolePanelContent.toolBar().add(buttonEbXls);

        // erfassungsbogen pdf
        MagicToolbarButtonPdf buttonEbPdf = new MagicToolbarButtonPdf();
        buttonEbPdf.regEvent(() -> new ActivityLeerungErfassungsbogenExportPdf("PDF"));
        rolePanelContent.toolBar().add(buttonEbPdf);

        // erfassungsbogen print
        MagicToolbarButtonPrint buttonEbPrint = new MagicToolbarButtonPrint();
        buttonEbPrint.regEvent(() -> new ActivityLeerungErfassungsbogenExportPdf("Printer"));
        rolePanelContent.toolBar().add(buttonEbPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());
    }

    /**
     * The sums are kept with their stored sign inside the loop and only negated for the status
     * bar, matching the sign flip used in the grid columns.
     */
    public void updateView() {
        int count = 0;
        long sumEinwurf = 0;
        long sumSparclub = 0;
        long sumLotto = 0;
        long sumStrafgeld = 0;
        long sumSparer = 0;

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        rolePanel.addH1("Zusammenfassung der Sparkastenleerungen");

        try {
            // Returns one row per emptying date, newest first, with each amount summed over all
            // member bookings of that date.
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(
                    "SELECT `wert`, SUM(`einwurf`) AS `einwurf`, SUM(`sparclub`) AS `sparclub`, SUM(`lotto`) AS `lotto`, SUM(`strafgeld`) AS `strafgeld`, SUM(`sparer`) AS `sparer`   FROM  `buchungen`  WHERE `typ`='L' GROUP BY `wert` ORDER BY `wert` DESC");
            try (ps; ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Werte
                    final long wert = rs.getLong("wert");
                    String datum = HelperUnixtime.unixtimeToDateDeShort(wert);

                    // TH
                    if (rs.isFirst()) {
                        rolePanel
                                .addTh("")
                                .addTh("Leerung vom...")
                                .addTh("Einwurf")
                                .addTh("Sparclub")
                                .addTh("Lotto")
                                .addTh("Strafgeld")
                                .addTh("Gespart")
                                .nextRow();
                    }

                    // open
                    MagicTableButton tableButtonOpen = new MagicTableButton("\uf040");
                    tableButtonOpen.setToolTipText("Sparkastenleerung aufrufen und bearbeiten");
                    tableButtonOpen.regEvent(() -> {
                        Beltarel.panelCard.LEERUNGVIEW.setLeerung(wert);
                        Beltarel.panelCard.setRole("LEERUNGVIEW");
                    });
                    // TD
                    rolePanel
                            .addComponentTool(tableButtonOpen)
                            .addText(datum)
                            .addCurrency(rs.getLong("einwurf"), true, true)
                            .addCurrency(rs.getLong("sparclub") * -1)
                            .addCurrency(rs.getLong("lotto") * -1)
                            .addCurrency(rs.getLong("strafgeld") * -1)
                            .addCurrency(rs.getLong("sparer"))
                            .nextRowHr();

                    sumEinwurf = sumEinwurf + rs.getLong("einwurf");
                    sumSparclub = sumSparclub + rs.getLong("sparclub");
                    sumLotto = sumLotto + rs.getLong("lotto");
                    sumStrafgeld = sumStrafgeld + rs.getLong("strafgeld");
                    sumSparer = sumSparer + rs.getLong("sparer");

                    count++;
                }

                // count only decides whether the hint for an empty list is shown.
                if (count == 0) {
                    rolePanel.addText("In dieser Ansicht sind noch keine Buchungen vorhanden.").nextRow();
                }
            }

        } catch (SQLException ex) {
            // After an error the grid keeps the rows added so far, and the status bar totals cover
            // only those rows.
            System.err.println(ex.getMessage());
        }

        rolePanelContent.setContent(rolePanel);

        // sum bar
        Beltarel.panelStatusbar.setSumText(
                "Einwurf: " + HelperCurrency.formatLongToCurrency(sumEinwurf)
                + " | Sparclub: " + HelperCurrency.formatLongToCurrency(sumSparclub * -1)
                + " | Lotto: " + HelperCurrency.formatLongToCurrency(sumLotto * -1)
                + " | Strafgeld: " + HelperCurrency.formatLongToCurrency(sumStrafgeld * -1)
                + " | Gespart: " + HelperCurrency.formatLongToCurrency(sumSparer)
        );

    }

    /**
     * With no active member there would be no booking rows to create, so an error is shown instead
     * of the date picker.
     */
    private void addLine() {
        if (DataMembers.getMemberCountActive() == 0) {
            UiDialogAlert.showERROR(
                    "<p>Es muss in der Sparfachbelegung mindestens ein aktives Mitglied angelegt sein, bevor Sie eine Sparkastenleerung anlegen und erfassen können.</p>",
                    "Sparfachbelegung fehlt..."
            );
        } else {
            showAddDialog();
        }
    }

    private void showAddDialog() {
        UiInputUnixtimePicker dateDialog = new UiInputUnixtimePicker();
        dateDialog.setTitle("Datum der neuen Leerung...");
        // Dates that already have an emptying, according to the tooltip text, and future dates
        // cannot be picked. The picker opens on the current time.
        dateDialog.DATE_DISABLED = DataEmptying.getDatesOfEmptying();
        dateDialog.FUTURE_DISABLED = true;
        dateDialog.DATE_DISABLED_TOOL_TIP_TEXT = "An diesem Tag ist schon eine Sparkastenleerung vorhanden.";
        dateDialog.setDate(HelperUnixtime.NOW());
        dateDialog.setLocationRelativeTo(getRootPane());
        dateDialog.setVisible(true);
        // The chosen date and IS_UPDATE are read as soon as setVisible returns; nothing is written
        // unless IS_UPDATE is set.
        long wert = dateDialog.getDate();

        if (dateDialog.IS_UPDATE) {
            // Liste aller aktiven Mitgliedsnummern
            ArrayList<Integer> members = DataMembers.getMemberActiveArray();

            // Map mit Mitgliedsnummer und VG-Wert der letzten Leerung füllen.
            // Ohne vorherige Leerung fehlen diese Daten noch; die Werte starten dann bei "0".
            HashMap<Integer, Integer> lastVg = new HashMap<>();
            // A return of 0 counts as no previous emptying, which leaves lastVg empty so that
            // every member starts at vg 0.
            long letzteLeerung = DataEmptying.getLastEmptying();
            if (letzteLeerung != 0) {
                try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT *  FROM `buchungen` WHERE `wert`=? AND `typ`='L'")) {
                    ps.setLong(1, letzteLeerung);
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            // Keyed by member number; if one member has several rows on that date,
                            // the last row read wins.
                            lastVg.put(rs.getInt("mitglied"), rs.getInt("vg"));
                        }
                    }
                } catch (SQLException ex) {
                    System.err.println(ex.getMessage());
                }
            }

            // FÜLLEN
            for (int i = 0; i < members.size(); i++) {
                int memberID = members.get(i);
                int vg = 0;
                // Wenn vorhanden, dann 1 weniger als bei der letzten Leerung, mindestens 0
                if (lastVg.get(memberID) != null) {
                    vg = lastVg.get(memberID) - 1;
                    if (vg < 0) {
                        vg = 0;
                    }
                }

                // All amounts start at 0 and are entered later in the edit view. Each insert runs
                // on its own, so an error for one member is printed and the loop continues with
                // the next.
                try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("INSERT INTO `buchungen` (`wert`,`mitglied`,`typ`,`hauptbuch`,`sparer`,`einwurf`,`sparclub`,`lotto`,`strafgeld`,`vg`) VALUES (?,?,?,?,?,?,?,?,?,?)")) {
                    ps.setLong(1, wert);
                    ps.setInt(2, memberID);
                    ps.setString(3, "L");
                    ps.setLong(4, 0);
                    ps.setLong(5, 0);
                    ps.setLong(6, 0);
                    ps.setLong(7, 0);
                    ps.setLong(8, 0);
                    ps.setLong(9, 0);
                    ps.setInt(10, vg);
                    ps.executeUpdate();
                } catch (SQLException ex) {
                    System.err.println(ex.getMessage());
                }
            }

            // Opens the new emptying for editing right after its rows have been inserted.
            Beltarel.panelCard.LEERUNGVIEW.setLeerung(wert);
            Beltarel.panelCard.setRole("LEERUNGVIEW");
        }
    }
}
