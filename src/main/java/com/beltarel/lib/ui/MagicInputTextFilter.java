/*
 * Search field that shows a grey italic placeholder when empty and gives callers the trimmed
 * search text, never the placeholder. The constructor, focus loss, setSearchString and doReset all
 * run change, which puts the placeholder back whenever the text is blank. Gaining focus clears the
 * placeholder so the user types into an empty field.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class MagicInputTextFilter extends JTextField {
    private final static String PLACEHOLDER = "Filtern nach...";

    public MagicInputTextFilter()
    {
        setOpaque(false);
        setPreferredSize(new Dimension(240, 26));
        setFont(FontLoader.FONT_REGULAR(14));
        change();
        
        this.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // Clears the field only while it shows the placeholder or blank text, leaving a
                // real search term in place.
                if (getSearchString().equals(""))
                {
                    setText("");
                    setFont(FontLoader.FONT_REGULAR(14));
                    setForeground(Color.BLACK);
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                change();
            }
        });
    }
    
    public String getSearchString() {
        // Text equal to the placeholder reads as an empty search, even if the user typed it.
        if(getText().trim().equals(PLACEHOLDER)) return "";
        else return getText().trim();
    }
    
    public void setSearchString(String searchString) {
        this.setText(searchString);
        change();
    }
    
    public void doReset() {
        this.setText(PLACEHOLDER);
        change();
    }
    
    private void change()
    {
        String text = getText().trim();
        // Blank text is replaced by the placeholder, so the field never looks empty after it loses
        // focus.
        if(text.equals("") || text.equals(PLACEHOLDER) )
        {
            this.setText(PLACEHOLDER);
            this.setFont(FontLoader.FONT_ITALIC(14));
            this.setForeground(Color.GRAY);
        }
        else
        {
            this.setFont(FontLoader.FONT_REGULAR(14));
            this.setForeground(Color.BLACK);
        }
    }
}
