/*
 * Combo box using the regular font at default size, with a setter that fixes its width while
 * keeping the preferred height.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class UiInputComboBox extends JComboBox
{
    public UiInputComboBox() {
        setFont( FontLoader.FONT_REGULAR(FontLoader.getDefaultFontSize()) );
    }
    
    // Setzte Breite
    public void setWidth(int width) {
        setPreferredSize( new Dimension( width, (int) getPreferredSize().getHeight() ) );
    }
            
}
