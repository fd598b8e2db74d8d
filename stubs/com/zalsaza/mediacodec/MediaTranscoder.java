package com.zalsaza.mediacodec;

import com.zalsaza.mediacodec.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Stand-in for the media SDK's build of android-transcoder (its MediaCodec pipeline is not here):
 * a transcode fails at once, telling its listener.
 */
public class MediaTranscoder {

    /** Hears a transcode's progress (0 to 1) and its outcome. */
    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    private static final MediaTranscoder sInstance = new MediaTranscoder();

    public static MediaTranscoder getInstance() {
        return sInstance;
    }

    public Future<Void> transcodeVideo(FileDescriptor in, String outPath, MediaFormatStrategy strategy, Listener listener) {
        listener.onTranscodeFailed(new UnsupportedOperationException("no transcoder for " + outPath));
        return CompletableFuture.completedFuture(null);
    }
}
