/*
 * Hands a game's launch parameters to the navigation helper: the numeric source is passed as text
 * and null fills the fourth argument.
 */
package com.duowan.kiwihelper;

import android.app.Activity;

import com.yy.mobile.ui.utils.NavigationUtils;

/** Opens a game's live channel. */
public final class GameLauncher {

    private GameLauncher() {
    }

    public static void launch(Activity activity, LaunchModels.LaunchParams params) {
        NavigationUtils.toChannel(activity, params.sid, params.subSid, null, String.valueOf(params.source),
                params.username, params.password);
    }
}
