/*
 * Gathers static native builders that take packet fields as Java arguments and return the encoded
 * packet as a byte array. Several argument lists mirror the fields of the parse classes in this
 * package, for example toP2pPing3 and MediaProto$P2pPing3, or toChatQualityVoiceEx and
 * MediaProto$ChatQualityVoiceEx.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto {
    /**
     * type, flag, fnum and foff2 are char here, which in Java is an unsigned 16-bit value, while
     * MediaProto$ChatQualityVoiceEx stores them as int or byte, so callers must cast them down
     * when building a packet from those fields.
     */
    public static native byte[] toChatQualityVoiceEx(boolean rs, char type, char flag, short fidx, int seq, char fnum, byte[] payload1, int foff1, char foff2, byte[]payload2, int sid, int ssrc, int from, int stamp, int uid, boolean is_fec, boolean reset, boolean is_compact);

    public static native byte[] toResendVoicePacket(int sid, int uid);

    public static native byte[] toPingPacket(int sid, int uid, int stamps, int stampc, int procy_rtt);

    public static native byte[] toP2pPing3(int sid, int uid, int serial, int measureType, long[] hopIds, int[] values);

    public static native byte[] toResendVoiceExPacket(int sid, int uid, int seq, int from);

    public static native byte[] toCheckPacket(int sid, int uid, int stamps, int stampc);

    public static native byte[] toNotifyVoicePkgLoss(int sid, int uid, int seq, int count);

    public static native byte[] toLeaveUdpPacket(int sid, int uid, int seq);

    public static native byte[] toMediaSwitch(int sid, int uid, int[] uIds, int[] usersmode);

    public static native byte[] toMediaProxyRealRtt2(int sid, int uid, int context, int proxy_rtt);

    public static native byte[] toLoginMediaProxy2(int sid, int uid, byte[] cred, int proxy_rtt, int context);
}
