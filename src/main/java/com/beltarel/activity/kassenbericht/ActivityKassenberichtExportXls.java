/*
 * Builds a cash-report spreadsheet from report totals read through DataReport and DataMembers. The
 * constructor creates the HelperXls workbook and fills it only when save accepts the suggested
 * name. createXls writes one header row, then five sections, each a bold merged title row followed
 * by label/amount rows, advancing one shared row counter. Style flags live on the shared xls
 * helper, so each styled row sets them before writing and calls resetStyle afterwards. Only some
 * section amounts feed the running income and expense totals, which the last section combines into
 * balance, free assets and per-member shares.
 */
package com.beltarel.activity.kassenbericht;

import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.DataReport;
import com.beltarel.lib.helper.HelperXls;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ActivityKassenberichtExportXls {

    /**
     * Passed to every addRow call; the autosize loop runs i from 0 to maxCols inclusive, so column
     * indices 0 through 3 are sized.
     */
    private final short maxCols = 3; // number of columns
    private final HelperXls xls;

    public ActivityKassenberichtExportXls() {

        xls = new HelperXls("Kassenbericht");

        // When save returns false, createXls never runs and no rows are written or output.
        if (xls.save("Kassenbericht")) // suggested name
            createXls();
    }

    /**
     * Every row is written at the index held in line, and each block increments it after its row,
     * so rows follow strictly in code order with no gaps.
     */
    private void createXls() {

        // row will be incremented...
        short line = 0;

        // sumIn collects only the coin-box total and external community-fund income; sumOut
        // collects only member payouts and external community-fund expenses.
        long sumIn  = 0L;
        long sumOut = 0L;
        // Members' current credit is read once up front and used only in the final section.
        long sumCreditMembers = DataReport.getSumGuthaben();

        // header
        {
            short th = 0;
            // The grey background is set before the header row is created and cleared by
            // resetStyle after its three cells, so following rows start from the default style.
            xls.COLOR_BACKGROUND = IndexedColors.GREY_25_PERCENT;
            xls.addRow(line, maxCols);
            // th is post-incremented, so the three header texts land in columns 0, 1 and 2.
            xls.setCell(th++, line, "Text");
            xls.setCell(th++, line, "Betrag");
            xls.setCell(th++, line, "Rest");
            xls.resetStyle();

            ++line;
        }


        // Einnahmen
        {
            // Section title: bold 12-point text in column 0, merged over columns 0 to 2, row
            // height 30, centred; resetStyle must follow or the bold font would carry into the
            // next data rows.
            xls.FONT_BOLD = true;
            xls.FONT_SIZE = 12;
            xls.addRow(line, maxCols);
            xls.setRowHeight(line, (float)30.00);
            xls.setCell((short)0, line, "Einnahmen Sparkastenleerungen");
            xls.mergeCells((short)0, line, (short)2, line);
            xls.setCenter((short)0, line);
            xls.resetStyle();
            ++line;

            long einwurf = DataReport.getSumEinwurf();
            // Each data row uses its own column counter starting at 0: the label goes to column 0,
            // the amount to column 1, and column 2 stays empty.
            short colEinwurf = 0;

            xls.addRow(line, maxCols);
            xls.setCell(colEinwurf++, line, "Gesamteinwurf in den Sparkasten");
            xls.setCellCurrency(colEinwurf++, line, einwurf);
            // Coin-box income is the first of the two amounts counted into the income total.
            sumIn += einwurf;

            ++line;
            // Club contributions are shown but not added to sumIn or sumOut, and neither are the
            // lottery and penalty amounts below.
            long sparclubbeitrag = DataReport.getSumSparclubbeitrag();
            short colSparclub = 0;

            xls.addRow(line, maxCols);
            xls.setCell(colSparclub++, line, "Einnahmen bei den Leerungen für den Sparclub");
            xls.setCellCurrency(colSparclub++, line, sparclubbeitrag);

            ++line;
            {
                long lottobeitrag = DataReport.getSumLottobeitrag();
                short colLotto = 0;

                xls.addRow(line, maxCols);
                xls.setCell(colLotto++, line, "Einnahmen bei den Leerungen für das interne Lottospiel");
                xls.setCellCurrency(colLotto++, line, lottobeitrag);
                ++line;
            }
            {
                long strafgeld = DataReport.getSumStrafgeld();
                short colStrafgeld = 0;

                xls.addRow(line, maxCols);
                xls.setCell(colStrafgeld++, line, "Einnahmen bei den Leerungen durch Strafgelder");
                xls.setCellCurrency(colStrafgeld++, line, strafgeld);
                ++line;
            }
        }

        // Auszahlung Mitglieder
        {
            xls.FONT_BOLD = true;
            xls.FONT_SIZE = 12;
            xls.addRow(line, maxCols);
            xls.setRowHeight(line, (float)30.00);
            xls.setCell((short)0, line, "Auszahlungen an Mitglieder");
            xls.mergeCells((short)0, line, (short)2, line);
            xls.setCenter((short)0, line);
            xls.resetStyle();

            ++line;
            {
                // Member payouts are added to sumOut; the lottery winnings row that follows is
                // displayed only.
                long auszahlungMitglieder = DataReport.getSumAuszahlungMitglieder();
                short colAuszahlung = 0;

                xls.addRow(line, maxCols);
                xls.setCell(colAuszahlung++, line, "Ausgezahltes Guthaben an Mitglieder");
                xls.setCellCurrency(colAuszahlung++, line, auszahlungMitglieder);
                sumOut += auszahlungMitglieder;
                ++line;
            }
            {
                long auszahlungLottogewinne = DataReport.getSumAuszahlungLottogewinne();
                short colLottogewinn = 0;

                xls.addRow(line, maxCols);
                xls.setCell(colLottogewinn++, line, "Gebuchte Lottogewinne an Mitglieder");
                xls.setCellCurrency(colLottogewinn++, line, auszahlungLottogewinne);
                ++line;
            }
        }

        // Sonderbuchungen
        {
            xls.FONT_BOLD = true;
            xls.FONT_SIZE = 12;
            xls.addRow(line, maxCols);
            xls.setRowHeight(line, (float)30.00);
            xls.setCell((short)0, line, "Sonderbuchungen");
            xls.mergeCells((short)0, line, (short)2, line);
            xls.setCenter((short)0, line);
            xls.resetStyle();
            ++line;
            {
                // Both special-booking rows are displayed only and never enter sumIn or sumOut.
                long sonderbuchungenEinnahmen = DataReport.getSumSonderbuchungenEinnahmen();
                short colSonderEin = 0;
                xls.addRow(line, maxCols);
                xls.setCell(colSonderEin++, line, "Einnahmen durch Sonderbuchungen von Mitgliedern");
                xls.setCellCurrency(colSonderEin++, line, sonderbuchungenEinnahmen);
                ++line;
            }
            {
                long sonderbuchungenAusgaben = DataReport.getSumSonderbuchungenAusgaben();
                short colSonderAus = 0;
                xls.addRow(line, maxCols);
                xls.setCell(colSonderAus++, line, "Ausgaben durch Sonderbuchungen an Mitgliedern");
                xls.setCellCurrency(colSonderAus++, line, sonderbuchungenAusgaben);
                ++line;
            }
        }

        // Extern
        {
            xls.FONT_BOLD = true;
            xls.FONT_SIZE = 12;
            xls.addRow(line, maxCols);
            xls.setRowHeight(line, (float)30.00);
            xls.setCell((short)0, line, "Externe Einnahmen und Ausgaben");
            xls.mergeCells((short)0, line, (short)2, line);
            xls.setCenter((short)0, line);
            xls.resetStyle();
            ++line;
            {
                long gemeinschaftskasseEinnahmen = DataReport.getSumGemeinschaftskasseEinnahmen();
                short colGemEin = 0;
                xls.addRow(line, maxCols);
                xls.setCell(colGemEin++, line, "Externe Einnahmen in die Gemeinschaftskasse");
                xls.setCellCurrency(colGemEin++, line, gemeinschaftskasseEinnahmen);
                // External fund income is the second and last amount added to sumIn.
                sumIn += gemeinschaftskasseEinnahmen;
                ++line;
            }
            {
                long gemeinschaftskasseAusgaben = DataReport.getSumGemeinschaftskasseAusgaben();
                short colGemAus = 0;
                xls.addRow(line, maxCols);
                xls.setCell(colGemAus++, line, "Externe Ausgaben aus der Gemeinschaftskasse");
                xls.setCellCurrency(colGemAus++, line, gemeinschaftskasseAusgaben);
                // External fund expenses are the second and last amount added to sumOut.
                sumOut += gemeinschaftskasseAusgaben;
                ++line;
            }
        }

        // Summe Kontostand
        {
            xls.FONT_BOLD = true;
            xls.FONT_SIZE = 12;
            xls.addRow(line, maxCols);
            xls.setRowHeight(line, (float)30.00);
            xls.setCell((short)0, line, "Vereinsvermögen");
            xls.mergeCells((short)0, line, (short)2, line);
            xls.setCenter((short)0, line);
            xls.resetStyle();


            ++line;
            {
                short colGesamteinnahmen = 0;
                xls.addRow(line, maxCols);
                xls.setCell(colGesamteinnahmen++, line, "Gesamteinnahmen");
                xls.setCellCurrency(colGesamteinnahmen++, line, sumIn);
                ++line;
            }
            {
                short colGesamtausgaben = 0;
                xls.addRow(line, maxCols);
                xls.setCell(colGesamtausgaben++, line, "Gesamtausgaben");
                xls.setCellCurrency(colGesamtausgaben++, line, sumOut);
                ++line;
            }
            {
                short colKontostand = 0;
                // FONT_BOLD is set without a full title style, then cleared by resetStyle right
                // after this row.
                xls.FONT_BOLD = true;
                xls.addRow(line, maxCols);
                xls.setCell(colKontostand++, line, "...entspricht einem Kontostand von");
                // The balance adds sumOut instead of subtracting it, so it equals income minus
                // expenses only when the expense sums come back negative; e.g. sumIn 50000 and
                // sumOut -20000 give 30000.
                xls.setCellCurrency(colKontostand++, line, sumIn + sumOut);
                xls.resetStyle();
                ++line;
            }
            {
                short colGuthaben = 0;
                xls.addRow(line, maxCols);
                xls.setCell(colGuthaben++, line, "...davon aktuelles Guthaben der Mitglieder");
                xls.setCellCurrency(colGuthaben++, line, sumCreditMembers);
                ++line;
            }
            {
                // Free club assets are the balance minus members' credit; e.g. balance 30000 and
                // credit 12000 give 18000.
                Long sum = sumIn + sumOut - sumCreditMembers;
                short colVerfuegbar = 0;
                xls.FONT_BOLD = true;
                xls.addRow(line, maxCols);
                xls.setCell(colVerfuegbar++, line, "Verfügbares Sparclubvermögen (ohne Mitgliederguthaben)");
                xls.setCellCurrency(colVerfuegbar++, line, sum);
                xls.resetStyle();
                ++line;


                Integer countMembers = DataMembers.getMemberCount();
                // The count guard avoids division by zero; with no members the per-member row is
                // skipped.
                if (countMembers > 0) {
                    // Integer division splits sum into an equal share (column 1) and a leftover
                    // (column 2); e.g. 18003 over 4 members gives 4500 and rest 3, while -1003
                    // gives -250 and rest -3 since Java's remainder takes the sign of the
                    // dividend.
                    Long rest = sum % countMembers;
                    // The noun switches to singular only when exactly one member is counted.
                    String text = "...entspricht je Mitglied bei allen " + countMembers + " " + ((countMembers==1)?"Mitglied":"Mitgliedern");
                    short colPerMember = 0;
                    xls.addRow(line, maxCols);
                    xls.setCell(colPerMember++, line, text);
                    xls.setCellCurrency(colPerMember++, line, sum / countMembers);
                    xls.setCellCurrency(colPerMember++, line, rest);
                    ++line;
                }

                // Same split as above, but over active members only; skipped when that count is 0.
                Integer countMembersActive = DataMembers.getMemberCountActive();
                if (countMembersActive > 0) {
                    Long rest = sum % countMembersActive;
                    String text = "...entspricht je Mitglied bei " + countMembersActive + " aktiven " + ((countMembersActive==1)?"Mitglied":"Mitgliedern");
                    short colPerMember = 0;
                    xls.addRow(line, maxCols);
                    xls.setCell(colPerMember++, line, text);
                    xls.setCellCurrency(colPerMember++, line, sum / countMembersActive);
                    xls.setCellCurrency(colPerMember++, line, rest);
                    ++line;
                }
            }
        }

        // Spaltenlänge: Auto
        for (short i = 0; i <= maxCols; i++)
            xls.autoSizeColumn(i);

        // Output happens once, after every row is added and the columns are sized.
        xls.out(xls.FILE_NAME);
    }

}
