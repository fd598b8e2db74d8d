/*
 * Stand-in for the anti-cheat signing library (com.dw.android.itna): it has no native part here and signs nothing.
 */
package com.dw.android.itna;

import android.content.Context;

public class DwItna {

    public static byte[] exec(Context context, byte[] antiCode, String appName, int anonymous) {
        return new byte[0];
    }
}
