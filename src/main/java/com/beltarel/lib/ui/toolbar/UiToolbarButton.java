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
 * Einzelner Button in der Toolbar
 * Als Basis dient ein JLabel das dann mit Events belegt wird
 */
@SuppressWarnings("serial")
public class UiToolbarButton extends JLabel {
    // Callback auf die Klasse die den ToolbarButton verwendet
    public InterfaceEvent callBackObjekt = null;

    public void regEvent(InterfaceEvent ce) {
        callBackObjekt = ce;
    }

    /**
     * Damit kann das Icon des Buttons gesetzt werden
     *
     * @param symbol Icon-Zeichen aus dem FontAwesome Font
     */
    public UiToolbarButton(String symbol) {
        create(symbol);
    }

    private void create(String symbol) {
        this.setOpaque(true);
        this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
        this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        // Eigenen Font registrieren
        FontAwesome fontAw = new FontAwesome();
        // The size 22 glyph has to fit inside the fixed 34x34 box set below. A larger font size
        // can clip the icon.
        setFont(fontAw.getFont(22));
        // Groesse des Buttons definieren
        this.setPreferredSize(new Dimension(34, 34));
        // Gewuenschtes Symbol auf den Button setzen
        this.setText(symbol);
        // Mauspointer wird als Hand dargestellt
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Vordergrund und Hintergrundfarbe bei Mouse Over aendern
        // Bei Klick den Callback ausloesen
        this.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A callback must be registered with regEvent before an enabled button is clicked,
                // because it is called without a null check.
                if (isEnabled()) {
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
                if (isEnabled()) {
                    UiToolbarButton.this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT_HOVER);
                    UiToolbarButton.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR_HOVER);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // The colours reset even when the button is disabled, so a button disabled while
                // hovered still loses its hover colours on exit.
                UiToolbarButton.this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
                UiToolbarButton.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
            }
        });
    }

    // Anti Aliasing aktivieren
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // The hint must be set before super.paintComponent draws the glyph. Otherwise the icon
        // text is drawn without anti-aliasing.
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintComponent(g2d);
    }
}
