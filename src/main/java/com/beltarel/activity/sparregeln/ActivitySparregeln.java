/*
 * Builds a settings form for the savings rules and moves values between its inputs and a
 * DataSavingRules object. The constructor only places the content area and a save button.
 * updateView builds the grid of labelled inputs, creates and loads a fresh DataSavingRules, and
 * copies its values into the inputs through loadData. The save button calls saveData, which writes
 * the inputs back into that same DataSavingRules and saves it, so updateView must have run at
 * least once before a save, or sr is still null.
 */
package com.beltarel.activity.sparregeln;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.DataSavingRules;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicInputCheckBox;
import com.beltarel.lib.ui.MagicToolbarButtonSave;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiInputCurrency;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ActivitySparregeln extends JPanel {

    /**
     * Content area whose toolbar holds the save button and whose body is replaced on each
     * updateView.
     */
    private final MagicContent rolePanelContent = new MagicContent();

    /**
     * The inputs are created once and reused: each updateView places these same instances on a new
     * grid, and loadData then overwrites whatever they held.
     */
    private final UiInputCurrency             currMindesteinwurf  = new UiInputCurrency();
    private final UiInputCurrency             currStrafgeld       = new UiInputCurrency();
    private final UiInputCurrency             currSparclub        = new UiInputCurrency();
    private final UiInputCurrency             currSparclubMin     = new UiInputCurrency();
    private final MagicInputCheckBox checkSparclubVG     = new MagicInputCheckBox();
    private final UiInputCurrency             currLotto           = new UiInputCurrency();
    private final UiInputCurrency             currLottoMin     = new UiInputCurrency();
    private final MagicInputCheckBox checkLottoVG        = new MagicInputCheckBox();
    private final MagicInputCheckBox checkLottoFach      = new MagicInputCheckBox();


    /**
     * Assigned only in updateView; saveData and loadData both read it without a null check.
     */
    private DataSavingRules sr;

    public ActivitySparregeln() {

        setLayout(new BorderLayout());
        add(rolePanelContent, BorderLayout.CENTER);

        // Tool buttons for the panel
        MagicToolbarButtonSave buttonSave = new MagicToolbarButtonSave();
        // The save button calls saveData directly, so it writes into whichever DataSavingRules the
        // last updateView loaded.
        buttonSave.regEvent(this::saveData);
        rolePanelContent.toolBar().add(buttonSave);
        rolePanelContent.toolBar().add(new MagicToolbarLabel());
    }

    public void updateView() {

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        rolePanel.addH1("Sparregeln");

        // Mindesteinwurf, Strafgeld
        rolePanel.addLabel("Mindesteinwurf je Sparkastenleerung");
        currMindesteinwurf.setPreferredSize(new Dimension(120, 30));
        // Every currency input is limited through setOnlyPositive and given the same 120 by 30
        // size.
        currMindesteinwurf.setOnlyPositive(true);
        rolePanel.addComponentOnPanel(currMindesteinwurf).nextRow();

        rolePanel.addLabel("Strafgeld, wenn weniger als Mindesteinwurf eingeworfen wurde");
        currStrafgeld.setPreferredSize(new Dimension(120, 30));
        currStrafgeld.setOnlyPositive(true);
        rolePanel.addComponentOnPanel(currStrafgeld).nextRowHr();

        // Sparclub
        rolePanel.addLabel("Sparclubbeitrag");
        currSparclub.setPreferredSize(new Dimension(120, 30));
        currSparclub.setOnlyPositive(true);
        rolePanel.addComponentOnPanel(currSparclub).nextRow();

        rolePanel.addLabel("... wird berechnet ab Einwurf von");
        currSparclubMin.setPreferredSize(new Dimension(120, 30));
        currSparclubMin.setOnlyPositive(true);
        rolePanel.addComponentOnPanel(currSparclubMin).nextRow();

        rolePanel.addLabel("... wird berechnet auch wenn Vorgespart")
                .addComponentOnPanel(checkSparclubVG).nextRowHr();

        // Lotto
        rolePanel.addLabel("Lottospielbeitrag");
        currLotto.setPreferredSize(new Dimension(120, 30));
        currLotto.setOnlyPositive(true);
        rolePanel.addComponentOnPanel(currLotto).nextRow();

        rolePanel.addLabel("... wird berechnet ab Einwurf von");
        currLottoMin.setPreferredSize(new Dimension(120, 30));
        currLottoMin.setOnlyPositive(true);
        rolePanel.addComponentOnPanel(currLottoMin).nextRow();

        rolePanel.addLabel("... wird auch berechnet wenn Vorgespart")
                .addComponentOnPanel(checkLottoVG).nextRow();

        // checkLottoFach is shown disabled and preselected, and neither loadData nor saveData
        // touches it, so its tick is a fixed display and never reaches DataSavingRules.
        checkLottoFach.setEnabled(false);
        checkLottoFach.setSelected(true);
        rolePanel.addLabel("... wird nur bei Sparfächern mit Lottozahl berechnet")
                .addComponentOnPanel(checkLottoFach).nextRowHr();

        // Replaces the previous grid, so calling updateView again rebuilds the layout instead of
        // adding the rows twice.
        rolePanelContent.setContent(rolePanel);

        // Settings
        sr = new DataSavingRules();
        // Reading from storage must come before loadData, which only copies the object's fields
        // into the inputs; in the other order the form would show values not yet loaded.
        sr.loadData();
        loadData();
    }

    private void saveData() {

        // All eight inputs are copied onto their setters before a single saveData call, and the
        // notification is shown only after saveData returns.
        sr.setMindesteinwurf(currMindesteinwurf.getValue());
        sr.setStrafgeld(currStrafgeld.getValue());
        sr.setSparclub(currSparclub.getValue());
        sr.setSparclubMin(currSparclubMin.getValue());
        sr.setSparclubVg(checkSparclubVG.isSelected());
        sr.setLotto(currLotto.getValue());
        sr.setLottoMin(currLottoMin.getValue());
        sr.setLottoVg(checkLottoVG.isSelected());

        sr.saveData();

        Beltarel.showNotificationSave();
    }

    /**
     * Mirror of saveData: the same eight fields in the same order, from DataSavingRules into the
     * inputs.
     */
    private void loadData() {

        currMindesteinwurf.setValue(sr.getMindesteinwurf());
        currStrafgeld.setValue(sr.getStrafgeld());
        currSparclub.setValue(sr.getSparclub());
        currSparclubMin.setValue(sr.getSparclubMin());
        checkSparclubVG.setSelected(sr.isSparclubVg());
        currLotto.setValue(sr.getLotto());
        currLottoMin.setValue(sr.getLottoMin());
        checkLottoVG.setSelected(sr.isLottoVg());
    }
}
