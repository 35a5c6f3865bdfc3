/*
 * Toolbar button preset with the German delete label "Löschen".
 */
package com.beltarel.lib.ui;

/**
 * Magic Toolbar Button
 */
public class MagicToolbarButtonDelete extends MagicToolbarButton {
	public MagicToolbarButtonDelete() {
		super("Löschen");
	}
}
