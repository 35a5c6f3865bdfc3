/*
 * Builds a one-sheet .xls workbook with Apache POI and writes it to disk. Every cell setter
 * reaches its cell through sheet.getRow(y).getCell(x), so addRow must first create the row and its
 * cells. The public FONT_SIZE, FONT_BOLD and COLOR_BACKGROUND fields are read by setStyle when
 * addRow creates cells, so set them before addRow and call resetStyle to return to defaults. save
 * only asks the user for a path, stores it in FILE_NAME and reports whether writing may go ahead;
 * out then writes the workbook to a given name.
 */
package com.beltarel.lib.helper;

import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellUtil;

public class HelperXls {
    
    private final Sheet sheet;
    private final CreationHelper createHelper;
    private final Workbook wb;
    /**
     * The styles setStyle made, by font size, weight and background, as an .xls file holds only
     * about 4000 styles.
     */
    private final Map<String, CellStyle> styles = new HashMap<>();
    
    /**
     * Path chosen in save, with ".xls" appended; it is set on approval even when the overwrite is
     * then declined.
     */
    public String FILE_NAME;
    /**
     * Style settings read by setStyle when addRow creates cells; changing them later does not
     * restyle existing cells.
     */
    public short FONT_SIZE = 10;
    public boolean FONT_BOLD = false;
    public IndexedColors COLOR_BACKGROUND = IndexedColors.WHITE;

    public HelperXls(String title) {
        wb = new HSSFWorkbook();
        sheet = wb.createSheet(title);
        sheet.setDefaultRowHeightInPoints(20);
        createHelper = wb.getCreationHelper();
    }

    public void autoSizeColumn(short col) {
        sheet.autoSizeColumn(col);
    }

    public void mergeCells(short x1, short y1, short x2, short y2) {
        // Arguments arrive column-first, but CellRangeAddress takes first row, last row, first
        // column, last column, hence the reordering.
        sheet.addMergedRegion(new CellRangeAddress(y1,y2,x1,x2));
    }

    /**
     * Gives the cell a style like its own but centred, found among the workbook's styles or made,
     * as cells styled through addRow share their style with cells that look the same.
     */
    public void setCenter(short x, short y) {
        Cell cell = sheet.getRow(y).getCell(x);
        // Center the text horizontally
        CellUtil.setAlignment(cell, wb, CellStyle.ALIGN_CENTER);
    }

    public void setBorderMedium(short x, short y) {
        Cell cell = sheet.getRow(y).getCell(x);
        // Medium black border on all sides, in a style like the cell's own, as in setCenter
        Map<String, Object> style = new HashMap<>();
        style.put(CellUtil.BORDER_BOTTOM, CellStyle.BORDER_MEDIUM);
        style.put(CellUtil.BOTTOM_BORDER_COLOR, IndexedColors.BLACK.getIndex());
        style.put(CellUtil.BORDER_LEFT, CellStyle.BORDER_MEDIUM);
        style.put(CellUtil.LEFT_BORDER_COLOR, IndexedColors.BLACK.getIndex());
        style.put(CellUtil.BORDER_RIGHT, CellStyle.BORDER_MEDIUM);
        style.put(CellUtil.RIGHT_BORDER_COLOR, IndexedColors.BLACK.getIndex());
        style.put(CellUtil.BORDER_TOP, CellStyle.BORDER_MEDIUM);
        style.put(CellUtil.TOP_BORDER_COLOR, IndexedColors.BLACK.getIndex());
        // Apply the style to the cell
        CellUtil.setCellStyleProperties(cell, style);
    }

    public void setRowHeight(Short row, Float points) {
        sheet.getRow(row).setHeightInPoints(points);
    }

    public void setColWidth(Short col, Float points) {
        // Converts the width to the sheet's width units; 10 gives 441.3793 + 256 * 9, which is
        // 2745 after the cast.
        sheet.setColumnWidth(col,(int)(441.3793+256d*(points-1)));
    }

