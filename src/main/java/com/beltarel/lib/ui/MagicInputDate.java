/*
 * Read-only date field that shows a day as dd.MM.yyyy and exchanges it as a Unix timestamp in
 * seconds, with the value 1 standing for an empty date shown as 00.00.0000. A click or any key
 * press opens UiInputUnixtimePicker, passing it the public FUTURE_* and DATE_DISABLED* settings.
 * If the picker's IS_UPDATE flag is set after it returns, its date is written back through
 * setUnixdate. getUnixdate turns the shown text back into a timestamp at local midnight, and
 * isDate tells callers whether the text is a valid date or an allowed empty one.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUnixtime;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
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

public class MagicInputDate extends JPanel implements DocumentListener {
    /**
     * When true, isDate also accepts the empty placeholder.
     */
    private boolean isDateNull = false;
    private final JTextField text = new JTextField();
    
    public boolean FUTURE_DISABLED = true;
    public int FUTURE_OFFSET = 0;
    /**
     * Passed to each picker as the same list object, not as a copy.
     */
    public ArrayList<Long> DATE_DISABLED = new ArrayList<>();
    public String DATE_DISABLED_TOOL_TIP_TEXT = null;
    
    public MagicInputDate()
    {
        setLayout(null);
        setOpaque(true);
        setPreferredSize(new Dimension(120, 32));

        text.setFont(FontLoader.FONT_REGULAR(14));
        text.setBounds(0,0,120,32);
        text.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openDateTimePicker();
            }
            @Override
            public void mousePressed(MouseEvent e) {}
            @Override
            public void mouseReleased(MouseEvent e) {}
            @Override
            public void mouseEntered(MouseEvent e) {}
            @Override
            public void mouseExited(MouseEvent e) {}
        });
        text.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent keyEvent) {
                // Consuming typed characters stops the text from being edited by hand, so the
                // field only ever holds what setUnixdate wrote.
                keyEvent.consume();
            }
            @Override
            public void keyPressed(KeyEvent keyEvent) {
                 openDateTimePicker();
                 keyEvent.consume();
            }
            @Override
            public void keyReleased(KeyEvent keyEvent) {}
        });
        
        add(text);
        setUnixdate(HelperUnixtime.NOW());
    }
    
    private void openDateTimePicker()
    {
        UiInputUnixtimePicker dateDialog = new UiInputUnixtimePicker();
        dateDialog.FUTURE_DISABLED = FUTURE_DISABLED;
        dateDialog.FUTURE_OFFSET = FUTURE_OFFSET;
        dateDialog.DATE_DISABLED = DATE_DISABLED;
        dateDialog.DATE_DISABLED_TOOL_TIP_TEXT = DATE_DISABLED_TOOL_TIP_TEXT;
        // An empty date opens the picker at the current time instead of at the sentinel value.
        if (getUnixdate() == 1)
        {
            dateDialog.setDate(HelperUnixtime.NOW());
        }
        else
        {
            dateDialog.setDate(getUnixdate());
        }
        dateDialog.setLocationRelativeTo(this.getRootPane());
        dateDialog.setVisible(true);
        // Without IS_UPDATE the shown date stays as it was.
        if (dateDialog.IS_UPDATE)
        {
            setUnixdate(dateDialog.getDate());
        }
    }
    
    /**
     * Get date in unix timestamp, 1 for an empty date
     */
    public Long getUnixdate() {
        long unixtime = 1;
        // The placeholder is skipped so that it yields 1 rather than a parse failure.
        if (!"00.00.0000".equals(text.getText()))
        {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                // Strict parsing rejects impossible days such as 31.02 instead of rolling them
                // into the next month.
                sdf.setLenient(false);
                // Appending midnight and dividing by 1000 gives seconds at the start of the day in
                // the default time zone; a parse result of 86400000 ms becomes 86400.
                unixtime = sdf.parse(text.getText() + " 00:00:00").getTime() / 1000;
            }
            catch (ParseException ex)
            {
                // Unparsable text is replaced by the current time, both in the field and in the
                // returned value.
                unixtime = HelperUnixtime.NOW(); // Fallback
                setUnixdate(unixtime);
            }
        }
        return unixtime;
    }
    
    public void setUnixdate(Long timestamp)
    {
        String result = "00.00.0000";
        // The sentinel 1 shows the placeholder; any other value is formatted in the default time
        // zone, which drops the time of day.
        if (timestamp != 1)
        {
            Date date = new Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy"); // the format of your date

            result = formatter.format(date);
        }
        this.text.setText(result);
    }
    
    public boolean isDate()
    {
        boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            sdf.setLenient(false);
            // The placeholder fails this strict parse because day 00 and month 00 are invalid, so
            // it can only pass through the isDateNull rule below.
            sdf.parse(text.getText() + " 00:00:00");
            result = true;
        }
        catch (ParseException e) {}
        
        if (isDateNull && "00.00.0000".equals(text.getText())) result = true;
        
        return result;
    }
    
    public void setDateNullAllowed(Boolean value)
    {
        isDateNull = value;
    }

    public void addDocumentListener(DocumentListener dl)
    {
       // Listeners are attached to the inner field's document, since that is where the text
       // changes.
       text.getDocument().addDocumentListener(dl);
    }
    
    @Override
    public void insertUpdate(DocumentEvent e) {}
    @Override
    public void removeUpdate(DocumentEvent e) {}
    @Override
    public void changedUpdate(DocumentEvent e) {}
}
