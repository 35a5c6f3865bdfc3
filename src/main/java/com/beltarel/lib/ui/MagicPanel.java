/*
 * Opaque panel with BorderLayout preset.
 */
package com.beltarel.lib.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MagicPanel extends JPanel {
    public MagicPanel()
    {
        setLayout(new BorderLayout());
        setOpaque(true);
    }
}
