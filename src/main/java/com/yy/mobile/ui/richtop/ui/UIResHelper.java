/*
 * Maps a treasure group number to its medal drawable resource id.
 */
package com.yy.mobile.ui.richtop.ui;

import com.garvato.yylive.R;

public class UIResHelper {

    public static int getTreasureGroupMedalRes(int group) {
        // Groups 1 to 5 give green, light green, blue, red and purple. Any other group leaves res
        // at 0, which is not a drawable id.
        int res = 0;

        switch (group) {
            case 1:
                res = R.drawable.icon_treasure_group_green;
                break;
            case 2:
                res = R.drawable.icon_treasure_group_lightgreen;
                break;
            case 3:
                res = R.drawable.icon_treasure_group_blue;
                break;
            case 4:
                res = R.drawable.icon_treasure_group_red;
                break;
            case 5:
                res = R.drawable.icon_treasure_group_purple;
                break;
        }

        return res;
    }
}
