/*
 * Toolbar button that shows a FontAwesome glyph at size 16 with a tooltip. It forwards enabled
 * actions to the callback set by regEvent.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Cursor;

import javax.swing.JButton;

/*** 
 * Magic Toolbarbutton
 */
public class MagicToolbarButtonIcon extends JButton {
	
	public InterfaceEvent callBackObjekt = null;
	public void regEvent(InterfaceEvent callBackObj) {
		callBackObjekt = callBackObj;
	};
	
	public MagicToolbarButtonIcon( String fontAwesomeIcon, String tooltipText ){
		this.setOpaque(false);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.setToolTipText(tooltipText);
		
		FontAwesome fontAw = new FontAwesome();
		this.setFont(fontAw.getFont(16));
		this.setText(fontAwesomeIcon);
		
		// Disabled buttons skip the callback; otherwise it must have been registered, since
		// click() is called without a null check.
		this.addActionListener((e) -> {
			if( this.isEnabled() ) {
				callBackObjekt.click();
			}
		});
	}
	
}
