/*
 * Maps a status id to a color resource: 13 gives yylive_white, and any other value falls back to
 * common_color_7.
 */
package com.yy.mobile.ui.home;

import com.garvato.yylive.R;

public class BasicFaceHelper extends FaceHelperFactory {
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
