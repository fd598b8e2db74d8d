/*
 * Static lookups from small integer ids to drawable or color resource ids, which sit alongside the
 * face-loading helpers inherited from FaceHelperFactory. Each method starts from a default value
 * and lets a switch overwrite it, so an id with no matching case keeps that default.
 */
package com.yy.mobile.ui.home;

import com.garvato.yylive.R;

public class FaceHelper extends FaceHelperFactory {

    /**
     * Tag ids 1 to 11 map to bg_fengyun background drawables, and any other id returns 0, so
     * callers must treat 0 as no drawable. For example, 7 gives bg_fengyun_0_tag3.
     */
    public static int getTagDrawable(int tag_id) {
        int drawableId = 0;
        switch (tag_id) {
            case 1:
                drawableId = R.drawable.bg_fengyun_1_tag1;
                break;
            case 2:
                drawableId = R.drawable.bg_fengyun_1_tag3;
                break;
            case 3:
                drawableId = R.drawable.bg_fengyun_1_tag0;
                break;
            case 4:
                drawableId = R.drawable.bg_fengyun_1_tag2;
                break;
            case 5:
                drawableId = R.drawable.bg_fengyun_1_tag4;
                break;
            case 6:
                drawableId = R.drawable.bg_fengyun_0_tag1;
                break;
            case 7:
                drawableId = R.drawable.bg_fengyun_0_tag3;
                break;
            case 8:
                drawableId = R.drawable.bg_fengyun_0_tag0;
                break;
            case 9:
                drawableId = R.drawable.bg_fengyun_0_tag2;
                break;
            case 10:
                drawableId = R.drawable.bg_fengyun_0_tag4;
                break;
            case 11:
                drawableId = R.drawable.bg_fengyun_2_tag0;
                break;
        }
        return drawableId;
    }

    /**
     * Activity ids 1 to 6 map directly to act_icon_1 through act_icon_6; every other id, including
     * 0 and negatives, returns 0.
     */
    public static int getActDrawable(int tag_act_id) {
        int drawableId = 0;
        switch (tag_act_id) {
            case 1:
                drawableId = R.drawable.act_icon_1;
                break;
            case 2:
                drawableId = R.drawable.act_icon_2;
                break;
            case 3:
                drawableId = R.drawable.act_icon_3;
                break;
            case 4:
                drawableId = R.drawable.act_icon_4;
                break;
            case 5:
                drawableId = R.drawable.act_icon_5;
                break;
            case 6:
                drawableId = R.drawable.act_icon_6;
                break;
        }
        return drawableId;
    }

    /**
     * Follows the same rule as BasicFaceHelper.getColor: only 13 selects yylive_white, and
     * everything else gives common_color_7.
     */
    public static int getColor(int statId) {
        int color = R.color.common_color_7;
        switch (statId){
            case 13:
                color = R.color.yylive_white;
                break;
        }

        return color;
    }

}
