/*
 * Switches the Swing look and feel by a short name constant, then sets the new look and feel's
 * default font to FontLoader's default. Unknown names fall back to Nimbus. A failure to load is
 * printed to standard error rather than thrown.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class MagicLookAndFeel {
    public static final String METAL = "METAL";
    public static final String MOTIV = "MOTIV";
    public static final String NIMBUS = "NIMBUS";
    public static final String SYSTEM_DEFAULT = "SYSTEM_DEFAULT";
    
    public static void setLookAndFeel(String lookAndFeel) {
        // A switch on a null String throws NullPointerException, so callers must pass a name.
        switch (lookAndFeel) {
            case MagicLookAndFeel.METAL:
                updateLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                break;
            case MagicLookAndFeel.MOTIV:
                updateLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                break;
            case MagicLookAndFeel.NIMBUS:
                updateLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
                break;
            case MagicLookAndFeel.SYSTEM_DEFAULT:
                updateLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                break;
            default:
                updateLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
                break;
        }
    }
    
    private static void updateLookAndFeel(String path)
    {
        try {
            UIManager.setLookAndFeel(path);
            // Read after setLookAndFeel, so the font goes into the defaults of the newly installed
            // look and feel.
            UIDefaults ui = UIManager.getLookAndFeelDefaults();
            ui.put("defaultFont", FontLoader.FONT_DEFAULT());
        }
        catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // Errors are only printed, so the caller gets no signal that the switch failed.
            System.err.println(e.getMessage());
        }
    }
    
}
