/*
 * Toolbar button preset with the German cancel label "Abbrechen".
 */
package com.beltarel.lib.ui;

/**
 * Magic Toolbar Button
 */
public class MagicToolbarButtonCancel extends MagicToolbarButton {
	public MagicToolbarButtonCancel() {
		super("Abbrechen");
	}
}
