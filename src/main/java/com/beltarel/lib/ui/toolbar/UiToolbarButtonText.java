package com.beltarel.lib.ui.toolbar;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;
import com.beltarel.lib.ui.UiColor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Toolbar Button mit Text
 * Wird benoetigt um neben den Icon Buttons im Header noch eine Beschriftung oder Status anzuzeigen
 */
@SuppressWarnings("serial")
public class UiToolbarButtonText extends JLabel {
	// Callback auf die Klasse die den ToolbarButton verwendet
	public InterfaceEvent callBackObjekt = null;
	public void regEvent(InterfaceEvent ce) {
		this.callBackObjekt = ce;
	}
	
	/**
	 * Im Konstruktor wird einfach der Text der angezeigt werden soll uebergeben
	 * @param beschreibung - Der Text
	 */
	public UiToolbarButtonText(String beschreibung) {
		// Optik setzen
		this.setOpaque(true);
		this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
	    this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
	    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	    // Optik umsetzen
	    this.setHorizontalAlignment(SwingConstants.CENTER);
	    // Normaler Font
		this.setFont(FontLoader.FONT_REGULAR(14));
	    // Text mit seitlichem Abstand setzen
	    this.setText("   "+beschreibung+"   ");
	    
	    // Breite aus der PrefSize uebernehmen, Hoehe fest auf 34
		// The width is read after the font and padded text are set, so it follows the text with
		// three spaces on each side while the height stays 34.
		Dimension d = this.getPreferredSize();
		int width = d.width;
	    this.setPreferredSize(new Dimension(width, 34));
	    
	    // Vordergrund und Hintergrundfarbe bei Mouse Over aendern
		// Bei Klick den Callback ausloesen
		this.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only an enabled label with a registered callback reacts to a click.
				if (isEnabled() && callBackObjekt != null) {
					callBackObjekt.click();
				}
			}
			@Override
			public void mousePressed(MouseEvent e) {
				
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				if(isEnabled()) {
					UiToolbarButtonText.this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT_HOVER);
					UiToolbarButtonText.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR_HOVER);
				}
			}
			@Override
			public void mouseExited(MouseEvent e) {
				// The colours always reset, so a label disabled while hovered loses its hover
				// colours on exit.
				UiToolbarButtonText.this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
				UiToolbarButtonText.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
			}
		});
	}
}
