package com.yy.mobile.util;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtil {

  /**
   * 设置剪切板内容
   */
  public static void setText(Context context, String value) {
    // Uses the deprecated android.text ClipboardManager.
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setText(value);
  }

  /**
   * 读取剪切板
   */
  public static String getText(Context context) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // getText can return null on an empty clipboard, in which case null is
    // returned.
    CharSequence text = clipboard.getText();
    return text == null ? null : text.toString();
  }
}
