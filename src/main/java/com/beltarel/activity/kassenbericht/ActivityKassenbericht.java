/*
 * Builds the on-screen cash report. The constructor sets up a toolbar whose Excel, PDF and print
 * buttons each create a separate export object. updateView queries DataReport and DataMembers for
 * totals and lays them out as labelled currency rows in a fresh grid. Only four of the queried
 * totals feed the running income and expense sums, from which the balance, the club assets net of
 * member credit and the per-member shares are derived. Nothing is shown until updateView runs, and
 * each call rebuilds the whole grid.
 */
package com.beltarel.activity.kassenbericht;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.DataReport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JPanel;

public class ActivityKassenbericht extends JPanel {
    private final MagicContent rolePanelContent = new MagicContent();

    public ActivityKassenbericht() {
        this.setLayout(new BorderLayout());
        this.add(rolePanelContent, BorderLayout.CENTER);

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export", false));

        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // Each button gets a constructor reference or lambda, so a new exporter is created
        // whenever the registered event runs. The exporter reads the totals itself instead of
        // reusing this panel's grid.
        buttonXls.regEvent(ActivityKassenberichtExportXls::new);
        rolePanelContent.toolBar().add(buttonXls);

        MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
        // The PDF and print buttons share one exporter class; only the destination string it
        // passes to HelperPdf.out differs.
        buttonPdf.regEvent(() -> new ActivityKassenberichtExportPdf("PDF"));
        rolePanelContent.toolBar().add(buttonPdf);

        MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
        buttonPrint.regEvent(() -> new ActivityKassenberichtExportPdf("Printer"));
        rolePanelContent.toolBar().add(buttonPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());
    }

