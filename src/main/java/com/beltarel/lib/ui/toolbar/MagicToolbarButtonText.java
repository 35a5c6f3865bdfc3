package com.beltarel.lib.ui.toolbar;

import com.beltarel.lib.ui.MagicToolbarButton;

/**
 * Toolbar Button mit Text (gleiche Groesse wie MagicToolbarButton)
 * Wird benoetigt um neben den Icon Buttons im Header noch eine Beschriftung oder Status anzuzeigen
 */
public class MagicToolbarButtonText extends MagicToolbarButton {
	/**
	 * Im Konstruktor wird einfach der Text der angezeigt werden soll uebergeben
	 * @param beschreibung - Der Text
	 */
	public MagicToolbarButtonText(String beschreibung) {
		// This subclass adds nothing of its own. The text goes straight to MagicToolbarButton,
		// which decides appearance and size.
		super(beschreibung);
	}
}
