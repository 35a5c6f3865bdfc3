/*
 * Toolbar button in the regular 14-point font with a hand cursor that forwards actions to the
 * callback set by regEvent.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Cursor;

import javax.swing.JButton;

/*** 
 * Magic Toolbarbutton
 */
public class MagicToolbarButton extends JButton {
	
	public InterfaceEvent callBackObjekt = null;
	public void regEvent(InterfaceEvent callBackObj) {
		callBackObjekt = callBackObj;
	};
	
	public MagicToolbarButton(String text){
		this.setOpaque(false);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.setFont(FontLoader.FONT_REGULAR(14));
		this.setText(text);

		this.addActionListener((e) -> {
			// The callback is skipped while disabled; otherwise regEvent must have been called,
			// since there is no null check.
			if( this.isEnabled() ) {
				callBackObjekt.click();
			}
		});
	}
	
}
