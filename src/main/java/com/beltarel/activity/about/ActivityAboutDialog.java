package com.beltarel.activity.about;

import com.beltarel.Beltarel;
import com.beltarel.i18n;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperDateTime;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.sqlite.util.NativeDriver;

public class ActivityAboutDialog extends JDialog {

    public ActivityAboutDialog() {

        this.setTitle(i18n.getKey("activity.about.dialog.title"));
        this.setResizable(false);
        this.setLayout(new BorderLayout());

        this.setModal(true);

        // release date plus 206 days
        long expired = HelperDateTime.dateSqlToUnixtime("2021-11-19") + (206 * 24 * 60 * 60);

        JLabel labelMain = new JLabel();

        String text = "";
        // The fixed div width makes Swing's HTML renderer wrap the long disclaimer instead of
        // stretching the label into one very wide line.
        text += "<html><div style=\"width:550\">";

        text += "<div>";
        text +=   "<center>";
        text +=     "<b><font style=\"font-size:22px\">Beltarel</font></b>";
        text +=   "</center>";
        text += "</div>";

        text +=   "<br>";

        // The range ends with the first four characters of VERSION_DATE, the year part of the
        // SQL-style date that is also parsed below.
        text +=   "<center>© 1999-" + Beltarel.VERSION_DATE.substring(0, 4) + " Erika Beispiel</center>";
        text +=   "</center>";

        text +=   "<br>";

        text += "<center>";
        text +=   "<b>" + i18n.getKey("activity.about.dialog.text.version") + ": " + Beltarel.VERSION + "</b>";
        text += "</center>";

        text += "<center>";
        // VERSION_DATE is converted to Unix time and then formatted as a German date for display.
        text +=   "<strong>Erschienen am " + HelperUnixtime.unixtimeToDateDe(HelperDateTime.dateSqlToUnixtime(Beltarel.VERSION_DATE)) + "</strong>";
        text += "</center>";

        text += "<center>";
        text +=   "<strong>S/N: " + NativeDriver.getSessionKey() + "</strong>";
        text += "</center>";

        text += "<br>";

        text += "Die Veröffentlichung dieses Programms erfolgt in der Hoffnung, dass es Ihnen von Nutzen sein wird, aber OHNE JEDE GEWÄHRLEISTUNG, sogar ohne die implizite Gewährleistung der MARKTREIFE oder der EIGNUNG FÜR EINEN BESTIMMTEN ZWECK.";

        text += "</div>";
        text += "</html>";

        labelMain.setText(text);
        labelMain.setFont(FontLoader.FONT_REGULAR(14));

        MagicPanelGrid paneGrid = new MagicPanelGrid();
        // The label spans two grid columns and ends the only row.
        paneGrid.addComponent(labelMain, 2).nextRow();

        this.add(paneGrid, BorderLayout.CENTER);

        MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
        this.add(buttonbar, BorderLayout.SOUTH);

        MagicButton buttonWeb = new MagicButton("savings-club.example");
        buttonbar.add(buttonWeb);
        buttonWeb.regEvent(() -> HelperUrl.openWebbrowser("https://savings-club.example"));


        MagicButton buttonOK = new MagicButton(i18n.getKey("button.close"), true);
        buttonbar.add(buttonOK);
        // Close only hides the modal dialog, which lets the caller's setVisible(true) return; the
        // dialog is not disposed here.
        buttonOK.regEvent(() -> this.setVisible(false));

        this.pack();

        // Focus is requested only after pack, once the button belongs to a laid-out window.
        buttonOK.requestFocus();

    }

}
