/*
 * Modal day picker that returns the chosen day as a unixtime and can disable days past a future
 * limit or listed in DATE_DISABLED. setDate moves both combos to a given time and redraws once;
 * updateView lays out the day buttons for the selected month and stores each one's time, and a
 * click copies that time into UNIXTIME, sets IS_UPDATE and hides the dialog. The public settings
 * are read on each updateView, so they must be set before setDate or a combo change for the grid
 * to reflect them.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperStringUtils;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.img.HelperImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiInputUnixtimePicker extends JDialog {

  public boolean IS_UPDATE = false;

  public boolean FUTURE_DISABLED = false;
  public int FUTURE_OFFSET = 0;
  public ArrayList<Long> DATE_DISABLED = new ArrayList<>();
  public String DATE_DISABLED_TOOL_TIP_TEXT = null;

  private long UNIXTIME = System.currentTimeMillis() / 1000;
  private boolean UPDATE_LOCK = false;

  /**
   * Unixtime of the day each cell shows, written by updateView and read by the click handler.
   */
  private final Long timeFromButton[] = new Long[31+6];

  private final HelperImage pic = new HelperImage();
  private final JLabel[] lTage = new JLabel[7];
  private final JButton[] bTag = new JButton[31+6];
  private final JComboBox comMonat = new JComboBox(HelperUnixtime.NAMES_MONTHS);
  private final JComboBox comJahr = new JComboBox();
  
  private final JPanel pMain = new JPanel();

  public UiInputUnixtimePicker() {
    initUI();
  }

  private void initUI() {
    this.setLayout(new BorderLayout());
    this.setTitle("Datum auswählen...");
    this.setIconImage(pic.LOGO.getImage());
    this.setResizable(false);
    this.setModal(true);

    {
      pMain.setLayout(null);
      pMain.setPreferredSize(new Dimension(350,240));
      pMain.setBackground(UiColor.CL_DIALOG_BACKGROUND);
      this.add(pMain, BorderLayout.CENTER);

      {
        comMonat.setBounds(50, 1, 130, 28);
        comMonat.setFont(FontLoader.FONT_BOLD(13));
        comMonat.addActionListener(e -> updateView());
        pMain.add(comMonat);

        Calendar cal = new GregorianCalendar();
        int jahr = cal.get(Calendar.YEAR);
        while (jahr>=1900) {
          comJahr.addItem(Integer.toString(jahr));
          jahr--;
        }

        comJahr.setBounds(180, 1, 120, 28);
        comJahr.setFont(FontLoader.FONT_BOLD(13));
        comJahr.addActionListener(e -> updateView());
        pMain.add(comJahr);
      }

      {
        for (int d=0;d<7;d++) {
          lTage[d] = new JLabel(HelperUnixtime.NAMES_DAYS[d]);
          lTage[d].setVerticalAlignment(JLabel.CENTER);
          lTage[d].setHorizontalAlignment(JLabel.CENTER);
          if (d<5) lTage[d].setFont(FontLoader.FONT_REGULAR(13));
          if (d>=5) lTage[d].setFont(FontLoader.FONT_BOLD(13));
          lTage[d].setBounds(d*50, 30, 50, 30);
          pMain.add(lTage[d]);
        }
      }

      {
        for (int i=0;i<=31+6-1;i++) {
          final int posX = i%7;
          final int posY = i/7;
          final int index = i;
          bTag[i] = new JButton();
          bTag[i].setFont(FontLoader.FONT_REGULAR(13));
          bTag[i].setBounds(posX*50, posY*30+60, 50, 30);
          bTag[i].addActionListener(e -> {
            UNIXTIME = timeFromButton[index];
            IS_UPDATE = true;
            setVisible(false);
          });
          pMain.add(bTag[i]);
        }

      }
    }

    updateView();
    this.pack();
  }

  private void updateView() {

    // Set only by setDate, which changes both combos and then redraws once itself.
    if (UPDATE_LOCK) return;

    HelperUnixtime c = new HelperUnixtime();
    c.setDateTime(HelperStringUtils.toInt(comJahr.getSelectedItem().toString()), comMonat.getSelectedIndex(), 1);

    for (int i=0; i<=31+6-1; i++) {
      bTag[i].setVisible(false);
    }

    for (int i=0; i<c.getDaysOnMonth(); i++) {
      // Day d goes to cell d - 2 + getRealFirstWeekDayOfMonth(); with that value at 1, day 1 fills
      // cell 0.
      final int index = (i-1) + c.getRealFirstWeekDayOfMonth();

      bTag[index].setVisible(true);

      bTag[index].setText(Integer.toString(i+1));
      // Colour and font are reset on each pass because the buttons are reused across months.
      bTag[index].setForeground(Color.BLACK);
      bTag[index].setFont(FontLoader.FONT_REGULAR(13));

      final HelperUnixtime bt = new HelperUnixtime();
      bt.setDateTime(c.getYear(), c.getMonth(), (i+1));
      final long buttonTime = bt.getUnixtime();
      timeFromButton[index] = buttonTime;

      // The offset is in days: with FUTURE_OFFSET 2, days later than now plus 172800 seconds are
      // disabled. The product is int arithmetic, so the offset must stay below 24856 days.
      if (FUTURE_DISABLED && buttonTime>(HelperUnixtime.NOW()+FUTURE_OFFSET*24*60*60)) {
        if (FUTURE_OFFSET>0) bTag[index].setToolTipText("Datum liegt zu weit in der Zukunft");
        else                 bTag[index].setToolTipText("Datum liegt in der Zukunft");
        bTag[index].setForeground(new Color(180,180,180));
        bTag[index].setEnabled(false);
      } else if (DATE_DISABLED.contains(buttonTime)) {
        bTag[index].setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        bTag[index].setToolTipText(DATE_DISABLED_TOOL_TIP_TEXT);
        bTag[index].setForeground(Color.RED);
        bTag[index].setEnabled(false);
      } else {
        if ( HelperUnixtime.DATE_ON_ZERO(HelperUnixtime.NOW()) == HelperUnixtime.DATE_ON_ZERO(bt.getUnixtime()) ) {
          bTag[index].setFont(FontLoader.FONT_BOLD(13));
        }
        // Cursor, tooltip and enabled state are restored because a reused button may have been
        // disabled for another month.
        bTag[index].setCursor(new Cursor(Cursor.HAND_CURSOR));
        bTag[index].setToolTipText(null);
        bTag[index].setEnabled(true);
      }

    }

  }

  public void setDate(long datetime) {

    HelperUnixtime dtSet = new HelperUnixtime(datetime);

    // Locks updateView so the month change does not redraw with the old year still selected.
    UPDATE_LOCK = true;
    comMonat.setSelectedIndex(dtSet.getMonth());
    // Index = current year minus target year; e.g. a date two years back selects index 2. Years
    // after now or before 1900 have no entry and select the current year or 1900.
    comJahr.setSelectedIndex(Math.max(0, Math.min(comJahr.getItemCount() - 1, new HelperUnixtime().getYear() - dtSet.getYear())));
    UPDATE_LOCK = false;

    updateView();
  }

  /**
   * Time of the last clicked day, or the construction time if none was clicked; setDate does not
   * change it.
   */
  public long getDate() { return UNIXTIME; }
}
