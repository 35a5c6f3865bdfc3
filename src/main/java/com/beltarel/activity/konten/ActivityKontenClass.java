/*
 * Static HTML fragments for account views: page wrapper, headline builder, grid table wrapper and
 * red no-data paragraph, concatenated start, content, end.
 */
package com.beltarel.activity.konten;

public class ActivityKontenClass
{
    public static String NO_DATA = "<p><font color=red>Es sind noch keine Buchungen vorhanden, die hier angezeigt werden können.</font></p>";
    /**
     * s is inserted as is, so any markup in it is rendered.
     */
    public static String H1(String s) { return "<div class=\"headline\">" + s + "</div>"; }
    public static String HTML_START = "<html><head></head><body>";
    public static String HTML_END = "</body></html>";
    public static String TABLE_GRID_START = "<table border='0' cellpadding='2' cellspacing='1' bgcolor='#787878' \"class='grid'>";
    public static String TABLE_GRID_END = "</table>";

}
