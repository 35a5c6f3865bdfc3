package com.beltarel.lib.ui.toolbar;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;
import com.beltarel.lib.ui.UiColor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Button 'Zurück'
 */
@SuppressWarnings("serial")
public class UiToolbarButtonBack extends JPanel {
    // Callback auf die Klasse welche den Button verwendet
    public InterfaceEvent callBackObjekt = null;

    public void regEvent(InterfaceEvent ce) {
        callBackObjekt = ce;
    }

    public UiToolbarButtonBack() {
        initUI("Zurück");
    }

    public UiToolbarButtonBack(String text) {
        initUI(text);
    }

    private void initUI(String txt) {
        // Beide Label (Icon und Text werden auf dem MenuButton geladen)
        this.setOpaque(true);
        this.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
        this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // Mauspointer wird als Hand dargestellt
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Zurück Icon aus dem FontAwesome Font
        JLabel icon = new JLabel(" \uf137");
        // Absolutes Layout das die Kinder nicht Positioniert
        icon.setLayout(null);
        icon.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
        icon.setPreferredSize(new Dimension(28, 34));
        FontAwesome fontAw = new FontAwesome();
        icon.setFont(fontAw.getFont(16));
        icon.setHorizontalAlignment(SwingConstants.CENTER);
        this.add(icon);

        // Das eigentliche Text Label erzeugen
        JLabel label = new JLabel(txt + "   ");
        // Vordergrundfarbe setzen
        label.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
        // Horizontal Mittig
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Schriftstil
        label.setFont(FontLoader.FONT_BOLD(14));
        // Breite bestimmen damit Text nicht abgeschnitten wird
        Dimension labelSize = label.getPreferredSize();
        // The width is measured after the font and padded text are set, so the three trailing
        // spaces count toward it.
        label.setPreferredSize(new Dimension(labelSize.width, 34));
        // Label dem SubButton hinzufügen
        this.add(label);

        // Breite aus der PrefSize uebernehmen, Hoehe fest auf 34
        // This must run after both labels are added. FlowLayout with zero gaps makes the width 28
        // for the icon plus the measured label width.
        Dimension d = this.getPreferredSize();
        int width = d.width;
        this.setPreferredSize(new Dimension(width, 34));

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
                if (isEnabled()) {
                    // Setting the panel's foreground does not recolour its child labels, so the
                    // icon and the label are set one by one.
                    icon.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT_HOVER);
                    label.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT_HOVER);
                    UiToolbarButtonBack.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR_HOVER);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // The labels have no listeners of their own, so mouse events over them reach this
                // panel, and exit fires only on leaving the whole panel.
                icon.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
                label.setForeground(UiColor.CL_TOOLBUTTON_COLOR_TEXT);
                UiToolbarButtonBack.this.setBackground(UiColor.CL_TOOLBUTTON_BACKGROUND_COLOR);
            }
        });
    }
}
