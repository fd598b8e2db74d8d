package com.garvato.core.media;

import java.util.List;

/**
 * A user on the mic in free mode: whether he is speaking now, when he last started speaking and
 * when he last fell silent. Two speakers are equal when their uid is.
 */
public class MicSpeaker {

    private final long uid;
    private String nick;
    private String headUrl;
    private boolean speaking;
    private long lastSpeakTime;
    private long lastMuteTime;

    public MicSpeaker(long uid, String nick, String headUrl) {
        this.uid = uid;
        this.nick = nick;
        this.headUrl = headUrl;
    }

    public long uid() {
        return uid;
    }

    public String nickname() {
        return nick;
    }

    public String headUrl() {
        return headUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void startSpeak() {
        speaking = true;
        lastSpeakTime = System.currentTimeMillis();
    }

    public void stopSpeak() {
        speaking = false;
        lastMuteTime = System.currentTimeMillis();
    }

    public long getLastMuteTime() {
        return lastMuteTime;
    }

    /** The silent speaker who fell silent first, or null when everyone speaks. */
    public static MicSpeaker getFurthestNoSpeaker(List<MicSpeaker> list) {
        MicSpeaker found = null;
        for (MicSpeaker s : list) {
            if (!s.speaking && (found == null || s.lastMuteTime < found.lastMuteTime)) {
                found = s;
            }
        }
        return found;
    }

    /** The speaking one who started speaking first, or null when nobody speaks. */
    public static MicSpeaker getFurthestSpeaker(List<MicSpeaker> list) {
        MicSpeaker found = null;
        for (MicSpeaker s : list) {
            if (s.speaking && (found == null || s.lastSpeakTime < found.lastSpeakTime)) {
                found = s;
            }
        }
        return found;
    }

    /** The one who started speaking last, or null for an empty list. */
    public static MicSpeaker getRecentlySpeaker(List<MicSpeaker> list) {
        MicSpeaker found = null;
        for (MicSpeaker s : list) {
            if (found == null || s.lastSpeakTime > found.lastSpeakTime) {
                found = s;
            }
        }
        return found;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MicSpeaker && ((MicSpeaker) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }
}
