package com.yy.mobile.util;

public class IntToLongUtil {

  /**
   * convert signed int to unsigned long
   * 
   * @param nUnsigned
   *          source
   * @return unsigned long type of nUnsigned
   */
  public static long toUnsignedLong(int nUnsigned) {
    // For negative input, masking keeps the low 32 bits, so -1 becomes 4294967295; 0 takes this
    // branch and stays 0.
    return (nUnsigned > 0 ? nUnsigned : nUnsigned & 0x00FFFFFFFFL);
  }
}
