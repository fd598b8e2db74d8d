/*
 * Maps a user's access code to the badge drawable for that verification type. Codes 1 and 3 share
 * the V icon, 4 uses the god icon and 5 uses the girl icon. Any other code gets no badge.
 */
package com.duowan.lolbox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.lolbox.R;

public class AuthIcon {
    /**
     * Decodes the chosen drawable into a new Bitmap on each call and returns null for any code
     * other than 1, 3, 4 or 5.
     */
    public static Bitmap getLocAuthIcon(Context context, int access) {
        Bitmap bitmap = null;
        switch (access) {
            case 1:
                //V认证
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_auth_v_big_icon);
                break;

            case 3:
                //V大神认证
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_auth_v_big_icon);
                break;

            case 4:
                //超级大神认证
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_auth_god_big_icon);
                break;

            case 5://女神认证
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_auth_girl_big_icon);
                break;
        }

        return bitmap;
    }

    /**
     * Same mapping as getLocAuthIcon, but it returns the resource id so the caller can decode the
     * image itself.
     */
    public static int getLocAuthIconResId(Context context, int access) {
        // -1 is returned for codes that have no badge, so callers must check for it before using
        // the value as a resource.
        int id = -1;
        switch (access) {
            case 1:
                //V认证
                id = R.drawable.user_auth_v_big_icon;
                break;

            case 3:
                //V大神认证
                id = R.drawable.user_auth_v_big_icon;
                break;

            case 4:
                //超级大神认证
                id = R.drawable.user_auth_god_big_icon;
                break;

            case 5://女神认证
                id = R.drawable.user_auth_girl_big_icon;
                break;
        }

        return id;
    }

}
