package com.lorlator.mobile.mediasdk;

import android.os.SystemClock;

/**
 * Voice activity of one peer from its played packets: speaking after startCount packets in a
 * row, silent after stopCount missing ones in a row.
 */
public class VadDetector {
    private final int uid;
    private int startCount = 0;
    private int stopCount = 0;
    private int voiceCount = 0;
    private int silenceCount = 0;
    private boolean speaking = false;
    private VadStateListener listener;
    /**
     * Uptime of the last voice packet played, the creation time until then.
     */
    volatile long lastVoiceTime = SystemClock.uptimeMillis();

    public VadDetector(int uid) {
        this.uid = uid;
    }

    public void setConfig(int startCount, int stopCount) {
        this.startCount = startCount;
        this.stopCount = stopCount;
    }

    public void setStateListener(VadStateListener listener) {
        this.listener = listener;
    }

    void process(boolean voice) {
        if (voice) {
            lastVoiceTime = SystemClock.uptimeMillis();
            silenceCount = 0;
            if (!speaking && ++voiceCount >= startCount) {
                setSpeaking(true);
            }
        } else {
            voiceCount = 0;
            if (speaking && ++silenceCount >= stopCount) {
                setSpeaking(false);
            }
        }
    }

    private void setSpeaking(boolean speaking) {
        this.speaking = speaking;
        if (listener != null) {
            listener.onVadStateChanged(uid, speaking);
        }
    }
}
