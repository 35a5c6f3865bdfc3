/*
 * Builds a modal settings dialog that shows stored session values in Swing controls and writes
 * them back when the user saves. The constructor reads each value through HelperSession.getValue,
 * fills the shared control fields, then builds the History, Backup, Sortierung and Update tabs in
 * that order. Those fields are the only link between loading, the tab builders and saveData.
 * Saving writes them back through HelperSession.setValue before the dialog hides; cancelling only
 * hides it. The constructor never shows the dialog, so the caller must call setVisible.
 */
package com.beltarel.activity.einstellungen;

import com.beltarel.Beltarel;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicInputCheckBox;
import com.beltarel.lib.ui.MagicInputRadioButton;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicLookAndFeel;
import com.beltarel.lib.ui.MagicPanelGrid;
import com.beltarel.lib.ui.MagicTabbedPane;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.sqlite.util.NativeDriver;

public class ActivityEinstellungenDialog extends JDialog {
    /**
     * The item index doubles as the stored HISTORY_COUNT value, so this combo box is read and
     * written by index, never by its text.
     */
    private final JComboBox comboCountHistory = new JComboBox();
    private final MagicTabbedPane paneTab = new MagicTabbedPane();
    /**
     * Each checkbox stands for a session integer: 1 when checked, 0 when not.
     */
    private final MagicInputCheckBox checkShowNotFoundFiles = new MagicInputCheckBox();
    private final MagicInputCheckBox checkDialogBackup = new MagicInputCheckBox();
    private final MagicInputCheckBox checkSortAlphaNum = new MagicInputCheckBox();
    private final MagicInputCheckBox checkUpdate = new MagicInputCheckBox();
    private final MagicInputRadioButton radioMetal = new MagicInputRadioButton("Metal");
    private final MagicInputRadioButton radioMotiv = new MagicInputRadioButton("Motiv");
    private final MagicInputRadioButton radioNimbus = new MagicInputRadioButton("Nimbus (Standard)");
    private final MagicInputRadioButton radioSystemDefault = new MagicInputRadioButton("System-Theme");

    /**
     * Values are loaded only here, so if this instance is shown again after a cancel, the controls
     * still hold the unsaved edits.
     */
    public ActivityEinstellungenDialog() {

        setTitle("Einstellungen");
        HelperImage pic = new HelperImage();
        setIconImage(pic.LOGO.getImage());
        setResizable(false);
        setLayout(new BorderLayout());

        // Button Pane
        MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
        add(buttonbar, BorderLayout.SOUTH);
        // Index 0 is "Aus" and index i holds the text of i for 1 to 50, so the index equals the
        // number of files. There are 51 items, index 0 to 50.
        comboCountHistory.addItem("Aus");
        for (int i = 1; i <= 50; i++)
            comboCountHistory.addItem(Integer.toString(i));

        // Button Pane - Button Abbrechen
        MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
        buttonbar.add(buttonAbbrechen);
        // Cancel hides the dialog without calling saveData, so no session value changes.
        buttonAbbrechen.regEvent(() -> {
            setVisible(false);
        });

        // Button Pane - Button OK
        MagicButton buttonOK = new MagicButton("Speichern", true);
        buttonbar.add(buttonOK);
        // saveData runs before hiding and reads the controls directly, so the values saved are
        // exactly those on screen when the button is pressed.
        buttonOK.regEvent(() -> {
            saveData();
            setVisible(false);
        });

        // Vorbelegung
        comboCountHistory.setSelectedIndex(HelperSession.getValue("HISTORY_COUNT", 20));
        // The check is "== 1", so any stored value other than 1 leaves the box unchecked. The
        // default passed here is 1, which means checked.
        checkShowNotFoundFiles.setSelected(HelperSession.getValue("SHOW_NOT_FOUND_FILES", 1) == 1);
        checkDialogBackup.setSelected(HelperSession.getValue("SHOW_DIALOG_BACKUP_ON_EXIT", 1) == 1);
        checkSortAlphaNum.setSelected(HelperSession.getValue("SORT_ALPHA_NUM", 1) == 1);
        checkUpdate.setSelected(HelperSession.getValue("CHECK_UPDATE", 1) == 1);

        // Tabs
        createTabHistory();
        createTabBackup();
        createTabSortierung();
        createTabUpdate();
        add(paneTab, BorderLayout.CENTER);
        pack();

        // Focus
        buttonOK.requestFocus();
        // The dialog is only marked modal here. Whoever later calls setVisible(true) is blocked
        // until it is hidden.
        setModal(true);

    }

