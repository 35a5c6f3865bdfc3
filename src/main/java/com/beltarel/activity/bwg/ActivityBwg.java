/*
 * Shows a view for preparing a report over emptying dates: editable report and bank fields, the
 * club's address and currency, and a table of deposits for one chosen emptying date. updateContent
 * refills the input fields from stored settings, fills a date selector from the known emptying
 * dates, then queries that date's type 'L' bookings with member data and adds each member's
 * running total from ActivityBwgClass. The chosen date is kept in a static field, so it carries
 * across rebuilds and is shared with the Excel export and setDateEmptying. The lockOnLoad flag
 * keeps the date selector's listener from acting while the view is being rebuilt.
 */
package com.beltarel.activity.bwg;

import com.beltarel.Beltarel;
import com.beltarel.i18n;
import com.beltarel.lib.db.DataEmptying;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperDateTime;
import com.beltarel.lib.helper.HelperIBAN;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.ui.MagicInputText;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonSave;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiDialogAlert;
import com.beltarel.lib.ui.UiRole;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Erzeugt die Panel-Ansicht BWG.
 */
public class ActivityBwg extends UiRole {

	/**
	 * Unixtime of the chosen emptying date; 0 means no date is available, which blocks the export.
	 */
	private static long dateEmptying = 0;
	/**
	 * Stays true from the start of updateContent until the view is shown, so item events during a
	 * rebuild are ignored.
	 */
	private boolean lockOnLoad = true;
	private MagicInputText textZvr = new MagicInputText();
	private MagicInputText textKundennummer = new MagicInputText();
	private MagicInputText textKontoinhaber = new MagicInputText();
	private MagicInputText textIban = new MagicInputText();
	private MagicInputText textBank = new MagicInputText();
	private MagicInputText textBic = new MagicInputText();

	public ActivityBwg() {
		MagicToolbarButtonSave buttonSave = new MagicToolbarButtonSave();
		buttonSave.regEvent(() -> {
			saveData();
		});
		role.toolBar().add(buttonSave);

		role.toolBar().add(new MagicToolbarLabel(i18n.getKey("export")));

		MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
		buttonXls.regEvent(() -> {
			if (isPrintPossible()) {
				// The export receives the date chosen at the moment of the click.
				new ActivityBwgExportXls(dateEmptying);
			}
		});
		role.toolBar().add(buttonXls);

		role.toolBar().add(new MagicToolbarLabel());
	}

