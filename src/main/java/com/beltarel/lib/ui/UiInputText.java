/*
 * Text field wrapped in a panel that re-validates its content on every document change and turns
 * the field red when a check fails. Two optional checks, non-blank and e-mail format, are switched
 * on with setNotNull and setIsEmail, and isValidValue reports the result of the last check. Key
 * and document listeners added to the panel go to the inner field.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperStringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiInputText extends JPanel implements DocumentListener {

  private final JTextField text = new JTextField();

  private boolean isNotNull = false;
  private boolean isEmail = false;
  private boolean valid = true;

  public boolean LOCK_CHANGE = false;

  public UiInputText() {
    this.setLayout(new BorderLayout());
    this.add(text, BorderLayout.CENTER);
    text.setFont(FontLoader.FONT_DEFAULT());
    text.setPreferredSize(new Dimension(200,30));

    // Insert, remove and attribute changes all run change(), so typing, deleting and setText each
    // re-check validity.
    text.getDocument().addDocumentListener(new DocumentListener() {
      @Override public void changedUpdate(DocumentEvent documentEvent) { change(); }
      @Override public void removeUpdate(DocumentEvent documentEvent)  { change(); }
      @Override public void insertUpdate(DocumentEvent documentEvent)  { change(); }
    });

    this.add(text);

    this.addComponentListener(new ComponentListener() {
      @Override public void componentResized(ComponentEvent e) {
        text.setBounds(0,0,getWidth(),getHeight());
      }
      @Override public void componentMoved(ComponentEvent e)  { }
      @Override public void componentShown(ComponentEvent e)  { }
      @Override public void componentHidden(ComponentEvent e) { }
    });

  }

  public JTextField getTextField() { return text; }

  public void setText(String value) { text.setText(value); change(); }

  public String getText() { return text.getText(); }

  @Override public void setEnabled(boolean value) { text.setEnabled(value); }

  @Override public void addKeyListener(KeyListener kl) { text.addKeyListener(kl); }

  public void addDocumentListener(DocumentListener dl) { text.getDocument().addDocumentListener(dl); }

  /**
   * The flags take effect only at the next change(); setting them does not re-check the current
   * text.
   */
  public void setNotNull(boolean value) { isNotNull = value; }
  public void setIsEmail(boolean value) { isEmail = value; }

  /**
   * Starts true, even for an empty required field, until change() first runs.
   */
  public boolean isValidValue() { return valid; }

  @Override public void insertUpdate(DocumentEvent e) { }
  @Override public void removeUpdate(DocumentEvent e) { }
  @Override public void changedUpdate(DocumentEvent e) { }

  private void change() {
    // && binds tighter than ||, so this reads: blank while required, or not an e-mail while e-mail
    // checking is on.
    if (isNotNull && text.getText().trim().equals("") || (isEmail && HelperStringUtils.isEMail(text.getText())==false)) {
      text.setBackground(Color.RED);
      valid = false;
    } else {
      text.setBackground(Color.WHITE);
      valid = true;
    }
    if (LOCK_CHANGE) { }
  }

  /**
   * Passing false does nothing; it does not make the field editable or enabled again.
   */
  public void setReadonly(boolean value) {
    if (value) {
      text.setEditable(false);
      text.setEnabled(false);
      text.setBackground(new Color(240, 240, 240));
    }
  }

}
