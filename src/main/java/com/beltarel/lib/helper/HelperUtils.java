package com.beltarel.lib.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Verschiedene Helfer für den Umgang mit Datum und Unixzeit
 *
 */
public class HelperUtils
{   
    /**
     * Prüft, ob der String ein Datum im Format 26.09.2012 (Deutsch) ist
     * @param value
     * @return 
     */
    static public boolean isDatum(String value)
    {
        Boolean result = false;
        
        try 
        {
            // The value is checked with the same pattern and time suffix as dateDe2Unixtime, so
            // any value accepted here also converts there. Strict mode rejects dates such as
            // 31.02.2012.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            sdf.setLenient(false);
            sdf.parse(value+" 00:00:00");
            result = true;
        }
        catch(ParseException ex)
        {
            System.err.println(ex.getMessage());
        }
        
        return(result);
    }
     /**
     * Unixtime in Datum-String (z. B. 20.12.2006) umwandeln
     *
     * @param value Unixzeit
     * @return Datum
     */
    static public String unixtime2DateDe(String value) {
        String result = "00.00.0000";

        // Null, a non-numeric string and the no-date value 1 all give 00.00.0000.
        if (value != null) {
            long timestamp = 1;

            try {
                timestamp = Long.parseLong(value);
            } catch (NumberFormatException ex) {
                System.err.println(ex.getMessage());
            }

            if (timestamp != 1) {
                Date date = new Date(timestamp * 1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy"); // the format of your date

                result = formatter.format(date);
            }
        }

        return (result);
    }

    /**
     * Unixtime in Datum-String (z. B. 20.12.2006) umwandeln
     *
     * @param value Unixzeit
     * @return Datum
     */
    static public String unixtime2DateDe(long value) {
        // Delegates to the string overload, so both share the same no-date handling.
        return (unixtime2DateDe(value + ""));
    }

    /**
     * Unixtime in langem Datum-String (z. B. Montag, 20.12.2006) umwandeln
     *
     * @param value Unixzeit
     * @return Datum
     */
    static public String unixtime2DateDeFull(String value) {
        String result = "00.00.0000";

        if (value != null) {
            long timestamp = 1;

            try {
                timestamp = Long.parseLong(value);
            } catch (NumberFormatException ex) {
                System.err.println(ex.getMessage());
            }

            if (timestamp != 1) {
                Date date = new Date(timestamp * 1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN); // the format of your date

                result = formatter.format(date);
            }
        }

        return (result);
    }

    /**
     * Wandelt ein deutsches Datum im Format 26.09.2012 in eine Unixzeit um
     * @param value
     * @return 
     */
    static public Long dateDe2Unixtime(String value)
    {
        // Stays 1, the no-date value, when parsing fails. The unixtime2* methods turn 1 back into
        // a zero date.
        Long unixtime = 1L;
        
        try 
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            sdf.setLenient(false);
		
            unixtime = sdf.parse(value+" 00:00:00").getTime();
		
            unixtime /= 1000;
        }
        catch(ParseException ex)
        {
            System.err.println(ex.getMessage());
        }
        
        return(unixtime);
    }
    
    /**
     * Wandelt ein MySQL-Datum '2013-12-30' in eine Unixzeit um
     *
     * @param value Datum
     * @return Unixzeit
     */
    static public Long dateSQL2Unixtime(String value)
    {
        Long unixtime = 1L;
        value = HelperStringUtils.replace(".", "-", value);
        
        try 
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setLenient(false);
		
            // DateFormat.parse does not need to consume the whole string, so the appended time is
            // ignored and the result is local midnight.
            unixtime = sdf.parse(value+" 00:00:00").getTime();
		
            unixtime /= 1000;
        }
        catch(ParseException ex)
        {
            System.err.println(ex.getMessage());
        }
        
        return(unixtime);
    }
    
    /**
     * Wandelt ein MySQL-Zeitstempel '2013-12-30 08:34:45' in eine Unixzeit um
     *
     * @param value Zeitstempel
     * @return Unixzeit
     */
    static public Long timeSQL2Unixtime(String value)
    {
        Long unixtime = 1L;
        
        try 
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setLenient(false);
		
            // Needs both date and time. A bare date fails and yields 1.
            unixtime = sdf.parse(value).getTime();
		
            unixtime /= 1000;
        }
        catch(ParseException ex)
        {
            System.err.println(ex.getMessage());
        }
        
        return(unixtime);
    }
	
	/**
     * Wandelt eine Unixzeit in ein MySQL-Datum '2013-12-30' um
     *
     * @param timestamp Unixzeit
     * @return Datum
	 */
    static public String unixtime2SQLDate(Long timestamp)
    {
        String result = "0000-00-00";
		
        // A null timestamp throws NullPointerException on unboxing, and 1 gives the zero date.
        if (timestamp != 1)
        {
            Date date = new Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); // the format of your date
	
            result = formatter.format(date);	
        }
		
        return(result);
    }	
    
    /**
     * Wandelt eine Unixzeit in einen MySQL-Zeitstempel '2013-12-30 08:34:45' um
     *
     * @param timestamp Unixzeit
     * @return Datum
     */
    static public String unixtime2SQLTimestamp(Long timestamp)
    {
        String result = "0000-00-00 00:00:00";
		
        if (timestamp != 1)
        {
            Date date = new Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // the format of your date
	
            result = formatter.format(date);	
        }
		
        return(result);
    }    
}
