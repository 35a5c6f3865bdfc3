/*
 * Wraps an inner GridBagLayout panel and offers helpers that place labels, headings, separators
 * and padded components at grid coordinates. Every helper writes into one shared
 * GridBagConstraints object and then adds to the inner panel; GridBagLayout copies the constraints
 * on add, so later changes do not affect components already placed. Helpers reset the column span
 * to 1 after placing, but fill and weights set through the setters carry over to all later
 * additions until changed again.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

// JPanel Child Elemente mit GridBagLayout anordnen
public class UiGridPanel extends JPanel {
    
    private final JPanel panelGrid = new JPanel(new GridBagLayout());
    /**
     * Shared, mutable constraints: anything a helper does not reset, such as fill or weights,
     * applies to the next component added.
     */
    private final GridBagConstraints gbc = new GridBagConstraints();

    
    public UiGridPanel() {
        super();
        initUI();
    }
    
    
      //*******************************************************************************
     // initialisiere UI
    //*******************************************************************************
    private void initUI() {
        
        setBackground( new Color(245, 245, 245) );
        setOpaque(true);
        
        setLayout(new BorderLayout());
        add(panelGrid, BorderLayout.CENTER);
        
        panelGrid.setBackground( new Color(245, 245, 245) );
        panelGrid.setOpaque(true);
         
         
        // Default fill stretches every component over its whole cell, which lets the tiny
        // separator panels of addHr and addVr show as lines.
        gbc.fill = GridBagConstraints.BOTH; 
    }
    
    
    public void addComponent(Component comp, int x, int y) {
        addComponent(comp, x, y, 1);
    }
    
    /**
     * Sets the span, places the component, then resets the span to 1 so the next single-cell add
     * is not widened; padding, fill and weights are used as they currently stand.
     */
    public void addComponent(Component comp, int x, int y, int colspan) {     
        setColspan(colspan);                  // Verbinde x Breite
        setXY(x, y);
        panelGrid.add(comp, gbc);
        setColspan(1);                    // Verbindung aufheben
    }
    
    /**
     * The BorderLayout wrapper stretches comp across the cell and shows the panel background color
     * behind it.
     */
    public void addOnPanel(Component comp, int x, int y) {
        JPanel panel = new JPanel();
        panel.setBackground(UiColor.CL_PANEL_BACKGROUND);
        panel.setLayout(new BorderLayout());
        panel.add(comp, BorderLayout.CENTER);
        addComponent(panel, x, y, 1);
    }
    
    public void addCompPadding(Component comp, int x, int y, int padding) {
        addCompPadding(comp, x, y, padding, 1);
    }
    
    /**
     * FlowLayout LEFT with zero gaps keeps comp at its preferred size, pinned top-left inside an
     * empty border; e.g. padding 5 makes the wrapper 10 pixels wider and taller than comp.
     */
    public void addCompPadding(Component comp, int x, int y, int padding, int colspan) {
        
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(padding, padding, padding, padding));
        panel.setLayout(new FlowLayout( FlowLayout.LEFT, 0, 0 ));
        panel.setBackground( new Color(245, 245, 245) );
        panel.setOpaque(true);
        panel.add(comp, BorderLayout.CENTER);
        
        addComponent(panel, x, y, colspan);
    }
    
    
    /**
     * Places the heading at column 0 spanning width columns with 15 extra pixels of internal
     * height; afterwards ipadx and ipady are 0, whatever setPadding had set before.
     */
    public void addH1(String text, int y, int width) {
        JLabel h1 = new JLabel();
        h1.setOpaque(true);
        h1.setFont(FontLoader.FONT_REGULAR(19));
        h1.setHorizontalAlignment(JLabel.LEFT);
        h1.setText(text);
        h1.setBackground( new Color(255, 255, 255) );
        h1.setForeground( new Color(0, 0, 0) );
        
        // Verbinde beide Spalten
        setPadding(0, 15);
        gbc.gridy = y;
        gbc.gridx = 0;
        gbc.gridwidth = width;              // Verbinde x Breite
        panelGrid.add(h1, gbc);
        gbc.gridwidth = 1;                  // Verbindung aufheben
        
        setPadding(0, 0);
    }
    
    
    public void addHr(int y, int colspan) {
        setColspan(colspan);                       // Verbinde x Breite
        setXY(0, y);
        
        // HR Trenner
        JPanel trenner = new JPanel();
        // Preferred height 1 gives a thin line; the current fill decides how far it stretches
        // across the spanned columns.
        trenner.setPreferredSize(new Dimension( 100, 1 ));
        trenner.setBackground( new Color(120, 120, 120) );
        trenner.setOpaque(true);
        panelGrid.add(trenner, gbc);
        
        setColspan(1);       
    }


    public void addBlankLine(int y, int colspan) {
        setColspan(colspan);                       // Verbinde x Breite
        setXY(0, y);
        
        // Leerzeile
        JPanel trenner = new JPanel();
        // A 10-pixel-high white spacer row.
        trenner.setPreferredSize(new Dimension( 1, 10 ));
        trenner.setBackground( Color.WHITE );
        trenner.setOpaque(true);
        panelGrid.add(trenner, gbc);
        
        setColspan(1);       
    }
    
    
    public void addLabel(String text, int x, int y) {
        JLabel labelText = new JLabel("<html>&nbsp;"+text+"&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setBackground(  new Color(245, 245, 245)  );
        labelText.setForeground(  new Color(68, 68, 68)  );
        labelText.setOpaque(true);
        addComponent(labelText, x, y, 1);
    }
    
    
    public void addText(String text, int x, int y) {
        JLabel labelText = new JLabel("<html>&nbsp;"+text+"&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(13));
        labelText.setBackground(UiColor.CL_PANEL_BACKGROUND);
        labelText.setOpaque(true);
        addComponent(labelText, x, y, 1);
    }
    
    
    public void addTextLabel(String text, int x, int y) {
        JLabel labelText = new JLabel("<html>&nbsp;"+text+"&nbsp;</html>");
        labelText.setFont(FontLoader.FONT_BOLD(12));
        labelText.setBackground(  new Color(245, 245, 245)  );
        labelText.setForeground(  new Color(0, 102, 102)  );
        labelText.setOpaque(true);
        addComponent(labelText, x, y, 1);
    }
    
    public void addTextLabelRight(String text, int x, int y) {
        JLabel labelText = new JLabel("<html>&nbsp;"+text+"&nbsp;</html>");
        labelText.setHorizontalAlignment(SwingConstants.RIGHT);
        labelText.setFont(FontLoader.FONT_DEFAULT());
        addComponent(labelText, x, y, 1);
    }
     
    /**
     * Centered bold cell on grey; like addTh, it pads its height by 5 for this cell only and then
     * leaves ipadx and ipady at 0 rather than restoring earlier values.
     */
    public void addTr(String text, int x, int y, int colspan) {
        JLabel tr = new JLabel();
        tr.setOpaque(true);
        tr.setFont(FontLoader.FONT_BOLD(11));
        tr.setHorizontalAlignment(SwingConstants.CENTER);
        tr.setText(text);
        tr.setBackground( new Color(120, 120, 120) );
        tr.setForeground( new Color(245, 245, 245) );
        
        // Verbinde Spalten
        setXY(x, y);
        setColspan(colspan);                       // Verbinde x Breite
        setPadding(0, 5);
        panelGrid.add(tr, gbc);
        setColspan(1);         // Verbindung aufheben
        
        setPadding(0, 0);
    }
    
    
    // fügt Überschrift einer Tabelle hinzu
    public void addTh(String text, int x, int y, int colspan) {
        JLabel th = new JLabel();
        th.setOpaque(true);
        th.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        th.setFont(FontLoader.FONT_REGULAR(13));
        th.setHorizontalAlignment( SwingConstants.CENTER );
        // Wrapping in html lets the header text carry markup such as line breaks.
        th.setText("<html>"+text+"</html>");
        th.setBackground(UiColor.CL_TABLE_TH_BACK);
        th.setForeground(UiColor.CL_TABLE_TH_TEXT);
        
        // Verbinde Spalten
        setXY(x, y);
        setColspan(colspan);                       // Verbinde x Breite
        setPadding(0, 5);
        panelGrid.add(th, gbc);
        setColspan(1);         // Verbindung aufheben
        
        setPadding(0, 0);
    }
    
    
    public void addVr(int x, int y) {
        // Forces span 1 so a vertical separator never inherits a wider span left by a direct
        // setColspan call.
        setColspan(1);                      // Verbindung entfernen
        setXY(x, y);
        
        JPanel trenner = new JPanel();
        trenner.setPreferredSize(new Dimension( 1, 1 ));
        trenner.setBackground( new Color(120, 120, 120) );
        trenner.setOpaque(true);
        
        panelGrid.add(trenner, gbc);
    }
    
    
    //*******************************************************************************
     // lösche Tabelle vor update
    //*******************************************************************************
    public void resetTable() {
        // Removes every component but leaves gbc untouched, so fill, weights and padding from
        // earlier setters still apply to the rebuilt table.
        panelGrid.removeAll();
    }
    
    
    // setzte colspan aka column span
    // verbinde x Komponenten
    public void setColspan(int colspan) {
        gbc.gridwidth = colspan;
    }
    
    // erlaube auszudehnen
    public void setFillBoth() {
        gbc.fill = GridBagConstraints.BOTH; 
    }
    
    // erlaube horizontale ausdehnung
    public void setFillHorizontal() {
        gbc.fill = GridBagConstraints.HORIZONTAL; 
    }
    
    // erlaube vertikale ausdehnung
    public void setFillVertical() {
        gbc.fill = GridBagConstraints.VERTICAL; 
    }
    
    // erlaube padding
    public void setPadding(int x, int y) {
        gbc.ipadx = x; 
        gbc.ipady = y; 
    }
    
    
    // setze ausdehung der Komponenten
    public void setWidthXY(int x, int y) {
        // The integers become the double weights that share spare space; e.g. setWidthXY(1, 0)
        // lets later cells grow horizontally but not vertically.
        gbc.weightx = x; 
        gbc.weighty = y; 
    }
    
    
    // selektiere panel für aktion
    public void setXY(int x, int y) {
        gbc.gridx = x;
        gbc.gridy = y;
    }
}
