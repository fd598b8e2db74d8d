/*
 * Maps integer levels to drawable resource IDs through four static lookups, each a switch that
 * takes a level number to one R.drawable constant. Two lookups cover levels 1 to 50 and two cover
 * 0 to 18. A value outside a lookup's range, negatives included, falls to that lookup's default,
 * which returns the level-1 image of the same family. The class holds no fields, so the methods
 * need no setup and can be called in any order. The returned int is a resource ID that still has
 * to be loaded by a view or the resources, not the image itself.
 */
package com.yy.mobile.ui.channel.sendheart;

import com.garvato.yylive.R;

public class LevelHelp {

    /**
     * Levels 1 to 50 map one-to-one to icon_eu_levelN, so level 12 returns icon_eu_level12.
     * Anything else, including 0, negatives and 51, returns the level-1 image, so the result alone
     * cannot tell an out-of-range level from level 1.
     */
    public static int getEntertainmentLevelDrawable(int leval) {
        switch (leval) {
            // Cases run in level order with no gaps. A level above 50 needs both a new case and a
            // matching drawable; until then it falls to the default.
            case 1:
                return R.drawable.icon_eu_level1;
            case 2:
                return R.drawable.icon_eu_level2;
            case 3:
                return R.drawable.icon_eu_level3;
            case 4:
                return R.drawable.icon_eu_level4;
            case 5:
                return R.drawable.icon_eu_level5;
            case 6:
                return R.drawable.icon_eu_level6;
            case 7:
                return R.drawable.icon_eu_level7;
            case 8:
                return R.drawable.icon_eu_level8;
            case 9:
                return R.drawable.icon_eu_level9;
            case 10:
                return R.drawable.icon_eu_level10;
            case 11:
                return R.drawable.icon_eu_level11;
            case 12:
                return R.drawable.icon_eu_level12;
            case 13:
                return R.drawable.icon_eu_level13;
            case 14:
                return R.drawable.icon_eu_level14;
            case 15:
                return R.drawable.icon_eu_level15;
            case 16:
                return R.drawable.icon_eu_level16;
            case 17:
                return R.drawable.icon_eu_level17;
            case 18:
                return R.drawable.icon_eu_level18;
            case 19:
                return R.drawable.icon_eu_level19;
            case 20:
                return R.drawable.icon_eu_level20;
            case 21:
                return R.drawable.icon_eu_level21;
            case 22:
                return R.drawable.icon_eu_level22;
            case 23:
                return R.drawable.icon_eu_level23;
            case 24:
                return R.drawable.icon_eu_level24;
            case 25:
                return R.drawable.icon_eu_level25;
            case 26:
                return R.drawable.icon_eu_level26;
            case 27:
                return R.drawable.icon_eu_level27;
            case 28:
                return R.drawable.icon_eu_level28;
            case 29:
                return R.drawable.icon_eu_level29;
            case 30:
                return R.drawable.icon_eu_level30;
            case 31:
                return R.drawable.icon_eu_level31;
            case 32:
                return R.drawable.icon_eu_level32;
            case 33:
                return R.drawable.icon_eu_level33;
            case 34:
                return R.drawable.icon_eu_level34;
            case 35:
                return R.drawable.icon_eu_level35;
            case 36:
                return R.drawable.icon_eu_level36;
            case 37:
                return R.drawable.icon_eu_level37;
            case 38:
                return R.drawable.icon_eu_level38;
            case 39:
                return R.drawable.icon_eu_level39;
            case 40:
                return R.drawable.icon_eu_level40;
            case 41:
                return R.drawable.icon_eu_level41;
            case 42:
                return R.drawable.icon_eu_level42;
            case 43:
                return R.drawable.icon_eu_level43;
            case 44:
                return R.drawable.icon_eu_level44;
            case 45:
                return R.drawable.icon_eu_level45;
            case 46:
                return R.drawable.icon_eu_level46;
            case 47:
                return R.drawable.icon_eu_level47;
            case 48:
                return R.drawable.icon_eu_level48;
            case 49:
                return R.drawable.icon_eu_level49;
            case 50:
                return R.drawable.icon_eu_level50;
            // Reached for 0, for negatives and for values above 50; for example, 60 returns
            // icon_eu_level1.
            default:
                return R.drawable.icon_eu_level1;
        }
    }

