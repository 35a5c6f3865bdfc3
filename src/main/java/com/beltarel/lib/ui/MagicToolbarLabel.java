/*
 * Builds a toolbar caption panel 34 pixels high: an optional 5-pixel gap and 1-pixel separator
 * line, then a bold label. All three constructors go through initUI. Only the two-argument one can
 * leave out the separator.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Text-Label für AppBar
 * 
 * Setzt ein Label mit einem dazu passenden Trennstrich davor. 
 */
public class MagicToolbarLabel extends JPanel {
	
	public MagicToolbarLabel(){
		initUI(null, true);
	}
	
	public MagicToolbarLabel(String text){
		initUI(text, true);
	}
	
	public MagicToolbarLabel(String text, boolean addSpacerBefore){
		initUI(text, addSpacerBefore);
	}
	
	private void initUI(String text, boolean addSpacerBefore){
		this.setOpaque(false);
		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// The separator is a 1-pixel-wide opaque label whose background colour draws the line.
		if(addSpacerBefore) {
			/* Leerraum + Trennstrich  */
			JLabel spacer = new JLabel("<html>&nbsp;</html>");
			spacer.setOpaque(false);
			spacer.setPreferredSize(new Dimension(5,34));
			this.add(spacer);
			
			JLabel separator = new JLabel("<html>&nbsp;</html>");
			separator.setBackground(MagicTheme.CL_TOOLBAR_SEPARATOR);
			separator.setOpaque(true);
			separator.setPreferredSize(new Dimension(1, 34));
			this.add(separator);
		}
		
		/* Eigentliches Label */
		JLabel label = new JLabel("  " + (text == null ? "" : text+ ":")); // Leerraum für Text
		label.setOpaque(false);
		label.setForeground(MagicTheme.CL_TOOLBAR_LABEL_FOREGROUND);
		label.setHorizontalAlignment( SwingConstants.CENTER );
		label.setFont(FontLoader.FONT_BOLD(12));
		// Only the height is forced; the width stays what the font and text need.
		Dimension labelSize = label.getPreferredSize();
		label.setPreferredSize(new Dimension(labelSize.width, 34));
		this.add(label);
		
		/* Höhe des Panels festlegen */
		Dimension d = this.getPreferredSize();
		int width = d.width;
		this.setPreferredSize(new Dimension(width, 34));
	}
}
