/*
 * Shows a modal dialog that offers to pack the session's last opened files into a zip archive, or
 * to cancel or exit the application. The constructor builds the UI and blocks in setVisible until
 * the dialog is hidden. The create button calls showDialogFilename, which asks for a target path
 * and hands it to saveBackup. On success the button is hidden and the text switches to a success
 * message.
 */
package com.beltarel.activity.backup;

import com.beltarel.i18n;
import com.beltarel.lib.helper.HelperDateTime;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.MagicLabel;
import com.beltarel.lib.ui.MagicPanelGrid;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ActivityBackupDialog extends JDialog {
	public ActivityBackupDialog(){
		
		this.setTitle(i18n.getKey("activity.backup.dialog.backup.title"));
		final HelperImage pic = new HelperImage();
		this.setIconImage(pic.LOGO.getImage());
		
		this.setResizable(false);
		this.setLayout(new BorderLayout());
		final MagicPanelGrid panelGrid = new MagicPanelGrid();
		
		final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
		this.add(buttonbar, BorderLayout.SOUTH);
		
		final MagicButton buttonCancel = new MagicButton(i18n.getKey("button.cancel"));
		buttonbar.add(buttonCancel);
		buttonCancel.regEvent(() -> { this.setVisible(false); });
		
		final MagicButton buttonExit = new MagicButton(i18n.getKey("activity.backup.dialog.button.exit"), true);
		buttonbar.add(buttonExit);
		buttonExit.regEvent(() -> {
			this.setVisible(false);
			// Exit ends the whole JVM right after hiding the dialog.
			System.exit(0);
		});
		
		//wollen sie jetzt direkt ein Backup als .zip?
		final MagicLabel info = new MagicLabel();
		info.setText("<html><div style=\"width:400px\">" + i18n.getKey("activity.backup.dialog.backup.text") + "</div></html>");
		panelGrid.addComponent(info).nextRow();
		
		final MagicButton buttonCreateBackup = new MagicButton(i18n.getKey("activity.backup.dialog.button.create_backup"), true);
		buttonbar.add(buttonCreateBackup);
		buttonCreateBackup.regEvent(() -> {
			if(showDialogFilename()){
				buttonCreateBackup.setVisible(false);
				info.setText("<html><div style=\"width:500px\">" + i18n.getKey("activity.backup.dialog.backup.text.success") + "</div></html>");
			}
		});
		panelGrid.addComponent(buttonCreateBackup);

		this.add(panelGrid, BorderLayout.CENTER);
		this.pack();
		buttonExit.requestFocus();
		// The modal flag is set before setVisible, so the constructor does not return until cancel
		// or a hide closes the dialog.
		this.setModal(true);
		this.setLocationRelativeTo(this.getRootPane());
		this.setVisible(true);
	}
	
	private Boolean showDialogFilename(){
		Boolean isOK = false;
		// The UIManager setting is global and keeps the chooser from creating or renaming folders,
		// also in any later chooser.
		UIManager.put("FileChooser.readOnly", Boolean.TRUE);
		
		final JFileChooser dialogNew = new JFileChooser();
		dialogNew.setPreferredSize(new Dimension(600,500));
		dialogNew.setCurrentDirectory(new File(HelperSession.getCurrentDirectory("DIR_BACKUP")));
		final FileNameExtensionFilter filter = new FileNameExtensionFilter(i18n.getKey("activity.backup.file.dialog.ext_name"), "zip", "zip");
		dialogNew.setAcceptAllFileFilterUsed(false);
		dialogNew.addChoosableFileFilter(filter);
		dialogNew.setDialogTitle(i18n.getKey("activity.backup.file.dialog.title"));
		dialogNew.setDialogType(JFileChooser.SAVE_DIALOG);
		dialogNew.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		dialogNew.setMultiSelectionEnabled(false);
		// The suggested name is a localised prefix plus a timestamp of the current time and .zip.
		dialogNew.setSelectedFile(new File(i18n.getKey("activity.backup.file.dialog.selected_file") + HelperDateTime.timeUnixtimeToFileTimestamp(HelperDateTime.getUnixtimeNow()) + ".zip"));
		dialogNew.setVisible(true);
		final int result = dialogNew.showSaveDialog(null);
		// The directory is stored even when the user cancels, so the next chooser opens there.
		HelperSession.setValue("DIR_BACKUP", dialogNew.getCurrentDirectory().toString());
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = dialogNew.getSelectedFile().toString();
			// Typing backup yields backup.zip, and a name already ending in .zip is kept as is.
			if(!file.endsWith(".zip")){ file += ".zip"; }
			if(this.saveBackup(file)){ isOK = true; };
		}
		return isOK;
	}
	
	private boolean saveBackup(final String outFileName){
		boolean success = false;
		FileInputStream fis = null;
		ZipOutputStream zos = null;
		
		try {
		    zos = new ZipOutputStream(new FileOutputStream(outFileName));
		    
		    final ArrayList<String> lastFiles = HelperSession.getLastOpenFiles();
			for (final String inFileName : lastFiles) {
		    	final File filecheck = new File(inFileName);
		    	// Listed files that no longer exist are skipped without notice, so the archive may
		    	// hold fewer entries than the list.
		    	if(filecheck.exists()){
		    		fis = new FileInputStream(inFileName);
			    	// Entries are named by file name only, so two listed files with the same name
			    	// in different folders make putNextEntry throw a ZipException, ending the loop
			    	// with success false.
			    	zos.putNextEntry(new ZipEntry(new File(inFileName).getName()));
	
				    final byte[] buffer = new byte[2048];
				    int len;
				    while ((len = fis.read(buffer, 0, buffer.length)) > 0) { zos.write(buffer, 0, len); }
				    fis.close();
		    	}
			}
			// Reached only when every existing file was copied. After an IOException, success
			// stays false and the partly written zip stays on disk.
			success = true;
		} catch (final IOException e) { System.err.println(e.getMessage());
		} finally {
			if (fis != null) {
				try { fis.close(); }
				catch (final IOException e) { System.err.println(e.getMessage()); }
			}
			if (zos != null) {
				// Runs after a failure as well, and an error while closing is only logged and
				// leaves the result unchanged.
				try { zos.closeEntry(); zos.close(); }
				catch (final IOException e) { System.err.println(e.getMessage()); }
			}
		}
		return success;
	}
}
