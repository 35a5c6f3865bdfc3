/*
 * Orange clickable bar showing an icon in the FontAwesome font beside a text. It darkens while the
 * mouse is over it and runs a registered callback on click.
 */
package com.beltarel.activity.start;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ActivityStartTileAboutButton extends JPanel {

    /**
     * Null until regEvent is called; mouseClicked calls it without a check, so regEvent must come
     * before the first click.
     */
    InterfaceEvent callBack = null;

    /**
     * Package-private, so only classes in this package can register the callback; a second call
     * replaces the first.
     */
    void regEvent(InterfaceEvent callBackObj) { this.callBack = callBackObj; }

    public ActivityStartTileAboutButton(String icon, String text) {

        setPreferredSize(new Dimension(190, 24));
        setLayout( new FlowLayout() );
        setBackground(new Color(0xeb9202));
        setCursor(new Cursor(Cursor.HAND_CURSOR));

        JLabel labelIcon = new JLabel(icon);
        FontAwesome fa = new FontAwesome();
        labelIcon.setFont(fa.getFont(12));
        labelIcon.setForeground(Color.white);
        add(labelIcon);

        JLabel labelText = new JLabel(text);
        labelText.setFont(FontLoader.FONT_REGULAR(12));
        labelText.setForeground(Color.white);
        add(labelText);

        addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                callBack.click();
            }
            @Override
            public void mousePressed(MouseEvent e) { }
            @Override
            public void mouseReleased(MouseEvent e) { }
            @Override
            public void mouseEntered(MouseEvent e) {
                // Entering sets the darker shade and leaving restores the original 0xeb9202, which
                // gives the hover effect.
                setBackground(new Color(0xcb7202));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                setBackground(new Color(0xeb9202));
            }
        });
    }
}
