package com.yy.mobile.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * Gives the user a notification cue: the system default notification sound, a short vibration, or
 * both, each turned on by its own flag.
 */
public class NoticeUtils {

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_MS = 300;

    /** Plays the default notification sound and/or vibrates, as asked. */
    public static void playNotification(Context context, boolean voice, boolean vibrate) {
        if (voice) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            // getRingtone can return null, in which case the sound is skipped.
            if (ringtone != null) {
                ringtone.play();
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // When there is no vibrator service, the vibration is skipped.
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }
}
