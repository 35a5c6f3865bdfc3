/*
 * Checkbox that carries a numeric value, readable as long or int, alongside its checked state.
 */
package com.beltarel.lib.ui;

import java.awt.Cursor;

import javax.swing.JCheckBox;

/**
 * Magic CheckBox
 */
public class MagicTableCheckBox extends JCheckBox {

	private long valueLong = 0;
	private int valueInt = 0;
	
	
	public MagicTableCheckBox( final long value ) {
		this.setOpaque(false);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// The cast keeps only the low 32 bits, e.g. 4294967297L gives an int value of 1.
		valueInt = (int) value;
		valueLong = value;
	}
	
	public MagicTableCheckBox( final int value ) {
		this.setOpaque(false);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		valueInt = value;
		valueLong = value;
	}
	
	public long getValueLong() {
		return valueLong;
	}

	public int getValueInt() {
		return valueInt;
	}
		
}
