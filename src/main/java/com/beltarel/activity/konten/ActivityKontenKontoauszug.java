/*
 * A Swing panel that renders one member's account statement as HTML in an embedded browser panel,
 * with toolbar actions to go back, export or print. `setMember` only stores the id; `updateView`
 * then reads the member's name for the heading and every booking in value-date order. It builds a
 * table with a running balance and a totals row, then reports the booking count to the status bar.
 * The export and print actions read `memberID` when clicked, so they follow the latest `setMember`
 * call.
 */
package com.beltarel.activity.konten;

import com.beltarel.Beltarel;
import com.beltarel.app.content.UiPanelContentActivity;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperCurrency;
import com.beltarel.lib.helper.HelperHTML;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperUtils;
import com.beltarel.lib.ui.MagicToolbarButtonAdd;
import com.beltarel.lib.ui.MagicToolbarButtonExcel;
import com.beltarel.lib.ui.MagicToolbarButtonPdf;
import com.beltarel.lib.ui.MagicToolbarButtonPrint;
import com.beltarel.lib.ui.MagicToolbarLabel;
import com.beltarel.lib.ui.UiRolePanelWebbrowser;

import java.awt.BorderLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JPanel;

public class ActivityKontenKontoauszug extends JPanel {

	private final UiRolePanelWebbrowser panel = new UiRolePanelWebbrowser();
	/**
	 * `role` hosts the toolbar and wraps `panel`, which receives the generated HTML.
	 */
	private final UiPanelContentActivity role = new UiPanelContentActivity(panel);

	/**
	 * Stays 0 until `setMember` is called, so an earlier `updateView` queries member id 0.
	 */
	private int memberID = 0;
	/**
	 * These sums are fields but are reset at the start of each `updateView`, so repeated refreshes
	 * do not accumulate.
	 */
	private long summeSparclub = 0;
	private long summeLotto = 0;
	private long summeStrafgeld = 0;
	private long summeSparer = 0;

	public ActivityKontenKontoauszug() {
		initUI();
	}

	private void initUI() {
		setLayout(new BorderLayout());
		add(role, BorderLayout.CENTER);

		// Toolbar
		MagicToolbarButtonAdd buttonBack = new MagicToolbarButtonAdd("Zurück zur Übersicht");
		buttonBack.regEvent(() -> {
			Beltarel.panelCard.setRole("KONTO", false);
		});
		role.toolBar().add(buttonBack);

		// Export
		role.toolBar().add(new MagicToolbarLabel("Export"));

		// --> Excel
		MagicToolbarButtonExcel buttonXls = new MagicToolbarButtonExcel();
		// The lambda reads the field at click time, not its value when the button was built.
		buttonXls.regEvent(() -> new ActivityKontenKontoauszugExportXls(memberID));
		role.toolBar().add(buttonXls);

		// --> PDF
		MagicToolbarButtonPdf buttonPdf = new MagicToolbarButtonPdf();
		buttonPdf.regEvent(() -> {
			ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
			pdf.addID(memberID);
			pdf.createPDF("PDF");
		});
		role.toolBar().add(buttonPdf);

		// --> Print
		MagicToolbarButtonPrint buttonPrint = new MagicToolbarButtonPrint();
		buttonPrint.regEvent(() -> {
			ActivityKontenKontoauszugExportPdf pdf = new ActivityKontenKontoauszugExportPdf();
			pdf.addID(memberID);
			pdf.createPDF("Printer");
		});
		role.toolBar().add(buttonPrint);

		// Filler
		role.toolBar().add(new MagicToolbarLabel());
	}

	/**
	 * Does not refresh the view; `updateView` must be called afterwards.
	 */
	public void setMember(int id) {
		memberID = id;
	}

