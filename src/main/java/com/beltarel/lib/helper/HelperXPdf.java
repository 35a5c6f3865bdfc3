/*
 * Builds a multi-page A4 PDF from text, lines, boxes and shaded bands, then either prints it or
 * saves it after a file dialog. Callers place content on a grid: a column unit is 4.8 points from
 * a left margin of 60, and a line unit is 15 points down from a fixed top. addPage opens a new
 * page and content stream, and every drawing call writes to the stream at currentPage. pageEnd,
 * the next addPage, or out closes that stream after stamping a footer. Font size, face and colour
 * persist across calls, so helpers that change them affect later text.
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

/**
 * Builds an A4 PDF page by page with PDFBox, then prints or saves it. Font, size and colour
 * persist across calls. Each page's content stream sits in pagePDF at the same index as its page
 * in pages.
 */
public class HelperXPdf {

    public static PDFont FONT_BOLD = PDType1Font.HELVETICA_BOLD;
    public static PDFont FONT_REGULAR = PDType1Font.HELVETICA;
    public static PDFont FONT_ITALIC = PDType1Font.HELVETICA_OBLIQUE;
    public static PDFont FONT_MONO = PDType1Font.COURIER;
    
    private final PDDocument document;
    
    /**
     * Footer page counter, starting at 1; addFooter prints it and then increments it once per
     * closed page.
     */
    private Integer seitennummer = 1;
    private String clientName;
    private Float pageWidth, pageHeight = 0F;
    /**
     * Index into pages and pagePDF of the page being drawn; it stays -1 until the first addPage.
     */
    private Integer currentPage = -1;
    /**
     * Cleared by pageEnd, so addPage and out do not end that page a second time.
     */
    private boolean pageOpen = false;
    private ArrayList<PDPage> pages = new ArrayList<>();
    private ArrayList<PDPageContentStream> pagePDF = new ArrayList<>();
    // Schriftart
    private float fontSize = 11;
    private Color fontColor = new Color(0,0,0);
    private PDFont fontStyle = FONT_REGULAR;
    // Linien
    private Color lineColor = new Color(88,88,88);

    public HelperXPdf() {
        // Joins the company fields into one header line shaped as "NAME  -  STRASSE HAUSNUMMER  -
        // PLZ ORT"; addClient and the document metadata in out use it.
        this.clientName=ScmDB.getValue("NAME")+"  -  "+ScmDB.getValue("STRASSE")+" "+ScmDB.getValue("HAUSNUMMER")+"  -  "+ScmDB.getValue("PLZ")+" "+ScmDB.getValue("ORT");
        document = new PDDocument();
    }
    

    // --------------------------------------------------------------------------------------
    // Seitenverwaltung
    // --------------------------------------------------------------------------------------
    public HelperXPdf addPage() {
        
        // Stamps the footer on the previous page and closes its stream before a new one is
        // started, because each page keeps its own stream.
        if(pageOpen) {
            closeCurrentPage();
        }
        
        try {
            pages.add(new PDPage());
            currentPage = pages.size()-1;
            // The stream is created for the new page before the page is added to the document and
            // sized; both stay bound to the same index.
            pagePDF.add( new PDPageContentStream(document, pages.get(currentPage)));
            pageOpen = true;
            
            document.addPage(pages.get(currentPage));
            // Page size is set to A4 before it is measured, so pageWidth and pageHeight below are
            // the A4 size used for centring.
            pages.get(currentPage).setMediaBox(PDPage.PAGE_SIZE_A4);
            
            pageWidth=pages.get(currentPage).getMediaBox().getWidth();
            pageHeight=pages.get(currentPage).getMediaBox().getHeight();
        } catch (IOException ex) {
            // On failure the error is only printed, and this instance is still returned so call
            // chains continue.
            System.err.println(ex.getMessage());
        }
        return this;
    }

    public HelperXPdf addClient() {
        // Mandant
        setFontSize(10).setFont(FONT_REGULAR).setFontColor(0,0,0).addTextOnPosition(pageWidth/2-getTextWidth(clientName)/2, 777.5F, clientName);
        // Standard
        setFontSize(11);
        return this;
    }

    public HelperXPdf addText(Float positionX, Float lineY, String text) {
        // Grid to points: with positionX 10 and lineY 2 the baseline starts at x 108 and y 713.5.
        addTextOnPosition(60+(4.8F*positionX), 743.5F-(lineY*15.0F), text);
        return this;
    }

    public HelperXPdf addTitle(String text) {
        // The width is measured with the title's own size and face, not the current ones, because
        // the font is only switched in the next line.
        float width = getTextWidth(text,11,FONT_BOLD);
        // Centred horizontally at y 792.5, the highest text line, above the client line at 777.5.
        setFontSize(11).setFont(FONT_BOLD).setFontColor(0,0,0).addTextOnPosition(pageWidth/2-width/2, 792.5F, text);
        return this;
    }
    
    // Unterstreichung

    public HelperXPdf addUnderscore(Float line) {
        // Width 100 spans 480 points, so the default underline runs from x 60 to 540, the same
        // span as addGrayBackground and the footer.
        addUnderscore(line,0F,100F);
        return this;
    }

