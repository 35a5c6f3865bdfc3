/*
 * Icon button with a fixed glyph and a tooltip for .pdf export.
 */
package com.beltarel.lib.ui;

/**
 * Magic Toolbar Button Pdf
 */
public class MagicToolbarButtonPdf extends MagicToolbarButtonIcon {
	public MagicToolbarButtonPdf() {
		super("\uf1c1","Als PDF-Datei (.pdf) exportieren");
	}
}
