/*
 * Base panel for a 400 by 400 start-page tile with a bold title at the top. Subclasses fill the
 * body through addLabel or addCenter and the bottom through addFooter or addFooterRouteTo. Both
 * body methods use the BorderLayout center and both footer methods use the south region, so a tile
 * shows only the last component added to each.
 */
package com.beltarel.activity.start;

import com.beltarel.Beltarel;
import com.beltarel.lib.font.FontLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ActivityStartTile extends JPanel {

    /**
     * Position number given by the creator; stored only to be returned by getIndex.
     */
    private int index;

    public ActivityStartTile(String title, int index) {

        this.index = index;

        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(400, 400));
        setBackground(new Color(255, 221, 170));

        JLabel labelTitle = new JLabel(title);
        labelTitle.setFont(FontLoader.FONT_BOLD(16));
        labelTitle.setHorizontalAlignment(SwingConstants.LEFT);
        labelTitle.setForeground(new Color(0x222222));
        labelTitle.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
        add(labelTitle, BorderLayout.NORTH);
    }

    public void addLabel(String html) {

        // Wrapped in html so the label renders markup and wraps long lines. Callers therefore pass
        // HTML and must escape characters such as & as &amp;.
        JLabel label = new JLabel("<html>" + html + "</html>");
        label.setFont(FontLoader.FONT_REGULAR(14));
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setForeground(new Color(0x444444));
        label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        add(label, BorderLayout.CENTER);
    }

    public void addCenter(JPanel panel) {

        // A tile grid shows its cells only once viewTable has placed them.
        if (panel instanceof ActivityStartTilePanelGrid grid) grid.viewTable();
        // Replaces any label added through addLabel, since both use the center region.
        add(panel, BorderLayout.CENTER);
    }

    public void addFooter(JPanel panel) {

        add(panel, BorderLayout.SOUTH);
    }

    public void addFooterRouteTo(String text, String route) {

        // Fixed 400 by 30 footer, transparent so the tile's background shows through.
        JPanel panelFooter = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
        panelFooter.setPreferredSize(new Dimension(400, 30));
        panelFooter.setOpaque(false);

        // Wrapped in html like addLabel, so the link text may carry markup such as bold and must
        // escape literal characters.
        JLabel labelText = new JLabel("<html>" + text + "</html>");
        labelText.setFont(FontLoader.FONT_REGULAR(14));
        labelText.setForeground(Color.blue);
        labelText.setCursor(new Cursor(Cursor.HAND_CURSOR));
        panelFooter.add(labelText);

        labelText.addMouseListener(new MouseListener() {
            @Override public void mouseClicked(MouseEvent e) {
                // Only a click reacts; it passes the route string to Beltarel.panelCard.setRole,
                // while press, release and hover do nothing.
                Beltarel.panelCard.setRole(route, true);
            }
            @Override public void mousePressed(MouseEvent e) { }
            @Override public void mouseReleased(MouseEvent e) { }
            @Override public void mouseEntered(MouseEvent e) { }
            @Override public void mouseExited(MouseEvent e) { }
        });

        add(panelFooter, BorderLayout.SOUTH);
    }

    public int getIndex() { return index; }
}
