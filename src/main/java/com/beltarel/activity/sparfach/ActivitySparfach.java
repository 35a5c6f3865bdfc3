/*
 * Swing panel for the member list. The constructor builds a toolbar for adding a member and for
 * the exports: Sparfach as Excel, the participant list as Excel, PDF or print, and birthdays as
 * PDF or print. updateView fills the content from the `mitglieder` table. Each grid row carries an
 * edit button, and addData first inserts a new row; both pass the member id to openEdit, which
 * switches the card panel to SPARER_EDIT. The participant-list PDF and print go through a dialog
 * that receives the destination, while the birthday export is created directly on each click.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.Beltarel;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.ui.MagicContent;
import com.beltarel.lib.ui.MagicContentPanelGrid;
import com.beltarel.lib.ui.MagicTableButton;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.JPanel;

/**
 * Lists every member (`mitglieder`) by sparfach. Each row opens the member in the card
 * SPARER_EDIT; members who left (status 0) are drawn struck through.
 */
public class ActivitySparfach extends JPanel {

    /**
     * Toolbar and content area; updateView replaces only the content, so the toolbar built in the
     * constructor stays.
     */
    private final MagicContent rolePanelContent = new MagicContent();

    public ActivitySparfach() {
        setLayout(new BorderLayout());
        add(rolePanelContent, BorderLayout.CENTER);

        MagicToolbarButtonAdd buttonAdd = new MagicToolbarButtonAdd("Sparfach hinzufügen");
        // A new member is inserted at once on click; the edit card opens only after the insert.
        buttonAdd.regEvent(this::addData);
        rolePanelContent.toolBar().add(buttonAdd);

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Export"));

        MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
        // The constructor reference means each click builds a new export object, and the export
        // runs inside that constructor.
        buttonXls.regEvent(ActivitySparfachExportXls::new);
        rolePanelContent.toolBar().add(buttonXls);

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Teilnehmerliste"));

        MagicToolbarButtonExcel buttonTeilnehmerXls = new MagicToolbarButtonExcel();
        buttonTeilnehmerXls.regEvent(ActivitySparfachTeilnehmerlisteExportXls::new);
        rolePanelContent.toolBar().add(buttonTeilnehmerXls);

        MagicToolbarButtonPdf buttonTeilnehmerPdf = new MagicToolbarButtonPdf();
        // "PDF" and "Printer" are handed to the dialog as the destination, which then produces the
        // list.
        buttonTeilnehmerPdf.regEvent(() -> showTeilnehmerliste("PDF"));
        rolePanelContent.toolBar().add(buttonTeilnehmerPdf);

        MagicToolbarButtonPrint buttonTeilnehmerPrint = new MagicToolbarButtonPrint();
        buttonTeilnehmerPrint.regEvent(() -> showTeilnehmerliste("Printer"));
        rolePanelContent.toolBar().add(buttonTeilnehmerPrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel("Geburtstage"));

        MagicToolbarButtonPdf buttonGeburtstagePdf = new MagicToolbarButtonPdf();
        // Unlike the participant list, this export starts with no dialog; a new exporter is
        // created on each click.
        buttonGeburtstagePdf.regEvent(() -> new ActivitySparfachGeburtstageExportPdf().createPDF("PDF"));
        rolePanelContent.toolBar().add(buttonGeburtstagePdf);

        MagicToolbarButtonPrint buttonGeburtstagePrint = new MagicToolbarButtonPrint();
        buttonGeburtstagePrint.regEvent(() -> new ActivitySparfachGeburtstageExportPdf().createPDF("Printer"));
        rolePanelContent.toolBar().add(buttonGeburtstagePrint);

        rolePanelContent.toolBar().add(new MagicToolbarLabel());
    }

