/*
 * Declares a JDialog subclass that adds no fields or methods.
 */
package com.beltarel.activity.serial;

import javax.swing.JDialog;

public class ActivitySerialDialog extends JDialog {

}
