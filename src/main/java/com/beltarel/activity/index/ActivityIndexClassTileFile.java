/*
 * Draws a clickable 200 by 200 tile from an icon glyph and a title, placed with absolute bounds on
 * a null layout. The icon label sits at 60,20 and is 80 square. The title label spans 10,130 at
 * 180 by 60. Hovering switches both labels to the hover link colour, and a click is passed to the
 * callback set by regEvent.
 */
package com.beltarel.activity.index;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;
import com.beltarel.lib.ui.MagicTheme;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ActivityIndexClassTileFile  extends JPanel{
	
	InterfaceEvent callBackObjekt = null;
	/**
	 * Package-private, like the constructor, so only classes in this package can create tiles or
	 * wire their clicks; a later call replaces the earlier callback.
	 */
	void regEvent(InterfaceEvent callBackObj) {
		this.callBackObjekt = callBackObj;
	}

	ActivityIndexClassTileFile(String faIcon, String title) {
		
		// A null layout means the setBounds values below alone decide where the labels appear.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(200,200));
		this.setBackground(new Color(221,221,221));
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		JLabel icon = new JLabel(faIcon);
		icon.setVerticalAlignment(SwingConstants.CENTER);
		icon.setHorizontalAlignment(SwingConstants.CENTER);
		icon.setForeground(MagicTheme.CL_LINK);

		FontAwesome fa = new FontAwesome ();
		icon.setFont(fa.getFont(60));
		icon.setBounds(60, 20, 80, 80);
		add(icon);
		
		JLabel text = new JLabel(title);
		text.setVerticalAlignment(SwingConstants.CENTER);
		text.setHorizontalAlignment(SwingConstants.CENTER);		
		text.setForeground(MagicTheme.CL_LINK);
		text.setFont(FontLoader.FONT_BOLD(13));
		text.setBounds(10, 130, 180,60);
		add(text);		
	
		
		this.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Reached for every click on the panel itself; callBackObjekt is whatever regEvent
				// stored last.
				callBackObjekt.click();
			}
			@Override
			public void mousePressed(MouseEvent arg0) {	}			
			
			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
			@Override
			public void mouseEntered(MouseEvent arg0) {
				// Enter and exit change foreground colours only, leaving the grey background
				// unchanged.
				icon.setForeground(MagicTheme.CL_LINK_HOVER);
				text.setForeground(MagicTheme.CL_LINK_HOVER);
			}
			@Override
			public void mouseExited(MouseEvent arg0) {
				icon.setForeground(MagicTheme.CL_LINK);
				text.setForeground(MagicTheme.CL_LINK);
			}
		});	
		
	}
	
}
