/*
 * Maps a numeric level to a drawable resource ID, with one table for the icon_ea_ set and one for
 * the icon_eu_ set. Both methods cover levels 1 to 50 with a switch and fall back to the level 1
 * icon for any other value, including 0, negatives and anything above 50. They are static and keep
 * no state.
 */
package com.yy.mobile.ui.anchorInfoCard;

import com.garvato.yylive.R;

/*
 *
 * 查询等级图标
 *
 *
 * **/
public class LevelHelp {
    /**
     * Returns the icon_ea_ drawable for level; for example, level 7 returns icon_ea_level7, while
     * level 0 or 51 matches no case and returns icon_ea_level1.
     */
    public static int getZhuBoDrawable(int level) {
        // Pre-set to the level 1 icon so that a level with no matching case still yields a real
        // resource ID.
        int zhuBoIcon = R.drawable.icon_ea_level1;
        // Each case only replaces the default with the icon of the same number; a new level needs
        // both a drawable and a case here.
        switch (level) {
            // Case 1 assigns the same value as the default, so dropping it would not change the
            // result.
            case 1:
                zhuBoIcon = R.drawable.icon_ea_level1;
                break;
            case 2:
                zhuBoIcon = R.drawable.icon_ea_level2;
                break;
            case 3:
                zhuBoIcon = R.drawable.icon_ea_level3;
                break;
            case 4:
                zhuBoIcon = R.drawable.icon_ea_level4;
                break;
            case 5:
                zhuBoIcon = R.drawable.icon_ea_level5;
                break;
            case 6:
                zhuBoIcon = R.drawable.icon_ea_level6;
                break;
            case 7:
                zhuBoIcon = R.drawable.icon_ea_level7;
                break;
            case 8:
                zhuBoIcon = R.drawable.icon_ea_level8;
                break;
            case 9:
                zhuBoIcon = R.drawable.icon_ea_level9;
                break;
            // Trace for level 10: the switch jumps here, assigns icon_ea_level10 and breaks, so no
            // later case overwrites it.
            case 10:
                zhuBoIcon = R.drawable.icon_ea_level10;
                break;
            case 11:
                zhuBoIcon = R.drawable.icon_ea_level11;
                break;
            case 12:
                zhuBoIcon = R.drawable.icon_ea_level12;
                break;
            case 13:
                zhuBoIcon = R.drawable.icon_ea_level13;
                break;
            case 14:
                zhuBoIcon = R.drawable.icon_ea_level14;
                break;
            case 15:
                zhuBoIcon = R.drawable.icon_ea_level15;
                break;
            case 16:
                zhuBoIcon = R.drawable.icon_ea_level16;
                break;
            case 17:
                zhuBoIcon = R.drawable.icon_ea_level17;
                break;
            case 18:
                zhuBoIcon = R.drawable.icon_ea_level18;
                break;
            case 19:
                zhuBoIcon = R.drawable.icon_ea_level19;
                break;
            case 20:
                zhuBoIcon = R.drawable.icon_ea_level20;
                break;
            case 21:
                zhuBoIcon = R.drawable.icon_ea_level21;
                break;
            case 22:
                zhuBoIcon = R.drawable.icon_ea_level22;
                break;
            case 23:
                zhuBoIcon = R.drawable.icon_ea_level23;
                break;
            case 24:
                zhuBoIcon = R.drawable.icon_ea_level24;
                break;
            case 25:
                zhuBoIcon = R.drawable.icon_ea_level25;
                break;
            case 26:
                zhuBoIcon = R.drawable.icon_ea_level26;
                break;
            case 27:
                zhuBoIcon = R.drawable.icon_ea_level27;
                break;
            case 28:
                zhuBoIcon = R.drawable.icon_ea_level28;
                break;
            case 29:
                zhuBoIcon = R.drawable.icon_ea_level29;
                break;
            case 30:
                zhuBoIcon = R.drawable.icon_ea_level30;
                break;
            case 31:
                zhuBoIcon = R.drawable.icon_ea_level31;
                break;
            case 32:
                zhuBoIcon = R.drawable.icon_ea_level32;
                break;
            case 33:
                zhuBoIcon = R.drawable.icon_ea_level33;
                break;
            case 34:
                zhuBoIcon = R.drawable.icon_ea_level34;
                break;
            case 35:
                zhuBoIcon = R.drawable.icon_ea_level35;
                break;
            case 36:
                zhuBoIcon = R.drawable.icon_ea_level36;
                break;
            case 37:
                zhuBoIcon = R.drawable.icon_ea_level37;
                break;
            case 38:
                zhuBoIcon = R.drawable.icon_ea_level38;
                break;
            case 39:
                zhuBoIcon = R.drawable.icon_ea_level39;
                break;
            case 40:
                zhuBoIcon = R.drawable.icon_ea_level40;
                break;
            case 41:
                zhuBoIcon = R.drawable.icon_ea_level41;
                break;
            case 42:
                zhuBoIcon = R.drawable.icon_ea_level42;
                break;
            case 43:
                zhuBoIcon = R.drawable.icon_ea_level43;
                break;
            case 44:
                zhuBoIcon = R.drawable.icon_ea_level44;
                break;
            case 45:
                zhuBoIcon = R.drawable.icon_ea_level45;
                break;
            case 46:
                zhuBoIcon = R.drawable.icon_ea_level46;
                break;
            case 47:
                zhuBoIcon = R.drawable.icon_ea_level47;
                break;
            case 48:
                zhuBoIcon = R.drawable.icon_ea_level48;
                break;
            case 49:
                zhuBoIcon = R.drawable.icon_ea_level49;
                break;
            // 50 is the highest level handled; a level above it, such as 60, gets the level 1
            // icon, not the level 50 one.
            case 50:
                zhuBoIcon = R.drawable.icon_ea_level50;
                break;


        }
        // The returned value is always one of the fifty icon_ea_ resources, since the default and
        // every case assign one of them.
        return zhuBoIcon;
    }


