/*
 * One-method callback that MagicButton and MagicButtonBigIcon call on a click, once it is
 * registered through their regEvent methods.
 */
package com.beltarel.lib.interfaces;

/** ---------------------------------------------------------------------------------------------- *
 * Mit diesem Interface werden Klick-Events weitergereicht.
 *
 * ---------------------------------------------------------------------------------------------- */

public interface InterfaceEvent {
    void click();
}
