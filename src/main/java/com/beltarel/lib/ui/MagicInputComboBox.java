/*
 * Combo box with the regular font at the default size and a preferred size of 360 by 32 pixels;
 * setWidth changes only the width and keeps the current preferred height.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class MagicInputComboBox extends JComboBox {

    public MagicInputComboBox() {
        this.setOpaque(false);
        this.setFont( FontLoader.FONT_REGULAR(FontLoader.getDefaultFontSize()) );
        this.setPreferredSize(new Dimension(360, 32) );
    }




    public void setWidth(int width) {
        this.setPreferredSize(new Dimension(width, (int)this.getPreferredSize().getHeight()) );
    }

}
