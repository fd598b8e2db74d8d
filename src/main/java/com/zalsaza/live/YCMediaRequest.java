/*
 * Each request fixes its method id and async flag in its constructor and carries its arguments as
 * final fields that getters read back. Ids group by kind: 1 to 5 for the session, 101 to 103 for
 * audio, 201 to 215 for camera, video and views, and 301 for chat. Every subclass passes its own
 * distinct id.
 */
package com.zalsaza.live;

import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;

/**
 * The requests YCMedia.requestMethod carries out on the live channel session, each by its method
 * id; most run on the media thread, the view and camera-stop ones at once on the caller's.
 */
public class YCMediaRequest {

    /**
     * Base of every request. The constructor is package-private, so only classes in
     * com.zalsaza.live can extend it, and the id and flag cannot change after construction.
     */
    public static abstract class YCMethodRequest {
        private final int methodId;
        private final boolean async;

        YCMethodRequest(int methodId, boolean async) {
            this.methodId = methodId;
            this.async = async;
        }

        public int getMethodId() {
            return methodId;
        }

        /**
         * False only for YCStopCamera and the four view requests. Every other class, including
         * both stream requests, passes true.
         */
        public boolean isAsync() {
            return async;
        }

        /**
         * The runtime class's simple name, so a subclass is tagged by its own name. For example, a
         * YCStartSubscribeVideo gives "YCStartSubscribeVideo", not "YCStreamRequest".
         */
        public String getTag() {
            return getClass().getSimpleName();
        }
    }

    public static class YCLogin extends YCMethodRequest {
        private final int appid;
        private final int sid;
        private final int uid;
        /**
         * The array is stored as passed, not copied, so changes the caller makes after
         * construction show through getToken.
         */
        private final byte[] token;

        public YCLogin(int appid, int sid, int uid, byte[] token) {
            super(1, true);
            this.appid = appid;
            this.sid = sid;
            this.uid = uid;
            this.token = token;
        }

        public int getAppid() {
            return appid;
        }

        public int getSid() {
            return sid;
        }

        public int getUid() {
            return uid;
        }

        public byte[] getToken() {
            return token;
        }
    }

    public static class YCLogout extends YCMethodRequest {
        public YCLogout() {
            super(2, true);
        }
    }

    public static class YCSetConfigs extends YCMethodRequest {
        private final int appId;
        /**
         * Kept by reference: later changes to the map show through getConfigs, and a null map is
         * not rejected here.
         */
        private final java.util.Map<Integer, Integer> configs;

        public YCSetConfigs(int appId, java.util.Map<Integer, Integer> configs) {
            super(4, true);
            this.appId = appId;
            this.configs = configs;
        }

        public int getAppId() {
            return appId;
        }

        public java.util.Map<Integer, Integer> getConfigs() {
            return configs;
        }
    }

    public static class YCUpdateToken extends YCMethodRequest {
        /**
         * Stored as passed, like YCLogin's token, so the caller should not reuse the array after
         * handing it over.
         */
        private final byte[] token;

        public YCUpdateToken(byte[] token) {
            super(5, true);
            this.token = token;
        }

        public byte[] getToken() {
            return token;
        }
    }

    public static class YCOpenMic extends YCMethodRequest {
        public YCOpenMic() {
            super(101, true);
        }
    }

    public static class YCCloseMic extends YCMethodRequest {
        public YCCloseMic() {
            super(102, true);
        }
    }

    public static class YCMuteAudio extends YCMethodRequest {
        private final boolean enable;

        public YCMuteAudio(boolean enable) {
            super(103, true);
            this.enable = enable;
        }

        public boolean getEnable() {
            return enable;
        }
    }

    public static class YCStartCamera extends YCMethodRequest {
        public YCStartCamera() {
            super(201, true);
        }
    }

    public static class YCStopCamera extends YCMethodRequest {
        public YCStopCamera() {
            // The only non-view request built with async false.
            super(202, false);
        }
    }

    public static class YCSwitchCamera extends YCMethodRequest {
        private final int cameraType;

        public YCSwitchCamera(int cameraType) {
            super(203, true);
            this.cameraType = cameraType;
        }

        public int getCameraType() {
            return cameraType;
        }
    }

