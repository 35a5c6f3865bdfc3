/*
 * Date field that shows a day as dd.MM.yyyy in a label and changes it only through
 * UiInputUnixtimePicker, opened by clicking the label or the calendar icon beside it. The value
 * lives only in the label text: setUnixdate formats seconds into it and getUnixdate parses it back
 * to seconds at local midnight. 1 is used as the marker for no date, shown as 00.00.0000. The
 * future and disabled-date settings are copied into each new picker before it opens.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontAwesome;
import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUnixtime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiInputUnixtime extends JPanel implements DocumentListener {

  private boolean isDateNull = false;

  private final JLabel text = new JLabel();

  public boolean FUTURE_DISABLED = false;
  public int FUTURE_OFFSET = 0;
  public ArrayList<Long> DATE_DISABLED = new ArrayList<>();
  public String DATE_DISABLED_TOOL_TIP_TEXT = null;

  public UiInputUnixtime() {
    this.setLayout(new BorderLayout());
    this.setOpaque(false);

    CompoundBorder iconBorder = new CompoundBorder(new MatteBorder(1,-1,1,1,Color.GRAY ), new EmptyBorder(0,5,0,5) );
    CompoundBorder textBorder = new CompoundBorder(new MatteBorder(1,1,1,-1,Color.GRAY ), new EmptyBorder(0,5,0,5) );

    // Overrides painting only to switch on text antialiasing before the icon glyph is drawn.
    JLabel labelIcon = new JLabel() { @Override protected void paintComponent(Graphics g) { Graphics2D g2d = (Graphics2D) g; g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON); super.paintComponent(g2d); } };
    final FontAwesome fontAw = new FontAwesome();
    labelIcon.setFont(fontAw.getFont(18));
    labelIcon.setForeground(UiColor.CL_WHITE);
    labelIcon.setBackground(Color.WHITE);
    labelIcon.setOpaque(true);
    labelIcon.setHorizontalAlignment(JLabel.CENTER);
    labelIcon.setText("\uF073");
    labelIcon.setBorder(iconBorder);
    labelIcon.setCursor(new Cursor(Cursor.HAND_CURSOR));
    labelIcon.addMouseListener(new MouseListener() {
      @Override public void mouseClicked(MouseEvent e)  { openDateTimePicker(); }
      @Override public void mousePressed(MouseEvent e)  { }
      @Override public void mouseReleased(MouseEvent e) { }
      @Override public void mouseEntered(MouseEvent e)  { labelIcon.setForeground(UiColor.CL_LIGHT_GREY); }
      @Override public void mouseExited(MouseEvent e)   { labelIcon.setForeground(UiColor.CL_WHITE); }
    });
    this.add(labelIcon, BorderLayout.EAST);

    text.setBorder(textBorder);
    text.setFont(FontLoader.FONT_DEFAULT());
    text.setBackground(Color.WHITE);
    text.setOpaque(true);
    text.setCursor(new Cursor(Cursor.HAND_CURSOR));

    this.setPreferredSize(new Dimension(120,30));

    text.addMouseListener(new MouseListener() {
      @Override public void mouseClicked(MouseEvent e)  { openDateTimePicker(); }
      @Override public void mousePressed(MouseEvent e)  { }
      @Override public void mouseReleased(MouseEvent e) { }
      @Override public void mouseEntered(MouseEvent e)  { }
      @Override public void mouseExited(MouseEvent e)   { }
    });

    this.add(text, BorderLayout.CENTER);
  }

  private void openDateTimePicker() {
    UiInputUnixtimePicker dateDialog = new UiInputUnixtimePicker();
    dateDialog.FUTURE_DISABLED = this.FUTURE_DISABLED;
    dateDialog.FUTURE_OFFSET = this.FUTURE_OFFSET;
    // The list is passed by reference, so the picker and this field share the same ArrayList.
    dateDialog.DATE_DISABLED = DATE_DISABLED;
    dateDialog.DATE_DISABLED_TOOL_TIP_TEXT = DATE_DISABLED_TOOL_TIP_TEXT;

    // Long == int unboxes, so this is a numeric test; with no date set the picker opens on the
    // current day.
    if (getUnixdate()==1) dateDialog.setDate(HelperUnixtime.NOW());
    else dateDialog.setDate(getUnixdate());

    dateDialog.setLocationRelativeTo(this.getRootPane());
    dateDialog.setVisible(true);
    // setVisible(true) blocks on the modal picker until a day click hides it; if the window is
    // closed otherwise, IS_UPDATE stays false and the old value is kept.
    if (dateDialog.IS_UPDATE) {
      setUnixdate(dateDialog.getDate());
    }
  }

  public Long getUnixdate() {
    Long unixtime = 1L;
    // An empty label, as right after construction, is not 00.00.0000, so it is parsed, fails, and
    // also yields 1.
    if (!"00.00.0000".equals(text.getText())) {
      try {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        sdf.setLenient(false);
        // Strict parsing rejects out-of-range parts such as day 31 in February; the appended time
        // gives midnight in the default time zone, divided down to seconds.
        unixtime = sdf.parse(text.getText()+" 00:00:00").getTime()/1000;
      } catch (ParseException ex) {
        System.err.println(ex.getMessage());
      }
    }
    return unixtime;
  }

  public void setUnixdate(Long timestamp) {
    String result = "00.00.0000";

    // The comparison unboxes timestamp, so a null argument throws NullPointerException; only 1
    // maps to 00.00.0000.
    if (timestamp!=1) {
      // Seconds become milliseconds for Date and are formatted in the default time zone.
      Date date = new Date(timestamp*1000);
      SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
      result = formatter.format(date);
    }

    text.setText(result);
  }

  public boolean isDate() {
    Boolean result = false;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
      sdf.setLenient(false);
      sdf.parse(text.getText()+" 00:00:00");
      result = true;
    } catch (ParseException ex) {
      System.err.println(ex.getMessage());
    }
    // 00.00.0000 fails the strict parse above, so this line alone decides whether the no-date
    // marker counts as a date.
    if (isDateNull && "00.00.0000".equals(text.getText())) result = true;
    return result;
  }

  public void setDateNullAllowed(Boolean value) {
    isDateNull = value;
  }

  @Override public void addKeyListener(KeyListener kl) { text.addKeyListener(kl); }

  @Override public void insertUpdate(DocumentEvent e) { }
  @Override public void removeUpdate(DocumentEvent e) { }
  @Override public void changedUpdate(DocumentEvent e) { }

}
