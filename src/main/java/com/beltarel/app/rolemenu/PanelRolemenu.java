/*
 * Builds the application's left-hand navigation menu: a scrollable column of bold category
 * headings and clickable icon-plus-text items, each click passing a fixed key string to
 * `Beltarel.panelCard.setRole`. The tree panel has no layout manager, so every heading and item
 * places itself at the running vertical offset `line` and then advances it. Because of that, the
 * order in which `addMenu` creates the components is exactly their order on screen. `addMenu` also
 * sizes the tree from the final offset, which is what lets the scroll pane know how tall the
 * content is.
 */
package com.beltarel.app.rolemenu;

import com.beltarel.Beltarel;
import com.beltarel.i18n;
import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import static com.beltarel.lib.ui.MagicTheme.ROLEMENU_BACKGROUND;
import static com.beltarel.lib.ui.MagicTheme.ROLEMENU_TEXT;
import static com.beltarel.lib.ui.MagicTheme.ROLEMENU_TEXT_HOVER;

/**
 * Rollenmenü (Startseite)
 */
public final class PanelRolemenu extends JPanel {
    /**
     * Holds every heading and item at absolute bounds, so its preferred size has to be set by hand
     * at the end of `addMenu`.
     */
    private final JPanel panelTree;
    /**
     * Running y offset in pixels shared with both inner classes. Each heading or item constructor
     * reads it for its own y position and then advances it, so the next component lands directly
     * below.
     */
    private Integer line = 0;

    public PanelRolemenu() {
        // Panels
        setLayout(new BorderLayout());
        setBackground(ROLEMENU_BACKGROUND);
        // The width of 232 equals an item's width (180 + 32 + 20).
        setPreferredSize(new Dimension(232, 41));

        panelTree = new JPanel();
        // A null layout means the positions come only from the `setBounds` calls made in the
        // inner-class constructors.
        panelTree.setLayout(null);
        panelTree.setBackground(ROLEMENU_BACKGROUND);

        // Must run before the tree goes into the viewport, because it also sets the tree's
        // preferred height, which the scroll pane uses to decide whether a vertical scrollbar is
        // needed.
        addMenu();
        JScrollPane scrollTree = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollTree.setBorder(BorderFactory.createEmptyBorder());
        scrollTree.setViewportBorder(null);
        // Scrolls 15 pixels per unit step instead of the default, so the 26-pixel rows move at a
        // usable speed.
        scrollTree.getVerticalScrollBar().setUnitIncrement(15);
        scrollTree.setViewportView(panelTree);

        add(scrollTree, BorderLayout.CENTER);
    }

