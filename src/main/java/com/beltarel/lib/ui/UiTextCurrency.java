/*
 * A right-aligned currency input that accepts comma or dot decimals, colours itself by the parsed
 * value, and can force values to one sign. Focus gain records the current value and selects all
 * text. Focus loss restores that recorded value if the typed text does not parse, then rewrites
 * the field through setFloat so the sign rule and currency formatting apply. Every document change
 * recolours the field through change.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperHTML;
import com.beltarel.lib.helper.HelperStringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiTextCurrency extends JPanel implements DocumentListener{

	/**
	 * Set and cleared by the focus listener; read through isFocus.
	 */
	private boolean hasFocus = false;
	private boolean onlyNegativ = false;
	private boolean onlyPositiv = false;
	/**
	 * Value captured on focus gain, used to undo unparseable input on focus loss.
	 */
	private float floatBeforeChange = 0f;
	private JTextField text = new JTextField();
	
	public boolean LOCK_CHANGE = false;
	
	public UiTextCurrency()
	{
		super();
		
		setLayout(new BorderLayout());
		add(text,BorderLayout.CENTER);
		
		this.setBackground(Color.WHITE);
		
		CompoundBorder border = new CompoundBorder(new LineBorder(Color.GRAY, 1), new EmptyBorder(0,5,0,5));
		text.setBorder(border);
		text.setPreferredSize(new Dimension(120, 30));
		text.setHorizontalAlignment(JTextField.RIGHT);
		text.setFont(FontLoader.FONT_DEFAULT());
		
		text.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e) {
				// Recorded before any edit so that focusLost has a value to fall back on.
				floatBeforeChange = getFloat();
				hasFocus = true;
				text.select(0, text.getText().length());
			}

			public void focusLost(FocusEvent e) {
				
				if (!isFloat())
					setFloat(floatBeforeChange);
				
				hasFocus = false;
				text.select(0, 0);
				// Reparsing and reformatting applies onlyNegativ or onlyPositiv to the shown text,
				// not just to the value getFloat returns.
				setFloat(getFloat());
			}
		
		});
		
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

	}

	public float getFloat() {
		// Commas become dots first, so "12,5" parses as 12.5; with onlyNegativ set, that is
		// returned as -12.5.
		float result = HelperStringUtils.toFloat(HelperStringUtils.replace(",", ".", text.getText()));
		if (onlyNegativ) {
			if (result > 0)
				result *= -1;
		}
		if (onlyPositiv) {
			if (result < 0)			
				result = result * -1;
		}

			return result;
	}

	public void setFloat(Float f) {
		String str = HelperHTML.toCurrency(f);
		text.setText(str);
	}

	public boolean isFloat() {
		String str = HelperStringUtils.replace(",", ".", text.getText());
		return HelperStringUtils.isFloat(str);
	}
	
	private void change () {
		String str = HelperStringUtils.replace(",", ".", text.getText());
		
	    // Negative values show red on white and other numbers black on white; unparseable text
	    // shows white on light red.
	    if (HelperStringUtils.isFloat(str))
	    {
	    	if (Float.parseFloat(str) < 0)
	    		text.setForeground(Color.RED);
	    	else
	    		text.setForeground(Color.BLACK);
	    	
	    	text.setBackground(Color.WHITE);
	    }
	    else 
	    {
	      text.setForeground(Color.WHITE);
	      text.setBackground(new Color(255,80,80));
	    }
	    
		if (LOCK_CHANGE) {}
	}

	public boolean isFocus() {
		return hasFocus;
	}
	public void setOnlyNegativValues(Boolean b)
	{
		onlyNegativ = b;
	}
	public void setOnlyPositivValues(Boolean b)
	{
		onlyPositiv = b;
	}

	public void insertUpdate(DocumentEvent e) {}

	public void removeUpdate(DocumentEvent e) {}

	public void changedUpdate(DocumentEvent e) {}
	
}
