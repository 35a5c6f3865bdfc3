/*
 * Draws a 200 by 200 tile for a database file that exists, using a fixed icon and the given title
 * on a link-coloured background. Labels are laid out with absolute bounds, as in the other tiles.
 * Hover changes the panel background instead of the label colours, and a click is forwarded to the
 * callback from regEvent.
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

public class ActivityIndexClassTileFileExist extends JPanel{

	InterfaceEvent callBackObjekt = null;
	
	
	
	/**
	 * Stores the single click handler; calling it again replaces the previous one.
	 */
	void regEvent(InterfaceEvent callBackObj) {
		this.callBackObjekt = callBackObj;
	}
	
	
	ActivityIndexClassTileFileExist(String title) {
		
		this.setLayout(null);
		this.setPreferredSize(new Dimension(200,200));
		this.setBackground(MagicTheme.CL_LINK);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		JLabel icon = new JLabel("\uf1c0");
		icon.setVerticalAlignment(SwingConstants.CENTER);
		icon.setHorizontalAlignment(SwingConstants.CENTER);
		icon.setForeground(new Color(204,204,204));

		FontAwesome fa = new FontAwesome ();
		icon.setFont(fa.getFont(60));
		icon.setBounds(60, 20, 80, 80);
		add(icon);
		
		// The HTML wrapper lets a long title wrap across lines inside its 180-pixel-wide label.
		JLabel text = new JLabel("<html>" + title + "</html>");
		text.setVerticalAlignment(SwingConstants.CENTER);
		text.setHorizontalAlignment(SwingConstants.CENTER);		
		text.setForeground(new Color(204,204,204));
		text.setFont(FontLoader.FONT_BOLD(13));
		text.setBounds(10, 130, 180,60);
		add(text);		
	
		this.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Each click on the tile goes to the stored callback.
				callBackObjekt.click();
			}
			@Override
			public void mousePressed(MouseEvent arg0) {	}			
			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
			@Override
			public void mouseEntered(MouseEvent arg0) {
				// The qualified this is needed because a plain this inside the anonymous listener
				// would be the listener, not the tile.
				ActivityIndexClassTileFileExist.this.setBackground(MagicTheme.CL_LINK_HOVER);
			}
			@Override
			public void mouseExited(MouseEvent arg0) {
				ActivityIndexClassTileFileExist.this.setBackground(MagicTheme.CL_LINK);			}
		});	
		
	}
}