    /**
     * Menü hinzufügen.
     */
    private void addMenu() {
        // Restarts placement at the top. Example: the first heading goes to y = 5 and the
        // following "Pinnwand" item to y = 29.
        line = 0;

        // --- Start ---
        panelTree.add(new PanelRolemenuCategory("Start"));
        // Pinnwand
        RolemenuMenuItem menuWillkommen = new RolemenuMenuItem("\uf24a", "Pinnwand");
        panelTree.add(menuWillkommen);
        menuWillkommen.regEvent(() ->
                Beltarel.panelCard.setRole("START", true)
        );


        // --- Stammdaten ---
        panelTree.add(new PanelRolemenuCategory("Stammdaten"));

        // Placed at y = 84: after "Pinnwand" `line` is 55, and the heading adds 5 + 24.
        RolemenuMenuItem menuVerein = new RolemenuMenuItem("\uf2c3", "Verein");
        panelTree.add(menuVerein);
        menuVerein.regEvent(() ->
                Beltarel.panelCard.setRole("DATEN", true)
        );

        RolemenuMenuItem menuSparregeln = new RolemenuMenuItem("\uf1ec", "Sparregeln");
        panelTree.add(menuSparregeln);
        menuSparregeln.regEvent(() ->
                Beltarel.panelCard.setRole("REGELN", true)
        );

        RolemenuMenuItem menuSparer = new RolemenuMenuItem("\uf2ba", "Sparfachbelegung");
        panelTree.add(menuSparer);
        menuSparer.regEvent(() ->
                Beltarel.panelCard.setRole("SPARER", true)
        );


        // --- Buchhaltung ---
        panelTree.add(new PanelRolemenuCategory("Buchhaltung"));

        RolemenuMenuItem menuLeerungen = new RolemenuMenuItem("\uf044", "Sparkastenleerungen");
        panelTree.add(menuLeerungen);
        menuLeerungen.regEvent(() ->
                Beltarel.panelCard.setRole("LEERUNGEN", true)
        );

        RolemenuMenuItem menuLottogewinne = new RolemenuMenuItem("\uf044", "Lottogewinne");
        panelTree.add(menuLottogewinne);
        menuLottogewinne.regEvent(() ->
                Beltarel.panelCard.setRole("LOTTO", true)
        );

        RolemenuMenuItem menuSonderbuchungen = new RolemenuMenuItem("\uf044", "Sonderbuchungen");
        panelTree.add(menuSonderbuchungen);
        menuSonderbuchungen.regEvent(() ->
                Beltarel.panelCard.setRole("SONDERBUCHUNGEN", true)
        );

        RolemenuMenuItem menuAuszahlungen = new RolemenuMenuItem("\uf044", "Auszahlungen");
        panelTree.add(menuAuszahlungen);
        menuAuszahlungen.regEvent(() ->
                Beltarel.panelCard.setRole("AUSZAHLUNGEN", true)
        );

        RolemenuMenuItem menuSparclubkasse = new RolemenuMenuItem("\uf044", "Gemeinschaftskasse");
        panelTree.add(menuSparclubkasse);
        menuSparclubkasse.regEvent(() ->
                Beltarel.panelCard.setRole("SPARCLUBKASSE", true)
        );


        // --- Finanzlage ---
        panelTree.add(new PanelRolemenuCategory("Finanzlage"));

        RolemenuMenuItem menuKontoauszug = new RolemenuMenuItem("\uf278", "Sparer-Kontoauszüge");
        panelTree.add(menuKontoauszug);
        menuKontoauszug.regEvent(() ->
                Beltarel.panelCard.setRole("KONTO", true)
        );

        RolemenuMenuItem menuKassenbericht = new RolemenuMenuItem("\uf278", "Kassenbericht");
        panelTree.add(menuKassenbericht);
        menuKassenbericht.regEvent(() ->
                Beltarel.panelCard.setRole("JAHRESBERICHT", true)
        );


        // --- Sonstiges ---
        panelTree.add(new PanelRolemenuCategory("Sonstiges"));

        RolemenuMenuItem menuExport = new RolemenuMenuItem("\uf1c1", "Formulare und Export");
        panelTree.add(menuExport);
        menuExport.regEvent(() ->
                Beltarel.panelCard.setRole("EXPORT", true)
        );

        RolemenuMenuItem menuDenominations = new RolemenuMenuItem("\uf09d", "Münzen & Scheine");
        panelTree.add(menuDenominations);
        menuDenominations.regEvent(() ->
                Beltarel.panelCard.setRole("DENOMINATIONS", true)
        );

        // The label is looked up through `i18n` by key rather than written as a literal, as are
        // the "Wartung" heading and "Saisonabschluss" below.
        RolemenuMenuItem menuBwg = new RolemenuMenuItem("\uf19c", i18n.getKey("menu.bwg"));
        panelTree.add(menuBwg);
        menuBwg.regEvent(() ->
                Beltarel.panelCard.setRole("BWG", true)
        );


        // --- Statistiken ---
        panelTree.add(new PanelRolemenuCategory("Statistiken"));

        RolemenuMenuItem menuBestOfPayingOut = new RolemenuMenuItem("\uf201", "Sparkönig - Auszahlung");
        panelTree.add(menuBestOfPayingOut);
        menuBestOfPayingOut.regEvent(() ->
                Beltarel.panelCard.setRole("SPARKOENIG_AUSZAHLUNG", true)
        );

        RolemenuMenuItem menuBestOfEmptying = new RolemenuMenuItem("\uf201", "Sparkönig - Einwurf");
        panelTree.add(menuBestOfEmptying);
        menuBestOfEmptying.regEvent(() ->
                Beltarel.panelCard.setRole("SPARKOENIG_EINWURF", true)
        );

        RolemenuMenuItem menuBestOfLottery = new RolemenuMenuItem("\uf201", "Sparkönig - Lottogewinn");
        panelTree.add(menuBestOfLottery);
        menuBestOfLottery.regEvent(() ->
                Beltarel.panelCard.setRole("SPARKOENIG_LOTTOGEWINN", true)
        );

        RolemenuMenuItem menuBestOfPunish = new RolemenuMenuItem("\uf201", "Sparkönig - Strafgeld");
        panelTree.add(menuBestOfPunish);
        menuBestOfPunish.regEvent(() ->
                Beltarel.panelCard.setRole("SPARKOENIG_STRAFGELD", true)
        );


        // --- Wartung ---
        panelTree.add(new PanelRolemenuCategory(i18n.getKey("menu.kategorie.wartung")));

        RolemenuMenuItem menuSaisonabschluss = new RolemenuMenuItem("\uf187", i18n.getKey("menu.saisonabschluss"));
        panelTree.add(menuSaisonabschluss);
        menuSaisonabschluss.regEvent(() ->
                Beltarel.panelCard.setRole("SAISONABSCHLUSS", true)
        );

        // After this last item, line is 723 (7 categories × 29 + 20 items × 26), so the tree's
        // preferred height becomes 728.
        RolemenuMenuItem menuSupport = new RolemenuMenuItem("\uf1cd", "Support");
        panelTree.add(menuSupport);
        menuSupport.regEvent(() ->
                Beltarel.panelCard.setRole("SUPPORT", true)
        );


        // Gesamthöhe des Menüs setzen.
        panelTree.setPreferredSize(new Dimension(180, line + 5));
    }

