/*
 * Builds A4 PDF pages with PDFBox on a fixed grid, then prints the document or saves it through a
 * Swing save dialog. Callers open each page with pageStart, which appends a page and its content
 * stream to two parallel lists and makes that page current. Every drawing method then writes to
 * the current stream, using row numbers 15 points apart counting down from y 710 and column
 * positions 4.8 points wide starting at x 60. pageEnd stamps the footer with the running page
 * number and closes that page's stream, so each pageStart needs a matching pageEnd before out. out
 * sets the document metadata from the club address read in the constructor, sends the document to
 * the printer or to a file, and then closes it.
 */
package com.beltarel.lib.helper;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class HelperPdf {

    /**
     * The drawing methods read these fonts at each call, so assigning another font here changes
     * all later text drawn in that style.
     */
    public PDFont FONT_BOLD = PDType1Font.HELVETICA_BOLD;
    public PDFont FONT_PLAIN = PDType1Font.HELVETICA;
    public PDFont FONT_ITALIC = PDType1Font.HELVETICA_OBLIQUE;
    public PDFont FONT_MONO = PDType1Font.COURIER;
    /**
     * Only PRINT is tested in out; any other dest value, including PDF, opens the save dialog.
     */
    public static final String PDF = "PDF";
    public static final String PRINT = "Printer";
    public Color CL_WHITE = new Color(255, 255, 255);
    public Color CL_LIGHT_GRAY = new Color(192, 192, 192);
    public Color CL_GRAY = new Color(128, 128, 128);
    public Color CL_BLACK = new Color(0, 0, 0);
    /**
     * Stays null until the first pageStart, which sets it from the A4 media box of the newest
     * page.
     */
    public Float pageWidth;
    public Float pageHeight = 0.0f;
    /**
     * Number printed by the next footer; addFooter raises it by one for each page, and setSeite
     * overrides it.
     */
    private Integer seitennummer = 1; // Initial 1
    private final PDDocument document;
    /**
     * Index into both page and pagePDF; it stays -1 until pageStart runs, so any drawing call made
     * earlier fails on get(-1).
     */
    private Integer currentPage = -1;
    /**
     * Single address line shown in the page head and used as author and creator in the PDF
     * metadata.
     */
    private String sparclub = "";
    private String waehrung = "EUR";
    /**
     * Parallel to pagePDF: index i holds the page and pagePDF index i holds the content stream
     * that draws on it.
     */
    private ArrayList<PDPage> page = new ArrayList<> ();
    private ArrayList<PDPageContentStream> pagePDF = new ArrayList<> ();
    /**
     * Used only by the addLinePrint family; heads, table headers and the footer use their own
     * fixed sizes.
     */
    private float fontSize = 11.0f;
    
    /**
     * Joins the club fields into one line shaped as "NAME  -  STRASSE HAUSNUMMER  -  LAND-PLZ ORT"
     * and replaces the default currency with the stored one.
     */
    public HelperPdf(){
        this.sparclub =
                ScmDB.getValue("NAME") 
                + "  -  " 
                + ScmDB.getValue("STRASSE") 
                + " " 
                + ScmDB.getValue("HAUSNUMMER") 
                + "  -  " 
                + ScmDB.getValue("LAND") 
                + "-" 
                + ScmDB.getValue("PLZ") 
                + " " 
                + ScmDB.getValue("ORT");
        this.waehrung =
                ScmDB.getValue("WAEHRUNG");
        // One document per instance; out closes it, after which further pages cannot be saved.
        document = new PDDocument ();
    }
    
    /**
     * Affects only addLinePrint calls made after this one; text truncation still measures at size
     * 11.
     */
    public void setFontSize(float size){
        fontSize = size;
    }
    
    public void pageStart(){
        try {
            // The new page becomes current and is added to the document, so later drawing calls go
            // to it until the next pageStart.
            page.add(new PDPage());
            currentPage = page.size() - 1;
            pagePDF.add(new PDPageContentStream(document, page.get(currentPage)));
            document.addPage(page.get(currentPage));
            // The A4 box is set after the stream is opened, so pageWidth and pageHeight are read
            // back from that box rather than from the default page size.
            page.get(currentPage).setMediaBox(PDPage.PAGE_SIZE_A4);
            pageWidth = page.get(currentPage).getMediaBox().getWidth();
            pageHeight = page.get(currentPage).getMediaBox().getHeight();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Sets the number printed by the next pageEnd; following pages continue counting up from it.
     */
    public void setSeite(int nummer){
        this.seitennummer = nummer;
    }
    
    /**
     * Uses absolute page coordinates in points instead of the row and column grid, and always
     * draws at size 13, ignoring fontSize.
     */
    public void addTextPlain(float posX, float posY, String text){
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, 13);
            pagePDF.get(currentPage).setNonStrokingColor(0, 0, 0);
            pagePDF.get(currentPage).moveTextPositionByAmount(posX, posY);
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Same absolute placement as addTextPlain, drawn in bold at size 13.
     */
    public void addTextBold(float posX, float posY, String text){
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_BOLD, 13);
            pagePDF.get(currentPage).setNonStrokingColor(0, 0, 0);
            pagePDF.get(currentPage).moveTextPositionByAmount(posX, posY);
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Uses the current time, formatted by HelperUtils.unixtime2DateDe, for the date argument and
     * leaves the subject empty.
     */
    public void addPageHead(String text){
        addPageHead(text, "", HelperUtils.unixtime2DateDe(HelperUnixtime.NOW()) + "");
    }
    
    public void addPageHead(String text, String subject){
        addPageHead(text, subject, HelperUtils.unixtime2DateDe(HelperUnixtime.NOW()) + "");
    }
    
    /**
     * Draws the title, the italic subject and the club address on three baselines 15 points apart
     * (788.5, 773.5, 758.5). The address is first cut to 85 columns (408 points) with a trailing
     * "...".
     */
    public void addPageHead(String text, String subject, String druckdatum){
        
        try {
            
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_BOLD, 13);
            pagePDF.get(currentPage).setNonStrokingColor(88, 88, 88);
            pagePDF.get(currentPage).moveTextPositionByAmount(62, 788.5f);
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_ITALIC, 11);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(62, 773.5f);
            pagePDF.get(currentPage).drawString(subject);
            pagePDF.get(currentPage).endText();
            
            // Verein Name, Straße, Nr, Land-PLZ Ort
            String sparclubname = formatTextLength(this.sparclub, 85.0f, 11.0f, "PLAIN");
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, 11);
            pagePDF.get(currentPage).setNonStrokingColor(0, 0, 0);
            pagePDF.get(currentPage).moveTextPositionByAmount(62, 758.5f);
            pagePDF.get(currentPage).drawString(sparclubname);
            pagePDF.get(currentPage).endText();
            
            // Light rule under the head across the same 60 to 540 span that the row rules use.
            this.addLine(60.0f, 755.0f, 540.0f, 755.0f, 0.4f, this.CL_LIGHT_GRAY);
            
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
        
    }
    
    /**
     * Draws only the title line of addPageHead, at the same place and in the same style.
     */
    public void addPageHeader(String text){
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_BOLD, 13);
            pagePDF.get(currentPage).setNonStrokingColor(88, 88, 88);
            pagePDF.get(currentPage).moveTextPositionByAmount(62, 788.5f);
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Draws only the subject line of addPageHead, at the same place.
     */
    public void addPageDescription(String subject){
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_ITALIC, 11);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(62, 773.5f);
            pagePDF.get(currentPage).drawString(subject);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Rule for row n at y 710 - 15n; for example row 3 gives a rule at 665, which is 3.5 points
     * below that row's text baseline of 668.5.
     */
    public void addDrawLine(Integer line){
        addLine(60.0f, 710.0f - (line * 15), 540.0f, 710.0f - (line * 15), 0.4f, new Color(88, 88, 88));
    }
    
    /**
     * Two 22 × 22 boxes side by side at the row's x, with J in the left box and N in the right
     * one.
     */
    public void addYesNo(Integer line, float position){
        try {
            // Ja
            pagePDF.get(currentPage).setLineWidth(0.4f);
            pagePDF.get(currentPage).setStrokingColor(this.CL_GRAY);
            // The box spans y 699 - 15n to 721 - 15n, so at 22 points it is taller than one
            // 15-point row. Its left edge sits at 62 + 4.8 × position.
            pagePDF.get(currentPage).addRect(62 + (position * 4.8f), 699 - (line * 15), 22, 22);
            pagePDF.get(currentPage).stroke();

            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_BOLD, 14);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_GRAY);
            pagePDF.get(currentPage).moveTextPositionByAmount(69.5f + (position * 4.8f), 704.5f - (line * 15));
            pagePDF.get(currentPage).drawString("J");
            pagePDF.get(currentPage).endText();

            // Nein
            pagePDF.get(currentPage).setLineWidth(0.4f);
            pagePDF.get(currentPage).setStrokingColor(this.CL_GRAY);
            // Starts 24 points right of the first box, which leaves a 2-point gap between the two
            // 22-point squares.
            pagePDF.get(currentPage).addRect(86 + (position * 4.8f), 699 - (line * 15), 22, 22);
            pagePDF.get(currentPage).stroke();

            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_BOLD, 14);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_GRAY);
            pagePDF.get(currentPage).moveTextPositionByAmount(92.6f + (position * 4.8f), 704.5f - (line * 15));
            pagePDF.get(currentPage).drawString("N");
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Two 1.2-point diagonals across an 18 × 18 square, from x 62 + 4.8p to 80 + 4.8p and from y
     * 701 - 15n to 719 - 15n, forming an X.
     */
    public void addSignatureCross(int line, float position){
        addLine(62 + (position * 4.8f), 719.0f - (line * 15), 80 + (position * 4.8f), 701.0f - (line * 15), 1.2f, this.CL_BLACK);
        addLine(62 + (position * 4.8f), 701.0f - (line * 15), 80 + (position * 4.8f), 719.0f - (line * 15), 1.2f, this.CL_BLACK);
    }
    
    /**
     * Draws a 120 × 26 point box from x 420 to 540 whose top edge is 13 points above row n's rule.
     * It is always gray; active only controls whether the box is crossed out.
     */
    public void addInputField(Integer line, boolean active){
        Color color = CL_GRAY;
        addLine(420.0f, 723.0f - (line * 15), 540.0f, 723.0f - (line * 15), 0.4f, color);
        addLine(420.0f, 697.0f - (line * 15), 540.0f, 697.0f - (line * 15), 0.4f, color);
        addLine(420.0f, 697.0f - (line * 15), 420.0f, 723.0f - (line * 15), 0.4f, color);
        addLine(540.0f, 697.0f - (line * 15), 540.0f, 723.0f - (line * 15), 0.4f, color);
        
        // An inactive field also gets both diagonals, so it shows as crossed out.
        if( ! active){
            this.addLine(420.0f, 723.0f - (line * 15), 540.0f, 697.0f - (line * 15), 0.4f, color);
            this.addLine(420.0f, 697.0f - (line * 15), 540.0f, 723.0f - (line * 15), 0.4f, color);
        }
        
    }
    
    /**
     * Centres a size-10 italic currency note on x 300 at y 744, just below the head rule at 755.
     */
    public void addWaehrung(){
        
        String text = ("Alle Beträge in " + this.waehrung + ".");
            
        try {
            // PDFBox gives string widths in thousandths of the font size, so dividing by 1000 and
            // multiplying by 10 yields points at size 10.
            Float width = (FONT_ITALIC.getStringWidth(text) / 1000 * 10);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_ITALIC, 10);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(300 - (width / 2), 744.0f);
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
        
    }
    
    /**
     * The stroking colour and line width stay set in the stream after this call, so later strokes
     * that do not set their own inherit them.
     */
    public void addLine(
            float startX,
            float startY,
            float endX,
            float endY,
            float lineWidth,
            Color color){
        try {
            pagePDF.get(currentPage).setStrokingColor(color);
            pagePDF.get(currentPage).setLineWidth(lineWidth);
            pagePDF.get(currentPage).drawLine(startX, startY, endX, endY);
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Centres a size-9 table header in the column span that starts at 60 + 4.8 × position and is
     * 4.8 × width wide. For position 10 and width 20 the span runs from 108 to 204 and its centre
     * is 156, so a 30-point text starts at 141.
     */
    public void addTH(
            Integer line,
            float position,
            float width,
            String text){
        
        try {
            Float textWidth = (FONT_BOLD.getStringWidth(text) / 1000 * 9);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, 9);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f) + (width * 4.8f / 2) - (textWidth / 2), 714.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Right-aligns the header so that its end meets the span's right edge at 60 + 4.8 × (position
     * + width).
     */
    public void addTHRight(
            Integer line,
            float position,
            float width,
            String text){
        
        try {
            Float textWidth = (FONT_BOLD.getStringWidth(text) / 1000 * 9);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, 9);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + ( position * 4.8f) + (width * 4.8f) - (textWidth), 714.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Places the header at the span's left edge; width is not used for placement.
     */
    public void addTHLeft(
            Integer line,
            float position,
            float width,
            String text){
        
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, 9);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + ( position * 4.8f), 714.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Fills a 480 × 15 band from x 60 to 540, between row n's rule at 710 - 15n and 15 points
     * above it. That band holds row n's text baseline at 713.5 - 15n.
     */
    public void addGrayBackground(Integer line){
        try {
            pagePDF.get(currentPage).setNonStrokingColor(200, 200, 200);
            pagePDF.get(currentPage).fillRect(60, 710 - (line* 15), 480, 15);
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Left-aligned text on row n at column position; the text is first shortened so that it fits
     * within maxLength columns.
     */
    public void addLinePrint(
            Integer line, 
            float position,
            String text,
            float maxLength){
        
        // Truncation always measures at size 11, whatever fontSize is set to.
        text = formatTextLength(text, maxLength, 11.0f, "PLAIN");
        
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f), 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }

    }
    
    /**
     * Same placement as addLinePrint, but truncated and drawn in the monospaced font.
     */
    public void addLinePrintMono(
            Integer line, 
            float position,
            String text,
            float maxLength){
        
        text = formatTextLength(text, maxLength, 11.0f, "MONO");
        
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_MONO, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f), 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }

    }
    
    /**
     * Same placement as addLinePrint, but truncated and drawn in italic.
     */
    public void addLinePrintItalic(
            Integer line, 
            float position,
            String text,
            float maxLength){
        
        text = formatTextLength(text, maxLength, 11.0f, "ITALIC");
        
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_ITALIC, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f), 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }

    }
    
    /**
     * Same placement as addLinePrint, but truncated and drawn in bold.
     */
    public void addLinePrintBold(
            Integer line, 
            float position,
            String text,
            float maxLength){
        
        text = formatTextLength(text, maxLength, 11.0f, "BOLD");
        
        try {
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_BOLD, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f), 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }

    }
    
    /**
     * position marks where the text ends, not where it starts. Position 100 gives a right edge of
     * 60 + 480 = 540, the end of the row rules. No truncation is applied here.
     */
    public void addLinePrintRight(
            Integer line, 
            float position,
            String text){
        
        try {
            // The width is measured at size 11 for the right alignment.
            Float width = (FONT_PLAIN.getStringWidth(text) / 1000 * 11);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f) - width, 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }

    }
    
    /**
     * Bold variant of addLinePrintRight with the same right-edge rule.
     */
    public void addLinePrintRightBold(
            Integer line, 
            float position,
            String text){
        
        try {
            Float width = (FONT_BOLD.getStringWidth(text) / 1000 * 11);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_BOLD, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f) - width, 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }

    }
    
    /**
     * Italic variant of addLinePrintRight with the same right-edge rule.
     */
    public void addLinePrintRightItalic(
            Integer line, 
            float position,
            String text){
        
        try {
            Float width = (FONT_ITALIC.getStringWidth(text) / 1000 * 11);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_ITALIC, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f) - width, 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }

    }
    
    /**
     * Centres the text in a column span using the same arithmetic as addTH, on the text baseline
     * 713.5 - 15n.
     */
    public void addLinePrintCenter(
            Integer line, 
            float position,
            float width,
            String text){

        try {
            Float textWidth = (FONT_PLAIN.getStringWidth(text) / 1000 * 11);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(this.CL_BLACK);
            pagePDF.get(currentPage).moveTextPositionByAmount(60 + (position * 4.8f) + (width * 4.8f / 2) - (textWidth / 2), 713.5f - (line * 15));
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
        
    }
    
    /**
     * Finishes the current page; after this call its stream is closed and any further drawing on
     * it fails until pageStart opens the next page.
     */
    public void pageEnd(){
        try {
            // The footer has to be written before the stream is closed, and this call also
            // advances the page number.
            this.addFooter();
            pagePDF.get(currentPage).close();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * The document is closed at the end of every path, including a cancelled dialog and a failure.
     * An instance can therefore be printed or saved only once.
     */
    public void out(String dest, String filename){
        try {
            
            // The metadata is built fresh on each call, with creation and modification dates taken
            // from the current clock.
            PDDocumentInformation info = new PDDocumentInformation();
            info.setAuthor(this.sparclub);
            info.setCreator(this.sparclub);
            info.setTitle("Beltarel PDF-Dokument");
            info.setProducer("Beltarel <club-app.example>");
            info.setSubject("Beltarel PDF-Dokument");
            info.setCreationDate(Calendar.getInstance());
            info.setModificationDate(Calendar.getInstance());
            document.setDocumentInformation(info);
            
            // Printing skips the file dialog completely; the document is still closed afterwards
            // in finally.
            if (PRINT.equals(dest)){
                document.print();
            } else {
                
                // UIManager.put is global, so this read-only setting also applies to file choosers
                // opened later elsewhere in the program.
                UIManager.put("FileChooser.readOnly", Boolean.TRUE);
                JFileChooser dialogSave = new JFileChooser();
                dialogSave.setPreferredSize(new Dimension(600,500));
                // Opens in the directory remembered in the session under DIR_PDF.
                dialogSave.setCurrentDirectory(new File(HelperSession.getCurrentDirectory("DIR_PDF")));
                FileNameExtensionFilter filter = new FileNameExtensionFilter(
                        "PDF-Dokument [*.pdf]", 
                        "pdf");
                dialogSave.setAcceptAllFileFilterUsed(false);
                dialogSave.addChoosableFileFilter(filter);
                dialogSave.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
                dialogSave.setFileSelectionMode(JFileChooser.FILES_ONLY);
                dialogSave.setMultiSelectionEnabled(false);
                dialogSave.setSelectedFile(new File(filename + ".pdf"));
                dialogSave.setVisible(true);
                int result = dialogSave.showSaveDialog(null);
                // The browsed directory is stored even when the dialog is cancelled.
                HelperSession.setValue("DIR_PDF", dialogSave.getCurrentDirectory().toString());
                
                if (result == JFileChooser.APPROVE_OPTION) {
                    
                    String file = dialogSave.getSelectedFile().toString();
                    // The check is case-sensitive, so a chosen name "List.PDF" is saved as
                    // "List.PDF.pdf".
                    if ( ! file.endsWith(".pdf")){
                            file += ".pdf";
                    }
                    
                    File f = new File(file);
                    // An existing file is overwritten only after confirmation; if the user
                    // declines, nothing is saved and no message follows.
                    if (f.exists()) { 
                        boolean confirm = UiDialogAlert.showCONFIRM("<p><font color=red>Eine Datei namens »" + f.getName() + "« existiert bereits! Möchten Sie diese Datei ersetzen? Durch ihr Ersetzen wird sämtlicher Inhalt überschrieben.</font></p>", "Datei ersetzen?");
                        if(confirm){
                            document.save(f);
                        }
                    } else {
                        document.save(f);
                    }
                    
                } 
            }
        } catch (IOException ex) {
            // Save and metadata-writing failures are printed to stderr and also shown to the user
            // along with the exception message.
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Das PDF-Dokument konnte nicht gespeichert werden.</p><p>" + ex.getMessage() + "</p>", "Fehler");
        } catch (COSVisitorException ex) {
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Das PDF-Dokument konnte nicht gespeichert werden.</p><p>" + ex.getMessage() + "</p>", "Fehler");
        } catch (PrinterException ex) {
            System.err.println(ex.getMessage());
            // Printing failures get their own message text.
            UiDialogAlert.showERROR("<p>Das Dokument konnte nicht gedruckt werden.</p><p>" + ex.getMessage() + "</p>", "Fehler");
        } finally {
            try {
                // Runs on every path, including cancel, decline and failure, so a second call to
                // out works on a closed document.
                document.close();
            } catch (IOException ex) {
                System.err.println(ex.getMessage());
            }
        }
    }
    
    /**
     * Returns the text unchanged when it fits; otherwise it cuts characters from the end until the
     * rest plus "..." fits within length columns. Widths are in the same 4.8-point columns used
     * for positions, measured in the font named by format.
     */
    private String formatTextLength(String text, float length, float size, String format){
        
        boolean truncated = false;
        
        // A text is kept whole only if it fits in length minus the width of "...". For example,
        // with length 20 and "..." measuring about 2 columns, a text 19 columns wide is still cut.
        while(getTextWidthPlain(text, size, format) > (length -  getTextWidthPlain("...", size, format))){
            truncated = true;
            text = text.substring(0, text.length() - 1);
        }
        // The ellipsis is added only after at least one character was removed, and the loop has
        // already left room for it.
        if(truncated){
            text = text + "...";
        }
        return text;

    }
    
    /**
     * Converts a string width into grid columns: points divided by 4.8. A format other than PLAIN,
     * BOLD, ITALIC or MONO, or a font error, gives 0.
     */
    private float getTextWidthPlain(String text, float size, String format){
        
        float width = 0;
        
        try {
            if (format.equals("PLAIN")){
                // At most one branch matches, because the four format strings differ.
                width = ((FONT_PLAIN.getStringWidth(text) / 1000) * size) / 4.8f;
            }
            if (format.equals("BOLD")){
                width = ((FONT_BOLD.getStringWidth(text) / 1000) * size) / 4.8f;
            }
            if (format.equals("ITALIC")){
                width = ((FONT_ITALIC.getStringWidth(text) / 1000) * size) / 4.8f;
            }
            if (format.equals("MONO")){
                width = ((FONT_MONO.getStringWidth(text) / 1000) * size) / 4.8f;
            }
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
        
        return width;

    }
    
    /**
     * Writes three size-10 gray items on the baseline y 35: the current date at x 60, the page
     * number centred on x 297.61, and a label right-aligned to x 540.
     */
    private void addFooter(){
        try {
            
            // This local variable hides the fontSize field, so setFontSize never changes the
            // footer.
            Float fontSize = 10.0f;

            // Datum/Uhrzeit ausdrucken
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(new Color(96, 96, 96));
            pagePDF.get(currentPage).moveTextPositionByAmount(60.0f, 35.0f);
            pagePDF.get(currentPage).drawString(HelperUtils.unixtime2DateDe(HelperUnixtime.NOW()));
            pagePDF.get(currentPage).endText();
            
            // Seitennummer ausdrucken
            String seite = "- " + this.seitennummer.toString() + " -";
            // Centring subtracts half the text width; for page 3 the text "- 3 -" is placed so
            // that its middle falls on x 297.61.
            Float textWidth = (FONT_PLAIN.getStringWidth(seite) / 1000 * fontSize);
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(new Color(96, 96, 96));
            pagePDF.get(currentPage).moveTextPositionByAmount(297.61f - (textWidth / 2), 35.0f);
            pagePDF.get(currentPage).drawString(seite);
            pagePDF.get(currentPage).endText();
            
            // Interner Hinweis ausdrucken
            String textApp = " club-app.example ";
            Float widthText = (FONT_PLAIN.getStringWidth(textApp) / 1000 * fontSize);
            // Right-aligned by starting the label one text-width left of 540, the same right edge
            // as the row rules.
            Float startLeft = 540.0f - widthText;
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont(FONT_PLAIN, fontSize);
            pagePDF.get(currentPage).setNonStrokingColor(new Color(96, 96, 96));
            pagePDF.get(currentPage).moveTextPositionByAmount(startLeft, 35.0f);
            pagePDF.get(currentPage).drawString(textApp);
            pagePDF.get(currentPage).endText();
            
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
        // This sits outside the try block, so the page number advances even if drawing the footer
        // fails.
        this.seitennummer++;
    }

}
