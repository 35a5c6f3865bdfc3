package com.beltarel.activity.support;

import com.beltarel.Beltarel;
import com.beltarel.app.content.UiPanelContentActivity;
import com.beltarel.lib.helper.HelperSystem;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.ui.UiRolePanelWebbrowser;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class RoleSupport extends JPanel
{
	private final UiRolePanelWebbrowser browser = new UiRolePanelWebbrowser();
	private final UiPanelContentActivity role = new UiPanelContentActivity(
			browser);

	public RoleSupport()
	{
		initUI();
	}

	private void initUI()
	{
		setLayout(new BorderLayout());
		add(role, BorderLayout.CENTER);
		// The listener goes on the inner browser component, because link events come from there
		// and not from the wrapping panel.
		browser.getWebbrowser().addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent he)
			{
				// The session key is read again for every link event. It is used in the support
				// mail subject and in the donation link.
				final String uid = HelperSystem.getSessionKey();
				final HyperlinkEvent.EventType type = he.getEventType();
				// Only a click acts on a link; hover enter and exit events fall through and do
				// nothing.
				if (type == HyperlinkEvent.EventType.ACTIVATED)
				{
					if (he.getURL().toString().matches("http://faq"))
					{
						HelperUrl.openWebbrowser("http://vendor.example/de/faq/");
					}
					if (he.getURL().toString().matches("http://hilfe"))
					{
						HelperUrl.openWebbrowser("http://vendor.example/de/help/");
					}
					if (he.getURL().toString().matches("http://email"))
					{
						// The subject text is already percent-encoded, and the session key and
						// program version are appended unencoded.
						HelperUrl.openWebbrowser("mailto:support@vendor.example?subject=Beltarel%20(S%2FN%3A"
								+ uid
								+ "-"
								+ Beltarel.VERSION
								+ ")");
					}
					if (he.getURL().toString().matches("http://facebook"))
					{
						HelperUrl.openWebbrowser("https://www.facebook.com/examplevendor/");
					}
					if (he.getURL().toString().matches("http://twitter"))
					{
						HelperUrl.openWebbrowser("https://www.twitter.com/examplevendor/");
					}
					if (he.getURL().toString().matches("http://paypal"))
					{
						HelperUrl.openWebbrowser("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=donations@vendor.example&item_name=Spende+"
								+ uid + "&currency_code=EUR");
					}
					if (he.getURL().toString().matches("http://paypalme"))
					{
						HelperUrl.openWebbrowser("https://paypal.me/examplevendor");
					}
				}
			}
		});
	}

	public void updateView()
	{
		// The page is built by plain string concatenation. Each href must exactly equal one of the
		// pseudo-addresses the listener checks, or the click does nothing.
		String html = "";
		html += "<html>";
		html += "<head>\n";
		html += "</head>\n";
		html += "<body>";

		html += "<div class=\"headline\">Support &amp; Hilfe</div>";
		html += "<div class=\"scm-content-info\">Sie haben Probleme mit dem Beltarel oder kommen nicht weiter? Sie haben Fragen, Verbesserungsvorschläge oder einen Fehler festgestellt?</div>";
		html += "<p><b class=\"h2\">Antworten auf h&auml;ufig gestellte Fragen</b></p>";
		html += "<ul><li><a href=\"http://faq\"><b>vendor.example/faq</b></a></li></ul>";
		html += "<p><b class=\"h2\">Wiki / Bedienungsanleitung</b></p>";
		html += "<ul><li><a href=\"http://hilfe\"><b>vendor.example/de/help</b></a></li></ul>";
		html += "<p><b class=\"h2\">Support per E-Mail</b></p>";
		html += "<ul><li><a href=\"http://email\"><b>support@vendor.example</b></a></font></li></ul>";
		html += "<p><b class=\"h2\">Beltarel auf Facebook</b></p>";
		html += "<ul><li><a href=\"http://facebook\"><b>facebook.com/examplevendor</b></a></li></ul>";
		html += "<p><b class=\"h2\">Beltarel auf Twitter</b></p>";
		html += "<ul><li><a href=\"http://twitter\"><b>twitter.com/examplevendor</b></a></li></ul>";

		html += "<p>&nbsp;</p>";
		html += "</body></html>";
		browser.setHTML(html);
		// Runs after setHTML so that the scroll change applies to the newly set page.
		browser.setScrollbarYToPos1();
	}
}
