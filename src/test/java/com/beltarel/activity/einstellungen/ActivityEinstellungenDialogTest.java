/*
 * Checks that the history count saved in the settings dialog is stored in the session and caps the
 * start screen's recent files. With three files added and 2 saved, the start screen builds only
 * two open buttons.
 */
package com.beltarel.activity.einstellungen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltarel.TestSupport;
import com.beltarel.activity.index.ActivityIndex;
import com.beltarel.lib.helper.HelperSession;
import com.beltarel.lib.ui.MagicButtonBigIcon;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityEinstellungenDialogTest {

  @Test
  void savedHistoryCountLimitsTheStartScreen(@TempDir Path dir) throws Exception {
    HelperSession.startConfig();
    for (String name : new String[] {"a", "b", "c"}) {
      HelperSession.addFile(Files.createFile(dir.resolve(name + ".scmdb")).toString());
    }
    try {
      ActivityEinstellungenDialog settings = new ActivityEinstellungenDialog();
      TestSupport.find(settings, JComboBox.class).get(0).setSelectedItem("2");
      TestSupport.button(settings, "Speichern").doClick();
      // The default 20 passed here is returned only when the key is missing, so a result of 2
      // shows that the save reached the session.
      assertEquals(2, HelperSession.getValue("HISTORY_COUNT", 20));

      ActivityIndex index = new ActivityIndex();
      index.updateView();
      // one open button per listed file
      assertEquals(2, TestSupport.find(index, MagicButtonBigIcon.class).size());
    } finally {
      // back to the default, which the other tests' recent lists need
      HelperSession.setValue("HISTORY_COUNT", 20);
    }
  }

}
