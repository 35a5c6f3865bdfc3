/*
 * Wraps a text field in a fixed-size panel and revalidates its content on every document change.
 * Validation marks the field red when a required value is blank or an email-flagged value fails
 * HelperStringUtils.isEMail. It stores the result for isValidValue, then notifies the callback
 * registered with regEventOnChange.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperStringUtils;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * MagicReg Text-Input Kombination von TextField und Error-Anzeige. 
 */
public class MagicRegText extends JPanel implements DocumentListener {

	/** Textfeld */
	private final JTextField text = new JTextField();
	/** ist Pflichtfeld */
	private boolean isNotNull = false;
	/** ist Email */
	private boolean isEmail = false;
	/** valides Input */
	private boolean valid = true;

	public boolean LOCK_CHANGE = false;
	
	

	public MagicRegText() {
		// Null layout, so the field is positioned by hand; the resize listener below stretches it
		// to the panel's full size.
		this.setLayout(null);
		this.setOpaque(false);
		this.setPreferredSize(new Dimension(360,32));
		text.setFont(FontLoader.FONT_REGULAR(14));
		text.setBounds(0, 0,360,32);
		// Insert, remove and attribute changes all rerun change(), so validity follows every edit.
		text.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				change();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				change();
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				change();
			}
		});
		this.add(text);
		
		this.addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				text.setBounds(0, 0,getWidth(),getHeight());
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			@Override
			public void componentShown(ComponentEvent e) {
				
			}
			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
	}
	
	
	/**
	 * change() calls click() without a null check, so a callback must be registered before the
	 * text is first edited or set.
	 */
	public InterfaceEvent callBackObjekt = null;
	public void regEventOnChange(InterfaceEvent callBackObj) {
		callBackObjekt = callBackObj;
	}

	
	/**
	 * Öffentliche Textfield.
	 * @return TextField
	 */
	public JTextField getTextField() {
		return text;
	}
	
	
	/**
	 * Setzt den Text in das Textfeld
	 * @param value
	 */
	public void setText(final String value) {
		this.text.setText(value);
		// Calling change() directly also validates and notifies when setText causes no document
		// event, e.g. setting empty text on an empty field.
		change();
	}
	
	
	/**
	 * Ruft den Text aus dem Textfeld ab.
	 * @return Text des Textfelds
	 */
	public String getText() {
		return this.text.getText();
	}
	
	
	/**
	 * Sperrt oder Freigibt das Textfeld.
	 */
	public void setEnabled(final boolean value) {
		// Only the inner field is disabled; the surrounding panel keeps its own enabled state.
		this.text.setEnabled(value);
	}
	

	public void addKeyListener( final KeyListener kl ) {
		this.text.addKeyListener(kl);
	}
	
	
	public void addDocumentListener( final DocumentListener dl ) {
		this.text.getDocument().addDocumentListener(dl);
	}
	
	
	public void setNotNull( final boolean value ) {
		this.isNotNull = value;
	}
	
	
	public void setIsEmail( final boolean value ) {
		this.isEmail = value;
	}
	
	
	/**
	 * Ist der Wert valide?
	 * @return Liefert true wenn der Wert gültig ist.
	 */
	public boolean isValidValue() {
		return this.valid;
	}
	
	
	/**
	 * Validierung durchführen.
	 */
	private void change() {
		// Blank means empty after trimming, so "  " on a required field is invalid. Changing the
		// flags does not revalidate until the next change.
		if( (isNotNull && text.getText().trim().equals("")) || (isEmail && !HelperStringUtils.isEMail(text.getText())) ) {
			text.setBackground(Color.RED);
			valid = false;
		} else {
			text.setBackground(Color.WHITE);
			valid = true;
		}
		
		if(LOCK_CHANGE) {
		}
		
		callBackObjekt.click();
	}


	@Override
	public void insertUpdate(DocumentEvent e) {	
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
	}
	
}
