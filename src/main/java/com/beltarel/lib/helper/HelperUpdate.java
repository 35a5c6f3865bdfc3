/*
 * Checks for a newer program version in the background, but only when the session value
 * CHECK_UPDATE is 1. startCheckUpdate is the entry point, and connectToUpdateServer starts a
 * worker thread. That thread sends app, JRE, OS and registration data as an HTTPS query, reads
 * every response line, and compares the first line with the built-in version. If they differ, it
 * opens ActivityUpdateAvailableDialog with the server's version. Errors are only printed.
 */
package com.beltarel.lib.helper;

import com.beltarel.Beltarel;
import com.beltarel.activity.update.ActivityUpdateAvailableDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.sqlite.util.NativeDriver;

public class HelperUpdate
{
    final static String UPDATESERVER = "updateinfo.vendor.example";

    public void startCheckUpdate()
    {
        // The default 0 means a missing setting skips the check; any value other than exactly 1
        // also skips it.
        if (HelperSession.getValue("CHECK_UPDATE", (Integer)0) == 1)
        {
            connectToUpdateServer();
        }
    }
    
    private void connectToUpdateServer()
    {
        // The request and the reading run on their own thread, so the caller does not wait on the
        // network.
        Thread t= new Thread() {
            @Override
            public void run()
            {
                ArrayList<String> lines = new ArrayList<>();

                System.out.println("> Check for updates on " + UPDATESERVER + " ...");

                try
                {
                    // The version "8.5.5" appears here, in the log line and in the comparison
                    // below. All three must match, or every check reports an update. The values
                    // are URL-encoded, except the fixed version and file type.
                    String server = "https://" + UPDATESERVER + "/update/?getUpdate"
                            + "&appVersion=" + "8.5.5"
                            + "&appFiletype=" + Beltarel.FILETYPE
                            + "&jreVersion=" + URLEncoder.encode(System.getProperty("java.version"), "UTF-8")
                            + "&jreHash=" + URLEncoder.encode(NativeDriver.getSessionKey(), "UTF-8")
							+ "&jreId=" + URLEncoder.encode(HelperSession.getSessionKey(), "UTF-8")
                            + "&osName=" + URLEncoder.encode(System.getProperty("os.name"), "UTF-8")
                            + "&osVersion=" + URLEncoder.encode(System.getProperty("os.version"), "UTF-8")
                            + "&osArch=" + URLEncoder.encode(System.getProperty("os.arch"), "UTF-8")
                            + "&regCountry=" + URLEncoder.encode(String.valueOf(HelperSession.getValue("REG_COUNTRY", "")), "UTF-8")
                            + "&regZip=" + URLEncoder.encode(String.valueOf(HelperSession.getValue("REG_ZIP", "")), "UTF-8");

                    URL url = new URL(server);

                    // The cast holds because the URL is built with the https scheme.
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
					
                    // This call sends the request, so connection and HTTP failures surface here as
                    // IOException and go to the outer catch.
                    InputStream is = conn.getInputStream();
                    
			InputStreamReader isr = new InputStreamReader(is);
                        // Closing the reader at the end of the block also closes the underlying
                        // network stream.
                        try (BufferedReader br = new BufferedReader(isr)) {
                            String inputLine;
                            while ((inputLine = br.readLine()) != null) {
                                lines.add(inputLine);
                            }

                            // An empty body counts as no answer, so neither the version check nor
                            // the dialog runs.
                            if (lines.size() > 0) {
                                System.out.println("> Current version on this machine is "+"8.5.5");
                                System.out.println("> Newest version on updatewebsite is " + lines.get(0));
                                // Trimming removes surrounding whitespace from the server line, so
                                // "8.5.5 " still matches.
                                if (lines.get(0).trim().equals("8.5.5"))
                                {
                                    System.out.println("> This software is up to date");
                                } else {
                                    // Es gibt ein Update!!!
                                    StringBuilder info = new StringBuilder();

                                    for (int i = 3; i < lines.size(); i++) {
                                        info.append(lines.get(i)).append(" ");
                                    }

                                    // Bestätigungsfenster anzeigen!
                                    new ActivityUpdateAvailableDialog(lines.get(0));
                                }
                            } else {
                                // Probleme mit der Serververbindung!
                                System.out.println("> Abort: No answer from server!");
                            }

                        } catch (MalformedURLException ex) {
                            System.err.println(ex.getMessage());

                            
                        }
                }
                catch (IOException ex)
                {
                    // Failures in URL encoding, connecting or reading end here; nothing is
                    // retried.
                    System.err.println(ex.getMessage());
                    
                    // Probleme mit der Verbindung
                    System.out.println("> Abort: Connection to server fail!");
                }

            }
        };
        // start returns at once, so any dialog appears later, opened from the worker thread.
        t.start();
    }
}
