package com.beltarel.lib.helper;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Verschiedene Helfer für den Umgang mit der URL
 *
 */
public class HelperUrl
{

    /**
     * Eine URL in einen extra-Thread starten und im Webbrowser versuchen zu
     * starten.
     *
     * @param url
     */
    public static void openWebbrowser(String url) {
        // Opening the browser can take a while, so it runs on its own thread. Failures are only
        // logged.
        Thread t = new Thread(() -> {
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (IOException | URISyntaxException ex) {
                System.err.println(ex.getMessage());
            }
        });
        t.start();
    }

    /**
     * Eine URL in einen extra-Thread starten und im Webbrowser versuchen zu
     * starten. Zum Schluss wird diese Anwendung beendet
     *
     * @param url
     */
    public static void openWebbrowserAndExit(String url) {
        Thread t = new Thread(() -> {
            try {
                Desktop.getDesktop().browse(new URI(url));

                // Gives the browser five seconds to start before the whole application exits. If
                // opening fails, the application keeps running.
                Thread.sleep(5000);

                System.exit(0);
            } catch (IOException | URISyntaxException | InterruptedException ex) {
                System.err.println(ex.getMessage());
            }
        });
        t.start();
    }
}
