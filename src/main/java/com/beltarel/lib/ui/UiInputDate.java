/*
 * Read-only date field that shows a day as dd.MM.yyyy text and exchanges it with callers as Unix
 * seconds, using 1 as the marker for no date, shown as 00.00.0000. Clicking the field opens a
 * UiInputUnixtimePicker set up from the public future and disabled-date options, and writes back
 * the picker's date only when it reports IS_UPDATE. Conversions use SimpleDateFormat in the JVM
 * default time zone, so a stored value is midnight of that day in local time. Key and document
 * listeners given to this panel go to the inner text field.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUnixtime;

import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiInputDate extends JPanel implements DocumentListener { 
    
    /**
     * Only isDate reads this; getUnixdate and setUnixdate treat the marker the same either way.
     */
    private boolean isDateNull = false;     // unixdate 1 NULL Wert zum anzeigen von 00.00.0000 zuassen?
    
    private final JTextField text = new JTextField();
    
    public boolean FUTURE_DISABLED = false; // Zukünftige Zeiten nicht auswählbar
    public int FUTURE_OFFSET = 0;
    
    // Liste mit ausgesuchten Dates, die im Dialog nicht auswählbar sind
    public ArrayList<Long> DATE_DISABLED = new ArrayList<>();
    public String DATE_DISABLED_TOOL_TIP_TEXT = null;
 
   
    public UiInputDate() {
        super();
        
        setLayout(null);
        setOpaque(false);
        
        text.setFont(FontLoader.FONT_DEFAULT());
        // With the panel's null layout these fixed bounds are the field's only size and position.
        text.setBounds(0, 0, 120, 30);
        // Not editable, so the picker is the only way the user can change the value.
        text.setEditable(false);
        
        text.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openDateTimePicker();
            }
            
            @Override
            public void mousePressed(MouseEvent e) {
            }
            
            @Override
            public void mouseReleased(MouseEvent e) {
            }
            
            @Override
            public void mouseEntered(MouseEvent e) {
            }
            
            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
        
        add(text);
    }
    
    
    // Dialog öffnen
    private void openDateTimePicker() {
        UiInputUnixtimePicker dateDialog = new UiInputUnixtimePicker();
        
        // datum zukünftig nicht auswählbar?
        dateDialog.FUTURE_DISABLED = FUTURE_DISABLED;
        dateDialog.FUTURE_OFFSET = FUTURE_OFFSET;
        // Hands over the same list object, so the picker sees entries the caller added before
        // opening.
        dateDialog.DATE_DISABLED = DATE_DISABLED;
        dateDialog.DATE_DISABLED_TOOL_TIP_TEXT = DATE_DISABLED_TOOL_TIP_TEXT;
        
        // Ursprüngliches Datum einfügen
        if( getUnixdate() == 1 )
            dateDialog.setDate( HelperUnixtime.NOW() );
        else
            dateDialog.setDate(   getUnixdate()  );
        
        // Hauptbildschirm (mit mitte aus Dialogausmass)
        dateDialog.setLocationRelativeTo( getRootPane() );
        
        // IS_UPDATE is read right after setVisible returns; when false the field keeps its current
        // text.
        dateDialog.setVisible(true);

        if( !dateDialog.IS_UPDATE )
            return;
        
        setUnixdate( dateDialog.getDate() );
    }
    
    // gebe Datum in Unixtime zurück
    public Long getUnixdate() {
        // Starts as the no-date marker, which is also returned when the strict parse fails, so an
        // unreadable text and an empty date look the same to callers.
        Long unixtime = 1L; // 1 als NULL Format
        
        if( "00.00.0000".equals( text.getText() ) == false ) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                sdf.setLenient(false);
                // Appending midnight lets the strict day-and-time format parse a date-only text;
                // getTime is milliseconds, divided by 1000 for seconds.
                unixtime = sdf.parse( text.getText() +" 00:00:00" ).getTime()/1000;
            }
            catch(ParseException ex2) {
                System.err.println( ex2.getMessage() );
            }
        }
        
        return unixtime;
    }
    
    // Enter neuen Wert rein
    public void setUnixdate(Long timestamp) {
        // Default shown for the no-date marker 1.
        String result = "00.00.0000";
        
        // The Long is unboxed for this check, so a null timestamp throws NullPointerException;
        // seconds are multiplied by 1000 for Date, and only the day is formatted, dropping any
        // time of day.
        if(timestamp != 1) {
            // Convert long to Date
            Date date = new Date(timestamp*1000);

            // Format of the date defined by the input
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");

            // Result
            result = formatter.format(date);
        }
        text.setText(result);
    }
    
    // prüfe auf gültiges Datum
    public boolean isDate() {
        // A failed strict parse leaves this false; the 00.00.0000 marker always fails it, so it
        // counts as a date only when null dates are allowed.
        Boolean result = false;
        
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            sdf.setLenient(false);
            sdf.parse( text.getText() +" 00:00:00" );
            result = true;
        }
        catch(ParseException ex2) {
            System.err.println( ex2.getMessage() );
        }
         
        // akzeptiere null Werte?
        if( isDateNull ) {
            if( "00.00.0000".equals( text.getText() ) ) 
                result = true;
        }
        
        return result;
    }
    
    // Erlaube NULL Werte
    public void setDateNullAllowed(Boolean value) {
        isDateNull = value;
    }
    
    
    @Override
    public void addKeyListener(KeyListener kl) {
        // Forwarded because the inner field, not this panel, has the keyboard focus and receives
        // the key events.
        text.addKeyListener(kl);
    }
    
    // Listener am Textfeld registrieren
    public void addDocumentListener(DocumentListener dl) {
        text.getDocument().addDocumentListener(dl);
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
