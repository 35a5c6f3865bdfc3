package com.beltarel.lib.ui;

/**
 * Magic Toolbar Button Print
 */
public class MagicToolbarButtonPrint extends MagicToolbarButtonIcon {
	public MagicToolbarButtonPrint() {
		// Tooltip only, no text label. The click goes to the callback registered via regEvent.
		super("\uf02f","Drucken");
	}
}
