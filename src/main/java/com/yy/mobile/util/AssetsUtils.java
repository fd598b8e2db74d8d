/*
 * Reads a whole asset file into a String with the given charset, returning null if opening,
 * reading or decoding throws.
 */
package com.yy.mobile.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsUtils {
  private static int bufferSzie = 4096;

  public static String getStringFromFile(AssetManager aAssetMng, String aPathName,
      String encodeing) {
    String known = null;

    try {
      InputStream rawIs = aAssetMng.open(aPathName);
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      byte[] b = new byte[bufferSzie];

      int nSize = 0;
      // Copies up to 4096 bytes per read until read returns -1, so a 10000-byte asset can take
      // reads of 4096, 4096 and 1808 bytes.
      while ((nSize = rawIs.read(b, 0, bufferSzie)) != -1) {
        bos.write(b, 0, nSize);
      }

      b = bos.toByteArray();
      known = new String(b, encodeing);
    } catch (Exception e) {
    }

    return known;
  }
}
