/*
 * A white panel that stacks an optional HTML info bar above an embedded UiWebbrowser, which fills
 * the rest of the space; setHTML and setScrollbarYToPos1 pass straight through to that browser.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiRolePanelWebbrowser extends JPanel{
	private final UiWebbrowser panelContent = new UiWebbrowser();
	private final JPanel panelInfo = new JPanel(new BorderLayout());
	private String infoText = "";
	private final JLabel info = new JLabel();
	public boolean ALWAYS_SHOW_INFO = false;
	
	public UiRolePanelWebbrowser()
	{
		initUI();
	}

	
	private void initUI()
	{
		setBackground(new Color(255,255,255));
		setLayout(new BorderLayout());
		info.setVisible(false);
		info.setOpaque(true);
		info.setBorder(new EmptyBorder(5,5,5,5));
		info.setForeground(Color.BLACK);
		info.setBackground(UiColor.CL_INFO);
		info.setFont(FontLoader.FONT_REGULAR(14));
		panelInfo.add(info,BorderLayout.CENTER);
		add(panelInfo,BorderLayout.NORTH);
		add(panelContent,BorderLayout.CENTER);
	}
	
	public void setInfotext(String text)
	{
		// Null or empty text hides the bar unless ALWAYS_SHOW_INFO is set, in which case the bar
		// stays visible with empty text.
		if ((text == null || text.equals("")) && !ALWAYS_SHOW_INFO) {
			this.infoText = "";
			info.setVisible(false);
		} else {
			this.infoText = text == null ? "" : text;
			info.setVisible(true);
		}
		
		// The html tags make the label render markup in infoText. The text is set even while the
		// bar is hidden, so a hidden bar holds an empty html body.
		info.setText("<html>" + this.infoText + "</html>");
	}
	
	public void setScrollbarYToPos1()
	{
		panelContent.goPos1();
	}
	
	public void setHTML(String html)
	{
		panelContent.setHTML(html);
	}
	
	public UiWebbrowser getWebbrowser()
	{
		return panelContent;
	}
}
