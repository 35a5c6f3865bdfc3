/*
 * Draws one clickable row of a popup dialog: an optional icon-font glyph in a fixed square on the
 * left and a text label filling the rest. The row's background changes while the pointer is over
 * it. A click first hides the owning dialog and then invokes the callback registered through
 * regEvent.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiPopupDialogItem extends javax.swing.JPanel {
    UiPopupDialog popup;
    
    /**
     * Set only by regEvent and it must be set before the first click, because mouseClicked calls
     * it unconditionally and a null value throws there.
     */
    InterfaceEvent callBackObjekt = null;
    
	public void regEvent(InterfaceEvent callBackObj) { callBackObjekt = callBackObj; }
    
    public UiPopupDialogItem(UiPopupDialog popup, String text){
        this.popup = popup;
        create(text, null);
    }
    
    public UiPopupDialogItem(UiPopupDialog popup, String text, String iconAw){
        this.popup = popup;
        create(text, iconAw);
    } 
    
    private void create(String text, String iconAw){
        setOpaque(true);
        setLayout(new BorderLayout());
        setForeground(Color.BLACK);
        setBackground(UiColor.CL_MENU_BACK);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        JLabel icon = new JLabel(){
            @Override
            protected void paintComponent(Graphics g ) {
                Graphics2D g2d = (Graphics2D) g;
                // Text antialiasing is switched on before the default painting so the glyph is
                // drawn smoothly.
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                super.paintComponent(g2d);
            }
        };
        FontAwesome fontAw = new FontAwesome();
        
        icon.setFont(fontAw.getFont(24));
        icon.setHorizontalAlignment(SwingConstants.CENTER);
        icon.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
        // With a null glyph the label stays empty but still takes its 34 by 34 slot, so text lines
        // up across rows with and without icons.
        if(iconAw!=null)icon.setText(iconAw);
        icon.setPreferredSize(new Dimension(34,34));
        add(icon, BorderLayout.WEST);
        
        // A space on each side keeps the text off the icon and off the right edge.
        JLabel label = new JLabel(" "+text+" ");
        label.setFont(FontLoader.FONT_REGULAR(14));
        label.setHorizontalAlignment(SwingConstants.LEFT);
        add(label, BorderLayout.CENTER);
        
        addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Hides the dialog before running the callback, so the callback always runs with
                // the popup already hidden.
                popup.setVisible(false);
                callBackObjekt.click();
            }

            @Override
            public void mousePressed(MouseEvent e) {}
            
            @Override
            public void mouseReleased(MouseEvent e) {}

            @Override
            public void mouseEntered(MouseEvent e) {
                setBackground(UiColor.CL_MENU_BACK_HOVER);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setBackground(UiColor.CL_MENU_BACK);
            }
            
        });
    }
}
