/*
 * Combo box holding a fixed list of three-letter currency codes, which callers select and read
 * back as code strings.
 */
package com.beltarel.lib.ui;

import javax.swing.DefaultComboBoxModel;

public class MagicInputComboBoxCurrency extends MagicInputComboBox {
    private final String[] currencies = {
        "BGN", "CHF", "CZK", "DKK", "EUR", "GBP", "HRK", "HUF", "NOK", "PLN", "RON", "SEK"
    };
    
    public MagicInputComboBoxCurrency()
    {
        setModel(new DefaultComboBoxModel<>(currencies));
    }
    
    public void setCurrency(String iso)
    {
        this.setSelectedIndex(this.getIndex(iso));
    }
    
    /**
     * Returns the index of the first code that starts with the given text, so "CH" selects CHF at
     * index 1; null, or text that matches no code, falls back to index 4, which holds EUR.
     */
    private int getIndex(String search)
    {
        int i = 0;
        if (search != null)
        {
            for(String items : currencies)
            {
                if(items.startsWith(search))
                {
                    return i;
                }
                i++;
            }
        }
        return 4;
    }
    
    public String getCurrency()
    {
        // Returns only the first three characters of the selected entry.
        return this.getSelectedItem().toString().substring(0, 3);
    }
}
