package com.beltarel.lib.helper;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;

/**
 * Informationen über das ausführende System
 *
 */
public class HelperSystem 
{
	/**
	 * Version des OS
	 * @return
	 */
	static public String getOSVersion()
	{
		return(System.getProperty("os.version"));	
	}
        

        /**
         * Pfad auf dem ausführenden System
         *
         * @return
         */
        static public String getUserDir() {
            return (System.getProperty("user.dir"));
        }
	
        /**
         * Eine beständige SystemID über Hostname, OS, Hardware und Benutzer erstellen
         * 
         * @return 
         */
        public static @NotNull String getSessionKey() 
	{
                // Systemdaten zusammenstellen
		String keyText = getSystemKey();
		
		// SHA256-Key
		String keyHex = HelperHash.getSha256(keyText);

		// Nur ersten 12 Stellen und aus Hexadezimal-Wert (16er System) in Dezimal (10er System) wandeln
		keyHex = keyHex.substring(0, 12).toUpperCase();

		// Twelve hex digits are 48 bits, so the value always fits in a long and has at most 15
		// decimal digits. Example: FFFFFFFFFFFF gives 281474976710655, of which the next step
		// keeps 2814749767.
		Long keyDec = Long.parseLong(keyHex.trim(), 16);

		// Nur die ersten 10 Stellen sind weiterhin zulässig
		String keyFinish = keyDec.toString().substring(0, 10); 
		
		// The key stays the same only while every field of getSystemKey does. A changed hostname,
		// user, heap limit or disk size gives a different key.
		return(keyFinish);	
	}

	/**
	 * Verschiedene informationen über das System zusammenfügen
	 * @return
	 */
	public static String getSystemInfo()
	{

		StringBuilder data = new StringBuilder();

		data.append("Hostname:").append(getHostname());
		data.append("\nOS:").append(getOS());
                data.append("\nARCH:").append(getOSArchitecture());
		data.append("\nCPU:").append(getAvailableProcessors());
                data.append("\nMEM:").append(getMaxMemory());
                data.append("\nFREE:").append(getRootTotalSpace());
                data.append("\nUSER:").append(getUserName());
                data.append("\nHOME:").append(getUserHome());
                
                data.append("\n");
				
		return(data.toString());
	}

	/**
	 * Verschiedene informationen über das System zu einem Schlüssel zusammenfügen
	 * @return
	 */
	public static String getSystemKey()
	{
		// The field order and the | separator feed the hash behind getSessionKey, so reordering or
		// adding a field changes every existing key.
		StringBuilder data = new StringBuilder();

		data.append(getHostname());
		data.append("|").append(getOS());
                data.append("|").append(getOSArchitecture());
		data.append("|").append(getAvailableProcessors());
                data.append("|").append(getMaxMemory());
                data.append("|").append(getRootTotalSpace());
                data.append("|").append(getUserName());
                data.append("|").append(getUserHome());
		
		return(data.toString());
	}
	
	/**
	 * Host-Name des aktuellen Boards Zurückgeben
	 * @return
	 */
	public static String getHostname()
	{
		try
		{
			InetAddress myHost = InetAddress.getLocalHost();
			
			return(myHost.getHostName());
		}
		catch(UnknownHostException ex)
		{
			System.out.println(ex.getMessage());
		}
		
		// Falls back to "unknown" when the local host cannot be resolved, and that value then
		// enters the system key.
		return("unknown");
	}
	
	/**
	 * Aktuelles OS zurückgeben
	 * @return
	 */
	public static String getOS()
	{
		return(System.getProperty("os.name"));
	}
        
        /**
         * Aktuelle OS-Architektur zurückgeben
         * 
         * @return 
         */
        public static String getOSArchitecture() {
            return (System.getProperty("os.arch"));
        }

	/**
	 * Aktuell verfügbare CPUs ermitteln
	 * @return
	 */
	public static Integer getAvailableProcessors() 
	{
		return (Runtime.getRuntime().availableProcessors() );
	}

	/**
	 * Maximal verfügbaren Speicher ermittelln
	 * @return
	 */
	public static Long getMaxMemory() 
	{
		// Depends on the JVM heap settings, so starting with other memory options changes the
		// system key.
		return(Runtime.getRuntime().maxMemory() );
	}
        
       /**
        * Betriebssystem-Partition (/ oder C:\\) auslesen und Gesamtspeicher in Bytes ermitteln
	* @return
        */
       public static Long getRootTotalSpace(){
           
        // Stays 0 when no root is / or C:\\. If several roots match, the last one listed wins.
        Long space = 0L;
        
        File[] roots = File.listRoots();
        
        for (File root : roots) {

            String path = root.getAbsolutePath();

            if (path.equals("/") || path.equals("C:\\")) {
                space = root.getTotalSpace();
            }
        } 
           
           return (space);
       }
       
       /**
        * Aktueller Benutzer in der Anwendung
        * 
        * @return 
        */
       public static String getUserName()
       {
           return System.getProperty("user.name");
       }
       
       /**
        * Pfad des Hauptverzeichnis
        * 
        * @return 
        */
       public static String getUserHome()
       {
           return System.getProperty("user.home");
       }
}
