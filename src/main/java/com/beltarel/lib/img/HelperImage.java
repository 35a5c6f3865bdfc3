/*
 * Loads two icons from resources beside this class when an instance is created; a name that is not
 * found gives the image-missing.png icon instead.
 */
package com.beltarel.lib.img;

import java.net.URL;

import javax.swing.ImageIcon;

public class HelperImage {
    public final ImageIcon WAIT_ANIMATED = load("loading2.gif");
    public final ImageIcon LOGO = load("favicon384_9.png");



    /**
     * Names resolve relative to this class's package, and the fallback means no icon is built from
     * a null URL.
     */
    private ImageIcon load(String path) {
        URL imgURL = getClass().getResource(path);
        if (imgURL != null)
           return new ImageIcon( getClass().getResource(path));
        else
            return new ImageIcon( getClass().getResource("image-missing.png") );
    }

    private URL url(String path) {
        URL imgURL = getClass().getResource(path);
        if (imgURL != null)
            return getClass().getResource(path);
        else
            return getClass().getResource("image-missing.png");
    }


}
