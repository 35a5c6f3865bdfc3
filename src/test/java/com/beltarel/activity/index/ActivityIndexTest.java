/*
 * Checks that a club file registered as recently used shows up in the activity index. The helper
 * session is started and given the file before the index is built, so that updateView can list it.
 * The file then appears as two labels, one with its short name and one with its full path.
 */
package com.beltarel.activity.index;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.TestSupport;
import com.beltarel.lib.helper.HelperSession;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActivityIndexTest {

  @Test
  void recentClubFileIsListedWithNameAndPlace(@TempDir Path dir) {
    File club = TestSupport.newClub(dir);
    HelperSession.startConfig();
    HelperSession.addFile(club.toString());

    ActivityIndex index = new ActivityIndex();
    index.updateView();
    List<String> labels = new ArrayList<>();
    for (JLabel label : TestSupport.find(index, JLabel.class)) {
      labels.add(label.getText());
    }
    // Both labels are wrapped in html and non-breaking spaces. The first label carries the short
    // name club and the second the whole path of the file.
    assertTrue(labels.contains("<html>&nbsp;club&nbsp;</html>"), labels.toString());
    assertTrue(labels.contains("<html>&nbsp;" + club + "&nbsp;</html>"), labels.toString());
  }

}
