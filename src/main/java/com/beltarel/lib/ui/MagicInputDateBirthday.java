/*
 * Birthday picker built from three combo boxes for day, month and year, exchanging its value as a
 * yyyy-MM-dd string. Index 0 of each box is "--" or "----" and means unset, so the day and month
 * indexes equal their numbers. Years are listed from the current year down to 1900. setDateSql
 * turns the string's parts into indexes and getDateSql turns indexes back into parts, and both
 * rely on the thisYear value captured at construction.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class MagicInputDateBirthday extends JPanel {
    private String[] days = new String[]{"--","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    private String[] months = new String[]{"--","01","02","03","04","05","06","07","08","09","10","11","12"};
    private final JComboBox comboDay = new JComboBox<>(days);
    private final JComboBox comboMonth = new JComboBox<>(months);
    private final JComboBox comboYear = new JComboBox<>();
    /**
     * Index 1 of the year box holds this year, and index k holds thisYear - k + 1.
     */
    private int thisYear = 0; 
    
    public MagicInputDateBirthday()
    {
        setOpaque(false);
        
        comboDay.setPreferredSize(new Dimension(60, 32));
        comboMonth.setPreferredSize(new Dimension(60, 32));
        comboYear.setPreferredSize(new Dimension(80, 32));
       
        comboYear.addItem("----");
        Calendar cal = new GregorianCalendar();
        thisYear = cal.get(Calendar.YEAR);
        // The index arithmetic in setDateSql and getDateSql depends on this descending order.
        for (int i = thisYear; i >= 1900; i--) { 
            comboYear.addItem(Integer.toString(i));
        }
       
        comboYear.setFont(FontLoader.FONT_REGULAR(14));
        comboMonth.setFont(FontLoader.FONT_REGULAR(14));
        comboDay.setFont(FontLoader.FONT_REGULAR(14));
                
        setLayout(new FlowLayout(FlowLayout.LEFT,1,1));
        add(comboDay);
        add(comboMonth);
        add(comboYear);
    }
    
    public void setDateSql(String dateSql)
    {
        // Only a 10-character string is split at fixed positions; any other length clears all
        // three boxes. Each part is checked on its own, so an invalid day does not stop the month
        // or the year from being set.
        if (dateSql.length() == 10)
        {
            try {
                // Day 00 selects the unset entry, because index 0 is "--".
                int day = Integer.parseInt(dateSql.substring(8, 10)); if (day >= 0 && day <= 31)   { comboDay.setSelectedIndex ( day ); } else { comboDay.setSelectedIndex(0); }
            }
            catch (NumberFormatException ex) { System.out.println(ex.getMessage()); comboDay.setSelectedIndex(0); }
            try {
                int month = Integer.parseInt(dateSql.substring(5, 7)); if (month >= 0 && month <= 12)   { comboMonth.setSelectedIndex ( month ); } else { comboMonth.setSelectedIndex(0); }
            }
            catch (NumberFormatException ex) { System.out.println(ex.getMessage()); comboMonth.setSelectedIndex(0); }
            try {
                // Years outside 1900 to thisYear select the unset entry; with thisYear Y, the year
                // Y - 10 goes to index 11.
                int year = Integer.parseInt(dateSql.substring(0, 4)); if (year >= 1900 && year <= thisYear)   { comboYear.setSelectedIndex ( thisYear - year + 1 ); } else { comboYear.setSelectedIndex(0); }
            }
            catch (NumberFormatException ex) { System.out.println(ex.getMessage()); comboYear.setSelectedIndex(0); }
        }
        else
        {
            comboYear.setSelectedIndex(0); comboMonth.setSelectedIndex(0); comboDay.setSelectedIndex(0);
        }
    }
    
    public String getDateSql()
    {
        // Unset parts come out as zeros: no year, month index 3 and day index 7 give 0000-03-07.
        int year = comboYear.getSelectedIndex();
        String sqlYear="0000";
        String sqlMonth = String.format("%1$02d", comboMonth.getSelectedIndex());
        String sqlDay = String.format("%1$02d", comboDay.getSelectedIndex());
        if (year > 0)
        {
            // Reverses the mapping used when setting, so index k gives the year thisYear - k + 1.
            sqlYear = String.format("%1$04d", thisYear - year + 1);
        }
        return sqlYear + "-" + sqlMonth + "-" + sqlDay;
    }
}
