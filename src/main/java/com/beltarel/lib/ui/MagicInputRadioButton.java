/*
 * Radio button with a transparent background, FontLoader's regular font at size 14 and a hand
 * cursor.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Cursor;

import javax.swing.JRadioButton;

public class MagicInputRadioButton extends JRadioButton {
    public MagicInputRadioButton(String text)
    {
        super(text);
        setOpaque(false);
        setFont(FontLoader.FONT_REGULAR(14));
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
}
