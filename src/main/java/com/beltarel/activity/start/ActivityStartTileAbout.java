/*
 * Start-page tile whose html list states that the software is free to use and to pass on, followed
 * by an empty footer.
 */
package com.beltarel.activity.start;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class ActivityStartTileAbout extends ActivityStartTile {

    public ActivityStartTileAbout(int index) {

        super("Über den Beltarel...", index);

        addLabel(
            "<ul>" +
            "<li><strong>Die Nutzung des Sparclubmanagers ist kostenlos!</strong></li>" +
            "<li>Die Weiterentwicklung dieser Software wird nur durch die freiwillige und unentgeltliche Arbeit der Softwareautoren des Sparclubmanagers ermöglich.</li>" +
            "<li>Sie haben die Freiheit, diese Software auf beliebig vielen Rechnern einzusetzen, Kopien anzufertigen und unentgeltlich weiterzugeben. Die Weitergabe ist ausdrücklich erwünscht.</li>" +
            "</ul>"
        );

        // Empty transparent footer that only reserves 100 pixels of height below the text; nothing
        // is added to it here.
        JPanel panelAbout = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
        panelAbout.setPreferredSize(new Dimension(400, 100));
        panelAbout.setOpaque(false);
        addFooter(panelAbout);
    }
}
