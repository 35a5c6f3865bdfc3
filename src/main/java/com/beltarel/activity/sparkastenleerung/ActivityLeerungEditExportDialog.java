/*
 * Dialog that lists every emptying date and starts the matching export for the chosen one. The
 * dest string sets the hint text and the button label, and on OK it decides which exporter runs.
 * datum holds the dates in the same order as the combo entries, so the selected index picks the
 * date. The constructor builds, packs and marks the dialog modal but does not show it.
 */
package com.beltarel.activity.sparkastenleerung;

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
 * Dialog für Excel und PDF Export, um das gewünschte Datum der entsprechenden Leerung auszuwählen.
 */
public class ActivityLeerungEditExportDialog extends JDialog {

    HelperImage pic = new HelperImage();

    /**
     * Parallel to comboLeerung: combo entry i shows the date stored at index i here, which the
     * create methods rely on.
     */
    private final ArrayList<Long> datum = new ArrayList<>();
    private final UiGridPanel panelGrid = new UiGridPanel();
    private final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
    private final JComboBox comboLeerung = new JComboBox<>();

    public ActivityLeerungEditExportDialog(final String dest) {

        setTitle("Bitte Sparkastenleerung auswählen");
        setIconImage(pic.LOGO.getImage());
        setResizable(false);
        setLayout(new BorderLayout());

        String infotext;
        MagicButton buttonOK = new MagicButton("Drucken", true);

        // Any dest other than "XLS" or "PDF" gets the print text and keeps the "Drucken" label.
        if (dest.equals("XLS")) {
            infotext = "Bitte wählen Sie die Sparkastenleerung aus, die als Excel-Datei exportiert werden soll?";
            buttonOK.setText("Excel-Datei expotieren");
        } else if (dest.equals("PDF")) {
            infotext = "Bitte wählen Sie die Sparkastenleerung aus, die als PDF exportiert werden soll?";
            buttonOK.setText("PDF exportieren");
        } else {
            infotext = "Bitte wählen Sie die Sparkastenleerung aus, die gedruckt werden soll?";
        }

        /* BUTTONBAR */
        add(buttonbar, BorderLayout.SOUTH);

        // CANCEL
        MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
        buttonbar.add(buttonAbbrechen);
        buttonAbbrechen.regEvent(() -> setVisible(false));

        // OK
        buttonbar.add(buttonOK);
        // dest is checked again on click. Any value other than "XLS", "PDF" or "Printer" makes OK
        // do nothing, while Abbrechen still hides the dialog.
        buttonOK.regEvent(() -> {
            if (dest.equals("XLS")) {
                createCsv();
            } else if (dest.equals("PDF")) {
                createPdf();
            } else if (dest.equals("Printer")) {
                createPrint();
            }
        });

        // INFO
        UiLabelInfo labelInfo = new UiLabelInfo();
        labelInfo.setText("<html><div style=\"width:400px\">" + infotext + "</div></html>");
        add(labelInfo, BorderLayout.NORTH);

        // Combobox
        comboLeerung.setFont(FontLoader.FONT_DEFAULT());

        datum.clear();
        comboLeerung.removeAllItems();
        // Grouping by wert gives one entry per emptying date, newest first, so the latest emptying
        // is the first item and becomes the default selection.
        String sql = "SELECT `typ`,`wert` FROM `buchungen` WHERE `typ`='L' GROUP BY `wert` ORDER BY `wert` DESC";

        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    datum.add(rs.getLong("wert"));
                    // The date is read a second time as a string for the German date text, while
                    // datum keeps the numeric value used for the export.
                    String datetext = "Sparkastenleerung vom " + HelperUtils.unixtime2DateDeFull(HelperSql.getRowString(rs.getString("wert")));
                    comboLeerung.addItem("<html>" + datetext + "</html>");
                }
            }

        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }

        // add
        panelGrid.addCompPadding(comboLeerung, 0, 0, 3);
        // frame
        panelGrid.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(panelGrid, BorderLayout.CENTER);
        // pack
        pack();
        // Focus
        buttonOK.requestFocus();
        // modal
        setModal(true);
    }

    /**
     * Generierung der Excel-Datei.
     */
    private void createCsv() {
        // With no emptying, datum is empty and nothing is selected, so the export is skipped and
        // the dialog only closes.
        if (!datum.isEmpty()) {
            long leerung = datum.get(comboLeerung.getSelectedIndex());
            new ActivityLeerungEditExportXls(leerung);
        }
        // close
        setVisible(false);
    }

    /**
     * Generierung der PDF Datei.
     */
    private void createPdf() {
        if (!datum.isEmpty()) {
            long leerung = datum.get(comboLeerung.getSelectedIndex());
            // Same as the Excel path but with the "PDF" target; createPrint differs only in
            // passing "Printer".
            new ActivityLeerungEditExportPdf("PDF", leerung);
        }
        // close
        setVisible(false);
    }

    /**
     * Generierung einer PDF Datei zum Ausdruck.
     */
    private void createPrint() {
        if (!datum.isEmpty()) {
            long leerung = datum.get(comboLeerung.getSelectedIndex());
            new ActivityLeerungEditExportPdf("Printer", leerung);
        }
        // close
        setVisible(false);
    }
}
