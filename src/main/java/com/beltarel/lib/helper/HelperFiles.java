package com.beltarel.lib.helper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Datei-Helfer
 */
public class HelperFiles {

  /**
   * Copies source to a destination that must not exist yet.
   */
  public static void copyFile(File source, File dest) throws IOException {
    Files.copy(source.toPath(), dest.toPath());
  }

}