    /**
     * Every row queries DataReport or DataMembers afresh. count tracks the number of value rows
     * added, for the status bar, and the finished grid replaces the previous content in one
     * setContent call.
     */
    public void updateView() {
        int count = 0;
        long sumIn = 0;
        long sumOut = 0;
        long sumCreditMembers = DataReport.getSumGuthaben();

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        rolePanel.addH1("Kassenbericht");

        rolePanel.addH2("Einnahmen Sparkastenleerungen");
        {
            long einwurf = DataReport.getSumEinwurf();
            rolePanel.addLabel("Gesamteinwurf in den Sparkasten").addCurrency(einwurf, true).nextRowHr();
            count++;
            // Of this section only the total deposit feeds sumIn; the club, lottery and fine
            // contributions are displayed but not added to any running total.
            sumIn += einwurf;

            long sparclubbeitrag = DataReport.getSumSparclubbeitrag();
            rolePanel.addLabel("Einnahmen bei den Leerungen für den Sparclub").addCurrency(sparclubbeitrag, true).nextRowHr();
            count++;

            long lottobeitrag = DataReport.getSumLottobeitrag();
            rolePanel.addLabel("Einnahmen bei den Leerungen für das interne Lottospiel").addCurrency(lottobeitrag, true).nextRowHr();
            count++;

            long strafgeld = DataReport.getSumStrafgeld();
            rolePanel.addLabel("Einnahmen bei den Leerungen durch Strafgelder").addCurrency(strafgeld, true).nextRowHr();
            count++;
        }

        rolePanel.addH2("Auszahlungen an Mitglieder");
        {
            long auszahlungMitglieder = DataReport.getSumAuszahlungMitglieder();
            rolePanel.addLabel("Ausgezahltes Guthaben an Mitglieder").addCurrency(auszahlungMitglieder, true).nextRowHr();
            count++;
            sumOut += auszahlungMitglieder;

            long auszahlungLottogewinne = DataReport.getSumAuszahlungLottogewinne();
            rolePanel.addLabel("Gebuchte Lottogewinne an Mitglieder").addCurrency(auszahlungLottogewinne, true).nextRowHr();
            count++;
        }

        rolePanel.addH2("Sonderbuchungen");
        {
            long sonderEinnahmen = DataReport.getSumSonderbuchungenEinnahmen();
            rolePanel.addLabel("Einnahmen durch Sonderbuchungen von Mitgliedern").addCurrency(sonderEinnahmen, true).nextRowHr();
            count++;

            long sonderAusgaben = DataReport.getSumSonderbuchungenAusgaben();
            rolePanel.addLabel("Ausgaben durch Sonderbuchungen an Mitgliedern").addCurrency(sonderAusgaben, true).nextRowHr();
            count++;
        }
        rolePanel.addH2("Externe Einnahmen und Ausgaben");
        {
            long gemeinschaftEinnahmen = DataReport.getSumGemeinschaftskasseEinnahmen();
            rolePanel.addLabel("Externe Einnahmen in die Gemeinschaftskasse").addCurrency(gemeinschaftEinnahmen, true).nextRowHr();
            count++;
            // Together with the total deposit, external income makes up sumIn, and external
            // expenses join member payouts in sumOut. Special bookings and lottery winnings are
            // shown without entering either sum.
            sumIn += gemeinschaftEinnahmen;

            long gemeinschaftAusgaben = DataReport.getSumGemeinschaftskasseAusgaben();
            rolePanel.addLabel("Externe Ausgaben aus der Gemeinschaftskasse").addCurrency(gemeinschaftAusgaben, true).nextRowHr();
            count++;
            sumOut += gemeinschaftAusgaben;
        }

        rolePanel.addH2("Vereinsvermögen");
        {
            rolePanel.addLabel("Gesamteinnahmen").addCurrency(sumIn, true).nextRowHr();
            count++;

            rolePanel.addLabel("Gesamtausgaben").addCurrency(sumOut, true).nextRowHr();
            count++;

            // The balance is sumIn plus sumOut, so expense totals enter with whatever sign
            // DataReport returns. The extra true argument to addCurrency appears only on the two
            // bold summary rows.
            rolePanel.addLabel("<b>...entspricht einem Kontostand von</b>").addCurrency(sumIn + sumOut, true, true).nextRowHr();
            count++;

            rolePanel.addLabel("...davon aktuelles Guthaben der Mitglieder").addCurrency(sumCreditMembers, true).nextRowHr();
            count++;

            // Example: with sumIn 5000, sumOut -2000 and member credit 1000, the balance is 3000
            // and this sum is 2000.
            Long sum = sumIn + sumOut - sumCreditMembers;
            rolePanel.addLabel("<b>Verfügbares Sparclubvermögen (ohne Mitgliederguthaben)</b>").addCurrency(sum, true, true).nextRowHr();
            count++;

            Integer countMembers = DataMembers.getMemberCount();
            // The row is skipped when there are no members, so the division below never sees zero.
            if (countMembers > 0) {
                // The share uses integer division, and the leftover goes into the label. For
                // example, a sum of 1003 over 4 members gives 250 per member and a remainder of 3
                // before currency formatting. A negative sum gives a negative remainder, since
                // Java's % keeps the dividend's sign.
                Long mod = sum % countMembers;
                String rest = (mod == 0) ? "" : " (Rest: " + HelperCurrency.formatLongToCurrency(mod) + " " + ScmDB.getValue("WAEHRUNG", "EUR") + ")";
                rolePanel.addLabel("...entspricht je Mitglied bei allen " + countMembers + " " + (countMembers == 1 ? "Mitglied" : "Mitgliedern") + " " + rest).addCurrency(sum / countMembers, true).nextRowHr();
                count++;
            }

            Integer countMembersActive = DataMembers.getMemberCountActive();
            if (countMembersActive > 0) {
                Long mod = sum % countMembersActive;
                String rest = (mod == 0) ? "" : " (Rest: " + HelperCurrency.formatLongToCurrency(mod) + " " + ScmDB.getValue("WAEHRUNG", "EUR") + ")";
                rolePanel.addLabel("...entspricht je Mitglied bei " + countMembersActive + " aktiven " + (countMembersActive == 1 ? "Mitglied" : "Mitgliedern") + " " + rest).addCurrency(sum / countMembersActive, true).nextRowHr();
                count++;
            }
        }

        rolePanelContent.setContent(rolePanel);

        // The status bar shows the number of value rows, not database records, and the main cursor
        // is set back to the default once the view is built.
        Beltarel.panelStatusbar.setDataCount(count);
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