    private void createTabLookAndFeel() {
        MagicPanelGrid paneLookAndFeel = new MagicPanelGrid();
        ButtonGroup groupRadio = new ButtonGroup();
        groupRadio.add(radioMetal);
        groupRadio.add(radioMotiv);
        groupRadio.add(radioNimbus);
        groupRadio.add(radioSystemDefault);
        radioMetal.addActionListener(actionEvent -> {
            MagicLookAndFeel.setLookAndFeel("METAL");
            SwingUtilities.updateComponentTreeUI(Beltarel.frameMaster);
            SwingUtilities.updateComponentTreeUI(this);
            pack();
        });
        radioMotiv.addActionListener(actionEvent -> {
            MagicLookAndFeel.setLookAndFeel("MOTIV");
            SwingUtilities.updateComponentTreeUI(Beltarel.frameMaster);
            SwingUtilities.updateComponentTreeUI(this);
            pack();
        });
        radioNimbus.addActionListener(actionEvent -> {
            MagicLookAndFeel.setLookAndFeel("NIMBUS");
            SwingUtilities.updateComponentTreeUI(Beltarel.frameMaster);
            SwingUtilities.updateComponentTreeUI(this);
            pack();
        });
        radioSystemDefault.addActionListener(actionEvent -> {
            MagicLookAndFeel.setLookAndFeel("SYSTEM_DEFAULT");
            SwingUtilities.updateComponentTreeUI(Beltarel.frameMaster);
            SwingUtilities.updateComponentTreeUI(this);
            pack();
        });

        String lookAndFeel = HelperSession.getValue("LOOK_AND_FEEL", "NIMBUS");
        // A missing or unknown value falls through to Nimbus, the same fallback saveData uses.
        switch (lookAndFeel) {
            case "METAL" -> {
                radioMetal.setSelected(true);
            }
            case "MOTIV" -> {
                radioMotiv.setSelected(true);
            }
            case "SYSTEM_DEFAULT" -> {
                radioSystemDefault.setSelected(true);
            }
            default -> {
                radioNimbus.setSelected(true);
            }
        }
        paneLookAndFeel.addLabel("LookAndFeel")
                .addComponent(radioMetal).nextRow()
                .addLabel("").addComponent(radioMotiv).nextRow()
                .addLabel("").addComponent(radioNimbus).nextRow()
                .addLabel("").addComponent(radioSystemDefault).nextRow();
        paneTab.add("LookAndFeel", paneLookAndFeel);
    }

    /**
     * Holds only the backup-reminder checkbox, which is saved as SHOW_DIALOG_BACKUP_ON_EXIT.
     */
    private void createTabBackup() {
        MagicPanelGrid paneBackup = new MagicPanelGrid();
        paneBackup.addLabel("Zeige Backuphinweis beim Beenden des Sparclubmanagers an <i>(empfohlen)</i>").addComponent(checkDialogBackup);
        paneTab.add("Backup", paneBackup);
    }

    /**
     * Puts the clear-history button, the count combo box and the not-found-files checkbox in one
     * grid, one per row.
     */
    private void createTabHistory() {
        JButton delHistory = new JButton("History löschen");
        delHistory.setFont(FontLoader.FONT_REGULAR(14));
        delHistory.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The deletion runs on a new thread so the event dispatch thread is not held while entries
        // are removed. Nothing is reported back to the dialog, and each click starts its own
        // thread.
        delHistory.addActionListener(e -> {
            Thread t = new Thread(() -> {
                HelperSession.delFromLastFileAll();
            });
            t.start();
        });
        MagicPanelGrid paneHistory = new MagicPanelGrid();
        paneHistory.addLabel("Zuletzt geöffnete Dateien").addComponent(delHistory).nextRow()
                .addLabel("Maximale Anzahl an zuletzt geöffneter Dateien auf der Startseite").addComponent(comboCountHistory).nextRow()
                .addLabel("Zeige nicht vorhandene Sparclubdatenbanken auf Startseite an").addComponent(checkShowNotFoundFiles);
        paneTab.add("History", paneHistory);
    }

