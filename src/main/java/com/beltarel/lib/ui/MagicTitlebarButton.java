/*
 * Label acting as a titlebar button, with theme colours, a hand cursor and three spaces of padding
 * around its text. A mouse listener swaps to the hover background on enter and restores the normal
 * background on exit. On click it calls the registered callback.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/*** 
 * Magic Titlebarbutton
 */
public class MagicTitlebarButton extends JLabel {

	
	public InterfaceEvent callBackObjekt = null;
	public void regEvent(InterfaceEvent callBackObj) {
		callBackObjekt = callBackObj;
	};
	
	/** 
	 * Magic Titlebarbutton 
	 */
	public MagicTitlebarButton(String text) {
		this.setFont(FontLoader.FONT_REGULAR(14));
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setText("   "+text+"   ");
		
		
		this.setOpaque(true);
		this.setForeground(MagicTheme.TITLEBAR_TEXT);
		this.setBackground(MagicTheme.TITLEBAR_BACKGROUND);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// A parent with null layout keeps these bounds, height 44 and width 10, until something
		// resizes the label.
		this.setBounds(0,0,10,44);
		this.setLayout(null);
		
		this.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {
				setBackground(MagicTheme.TITLEBAR_BACKGROUND);
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				setBackground(MagicTheme.TITLEBAR_BUTTON_HOVER_BACKGROUND);
			}
			@Override
			public void mouseClicked(MouseEvent e) {
				// Needs regEvent first, since click() is called without a null check.
				callBackObjekt.click();
			}
		});
	}

}
