package com.beltarel.activity.start;

import com.beltarel.lib.db.DataReport;

import java.awt.Dimension;

/**
 * "Kasse" tile: the club's cash position, summed as ActivityKassenbericht.updateView sums it.
 */
public class ActivityStartTileKasse extends ActivityStartTile {

    public ActivityStartTileKasse(int index) {

        super("Kasse", index);
        int line = 0;

        // Taken in are the deposits of the emptyings and the external income, paid out are the
        // payouts to members and the external expenses (both negative amounts).
        long sumIn = DataReport.getSumEinwurf() + DataReport.getSumGemeinschaftskasseEinnahmen();
        long sumOut = DataReport.getSumAuszahlungMitglieder() + DataReport.getSumGemeinschaftskasseAusgaben();
        long sumCreditMembers = DataReport.getSumGuthaben();

        ActivityStartTilePanelGrid panel = new ActivityStartTilePanelGrid();
        // 300 of the tile's 400 px, leaving room for the title and the footer link.
        panel.setPreferredSize(new Dimension(400, 300));

        panel.addLabelGrey("Gesamteinnahmen", 0, line);
        panel.addCurrency(sumIn, 1, line++, true);
        panel.addHr(line++, 2);

        panel.addLabelGrey("Gesamtausgaben", 0, line);
        panel.addCurrency(sumOut, 1, line++, true);
        panel.addHr(line++, 2);

        panel.addLabelGrey("Kontostand", 0, line, true);
        panel.addCurrency(sumIn + sumOut, 1, line++, true, true);
        panel.addHr(line++, 2);

        panel.addLabelGrey("...davon Guthaben der Mitglieder", 0, line);
        panel.addCurrency(sumCreditMembers, 1, line++, true);
        panel.addHr(line++, 2);

        // What is left for the club once the members' credit is paid out.
        panel.addLabelGrey("Verfügbares Sparclubvermögen", 0, line, true);
        panel.addCurrency(sumIn + sumOut - sumCreditMembers, 1, line++, true, true);
        panel.addHr(line, 2);

        addCenter(panel);
        addFooterRouteTo("...mehr im <b>Kassenbericht</b>", "JAHRESBERICHT");
    }
}
