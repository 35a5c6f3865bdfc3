/*
 * Checkbox with the regular 14-point project font and a hand cursor, built with or without a label
 * text; both constructors set the same style.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JCheckBox;

public class MagicInputCheckBox extends JCheckBox {

    public MagicInputCheckBox() {
        this.setFont( FontLoader.FONT_REGULAR(14) );
        this.setBackground( new Color( 0xF5F5F5 ) );
        this.setCursor( new Cursor(Cursor.HAND_CURSOR));
        // Not opaque, so it blends into the panel that holds it.
        this.setOpaque(false);
    }

    public MagicInputCheckBox(String text) {
        super( text );
        this.setFont( FontLoader.FONT_REGULAR(14) );
        this.setBackground( new Color( 0xF5F5F5 ) );
        this.setCursor( new Cursor(Cursor.HAND_CURSOR));
        this.setOpaque(false);
    }


}
