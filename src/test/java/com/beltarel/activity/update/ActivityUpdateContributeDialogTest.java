/*
 * Drives the registration dialog with a postal code of four and then five digits for Germany, then
 * switches to Spain. At each step it checks whether the Registrieren button is enabled. Pressing
 * the button hides the dialog and lets its constructor return on the background thread. The test
 * then checks that the code is stored as REG_ZIP in the session config.
 */
package com.beltarel.activity.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.ui.MagicRegCountry;
import com.beltarel.lib.ui.MagicRegText;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ActivityUpdateContributeDialogTest {

  @Test
  void registerNeedsFiveDigitsForGermanyAndSpain() throws Exception {
    HelperSession.startConfig();
    // The dialog is modal and cannot be closed without exiting: only Registrieren hides it.
    Thread shown = new Thread(ActivityUpdateContributeDialog::new);
    shown.setDaemon(true);
    shown.start();
    Window dialog = TestSupport.showing(ActivityUpdateContributeDialog.class);
    // The button is found by its exact HTML label text.
    AbstractButton register = TestSupport.button(dialog, "<html><b>Registrieren</b></html>");
    MagicRegText zip = TestSupport.find(dialog, MagicRegText.class).get(0);

    // typed on the event thread, as the dialog is showing
    SwingUtilities.invokeAndWait(() -> {
      TestSupport.find(dialog, MagicRegCountry.class).get(0).setCountry("DE");
      zip.getTextField().setText("1234");
    });
    // Four digits are too few for DE, so registering stays disabled.
    assertFalse(register.isEnabled());
    SwingUtilities.invokeAndWait(() -> zip.getTextField().setText("12345"));
    assertTrue(register.isEnabled());
    // Spain's postal codes have five digits too
    SwingUtilities.invokeAndWait(() -> TestSupport.find(dialog, MagicRegCountry.class).get(0).setCountry("ES"));
    assertTrue(register.isEnabled());
    SwingUtilities.invokeAndWait(register::doClick);
    // Waits at most 5 seconds for the constructor to return before the stored value is read.
    shown.join(5000);
    // REG_ZIP holds the five digits typed while DE was set, kept after switching to ES.
    assertEquals("12345", HelperSession.getValue("REG_ZIP", ""));
  }

}
