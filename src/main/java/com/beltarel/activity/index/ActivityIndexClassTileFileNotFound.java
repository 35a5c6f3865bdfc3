/*
 * Draws a static 200 by 200 tile marking a remembered file that no longer exists. It stacks a red
 * icon, a fixed "Datei nicht vorhanden" note and the file title on a dark grey panel. It has no
 * listener and uses the default cursor, so it shows information but does not respond to clicks.
 */
package com.beltarel.activity.index;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ActivityIndexClassTileFileNotFound extends JPanel{

	
	ActivityIndexClassTileFileNotFound(String title) {
		
		this.setLayout(null);
		this.setPreferredSize(new Dimension(200,200));
		this.setBackground(new Color(102,102,102));
		// The default cursor, unlike the hand cursor on the clickable tiles, signals that the tile
		// does nothing when clicked.
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		
		JLabel description = new JLabel("<html>Datei nicht vorhanden</html>");
		description.setVerticalAlignment(SwingConstants.CENTER);
		description.setHorizontalAlignment(SwingConstants.CENTER);		
		description.setForeground(new Color(254,104,104));
		// Sits at y 70, between where the icon starts and where the title begins at 130.
		description.setFont(FontLoader.FONT_ITALIC(14));
		description.setBounds(10, 70, 180,60);
		add(description);		
		
		
		JLabel icon = new JLabel("\uf05e");
		icon.setVerticalAlignment(SwingConstants.CENTER);
		icon.setHorizontalAlignment(SwingConstants.CENTER);
		icon.setForeground(new Color(254,104,104));
		FontAwesome fa = new FontAwesome ();
		icon.setFont(fa.getFont(60));
		icon.setBounds(60, 20, 80, 80);
		add(icon);
		
		// HTML wrapping lets long names break over lines within the 180 by 60 title area.
		JLabel text = new JLabel("<html>" + title + "</html>");
		text.setVerticalAlignment(SwingConstants.CENTER);
		text.setHorizontalAlignment(SwingConstants.CENTER);		
		text.setForeground(new Color(254,104,104));
		text.setFont(FontLoader.FONT_BOLD(13));
		text.setBounds(10, 130, 180,60);
		add(text);		
		
	}
}
