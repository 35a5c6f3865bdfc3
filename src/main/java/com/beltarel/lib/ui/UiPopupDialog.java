/*
 * Builds a modal, non-resizable dialog whose content is one vertical column of rows stacked in the
 * order they are added. Callers create it with a title, append rows through the add methods, and
 * finish with showModal. showModal appends a close row, sizes the dialog to its rows, centres it
 * over Beltarel.getMainRootPane() and blocks until the dialog is hidden.
 */
package com.beltarel.lib.ui;

import com.beltarel.Beltarel;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiPopupDialog extends javax.swing.JDialog {    
    HelperImage pic = new HelperImage();
    
    /**
     * Holds every row; the Y_AXIS BoxLayout set in the constructor stacks each added component
     * below the previous one.
     */
    JPanel mainPanel = new JPanel();
    
    public UiPopupDialog(String title) {
        setTitle(title);
        setIconImage(pic.LOGO.getImage());
        setResizable(false);
        
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        
        add(mainPanel);
    }
    
    public void showModal() {
        // Appended before pack, so the close row comes last and is counted in the computed size.
        addClose();
        
        pack();
        setModal(true);
        setLocationRelativeTo(Beltarel.getMainRootPane());
        setVisible(true);
    }
    
    public void addTitleExtra(String title) {
        JPanel panelTitle = new JPanel();
        panelTitle.setBackground(UiColor.CL_WHITE);
        addItem(panelTitle);
        
        JLabel labelTitle = new JLabel(title);
                labelTitle.setFont(FontLoader.FONT_BOLD(14));
                labelTitle.setForeground(new Color(245,245,245));
        panelTitle.add(labelTitle);
    }
    
    public void addSeparatorText(String title){
        JPanel panelTitle = new JPanel();
        addItem(panelTitle);
        
        JLabel labelTitle = new JLabel(title);
                labelTitle.setFont(FontLoader.FONT_BOLD(14));
                labelTitle.setForeground(new Color(88,88,88));
        panelTitle.add(labelTitle);
    }
    
    public void addSeparatorMisc() {
        addSeparatorText("Weitere Funktionen");
    }
    
    public void addClose() {
        UiPopupDialogItem itemClose = new UiPopupDialogItem(this, "Dieses Menü schliessen","\uf00d");
        
        // The callback is empty because the item hides the dialog itself on click, but it must
        // still be registered, since the item calls it without a null check.
        itemClose.regEvent(new InterfaceEvent() {
            @Override
            public void click() {
            }
        });
        
        addItem(itemClose);
    }
    
    public void addItem(Component item) {
        mainPanel.add(item);
    }
}
