/*
 * Modal dialog that lets the user pick a calendar day from a month grid and returns the choice
 * through getYear, getMonth and getDay. Both combos call updateView, which redraws the 37 reused
 * day buttons for the selected month and stores each button's unixtime in timeFromButton. A click
 * reads that stored time, fills the three fields, sets IS_UPDATE and hides the dialog, which ends
 * a caller's blocking setVisible(true). The getters hold zero unless a day was clicked or setDate
 * was called.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperStringUtils;
import com.beltarel.lib.helper.HelperUnixtime;
import com.beltarel.lib.img.HelperImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiInputDatePicker extends JDialog {

  /**
   * Set only by a day click, so it stays false when the dialog is closed any other way and the
   * caller can tell a pick from a cancel.
   */
  public boolean IS_UPDATE = false;

  private long UNIXTIME = System.currentTimeMillis() / 1000;
  private boolean UPDATE_LOCK = false;

  private final Long timeFromButton[] = new Long[31+6];

  private final HelperImage pic = new HelperImage();
  private final JLabel[] lTage = new JLabel[7];
  private final JButton[] bTag = new JButton[31+6];
  private final JComboBox comMonat = new JComboBox(HelperUnixtime.NAMES_MONTHS);
  private final JComboBox comJahr = new JComboBox();

  private final JPanel pMain = new JPanel();

  private int day = 0;
  private int month = 0;
  private int year = 0;

  public UiInputDatePicker() {
    initUI();
  }

  private void initUI() {
    setLayout(new BorderLayout());
    setTitle("Datum auswählen...");
    setIconImage(pic.LOGO.getImage());
    setResizable(false);
    setModal(true);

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
        // Index 0 is the current year and each later index is one year earlier, down to 1900; the
        // first item is selected, so the grid opens on the current year.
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
        // The 37 cells form a 7-column grid of 50x30 buttons starting at y=60; the last cell,
        // index 36, sits in column 1 of row 5 at y=210, so the grid ends at the panel's 240-pixel
        // height.
        for (int i=0;i<=31+6-1;i++) {
          final int posX = i%7;
          final int posY = i/7;
          final int index = i;
          bTag[i] = new JButton();
          bTag[i].setFont(FontLoader.FONT_REGULAR(13));
          bTag[i].setBounds(posX*50, posY*30+60, 50, 30);
          bTag[i].addActionListener(e -> {
            // Uses the time stored for this cell by the most recent updateView; the getters then
            // return the clicked day, with the month zero-based as in the month combo.
            UNIXTIME = timeFromButton[index];
            HelperUnixtime clicked = new HelperUnixtime(UNIXTIME);
            setDate(clicked.getYear(), clicked.getMonth(), clicked.getDay());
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

  /**
   * Only stores the three fields; it leaves the combos and the displayed month unchanged.
   */
  public void setDate(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public int getYear()  { return this.year;  }
  public int getMonth() { return this.month; }
  public int getDay()   { return this.day;   }

  private void updateView() {
    if (UPDATE_LOCK) return;
    HelperUnixtime c = new HelperUnixtime();
    c.setDateTime(HelperStringUtils.toInt(comJahr.getSelectedItem().toString()), comMonat.getSelectedIndex(), 1);

    for (int i=0; i<=31+6-1; i++) {
      bTag[i].setVisible(false);
    }

    // Day d goes to cell d - 2 + getRealFirstWeekDayOfMonth(); if that value is 3, day 1 lands in
    // cell 2. A 31-day month stays inside the 37 cells while the value is at most 7.
    for (int i=0; i<c.getDaysOnMonth(); i++) {
      final int index = (i-1) + c.getRealFirstWeekDayOfMonth();

      bTag[index].setVisible(true);

      bTag[index].setText(Integer.toString(i+1));
      // Colour and font are reset on each pass because the buttons are reused across months, so an
      // earlier bold cell would otherwise keep its bold font.
      bTag[index].setForeground(Color.BLACK);
      bTag[index].setFont(FontLoader.FONT_REGULAR(13));

      final HelperUnixtime bt = new HelperUnixtime();
      bt.setDateTime(c.getYear(), c.getMonth(), (i+1));
      final long buttonTime = bt.getUnixtime();
      timeFromButton[index] = buttonTime;

      if ( HelperUnixtime.DATE_ON_ZERO(HelperUnixtime.NOW()) == HelperUnixtime.DATE_ON_ZERO(bt.getUnixtime()) ) {
        bTag[index].setFont(FontLoader.FONT_BOLD(13));
      }

      bTag[index].setToolTipText(null);
      bTag[index].setEnabled(true);

    }

  }
}
