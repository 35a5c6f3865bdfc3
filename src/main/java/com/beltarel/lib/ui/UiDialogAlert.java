/*
 * Builds a modal alert dialog whose icon, message styling and visible buttons depend on one of six
 * integer types. Each constructor passes into runMain, which wires every button, lays out the
 * icon, text and buttonbar, sizes the window with pack and makes it modal. The static show methods
 * build a dialog, center it on the main root pane and call setVisible, which blocks until a button
 * hides the window. The CONFIRM and UNSAVED helpers then read the confirm flag through getResult
 * and return it.
 */
package com.beltarel.lib.ui;

import com.beltarel.Beltarel;
import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUrl;
import com.beltarel.lib.img.HelperImage;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiDialogAlert extends JDialog 
{
    /**
     * Dialog types for runMain, compared through intValue, so any Integer with the same value
     * selects the same layout; a value outside 0 to 5 falls through to the plain OK layout, and a
     * null type throws NullPointerException.
     */
    public static final Integer OK      = 0;
    public static final Integer WARNING = 1;
    public static final Integer CONFIRM = 2;
    public static final Integer UNSAVED = 3;
    public static final Integer UPDATE  = 4;
    public static final Integer WEBLINK = 5;
    
    
    /**
     * Opened by the weblink button; showWeblink assigns it after construction, which works because
     * the handler reads the field only at click time.
     */
    private String weblink = "";
    
    /**
     * Set to true only by the OK and Save handlers; Cancel, Discard, the weblink button and
     * closing the window leave it false.
     */
    boolean confirm = false;
    HelperImage pic = new HelperImage();
    
    private final MagicDialogButtonbar buttonbar = new MagicDialogButtonbar();
    
    public final MagicButton buttonOK = new MagicButton("OK",true);
    public final MagicButton buttonCancel = new MagicButton("Abbrechen");
    private final MagicButton buttonWeblink = new MagicButton("Mehr Informationen...");
    private final MagicButton buttonSave = new MagicButton("Speichern",true);
    private final MagicButton buttonDiscard = new MagicButton("Änderungen verwerfen");
    
    private final JLabel labelText = new JLabel();
 
    /**
     * Read only inside runMain when the message HTML is built, so the four-argument constructor
     * must assign it before calling runMain.
     */
    private int DIALOG_WIDTH = 550;
    
    
    
    // einfaches Ok Popup Fenster aufrufen
    UiDialogAlert(String msg, String title) {
        runMain(msg, title, OK);
    }
    
    // Dialog Art und Breite
    UiDialogAlert(String msg, String title, Integer type, int width) {
        DIALOG_WIDTH = width;
        runMain(msg, title, type);
    }
    
    UiDialogAlert(String msg, String title, Integer type) {
        runMain(msg, title, type);
    }
    
    // Externer Aufruf von einfachem Ok Fenster
    public static void showOK(String msg, String title) {
        UiDialogAlert dialog = new UiDialogAlert(msg, title);
        dialog.setLocationRelativeTo( Beltarel.getMainRootPane() );
        dialog.setVisible(true);
        dialog = null;
    }
    
    // Externer Aufruf von Error Fenster
    public static void showERROR(String msg, String title) {
        UiDialogAlert dialog = new UiDialogAlert(msg, title, UiDialogAlert.WARNING);
        dialog.setLocationRelativeTo( Beltarel.getMainRootPane() );
        dialog.setVisible(true);
        dialog = null;
    }
    
    // Externer Aufruf von Weblink Fenster
    public static void showWeblink(String msg, String title, String url) {
        UiDialogAlert dialog = new UiDialogAlert(msg, title, UiDialogAlert.WEBLINK);
        dialog.weblink = url;
        dialog.setLocationRelativeTo( Beltarel.getMainRootPane() );
        dialog.setVisible(true);
        dialog = null;
    }
    
    // Externer Aufruf von einfachem Confirm Popup Fenster mit OK Button
    public static boolean showCONFIRM(String msg, String title) {
        boolean result = false;
        UiDialogAlert dialog = new UiDialogAlert(msg, title, UiDialogAlert.CONFIRM);
        dialog.setLocationRelativeTo( Beltarel.getMainRootPane() );
        dialog.setVisible(true);
        // The modal setVisible returns only after a handler hides the dialog, so this reads the
        // user's final choice.
        result = dialog.getResult();
        dialog = null;
        return result;
    }
    
    // Externer Aufruf des Popup Fensters für ungespeicherte Änderungen
    public static boolean showUNSAVED(String msg, String title) {
        boolean result = false;
        UiDialogAlert dialog = new UiDialogAlert(msg, title, UiDialogAlert.UNSAVED);
        dialog.setLocationRelativeTo( Beltarel.getMainRootPane() );
        dialog.setVisible(true);
        // True when Save was pressed, false after Discard or closing the window.
        result = dialog.getResult();
        dialog = null;
        return result;
    }
    
    // Externer Aufruf des Update Popup Fensters
    public static void showUpdate(String msg, String title) {
        UiDialogAlert dialog = new UiDialogAlert(msg, title, UiDialogAlert.UPDATE);
        dialog.setLocationRelativeTo( Beltarel.getMainRootPane() );
        dialog.setVisible(true);
        dialog = null;
    }
    
    /**
     * Builds the whole dialog once: every button is created, added and wired regardless of type,
     * then the type branch hides the buttons it does not want, swaps the icon and sets focus.
     */
    private void runMain(String msg, String title, Integer type) {
        // Setzte Dialog Eigenschaften
        // Kein Autom. Verkleinern
        setTitle(title);
        setIconImage(pic.LOGO.getImage());
        setResizable(false);

        setLayout( new BorderLayout() );
        // Schalte Buttonbar hinzu
        add(buttonbar, BorderLayout.SOUTH);
        
        // The weblink handler does not hide the dialog, so the user can open the page and still
        // close with OK.
        buttonbar.add(buttonWeblink);
        buttonWeblink.regEvent(() -> {
            HelperUrl.openWebbrowser(weblink);
        });
        
        buttonbar.add(buttonDiscard);
        buttonDiscard.regEvent(() -> {
            setVisible(false);
        });
        
        buttonbar.add(buttonSave);
        buttonSave.regEvent(() -> {
            setVisible(false);
            confirm = true;
        });
        
        buttonbar.add(buttonCancel);
        buttonCancel.regEvent(() -> {
            setVisible(false);
        });
        
        buttonbar.add(buttonOK);
        buttonOK.regEvent(() -> {
            confirm = true;
            setVisible(false);
        });
        
        
        // Icon Label
        JLabel labelIcon = new JLabel("<html>&nbsp;"+FontAwesome.getHtmlColor("\uf129", "#0000ff")+"&nbsp;</html>") {
              // Turns on text antialiasing before the label paints, so the large icon font is
              // drawn smoothly.
              @Override  
              protected void paintComponent(Graphics g)  
              {  
                  Graphics2D g2d = (Graphics2D) g;  
                  g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);  
                  super.paintComponent(g2d);  
              }  
        };
        labelIcon.setFont(FontLoader.FONT_REGULAR(32));
        labelIcon.setOpaque(true);
        labelIcon.setBackground(MagicTheme.DIALOG_BACKGROUND);
        labelIcon.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(labelIcon, BorderLayout.WEST);
        
        // Text Label
        labelText.setBorder(new EmptyBorder(20, 20, 20, 20));
        labelText.setFont(FontLoader.FONT_DEFAULT());
        labelText.setBackground(MagicTheme.DIALOG_BACKGROUND);
        labelText.setOpaque(true);
        add(labelText, BorderLayout.CENTER);
        
        // Default message markup with the stored width; the WARNING branch replaces it with a red
        // version.
        labelText.setText("<html><body><div style=\"width:"+DIALOG_WIDTH+";\">"+msg+"</div></body></html>");
        
        // WARNING, UPDATE and the default branch each leave only OK visible and differ in icon and
        // text color; CONFIRM adds Cancel, WEBLINK adds the weblink button.
        if(type.intValue() == UiDialogAlert.WARNING) {
            labelIcon.setText("<html>&nbsp;"+FontAwesome.getHtmlColor("\uf071", "#ff0000")+"&nbsp;</html>");
            labelText.setText("<html><body><div style=\"color:red;width:"+DIALOG_WIDTH+";\">"+msg+"</div></body></html>");
            buttonWeblink.setVisible(false);
            buttonCancel.setVisible(false);
            buttonDiscard.setVisible(false);
            buttonSave.setVisible(false);
            buttonOK.requestFocus();
        }
        else  if(type.intValue() == UiDialogAlert.CONFIRM) {
            labelIcon.setText("<html>&nbsp;"+FontAwesome.getHtmlColor("\uf071", "#ff0000")+"&nbsp;</html>");
            buttonWeblink.setVisible(false);
            buttonDiscard.setVisible(false);
            buttonSave.setVisible(false);
            buttonOK.requestFocus();
        }
        else  if(type.intValue() == UiDialogAlert.UNSAVED) {
            labelIcon.setText("<html>&nbsp;"+FontAwesome.getHtmlColor("\uf071", "#ff0000")+"&nbsp;</html>");
            buttonWeblink.setVisible(false);
            buttonOK.setVisible(false);
            buttonCancel.setVisible(false);
            buttonSave.requestFocus();
        }
        else  if(type.intValue() == UiDialogAlert.UPDATE) {
            labelIcon.setText("<html>&nbsp;"+FontAwesome.getHtmlColor("\uf021", "#ff0000")+"&nbsp;</html>");
            buttonWeblink.setVisible(false);
            buttonCancel.setVisible(false);
            buttonDiscard.setVisible(false);
            buttonSave.setVisible(false);
            buttonOK.requestFocus();
        }
        else if(type.intValue() == UiDialogAlert.WEBLINK) {
            labelIcon.setText("<html>&nbsp;"+FontAwesome.getHtmlColor("\uf0a0", "#ff8800")+"&nbsp;</html>");
            buttonCancel.setVisible(false);
            buttonDiscard.setVisible(false);
            buttonSave.setVisible(false);
            buttonOK.requestFocus();
        }
        else {
            buttonWeblink.setVisible(false);
            buttonCancel.setVisible(false);
            buttonDiscard.setVisible(false);
            buttonSave.setVisible(false);
            buttonOK.requestFocus();  
        }
       
        pack();
        
        // Made modal after pack and before any caller shows it, which is what makes the show
        // helpers' setVisible calls block.
        setModal(true);
    }  
    
    
    // Wurde der Dialog mit ok beendet?
    public boolean getResult() {
        // Meaningful only after the dialog has been shown and closed; before that it is false.
        return confirm;
    }
    
    // Setzte Dialogbreite
    public void setDialogWidth(int width) {
        // Only stores the width; message text already built in runMain keeps the width it had
        // then.
        DIALOG_WIDTH = width;
    }
}
