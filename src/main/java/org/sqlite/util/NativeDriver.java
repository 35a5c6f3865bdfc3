/*
 * Gathers host, OS, runtime and disk figures and turns them into a readable report or into numeric
 * keys. All methods are static and read their values afresh on each call. getSystemKey joins
 * hostname, OS name, processor count, maximum memory, root disk size, user name and home directory
 * with "|". getInstallKey and getSessionKey hash that string with SHA-256 and convert its first 12
 * hex digits to decimal. getSystemInfo lists similar values one per line and adds the
 * architecture.
 */
package org.sqlite.util;

import com.beltarel.lib.helper.HelperHash;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NativeDriver {
	/**
	 * Keeps only the text before the first dot: "17.0.2" gives 17, "1.8.0" gives 1, "21" is parsed
	 * whole, and a non-numeric part such as "21-ea" gives 0.
	 */
	public static int checkJDK() {
		String jdk = System.getProperty("java.version");
		
		int point = jdk.indexOf('.');
		if(point>0) {
			jdk = jdk.substring(0,point);
		}
		
		try {
		    return Integer.parseInt(jdk);
		} catch (NumberFormatException e) {
		    return 0;
		}
	}
	
	public static String getOSVersion() {
		return System.getProperty("os.version");
	}
	
	public static String getUserDir() {
		return System.getProperty("user.dir");
	}
	
	public static String getInstallKey() {
		String keyText = getSystemKey();
		String keyHex = HelperHash.getSha256(keyText).substring(0, 12).toUpperCase();
		// Twelve hex digits are at most 2^48-1 = 281474976710655, which fits in a long.
		Long keyDec = Long.parseLong(keyHex.trim(), 16);
		return keyDec.toString().substring(0,10);
    }
	
	public static String getSessionKey() {
		// Systeminformationen sammeln und hashen
		String keyText = getSystemKey();
		// Die ersten 12 Zeichen des Hashes als Hex Wert
		String keyHex = HelperHash.getSha256(keyText).substring(0, 12).toUpperCase();
		// Hex Wert zu einen dezimal Wert aendern
		Long keyDec = Long.parseLong(keyHex.trim(), 16);
		// Den dezimalwert zu einem String umbauen
		String keyStr = keyDec.toString();
		// Ziffern 1 bis 12 des Dezimalwerts uebernehmen, fehlende mit 0 auffuellen
		StringBuilder sn = new StringBuilder();
		// Starts at index 1, so the first decimal digit is skipped. A 15-digit value
		// "123456789012345" yields "234567890123". A 12-digit value yields only 11 digits, so a
		// "0" is appended.
		for(int i=1;i<=12;i++) {
			if(keyStr.length() > i) {
				sn.append(keyStr.charAt(i));
			} else {
				sn.append("0");
			}
		}
		// Checksumme anhaengen
		return sn.toString()+HelperHash.getIntegerChecksum(sn.toString());
    }
	
	public static String getSystemInfo() {
		StringBuilder data = new StringBuilder();
    	data
    		.append("Hostname:").append(getHostname()).append("\n")
    		.append("OS:").append(getOS()).append("\n")
    		.append("ARCH:").append(getJreArchitecture()).append("\n")
    		.append("CPU:").append(getAvailableProcessors()).append("\n")
    		.append("MEM:").append(getMaxMemory()).append("\n")
    		.append("FREE:").append(getRootTotalSpace()).append("\n")
    		.append("USER:").append(getUserName()).append("\n")
    		.append("HOME:").append(getUserHome()).append("\n");
    	return data.toString();
	}
	
	private static String getSystemKey() {
		// Zusammenfassen von Systeminformationen um aus diesen eine Checksumme und den Key zu generieren
		StringBuilder data = new StringBuilder();
    	data
    		.append(getHostname()).append("|")
    		.append(getOS()).append("|")
    		.append(getAvailableProcessors()).append("|")
    		.append(getMaxMemory()).append("|")
    		.append(getRootTotalSpace()).append("|")
    		.append(getUserName()).append("|")
    		.append(getUserHome());
    	return data.toString();
	}
	
	private static String getHostname() {
		try {
			InetAddress myHost = InetAddress.getLocalHost();
			return myHost.getHostName();
		} catch (UnknownHostException ex) {
			System.out.println(ex.getMessage());
		}
		return "unknown";
	}
	
	private static String getOS() {
		return System.getProperty("os.name");
	}
	
	private static String getJreArchitecture() {
        return System.getProperty("os.arch");
    }
	        
	private static Integer getAvailableProcessors() {
		return Runtime.getRuntime().availableProcessors();
	}
	            	
	private static Long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}
	                
	private static Long getRootTotalSpace() {
		Long space = 0L;
		File[] roots = File.listRoots();
		for (File root : roots) {	
    		String path = root.getAbsolutePath();
    		// Only a root at "/" or "C:\" counts; with neither present, for example a system whose
    		// only drive is D:, the result stays 0.
    		if(path.equals("/") || path.equals("C:\\")) {
    			space = root.getTotalSpace();
    		}
	    }
	    return space;
	}
	                    
	private static String getUserName() {
		return System.getProperty("user.name");
	}
	                    
	private static String getUserHome() {
		return System.getProperty("user.home");
	}
}
