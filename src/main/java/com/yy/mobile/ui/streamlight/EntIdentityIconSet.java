/*
 * Maps a rank and icon size to a resource id; as written every call returns 0, and the
 * one-argument overload passes DEF_ICON_SIZE.
 */
package com.yy.mobile.ui.streamlight;

public class EntIdentityIconSet {
    public static final int DEF_ICON_SIZE = 46;
    public static final int DEF_ICON_SIZE_BIG = 120;
    public static final int DEF_ICON_SIZE_LARGE = 134;

    public static int getIconResId(int rank){
        return getIconResId(rank, DEF_ICON_SIZE);
    }

    public static int getIconResId(int rank, int iconSize){
        return 0;
    }

}
