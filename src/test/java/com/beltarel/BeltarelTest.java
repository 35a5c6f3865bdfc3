/*
 * Checks the round trip from the start screen into a club file and back. The first big icon button
 * on the start screen opens the recent club file, which hides the start screen and puts the file
 * name into the window title. The Schliessen item of the first menu then asks for confirmation,
 * and after OK the start screen and the plain title return.
 */
package com.beltarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.activity.index.ActivityIndex;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.ui.MagicButtonBigIcon;

import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BeltarelTest {

  @Test
  void menuSchliessenReturnsToTheStartScreen(@TempDir Path dir) throws Exception {
    HelperSession.startConfig();
    // registered and no update check, so the start opens no dialog
    HelperSession.setValue("REG_COUNTRY", "DE");
    HelperSession.setValue("REG_ZIP", "12345");
    HelperSession.setValue("CHECK_UPDATE", 0);
    HelperSession.addFile(TestSupport.newClub(dir).toString());
    Beltarel frame = new Beltarel();
    Beltarel.frameMaster = frame;
    try {
      ActivityIndex start = TestSupport.find(frame, ActivityIndex.class).get(0);
      // clicked on the event thread, as the window is showing
      SwingUtilities.invokeAndWait(TestSupport.find(start, MagicButtonBigIcon.class).get(0)::doClick);
      assertFalse(start.isShowing());
      assertEquals("club - Beltarel " + Beltarel.VERSION, frame.getTitle());

      // The answer timer is armed before the click, because the click blocks inside the modal
      // question until OK is pressed.
      List<String> question = TestSupport.answerDialog("OK");
      SwingUtilities.invokeAndWait(TestSupport.button(frame.getJMenuBar().getMenu(0).getPopupMenu(), "<html>Schliessen</html>")::doClick);
      assertTrue(question.toString().contains("Möchten Sie das Bearbeiten dieser Sparclubdatenbank beenden?"), question.toString());
      assertTrue(start.isShowing());
      assertEquals("Beltarel " + Beltarel.VERSION, frame.getTitle());
    } finally {
      frame.dispose();
    }
  }

}