    /**
     * Holds only the alphanumeric-sort checkbox, which is saved as SORT_ALPHA_NUM.
     */
    private void createTabSortierung() {
        MagicPanelGrid paneSort = new MagicPanelGrid();
        paneSort.addLabel("Sortiere Sparfächer alphanumersich <i>(Bei Sortierfehlern deaktivieren)</i>").addComponent(checkSortAlphaNum);
        paneTab.add("Sortierung", paneSort);
    }

    /**
     * Only checkUpdate can be edited and saved. The text fields are disabled and just display the
     * server name and the values marked with ** in the footer note.
     */
    private void createTabUpdate() {
        checkUpdate.setText("beim Programmstart via Updateserver*");
        MagicInputText textUpdateserver = new MagicInputText();
        textUpdateserver.setText("updateinfo.savings.example");
        textUpdateserver.setEnabled(false);
        MagicInputText textVersion = new MagicInputText();
        textVersion.setText(Beltarel.VERSION);
        textVersion.setEnabled(false);
        MagicInputText textOs = new MagicInputText();
        // The three system properties are joined with " : ", for example "Linux : 6.1 : amd64".
        textOs.setText(System.getProperty("os.name") + " : " + System.getProperty("os.version") + " : " + System.getProperty("os.arch"));
        textOs.setEnabled(false);
        MagicInputText textJre = new MagicInputText();
        textJre.setText(System.getProperty("java.version"));
        textJre.setEnabled(false);
        MagicInputText textSerial = new MagicInputText();
        // Shows the same session key that ActivitySetupDialog uses to build its installation ID.
        textSerial.setText(NativeDriver.getSessionKey());
        textSerial.setEnabled(false);

        MagicPanelGrid paneUpdate = new MagicPanelGrid();
        // Each call adds one cell, and nextRow() starts a new grid row. The empty labels leave
        // blank rows before the footer note and before the link.
        paneUpdate.addLabel("Überprüfe Version").addComponent(checkUpdate).nextRow()
                .addLabel("Updateserver").addComponent(textUpdateserver).nextRow()
                .addLabel("Version**").addComponent(textVersion).nextRow()
                .addLabel("S/N**").addComponent(textSerial).nextRow()
                .addLabel("JRE**").addComponent(textJre).nextRow()
                .addLabel("OS**").addComponent(textOs).nextRow()
                .addLabel("").nextRow()
                .addLabelFooterNote("*) Es werden die mit ** gekennzeichneten Informationen an den Updateserver gesendet.", 2).nextRow()
                .addLabel("").nextRow()
                .addLink("<div style=\"font-size:10px\">Datenschutzerklärung</div>", "https://savings.example/datenschutzerklaerung", 2).nextRow();

        paneTab.add("Update", paneUpdate);
    }


    /**
     * Writes five session keys. The look-and-feel choice below only sets a local variable.
     */
    private void saveData() {
        // The index is stored as it is: "Aus" stores 0 and "35" stores 35. This matches how the
        // constructor restores the selection by index.
        HelperSession.setValue("HISTORY_COUNT", comboCountHistory.getSelectedIndex());
        HelperSession.setValue("SHOW_NOT_FOUND_FILES", checkShowNotFoundFiles.isSelected() ? 1 : 0);
        HelperSession.setValue("SHOW_DIALOG_BACKUP_ON_EXIT", checkDialogBackup.isSelected() ? 1 : 0);
        HelperSession.setValue("SORT_ALPHA_NUM", checkSortAlphaNum.isSelected() ? 1 : 0);
        HelperSession.setValue("CHECK_UPDATE", checkUpdate.isSelected() ? 1 : 0);
        String lookAndFeel = "NIMBUS";
        if (radioMetal.isSelected())
            lookAndFeel = "METAL";
        else if (radioMotiv.isSelected())
            lookAndFeel = "MOTIV";
        else if (radioSystemDefault.isSelected())
            lookAndFeel = "SYSTEM_DEFAULT";
    }
}
