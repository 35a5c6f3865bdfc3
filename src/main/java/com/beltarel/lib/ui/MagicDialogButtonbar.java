/*
 * Right-aligned panel with 6-pixel gaps and the theme's button bar background, for holding a
 * dialog's buttons.
 */
package com.beltarel.lib.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class MagicDialogButtonbar extends JPanel {

    public MagicDialogButtonbar() {
        setLayout( new FlowLayout( FlowLayout.RIGHT, 6, 6 ) );
        setOpaque( true );
        setBackground( MagicTheme.DIALOG_BUTTONBAR_BACKGROUND );
    }

}
