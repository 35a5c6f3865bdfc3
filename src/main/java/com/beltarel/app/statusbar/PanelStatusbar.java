package com.beltarel.app.statusbar;

import com.beltarel.Beltarel;
import com.beltarel.activity.about.ActivityAboutDialog;
import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Statusleiste.
 */
public class PanelStatusbar extends JPanel {
    private final JPanel panelDatabase = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    private final JPanel panelSum = new JPanel();
    private final JLabel labelSumIcon;
    private final JLabel labelSumText = new JLabel();
    /**
     * The year part is taken from the first four characters of `Beltarel.VERSION_DATE`.
     */
    private final JLabel labelCopyright = new JLabel("© 1999-" + Beltarel.VERSION_DATE.substring(0, 4) + " Max Beispiel ");
    /**
     * Stays 0 until `initUI` measures the label after its font is set, which is why it is assigned
     * there rather than here.
     */
    private float labelCopyrightWidth = 0;

    private final JLabel datacount = new JLabel();

    private final Color textColor = new Color(0x111111);

    public PanelStatusbar() {
        labelSumIcon = new JLabel() {
            @Override
            protected void paintComponent(Graphics g) {
                // Turns on text antialiasing before the normal label painting runs.
                Graphics2D g2d = (Graphics2D) g;
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                super.paintComponent(g2d);
            }
        };
        initUI();
    }

    private void initUI() {
        // ### layout ###
        setPreferredSize(new Dimension(600, 24));
        setBackground(new Color(0xD6D9DF));
        setLayout(new BorderLayout());

        new FontAwesome();

        // ### Datensätze ###
        panelDatabase.setOpaque(false);
        datacount.setFont(FontLoader.FONT_REGULAR(14));
        datacount.setForeground(textColor);
        panelDatabase.add(datacount);
        add(panelDatabase, BorderLayout.WEST);

        // ### Einnahmen+Ausgaben ###
        panelSum.setLayout(new BoxLayout(panelSum, BoxLayout.LINE_AXIS));
        panelSum.setOpaque(false);
        labelSumText.setFont(FontLoader.FONT_REGULAR(14));
        labelSumText.setForeground(textColor);
        labelSumText.setBorder(new EmptyBorder(4, 1, 2, 5));
        panelSum.add(labelSumText);
        add(panelSum, BorderLayout.CENTER);

        // ### Copyright ###
        labelCopyright.setFont(FontLoader.FONT_REGULAR(14));
        labelCopyright.setForeground(textColor);
        labelCopyright.setHorizontalAlignment(SwingConstants.RIGHT);
        labelCopyright.setCursor(new Cursor(Cursor.HAND_CURSOR));
        labelCopyright.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A new dialog is created on every click and centred on this bar's root pane.
                ActivityAboutDialog dialogAbout = new ActivityAboutDialog();
                dialogAbout.setLocationRelativeTo(getRootPane());
                dialogAbout.setVisible(true);
            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });

        add(labelCopyright, BorderLayout.EAST);
        // Measured once, after the font is applied, so later visibility checks compare against the
        // width at this font.
        labelCopyrightWidth = labelCopyright.getPreferredSize().width;
        // Rechecked whenever the bar is laid out anew, since its width changes the free space.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateCopyrightVisibility();
            }
        });
    }

    // Geld
    public void setSumText(String text) {
        if (text == null) {
            labelSumIcon.setVisible(false);
            labelSumText.setVisible(false);
            labelSumText.setText("");
        } else {
            labelSumText.setText("<html>&nbsp;<b>Gesamt:</b> " + text + "</html>");
            labelSumIcon.setVisible(true);
            labelSumText.setVisible(true);
        }
        updateCopyrightVisibility();
    }

    // Datenbank
    public void setDataCount(int count) {
        switch (count) {
            // -1 clears the count completely. The labels for 0 (in red), 1 (singular) and the
            // default are each prefixed with a non-breaking space.
            case (-1):
                datacount.setText("");
                break;
            case (0):

                datacount.setText("<html>&nbsp;<b><font color=\"#ff0000\">0 Datensätze</font></b></html>");
                break;
            case (1):
                datacount.setText("<html>&nbsp;<b>1 Datensatz</b></html>");
                break;
            default:
                // Any other value, including negatives other than -1, is shown as is, e.g. 42
                // gives "42 Datensätze".
                datacount.setText("<html>&nbsp;<b>" + count + " Datensätze</b></html>");
        }
        updateCopyrightVisibility();
    }

    private void updateCopyrightVisibility() {
        float free = getWidth() - (panelDatabase.getPreferredSize().width + panelSum.getPreferredSize().width + 20);
        labelCopyright.setVisible(free > labelCopyrightWidth);
    }
}
