/*
 * Right-aligned text field for money amounts that keeps its text in the format produced by
 * HelperCurrency and converts it to and from a long on request. Leaving the field parses and
 * reformats the text, so typed input is normalised once focus moves on. The two sign flags then
 * shape the number that getValue returns.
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

public class MagicInputCurrency extends JTextField implements DocumentListener {
    private boolean onlyNegative = false;
    /**
     * Defaults to true, so a caller that needs negative amounts must clear it.
     */
    private boolean onlyPositive = true;
    
    public MagicInputCurrency()
    {
        initUI();
    }
    
    private void initUI() {
        setLayout(null);
        setOpaque(false);
        setHorizontalAlignment(RIGHT);
        setFont(FontLoader.FONT_REGULAR(14));
        setPreferredSize(new Dimension(120, 32));
        
        addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting all of the text on focus lets typing replace the old amount.
                select(0, getText().length());
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Passes the text through getValue and back, so the sign rules and formatting are
                // applied whenever the field loses focus.
                setValue(getValue());
                select(0,0);
            }
        });
        
        this.setValue(0);
    }
    
    public void setWidth(int width)
    {
        setPreferredSize(new Dimension(width,(int) getPreferredSize().getHeight()));
    }
    
    public void setOnlyNegative(boolean value)
    {
        onlyNegative = value;
    }
    
    public void setOnlyPositive(boolean value)
    {
        onlyPositive = value;
    }
    
    public void setValue(long value)
    {
        setText(HelperCurrency.formatLongToCurrency(value));
    }
    
    public long getValue()
    {
        long value = HelperCurrency.formatCurrencyToLong(getText());
        // A positive amount is turned negative; zero and values that are already negative are left
        // unchanged.
        if(onlyNegative && value > 0)
        {
            value = value * -1;
        }
        // Applied after the negative rule, so with both flags set the result is never negative: a
        // parsed 500 becomes -500 and then 500 again.
        if(onlyPositive)
        {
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
