/*
 * Text input wrapped in a transparent panel that checks its content on every change and turns red
 * when a required value is blank or an email check fails. A document listener on the inner field
 * calls change, which sets the background colour and the valid flag that isValidValue reports. Key
 * listeners, document listeners and enabling are forwarded to the inner field, and a resize
 * listener keeps the field filling the panel.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperStringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MagicInputText extends JPanel implements DocumentListener {
    private final JTextField text = new JTextField();
    private boolean isNotNull = false;
    private boolean isEmail = false;
    /**
     * Starts true and is recomputed only by change, so setNotNull and setIsEmail take effect at
     * the next edit or setText call.
     */
    private boolean valid = true;
    
    public boolean LOCK_CHANGE = false;
    
    
    public MagicInputText()
    {
        setLayout(null);
        setOpaque(false);
        setPreferredSize(new Dimension(360, 32));

        text.setFont(FontLoader.FONT_REGULAR(14));
        text.setBounds(0,0,360,32);
        
        // Inserts, removals and attribute changes all run the same check.
        text.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                change();
            }
            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                change();
            }
            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                change();
            }
        });
        
        add(text);
        
        // The panel has a null layout, so the field is resized by hand to keep it covering the
        // whole panel.
        addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                text.setBounds(0,0,getWidth(),getHeight());
            }
            @Override
            public void componentMoved(ComponentEvent e) {}
            @Override
            public void componentShown(ComponentEvent e) {}
            @Override
            public void componentHidden(ComponentEvent e) {}
        });
    }
    
    /**
     * Gives callers direct access to the inner field for anything the wrapper does not forward.
     */
    public JTextField getTextField()
    {
        return text;
    }
    
    public void setText(String value)
    {
        text.setText(value);
        change();
    }
    
    public String getText()
    {
        return text.getText();
    }
    
    @Override
    public void setEnabled(boolean value)
    {
        // Only the inner field is enabled or disabled; the panel's own enabled state is not
        // changed.
        text.setEnabled(value);
    }
    
    @Override
    public void addKeyListener(KeyListener kl)
    {
       // Redirected to the inner field so that key listeners receive events from the component
       // that actually has focus.
       text.addKeyListener(kl);
    }
    
    public void addDocumentListener(DocumentListener dl)
    {
       text.getDocument().addDocumentListener(dl);
    }
    
    public void setNotNull(boolean value)
    {
        isNotNull = value;
    }
    
    public void setIsEmail(boolean value)
    {
        isEmail = value;
    }
    
    public boolean isValidValue()
    {
        return valid;
    }
    
    private void change()
    {
        // Text of only spaces counts as blank; the email rule is checked against the untrimmed
        // text.
        if((isNotNull && text.getText().trim().equals("")) || (isEmail && !HelperStringUtils.isEMail(text.getText()))){
            text.setBackground(Color.RED);
            valid = false;
        }
        else
        {
            text.setBackground(Color.WHITE);
            valid = true;
        }
        
        if(LOCK_CHANGE) return;
    }
    
    @Override
    public void insertUpdate(DocumentEvent e) {}
    @Override
    public void removeUpdate(DocumentEvent e) {}
    @Override
    public void changedUpdate(DocumentEvent e) {}
}
