/*
 * Table-cell button showing a FontAwesome glyph in the icon font at size 16, padded by one space
 * on each side, with a hand cursor. Clicks go to the callback set by regEvent.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Magic Table Button
 */
public class MagicTableButton extends JButton {

	private InterfaceEvent callBackObjekt = null;
	public void regEvent(InterfaceEvent callBackObj) {
		callBackObjekt = callBackObj;
	};

	
	public MagicTableButton( final String fontAwesomeIcon) {
		this.setOpaque(false);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.setHorizontalAlignment(SwingConstants.CENTER);
		
		FontAwesome fontAw = new FontAwesome();
		this.setFont(fontAw.getFont(16));
		this.setText(" " + fontAwesomeIcon + " ");
		
		

		// No null check here: regEvent must run before the first click.
		this.addActionListener((e) -> {
			callBackObjekt.click();
		});
		
	}
	
}
