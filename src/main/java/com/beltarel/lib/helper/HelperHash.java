package com.beltarel.lib.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes and check digits for keys and serial numbers.
 */
public class HelperHash {

  /**
   * SHA-256 of the UTF-8 text as 64 lower-case hex digits.
   */
  public static String getSha256(String text) {
    try {
      byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : hash) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * One decimal check digit: each character's value (0-9, letters 10-35) weighted by its
   * position, summed, modulo 10.
   */
  public static String getIntegerChecksum(String text) {
    int sum = 0;
    for (int i = 0; i < text.length(); i++) {
      sum += (i + 1) * Math.max(0, Character.getNumericValue(text.charAt(i)));
    }
    return Integer.toString(sum % 10);
  }

}