    /**
     * Has the same shape as the lookup above but uses the icon_ea_level family: level 7 returns
     * icon_ea_level7 and 50 returns icon_ea_level50. Both tables cover 1 to 50, so the same number
     * selects the same step in each family.
     */
    public static int getZhuBoDrawable(int leval) {
        switch (leval) {
            case 1:
                return R.drawable.icon_ea_level1;
            case 2:
                return R.drawable.icon_ea_level2;
            case 3:
                return R.drawable.icon_ea_level3;
            case 4:
                return R.drawable.icon_ea_level4;
            case 5:
                return R.drawable.icon_ea_level5;
            case 6:
                return R.drawable.icon_ea_level6;
            case 7:
                return R.drawable.icon_ea_level7;
            case 8:
                return R.drawable.icon_ea_level8;
            case 9:
                return R.drawable.icon_ea_level9;
            case 10:
                return R.drawable.icon_ea_level10;
            case 11:
                return R.drawable.icon_ea_level11;
            case 12:
                return R.drawable.icon_ea_level12;
            case 13:
                return R.drawable.icon_ea_level13;
            case 14:
                return R.drawable.icon_ea_level14;
            case 15:
                return R.drawable.icon_ea_level15;
            case 16:
                return R.drawable.icon_ea_level16;
            case 17:
                return R.drawable.icon_ea_level17;
            case 18:
                return R.drawable.icon_ea_level18;
            case 19:
                return R.drawable.icon_ea_level19;
            case 20:
                return R.drawable.icon_ea_level20;
            case 21:
                return R.drawable.icon_ea_level21;
            case 22:
                return R.drawable.icon_ea_level22;
            case 23:
                return R.drawable.icon_ea_level23;
            case 24:
                return R.drawable.icon_ea_level24;
            case 25:
                return R.drawable.icon_ea_level25;
            case 26:
                return R.drawable.icon_ea_level26;
            case 27:
                return R.drawable.icon_ea_level27;
            case 28:
                return R.drawable.icon_ea_level28;
            case 29:
                return R.drawable.icon_ea_level29;
            case 30:
                return R.drawable.icon_ea_level30;
            case 31:
                return R.drawable.icon_ea_level31;
            case 32:
                return R.drawable.icon_ea_level32;
            case 33:
                return R.drawable.icon_ea_level33;
            case 34:
                return R.drawable.icon_ea_level34;
            case 35:
                return R.drawable.icon_ea_level35;
            case 36:
                return R.drawable.icon_ea_level36;
            case 37:
                return R.drawable.icon_ea_level37;
            case 38:
                return R.drawable.icon_ea_level38;
            case 39:
                return R.drawable.icon_ea_level39;
            case 40:
                return R.drawable.icon_ea_level40;
            case 41:
                return R.drawable.icon_ea_level41;
            case 42:
                return R.drawable.icon_ea_level42;
            case 43:
                return R.drawable.icon_ea_level43;
            case 44:
                return R.drawable.icon_ea_level44;
            case 45:
                return R.drawable.icon_ea_level45;
            case 46:
                return R.drawable.icon_ea_level46;
            case 47:
                return R.drawable.icon_ea_level47;
            case 48:
                return R.drawable.icon_ea_level48;
            case 49:
                return R.drawable.icon_ea_level49;
            case 50:
                return R.drawable.icon_ea_level50;
            // As above, 0, 51 and -5 all fall back to icon_ea_level1.
            default:
                return R.drawable.icon_ea_level1;
        }
    }

    /**
     * The range is 0 to 18. Unlike the two tables above, level 0 has its own image, qinmidu_0, so
     * a zero level shows differently from level 1.
     */
    public static int getClosnessLevelDrawable(int level) {
        switch (level) {
            case 0:
                return R.drawable.qinmidu_0;
            case 1:
                return R.drawable.qinmidu_1;
            case 2:
                return R.drawable.qinmidu_2;
            case 3:
                return R.drawable.qinmidu_3;
            case 4:
                return R.drawable.qinmidu_4;
            case 5:
                return R.drawable.qinmidu_5;
            case 6:
                return R.drawable.qinmidu_6;
            case 7:
                return R.drawable.qinmidu_7;
            case 8:
                return R.drawable.qinmidu_8;
            case 9:
                return R.drawable.qinmidu_9;
            case 10:
                return R.drawable.qinmidu_10;
            case 11:
                return R.drawable.qinmidu_11;
            case 12:
                return R.drawable.qinmidu_12;
            case 13:
                return R.drawable.qinmidu_13;
            case 14:
                return R.drawable.qinmidu_14;
            case 15:
                return R.drawable.qinmidu_15;
            case 16:
                return R.drawable.qinmidu_16;
            case 17:
                return R.drawable.qinmidu_17;
            case 18:
                return R.drawable.qinmidu_18;

            // The default is qinmidu_1, not qinmidu_0: level 19 or -1 shows the level-1 image, and
            // only an exact 0 shows qinmidu_0.
            default:
                return R.drawable.qinmidu_1;
        }
    }

    /**
     * 获取亲密度等级图标
     */
    public static int getTrueLoveLevelDrawable(int level) {
        // Covers 0 to 18 like the lookup above. Level 0 returns qinmidu_0, the same resource ID
        // that getClosnessLevelDrawable gives for 0. Levels 1 to 18 map to truelove_level_N, so 4
        // returns truelove_level_4.
        switch (level) {
            case 0:
                return R.drawable.qinmidu_0;
            case 1:
                return R.drawable.truelove_level_1;
            case 2:
                return R.drawable.truelove_level_2;
            case 3:
                return R.drawable.truelove_level_3;
            case 4:
                return R.drawable.truelove_level_4;
            case 5:
                return R.drawable.truelove_level_5;
            case 6:
                return R.drawable.truelove_level_6;
            case 7:
                return R.drawable.truelove_level_7;
            case 8:
                return R.drawable.truelove_level_8;
            case 9:
                return R.drawable.truelove_level_9;
            case 10:
                return R.drawable.truelove_level_10;
            case 11:
                return R.drawable.truelove_level_11;
            case 12:
                return R.drawable.truelove_level_12;
            case 13:
                return R.drawable.truelove_level_13;
            case 14:
                return R.drawable.truelove_level_14;
            case 15:
                return R.drawable.truelove_level_15;
            case 16:
                return R.drawable.truelove_level_16;
            case 17:
                return R.drawable.truelove_level_17;
            case 18:
                // 18 is the highest level with its own image; 19 and above go to the default.
                return R.drawable.truelove_level_18;

            // Falls back to truelove_level_1, so -1 and 25 give the same ID as level 1, while 0
            // keeps qinmidu_0.
            default:
                return R.drawable.truelove_level_1;

        }
    }
}
