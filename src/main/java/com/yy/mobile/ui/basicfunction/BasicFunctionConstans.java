/*
 * Holds one string constant, named as the preference name for the swipe tip.
 */
package com.yy.mobile.ui.basicfunction;

public class BasicFunctionConstans {
    public static final String SHAREED_PREF_NAME_SWIPE_TIP = "shared_pref_name_swipe_tip";

}
