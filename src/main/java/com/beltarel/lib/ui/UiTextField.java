/*
 * A bordered text field wrapper that validates its content on every document change and records
 * the result for isValidValue. Validation can require non-blank text, an e-mail address, or both.
 * Enabling, key listeners and document listeners are forwarded to the inner JTextField, and a
 * resize listener keeps that field filling the panel.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperStringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiTextField extends JPanel implements DocumentListener{
	private final JTextField text = new JTextField();
	private boolean isNotNull = false;
	private boolean isEmail = false;
	/**
	 * Starts true, so a field whose text has never changed counts as valid even when it is
	 * required.
	 */
	private boolean valid = true;
	
	public boolean LOCK_CHANGE = false;
	
	public UiTextField()
	{
		CompoundBorder border = new CompoundBorder(new LineBorder(Color.GRAY, 1), new EmptyBorder(0,5,0,5));
		text.setBorder(border);
		setLayout(new BorderLayout());
		add(text,BorderLayout.CENTER);
		text.setFont(FontLoader.FONT_DEFAULT());
		text.setPreferredSize(new Dimension(200, 30));
		text.getDocument().addDocumentListener(new DocumentListener(){

			public void changedUpdate(DocumentEvent e) {
				change();
			}

			public void removeUpdate(DocumentEvent e) {
				change();
			}

			public void insertUpdate(DocumentEvent e) {
				change();
			}
			
		});
		add(text);
		addComponentListener(new ComponentListener() {

			public void componentResized(ComponentEvent e) {
				text.setBounds(0,0,getWidth(),getHeight());
			}

			public void componentMoved(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {}
			public void componentHidden(ComponentEvent e) {}
			
		});
	}

	public JTextField getTextField()
	{
		return text;
	}
	
	public void setText(String s)
	{
		text.setText(s);
		// Re-validates explicitly after replacing the text; the document listener also runs change
		// for this edit.
		change();
	}
	public String getText()
	{
		return text.getText();
	}
	
	@Override
	public void setEnabled(boolean b)
	{
		// Only the inner field is enabled or disabled; the panel's own enabled state stays as it
		// was.
		text.setEnabled(b);
	}
	
	@Override
	public void addKeyListener(KeyListener kl)
	{
		text.addKeyListener(kl);
	}
	
	public void addDocumentListener(DocumentListener dl)
	{
		text.getDocument().addDocumentListener(dl);
	}
	
	public void setNotNull(boolean b)
	{
		isNotNull = b;
	}
	public void setIsEmail(boolean b)
	{
		isEmail = b;
	}
	public boolean isValidValue()
	{
		return valid;
	}
	
	private void change()
	{
		// Whitespace-only text fails the not-null rule because of trim, while the e-mail check
		// runs on the untrimmed text. If either rule fails, the field turns red and valid is
		// cleared.
		if ( (isNotNull && text.getText().trim().equals("")) ||
			 (isEmail && !HelperStringUtils.isEMail(text.getText())))
		{
			text.setBackground(Color.RED);
			valid = false;
		}
		else
		{
			text.setBackground(Color.WHITE);
			valid = true;
		}
		
		if (LOCK_CHANGE) {
		}
		
	}
	
	public void setReadonly(boolean b)
	{
		// Passing false does nothing, so a field once made read-only stays read-only.
		if (b)
		{
			text.setEditable(false);
			text.setEnabled(false);
			text.setBackground(new Color(240,240,240));
		}
	}

	public void insertUpdate(DocumentEvent e) {
	}

	public void removeUpdate(DocumentEvent e) {
	}

	public void changedUpdate(DocumentEvent e) {
	}
	
};