    public void setStyle(short x, short y) {
        // Set cell style and formatting
        Cell cell = sheet.getRow(y).getCell(x);
        // Cells with the same font size, weight and background share one style and font.
        String key = FONT_SIZE + " " + FONT_BOLD + " " + COLOR_BACKGROUND;
        // A cached style is reused unchanged, so borders and alignment added to it later through
        // CellUtil go to a different style, not this one.
        if (styles.containsKey(key)) {
            cell.setCellStyle(styles.get(key));
            return;
        }
        CellStyle style = wb.createCellStyle();
        Font font = wb.createFont();
        font.setFontHeightInPoints(FONT_SIZE);
        font.setFontName("Arial");
        font.setBold(FONT_BOLD);
        style.setFont(font);
        // Set cell vertical alignment to middle
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        // A solid fill is always set, so even default cells are painted white rather than left
        // without fill.
        style.setFillForegroundColor(COLOR_BACKGROUND.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setBorderBottom(CellStyle.BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(CellStyle.BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(CellStyle.BORDER_THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(CellStyle.BORDER_THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        styles.put(key, style);
        cell.setCellStyle(style);
    }

    public void resetStyle() {
        // Only the settings are reset; cells styled earlier and the cached styles keep theirs.
        FONT_SIZE = 10;
        FONT_BOLD = false;
        COLOR_BACKGROUND = IndexedColors.WHITE;
    }

    public void setCell(short x, short y, String text) {
        Cell cell = sheet.getRow(y).getCell(x);
        // Create a string cell
        cell.setCellValue(createHelper.createRichTextString(HelperSql.getRowString(text).trim()));
    }

    public void setCell(short x, short y, Integer value) {
        Cell cell = sheet.getRow(y).getCell(x);
        cell.setCellValue(value);        
    }
    
    public void setCellCurrency(short x, short y, Long value) {
        setCellCurrency(x, y, value, false);
    }
    
    public void setCellCurrency(short x, short y, Long value, boolean notZero) {
        // When notZero is true a zero value leaves the cell empty and unformatted; otherwise zero
        // is written as 0.00.
        if(!(value==0 && notZero)) {
            DataFormat format = wb.createDataFormat();
            Cell cell = sheet.getRow(y).getCell(x);
            // Set the data format to include two decimal places, in a style like the cell's own
            CellUtil.setCellStyleProperty(cell, wb, CellUtil.DATA_FORMAT, format.getFormat("#,##0.00"));
            // Converts cents to units, so 12345 becomes 123.45.
            double credit = (double)value / 100;
            cell.setCellValue(credit);
        }
    }

    public void setCellDate(short x, short y, String sqlDate) {
    Cell cell = sheet.getRow(y).getCell(x);
        if(sqlDate!=null) {
            // The date is stored as German-formatted text, not as a spreadsheet date, so it sorts
            // as a string; a null date leaves the cell empty.
            cell.setCellValue(createHelper.createRichTextString(HelperSql.dateSqlToDe(sqlDate)));
        }
    }

    public void setCellDate(short x, short y, Long unixtime) {
        Cell cell = sheet.getRow(y).getCell(x);
        if(unixtime!=null) {
            // Same as the SQL variant, but converts a Unix time to German date text.
            cell.setCellValue(createHelper.createRichTextString(HelperSql.dateUnixtimeToDateDe(unixtime)));
        }
    }
    
    public void addRow(int y, int cols) {
        // Erstelle neue Row
        Row row = sheet.createRow((short) y);
        // Zur jeden Zelle eine leere Zelle hinzufügen
        for(short i=0;i<cols;i++) {
            // Creates cells 0 to cols-1 and gives each the style for the current settings; setters
            // on columns beyond cols find no cell.
            row.createCell(i);
            setStyle(i,(short) y);
        }
    }

    public void out(String filename) {
        try {
            // Writes to the given path; both failure branches show the same error dialog.
            FileOutputStream fileOut = new FileOutputStream(filename);
            wb.write(fileOut);
            fileOut.close();

        } catch (FileNotFoundException ex) {
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Die Excel-Tabelle konnte nicht gespeichert werden.</p><p>" + ex.getMessage() + "</p>", "Fehler");
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
            UiDialogAlert.showERROR("<p>Die Excel-Tabelle konnte nicht gespeichert werden.</p><p>" + ex.getMessage() + "</p>", "Fehler");
        }
    }
    
    public boolean save(String defaultFilename) {
        String FILE_EXIST_TITLE = "Datei ersetzen?";
        String FILE_DESCRIPTION_XLS = "Excel-Tabelle [*.xls]";
        // Setting this before the chooser is built applies to the new dialog.
        UIManager.put("FileChooser.readOnly", Boolean.TRUE);
        JFileChooser dialogSave = new JFileChooser();
        dialogSave.setPreferredSize(new Dimension(600,500));
        // Starts in the last spreadsheet folder remembered in the session under "DIR_XLS".
        dialogSave.setCurrentDirectory(new File(HelperSession.getCurrentDirectory("DIR_XLS")));
        
        FileNameExtensionFilter filter = new FileNameExtensionFilter(FILE_DESCRIPTION_XLS,  "xls");
        dialogSave.setAcceptAllFileFilterUsed(false);
        dialogSave.addChoosableFileFilter(filter);
        dialogSave.setDialogType(JFileChooser.SAVE_DIALOG);
        dialogSave.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialogSave.setMultiSelectionEnabled(false);
        dialogSave.setSelectedFile(new File(defaultFilename+".xls"));
        dialogSave.setVisible(true);
        
        int result = dialogSave.showSaveDialog(null);
        
        // The folder is remembered even when the dialog is cancelled.
        HelperSession.setValue("DIR_XLS", dialogSave.getCurrentDirectory().toString());

        if(result == JFileChooser.APPROVE_OPTION){
            FILE_NAME = dialogSave.getSelectedFile().toString();

            if (!FILE_NAME.endsWith(".xls")) {
                FILE_NAME += ".xls";
            }

            File f = new File(FILE_NAME);
            String FILE_EXIST = "<p><font color=red>Eine Datei namens »%s« existiert bereits! Möchten Sie diese Datei ersetzen? Durch ihr Ersetzen wird sämtlicher Inhalt überschrieben.</font></p>";
            // Returns true for a new file, or for an existing one once the user confirms replacing
            // it.
            if(f.exists()){
                String msg = HelperStringUtils.sprintf(FILE_EXIST, f.getName());
                boolean confirm = UiDialogAlert.showCONFIRM(msg,FILE_EXIST_TITLE);
                if(confirm) {
                    return true;
                }
            } else {
                return true;
            }
        }
        // Reached on cancel or when replacing is declined; nothing is written in either case.
        return false;
    }
}
