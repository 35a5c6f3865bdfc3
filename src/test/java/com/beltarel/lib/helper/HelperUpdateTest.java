/*
 * Runs the update check end to end. checkAgainstStub starts the stub HTTPS server with a chosen
 * newest version, then runs this class's main in a second JVM whose host and trust settings point
 * at the stub. main starts the check, waits until its thread ends or the update dialog shows, and
 * prints one result line. The parent checks the query the stub logged and that the jreHash value
 * is absent from the child's output, then returns the result line. 8.6.0 is expected to open the
 * dialog, 8.5.5 not.
 */
package com.beltarel.lib.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltarel.activity.update.ActivityUpdateAvailableDialog;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class HelperUpdateTest {

  @Test
  void updateDialogOpensOnlyForAnotherVersion() throws Exception {
    assertEquals("> Update dialog: true", checkAgainstStub("8.6.0"));
    assertEquals("> Update dialog: false", checkAgainstStub("8.5.5"));
  }

  /**
   * Starts the stand-in update server answering the given newest version, then main below in a
   * JVM with the flags of the README's start against it, and returns the line main prints.
   */
  private static String checkAgainstStub(String version) throws Exception {
    Process stub = start("bash", "stubs/update-server/start.sh", version, "target/update-server");
    Process program = null;
    try {
      BufferedReader stubOut = new BufferedReader(new InputStreamReader(stub.getInputStream()));
      // Blocks until the stub prints its ready line, so the check does not start before the server
      // listens.
      readUntil(stubOut, "> Update server answers");
      // jdk.net.hosts.file makes the child resolve host names from the stub's hosts file, and the
      // trust store lets it accept the stub's certificate; user.home is passed on so both JVMs use
      // the same home directory.
      program = start(System.getProperty("java.home") + "/bin/java",
          "-Djdk.net.hosts.file=stubs/update-server/hosts",
          "-Djavax.net.ssl.trustStore=target/update-server/truststore.p12",
          "-Djavax.net.ssl.trustStorePassword=changeit",
          "-Duser.home=" + System.getProperty("user.home"),
          "-cp", System.getProperty("java.class.path"), HelperUpdateTest.class.getName());
      // Fails if main has not exited within 60 seconds.
      assertTrue(program.waitFor(60, TimeUnit.SECONDS), "update check still running");
      // Stopping the stub ends its output, so readUntil returns the logged GET line or fails at
      // end of stream instead of blocking.
      stub.toHandle().destroy();
      stub.waitFor();
      String query = readUntil(stubOut, "> GET /update/");
      assertTrue(query.contains("&regCountry=DE&regZip=12345"));
      // the serial number goes to the server only, not to the program's output
      String output = new String(program.getInputStream().readAllBytes());
      // The regex keeps only the jreHash value; if the query has no jreHash, replaceAll leaves the
      // whole query, which must then be absent.
      assertFalse(output.contains(query.replaceAll(".*&jreHash=([^&]*).*", "$1")), output);
      return readUntil(new BufferedReader(new StringReader(output)), "> Update dialog: ");
    } finally {
      stub.destroy();
      stub.waitFor();
      if (program != null) {
        // Also reached after a timeout or failed assertion, so the child never outlives the test.
        program.destroyForcibly();
      }
    }
  }

  /** The program's side: the check as at start, registered and approved, until it ends or shows the dialog. */
  public static void main(String[] args) throws Exception {
    HelperSession.startConfig();
    HelperSession.setValue("CHECK_UPDATE", 1);
    // Country DE and zip 12345 are set so the query carries them, as the parent checks through
    // regCountry and regZip.
    HelperSession.setValue("REG_COUNTRY", "DE");
    HelperSession.setValue("REG_ZIP", "12345");
    new HelperUpdate().startCheckUpdate();
    // The check runs on a thread whose class is nested in HelperUpdate; orElseThrow fails main if
    // no such thread is found.
    Thread check = Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.getClass().getEnclosingClass() == HelperUpdate.class).findFirst().orElseThrow();
    boolean dialog = false;
    // Polls every 100 ms; after each join the windows are checked once more, so a dialog shown
    // just before the thread ends is still seen.
    while (check.isAlive() && !dialog) {
      check.join(100);
      dialog = Arrays.stream(Window.getWindows())
          .anyMatch(w -> w instanceof ActivityUpdateAvailableDialog && w.isShowing());
    }
    System.out.println("> Update dialog: " + dialog);
    // exit ends the JVM even while the dialog or the AWT event thread is still up.
    System.exit(0);
  }

  private static Process start(String... command) throws IOException {
    // stderr is merged into stdout so one reader sees every line.
    return new ProcessBuilder(command).redirectErrorStream(true).start();
  }

  private static String readUntil(BufferedReader out, String prefix) throws IOException {
    // Lines before the match are consumed; at end of stream the AssertionError names the missing
    // prefix.
    for (String line = out.readLine(); line != null; line = out.readLine()) {
      if (line.startsWith(prefix)) {
        return line;
      }
    }
    throw new AssertionError("no line " + prefix);
  }

}
