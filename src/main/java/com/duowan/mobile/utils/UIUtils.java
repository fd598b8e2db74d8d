package com.duowan.mobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class UIUtils {
    public static boolean isEventInBound(MotionEvent event, View view) {
        // Raw coordinates are screen-based, matching getLocationOnScreen, so the test holds
        // wherever the view sits in the hierarchy.
        float x = event.getRawX();
        float y = event.getRawY();
        int[] location = new int[] { 0, 0 };
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        int height = view.getHeight();

        // Both edges are inclusive: a touch exactly on the right or bottom edge still counts as
        // inside.
        boolean intersectX = x >= location[0] && x <= location[0] + width;
        boolean intersectY = y >= location[1] && y <= location[1] + height;
        return intersectX && intersectY;
    }

    /**
     * Get the size of the default display as reported by Display.getWidth() and Display.getHeight().
     */
    public static Point screenSize(Context ctx) {
        // Returns the size reported by the deprecated Display getters, which may exclude system
        // decoration and can differ from screenPixels.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
    }

    /**
     * Get windows size by pixels. That is, on a density 3x screen, which has 1080 x 1920 pixels,
     * the result is 1080 x 1920.
     */
    public static Point screenPixels(Context ctx) {
        // DisplayMetrics is filled in place by getMetrics, so the fresh instance carries the
        // default display's real pixel counts.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        return new Point(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /*
     * dismiss dialog. This method won't throws exception, even the dialog is
     * null;
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            // Any exception from dismiss is swallowed, so callers may call this at any point in
            // the dialog's lifecycle.
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /*
     * make cursor to tail.
     */
    public static void setCursorToTail(EditText et) {
        if (et != null) {
            Editable ea = et.getEditableText();
            if (ea != null) {
                et.setSelection(ea.length());
            }
        }
    }

    /**
     *
     * 根据高与低数字返回Long数字
     *
     * @param high 高32位
     * @param low 低32位
     * @return 组合后的Long数字
     */
    public static long makeLong(int high, int low) {
        // High goes to the upper 32 bits and low fills the lower 32 bits unsigned; high=1, low=2
        // gives 4294967298.
        return ((long) (high) << 32) | (low & 0xFFFFFFFFL);
    }

    /**
     * 检查密码
     *
     * @param pass
     * @param account
     * @return 返回0，密码为空或通过 返回 1密码小于6位 返回2密码大于20位 返回3含有空格 返回4 含有汉字
     *         返回5全为数字 返回6包含用户名 返回7全部相同 返回8为连续字母
     */
    public static int checkPass(String pass, String account) {
        int num = 0;
        // pass must not be null; account may be null or empty, which skips the containment check.
        int pswLen = pass.length();
        if (pswLen == 0) {
            return 0;
        } else if (pswLen > 20) {
            return 2;
        } else if (account != null && account.length() > 0) {
            // The length and account checks come before the per-character scan, so an over-long
            // password returns 2 even if it contains spaces.
            if (pass.indexOf(account) >= 0) {
                return 6;// 包含用户名
            }
        }
        boolean isNum = true;
        boolean isOneByOne = true;
        boolean isAllSame = true;
        for (int i = 0; i < pswLen; i++) {
            char ch = pass.charAt(i);
            if (ch == ' ') {
                return 3;
            } else if (ch > 256) {
                return 4;
            }
            if (isNum && (ch > '9' || ch < '0')) {
                isNum = false;
            }

            if (i > 0) {
                char last = pass.charAt(i - 1);
                if (isAllSame && ch != last) {
                    isAllSame = false;
                }
                if (isOneByOne && (ch < 'a' || ch > 'z' || (ch - last) != 1)) {
                    isOneByOne = false;
                }
            } else {
                // The ascending-letter run must start with a lowercase letter; each later
                // character must be the lowercase letter exactly one above the previous one.
                if (ch < 'a' || ch > 'z') {
                    isOneByOne = false;
                }
            }
        }
        // Order sets priority: "123" returns 1, not 5, and "aaaaaa" returns 7, not 8; "abcdef"
        // returns 8.
        if (pswLen < 6) {
            num = 1;
        } else if (isNum) {
            num = 5;
        } else if (isAllSame) {
            num = 7;
        } else if (isOneByOne) {
            num = 8;
        }
        return num;
    }
}
