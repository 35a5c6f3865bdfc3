/*
 * Produces a printable collection form that lists members with status 1 in two columns, each entry
 * with its Sparfach, name, an input box and an underline. createPDF places members left then
 * right, advancing two units after each right-hand entry and starting a new page once line reaches
 * 45. addHeader draws the title and, on the first page only, the form fields above the table. The
 * vg map from DataEmptying.getLastVg is keyed by member id and adds a note on prior savings.
 */
package com.beltarel.activity.sparkastenleerung;

import com.beltarel.i18n;
import com.beltarel.lib.db.DataEmptying;
import com.beltarel.lib.db.ScmDB;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.helper.HelperSql;
import com.beltarel.lib.helper.HelperXPdf;

import java.awt.Color;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ActivityLeerungErfassungsbogenExportPdf {

	public ActivityLeerungErfassungsbogenExportPdf(String dest) {
		createPDF(dest);
	}

	private void createPDF(String dest) {
		HelperXPdf pdf = new HelperXPdf();

		// Starts at 8 so the first row falls below the line drawn at 7 on page one, while later
		// pages restart at 0 under the line at -1.
		Float line = 8.f;
		pdf.addPage();
		addHeader(pdf, 7.f);
		boolean leftSide = true;
		HashMap<Integer, Integer> vg = DataEmptying.getLastVg();

		// Table data
		try {
			String sql = "SELECT * FROM `mitglieder` WHERE `status`=1 ORDER BY `sparfach`";
			if (HelperSession.isSortAlphaNum()) { sql += " +0"; }
			PreparedStatement ps = ScmDB.getConnection().prepareStatement(sql);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Add page break if we reach end of page.
					if (line >= 45) {
						line = 0.f;
						pdf.addPage();
						addHeader(pdf, -1.f);
					}

					String vorname = HelperSql.getRowString(rs.getString("vorname")).trim();
					String nachname = HelperSql.getRowString(rs.getString("nachname")).trim();
					String name = vorname + " " + nachname;

					pdf.setFontSize(13.f)
						.setFont(pdf.FONT_BOLD)
						.setFontColor(0,0,0)
						.addText(leftSide ? 0.f : 51.f, line+.2f, HelperSql.getRowString(rs.getString("sparfach")))
						.setFontSize(10)
						.setFontColor(88,88,88)
						.setFont(pdf.FONT_REGULAR);
					pdf.addText(leftSide ? 0.f : 51.f, line+1.f, pdf.formatTextLength(name.trim(),28.f));

					// A stored count above 1 is shown as one less, e.g. 3 prints as (2x), and 1 or
					// a missing id shows nothing.
					Integer v = vg.get(rs.getInt("id"));
					if (v != null && v > 1) {
						pdf.setFontSize(10)
							.setFont(pdf.FONT_ITALIC)
							.setFontColor(88,88,88)
							.addText(leftSide ? 29.f : 80.f, line+.8f, i18n.getKey("pdf.erfassungsbogen.text.vorgespart")+" ("+(v-1)+"x)");
					}

					pdf.addInputField(line, leftSide ? 29.f : 80.f, 20.f)
						.addUnderscore(line+1.f);

					if (!leftSide) { line=line+2.f; }
					leftSide = !leftSide;
				}
			}
		} catch (SQLException ex) {
			System.err.println( ex.getMessage() );
		}

		// Publish PDF
		pdf.out(dest, i18n.getKey("pdf.erfassungsbogen.filename"));
	}

	private void addHeader(HelperXPdf pdf, Float startTh) {
		pdf.addTitle(i18n.getKey("pdf.erfassungsbogen.title"))
			.addClient();

		// A positive start marks the first page, and only then are the three rows of form fields
		// at 0, 3 and 6 drawn, with labels 0.8 below each. Pages after a break pass -1 and get
		// just the title and the line.
		if (startTh > 0.f) {
			pdf
				.addUnderscore(0.f, 0.f,20.f)
				.addUnderscore(0.f, 22.f,38.f)
				.addUnderscore(0.f, 62.f,38.f);
			pdf
				.setFontSize(9.f)
				.setFont(pdf.FONT_ITALIC)
				.setFontColor(0,0,0)
				.addText(0.f, .8f, i18n.getKey("pdf.erfassungsbogen.form.leerung"))
				.addText(22.f, .8f, i18n.getKey("pdf.erfassungsbogen.form.kassierer1"))
				.addText(62.f, .8f, i18n.getKey("pdf.erfassungsbogen.form.kassierer2"))
			;

			pdf
				.addUnderscore(3.f, 0.f,20.f)
				.addUnderscore(3.f, 22.f,38.f)
				.addUnderscore(3.f, 62.f,38.f);
			pdf
				.setFontSize(9.f)
				.setFont(pdf.FONT_ITALIC)
				.setFontColor(0,0,0)
				.addText(0.f, 3.8f, i18n.getKey("pdf.erfassungsbogen.form.bankeinzahlung"))
				.addText(22.f, 3.8f, i18n.getKey("pdf.erfassungsbogen.form.einzahler1"))
				.addText(62.f, 3.8f, i18n.getKey("pdf.erfassungsbogen.form.einzahler2"))
			;

			pdf
				.addUnderscore(6.f, 0.f, 20.f)
				.addUnderscore(6.f, 22.f, 38.f)
				.addInputField(5.1f, 62.f, 38.f, 1.f, new Color(0,0,0))
			;
			pdf
				.setFontSize(9.f)
				.setFont(pdf.FONT_ITALIC)
				.setFontColor(0,0,0)
				.addText(0.f, 6.8f, i18n.getKey("pdf.erfassungsbogen.form.gebucht"))
				.addText(22.f, 6.8f, i18n.getKey("pdf.erfassungsbogen.form.gebucht_von"))
				.addText(62.f, 6.8f, i18n.getKey("pdf.erfassungsbogen.form.gesamt"))
			;
		}
		pdf.addUnderscore(startTh);

	}

}