	public void updateView() {
		int anzahl = 0;
		StringBuilder lines = new StringBuilder();
		lines.append(ActivityKontenClass.HTML_START);

		// One heading is added per matching row. If no member matches, no heading appears, but the
		// booking table is still built.
		try (PreparedStatement ps = ScmDB.getConnection().prepareStatement("SELECT * FROM `mitglieder` WHERE `id`=?")) {
			ps.setInt(1, memberID);

			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String sparfach = HelperSql.getRowString(rs.getString("sparfach"));
					String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
					String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
					String lotto = HelperSql.getRowString(rs.getString("lottozahl")).trim();
					// The lottery number is appended only when it is non-empty after trimming,
					// e.g. "7" becomes " (7)".
					if (lotto.length() > 0) lotto = " (" + lotto + ")";
					
					String name = vorname + " " + nachname + lotto;

					lines.append(ActivityKontenClass.H1("Kontoauszug - " + sparfach + " - " + name));
				}
			}
		} catch (SQLException ex) {
			System.err.println(ex.getMessage());
		}

		lines.append(ActivityKontenClass.TABLE_GRID_START);

		String wert;
		String text;
		long einwurf;
		long sparclub;
		long lotto;
		long strafgeld;
		long gespart;
		long summeEinwurf = 0;
		summeSparclub = 0;
		summeLotto = 0;
		summeStrafgeld = 0;
		summeSparer = 0;

		try {
			// Ordering by value date and then id keeps the running balance in booking order.
			// Bookings on the same date follow their id order.
			String sql = "SELECT * FROM `buchungen` WHERE `mitglied` = ? " +
					"ORDER BY `wert` ASC, `id` ASC ";
			
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			ps.setInt(1, memberID);
			try (ps; ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					wert = HelperUtils.unixtime2DateDe(rs.getString("wert"));
					
					text = HelperSql.getRowString(rs.getString("text"));
					einwurf = rs.getLong("einwurf");
					// The charge columns are shown with flipped sign. The totals row flips the raw
					// sums the same way, so each column and its total agree.
					sparclub = rs.getLong("sparclub") * -1;
					lotto = rs.getLong("lotto") * -1;
					strafgeld = rs.getLong("strafgeld") * -1;
					gespart = rs.getLong("sparer");

					// Only type L rows add to the column sums. Every row, whatever its type, moves
					// the running balance.
					if ("L".equals(rs.getString("typ"))) {
						summeEinwurf += rs.getLong("einwurf");
						summeSparclub += rs.getLong("sparclub");
						summeLotto += rs.getLong("lotto");
						summeStrafgeld += rs.getLong("strafgeld");
					}
					// Running balance example: bookings of 1000, 500 and -300 show 1000, 1500 and
					// 1200 in the Saldo column.
					summeSparer += rs.getLong("sparer");

					// The column header is emitted on the first booking, so a member without
					// bookings gets no header row.
					if (rs.isFirst()) {
						lines.append("<tr><th nowrap>Wert</th><th nowrap>Verwendungszweck</th><th nowrap>Einwurf</th><th nowrap>Sparclub</th><th nowrap>Lottospiel</th><th nowrap>Strafgeld</th><th nowrap>Gebucht</th><th nowrap>Saldo</th></tr>");
					}

					lines.append("<tr>");
					lines.append("<td nowrap align='right' height=24>&nbsp;")
						.append(wert)
						.append("&nbsp;</td>");

					// The null check comes first because a switch on a null String throws
					// NullPointerException. Rows with a null type show their text like the default
					// case.
					if (null == rs.getString("typ")) {
						lines.append("<td nowrap colspan=5>&nbsp;")
								.append(text)
								.append("&nbsp;</td>");
					} else switch (rs.getString("typ")) {
						case "L":
							// vg 0 gives "Leerung", and vg 3 gives "Vorgespart 3x".
							lines.append("<td nowrap>&nbsp;")
									.append(rs.getInt("vg") == 0 ? "Leerung" : "Vorgespart " + rs.getInt("vg") + "x")
									.append("&nbsp;</td>");

							lines.append("<td nowrap align='right'>&nbsp;")
									.append(HelperHTML.toCurrencyHTML(einwurf))
									.append("&nbsp;</td>");
				
							lines.append("<td nowrap align='right'>&nbsp;")
									.append(HelperHTML.toCurrencyNullHTML(sparclub))
									.append("&nbsp;</td>");
				
							lines.append("<td nowrap align='right'>&nbsp;")
									.append(HelperHTML.toCurrencyNullHTML(lotto))
									.append("&nbsp;</td>");
				
							lines.append("<td nowrap align='right'>&nbsp;")
								    .append(HelperHTML.toCurrencyNullHTML(strafgeld))
									.append("&nbsp;</td>");
							break;
						case "A":
							// colspan=5 spans Verwendungszweck through Strafgeld, so the Gebucht
							// and Saldo cells stay aligned with type L rows.
							lines.append("<td nowrap colspan=5>&nbsp;<font color=#005500><b>")
									.append("Auszahlung")
									.append("</b></font>&nbsp;</td>");
							break;
						case "T":
							lines.append("<td nowrap colspan=5>&nbsp;<font color=#005500><b>")
									.append("Lottogewinn")
									.append("</b></font>&nbsp;</td>");
							break;
						default:
							lines.append("<td nowrap colspan=5>&nbsp;")
									.append(text)
									.append("&nbsp;</td>");
							break;
					}

					lines.append("<td nowrap align='right'>&nbsp;<b>")
							.append(HelperHTML.toCurrencyHTML(gespart))
							.append("</b>&nbsp;</td>");

					lines.append("<td nowrap align='right'>&nbsp;<i>")
							.append(HelperHTML.toCurrencyHTML(summeSparer))
							.append("</i>&nbsp;</td>");

					lines.append("</tr>");

					anzahl++;
				}

				// Summenzeile
				lines.append("<tr>");
				lines.append("<td bgcolor='#787878' colspan=2>")
						.append("&nbsp;<font color=white>")
						.append("Summen:")
						.append("</font>&nbsp;</td>");

				lines.append("<td bgcolor='#787878' align='right'>")
						.append("&nbsp;<font color=white>")
						.append(HelperCurrency.formatLongToCurrency(summeEinwurf))
						.append("</font>&nbsp;</td>");

				lines.append("<td bgcolor='#787878' align='right'>")
						.append("&nbsp;<font color=white>")
						.append(HelperCurrency.formatLongToCurrency(summeSparclub * -1))
						.append("</font>&nbsp;</td>");

				lines.append("<td bgcolor='#787878' align='right'>")
						.append("&nbsp;<font color=white>")
						.append(HelperCurrency.formatLongToCurrency(summeLotto * -1))
						.append("</font>&nbsp;</td>");

				lines.append("<td bgcolor='#787878' align='right'>")
						.append("&nbsp;<font color=white>")
						.append(HelperCurrency.formatLongToCurrency(summeStrafgeld * -1))
						.append("</font>&nbsp;</td>");

				// Left empty under Gebucht. The following Saldo total equals the final running
				// balance.
				lines.append("<td bgcolor='#787878' align='right'>")
						.append("&nbsp;<font color=white>")
						.append("")
						.append("</font>&nbsp;</td>");

				lines.append("<td bgcolor='#787878' align='right'>")
						.append("&nbsp;<font color=white>")
						.append(HelperCurrency.formatLongToCurrency(summeSparer))
						.append("</font>&nbsp;</td>");

				lines.append("</tr>");
			}
		} catch (SQLException ex) {
			System.err.println(ex.getMessage());
		}

		lines.append(ActivityKontenClass.TABLE_GRID_END);

		// The no-data notice follows the empty table when the member has no bookings or the query
		// failed.
		if (anzahl == 0) lines.append(ActivityKontenClass.NO_DATA);

		lines.append(ActivityKontenClass.HTML_END);
		panel.setHTML(lines.toString());
		panel.setScrollbarYToPos1();
		// The count passed is the number of booking rows shown, not a member count.
		Beltarel.panelStatusbar.setDataCount(anzahl);
	}
}
