/*
 * Label with 5 pixels of padding above and below, the theme's main text colour and FontLoader's
 * default font.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class MagicLabel extends JLabel {
    
    public MagicLabel()
    {
        setBorder(new EmptyBorder(5,0,5,0));
        setForeground(MagicTheme.MAIN_TEXT_FOREGROUND);
        setFont(FontLoader.FONT_DEFAULT());
    }
}
