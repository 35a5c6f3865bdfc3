/*
 * Text button with the project's regular or bold 14-point font and a hand cursor, which forwards
 * each action event it gets while enabled to one registered callback.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Cursor;

import javax.swing.JButton;

public class MagicButton extends JButton {

    public InterfaceEvent callBackObjekt = null;

    public MagicButton(String text) {
        super(text);
        this.setFont(FontLoader.FONT_REGULAR(14));
        initClass();
    }

    public MagicButton(String text, boolean bold) {
        super(text);
        if (bold) {
            this.setFont(FontLoader.FONT_BOLD(14));
        } else {
            this.setFont(FontLoader.FONT_REGULAR(14));
        }

        initClass();
    }


    private void initClass() {
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        addActionListener(e -> {
            if (isEnabled()) {
                // The callback field starts null and is used without a check, so regEvent must run
                // before the first click; a later regEvent replaces the callback.
                callBackObjekt.click();
            }
        });

    }




    public void regEvent(InterfaceEvent callBackObj ) {
        callBackObjekt = callBackObj;
    }





} // class
