package com.duowan.kiwihelper;

/** What a game's channel is opened with. */
public final class LaunchModels {

    private LaunchModels() {
    }

    public static class LaunchParams {
        public final long sid;
        public final long subSid;
        /** Where the launch came from (1: the game list). */
        public int source;
        public long presenterUid;
        public String username;
        public String password;
        public int channelType;

        public LaunchParams(long sid, long subSid) {
            this.sid = sid;
            this.subSid = subSid;
        }
    }
}