    /**
     * Same lookup as getZhuBoDrawable but over the icon_eu_ set; level 23 returns icon_eu_level23
     * and level -1 returns icon_eu_level1.
     */
    public static int getEntertainmentLevelDrawable(int level) {
        // Defaults to the level 1 icon for the same reason: levels outside 1 to 50 skip every
        // case.
        int EntertainmentLevel = R.drawable.icon_eu_level1;
        // The cases mirror the icon_ea_ table one for one, so both methods have to be extended
        // together to keep their ranges equal.
        switch (level) {
            // Matches the default value, like case 1 in the other table.
            case 1:
                EntertainmentLevel = R.drawable.icon_eu_level1;
                break;
            case 2:
                EntertainmentLevel = R.drawable.icon_eu_level2;
                break;
            case 3:
                EntertainmentLevel = R.drawable.icon_eu_level3;
                break;
            case 4:
                EntertainmentLevel = R.drawable.icon_eu_level4;
                break;
            case 5:
                EntertainmentLevel = R.drawable.icon_eu_level5;
                break;
            case 6:
                EntertainmentLevel = R.drawable.icon_eu_level6;
                break;
            case 7:
                EntertainmentLevel = R.drawable.icon_eu_level7;
                break;
            case 8:
                EntertainmentLevel = R.drawable.icon_eu_level8;
                break;
            case 9:
                EntertainmentLevel = R.drawable.icon_eu_level9;
                break;
            // Each break ends the switch after one assignment; without it a level would fall
            // through and end on a higher level's icon.
            case 10:
                EntertainmentLevel = R.drawable.icon_eu_level10;
                break;
            case 11:
                EntertainmentLevel = R.drawable.icon_eu_level11;
                break;
            case 12:
                EntertainmentLevel = R.drawable.icon_eu_level12;
                break;
            case 13:
                EntertainmentLevel = R.drawable.icon_eu_level13;
                break;
            case 14:
                EntertainmentLevel = R.drawable.icon_eu_level14;
                break;
            case 15:
                EntertainmentLevel = R.drawable.icon_eu_level15;
                break;
            case 16:
                EntertainmentLevel = R.drawable.icon_eu_level16;
                break;
            case 17:
                EntertainmentLevel = R.drawable.icon_eu_level17;
                break;
            case 18:
                EntertainmentLevel = R.drawable.icon_eu_level18;
                break;
            case 19:
                EntertainmentLevel = R.drawable.icon_eu_level19;
                break;
            case 20:
                EntertainmentLevel = R.drawable.icon_eu_level20;
                break;
            case 21:
                EntertainmentLevel = R.drawable.icon_eu_level21;
                break;
            case 22:
                EntertainmentLevel = R.drawable.icon_eu_level22;
                break;
            case 23:
                EntertainmentLevel = R.drawable.icon_eu_level23;
                break;
            case 24:
                EntertainmentLevel = R.drawable.icon_eu_level24;
                break;
            case 25:
                EntertainmentLevel = R.drawable.icon_eu_level25;
                break;
            case 26:
                EntertainmentLevel = R.drawable.icon_eu_level26;
                break;
            case 27:
                EntertainmentLevel = R.drawable.icon_eu_level27;
                break;
            case 28:
                EntertainmentLevel = R.drawable.icon_eu_level28;
                break;
            case 29:
                EntertainmentLevel = R.drawable.icon_eu_level29;
                break;
            case 30:
                EntertainmentLevel = R.drawable.icon_eu_level30;
                break;
            case 31:
                EntertainmentLevel = R.drawable.icon_eu_level31;
                break;
            case 32:
                EntertainmentLevel = R.drawable.icon_eu_level32;
                break;
            case 33:
                EntertainmentLevel = R.drawable.icon_eu_level33;
                break;
            case 34:
                EntertainmentLevel = R.drawable.icon_eu_level34;
                break;
            case 35:
                EntertainmentLevel = R.drawable.icon_eu_level35;
                break;
            case 36:
                EntertainmentLevel = R.drawable.icon_eu_level36;
                break;
            case 37:
                EntertainmentLevel = R.drawable.icon_eu_level37;
                break;
            case 38:
                EntertainmentLevel = R.drawable.icon_eu_level38;
                break;
            case 39:
                EntertainmentLevel = R.drawable.icon_eu_level39;
                break;
            case 40:
                EntertainmentLevel = R.drawable.icon_eu_level40;
                break;
            case 41:
                EntertainmentLevel = R.drawable.icon_eu_level41;
                break;
            case 42:
                EntertainmentLevel = R.drawable.icon_eu_level42;
                break;
            case 43:
                EntertainmentLevel = R.drawable.icon_eu_level43;
                break;
            case 44:
                EntertainmentLevel = R.drawable.icon_eu_level44;
                break;
            case 45:
                EntertainmentLevel = R.drawable.icon_eu_level45;
                break;
            case 46:
                EntertainmentLevel = R.drawable.icon_eu_level46;
                break;
            case 47:
                EntertainmentLevel = R.drawable.icon_eu_level47;
                break;
            case 48:
                EntertainmentLevel = R.drawable.icon_eu_level48;
                break;
            case 49:
                EntertainmentLevel = R.drawable.icon_eu_level49;
                break;
            // Highest level handled here; 51 and above fall back to icon_eu_level1.
            case 50:
                EntertainmentLevel = R.drawable.icon_eu_level50;
                break;


        }
        // Returns one of the fifty icon_eu_ resource IDs for every input.
        return EntertainmentLevel;
    }
}