    public static class YCStartPublishVideo extends YCMethodRequest {
        public YCStartPublishVideo() {
            super(204, true);
        }
    }

    public static class YCStopPublishVideo extends YCMethodRequest {
        public YCStopPublishVideo() {
            super(205, true);
        }
    }

    public static class YCStartServerRecord extends YCMethodRequest {
        /**
         * Not checked here; a null or empty id reaches the receiver as given.
         */
        private final String programId;

        public YCStartServerRecord(String programId) {
            super(210, true);
            this.programId = programId;
        }

        public String getProgramId() {
            return programId;
        }
    }

    public static class YCStopServerRecord extends YCMethodRequest {
        public YCStopServerRecord() {
            super(211, true);
        }
    }

    public static class YCChangeVideoCodeRate extends YCMethodRequest {
        /**
         * Passed through unchecked; no range or unit is applied in this class.
         */
        private final int codeRate;

        public YCChangeVideoCodeRate(int codeRate) {
            super(212, true);
            this.codeRate = codeRate;
        }

        public int getCodeRate() {
            return codeRate;
        }
    }

    public static class YCChangeTorchMode extends YCMethodRequest {
        private final boolean torchMode;

        public YCChangeTorchMode(boolean torchMode) {
            super(213, true);
            this.torchMode = torchMode;
        }

        public boolean getTorchMode() {
            return torchMode;
        }
    }

    public static class YCSendChatText extends YCMethodRequest {
        /**
         * All three values are stored as given, with no check on the text's length or null.
         */
        private final String text;
        private final int color;
        private final int height;

        public YCSendChatText(String text, int color, int height) {
            super(301, true);
            this.text = text;
            this.color = color;
            this.height = height;
        }

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

        public int getHeight() {
            return height;
        }
    }

    /** A request about one stream of a user group. */
    public static abstract class YCStreamRequest extends YCMethodRequest {
        /**
         * The group id and stream id together name one stream. Both are 64-bit, so callers must
         * not narrow them to int.
         */
        private final long userGroupId;
        private final long streamId;

        YCStreamRequest(int methodId, long userGroupId, long streamId) {
            super(methodId, true);
            this.userGroupId = userGroupId;
            this.streamId = streamId;
        }

        public long getUserGroupId() {
            return userGroupId;
        }

        public long getStreamId() {
            return streamId;
        }
    }

    /**
     * Differs from YCStopSubscribeVideo only in its id, 206 against 207; both are async.
     */
    public static class YCStartSubscribeVideo extends YCStreamRequest {
        public YCStartSubscribeVideo(long userGroupId, long streamId) {
            super(206, userGroupId, streamId);
        }
    }

    public static class YCStopSubscribeVideo extends YCStreamRequest {
        public YCStopSubscribeVideo(long userGroupId, long streamId) {
            super(207, userGroupId, streamId);
        }
    }

    /** A request about a view, carried out at once on the caller's thread. */
    public static abstract class YCViewRequest<V> extends YCMethodRequest {
        /**
         * Held by reference. V keeps YCVideoView and YCSpVideoView requests apart at compile time,
         * so getView needs no cast.
         */
        private final V view;

        YCViewRequest(int methodId, V view) {
            super(methodId, false);
            this.view = view;
        }

        public V getView() {
            return view;
        }
    }

    /**
     * The YCVideoView pair uses ids 208 and 209, and the YCSpVideoView pair uses 214 and 215.
     */
    public static class YCAddVideoView extends YCViewRequest<YCVideoView> {
        public YCAddVideoView(YCVideoView view) {
            super(208, view);
        }
    }

    public static class YCRemoveVideoView extends YCViewRequest<YCVideoView> {
        public YCRemoveVideoView(YCVideoView view) {
            super(209, view);
        }
    }

    public static class YCAddSpVideoView extends YCViewRequest<YCSpVideoView> {
        public YCAddSpVideoView(YCSpVideoView view) {
            super(214, view);
        }
    }

    public static class YCRemoveSpVideoView extends YCViewRequest<YCSpVideoView> {
        public YCRemoveSpVideoView(YCSpVideoView view) {
            super(215, view);
        }
    }
}
