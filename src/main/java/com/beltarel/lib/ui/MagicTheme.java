/*
 * Holds the colour palette as public static fields that components read when they build or repaint
 * themselves. The fields are not final, so assigning a new Color changes only what is read
 * afterwards. Colours already applied to existing components stay as they are.
 */
package com.beltarel.lib.ui;

import java.awt.Color;

/**
 * Theme
 */
public class MagicTheme {
	
	/**
	 * Color(int) reads the value as 0xRRGGBB and is always fully opaque, so here red, green and
	 * blue are each 0x44, which is 68.
	 */
	public static Color MAIN_TEXT_FOREGROUND = new Color(0x444444);
	public static Color DIALOG_BACKGROUND = new Color(0xD6D9DF);
	public static Color DIALOG_BUTTONBAR_BACKGROUND = new Color(0xA9ACB2);
	public static Color CONTENT_BACKGROUND = new Color(0xF4F4F5);
	public static Color ROLEMENU_BACKGROUND = new Color(0xD6D9DF);
	public static Color ROLEMENU_TEXT = new Color(0x222222);
	public static Color ROLEMENU_TEXT_HOVER = new Color(0x222222);
	
	public static Color GRID_TABLE_HEADER_BACKGROUND = new Color(0xA9ACB2);
	public static Color GRID_TABLE_HEADER_FOREGROUND = new Color(0x3F4146);
	public static Color GRID_TABLE_TEXT_DEACTIVATE_BACKGROUND = new Color(0xD6D9DF);
	public static Color GRID_TABLE_TEXT_DEACTIVATE_FOREGROUND = new Color(0x3F4146);
	public static Color GRID_TOOL_BACKGROUND = new Color(0xA9ACB2);
	
	public static Color TITLEBAR_BACKGROUND = new Color(0x1A887A);
	public static Color TITLEBAR_BUTTON_HOVER_BACKGROUND = new Color(0x1CA394);
	public static Color TITLEBAR_TEXT = new Color(0xEEEEEE);

	public static Color CL_TOOLBAR_BACKGROUND = new Color(0xD6D9DF);
	public static Color CL_TOOLBAR_LABEL_FOREGROUND = new Color(0x444444);
	public static Color CL_TOOLBAR_SEPARATOR = new Color(0xBBBBBB);
	
	public static Color CL_LINK = new Color(0x1A887A);
	public static Color CL_LINK_HOVER = new Color(0x1CA394);


	
}
