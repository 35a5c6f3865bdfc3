/*
 * Tabbed pane painted opaque in the theme's content background colour.
 */
package com.beltarel.lib.ui;

import javax.swing.JTabbedPane;

/**
 * Magic Tabbed Pane
 */
public class MagicTabbedPane extends JTabbedPane {
	
	public MagicTabbedPane() {
		this.setBackground(MagicTheme.CONTENT_BACKGROUND);
		this.setOpaque(true);
	}
	
}
