package com.beltarel.lib.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Helferklasse, um Unixzeiten in Monate, Tage, Jahre, Wochentage,... zu wandeln
 * 
 */
public class HelperUnixtime
{
	public final static String[] NAMES_DAYS = { "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So" };
	public final static String[] NAMES_MONTHS = { "Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember" };
	
	/**
	 * Interprets all times in the default time zone. Every getter and setter reads and writes this
	 * one calendar.
	 */
	private final Calendar cal = new GregorianCalendar();
	
	/**
	 * Konstructor
	 */
	public HelperUnixtime()
	{
		cal.setTimeInMillis(System.currentTimeMillis() );
	}
	
	/**
	 * Konstructor
	 * @param sec Timestamp in Sekunden (Unixtime!)
	 */
	public HelperUnixtime(long sec)
	{
		// Seconds are scaled to milliseconds, so sub-second precision is never stored.
		cal.setTimeInMillis(sec * 1000);
	}        

	/**
	 * Neuzuweisung des aktuellen Unixtime-Datum
	 * @param sec Timestamp in Sekunden (Unixtime!)
	 */
	public void setDateTime(long sec)
	{
		cal.setTimeInMillis(sec * 1000);
	}

	/**
	 * Neuzuweisung des aktuellen Datum
	 * @param year Jahr
	 * @param month Monat (lt. Java-Datum: 0=Januar, 11=Dez)
	 * @param day Tag
	 */
	public void setDateTime(int year, int month, int day)
	{
		// The month is zero-based. The calendar is lenient, so out-of-range values roll over:
		// month 12 becomes January of the following year. Milliseconds are not reset here, and
		// getUnixtime drops them.
		cal.set(year, month, day, 0, 0, 0);
	}
	
	/**
	 * Unixzeit zurückgeben
	 * @return 
	 */
	public long getUnixtime()
	{
		// Integer division discards the milliseconds.
		return(cal.getTimeInMillis() / 1000);
	}

	/**
	 * Jahr ermitteln
	 * @return 
	 */
	public int getYear()
	{
		return(cal.get(Calendar.YEAR));
	}
	
	/**
	 * Jahr setzen
	 * @param year
	 */
	public void setYear(int year)
	{
		cal.set(Calendar.YEAR, year);
	}

	/**
	 * Monatsnr ermitteln, 0-11
	 * @return 
	 */
	public int getMonth()
	{
		return(cal.get(Calendar.MONTH));
	}
	
	/**
	 * Monat setzen
	 * @param month Monat bei Java-DateTime ist Januar = 0, Dezember = 11
	 */
	public void setMonth(int month)
	{
		cal.set(Calendar.MONTH, month);
	}

	/**
	 * Monatsnr ermitteln, 1-12
	 * @return 
	 */
	public int getRealMonth()
	{
		return(cal.get(Calendar.MONTH)+1);
	}

