/*
 * Shows an activation dialog with a text field for the key and a button that opens a browser to
 * request one. The request address ends with an installation ID built from the session key. The
 * constructor itself marks the dialog modal and shows it, so constructing it blocks until the
 * dialog is hidden. Both bottom buttons just hide it.
 */
package com.beltarel.activity.einstellungen;

import com.beltarel.i18n;
import com.beltarel.lib.helper.HelperHash;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;

import org.sqlite.util.NativeDriver;

public class ActivitySetupDialog extends JDialog {


    /**
     * This method builds the dialog and makes it visible in one call. The caller regains control
     * only after the dialog is hidden.
     */
    public ActivitySetupDialog() {

        setTitle(i18n.getKey("check.title"));
        HelperImage pic = new HelperImage();
        setIconImage(pic.LOGO.getImage());
        setResizable(false);
        setLayout(new BorderLayout());

        // Button Pane
        MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
        add(buttonbar, BorderLayout.SOUTH);

        // Button Pane - Button Abbrechen
        MagicButton buttonAbbrechen = new MagicButton(i18n.getKey("check.btn1"));
        buttonbar.add(buttonAbbrechen);
        // Cancel and the confirm button both hide the dialog and save nothing.
        buttonAbbrechen.regEvent(() -> {
            setVisible(false);
        });

        // Button Pane - Button OK
        MagicButton buttonOK = new MagicButton(i18n.getKey("check.btn2"), true);
        buttonbar.add(buttonOK);
        buttonOK.regEvent(() -> {
            setVisible(false);
        });


        System.out.println("Test");

        MagicPanelGrid panelGrid = new MagicPanelGrid();

        MagicButton btnGet = new MagicButton("<html>Aktivierungsschlüssel <b>online</b> anfordern</html>");
        MagicInputText textKey = new MagicInputText();
        textKey.setPreferredSize(new Dimension(300, 40));

        // Installations-ID aus Seriennummer, fester Kennung und Pruefsumme
        String sn = NativeDriver.getSessionKey();
        // substring needs a session key of at least 10 characters, or it throws
        // StringIndexOutOfBoundsException. Characters after the tenth are ignored.
        String k1 = sn.substring(0, 5);
        String k2 = sn.substring(5, 10);
        System.out.println(k1 + k2);
        String k3 = "158";
        // The checksum covers the first ten key characters plus the fixed "158". For example, if
        // the key starts "ABCDEFGHIJ", the ID is "ABCDEFGHIJ158" followed by the checksum.
        String k4 = HelperHash.getIntegerChecksum(k1 + k2 + k3);

        String installId = k1 + k2 + k3 + k4;

        btnGet.regEvent(() -> {
            // The installation ID is built once when the dialog is created and captured by this
            // lambda, so every click opens the same address.
            HelperUrl.openWebbrowserAndExit("https://key.savings.example/" + installId);
        });

        panelGrid.addLabel("<div style=\"width:450px\">" + i18n.getKey("check.info") + "</div>").nextRow()
                .addLabel("<div style=\"width:450px\"><center>Bitte geben Sie hier Ihren Aktivierungsschlüssel ein:</center></div>").nextRow()
                .addComponentOnPanelCenter(textKey, 0, 1).nextRow()
                .addLabel("").nextRow()
                .addLabel("<div style=\"width:450px\"><center>Sie haben noch keinen Aktivierungsschlüssel?</center></div>").nextRow()
                .addComponentOnPanelCenter(btnGet, 0, 1).nextRow();

        add(panelGrid, BorderLayout.CENTER);
        pack();


        // Focus
        buttonOK.requestFocus();
        setModal(true);
        // This comes after pack() so the dialog's size is known when it is positioned, and before
        // setVisible(true), which blocks because the dialog is modal.
        setLocationRelativeTo(getRootPane());
        setVisible(true);

    }


}