    public HelperXPdf addUnderscore(Float line, Float posStart, Float width) {
        Float start=60+(4.8F*posStart);
        Float end=start+(4.8F*width);
        // The line sits 3.5 points below the addText baseline of the same line (740 versus 743.5),
        // so it underlines rather than crosses the text.
        addLine(start,740F-(line*15),end,740F-(line*15),0.4F,lineColor);
        return this;
    }
    
    // Schriftart
    public HelperXPdf setFontSize(float size) {
        fontSize=size;
        return this;
    }
    public HelperXPdf setFontColor(int r, int g, int b) {
        fontColor = new Color(r,g,b);
        return this;
    }
    public HelperXPdf setFont(PDFont font) {
        fontStyle = font;
        return this;
    }
    
    public void setLineColor(int r, int g, int b) {
         lineColor = new Color(r, g, b);
    }

    /**
     * Prints the document when dest is "Printer", otherwise saves it through a dialog. The
     * document is closed at the end, also on a failure, so the instance cannot be reused after that.
     */
    public void out(String dest,String filename) {
        
        // Wenn Seite noch offen ist, dann schließen
        if(pageOpen) {
            closeCurrentPage();
        }
        
        try {            
            PDDocumentInformation info = new PDDocumentInformation();
            info.setAuthor(clientName);
            info.setCreator(clientName);
            info.setTitle("Beltarel PDF-Dokument");
            info.setProducer("Beltarel <kasse.example>");
            info.setSubject("Beltarel PDF-Dokument");
            info.setCreationDate(Calendar.getInstance());
            info.setModificationDate(Calendar.getInstance());
            
            document.setDocumentInformation(info);
            
            // The document information is set above for both branches, so printed and saved output
            // carry the same metadata.
            if(HelperPdf.PRINT.equals(dest)) {
                document.print();
            } else {
                UIManager.put("FileChooser.readOnly", Boolean.TRUE);
                JFileChooser dialogSave = new JFileChooser();
                dialogSave.setPreferredSize(new Dimension(600,500));
                // Starts in the last PDF folder remembered in the session under "DIR_PDF".
                dialogSave.setCurrentDirectory(new File(HelperSession.getCurrentDirectory("DIR_PDF")));

                FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF-Dokument [*.pdf]",  "pdf");
                dialogSave.setAcceptAllFileFilterUsed(false);
                dialogSave.addChoosableFileFilter(filter);
                dialogSave.setDialogType(JFileChooser.SAVE_DIALOG);
                dialogSave.setFileSelectionMode(JFileChooser.FILES_ONLY);
                dialogSave.setMultiSelectionEnabled(false);
                dialogSave.setSelectedFile(new File(filename+".pdf"));
                dialogSave.setVisible(true);

                int result = dialogSave.showSaveDialog(null);

                // The folder is remembered even when the dialog is cancelled.
                HelperSession.setValue("DIR_PDF", dialogSave.getCurrentDirectory().toString());
                
                if(result == JFileChooser.APPROVE_OPTION){

                    String file = dialogSave.getSelectedFile().toString();
                    
                    // A name typed without the extension gets ".pdf" appended, so "report" becomes
                    // "report.pdf".
                    if (!file.endsWith(".pdf")) {
                        file += ".pdf";
                    }
                    
                    File f = new File(file);                    
                    if(f.exists()){
                        // An existing file is replaced only after the user confirms; declining
                        // leaves both the file and the document unsaved.
                        boolean confirm = UiDialogAlert.showCONFIRM("<p><font color=red>Eine Datei namens »"+f.getName()+"« existiert bereits! Möchten Sie diese Datei ersetzen? Durch ihr Ersetzen wird sämtlicher Inhalt überschrieben.</font></p>","Datei ersetzen?");
                        if(confirm) {
                            document.save(f);
                        }                        
                    } else {
                        document.save(f);                        
                    }
                }
            }
            
        } catch (IOException | COSVisitorException | PrinterException ex) {
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Das PDF-Dokument konnte nicht gespeichert oder gedruckt werden.</p><p>" + ex.getMessage() + "</p>", "Fehler");
        } finally {
            try {
                // Runs on every path, including cancel and errors, so out is the last call on an
                // instance.
                document.close();
            } catch (IOException ex) {
                System.err.println(ex.getMessage());
            }
        }
    }

    // ======================================================================================
    // Systemeigene Funktionen
    // ======================================================================================

