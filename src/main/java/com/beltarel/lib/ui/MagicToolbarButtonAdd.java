/*
 * Toolbar button whose font is switched to bold 14 after the parent constructor set the regular
 * one.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

/***
 * Magic Toolbar Button - Hinzufügen
 */
public class MagicToolbarButtonAdd extends MagicToolbarButton {

	public MagicToolbarButtonAdd(String text) {
		super(text);
		this.setFont(FontLoader.FONT_BOLD(14));
	}
}
