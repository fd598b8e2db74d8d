package com.garvato.core.channel;

/**
 * A private text between two users of the channel.
 */
public class ChannelOneChat0neMessage {
    public long formUid;
    public String formNickname;
    public long toUid;
    public String toNickname;
    public String text;
    /** The safety notice is shown under this message (set once for the newest message). */
    public boolean isShowYYSafeNotice;

    @Override
    public String toString() {
        return "ChannelOneChat0neMessage{formUid=" + formUid + ", toUid=" + toUid + ", text=" + text + "}";
    }
}