    private void addTextOnPosition(Float posX, Float posY, String text) {
        try {
            // Each text draw is its own text object, so moveTextPositionByAmount places text at
            // absolute page coordinates rather than relative to earlier text.
            pagePDF.get(currentPage).beginText();
            pagePDF.get(currentPage).setFont( fontStyle, fontSize );
            // The fill colour is set on every draw because addGrayBackground leaves the stream's
            // fill colour gray.
            pagePDF.get(currentPage).setNonStrokingColor(fontColor);
            pagePDF.get(currentPage).moveTextPositionByAmount(posX, posY);
            pagePDF.get(currentPage).drawString(text);
            pagePDF.get(currentPage).endText();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }

    private float getTextWidth(String text) {
        return getTextWidth(text, fontSize, fontStyle);
    }

    private float getTextWidth(String text, float size, PDFont format) {
        float width=0;
        try {
            // PDFBox returns widths in thousandths of the font size; a string width of 5000 at
            // size 10 gives 50 points.
            width = format.getStringWidth( text )/1000*size;
        } catch (IOException ex) {
            // On failure the width stays 0, so centred or right-aligned text falls back to
            // starting at its anchor point.
            System.err.println(ex.getMessage());
        }
        return width;
    }

    private void closeCurrentPage() {
        try {
            // Unlike pageEnd, pageOpen is left unchanged here; addPage sets it again right after,
            // and out closes the document.
            addFooter();
            pagePDF.get(currentPage).close();
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }

    public HelperXPdf addInputField(Float line, Float startX, Float widthX) {
        // Default box: thin 0.4-point black outline.
        return addInputField(line, startX, widthX, 0.4F, new Color(0,0,0));
    }
    
    public HelperXPdf addInputField(Float line, Float startX, Float widthX, Float lineWidth, Color color) {
        // Offset
        line=line-2;
        float x1 = 60+(4.8F*startX);
        float y1 = 723-(line*15);
        float x2 = x1+(4.8F*widthX);
        float y2 = 697-(line*15);
        // Top and bottom edges first, then left and right, four strokes forming the rectangle.
        addLine(x1,y1,x2,y1,lineWidth,color);
        addLine(x1,y2,x2,y2,lineWidth,color);
        addLine(x1,y2,x1,y1,lineWidth,color);
        addLine(x2,y2,x2,y1,lineWidth,color);
        return this;
    }
    
    public void addLine(Float startX, Float startY, Float endX, Float endY, Float lineWidth, Color color) {
        try {
            // Width and colour stay set on the stream for later strokes on this page.
            pagePDF.get(currentPage).setLineWidth(lineWidth);
            pagePDF.get(currentPage).setStrokingColor(color);
            pagePDF.get(currentPage).drawLine(startX, startY, endX, endY);
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    public HelperXPdf addThRight(Float posX, Float lineY, Float widthX, String text) {
        // Header style (9-point italic gray) stays in effect for later text until changed.
        setFontSize(9).setFont(FONT_ITALIC).setFontColor(88,88,88);
        Float textWidth = getTextWidth(text);
        // Right-aligns the text inside a column: with posX 10 and widthX 20 the text ends at x
        // 204; y is 1 point higher than the addText baseline.
        addTextOnPosition(60+(4.8F*posX)+(4.8F*widthX)-textWidth, 744.5F-(lineY*15.0F), text);
        return this;
    }
        
    public HelperXPdf addThLeft(Float posX, Float lineY, String text) {
        setFontSize(9).setFont(FONT_ITALIC).setFontColor(88,88,88);
        addTextOnPosition(60+(4.8F*posX), 744.5F-(lineY*15.0F), text);
        return this;
    }
        
    public void addGrayBackground(Integer line) {
        try {
            pagePDF.get(currentPage).setNonStrokingColor(200, 200, 200);
            pagePDF.get(currentPage).fillRect(60F, 710F-(line*15), 480F, 15F);
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    public HelperXPdf pageEnd() {
        try {
            // Sets pageOpen to false so addPage and out do not stamp a second footer on this page.
            addFooter();
            pagePDF.get(currentPage).close();
            pageOpen = false;
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
        return this;
    }

    /**
     * maxLength is in grid columns (times 4.8 points); text is measured in the current font and
     * size.
     */
    public String formatTextLength(String text, float maxLength) {
        boolean truncated = false;
        // Ist der Name zu lang wird dieser abgeschnitten
        while(getTextWidth(text, fontSize, fontStyle) > maxLength*4.8F - getTextWidth("...", fontSize, fontStyle)) {
            truncated = true;
            text = text.substring(0, text.length()-1);
        }
        if(truncated) {
            text += "...";
        }
        return text;
    }

    private void addFooter() {
        // Footer wird mit Grauer Schrift gedruckt
        setFont(FONT_REGULAR);
        setFontSize(10);
        setFontColor(96,96,96);
        // The left footer slot holds the current date from the current Unix time, at baseline 35.
        addTextOnPosition(60F, 35F, HelperUtils.unixtime2DateDe(HelperUnixtime.NOW()));
        String seite = "- "+seitennummer.toString() + " -";
        // Seite wird zentriert geschrieben
        Float textWidth = getTextWidth(seite);
        // The page number is centred on x 297.61, close to half the A4 width, rather than on
        // pageWidth.
        addTextOnPosition(297.61F-(textWidth/2), 35F, seite);
        String textApp = " kasse.example ";
        Float widthText = getTextWidth(textApp);
        // Right-aligned so the text ends at x 540, the right edge of the content grid.
        Float startLeft = 540-widthText;                        
        addTextOnPosition(startLeft, 35F, textApp);        
        seitennummer++;
    }
}
