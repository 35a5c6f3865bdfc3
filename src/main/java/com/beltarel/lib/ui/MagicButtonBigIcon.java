/*
 * Transparent button whose text is set in the 22-point FontAwesome font, so the given symbol shows
 * as an icon; each action event goes to the single callback set through regEvent.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.Cursor;

import javax.swing.JButton;

/** ---------------------------------------------------------------------------------------------- *
 * Ueber eine FontAwesome wird der Button auch gleich ein Icon gesetzt.
 *
 * ---------------------------------------------------------------------------------------------- */

public class MagicButtonBigIcon extends JButton {

    private InterfaceEvent callBackObjekt = null;

    public MagicButtonBigIcon(String symbol) {
        create(symbol);
    }

    private void create(String symbol) {
        setOpaque(false);
        FontAwesome fontAw = new FontAwesome();
        setFont(fontAw.getFont(22));
        setText( symbol );
        setCursor( new Cursor(Cursor.HAND_CURSOR));
        // The callback field starts null and is called directly, so regEvent has to run before the
        // button can be clicked; registering again replaces the earlier callback.
        addActionListener(e -> callBackObjekt.click());
    }


    public void regEvent(InterfaceEvent callBackObj ) {
        callBackObjekt = callBackObj;
    }



}
