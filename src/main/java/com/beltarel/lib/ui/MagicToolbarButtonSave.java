/*
 * Toolbar button labelled "Speichern" (save), switched to bold 14 after the parent constructor.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

/**
 * Magic Toolbar Button Speichern
 */
public class MagicToolbarButtonSave extends MagicToolbarButton {
	public MagicToolbarButtonSave() {
		super("Speichern");
		this.setFont(FontLoader.FONT_BOLD(14));
	}
}
