/*
 * Icon button with a fixed glyph and a tooltip for .xls export.
 */
package com.beltarel.lib.ui;

/**
 * Magic Toolbar Button Excel
 */
public class MagicToolbarButtonExcel extends MagicToolbarButtonIcon {
	public MagicToolbarButtonExcel() {
		super("\uf1c3","Als Excel-Datei (.xls) exportieren");
	}
}
