/*
 * Lays out a scrollable grid of labels, amounts, headers and separators on a GridBagLayout panel,
 * with an optional info bar above it. Every add method positions its component through one shared
 * GridBagConstraints: it sets the cell, the span and sometimes the padding, adds the component,
 * then resets the span (and sometimes the padding), so fill, weights and padding set through the
 * public setters carry over to later adds. The grid appears only when viewTable sizes it and
 * places it in a null-layout content panel inside the scroll pane, and resetTable empties it for a
 * rebuild.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperCurrency;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class UiRolePanelTable extends javax.swing.JPanel {
    private final JScrollPane scrollPane;
    private JScrollBar scrollbarX;
    private JScrollBar scrollbarY;
    
    private final JPanel panelContent = new JPanel();
    private final JPanel panelInfo = new JPanel(new BorderLayout());
    private final JPanel panelGrid = new JPanel(new GridBagLayout());

    /**
     * Shared by all add methods; GridBagLayout copies the constraints when a component is added,
     * so later changes affect only components added afterwards.
     */
    private final GridBagConstraints gbc = new GridBagConstraints();
    
    /**
     * Stored here by setInfotext and copied to the label only in viewTable, so set it before
     * viewing.
     */
    private String infoText = "";
    private final JLabel info = new JLabel();
    
    /**
     * When true, setInfotext shows the bar even for empty text.
     */
    public boolean ALWAYS_SHOW_INFO = false;
    
    public UiRolePanelTable() {
        scrollPane = new JScrollPane(panelContent);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Scrolls 15 pixels per wheel step or arrow click.
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        
        initUI();
    }

    private void initUI() {
        setLayout(new BorderLayout());
        
        // Hidden until setInfotext receives non-empty text or ALWAYS_SHOW_INFO is set.
        info.setVisible(false);
        info.setOpaque(true);
        info.setBorder(new EmptyBorder(5, 5, 5, 5));
        info.setForeground(Color.BLACK);
        info.setBackground(UiColor.CL_INFO);
        info.setFont(FontLoader.FONT_DEFAULT());
        panelInfo.add(info, BorderLayout.CENTER);
        
        add(panelInfo, BorderLayout.NORTH);
        
        add(scrollPane, BorderLayout.CENTER);
        
        panelContent.setBackground(new Color(0xf4f4f5));
        // Null layout: viewTable places the grid by explicit bounds, and the preferred size it
        // also sets here is the area the scroll pane scrolls over.
        panelContent.setLayout(null);
        panelGrid.setBackground(new Color(0xf4f4f5));
        // Fill used for every cell until a setFill method changes it; no add method restores it.
        gbc.fill = GridBagConstraints.BOTH;
    }
    
    public void addComponent(Component comp, int x, int y) {
        addComponent(comp, x, y, 1);
    }
    
    /**
     * Sets span and cell, adds, then restores span 1; padding and fill are left untouched, so
     * padding left over from a setPadding call applies here too.
     */
    public void addComponent(Component comp, int x, int y, int colspan) {
        setColspan(colspan);
        setXY(x, y);
        panelGrid.add(comp, gbc);
        setColspan(1);
    }
    
    public void addCompPadding(Component comp, int x, int y, int padding) {
        addCompPadding(comp, x, y, padding, 1);
    }
    
    public void addCompPadding(Component comp, int x, int y, int padding, int colspan) {
        // Wraps the component in a white panel with a 3 pixel margin, left-aligned with no gaps,
        // and places that panel in the cell.
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(3, 3, 3, 3));
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.setBackground(Color.WHITE);
        panel.add(comp, BorderLayout.CENTER);
        addComponent(panel, x, y, colspan);
    } 
    
    public void addOnGrid(Component comp, int x, int y) {
        // Same wrapping idea with a 4 pixel margin; BorderLayout lets the component fill the
        // wrapper.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        panel.setBackground(new Color(255,255,255));
        panel.setLayout(new BorderLayout());
        panel.add(comp, BorderLayout.CENTER);
        addComponent(panel, x, y, 1);
    }
    
    public void addOnTile(Component comp, int x, int y) {
        addOnTile(comp, x, y, 1);
    }
    
    public void addOnTile(Component comp, int x, int y, int colspan) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // Transparent wrapper, so the grid's grey background shows through the 4 pixel margin.
        panel.setOpaque(false);
        panel.setLayout(new BorderLayout());
        panel.add(comp, BorderLayout.CENTER);
        addComponent(panel, x, y, colspan);
    }
    
    public void addThCheckBoxAll(MagicTableCheckBox checkbox, int x, int y) {
        JPanel th = new JPanel(new BorderLayout());
        th.add(checkbox, BorderLayout.CENTER);
        th.setOpaque(true);
        
        setXY(x, y);
        setColspan(1);
        // Padding is cleared both before and after adding, so the checkbox header neither inherits
        // nor leaves behind internal padding.
        setPadding(0,0);
        panelGrid.add(th, gbc);
        
        setColspan(1);
        setPadding(0,0);
    }
    
    public void addH1(String text, int y, int width) {
        JLabel h1 = new JLabel();
        h1.setOpaque(false);
        h1.setFont(FontLoader.FONT_REGULAR(19));
        h1.setHorizontalAlignment(SwingConstants.LEFT);
        h1.setText(text);
        h1.setForeground(new Color(0x444444));
        
        // Adds 15 pixels of internal height to the heading, always in column 0; span and padding
        // go back to 1 and 0 afterwards.
        setPadding(0,15);
        gbc.gridy = y;
        gbc.gridx = 0;
        gbc.gridwidth = width;
        
        panelGrid.add(h1, gbc);
        gbc.gridwidth = 1;
        setPadding(0,0);
    }
    
    public void addHr(int y, int colspan) {
        setColspan(colspan);
        setXY(0, y);
        JPanel trenner = new JPanel();
        // A bar 1 pixel tall; with the default BOTH fill it is drawn across every spanned column.
        trenner.setPreferredSize(new Dimension(100, 1));
        trenner.setBackground(new Color(0xCCCCCC));
        trenner.setOpaque(true);
        panelGrid.add(trenner, gbc);
        setColspan(1);
    }
    
    public void addBlankLine(int y, int colspan) {
        setColspan(colspan);
        setXY(0, y);
        JPanel trenner = new JPanel();
        // An invisible spacer 10 pixels tall whose 1 pixel width barely affects column widths.
        trenner.setPreferredSize(new Dimension(1, 10));
        trenner.setOpaque(false);
        panelGrid.add(trenner, gbc);
        setColspan(1);
    }
    
    public void addLabel(String text, int x, int y) {
        addLabel(text, x, y, 1);
    }
    
    public void addLabel(String text, int x, int y, int colspan) {
        // The text goes into HTML unescaped, so markup in it is rendered; the non-breaking spaces
        // pad both sides.
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        labelText.setOpaque(false);
        addComponent(labelText, x, y, colspan);
    }
    
    public void addLabelGrey(String text, int x, int y) {
        addLabelGrey(text, x, y, false);
    }
    
    public void addLabelGrey(String text, int x, int y, boolean bold) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(bold?FontLoader.FONT_BOLD(14):FontLoader.FONT_REGULAR(14));
        labelText.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        labelText.setForeground(new Color(0x666666));
        labelText.setOpaque(false);
        addComponent(labelText, x, y, 1);
    }
    
    public void addLabelH2(String text, int x, int y, int cols) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_BOLD(15));
        // The 15 pixel top border sets this subheading apart from the rows above.
        labelText.setBorder(BorderFactory.createEmptyBorder(15, 0, 5, 5));
        labelText.setForeground(new Color(0x202020));
        labelText.setOpaque(false);
        addComponent(labelText, x, y, cols);
    }
    
    public void addText(String text, int x, int y) {
        addText(text, x, y, 1);
    }
    
    public void addText(String text, int x, int y, int colspan) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        labelText.setOpaque(false);
        addComponent(labelText, x, y, colspan);
    } 

    public void addTextBold(String text, int x, int y) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_BOLD(14));
        labelText.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        labelText.setOpaque(false);
        addComponent(labelText, x, y, 1);
    }

    public void addTextGreyBold(String text, int x, int y) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_BOLD(14));
        labelText.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        labelText.setOpaque(false);
        labelText.setForeground(new Color(0x666666));
        addComponent(labelText, x, y, 1);
    }
    
    public void addTextRight(String text, int x, int y) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        labelText.setHorizontalAlignment(SwingConstants.RIGHT);
        labelText.setOpaque(false);
        addComponent(labelText, x, y, 1);
    }
    
    public void addTextDeactivate(String text, int x, int y) {
        // Struck-through italic text on an opaque grey background marks an inactive entry.
        JLabel labelText = new JLabel("<html><s>&nbsp;" + text + "&nbsp;</s></html>");
        labelText.setFont(FontLoader.FONT_ITALIC(14));
        labelText.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        labelText.setBackground(new Color(180,180,180));
        labelText.setForeground(new Color(0x444444));
        labelText.setOpaque(true);
        addComponent(labelText, x, y, 1);
    }
    
    public void addBlank(int x, int y) {
        JLabel labelBlank = new JLabel();
        // An opaque empty label, so the cell is filled with light grey instead of staying
        // transparent.
        labelBlank.setBackground(new Color(245,245,245));
        labelBlank.setOpaque(true);
        addComponent(labelBlank, x, y, 1);
    }
    
    public void addCurrency(long value, int x, int y) {
        addCurrency(value, x, y, false, false);
    }
    
    public void addCurrency(long value, int x, int y, boolean showZero) {
        addCurrency(value, x, y, showZero, false);
    }
    
    public void addCurrency(long value, int x, int y, boolean showZero, boolean bold) {
        JLabel labelCurrency = new JLabel();
        labelCurrency.setOpaque(false);
        labelCurrency.setFont(bold?FontLoader.FONT_BOLD(14):FontLoader.FONT_REGULAR(14));
        labelCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        // Negative amounts are red, zero and positive ones green; the colour is set even when no
        // text will be shown.
        if (value<0) labelCurrency.setForeground(new Color(0xFF0000)); else labelCurrency.setForeground(new Color(0x006600));
        // Text is set only for a non-zero value or when showZero is true; e.g. 0 with showZero
        // false leaves the cell occupied but blank.
        if (value != 0 || showZero) labelCurrency.setText("<html>&nbsp;" + HelperCurrency.formatLongToCurrency(value) + "&nbsp;</html>");
        addComponent(labelCurrency, x, y, 1);
    }
    
    public void addCurrencyGrey(long value, int x, int y) {
        addCurrencyGrey(value, x, y, false);
    }
    
    public void addCurrencyGrey(long value, int x, int y, boolean showZero) {
        JLabel labelCurrency = new JLabel();
        labelCurrency.setOpaque(false);
        labelCurrency.setFont(FontLoader.FONT_ITALIC(14));
        labelCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        labelCurrency.setForeground(new Color(0x666666));
        if (value != 0 || showZero) labelCurrency.setText("<html>&nbsp;" + HelperCurrency.formatLongToCurrency(value) + "&nbsp;</html>");
        addComponent(labelCurrency, x, y, 1);
    }
    
    public void addSum(long value, int x, int y) {
        JLabel labelCurrency = new JLabel();
        labelCurrency.setBackground(new Color(245,245,245));
        labelCurrency.setOpaque(true);
        labelCurrency.setFont(FontLoader.FONT_ITALIC(14));
        labelCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        labelCurrency.setForeground(new Color(0x666666));
        // Unlike addCurrency, a sum is always printed, zero included, on the grey sum background.
        labelCurrency.setText("<html>&nbsp;" + HelperCurrency.formatLongToCurrency(value) + "&nbsp;</html>");
        addComponent(labelCurrency, x, y, 1);
    }  
    
    public void addSumLabel(int x, int y, int colspan) {
        addSumLabel(x, y, colspan, "Summe");
    }
    
    public void addSumLabel(int x, int y, int colspan, String text) {
        JLabel labelCurrency = new JLabel();
        labelCurrency.setBackground(new Color(245,245,245));
        labelCurrency.setOpaque(true);
        labelCurrency.setFont(FontLoader.FONT_ITALIC(14));
        labelCurrency.setForeground(new Color(0x666666));
        // A colon is appended, so the default text shows as Summe:.
        labelCurrency.setText("<html>&nbsp;" + text + ":&nbsp;</html>");
        addComponent(labelCurrency, x, y, colspan);
    }
    
    public void addSumTextRight(String text, int x, int y) {
        JLabel labelCurrency = new JLabel();
        labelCurrency.setBackground(new Color(245,245,245));
        labelCurrency.setOpaque(true);
        labelCurrency.setFont(FontLoader.FONT_ITALIC(14));
        labelCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        labelCurrency.setForeground(new Color(0x666666));
        labelCurrency.setText("<html>&nbsp;" + text + "&nbsp;</html>");
        addComponent(labelCurrency, x, y, 1);
    }
    
    public void addTr(String text, int x, int y, int colspan) {
        JLabel tr = new JLabel();
        tr.setOpaque(true);
        tr.setFont(FontLoader.FONT_BOLD(11));
        tr.setHorizontalAlignment(SwingConstants.CENTER);
        tr.setText(text);
        tr.setBackground(new Color(120,120,120));
        tr.setForeground(new Color(0xf5f5f5));
        
        setXY(x, y);
        setColspan(colspan);
        // Adds 5 pixels of internal height to the band; padding is cleared again after adding.
        setPadding(0,5);

        panelGrid.add(tr, gbc);

        setColspan(1);
        setPadding(0,0);
    }
    
    public void addTh(String text, int x, int y, int colspan) {
        JLabel th = new JLabel();
        th.setOpaque(true);
        th.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        th.setFont(FontLoader.FONT_BOLD(12));
        th.setHorizontalAlignment(SwingConstants.CENTER);
        // Wrapped in HTML so header text may carry markup such as line breaks.
        th.setText("<html>"+text+"</html>");
        th.setBackground(new Color(0xCCCCCC));
        th.setForeground(new Color(90,90,90));
        
        setXY(x, y);
        setColspan(colspan);
        
        panelGrid.add(th, gbc);
        
        setColspan(1);
        // Padding is reset here although it is not set above, so padding from an earlier
        // setPadding applies to this header and is then cleared.
        setPadding(0,0);
    }
    
    public void addVr(int x, int y) {
        // Span is forced to 1 first; nothing is reset after adding.
        setColspan(1);
        setXY(x, y);
        JPanel trenner = new JPanel();
        trenner.setPreferredSize(new Dimension(1, 1));
        trenner.setBackground(new Color(120,120,120));
        trenner.setOpaque(true);
        panelGrid.add(trenner, gbc);
    }
    
    public void resetTable() {
        // Removes only the grid's children; fill, weights, padding and span stay as they were.
        panelGrid.removeAll();
    }
    
    public void setInfotext(String text) {
        // Empty text hides the bar unless ALWAYS_SHOW_INFO is set, in which case the empty text is
        // stored and the bar stays visible.
        if (!"".equals(text) || ALWAYS_SHOW_INFO) {
            infoText = text;
            info.setVisible(true);
        } else {
            infoText = "";
            info.setVisible(false);
        }
    }

    public void viewTable() {
        // Uses the grid's preferred size after all adds; e.g. 600 by 400 gives grid bounds (10,
        // 10, 600, 400) and a content size of 620 by 420, a 10 pixel margin on every side.
        Dimension dim = new Dimension(panelGrid.getPreferredSize());
        int height = dim.height;
        int width = dim.width;
        
        panelGrid.setBounds(10,10,width,height);
        panelContent.setPreferredSize(new Dimension(width+20, height+20));
        // On a later call the grid is already a child of this panel; adding it again detaches it
        // first, so it is not duplicated.
        panelContent.add(panelGrid);
        // The info bar text is applied only here, from the value stored by setInfotext.
        info.setText("<html>" + infoText + "</html>");
    }
    
    public void setColspan(int colspan) {
        gbc.gridwidth = colspan;
    }
    
    public void setFillBoth() {
        gbc.fill = GridBagConstraints.BOTH;
    }
    
    public void setFillHorizontal() {
        gbc.fill = GridBagConstraints.HORIZONTAL;
    }

    public void setFillVertical() {
        gbc.fill = GridBagConstraints.VERTICAL;
    }
    
    /**
     * Internal padding persists across adds; some add methods reset it to 0 after adding, but
     * addComponent does not.
     */
    public void setPadding(int x, int y) {
        gbc.ipadx = x;
        gbc.ipady = y;
    }
    
    public void setScrollbarYToPos1() {
        // Both bars are fetched anew so the deferred task below works on the pane's current scroll
        // bars.
        scrollbarY = scrollPane.getVerticalScrollBar();
        scrollbarX = scrollPane.getHorizontalScrollBar();
        
        // Deferred so the reset happens after the new layout is applied
        SwingUtilities.invokeLater(new Runnable() { 
            @Override
            public void run() { 
                scrollbarX.setValue(0); 
                scrollbarY.setValue(0);
            } 
        }); 
    }
    
    public int getScrollbarValueY(){
        // Refreshes the cached vertical bar before reading and returns its current scroll offset.
        scrollbarY = scrollPane.getVerticalScrollBar();
        return scrollbarY.getValue();
    }
    
    public void setScrollbarYTo(int pos) {
        scrollbarY = scrollPane.getVerticalScrollBar();
        // Unlike setScrollbarYToPos1, the value is set immediately, against the layout and range
        // as they stand at call time.
        scrollbarY.setValue(pos);
    }
    
    public void setWidthXY(int x, int y) {
        // The weights persist for later adds; GridBagLayout uses them to share out spare space
        // among columns and rows.
        gbc.weightx = x;
        gbc.weighty = y;
    }
    
    public void setXY(int x, int y) {
        gbc.gridx = x;
        gbc.gridy = y;
    }

}