    /**
     * RoleMenu-Kategorie-Überschrift
     */
    public class PanelRolemenuCategory extends JPanel {
        private final JLabel roleLabel = new JLabel();

        /**
         * Takes up 29 pixels of `line` in total: a 5-pixel gap above, then a 24-pixel-high
         * heading.
         */
        PanelRolemenuCategory(String text) {
            // Design
            line += 5;
            setBounds(0, line, 180 + 32, 24);
            setBackground(ROLEMENU_BACKGROUND);
            setLayout(null);

            // The label sits 4 pixels in from the heading's left and top edges.
            roleLabel.setBounds(4, 4, 212 + 10, 16);
            roleLabel.setText(text);
            roleLabel.setFont(FontLoader.FONT_BOLD(12));
            roleLabel.setForeground(new Color(0x333333));
            roleLabel.setLayout(null);

            add(roleLabel);

            line += 24;
        }
    }

    /**
     * Rollenmenü - Menüpunkt
     */
    public class RolemenuMenuItem extends JPanel {
        /**
         * Kept so the hover handlers and `setText` can rebuild the label, because the label itself
         * holds the HTML-wrapped form.
         */
        String myText = "";
        /**
         * Appended after the text on hover, on exit and in `setText`. While it is empty, the only
         * visible effect is a trailing space.
         */
        String ballonText = "";
        private final JLabel labelText = new JLabel();
        private final JLabel labelIcon = new JLabel();
        /**
         * Stays null until `regEvent` is called, and `mouseClicked` calls it without a check, so
         * each item needs `regEvent` before it can be clicked.
         */
        InterfaceEvent callbackObject = null;

        /**
         * A later call replaces the earlier action, so each item holds at most one.
         */
        void regEvent(InterfaceEvent callBackObj) {
            callbackObject = callBackObj;
        }

        RolemenuMenuItem(String icon, String text) {
            initUI(icon, text);
        }

        /**
         * Designs
         *
         * @param icon Icon
         * @param text Text
         */
        private void initUI(String icon, String text) {
            myText = text;

            // Positioned at the current `line`, 232 wide and 26 high. The 26 must match the
            // increment at the end of this method, or later rows will overlap or leave gaps.
            setBounds(0, line, 180 + 32 + 20, 26);
            setBackground(ROLEMENU_BACKGROUND);
            setForeground(ROLEMENU_TEXT);
            setLayout(null);
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    callbackObject.click();
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // Hover switches to a light grey background and the hover text colour;
                    // `mouseExited` restores the theme colours. Both handlers rebuild the text so
                    // that `ballonText` shows.
                    labelText.setText("<html>" + myText + " " + ballonText + "</html>");
                    setBackground(new Color(0xE5E5E5));
                    labelIcon.setForeground(ROLEMENU_TEXT_HOVER);
                    labelText.setForeground(ROLEMENU_TEXT_HOVER);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    labelText.setText("<html>" + myText + " " + ballonText + "</html>");
                    setBackground(ROLEMENU_BACKGROUND);
                    labelIcon.setForeground(ROLEMENU_TEXT);
                    labelText.setForeground(ROLEMENU_TEXT);
                }
            });

            FontAwesome fontAw = new FontAwesome();

            // The icon occupies x 12 to 36, and the text label starts at x 40, leaving a 4-pixel
            // gap between them.
            labelIcon.setBounds(12, 0, 24, 26);
            labelIcon.setFont(fontAw.getFont(16));
            labelIcon.setText("<html>" + icon + "</html>");
            labelIcon.setHorizontalAlignment(SwingConstants.CENTER);
            labelIcon.setVerticalAlignment(SwingConstants.CENTER);
            labelIcon.setForeground(ROLEMENU_TEXT);
            labelIcon.setLayout(null);

            add(labelIcon);

            labelText.setFont(FontLoader.FONT_REGULAR(14));
            labelText.setText("<html>" + myText + "</html>");
            labelText.setBounds(40, 0, 230, 26);
            labelText.setLayout(null);
            labelText.setVerticalAlignment(SwingConstants.CENTER);
            labelText.setForeground(ROLEMENU_TEXT);
            labelText.setCursor(new Cursor(Cursor.HAND_CURSOR));

            add(labelText);
            // Advances past this row, so the next component is placed 26 pixels lower.
            line += 26;
        }

        public void setText(String text) {
            // Updates `myText` as well, so a later hover or exit shows the new text rather than
            // the old one.
            myText = text;
            labelText.setText("<html>" + myText + " " + ballonText + "</html>");
        }

        public void setIcon(ImageIcon icon) {
            // Sets an image on the icon label in addition to the glyph text already there.
            labelIcon.setIcon(icon);
        }
    }
}
