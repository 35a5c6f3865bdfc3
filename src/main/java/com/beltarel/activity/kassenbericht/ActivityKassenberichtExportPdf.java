/*
 * Renders the same cash report as the on-screen view into a HelperPdf page and hands it to
 * HelperPdf.out with the destination string, all from within the constructor. createPDF recomputes
 * every total from DataReport and DataMembers itself. It keeps the same income, expense, balance
 * and per-member arithmetic, and positions each row by an explicit line index that starts at -1
 * and advances after every header and value row.
 */
package com.beltarel.activity.kassenbericht;

import com.beltarel.lib.db.DataMembers;
import com.beltarel.lib.db.DataReport;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperPdf;

public class ActivityKassenberichtExportPdf {
    /**
     * Construction performs the whole export. dest is "PDF" or "Printer" when the toolbar buttons
     * of ActivityKassenbericht create this object, and it is passed unchanged to page.out.
     */
    public ActivityKassenberichtExportPdf(String dest) {
        createPDF(dest);
    }

    public void createPDF(String dest) {
        // Starts at -1 so that the first section header, drawn before the first increment, sits
        // one row above the first value row at 0.
        Integer line = -1;

        long sumIn = 0;
        long sumOut = 0;
        long sumCreditMembers = DataReport.getSumGuthaben();

        HelperPdf page = new HelperPdf();
        // Content is added between pageStart and pageEnd, and out is called only after pageEnd.
        page.pageStart();
        page.addPageHead("Kassenbericht");
        page.addWaehrung();

        page.addGrayBackground(line);
        // Headers split the row into a label column from 0 spanning 85 and an amount column from
        // 85 spanning 15. Value rows put text in the first 85 and right-align the amount at 100,
        // the right edge of that split.
        page.addTHLeft(line, 0, 85, "Einnahmen Sparkastenleerung");
        page.addTHRight(line, 85, 15, "Betrag");
        line++;

        {
            long einwurf = DataReport.getSumEinwurf();
            page.addLinePrint(line, 0, "Gesamteinwurf in den Sparkasten", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(einwurf));
            // As in the on-screen view, only the total deposit and external income are added to
            // sumIn, and only member payouts and external expenses go into sumOut.
            sumIn += einwurf;
            line++;

            long sparclubbeitrag = DataReport.getSumSparclubbeitrag();
            page.addLinePrint(line, 0, "Einnahmen bei den Leerungen für den Sparclub:", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(sparclubbeitrag));
            line++;

            long lottobeitrag = DataReport.getSumLottobeitrag();
            page.addLinePrint(line, 0, "Einnahmen bei den Leerungen für das interne Lottospiel", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(lottobeitrag));
            line++;

            long strafgeld = DataReport.getSumStrafgeld();
            page.addLinePrint(line, 0, "Einnahmen bei den Leerungen durch Strafgelder", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(strafgeld));
            line++;
        }

        page.addGrayBackground(line);
        page.addTHLeft(line, 0, 85, "Auszahlungen an Mitglieder");
        page.addTHRight(line, 85, 15, "Betrag");
        line++;

        {
            long auszahlungMitglieder = DataReport.getSumAuszahlungMitglieder();
            page.addLinePrint(line, 0, "Ausgezahltes Guthaben an Mitglieder", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(auszahlungMitglieder));
            sumOut += auszahlungMitglieder;
            line++;

            long auszahlungLottogewinne = DataReport.getSumAuszahlungLottogewinne();
            page.addLinePrint(line, 0, "Gebuchte Lottogewinne an Mitglieder", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(auszahlungLottogewinne));
            line++;
        }

        page.addGrayBackground(line);
        page.addTHLeft(line, 0, 85, "Sonderbuchungen");
        page.addTHRight(line, 85, 15, "Betrag");
        line++;

        {
            long sonderEinnahmen = DataReport.getSumSonderbuchungenEinnahmen();
            page.addLinePrint(line, 0, "Einnahmen durch Sonderbuchungen von Mitgliedern", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(sonderEinnahmen));
            line++;

            long sonderAusgaben = DataReport.getSumSonderbuchungenAusgaben();
            page.addLinePrint(line, 0, "Ausgaben durch Sonderbuchungen an Mitgliedern", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(sonderAusgaben));
            line++;
        }

        page.addGrayBackground(line);
        page.addTHLeft(line, 0, 85, "Externe Einnahmen und Ausgaben");
        page.addTHRight(line, 85, 15, "Betrag");
        line++;
        {
            long gemeinschaftEinnahmen = DataReport.getSumGemeinschaftskasseEinnahmen();
            page.addLinePrint(line, 0, "Externe Einnahmen in die Gemeinschaftskasse", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(gemeinschaftEinnahmen));
            sumIn += gemeinschaftEinnahmen;
            line++;

            long gemeinschaftAusgaben = DataReport.getSumGemeinschaftskasseAusgaben();
            page.addLinePrint(line, 0, "Externe Ausgaben aus der Gemeinschaftskasse", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(gemeinschaftAusgaben));
            sumOut += gemeinschaftAusgaben;
            line++;
        }

        page.addGrayBackground(line);
        page.addTHLeft(line, 0, 85, "Vereinsvermögen");
        page.addTHRight(line, 85, 15, "Betrag");
        line++;
        {
            page.addLinePrint(line, 0, "Gesamteinnahmen", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(sumIn));
            line++;

            page.addLinePrint(line, 0, "Gesamtausgaben", 85);
            page.addLinePrintRight(line, 100, HelperCurrency.formatLongToCurrency(sumOut));
            line++;

            // The extra increment leaves an empty row before the italic balance lines; the same is
            // done before the bold assets row.
            line++;
            page.addLinePrintRightItalic(line, 85, "... entspricht einem Kontostand von");
            // The balance is sumIn plus sumOut, so expense totals count with the sign DataReport
            // gives them.
            page.addLinePrintRightItalic(line, 100, HelperCurrency.formatLongToCurrency(sumIn + sumOut));
            line++;

            page.addLinePrintRightItalic(line, 85, "...davon aktuelles Guthaben der Mitglieder");
            page.addLinePrintRightItalic(line, 100, HelperCurrency.formatLongToCurrency(sumCreditMembers));
            line++;

            line++;
            // Example: sumIn 5000, sumOut -2000 and member credit 1000 give a balance of 3000 and
            // available assets of 2000.
            Long sum = sumIn + sumOut - sumCreditMembers;
            page.addLinePrintBold(line, 0, "Verfügbares Sparclubvermögen (ohne Mitgliederguthaben)", 85);
            page.addLinePrintRightBold(line, 100, HelperCurrency.formatLongToCurrency(sum));
            line++;

            Integer countMembers = DataMembers.getMemberCount();
            // Skipped when there are no members, so the division below never sees zero.
            if (countMembers > 0) {
                // Integer split with remainder: 2000 over 3 members gives 666 per member and a
                // remainder of 2 before formatting. The remainder is appended to the label text,
                // followed by the currency read from ScmDB under WAEHRUNG.
                Long mod = sum % countMembers;
                String rest = (mod == 0) ? "" : " (Rest: " + HelperCurrency.formatLongToCurrency(mod) + " " + ScmDB.getValue("WAEHRUNG", "EUR") + ")";
                String text = "...entspricht je Mitglied bei allen " + countMembers + " " + (countMembers == 1 ? "Mitglied" : "Mitgliedern") + " " + rest;
                page.addLinePrintRightItalic(line, 85, text);
                page.addLinePrintRightItalic(line, 100, HelperCurrency.formatLongToCurrency(sum / countMembers));
                line++;
            }

            Integer countMembersActive = DataMembers.getMemberCountActive();
            // Same split over active members only, drawn on the next line and omitted
            // independently when that count is zero.
            if (countMembersActive > 0) {
                Long mod = sum % countMembersActive;
                String rest = (mod == 0) ? "" : " (Rest: " + HelperCurrency.formatLongToCurrency(mod) + " " + ScmDB.getValue("WAEHRUNG", "EUR") + ")";
                String text = "...entspricht je Mitglied bei " + countMembersActive + " aktiven " + (countMembersActive == 1 ? "Mitglied" : "Mitgliedern") + " " + rest;
                page.addLinePrintRightItalic(line, 85, text);
                page.addLinePrintRightItalic(line, 100, HelperCurrency.formatLongToCurrency(sum / countMembersActive));
                line++;
            }
        }

        page.pageEnd();
        // Hands the finished page and the title to HelperPdf along with the destination string
        // chosen by the caller.
        page.out(dest, "Kassenbericht");
    }
}
