package com.beltarel.lib.ui.toolbar;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.interfaces.InterfaceEvent;
import com.beltarel.lib.ui.UiColor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Toolbar Button mit Icons fuer Print, PDF und Excel
 */
@SuppressWarnings("serial")
public class UiToolbarButtonExport extends JLabel {
	// Callback auf die Klasse die den ToolbarButton verwendet
	public InterfaceEvent callBackObjekt = null;
	public void regEvent(InterfaceEvent ce) {
		this.callBackObjekt = ce;
	}
	
	/**
	 * Erzeugt den Export Button mit festen Icons
	 */
	public UiToolbarButtonExport() {
		// Optik setzen
		this.setOpaque(true);
		this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
	    this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
	    this.setHorizontalAlignment(SwingConstants.CENTER);
	    // Eigenen Font registrieren
	    FontAwesome fontAw = new FontAwesome();
		// Three size 22 glyphs need the 90 pixel width set below, compared with 34 for the
		// single-icon button.
		setFont(fontAw.getFont(22));
		setToolTipText("Print/PDF/Export");
		// Groesse des Buttons definieren
	    this.setPreferredSize(new Dimension(90, 34));
	    // Gewuenschtes Symbol auf den Button setzen
	    this.setText("\uf02f \uf1c1 \uf1c3"); 
		// Mauspointer wird als Hand dargestellt
	    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	    
	    // Vordergrund und Hintergrundfarbe bei Mouse Over aendern
		// Bei Klick den Callback ausloesen
		this.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only an enabled button with a registered callback reacts to a click.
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
					UiToolbarButtonExport.this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT_HOVER);
					UiToolbarButtonExport.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR_HOVER);
				}
			}
			@Override
			public void mouseExited(MouseEvent e) {
				// The colours reset regardless of enabled state, so hover colours never outlast
				// the pointer.
				UiToolbarButtonExport.this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
				UiToolbarButtonExport.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
			}
		});
	}
	
	// Anti Aliasing aktivieren
	@Override
	protected void paintComponent(Graphics g) {
	    Graphics2D g2d = (Graphics2D)g;
	    // The hint is set before super.paintComponent so the glyphs are drawn anti-aliased.
	    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    super.paintComponent(g2d);
	}
}