    /**
     * Rebuilds the whole grid from the database on each call.
     */
    public void updateView() {
        // Counts the listed members; the total goes to the status bar and also decides whether the
        // empty notice is shown.
        int count = 0;

        MagicContentPanelGrid rolePanel = new MagicContentPanelGrid();
        rolePanel.addH1("Sparfachbelegung");

        String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
        // Appended to the ORDER BY clause, so Fach 2 sorts before 10.
        if (HelperSession.isSortAlphaNum()) {
            sql += " +0";
        }
        try {
            PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Captured by the button lambda below, so it must stay effectively final.
                    int id = rs.getInt("id");
                    // Only status 0 counts as left; any other value is shown as an active saver.
                    boolean ausgetreten = rs.getInt("status") == 0;

                    String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
                    String lotto = HelperSql.getRowString(rs.getString("lottozahl"));
                    // Each pair is joined with a space and then trimmed, so a missing part leaves
                    // no stray space: an empty vorname with nachname "Meier" gives " Meier", which
                    // becomes "Meier".
                    String name = (HelperSql.getRowString(rs.getString("vorname")) + " "
                            + HelperSql.getRowString(rs.getString("nachname"))).trim();
                    String strasse = (HelperSql.getRowString(rs.getString("strasse")) + " "
                            + HelperSql.getRowString(rs.getString("hn"))).trim();
                    String ort = (HelperSql.getRowString(rs.getString("plz")) + " "
                            + HelperSql.getRowString(rs.getString("ort"))).trim();
                    // Street and town are joined with a comma only when both are given.
                    String anschrift = strasse + ((strasse.length() > 0 && ort.length() > 0) ? ", " : "") + ort;

                    // The header row is added only with the first record, so an empty result
                    // shows just the notice below.
                    if (rs.isFirst()) {
                        // The first, empty header belongs to the column that holds the edit
                        // button.
                        rolePanel
                                .addTh("")
                                .addTh("Fach")
                                .addTh("Lottozahl")
                                .addTh("Name")
                                .addTh("Anschrift")
                                .addTh("Status")
                                .nextRow();
                    }

                    MagicTableButton buttonEdit = new MagicTableButton("\uf040");
                    buttonEdit.setToolTipText("Sparfach aufrufen und bearbeiten");
                    // Each row's button opens its own member, because id is captured per loop
                    // pass.
                    buttonEdit.regEvent(() -> openEdit(id));

                    // The tool cell is added before the text cells, so it lines up with the empty
                    // first header.
                    rolePanel.addComponentTool(buttonEdit);
                    if (ausgetreten) {
                        // Left members keep all columns but are drawn deactivated, with
                        // "Ausgetreten" as the status text.
                        rolePanel
                                .addTextDeactivate(sparfach)
                                .addTextDeactivate(lotto)
                                .addTextDeactivate(name)
                                .addTextDeactivate(anschrift)
                                .addTextDeactivate("Ausgetreten");
                    } else {
                        // Only the Fach number is bold for active members.
                        rolePanel
                                .addTextBold(sparfach)
                                .addText(lotto)
                                .addText(name)
                                .addText(anschrift)
                                .addText("Sparen");
                    }
                    rolePanel.nextRowHr();

                    count++;
                }

                if (count == 0) {
                    rolePanel.addText("In der Sparfachbelegung sind noch keine Sparfächer vorhanden.").nextRow();
                }
            }
        } catch (SQLException ex) {
            // On a query error the rows read so far are still shown and counted.
            System.err.println(ex.getMessage());
        }

        // The freshly built grid replaces the previous content as a whole.
        rolePanelContent.setContent(rolePanel);

        Beltarel.panelStatusbar.setDataCount(count);
        // The default cursor is restored whether or not the query succeeded.
        Beltarel.setMainCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Inserts an active member on the lowest Fach number not yet taken, with the club's country,
     * and opens it in the edit card.
     */
    private void addData() {
        try {
            // Holds every Fach value already in use, compared as plain strings.
            HashSet<String> belegt = new HashSet<>();
            PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT `sparfach` FROM `mitglieder`");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    belegt.add(HelperSql.getRowString(rs.getString("sparfach")));
                }
            }
            int sparfach = 1;
            // Counts up from 1 until a number is found whose decimal text is not taken: with "1",
            // "2" and "4" in use, the new member gets 3.
            while (belegt.contains(Integer.toString(sparfach))) {
                sparfach++;
            }

            ps = ScmDB.getConnection().prepareStatement(
                    "INSERT INTO `mitglieder` (`status`,`sparfach`,`land`) VALUES (?,?,?)");
            // New members start with status 1, so they are listed as active savers.
            ps.setInt(1, 1);
            ps.setString(2, Integer.toString(sparfach));
            // The club's country from the settings is set as the new member's default land.
            ps.setString(3, ScmDB.getValue("LAND"));
            ps.executeUpdate();

            // Only when the driver returns the generated key does the new member open for editing;
            // without a key the row is still inserted but nothing opens.
            try (ResultSet rs = ps.getGeneratedKeys()) {
                if (rs.next()) {
                    openEdit(rs.getInt(1));
                }
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }
    }

    private void openEdit(int id) {
        // The member id is set on the SPARER_EDIT card first, and then the card panel is switched
        // to it.
        Beltarel.panelCard.SPARER_EDIT.setId(id);
        Beltarel.panelCard.setRole("SPARER_EDIT");
    }

    private void showTeilnehmerliste(String dest) {
        ActivitySparfachTeilnehmerlisteExportDialog exportDialog = new ActivitySparfachTeilnehmerlisteExportDialog(dest);
        // The dialog is centred over the application window before it is shown.
        exportDialog.setLocationRelativeTo(getRootPane());
        exportDialog.setVisible(true);
    }
}
