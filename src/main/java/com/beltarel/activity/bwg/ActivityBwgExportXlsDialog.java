/*
 * Modal dialog that lists each distinct leerung value of 'L' bookings, newest first, and on OK
 * hands the chosen one to ActivityBwgExportXls. The constructor fills the combo box and the datum
 * list in the same order, so a combo index is also a datum index. createXls relies on that pairing
 * to map the selection back to its unix time.
 */
package com.beltarel.activity.bwg;

import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.ui.MagicButton;
import com.beltarel.lib.ui.MagicDialogButtonbar;
import com.beltarel.lib.ui.UiGridPanel;
import com.beltarel.lib.ui.UiLabelInfo;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

/**
 * Erstellung XLS für Einzahlformular
 */
public class ActivityBwgExportXlsDialog extends JDialog {
    HelperImage pic = new HelperImage();
    
    // Sparkastenleerungsdaten
    private final ArrayList<Long> datum = new ArrayList<>();

    private final UiGridPanel panelGrid = new UiGridPanel();
    private final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
    private final MagicButton buttonOK = new MagicButton("BWG als Excel-Datei erstellen", true);
    private final MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
    private final JComboBox comboLeerung = new JComboBox();

    public ActivityBwgExportXlsDialog(String dest) {
        setTitle("Bitte Sparkastenleerung auswählen...");
        setIconImage(pic.LOGO.getImage());
        setResizable(false);
        setLayout(new BorderLayout ());

        UiLabelInfo labelInfo = new UiLabelInfo();
        labelInfo.setText("<html><div style=\"width:400px\">Bitte wählen Sie die Sparkastenleerung aus, für die die Exceltabelle zur Übersendung an die Bank nach §95 BWG erstellt werden soll?</div></html>");
        add(labelInfo,BorderLayout.NORTH);

        add(buttonbar,BorderLayout.SOUTH);
        buttonbar.add(buttonAbbrechen);
        buttonAbbrechen.regEvent( () -> {
            this.setVisible(false);
        });
        buttonOK.regEvent( () -> {
            // OK exports only when dest equals "CSV"; any other value leaves the button without
            // effect, and a null dest throws NullPointerException on click.
            if(dest.equals("CSV")){
                createXls();
            }
        });
        buttonbar.add(buttonOK);
        
        comboLeerung.setFont(FontLoader.FONT_REGULAR(14));
        datum.clear();
        comboLeerung.removeAllItems();
        
        // Sparkastenleerung auslesen
        String sql = "SELECT `typ`,`wert` FROM `buchungen` WHERE `typ`='L' GROUP BY `wert` ORDER BY `wert` DESC";
        // GROUP BY wert yields one row per leerung, ordered newest first by descending unix time.
        try(PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);){
            try(ResultSet rs = ps.executeQuery();){
                while(rs.next()){
                    this.datum.add(rs.getLong("wert"));
                    // The item text is built from the same wert that was just added to datum, so
                    // text and entry stay paired.
                    String datetext = "Sparkastenleerung vom " + HelperUtils.unixtime2DateDeFull(HelperSql.getRowString(rs.getString("wert")));
                    comboLeerung.addItem("<html>" + datetext + "</html>");
                }
            }
        } catch (SQLException ex) {
            // On a query error the combo stays empty, and OK then only hides the dialog.
            System.err.println(ex.getMessage());
        }
        
        panelGrid.addCompPadding(comboLeerung,0,0,3);
        
        panelGrid.setBorder(new EmptyBorder(10,10,10,10));
        add(panelGrid,BorderLayout.CENTER);
        pack();
        buttonOK.requestFocus();
        // Modal is set last, so once the dialog is shown, setVisible(true) blocks its caller until
        // a button hides it.
        setModal(true);
    }

    private void createXls(){
        // With no leerungen there is nothing to export; when items exist, the default combo model
        // has already selected the first one, so getSelectedIndex is not -1.
        if(!datum.isEmpty()){
            long leerung = datum.get(comboLeerung.getSelectedIndex());
            new ActivityBwgExportXls(leerung);
        }
        // The dialog hides whether or not an export ran.
        this.setVisible(false);
    }
}
