/*
 * Panel with a toolbar fixed at the top and one grid in the center that can be swapped; setContent
 * removes the current center grid, adds the new one and sizes it through its viewTable method.
 */
package com.beltarel.lib.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MagicContent extends JPanel {


    private final UiToolbar toolbar = new UiToolbar();
    private BorderLayout layout = new BorderLayout();

    public MagicContent() {
        this.setLayout( layout );

        this.add( toolbar, BorderLayout.NORTH );

    }

    public void setContent(MagicContentPanelGrid rolePanel) {
        // The layout reports its current CENTER child, and removing it first means only one
        // content grid is shown at a time.
        if (layout.getLayoutComponent(BorderLayout.CENTER) != null) {
            this.remove(layout.getLayoutComponent(BorderLayout.CENTER));
        }

        this.add(rolePanel, BorderLayout.CENTER);

        rolePanel.viewTable();
    }

    public UiToolbar toolBar() {
        return this.toolbar;
    }





    public class UiToolbar extends JPanel {

        UiToolbar() {
            this.setBackground(MagicTheme.CL_TOOLBAR_BACKGROUND);
            this.setOpaque(true);
            this.setLayout( new FlowLayout( FlowLayout.LEFT, 0,0) );

            JLabel spacer = new JLabel("<html>&nbsp;</html>");
            spacer.setOpaque(false);
            // The 5 by 34 pixel spacer gives the left-flowing toolbar a left margin and a fixed
            // row height.
            spacer.setPreferredSize( new Dimension(5, 34) );
            this.add( spacer );
        }


    }

}
