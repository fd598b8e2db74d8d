/*
 * Wraps a native sensitive-word dictionary behind static Java methods that return harmless results
 * when the library or dictionary is not ready. The static block loads the library once and records
 * whether it loaded. Creating the dictionary or adding a word sets a second flag. The check and
 * shield calls reach native code only when both flags are true, and otherwise return false or the
 * unchanged text.
 */
package com.yy.mobile.util;

import com.yy.mobile.util.log.MLog;

import java.util.concurrent.atomic.AtomicBoolean;

@DontProguardClass
public class AhoCorasickUtils {
  private static AtomicBoolean isLoadLibraryOk = new AtomicBoolean(false);
  /**
   * Gate for the query methods, which starts false, so queries pass through until a dictionary is
   * created or a word is added.
   */
  private static AtomicBoolean isDictAddWordOk = new AtomicBoolean(false);
  static {
    try {
      System.loadLibrary("ahocorasick");
      isLoadLibraryOk.set(true);
      MLog.info("AhoCorasickUtils", "loadLibrary success!");
    } catch (Throwable e) {
      MLog.error("AhoCorasickUtils", "loadLibrary error!" + e);
    }
  }

  public static void javaCreateDict(String filePath) {
    if (isLoadLibraryOk.get()) {
      if (filePath == null || filePath.length() == 0) {
        return;
      } else {
        newDict(filePath);
        // Set only after a non-empty path is handed to newDict, and a null or empty path leaves
        // the flag unchanged.
        isDictAddWordOk.set(true);
      }
    }
  }

  public static void javaDestroyDict() {
    if (isLoadLibraryOk.get()) {
      destroyDict();
    }
  }

  public static void javaAddWord(String pWord, boolean isSensitiveWord) {
    if (isLoadLibraryOk.get()) {
      addWord(pWord, isSensitiveWord);
      // The flag takes the value of isSensitiveWord, so the most recent add decides whether
      // queries reach native code.
      isDictAddWordOk.set(isSensitiveWord);
    }
  }

  public static boolean javaContainsSensitiveWord(String pText) {
    if (isLoadLibraryOk.get() && isDictAddWordOk.get()) {
      return containsSensitiveWord(pText);
    } else {
      return false;
    }
  }

  public static String javaShieldWord(String pText) {
    if (isLoadLibraryOk.get() && isDictAddWordOk.get()) {
      return shieldWord(pText);
    } else {
      return pText;
    }
  }

  private native static void newDict(String filePath);

  private native static void destroyDict();

  private native static void addWord(String pWord, boolean isSensitiveWord);

  private native static boolean containsSensitiveWord(String pText);

  private native static String shieldWord(String pText);
}
