/*
 * Builds the start screen for choosing a savings-club database: a toolbar with create and open
 * buttons above a content area that updateView fills from the session's recently opened files.
 * Both dialogs and every recent-file button end the same way. They set ScmDB's static filename,
 * call ScmDB.connect, and then call openDB. openDB records that filename in the HelperSession
 * history and enters login mode only when ScmDB reports write access. HelperSession also stores
 * the last dialog directory under "DIR_DB", which both dialogs read and write.
 */
package com.beltarel.activity.index;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.db.ScmDBCreate;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.ui.MagicButtonBigIcon;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicToolbarButton;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ActivityIndex extends JPanel{

	/**
	 * Holds the toolbar and the swappable content; updateView replaces only its content, so the
	 * buttons added in the constructor stay.
	 */
	private final MagicContent   rolePanelContent       = new MagicContent();
	
	public  ActivityIndex() {

		// Layout mit Toolbar und Content
		 this.setLayout(new BorderLayout());
		 this.add(rolePanelContent , BorderLayout.CENTER);		
		
		 // Neuen Verein anlegen Button
		 MagicToolbarButton buttonAdd = new MagicToolbarButton("Neuen Sparclub erstellen");
		 // openDB runs only after a successful create, because it reads the filename the dialog
		 // just gave ScmDB.
		 buttonAdd.regEvent(()->{
			 if(dialogFileNew()) {
				 openDB();
			 }
		 });
		 rolePanelContent.toolBar().add(buttonAdd);		

		 // Verein öffnen Button
		 MagicToolbarButton buttonOpen = new MagicToolbarButton("Sparclub öffnen");
		 buttonOpen.regEvent(()->{
			 if(dialogFileOpen()) {
				 openDB();
			 }
		 });
		 rolePanelContent.toolBar().add(buttonOpen);				
		
	}		
	
	
	/**
	 * Rebuilds the whole content grid from the current history on every call, so repeated calls
	 * never duplicate rows.
	 */
	public void updateView() {
		

		MagicContentPanelGrid rolePanel = new MagicContentPanelGrid(); 
		// Only a stored value of exactly 1 shows missing files; any other value hides them
		// silently.
		boolean showNotFoundFiles = (HelperSession.getValue("SHOW_NOT_FOUND_FILES", 1)==1);
		
		
		ArrayList<String> lastFiles =  HelperSession.getLastOpenFiles();
		// With an empty history the screen shows just the welcome heading and no table.
		if(lastFiles.size()==0) {	
			rolePanel.addH1("Willkommen");
		} else {
			rolePanel.addH1("Zuletzt geöffnete Sparclubs...");
			rolePanel.addTh("Öffnen").addTh("Sparclub").addTh("Speicherort").nextRow();
			for(String f:lastFiles) {
				File filecheck = new File(f);
				if(filecheck.exists()) {
					
					// Datei noch vorhanden
					String fileNameWithoutExt = filecheck.getName().replace(".scmdb", "");			
					MagicButtonBigIcon buttonOpen = new MagicButtonBigIcon("\uF07C");
					buttonOpen.setToolTipText("Sparclub öffnen");
					// Each button captures its own path f, so a click reconnects to that file
					// without showing a dialog.
					buttonOpen.regEvent(()->{
						ScmDB.setDatabaseFilename(f);
						ScmDB.connect();
						openDB();
					});

					rolePanel.addComponent(buttonOpen).addTextBold(fileNameWithoutExt).addTextGrey(filecheck.toString()).nextRowHr();
					
				} else if (showNotFoundFiles){
					
					// Datei nicht mehr vorhanden, als nicht gefunden anzeigen
					String fileNameWithoutExt = filecheck.getName().replace(".scmdb", "");			
					ActivityIndexClassTileFileNotFound file = new ActivityIndexClassTileFileNotFound(fileNameWithoutExt);
					file.setToolTipText(filecheck.toString());
					rolePanel.addFileNotFoundIcon().addFileNotFoundText(fileNameWithoutExt).addFileNotFoundText(filecheck.toString()).nextRowHr();
						
				}
			}
		}
		rolePanelContent.setContent(rolePanel); 
		
	}
	
	
	
	
	
	
	
	/**
	 * Returns true only when a new file was created and connected; cancel, a name already in use,
	 * or a failed create all return false.
	 */
	public Boolean dialogFileNew() {
	
		boolean isOK = false;
		// Keeps the Swing chooser from renaming files or creating folders.
		UIManager.put("FileChooser.readOnly", Boolean.TRUE);
		
		

	    JFileChooser dialogNew = new JFileChooser();
	    dialogNew.setPreferredSize(new Dimension(600,500));
	    dialogNew.setCurrentDirectory(new File(HelperSession.getCurrentDirectory("DIR_DB")));
	    FileNameExtensionFilter filter = new FileNameExtensionFilter("Sparclub [*.scmdb]", "scmdb", "scmdb");
	    dialogNew.setAcceptAllFileFilterUsed(false);
	    dialogNew.addChoosableFileFilter(filter);
	    dialogNew.setDialogTitle("Neue Sparclubdatenbank erstellen...");
	    dialogNew.setDialogType(JFileChooser.SAVE_DIALOG);
	    dialogNew.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	    dialogNew.setMultiSelectionEnabled(false);	   
	    dialogNew.setVisible(true);
	    
	    int result = dialogNew.showSaveDialog(null);
	    // The directory is saved even on cancel, so the next dialog starts where the user last
	    // browsed.
	    HelperSession.setValue("DIR_DB", dialogNew.getCurrentDirectory().toString());
	    if (result == JFileChooser.APPROVE_OPTION){
	    	
	    	String file =  dialogNew.getSelectedFile().toString();
	    	// Adds the extension when it was typed without one, e.g. "/home/clubs/nord" becomes
	    	// "/home/clubs/nord.scmdb".
	    	if(!file.endsWith(".scmdb")) {
	    		// Falls Dateiname nicht mit der schon korrekten .scmdb Endung vom Filedialog angehängt wurde, hier ergänzten...
	    		file = file + ".scmdb";
	    	}
	    	File checkFile = new File(file);
	    	
	    	// Refuses existing names so an existing database is never overwritten.
	    	if (checkFile.exists()) {
	    		
	    		UiDialogAlert.showERROR("Dieser Dateiname wird schon für eine Sparclubdatenbank verwendet! Bitte wählen Sie einen anderen Namen für die Sparclubdatenbank.", "Datei schon vorhanden...");
	    		isOK = false;
	    		
	    	} else {
	    		
	    		// Stellt neue Datenbank im Datenbankobjekt ein
	    		ScmDB.setDatabaseFilename(file);
				
	    		// Erstellt neue Datenbankdatei 
				ScmDBCreate newDB = new ScmDBCreate(file);
				// Connects only when ScmDBCreate reports success; otherwise ScmDB keeps the new
				// name but stays unconnected.
				if(newDB.isSuccess()) {
					ScmDB.setDatabaseFilename(file);
					ScmDB.connect();
					isOK = true;
				} else {
					isOK = false;					
				}
				
	    	}
	        
		} 	
	    return isOK;
	}
	    

	
	public void openDB() {

		// The file enters the history before the write check, so even a read-only file is listed
		// next time.
		HelperSession.addFile(ScmDB.getDatabaseFilename());
		if(ScmDB.hasWriteAccess()) {
			Beltarel.changeLoginMode(true);
		} else {
			File file = new File(ScmDB.getDatabaseFilename());
			UiDialogAlert.showERROR("Die Datei <strong>" + file.getName() + "</strong> kann nicht geöffnet werden, da diese von ihrem Speicherort nur gelesen, aber nicht beschrieben werden kann. Bitte ändern Sie zuerst die Zugriffsrechte der Datei <strong>"+file.getName()+"</strong> so, dass der Beltarel auch Schreibzugriff hat.", "Datei nicht beschreibbar...");			
		}
		
	}

	/**
	 * Returns true only for an approved selection ending in ".scmdb"; any other choice, including
	 * a directory, leaves ScmDB untouched.
	 */
	public Boolean dialogFileOpen() {

	    boolean isOK = false;
		UIManager.put("FileChooser.readOnly", Boolean.TRUE);
		JFileChooser dialogOpen = new JFileChooser();
		dialogOpen.setPreferredSize(new Dimension(600,500));
		dialogOpen.setCurrentDirectory(new File(HelperSession.getCurrentDirectory("DIR_DB")));
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Sparclub [*.scmdb]", "scmdb", "scmdb");
		dialogOpen.setAcceptAllFileFilterUsed(false);
		dialogOpen.addChoosableFileFilter(filter);
		dialogOpen.setDialogType(JFileChooser.OPEN_DIALOG);		
		dialogOpen.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		dialogOpen.setMultiSelectionEnabled(false);	   
		dialogOpen.setVisible(true);
	    
	    int result = dialogOpen.showOpenDialog(null);
	    HelperSession.setValue("DIR_DB", dialogOpen.getCurrentDirectory().toString());
	    if (result == JFileChooser.APPROVE_OPTION){
	    	String file =  dialogOpen.getSelectedFile().toString();
	    	// Existence is not checked here; the chooser's filter is the only restriction on which
	    	// files are offered.
	    	if(file.endsWith(".scmdb")) {
	        	ScmDB.setDatabaseFilename(file);
	    		ScmDB.connect();
	    		isOK = true;
	    	}
		} 	
	    return isOK;
	}
}
