package com.yy.mobile.ui.profile;

import com.garvato.core.noble.EntIdentity;
import com.garvato.yylive.R;

public class SubEntIdentity extends EntIdentity {
    /**
     * Levels 1 to 7 each have their own background; any other level, including 0 or a negative
     * one, gets the default header background.
     */
    public static int getNobleBackgroundRes460(int nobleLevel) {
        switch(nobleLevel){
            case 1:
                return R.drawable.entidenty_bg1_460;
            case 2:
                return R.drawable.entidenty_bg2_460;
            case 3:
                return R.drawable.entidenty_bg3_460;
            case 4:
                return R.drawable.entidenty_bg4_460;
            case 5:
                return R.drawable.entidenty_bg5_460;
            case 6:
                return R.drawable.entidenty_bg6_460;
            case 7:
                return R.drawable.entidenty_bg7_460;
        }
        return R.drawable.info_header_bg;
    }

    public static int getNobleBackgroundRes330(int nobleLevel) {
    	// The 330 size uses the same 460 drawables.
    	return getNobleBackgroundRes460(nobleLevel);
    }

    public static int getNobleSuperSeatBackgroundResBig() {
    	return R.drawable.king_background2;
    }
}
