/*
 * Abstract base panel that shows a UiRolePanelTable, wrapped in UiPanelContentActivity, in its
 * centre. Subclasses fill the table in updateContent: resetContent first, then rows placed at LINE
 * and advanced with newLine, then showContent to add a closing spacer and display the table.
 */
package com.beltarel.lib.ui;

import com.beltarel.Beltarel;
import com.beltarel.app.content.UiPanelContentActivity;

import java.awt.BorderLayout;

public abstract class UiRole extends javax.swing.JPanel {
    public int LINE=0;
    public int COUNT=0;
    
    protected final UiRolePanelTable content = new UiRolePanelTable();
    protected final UiPanelContentActivity role = new UiPanelContentActivity(content);
    
    protected UiRole() {
        setLayout(new BorderLayout());
        add(role, BorderLayout.CENTER);
    }
    
    protected UiRolePanelTable getContent() {
        return content;
    }
    
    protected void resetContent() {
        LINE = 0;
        COUNT = 0;
        content.resetTable();
    }
    
    protected void newLine() {
        LINE++;
    }
    

    
    protected void setSumStatus(String sumText){
        Beltarel.panelStatusbar.setSumText(sumText);
    }
    
    protected void showContent() {
        // The spacer lands at the current LINE and spans 17 columns.
        content.addBlankLine(LINE, 17);
        content.viewTable();
        content.setScrollbarYToPos1();
    }
    
    protected abstract void updateContent();    
}
