/*
 * Maps a treasure group level to its medal drawable: levels 1 to 5 each pick one coloured icon,
 * and any other level, such as 0 or 6, returns 0, which callers have to treat as no resource.
 */
package com.yy.live.module.treasure;

import com.garvato.yylive.R;

public class UIResHelper {
	/**
	 * 获取公会徽章资源Id
	 * @param level
	 * @return
	 */
    public static int getTreasureGroupMedalRes(int level) {
        int res = 0;
        switch (level) {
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
            default:
                break;
        }
        return res;
    }
}
