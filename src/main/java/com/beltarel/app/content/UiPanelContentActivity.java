/*
 * Puts a given role panel in the centre of a BorderLayout with a toolbar across the top. toolBar()
 * returns that toolbar so callers can add buttons to it.
 */
package com.beltarel.app.content;

import com.beltarel.lib.ui.MagicTheme;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class UiPanelContentActivity extends JPanel{

    private final UiToolbar toolbar = new UiToolbar();        // Toolbar ganz oben
    
    public UiPanelContentActivity(JPanel role){
        initUI(role);
    }
    
    private void initUI(JPanel role){
                
        setLayout(new BorderLayout());
        
        add(toolbar, BorderLayout.NORTH);
        add(role, BorderLayout.CENTER);
    }

    // Toolbar
    public UiToolbar toolBar(){
        return toolbar;
    }
    
    // Class für Toolbar (button.add)
    public class UiToolbar extends JPanel{
        public UiToolbar(){
            setBackground(MagicTheme.CL_TOOLBAR_BACKGROUND);
            setOpaque(true);
            // Left-aligned FlowLayout with zero gaps places the added components flush against
            // each other.
            setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        }
    }
}
