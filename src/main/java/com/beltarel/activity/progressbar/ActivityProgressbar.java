/*
 * Builds a Swing panel that shows an animated wait image centered on white while work is running.
 * The image sits in a label inside an inner panel. That inner panel is handed to a
 * UiPanelContentActivity, which is the only child this component adds to itself.
 */
package com.beltarel.activity.progressbar;

import com.beltarel.app.content.UiPanelContentActivity;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.img.HelperImage;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel showing an animated wait indicator.
 */
public class ActivityProgressbar extends JPanel {

    private final JPanel panel = new JPanel();
    /**
     * Created with the inner panel when the fields are set up, so the wrapper already holds it
     * before initUI fills it with the label.
     */
    private final UiPanelContentActivity role = new UiPanelContentActivity(panel);

    public ActivityProgressbar() {
        initUI();
    }

    // ##########################################################################
    // init
    // ##########################################################################

    private void initUI() {
        setLayout(new BorderLayout());
        add(role, BorderLayout.CENTER);

        panel.setBackground(Color.WHITE);
        panel.setLayout(new BorderLayout());

        HelperImage pic = new HelperImage();
        JLabel text = new JLabel(pic.WAIT_ANIMATED);
        text.setFont(FontLoader.FONT_ITALIC(18));
        text.setBackground(Color.WHITE);
        text.setForeground(new Color(80, 80, 80));
        text.setOpaque(true);
        text.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(text, BorderLayout.CENTER);
    }

}
