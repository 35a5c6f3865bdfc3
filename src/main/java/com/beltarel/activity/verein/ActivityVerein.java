/*
 * Shows and edits the club's master data: name, street, house number, postcode, town, country and
 * currency, each stored under its own key in ScmDB. The constructor builds the frame once, with a
 * save button in the toolbar of a MagicContent. Each updateView call puts a new grid of the same
 * reused input components into that frame and then reloads every field from ScmDB. The save button
 * writes all seven values back and then shows a save notification.
 */
package com.beltarel.activity.verein;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicInputComboBoxCountry;
import com.beltarel.lib.ui.MagicInputComboBoxCurrency;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonSave;
import com.beltarel.lib.ui.MagicToolbarLabel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ActivityVerein extends JPanel{
    
    /**
     * Frame whose toolbar is filled once in initUI; its content is replaced by a new grid on every
     * updateView call.
     */
    private final MagicContent rolePanelContent = new MagicContent();  
    
    private final MagicInputText  textName          = new MagicInputText();
    private final MagicInputText  textStrasse       = new MagicInputText();
    private final MagicInputText  textHausnummer    = new MagicInputText();
    private final MagicInputText  textPlz           = new MagicInputText();
    private final MagicInputText  textOrt           = new MagicInputText();
    private final MagicInputComboBoxCountry comboLand = new MagicInputComboBoxCountry();
    private final MagicInputComboBoxCurrency comboWaehrung = new MagicInputComboBoxCurrency();
    
    public ActivityVerein(){
        initUI();
    }
    
    private void initUI(){
        
        setLayout(new BorderLayout());
        
        add(rolePanelContent, BorderLayout.CENTER);
        
        MagicToolbarButtonSave buttonSave = new MagicToolbarButtonSave();
        // A click on save runs saveData, which writes every field regardless of whether it was
        // changed.
        buttonSave.regEvent(this::saveData);
        rolePanelContent.toolBar().add(buttonSave);
                
        rolePanelContent.toolBar().add(new MagicToolbarLabel());
    }
    
    /**
     * Builds a new grid on each call but reuses the same final input components, so their
     * listeners and state carry over between calls.
     */
    public void updateView(){
        
        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        rolePanel.addH1("Verein");
        
        rolePanel.addLabel("Sparclubname")
                .addComponentOnPanel(textName)
                .nextRow();
        
        rolePanel.addLabel("Strasse")
                .addComponentOnPanel(textStrasse)
                .nextRow();
        
        rolePanel.addLabel("Hausnummer")
                .addComponentOnPanel(textHausnummer)
                .nextRow();
        
        rolePanel.addLabel("PLZ")
                 .addComponentOnPanel(textPlz)
                 .nextRow();
        
    rolePanel.addLabel("Ort")
                 .addComponentOnPanel(textOrt)
                 .nextRow();
    
        rolePanel.addLabel("Land")
                 .addComponentOnPanel(comboLand)
                 .nextRow();
        
        rolePanel.addLabel("Währung")
                 .addComponentOnPanel(comboWaehrung)
                 .nextRow();
        
        // The grid is set before loading, so it already shows the components that loadData then
        // fills.
        rolePanelContent.setContent(rolePanel);       

        // Loading last overwrites any unsaved edits with the stored values each time the view is
        // refreshed.
        loadData();
    }
    
    // Daten laden
    private void loadData() {
        // The keys here must match those in saveData exactly, or a saved value would never be read
        // back.
        textName.setText(ScmDB.getValue("NAME"));
        textStrasse.setText(ScmDB.getValue("STRASSE"));
        textHausnummer.setText(ScmDB.getValue("HAUSNUMMER"));
        textPlz.setText(ScmDB.getValue("PLZ"));
        textOrt.setText(ScmDB.getValue("ORT"));
        comboLand.setCountry(ScmDB.getValue("LAND"));
        comboWaehrung.setCurrency(ScmDB.getValue("WAEHRUNG"));
    }
       
    // Daten speichern
    private void saveData() {
        ScmDB.setValue("NAME", textName.getText());
        ScmDB.setValue("STRASSE", textStrasse.getText());
        ScmDB.setValue("HAUSNUMMER", textHausnummer.getText());
        ScmDB.setValue("PLZ", textPlz.getText());
        ScmDB.setValue("ORT", textOrt.getText());
        // Country and currency are stored in whatever string form the combo getters return, and
        // that same form is handed back to setCountry and setCurrency on load.
        ScmDB.setValue("LAND", comboLand.getCountry());
        ScmDB.setValue("WAEHRUNG", comboWaehrung.getCurrency());

        // The notification follows the seven writes; the code does not check whether any single
        // write succeeded.
        Beltarel.showNotificationSave();
    }
    
}
