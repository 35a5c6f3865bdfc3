/*
 * Shows a start page titled Pinnwand with a left-aligned flow of tiles inside a vertical scroll
 * pane. updateView clears the flow panel, adds three tiles numbered 0, 1 and 2 through countTile,
 * sizes the panel and resets the scroll position. A FlowLayout does not report its wrapped height
 * to the scroll pane. updatePanelSizeForScrollbar therefore sets the panel's preferred size by
 * hand from the tile count and the current width, both after updateView and on every resize.
 */
package com.beltarel.activity.start;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.ui.MagicTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ActivityStart extends JPanel {

    private final JPanel panelFlex = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
    private JPanel panelMain = new JPanel(new BorderLayout());
    private JScrollPane scrollBar = new JScrollPane(panelMain, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    /**
     * Number of tiles added by the last updateView; the resize handler reads it to compute the row
     * count.
     */
    private int countTile = 0;

    public ActivityStart() {

        setLayout(new BorderLayout());
        addComponentListener(new ComponentListener() {
            @Override public void componentResized(ComponentEvent e) { updatePanelSizeForScrollbar(); }
            @Override public void componentMoved(ComponentEvent e) { }
            @Override public void componentShown(ComponentEvent e) { }
            @Override public void componentHidden(ComponentEvent e) { }
        });

        JLabel title = new JLabel("Pinnwand");
        title.setOpaque(true);
        title.setFont(FontLoader.FONT_REGULAR(20));
        title.setHorizontalAlignment(SwingConstants.LEFT);
        title.setBackground(MagicTheme.CONTENT_BACKGROUND);
        title.setForeground(new Color(0x222222));
        title.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 5));
        panelMain.add(title, BorderLayout.NORTH);
        panelMain.add(panelFlex, BorderLayout.CENTER);
        scrollBar.setBorder(null);
        scrollBar.getVerticalScrollBar().setUnitIncrement(15);
        add(scrollBar, BorderLayout.CENTER);

        // Placeholder size until the first updateView or resize computes the real one.
        panelFlex.setPreferredSize(new Dimension(10, 10));
        panelFlex.setBackground(MagicTheme.CONTENT_BACKGROUND);
    }

    private void updatePanelSizeForScrollbar() {

        int count = countTile;
        int width = scrollBar.getWidth();
        // 408 is the 400-pixel tile width plus the 8-pixel gap of the flow layout. Example: width
        // 900 gives 2 columns; 3 tiles give 1 full row plus 1 for the remainder, so the panel
        // becomes 816 by 824. A width under 408 still yields one column, so the division never
        // uses zero.
        int cols = Math.max(1, width / 408);
        int rows = count / cols;
        if (count % cols != 0) rows++;

        panelFlex.setPreferredSize(new Dimension(cols * 408, rows * 408 + 8));
    }

    public void updateView() {

        panelFlex.removeAll();

        countTile = 0;
        panelFlex.add(new ActivityStartTileKasse(countTile++));
        panelFlex.add(new ActivityStartTileFormulare(countTile++));
        panelFlex.add(new ActivityStartTileAbout(countTile++));

        updatePanelSizeForScrollbar();

        // Scroll Position zurück an den Anfang,  setValue erst nach dem Rendern ausführen
        JScrollBar scrollbarY = scrollBar.getVerticalScrollBar();
        // The scroll bar is fetched right away; only the setValue call is deferred onto the event
        // queue.
        SwingUtilities.invokeLater(() -> {
            scrollbarY.setValue(0);
        });
    }
}
