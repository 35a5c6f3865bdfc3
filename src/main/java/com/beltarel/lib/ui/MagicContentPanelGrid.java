/*
 * Builds a table-like view row by row: each add method wraps text, an amount or a component in a
 * styled cell, places it at the current column and row cursor inside a GridBagLayout panel and
 * moves the cursor right by the cell's span. nextRow and nextRowHr start a new row, and the
 * methods return this so that calls can be chained. A single GridBagConstraints object is reused
 * for every cell, so each placement sets position and span before adding and resets the span
 * afterwards. viewTable has to run after the last cell so the grid is sized and placed inside the
 * scrollable content panel.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontAwesome;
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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class MagicContentPanelGrid extends JPanel {

    private final JScrollPane scrollPane;
    private final JPanel panelContent = new JPanel();
    private final JPanel panelGrid = new JPanel( new GridBagLayout() );
    private JScrollBar scrollbarX;
    private JScrollBar scrollbarY;
    /**
     * Shared by every cell; GridBagLayout keeps its own copy when a component is added, so
     * changing this object later does not move cells already placed.
     */
    private final GridBagConstraints gbc = new GridBagConstraints();
    /**
     * Zero-based cursor: row is the grid row for the next cell and col the next free column in it;
     * only nextRow sets col back to 0.
     */
    private int row = 0;
    private int col = 0;


    public MagicContentPanelGrid() {
        scrollPane = new JScrollPane( panelContent );
        scrollPane.setBorder(BorderFactory.createEmptyBorder() );
        // Scrolls 15 pixels per arrow or wheel unit.
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);


        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);

        panelContent.setBackground(MagicTheme.CONTENT_BACKGROUND);
        // With no layout manager the content panel does not size its child, so viewTable sets the
        // grid's bounds and the panel's preferred size by hand.
        panelContent.setLayout( null );

        panelGrid.setBackground(MagicTheme.CONTENT_BACKGROUND);
        // Every cell stretches to fill its slot, so backgrounds and separator panels cover the
        // whole cell.
        gbc.fill = GridBagConstraints.BOTH;

    }

    public MagicContentPanelGrid addComponent(Component comp) {
        return addComponent(comp, 1);
    }


    public MagicContentPanelGrid addComponent(Component comp, int colspan) {
        // The span is set before adding because the constraints are read at add time, and it is
        // reset to 1 afterwards so the next cell starts from a single column. Example: at col 2
        // with colspan 3 the cell covers columns 2 to 4, and col becomes 5.
        setColspan(colspan);
        setXY(col,row);
        panelGrid.add(comp, gbc);
        setColspan(1);
        col+= colspan;
        return this;
    }


    public MagicContentPanelGrid addComponentOnPanel(Component comp) {
        return addComponentOnPanel(comp, 1);
    }

    public MagicContentPanelGrid addComponentOnPanel(Component comp, int colspan) {
        // Wraps the component in a transparent panel with a 4-pixel margin, so it fills the cell
        // but keeps a gap to its neighbours.
        JPanel panel = new JPanel();
        panel.setBorder( BorderFactory.createEmptyBorder( 4,4,4,4 ) );
        panel.setOpaque(false);
        panel.setLayout( new BorderLayout() );

        panel.add( comp, BorderLayout.CENTER );
        addComponent(panel, colspan);
        return this;
    }


    public MagicContentPanelGrid addComponentTool(Component comp) {
        JPanel panel = new JPanel();
        panel.setOpaque(true);
        panel.setBackground(MagicTheme.GRID_TOOL_BACKGROUND);
        panel.setLayout( new BorderLayout() );
        // A null component still gives an empty tool-colored cell, so later columns stay in place.
        if (comp != null) panel.add( comp, BorderLayout.CENTER );
        addComponent(panel,1);
        return this;
    }

    public MagicContentPanelGrid addCurrency(long value) {
        return this.addCurrency(value, false, false );
    }
    public MagicContentPanelGrid addCurrency(long value, boolean showZero) {
        return this.addCurrency(value, showZero, false);
    }
    public MagicContentPanelGrid addCurrency(long value, boolean showZero, boolean bold) {
        JLabel labelCurrency = new JLabel();
        labelCurrency.setOpaque(false);
        labelCurrency.setFont( (bold)? FontLoader.FONT_BOLD(14) : FontLoader.FONT_REGULAR(14) );
        labelCurrency.setHorizontalAlignment( JLabel.RIGHT );

        // Zero counts as non-negative and gets the green color, even when its text stays empty
        // below.
        if (value < 0) {
            labelCurrency.setForeground(new Color(255, 0, 0));
        } else {
            labelCurrency.setForeground(new Color(0, 102, 0));
        }

        // A zero amount without showZero leaves the label blank but still adds the cell, so the
        // row keeps its columns; for example, addCurrency(0) adds one empty column and moves col
        // on by 1.
        if ( (value != 0) || (showZero) ) {
            labelCurrency.setText( "<html>&nbsp;" + HelperCurrency.formatLongToCurrency(value) + "&nbsp;</html>" );
        }

        addComponent(labelCurrency, 1);

        return this;
    }


    public MagicContentPanelGrid addCurrencyGrey(long value) {
        return addCurrencyGrey(value, false);
    }


    /**
     * Handles zero like addCurrency, but the amount is always grey italic, whatever its sign.
     */
    public MagicContentPanelGrid addCurrencyGrey(long value, boolean showZero) {
        JLabel labelCurrency = new JLabel();
        labelCurrency.setOpaque(false);
        labelCurrency.setFont(FontLoader.FONT_ITALIC(14));
        labelCurrency.setHorizontalAlignment( JLabel.RIGHT );
        labelCurrency.setForeground(  new Color(102, 102, 102) );

        if ( (value != 0) || (showZero) ) {
            labelCurrency.setText( "<html>&nbsp;" + HelperCurrency.formatLongToCurrency(value) + "&nbsp;</html>" );
        }

        addComponent(labelCurrency, 1);

        return this;
    }



    public MagicContentPanelGrid addFileNotFoundIcon() {
        // The escaped character is a glyph of the FontAwesome font set below, so it shows as an
        // icon.
        JLabel labelText = new JLabel(" \uF05E");
        FontAwesome fontAw = new FontAwesome();
        labelText.setFont( fontAw.getFont(26) );
        labelText.setToolTipText("Diese Datei ist nicht mehr an dieser Stelle auf dem Datenträger vorhanden!");
        labelText.setForeground(Color.RED);
        labelText.setBackground(MagicTheme.GRID_TABLE_TEXT_DEACTIVATE_BACKGROUND);
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4));

        labelText.setOpaque(true);
        addComponent(labelText, 1);

        return this;
    }


    public MagicContentPanelGrid addFileNotFoundText(String text) {
        JLabel labelText = new JLabel("<html><s>&nbsp;" + text + "&nbsp;</s></html>");
        labelText.setFont(FontLoader.FONT_ITALIC(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4));
        labelText.setToolTipText("Diese Datei ist nicht mehr an dieser Stelle auf dem Datenträger vorhanden!");
        labelText.setForeground(Color.RED);

        labelText.setOpaque(true);
        addComponent(labelText, 1);

        return this;
    }


    public MagicContentPanelGrid addH1(String text) {
        JLabel h1 = new JLabel();
        h1.setOpaque(false);
        h1.setFont(FontLoader.FONT_REGULAR(20));
        h1.setHorizontalAlignment( JLabel.LEFT );
        h1.setText( text );
        h1.setForeground( new Color( 0x222222  ) );
        // ipady 15 makes the heading row taller; gridx 0 and gridwidth 50 make it start at the
        // first column whatever col holds, and span and padding are reset before nextRow so the
        // cells after it are not affected.
        setPadding(0, 15);
        gbc.gridy=row;
        gbc.gridx=0;
        gbc.gridwidth=50;
        panelGrid.add(h1, gbc);
        gbc.gridwidth=1;
        setPadding(0, 0);
        nextRow();
        return this;
    }

    public MagicContentPanelGrid addH2(String text) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_BOLD(15));
        labelText.setBorder( BorderFactory.createEmptyBorder(15, 0,5,5) );
        labelText.setForeground( new Color(0x202020) );
        labelText.setOpaque(false);
        // Spanning 50 columns keeps the heading alone on its row; nextRow then moves col from 50
        // back to 0.
        addComponent(labelText, 50);
        nextRow();
        return this;
    }



    public MagicContentPanelGrid addLabel(String text) { return addLabel(text, 1); }

    /**
     * The text is put inside HTML with a non-breaking space on each side, so markup in it is
     * rendered, not shown as written; labels get a 5-pixel margin where the text methods use 4.
     */
    public MagicContentPanelGrid addLabel(String text, int colspan) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );
        labelText.setOpaque(false);
        addComponent(labelText, colspan);
        return this;
    }


    public MagicContentPanelGrid addText(String text) { return addText(text, 1); }

    public MagicContentPanelGrid addText(String text, int colspan) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
        labelText.setOpaque(false);

        addComponent(labelText, colspan);

        return this;
    }

    public MagicContentPanelGrid addTextBold(String text) { return addTextBold(text, 1); }
    public MagicContentPanelGrid addTextBold(String text, int colspan) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_BOLD(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
        labelText.setOpaque(false);
        addComponent(labelText, colspan);
        return this;
    }


    public MagicContentPanelGrid addTextDeactivate(String text) {
        return addTextDeactivate(text, 1);
    }

    public MagicContentPanelGrid addTextDeactivate(String text, int colspan) {
        // Struck-through italic text in the theme's deactivated colors; the label is opaque so
        // that its background is painted.
        JLabel labelText = new JLabel("<html><s>&nbsp;" + text + "&nbsp;</s></html>");
        labelText.setFont(FontLoader.FONT_ITALIC(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
        labelText.setBackground(MagicTheme.GRID_TABLE_TEXT_DEACTIVATE_BACKGROUND);
        labelText.setForeground(MagicTheme.GRID_TABLE_TEXT_DEACTIVATE_FOREGROUND);

        labelText.setOpaque(true);
        addComponent(labelText, colspan);

        return this;
    }

    public MagicContentPanelGrid addTextGrey(String text) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
        labelText.setOpaque(false);
        labelText.setForeground( Color.GRAY );
        addComponent(labelText, 1);

        return this;
    }

    public MagicContentPanelGrid addTextGreyBold(String text) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_BOLD(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
        labelText.setOpaque(false);
        labelText.setForeground( Color.GRAY );

        addComponent(labelText, 1);

        return this;
    }



    public MagicContentPanelGrid addTextRight(String text) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
        labelText.setHorizontalAlignment( JLabel.RIGHT );
        labelText.setOpaque(false);
        addComponent(labelText, 1);

        return this;
    }

    public MagicContentPanelGrid addTh(String text) {
        return addTh(text, 1);
    }

    public MagicContentPanelGrid addTh(String text, int colspan) {
        JLabel th = new JLabel();
        th.setOpaque(true);
        th.setBorder( BorderFactory.createEmptyBorder(1,1,1,1) );
        th.setFont(FontLoader.FONT_BOLD(12));
        th.setHorizontalAlignment( JLabel.CENTER );
        th.setText( "<html>" + text + "</html>" );
        th.setBackground(MagicTheme.GRID_TABLE_HEADER_BACKGROUND);
        th.setForeground(MagicTheme.GRID_TABLE_HEADER_FOREGROUND );

        // Places the header cell the way addComponent does but also clears internal padding
        // afterwards; col moves on by colspan, so a header row lines up with data rows built with
        // the same spans.
        setXY(col, row);
        setColspan(colspan);
        panelGrid.add(th, gbc);

        setColspan(1);
        setPadding(0,0);
        col+=colspan;
        return this;
    }


    public MagicContentPanelGrid addThCheckBoxAll(MagicTableCheckBox checkbox) {
        // Puts the given checkbox in a header-colored cell one column wide, so it can stand in a
        // header row beside addTh cells.
        JPanel th = new JPanel( new BorderLayout() );
        th.add( checkbox, BorderLayout.CENTER );
        th.setOpaque(true);
        th.setBackground(MagicTheme.GRID_TABLE_HEADER_BACKGROUND);

        setXY(col, row);
        setColspan(1);
        setPadding(0,0);

        panelGrid.add(th, gbc);

        setColspan(1);
        setPadding(0,0);
        col++;
        return this;
    }


    public MagicContentPanelGrid addVr() {
        setColspan(1);
        setXY(col, row);
        JPanel trenner = new JPanel();
        // Because fill is BOTH, this 1x1 panel stretches to the row's height and shows as a thin
        // vertical divider in a column of its own.
        trenner.setPreferredSize(new Dimension(1, 1));
        trenner.setBackground(MagicTheme.GRID_TOOL_BACKGROUND);
        trenner.setOpaque(true);
        panelGrid.add(trenner,gbc);
        col++;
        return this;
    }



    public MagicContentPanelGrid nextRow() {
        // Only moves the cursor and adds nothing, so two calls in a row leave a grid row with no
        // components, which GridBagLayout gives zero height.
        col = 0;
        row++;
        return this;
    }

    public MagicContentPanelGrid nextRowHr() {
        // The span is read from col before nextRow resets it, so the line is as wide as the row
        // just finished: after three single cells col is 3 and the line covers columns 0 to 2.
        // Called at the start of a row, col is 0, which equals GridBagConstraints.REMAINDER, so
        // the line runs to the end of the row.
        setColspan(col);
        this.nextRow();

        setXY(0,row);
        JPanel trenner = new JPanel();
        // The 1-pixel height sets the line's thickness, and fill BOTH stretches its width across
        // the spanned columns.
        trenner.setPreferredSize(new Dimension(100, 1));
        trenner.setBackground(new Color(0xCCCCCC));
        trenner.setOpaque(true);
        panelGrid.add(trenner,gbc);
        setColspan(1);
        // The line takes a row of its own, so the cursor moves on again for the next content.
        nextRow();

        return this;
    }


    public MagicContentPanelGrid scrollToPos1() {
        scrollbarY = scrollPane.getVerticalScrollBar();
        scrollbarX = scrollPane.getHorizontalScrollBar();
            // Deferred with invokeLater so the reset runs after events already queued, such as
            // layout of content just added; the scrollbars are stored in fields where the runnable
            // can reach them.
            SwingUtilities.invokeLater(new Runnable() {
                @Override public void run() {
                    scrollbarX.setValue(0);
                    scrollbarY.setValue(0);
                }
            });

        return this;
    }

    public MagicContentPanelGrid viewTable() {
        // The grid's preferred size is read only here, so cells added after this call are not
        // counted until viewTable runs again.
        Dimension dim = new Dimension(panelGrid.getPreferredSize());
        int height = dim.height;
        int width = dim.width;
        int padding = 10;
        // The grid sits at a 10-pixel margin, and the content's preferred size adds that margin on
        // both sides so the scroll pane reaches every edge: a 400x200 grid gives a 420x220 content
        // area.
        panelGrid.setBounds(padding,padding,width,height);
        panelContent.setPreferredSize(new Dimension(width + 2 * padding,height + 2 * padding));
        // If the grid is already a child, Container.add removes it and adds it again, so repeating
        // viewTable after more rows only updates the sizes.
        panelContent.add(panelGrid);
        return this;
    }


    // ----------------------------------------------------------------
    // x, y und padding werden nicht ausgewertet
    // ----------------------------------------------------------------
    public void addCompPadding(Component comp, int x, int y, int padding) {
        addCompPadding( comp, x, y, padding,1);
    }

    public void addCompPadding(Component comp, int x, int y, int padding, int colspan) {
        // Puts the component in a white panel with a 3-pixel margin, left-aligned at its preferred
        // size, then adds that panel at the cursor.
        JPanel panel = new JPanel();
        panel.setBorder( new EmptyBorder(3,3,3,3) );
        panel.setLayout( new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.setBackground(Color.WHITE);
        panel.add(comp, BorderLayout.CENTER);
        addComponent(panel, colspan);
    }


    /**
     * x and y are not read; the cell goes at the current cursor, wrapped in a white panel with a
     * 4-pixel margin.
     */
    public void addOnGrid(Component comp, int x, int y) {
        JPanel panel = new JPanel();
        panel.setBorder(  BorderFactory.createEmptyBorder(4,4,4,4) );
        panel.setBackground(new Color(0xFFFFFF));
        panel.setLayout(new BorderLayout());
        panel.add(comp, BorderLayout.CENTER);
        addComponent(panel, 1);
    }


    public void addLabelGrey(String text, int x, int y) {
        addLabelGrey(text, x,y, false);
    }

    /**
     * x and y are not read here either; this adds a grey label at the cursor like addLabel does,
     * bold if requested.
     */
    public void addLabelGrey(String text, int x, int y, boolean bold) {
        JLabel labelText = new JLabel("<html>&nbsp;" + text + "&nbsp;</html>");
        labelText.setFont(( (bold)? FontLoader.FONT_BOLD(14) : FontLoader.FONT_REGULAR(14) ));
        labelText.setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );
        labelText.setForeground( new Color(0x666666) );
        labelText.setOpaque(false);

        addComponent(labelText, 1);
    }

    public void addBlank(int x, int y) {
        // Fills one column with an empty, light grey opaque cell; x and y are ignored.
        JLabel labelBlank = new JLabel();
        labelBlank.setBackground( new Color( 0xF5F5F5 ) );
        labelBlank.setOpaque(true);
        addComponent(labelBlank, 1);
    }

    private void setColspan(int colspan) { gbc.gridwidth = colspan; }
    private void setFillBoth() { gbc.fill = GridBagConstraints.BOTH; }
    private void setFillHorizontal() {
        gbc.fill = GridBagConstraints.HORIZONTAL;
    }
    private void setFillVertical() {
        gbc.fill = GridBagConstraints.VERTICAL;
    }
    /**
     * ipadx and ipady add to the minimum size of the next cell's component, so callers set them
     * back to 0 to keep them from carrying over to later cells.
     */
    private void setPadding(int x, int y) {
        gbc.ipadx = x;
        gbc.ipady = y;
    }
    private int getScrollbarValueY() {
        scrollbarY = scrollPane.getVerticalScrollBar();
        return scrollbarY.getValue();
    }
    private void setScrollbarYTo(int pos) {
        scrollbarY = scrollPane.getVerticalScrollBar();
        scrollbarY.setValue(pos);
    }
    private void setWidthXY(int x, int y) {
        gbc.weightx = x;   // breite
        gbc.weighty = y;   // hoehe
    }
    private void setXY(int x, int y) {
        gbc.gridx = x;
        gbc.gridy = y;
    }

} // class
