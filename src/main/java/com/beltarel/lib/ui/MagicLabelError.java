/*
 * Label for error messages, in red italic at size 12 with 5 pixels of padding above and below.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class MagicLabelError extends JLabel  {
    public MagicLabelError()
    {
        setBorder(new EmptyBorder(5,0,5,0));
        setForeground(Color.RED);
        setFont(FontLoader.FONT_ITALIC(12));
    }
}
