/*
 * A read-only HTML viewer: a JEditorPane inside a borderless JScrollPane. A custom HTMLEditorKit
 * supplies a style sheet with fonts, colours and box styles for class names used in the HTML
 * passed to setHTML. Hyperlink listeners are forwarded to the pane, and goPos1 scrolls both axes
 * back to the top-left corner.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class UiWebbrowser extends JPanel {
 
	private final JScrollPane scrollPane;
	private JScrollBar scrollbarX;
	private JScrollBar scrollbarY;
	private final JEditorPane editorPane = new JEditorPane();
	
	public UiWebbrowser()
	{
		setBackground(new Color(255,255,255));
		setLayout(new BorderLayout());
		// The pane must not be editable, because JEditorPane only fires hyperlink events to its
		// listeners when it is not editable.
		editorPane.setEditable(false);
		editorPane.setContentType("text/html");
		editorPane.setFont(FontLoader.FONT_DEFAULT());
		// The kit is set after the content type, so this kit, with its added rules, builds the
		// document for later setText calls.
		editorPane.setEditorKit(editorKit());
		scrollPane = new JScrollPane(editorPane);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane,BorderLayout.CENTER);
	}
	
	public void addHyperlinkListener(HyperlinkListener hl)
	{
		editorPane.addHyperlinkListener(hl);
	}
	
	public void setHTML(String html)
	{
		// Replaces the whole document, parsing html with the kit from editorKit.
		editorPane.setText(html);
	}
	
	public void goPos1()
	{
		// The scroll bars are fetched on each call rather than cached at construction.
		scrollbarY = scrollPane.getVerticalScrollBar();
		scrollbarX = scrollPane.getHorizontalScrollBar();
		// invokeLater defers the reset until after events already queued on the event dispatch
		// thread, such as updates that follow a preceding setHTML.
		SwingUtilities.invokeLater(new Runnable(){

			public void run() {				
				scrollbarX.setValue(0);
				scrollbarY.setValue(0);
			} 
		});
	}
	private HTMLEditorKit editorKit()
	{
		HTMLEditorKit eKit = new HTMLEditorKit();
		// add CSS rules to the document that is set in the editor
		StyleSheet css = eKit.getStyleSheet();
		// By default, HTMLEditorKit instances share one style sheet. These rules therefore reach
		// other HTMLEditorKits in the application as well, and they are added again for each new
		// UiWebbrowser.
		css.addRule("body {font-size:14pt;}");
		css.addRule("a {text-decoration:none;}");
		css.addRule(".clRed {color:#ff0000;}");
		css.addRule(".list {margin:3px 3px 3px 3px;}");
		css.addRule("li {padding:3px;font-size:14pt}");
		css.addRule("a.hiddenlink {text-decoration:none;color:#000000;cursor:pointer;}");
		css.addRule("table.grid td {background-color:#f5fff5;}");
		css.addRule("table.grid th {font-weight:normal;background-color:#F5F5F5;padding:5px;color:#787878;}");
		css.addRule(".important {font-weight:bold;color:#ff0000;}");
		css.addRule("h2 {padding-top:12px;margin-top:12px;margin-bottom:0px;padding-bottom:0px;}");
		css.addRule(".pro {font-style:italic;color:#ff0000;}");
		css.addRule(".headInfoBox {margin-bottom:3px;padding:3px;background-color: #eeeeee;border-width: 1px;border-style: solid;border-color: #888888;font-weight:bold;}");
		css.addRule(".dataBox {margin-bottom:3px;padding:3px;background-color: #eeeeee;border-width: 1px;border-style: solid;border-color: #aaaaaa;}");
		css.addRule(".headline {font-size:19pt;color:#222222;padding-top:4px;padding-bottom:4px;}");
		css.addRule(".h2 {font-size:16pt;color:#006666;padding-top:4px;padding-bottom:4px;}");
		css.addRule(".h2info {font-size:12pt;color:#006666;padding-top:0px;padding-bottom:4px;}");
		css.addRule(".headline2 {font-size:16pt;color:#000000;padding-top:0px;padding-bottom:0px;font-weight:bold;}");
		css.addRule(".infoBox {background-color:#ffeebb;padding:6px;margin: 5px;font-size:14pt;}");
		css.addRule(".scm-content-info {background-color:#ddddff;padding:6px;margin: 5px;border-left:5px solid #aaaaff;color: #000044}");
		css.addRule(".infoUmfrage {background-color:#ffffdd;padding:6px;margin: 5px;text-align:center;}");
		css.addRule(".infoBoxMain {padding:3px;margin-bottom: 3px; }");
		css.addRule(".abbildung {background-color:#eeeeee;padding:5px;}");
		css.addRule(".wichtig {background-color:#fff9e2;padding:5px;}");
		// The 37px left padding leaves room for the 32-pixel image placed 5px from the left edge,
		// since 5 + 32 = 37.
		css.addRule("div.info {background-color:#ffeebb;background-position:5px 5px;background-repeat:no-repeat;background-image:url(../img/32/info.png);background-color:#ffeebb;padding:10px 5px 10px 37px;margin:10px 0px 10px 0px;min-height:52px;");
		return eKit;
	}
	
}
