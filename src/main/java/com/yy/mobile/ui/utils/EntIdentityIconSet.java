/*
 * Maps noble levels 1 to 7 to drawable resource ids, choosing the icon set by one of three size
 * constants. Noble classes and level-up digits are mapped to drawables the same way. Unmatched
 * inputs return 0, except in getNobleLevelUpNumber, which falls back to the zero-digit drawable.
 */
package com.yy.mobile.ui.utils;

import com.garvato.yylive.R;

public class EntIdentityIconSet {

    // Icon 常量
    public static final int DEF_ICON_SIZE = 46;
    /**
     * These values act only as switch selectors in getIconResId; the shown code does not use them
     * as pixel sizes.
     */
    public static final int DEF_ICON_SIZE_LARGE = 134;
    public static final int DEF_ICON_SIZE_BIG = 120;

    /**
     * Uses the DEF_ICON_SIZE icon set.
     */
    public static int getIconResId(int iLevel) {
        return getIconResId(iLevel, DEF_ICON_SIZE);
    }

    public static int getIconResId(int iLevel, int sizeType) {

        // sizeType must equal one of the three constants exactly; any other value reaches the
        // final return 0. Android never assigns 0 as a resource id, so callers can test for it.
        switch (sizeType) {

        case DEF_ICON_SIZE:

            if (iLevel == 1) {
                return R.drawable.icon_noble_king_25;
            } else if (iLevel == 2) {
                return R.drawable.icon_noble_duke_25;
            } else if (iLevel == 3) {
                return R.drawable.icon_noble_marquis_25;
            } else if (iLevel == 4) {
                return R.drawable.icon_noble_bocount_25;
            } else if (iLevel == 5) {
                return R.drawable.icon_noble_viscount_25;
            } else if (iLevel == 6) {
                return R.drawable.icon_noble_baron_25;
            } else if (iLevel == 7) {
                return R.drawable.icon_noble_lord_25;
            }

            // A level outside 1 to 7 breaks out of the switch and returns 0, as do the other two
            // size cases.
            break;

        case DEF_ICON_SIZE_LARGE:

            if (iLevel == 1) {
                return R.drawable.icon_noble_king_67;
            } else if (iLevel == 2) {
                return R.drawable.icon_noble_duke_67;
            } else if (iLevel == 3) {
                return R.drawable.icon_noble_marquis_67;
            } else if (iLevel == 4) {
                return R.drawable.icon_noble_count_67;
            } else if (iLevel == 5) {
                return R.drawable.icon_noble_viscount_67;
            } else if (iLevel == 6) {
                return R.drawable.icon_noble_baron_67;
            } else if (iLevel == 7) {
                return R.drawable.icon_noble_lord_67;
            }
            break;
        case DEF_ICON_SIZE_BIG:
            if (iLevel == 1) {
                return R.drawable.icon_noble_king_57;
            } else if (iLevel == 2) {
                return R.drawable.icon_noble_duke_57;
            } else if (iLevel == 3) {
                return R.drawable.icon_noble_marquis_57;
            } else if (iLevel == 4) {
                return R.drawable.icon_noble_count_57;
            } else if (iLevel == 5) {
                return R.drawable.icon_noble_viscount_57;
            } else if (iLevel == 6) {
                return R.drawable.icon_noble_baron_57;
            } else if (iLevel == 7) {
                return R.drawable.icon_noble_lord_57;
            }
            break;

        default:

            break;
        }
        return 0;
    }

    /**
     * Classes 1 to 7 map to class badges; any other value leaves resID at 0.
     */
    public static int getNobleClass(int nobleClass){
        int resID = 0;
        switch (nobleClass) {
            case 1:
                resID = R.drawable.noble_class_wang;
                break;
            case 2:
                resID = R.drawable.noble_class_gong;
                break;
            case 3:
                resID = R.drawable.noble_class_hou;
                break;
            case 4:
                resID = R.drawable.noble_class_bo;
                break;
            case 5:
                resID = R.drawable.noble_class_zi;
                break;
            case 6:
                resID = R.drawable.noble_class_nan;
                break;
            case 7:
                resID = R.drawable.noble_class_xun;
                break;
        }

        return resID;
    }

    /**
     * Digits 1 to 9 map to their own drawables. Zero, negatives and values of 10 or more all take
     * the default digit-0 drawable, so 12 also shows 0.
     */
    public static int getNobleLevelUpNumber(int number) {
        int resID = 0;
        switch (number) {
            case 1:
                resID = R.drawable.noble_level_up_1;
                break;
            case 2:
                resID = R.drawable.noble_level_up_2;
                break;
            case 3:
                resID = R.drawable.noble_level_up_3;
                break;
            case 4:
                resID = R.drawable.noble_level_up_4;
                break;
            case 5:
                resID = R.drawable.noble_level_up_5;
                break;
            case 6:
                resID = R.drawable.noble_level_up_6;
                break;
            case 7:
                resID = R.drawable.noble_level_up_7;
                break;
            case 8:
                resID = R.drawable.noble_level_up_8;
                break;
            case 9:
                resID = R.drawable.noble_level_up_9;
                break;
            default:
                resID = R.drawable.noble_level_up_0;
                break;
        }
        return resID;
    }


}
