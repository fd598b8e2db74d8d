package com.duowan.lolbox.video.dwvideo;

import android.os.Build;

import com.duowan.lolbox.download.VideoDownQuality;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.video.VideoQuality;
import com.duowan.lolbox.download.system.MediaProfiles;

/**
 * The player's quality choices: whether the user set high quality as the default for playing and for
 * downloading, and whether this device can play high quality (a camcorder profile above 480 lines).
 */
public class DwPlayUtils {

    public static boolean isVideoPlayDefaultHD() {
        return VideoQuality.hd2.name().equalsIgnoreCase(PreferenceService.getInstance().getVideoPlayDefaultQuality());
    }

    public static boolean isVideoDownDefaultHD() {
        return VideoDownQuality.hd2.name().equalsIgnoreCase(SysDownConfig.getPreferenceService().getVQualitySetting());
    }

    public static boolean isCheckHardWareInHighQUALITY() {
        int videoQuality;
        if (Build.VERSION.SDK_INT > 10) {
            videoQuality = MediaProfiles.getInstance().checkMediaHighProfilesForHighSDK();
        } else {
            videoQuality = MediaProfiles.getInstance().checkMediaHighProfiles();
        }
        return videoQuality > 480;
    }
}