	/**
	 * Anzahl der Tage für diesen Monat
	 * @return 
	 */
	public int getDaysOnMonth()
	{
		return(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Lt. Java-Datum: Tag im Monat (1-31)
	 * @return 
	 */
	public int getDay()
	{
		return(cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Tag setzen (1-31)
	 * @param day Tag
	 */
	public void setDay(int day)
	{
		cal.set(Calendar.DAY_OF_MONTH, day);
	}
	
	/**
	 * Lt. Java-Datum: 1=Monatg, 7=Sonntag
	 * @return 
	 */
	public int getRealWeekDay()
	{
		// Calendar counts 1=Sunday to 7=Saturday. Shifting by one and mapping 0 to 7 gives
		// 1=Monday to 7=Sunday, which matches NAMES_DAYS at index day-1. Example: Sunday 1 becomes
		// 0, then 7.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		
		day -= 1;
		
		if (day == 0) day = 7;
		
		return(day);
	
	}
	
	/**
	 * Lt. Java-Datum: 1=Monatg, 7=Sonntag
	 * @return 
	 */
	public int getRealFirstWeekDayOfMonth()
	{
		// A separate calendar leaves this instance's date untouched. Its current time of day has
		// no effect on the weekday.
		Calendar weekday = new GregorianCalendar();
		weekday.set(getYear(), getMonth(), 1);
		
		int day = weekday.get(Calendar.DAY_OF_WEEK);
		
		day -= 1;
		
		if (day == 0) day = 7;
		
		return(day);
	
	}
	
	/**
	 * Lt. Java-Datum: Aktuelle Zeit in Sekunden
	 * @return 
	 */
	public static long NOW()
	{
		return(System.currentTimeMillis() / 1000);
	}
        
        /**
         * Wandelt eine Unixzeit in eine Unixzeit um, die immer 0:00 Uhr beträgt.
         * Also in die Stunden, Minuten und Sekunden werden auf 0 gesetzt
         * @param unixtime
         * @return 
         */
        public static long DATE_ON_ZERO(long unixtime)
        {
            // res starts at the current time, but setDateTime overwrites the date and the clock,
            // and the leftover milliseconds vanish in getUnixtime. The result is midnight in the
            // default time zone.
            HelperUnixtime dn = new HelperUnixtime(unixtime);
            HelperUnixtime res = new HelperUnixtime();
            
            res.setDateTime(dn.getYear(), dn.getMonth(), dn.getDay());
            
            return (res.getUnixtime());
        }


        /**
         * Aktuelle Unix-Zeit vom Server abrufen
         * @param ext Zusatz zur URL, z.B. "?random1234"
         * @return
         */
        public static long getUnixtimeFromServer(String ext)
        {
            URL url;
            InputStream is = null;
            BufferedReader br;
            String status;

            long result;
		
            // Returns -1 when the connection fails or no line holds a plausible time. If several
            // lines pass the check, the last one wins.
            result = -1;

            try {

                // ext is appended unencoded, so it must already be valid URL syntax.
                url = new URL("http://vendor.example/run/mez.php"+ext);
                is = url.openStream();
                br = new BufferedReader(new InputStreamReader(is));

                // Closing the reader also closes the network stream.
                try (br) {
                    // Die Methode readLine() des Streams durchlaufen
                    while ((status = br.readLine()) != null) {

                        long response_time = HelperStringUtils.toLong(status);

                        // Prüfen, ob der Wert gültig ist (> 22.11.2014)
                        if (response_time > 1416698564L )
                        {
                            result = response_time;
                        }

                    }
                }

            } catch (IOException ex) {
                System.err.println(ex.getMessage());
                result = -1;
            } 

            return(result);
        }        
        
	/**
	 * Unix-Zeit in das deutsche Datum wandeln
	 * @param unixtime
	 * @return 
	 */
	public static String unixtimeToDateDe(long unixtime)
	{
            Date date = new Date(unixtime*1000L); // *1000 is to convert seconds to milliseconds
            // SimpleDateFormat is not thread-safe, so each call builds its own formatter. The
            // output uses the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy"); // the format of your date

            return(formatter.format(date));
    }
    
	/**
	 * Unix-Zeit in das deutsche Datum wandeln
	 * Wenn Unixzeit = 1, dann wird ein Leerstring zurückgegeben
	 * 
	 * @param unixtime
	 * @return 
	 */
	public static String unixtimeToDateDeNull(long unixtime)
	{
            // Throughout these helpers, 1 marks "no date", and the parse methods return it on
            // failure.
            if (unixtime != 1)
            {
                return(unixtimeToDateDe(unixtime));
            }
            else
            {
                return("");
            }
	}
        
        /**
         * Unixtime in langem Datum-String (z. B. Montag, 20.12.2006) umwandeln
         *
         * @param timestamp Unix-Timestamp
         * @return Datum
         */
        public static String unixtimeToDateDeFull(long timestamp) {
            String result = "00.00.0000";

            if (timestamp != 1) {
                java.util.Date date = new java.util.Date(timestamp * 1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN); // the format of your date

                result = formatter.format(date);
            }

            return (result);
        }

        /**
         * Unixtime in kurzem Datum-String (z. B. Mo, 20.12.2006) umwandeln
         *
         * @param timestamp Unix-Timestamp
         * @return Datum
         */
        public static String unixtimeToDateDeShort(long timestamp) {
            String result = "00.00.0000";

            if (timestamp != 1) {
                java.util.Date date = new java.util.Date(timestamp * 1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat formatter = new SimpleDateFormat("EE, dd.MM.yyyy", Locale.GERMAN); // the format of your date

                result = formatter.format(date);
            }

            return (result);
        }

	/**
	 * Unix-Zeit in eine kurze Uhrzeit (HH:mm) wandeln
	 * @param unixtime
	 * @return 
	 */
	public static String unixtimeToShortTime(long unixtime)
	{
            Date date = new Date(unixtime*1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm"); // the format of your date

            return(formatter.format(date));
        }
        
	/**
	 * Unix-Zeit in eine Uhrzeit (HH:mm:ss) wandeln
	 * @param unixtime
	 * @return 
	 */
	public static String unixtimeToTime(long unixtime)
	{
            Date date = new Date(unixtime*1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss"); // the format of your date

            return(formatter.format(date));
        }        

	/**
	 * Unix-Zeit in ein Dateidatum (yyyyMMdd) wandeln
	 * @param timestamp
	 * @return 
	 */
	public static String unixtimeToFiledate(Long timestamp)
	{
            String result = "00000000";

            // A null timestamp throws NullPointerException when it is unboxed for this comparison.
            if (timestamp != 1)
            {
                java.util.Date date = new java.util.Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); // the format of your date

                result = formatter.format(date);	
            }

            return(result);
	}
        
	/**
	 * Unix-Zeit in eine Dateizeit (yyyyMMdd-HHmmss) wandeln
	 * @param timestamp
	 * @return 
	 */
	public static String unixtimeToFiletime(Long timestamp)
	{
            String result = "00000000-000000";

            if (timestamp != 1)
            {
                java.util.Date date = new java.util.Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss"); // the format of your date

                result = formatter.format(date);	
            }

            return(result);
	}        


	/**
	 * Versionsdatum in Unixtime (Sekunden) wandeln.
	 * @param value z. B. 2013.12.07
	 * @return 
	 */
	static public Long versionToUnixtime(String value)
	{
            Long unixtime = 1L;

            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                // Strict parsing rejects values such as 2013.13.01 instead of rolling them over,
                // and on failure the result stays at the no-date value 1. Example: 2013.12.07
                // gives local midnight of that day in seconds.
                sdf.setLenient(false);
		
		unixtime = sdf.parse(value).getTime();
		
		unixtime /= 1000L;
            }
            catch(ParseException ex)
            {
                System.err.println(ex.getMessage());
            }

            return(unixtime);
	}
}