	@Override
	public void updateContent() {

		lockOnLoad = true;
		long sumEinwurf = 0;
		long sumGesamt = 0;
		// Reloads the fields from storage on every rebuild, so unsaved edits in the inputs are
		// replaced.
		loadData();
		ArrayList<Long> dates = DataEmptying.getDatesOfEmptying();

		resetContent();

		getContent().addH1(i18n.getKey("bwg.title"), LINE, 31);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.name"), 0, LINE, 2);
		getContent().addText(ActivityBwgClass.getSparclubName(), 2, LINE, 10);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.zvr"), 0, LINE, 2);
		textZvr.setPreferredSize(new Dimension(300, 30));
		getContent().addOnTile(textZvr, 2, LINE, 10);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.kundennummer"), 0, LINE, 2);
		textKundennummer.setPreferredSize(new Dimension(300, 30));
		getContent().addOnTile(textKundennummer, 2, LINE, 10);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.kontoinhaber"), 0, LINE, 2);
		textKontoinhaber.setPreferredSize(new Dimension(300, 30));
		getContent().addOnTile(textKontoinhaber, 2, LINE, 10);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.iban"), 0, LINE, 2);
		textIban.setPreferredSize(new Dimension(300, 30));
		getContent().addOnTile(textIban, 2, LINE, 10);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.bic"), 0, LINE, 2);
		textBic.setPreferredSize(new Dimension(300, 30));
		getContent().addOnTile(textBic, 2, LINE, 10);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.bank"), 0, LINE, 2);
		textBank.setPreferredSize(new Dimension(300, 30));
		getContent().addOnTile(textBank, 2, LINE, 10);
		newLine();
		getContent().addLabel(i18n.getKey("bwg.label.waehrung"), 0, LINE, 2);
		getContent().addText(ScmDB.getValue("WAEHRUNG"), 2, LINE, 10);
		newLine();
		if (dates.size() > 0) {
			getContent().addLabel(i18n.getKey("bwg.label.date"), 0, LINE, 2);
			JComboBox<String> comboDate = new JComboBox<>();
			comboDate.setPreferredSize(new Dimension(140, 30));
			comboDate.setFont(FontLoader.FONT_REGULAR(14));
			// index counts positions in dates, which match the combo entries because they are
			// added in the same order.
			int index = 0;
			int selectedItemIndex = 0;
			for (Long date : dates) {
				// With no date chosen yet, or one no longer in the list, the first entry becomes the
				// default.
				if (index == 0 && !dates.contains(dateEmptying)) {
					dateEmptying = date;
				}
				// The Long unboxes here, so values are compared, not references.
				if (dateEmptying == date) {
					selectedItemIndex = index;
				}
				comboDate.addItem(HelperUnixtime.unixtimeToDateDe(date));
				index++;
			}
			comboDate.setSelectedIndex(selectedItemIndex);
			comboDate.addItemListener((e) -> {
				if (e.getStateChange() == ItemEvent.SELECTED && !lockOnLoad) {
					// Works because combo position i holds dates.get(i); the rebuild then picks up
					// the new static date.
					dateEmptying = dates.get(comboDate.getSelectedIndex());
					Beltarel.panelCard.setRole("BWG", false);
				}
			});
			getContent().addOnTile(comboDate, 2, LINE, 10);

			newLine();

			// The LEFT JOIN keeps bookings whose member row is missing; their member columns come
			// back as SQL NULL.
			String sql = "SELECT "
					+ "`buchungen`.`id` as `tid`,"
					+ "`buchungen`.`einwurf` AS `einwurf`,"
					+ "`buchungen`.`typ` AS `typ`,"
					+ "`buchungen`.`wert` AS `wert`,"
					+ "`buchungen`.`mitglied` AS `mitglied`,"
					+ "`mitglieder`.`id` AS `mid`,"
					+ "`mitglieder`.`sparfach` AS `sparfach`,"
					+ "`mitglieder`.`vorname` AS `vorname`,"
					+ "`mitglieder`.`nachname` AS `nachname`,"
					+ "`mitglieder`.`strasse` AS `strasse`,"
					+ "`mitglieder`.`hn` AS `hn`,"
					+ "`mitglieder`.`plz` AS `plz`,"
					+ "`mitglieder`.`ort` AS `ort`,"
					+ "`mitglieder`.`land` AS `land`,"
					+ "`mitglieder`.`geburtsort` AS `geburtsort`,"
					+ "`mitglieder`.`geburtstag` AS `geburtstag`,"
					+ "`mitglieder`.`nationalitaet` AS `nationalitaet`,"
					+ "`mitglieder`.`beruf` AS `beruf` "
					+ "FROM `buchungen` "
					+ "LEFT JOIN `mitglieder` ON `buchungen`.`mitglied` = `mitglieder`.`id` "
					+ "WHERE `typ` = 'L' AND `wert`=? ORDER BY `sparfach`";
			// Sparfächer numerisch statt alphabetisch sortieren
			if (HelperSession.isSortAlphaNum()) {
				sql = sql + " +0";
			}
			try (PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql)) {
				ps.setLong(1, dateEmptying);
				try (ResultSet rs = ps.executeQuery();) {

					while (rs.next()) {
						int column = 0;
						// Inclusive running total up to this date; an SQLException from it ends
						// the loop and reaches the catch below, so the rows already drawn stay and
						// the status line is not set.
						long sum = ActivityBwgClass.getSummeEinwurfBisZum(rs.getLong("mitglied"), dateEmptying);
						// The header row is drawn only when at least one booking exists, so an
						// empty date shows no table.
						if (rs.isFirst()) {
							int headerColumn = 0;
							getContent().addTh("Fach", headerColumn++, LINE, 1);
							getContent().addTh("Name", headerColumn++, LINE, 1);
							getContent().addTh("Strasse", headerColumn++, LINE, 1);
							getContent().addTh("PLZ", headerColumn++, LINE, 1);
							getContent().addTh("Ort", headerColumn++, LINE, 1);
							getContent().addTh("Land", headerColumn++, LINE, 1);
							getContent().addTh("Geburtstag", headerColumn++, LINE, 1);
							getContent().addTh("Geb.Ort", headerColumn++, LINE, 1);
							getContent().addTh("Nat.", headerColumn++, LINE, 1);
							getContent().addTh("Berufsstand", headerColumn++, LINE, 1);
							getContent().addTh("Einzahlung", headerColumn++, LINE, 1);
							getContent().addTh("Gesamt", headerColumn, LINE, 1);
							newLine();
						}

						getContent().addText(HelperSql.getRowString(rs.getString("sparfach")), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("nachname")).trim() + ", " + HelperSql.getRowString(rs.getString("vorname")).trim(), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("strasse")) + " " + HelperSql.getRowString(rs.getString("hn")), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("plz")), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("ort")), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("land")), (column++), LINE);
						getContent().addText(HelperDateTime.sqlDateToDateDe(rs.getString("geburtstag")), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("geburtsort")), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("nationalitaet")), (column++), LINE);
						getContent().addText(HelperSql.getRowString(rs.getString("beruf")), (column++), LINE);
						getContent().addCurrency(rs.getLong("einwurf"), (column++), LINE, true);
						getContent().addCurrencyGrey(sum, (column), LINE, true);
						newLine();
						// Example: two rows with einwurf 500 and 300 give sumEinwurf 800, while
						// sumGesamt adds each member's inclusive running total.
						sumEinwurf = sumEinwurf + rs.getLong("einwurf");
						sumGesamt = sumGesamt + sum;
					}
					setSumStatus("Einzahlung: " + HelperCurrency.formatLongToCurrency(sumEinwurf)
							+ " | "
							+ "Gesamt: " + HelperCurrency.formatLongToCurrency(sumGesamt));
				}
			} catch (SQLException ex) {
				// The error is only printed; the view is still shown with whatever was added
				// before it.
				System.err.println(ex.getMessage());
			}
		} else {
			// With no emptying dates, resetting to 0 makes isPrintPossible refuse the export.
			dateEmptying = 0;
			getContent().addText(i18n.getKey("bwg.no_data"), 0, LINE);
			newLine();
		}

		showContent();
		lockOnLoad = false;

	}

	/**
	 * Takes effect on the next updateContent; a date not in the list is replaced there by the
	 * first one.
	 */
	public static void setDateEmptying(long dateEmptying) {
		ActivityBwg.dateEmptying = dateEmptying;
	}

	private boolean isPrintPossible() {
		// Shows the error dialog and returns false in the same case, so the caller only checks the
		// result.
		if (dateEmptying == 0) {
			UiDialogAlert.showERROR(i18n.getKey("bwg.dialog.export.no_export_possible.text"), i18n.getKey("bwg.dialog.export.no_export_possible.title"));
		}
		return dateEmptying != 0;
	}

	private void loadData() {
		textZvr.setText(ScmDB.getValue("BWG_ZVR"));
		textKundennummer.setText(ScmDB.getValue("BWG_KUNDENNUMMER"));
		textKontoinhaber.setText(ScmDB.getValue("BWG_KONTOINHABER"));
		// The IBAN is stored without spaces and only grouped for display here.
		textIban.setText(HelperIBAN.formatIban(ScmDB.getValue("BWG_IBAN")));
		textBank.setText(ScmDB.getValue("BWG_BANK"));
		textBic.setText(ScmDB.getValue("BWG_BIC"));
	}

	private void saveData() {
		ScmDB.setValue("BWG_ZVR", textZvr.getText());
		ScmDB.setValue("BWG_KUNDENNUMMER", textKundennummer.getText());
		ScmDB.setValue("BWG_KONTOINHABER", textKontoinhaber.getText());
		// Spaces are removed and letters uppercased, e.g. "de12 3456" is stored as "DE123456"; the
		// BIC is handled the same way.
		ScmDB.setValue("BWG_IBAN", textIban.getText().replace(" ", "").toUpperCase());
		ScmDB.setValue("BWG_BANK", textBank.getText());
		ScmDB.setValue("BWG_BIC", textBic.getText().replace(" ", "").toUpperCase());
		Beltarel.showNotificationSave();
		// Reloads so the IBAN is shown regrouped; the deposit table is not rebuilt.
		loadData();
	}

}
