/*
 * Shows a modal dialog that lists every row of the `mitglieder` table in a combo box and, on
 * confirm, passes the chosen member's id to one of three exporters. The constructor's `dest`
 * string ("XLS", "PDF" or "Printer") sets the info text, the button caption and which exporter the
 * button calls. The combo box and the `sparerId` list are filled in the same loop, so a combo
 * index also indexes that member's id. Every action ends by hiding the dialog, which returns
 * control to whoever opened it modally.
 */
package com.beltarel.activity.sparfach;

import com.beltarel.activity.konten.ActivityKontenKontoauszugExportXls;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.img.HelperImage;
import com.beltarel.lib.interfaces.InterfaceEvent;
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

public class ActivitySparfachDsgvoAuskunftExportDialog extends JDialog {

	HelperImage pic = new HelperImage();
	/**
	 * Member ids kept in the same order as the combo entries; the create methods rely on item i of
	 * the combo matching element i of this list.
	 */
	private final ArrayList<Integer> sparerId = new ArrayList<>();
	private final UiGridPanel panelGrid = new UiGridPanel();
	private final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
	private final JComboBox comboSparer = new JComboBox();

	public ActivitySparfachDsgvoAuskunftExportDialog(String dest) {

		setTitle("Bitte Mitglied auswählen...");
		setIconImage(pic.LOGO.getImage());
		setResizable(false);
		setLayout(new BorderLayout());
		setModal(true);

		String infotext = "";

		MagicButton buttonOK = new MagicButton("Drucken",true);
		// For "XLS" neither branch runs, so the info label stays empty and the button keeps its
		// "Drucken" caption; any dest other than "XLS" or "PDF" gets the print wording.
		if(!dest.equals("XLS")){

			if(dest.equals("PDF")){
				// PDF
				infotext = "Bitte wählen Sie das Mitglied aus, für dass das "
					+ "&quot;Ergänzungsblatt: Gespeicherte Daten - "
					+ "Auskunftserteilung nach Art. 15 DSGVO&quot; als PDF erstellt werden soll.";
				buttonOK.setText("PDF erstellen");
			}else{
				infotext = "Bitte wählen Sie das Mitglied aus, für dass das "
					+ "&quot;Ergänzungsblatt: Gespeicherte Daten - "
					+ "Auskunftserteilung nach Art. 15 DSGVO&quot; gedruckt werden soll.";
			}
		}

		// buttons
		add(this.buttonbar,BorderLayout.SOUTH);
		MagicButton buttonAbbrechen = new MagicButton("Abbrechen");
		buttonbar.add(buttonAbbrechen);
		buttonAbbrechen.regEvent(() -> {
			setVisible(false);
		});

		this.buttonbar.add(buttonOK);
		buttonOK.regEvent(new InterfaceEvent() {
			@Override
			public void click() {
				// Exact string comparison: a dest other than these three makes the click do
				// nothing and leaves the dialog open.
				if(dest.equals("XLS")){
					createCsv();
				}else if(dest.equals("PDF")){
					createPdf();
				}else if(dest.equals("Printer")){
					createPrint();
				}
			}
		});

		// <DIALOG_INFO>
		UiLabelInfo labelInfo = new UiLabelInfo();
		labelInfo.setText("<html><div style=\"width:500px\">" + infotext + "</div></html>");
		add(labelInfo,BorderLayout.NORTH);
		// </DIALOG_INFO>

		this.comboSparer.setFont(FontLoader.FONT_DEFAULT());

		// Both are cleared together so that the two parallel collections stay aligned.
		this.sparerId.clear();
		this.comboSparer.removeAllItems();
		try {
			String sql = "SELECT * FROM `mitglieder` ORDER BY `sparfach`";
			// Appending " +0" turns the sort key into the MySQL expression `sparfach` +0, which
			// sorts numerically, e.g. 2 before 10, instead of as text, where "10" comes before
			// "2".
			if(HelperSession.isSortAlphaNum()){ sql+=" +0"; }
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					this.sparerId.add(rs.getInt("id"));
					String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
					String vorname  = HelperSql.getRowString(rs.getString("vorname")).trim();
					String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
					String name     = vorname + " " + nachname;
					// The `<html>` wrapper makes Swing render the entry as HTML, like the info
					// label.
					this.comboSparer.addItem("<html>"+sparfach+" - "+name+"</html>");
				}
			}
		} catch (SQLException ex) {
			// On a database error the message is only printed, and the combo and id list keep
			// whatever rows were added before the failure.
			System.err.println(ex.getMessage());
		}
		this.panelGrid.addCompPadding(this.comboSparer, 0, 0, 3);

		this.panelGrid.setBorder(new EmptyBorder(10, 10, 10, 10));
		add(this.panelGrid,BorderLayout.CENTER);

		pack();
		buttonOK.requestFocus();

		setModal(true);
	}

	private void createCsv() {
		// With no members loaded there is no valid index to look up, so the export is skipped and
		// the dialog just closes.
		if(!this.sparerId.isEmpty()){
			int memberID = this.sparerId.get(this.comboSparer.getSelectedIndex());
			new ActivityKontenKontoauszugExportXls(memberID);
		}
		setVisible(false);
	}

	private void createPdf() {
		if(!this.sparerId.isEmpty()){
			int memberID = this.sparerId.get(this.comboSparer.getSelectedIndex());
			new ActivitySparfachDsgvoAuskunftExportPdf("PDF", memberID);
		}
		setVisible(false);
	}

	private void createPrint() {
		if(!this.sparerId.isEmpty()){
			int memberID = this.sparerId.get(this.comboSparer.getSelectedIndex());
			new ActivitySparfachDsgvoAuskunftExportPdf("Printer", memberID);
		}
		setVisible(false);
	}
}
