/*
 * Right-aligned text field for money amounts held as a long and converted to and from text through
 * HelperCurrency. Gaining focus selects all text so typing replaces it; losing focus parses the
 * text and writes it back formatted, so typed input is normalized and the sign options applied.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperCurrency;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiInputCurrency extends JTextField implements DocumentListener {

    /**
     * Sign options applied in getValue, not while typing.
     */
    private boolean onlyNegative = false;
    private boolean onlyPositive = false;
    
    public UiInputCurrency() {
        super();
        initUI();
    }
    
    
    // initialisiere UI
    private void initUI() { 
        setLayout(null);
        setOpaque(false);
        
        setHorizontalAlignment(JTextField.RIGHT);
        
        setFont(FontLoader.FONT_REGULAR(14));
        
        addFocusListener(new FocusListener () {
            @Override
            public void focusGained(FocusEvent e) { 
                select(0,getText().length());
            }
            
            @Override
            public void focusLost(FocusEvent e) {
                // aktualisiere beim Verlassen des Feldes
                setValue( getValue() );
                select(0,0);
            }
        });
    }
    
    
    
    // Setzte Breite
    public void setWidth(int width) {
        setPreferredSize( new Dimension( width, (int) getPreferredSize().getHeight() ) );
    }
    
    // Option setOnly Negative
    public void setOnlyNegative(boolean value) {
        onlyNegative = value;
    }
    
    // Option setOnly Positive
    public void setOnlyPositive(boolean value) {
        onlyPositive = value;
    }
    
    
    // Stelle Wert ein long in Cent
    public void setValue(long value) {
        setText( HelperCurrency.formatLongToCurrency(value) );
    }
    
    
    // gebe Wert als long zurück in Cent
    public long getValue() {
        long value = HelperCurrency.formatCurrencyToLong( getText() );
        
        // With onlyNegative, 1250 becomes -1250 while -300 and 0 stay.
        if(onlyNegative) {
            if(value > 0)
                value = 0-value;
        }
        
        // Checked last, so with both flags set onlyPositive wins; e.g. -1250 becomes 1250.
        if(onlyPositive) {
            value = Math.abs(value);
        }
        
        return value;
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
