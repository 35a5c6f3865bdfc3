/*
 * Builds the season-closing screen, which holds one button and a help link. Clicking the button
 * first runs dialogFileNew, which asks for a new .scmdb file name and stores it in the static
 * destDatabase. Only when that dialog returns true does createNewDatabase run: it closes the open
 * database, copies its file to that name, reconnects to the copy and deletes every row of
 * `buchungen` there. The copy keeps the members and every other table of the old file, and the old
 * file itself is left as it was.
 */
package com.beltarel.activity.saisonabschluss;

import com.beltarel.Beltarel;
import com.beltarel.i18n;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperFiles;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.ui.UiDialogAlert;
import com.beltarel.lib.ui.UiLabelLink;
import com.beltarel.lib.ui.UiRole;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Saisonabschluss: neue Sparclubdatenbank ohne Buchungen anlegen
 */
public class RoleSaisonabschluss extends UiRole {

    /**
     * Target file chosen by dialogFileNew and read by createNewDatabase, so dialogFileNew must
     * have returned true first; it stays null until then and keeps the last choice afterwards.
     */
    private static File destDatabase = null;

    /**
     * Button und Hilfe-Link der Rolle
     */
    JButton buttonNew = new JButton(i18n.getKey("activity.saisonabschluss.button.new"));
    UiLabelLink linkHelp = new UiLabelLink("Bitte Anleitung zum Saisonabschluss beachten...","https://docs.example/anleitung/saisonabschluss/");

    public RoleSaisonabschluss() {
        // A cancelled dialog, or a name that already exists, returns false, so nothing is copied.
        buttonNew.addActionListener((var event) -> {
            if(dialogFileNew()){
                createNewDatabase();
            }
        });
    }

    /**
     * Inhalt der Rolle neu aufbauen
     */
    @Override
    public void updateContent() {

        /* alle Komonenten entfernen */
        resetContent();

        // resetContent has removed all components, so the heading, button and link are added again
        // on every call.
        getContent().addH1(i18n.getKey("activity.saisonabschluss.title"), LINE, 31);
        newLine();

        buttonNew.setFont(FontLoader.FONT_REGULAR(14));
        buttonNew.setCursor(new Cursor(Cursor.HAND_CURSOR));
        getContent().addOnGrid(buttonNew, 0, LINE);
        getContent().addOnGrid(linkHelp, 1, LINE);

        showContent();

    }

    /**
     * Copies the open database to destDatabase and switches the connection over to the copy.
     */
    private void createNewDatabase(){
        File sourceDatabase = new File(ScmDB.getDatabaseFilename());
        try {
            // The connection is closed before copying, so the copy is taken from a file no open
            // connection is writing to.
            ScmDB.close();
            HelperFiles.copyFile(sourceDatabase, destDatabase);  // Source to Destination
            ScmDB.setDatabaseFilename(destDatabase.toString());
            ScmDB.connect();
            // History entry, booking deletion, message and login-mode change are skipped when both
            // paths are the same string, so the bookings are only ever deleted in a file different
            // from the one that was open.
            if(!sourceDatabase.toString().equals(destDatabase.toString())){
                /* neue Datenbankdatei zur History hinzufügen */
                HelperSession.addFile(destDatabase.toString());
                deleteTransactionsAll();
                UiDialogAlert.showOK(i18n.getKey("activity.saisonabschluss.dialog.ok.text"), i18n.getKey("activity.saisonabschluss.dialog.ok.title"));
                Beltarel.changeLoginMode(true);
            }
        } catch (IOException e){
            // The steps after the failed copy are skipped; the source is opened again and the
            // error shown.
            System.out.println(e.getMessage());
            // The source name is set again even if the copy failed before the switch, so the
            // application always ends up connected to the old file.
            ScmDB.setDatabaseFilename(sourceDatabase.toString());
            ScmDB.connect();
            UiDialogAlert.showERROR("<p>Die neue Sparclubdatenbank konnte nicht erstellt werden: " + e.getMessage() + "</p>", "Fehler");
        }
    }

    /**
     * Deletes all rows of `buchungen` in the database connected now, which createNewDatabase has
     * made the copy. VACUUM afterwards compacts the file. An SQL error is only printed, and the
     * success message still follows.
     */
    private void deleteTransactionsAll() {
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement("DELETE FROM `buchungen`;");
            ps.executeUpdate();
            PreparedStatement ps2 = ScmDB.getConnection().prepareStatement("VACUUM;");
            ps2.executeUpdate();
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }
    }

    private Boolean dialogFileNew(){

        Boolean isOK = false;
        /* Schreibgeschutze Dateien ebenfalls anzeigen */
        UIManager.put("FileChooser.readOnly", Boolean.TRUE);
        // Configured as a single-selection save dialog that offers only the .scmdb filter.
        JFileChooser dialogNew = new JFileChooser();
        dialogNew.setPreferredSize(new Dimension(600, 500));
        dialogNew.setCurrentDirectory(new File(HelperSession.getCurrentDirectory("DIR_DB")));
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Sparclub [*.scmdb]","scmdb","scmdb");
        dialogNew.setAcceptAllFileFilterUsed(false);
        dialogNew.addChoosableFileFilter(filter);
        dialogNew.setDialogTitle("Neue Sparclubdatenbank erstellen...");
        dialogNew.setDialogType(JFileChooser.SAVE_DIALOG);
        dialogNew.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        dialogNew.setMultiSelectionEnabled(false);
        dialogNew.setVisible(true);
        int result = dialogNew.showSaveDialog(null);
        HelperSession.setValue("DIR_DB",dialogNew.getCurrentDirectory().toString());
        if(result == JFileChooser.APPROVE_OPTION){
            String file = dialogNew.getSelectedFile().toString();
            // The check is case-sensitive: "saison" becomes "saison.scmdb", but "x.SCMDB" becomes
            // "x.SCMDB.scmdb".
            if(!file.endsWith(".scmdb")){
                file += ".scmdb";
            }
            // An existing file is refused instead of overwritten, and destDatabase keeps its
            // earlier value.
            if(new File(file).exists()){
                UiDialogAlert.showERROR("Dieser Dateiname wird schon für eine Sparclubdatenbank verwendet! Bitte wählen Sie einen anderen Namen für die Sparclubdatenbank.","Datei schon vorhanden...");
                isOK = false;
            } else {
                destDatabase = new File(file);
                isOK = true;
            }
        }
        return isOK;
    }
}
