/*
 * Static, reassignable Color constants for panels, dialogs, tool buttons, table headers and menus,
 * written partly in hex and partly as RGB triplets.
 */
package com.beltarel.lib.ui;

import java.awt.Color;

public class UiColor {
	
	public static Color CL_WHITE = new Color(0xffffff);
	public static Color CL_LIGHT_GREY = new Color(0xececec);
	
	/**
	 * Triplet and hex forms are equivalent: (255,238,187) equals 0xFFEEBB.
	 */
	public static Color CL_INFO = new Color(255,238,187);
	
	public static Color CL_PANEL_BACKGROUND = new Color(245,255,245);
	public static Color CL_DIALOG_BACKGROUND = new Color(245,245,250);
	
	
	public static Color CL_TOOLBUTTON_COLOR_TEXT = new Color(102,17,85);
	public static Color CL_TOOLBUTTON_BACKGROUND_COLOR = new Color(221,221,221);
	
	/**
	 * The hover pair switches to white text on an orange background; the normal pair is dark text
	 * on light grey.
	 */
	public static Color CL_TOOLBUTTON_COLOR_TEXT_HOVER = Color.WHITE;
	public static Color CL_TOOLBUTTON_BACKGROUND_COLOR_HOVER = new Color(255,116,44);
	
	public static Color CL_TABLE_TH_TEXT = new Color(120,120,120);
	public static Color CL_TABLE_TH_BACK = new Color(245,245,245);

	public static Color CL_MENU_BACK = new Color(221,221,221);
	public static Color CL_MENU_BACK_HOVER = new Color(220,220,220);
	
}
