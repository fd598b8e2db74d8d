/*
 * Copies a time range of an MP4 with MediaExtractor and MediaMuxer, without decoding or
 * re-encoding. Every track is selected and mirrored into the muxer. Samples are then read in the
 * extractor's order from the chosen start until one lies past the end time. Errors are logged and
 * reported as false, and both native objects are released in every case.
 */
package com.duowan.fanhe.upvideo.mp4parser;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Cutting MP4 files without re-encoding.
 */
public class Mp4Utils {

    /**
     * Writes the part of src from fromSec to toSec (from the sync frame at or before fromSec) to
     * dst; false when it could not be cut.
     */
    public static boolean videoCut(String src, String dst, float fromSec, float toSec) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] tracks = new int[trackCount];
            // This starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any track declares,
            // so a single sample fits in the buffer.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                // Tracks have to be added before muxer.start. tracks maps each extractor track
                // index to the muxer's own index.
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Seconds become microseconds, for example 2.5 becomes 2500000.
            long fromUs = (long) (fromSec * 1000000);
            long toUs = (long) (toSec * 1000000);
            // The seek goes back to the sync frame at or before the start so the first frame can
            // be decoded. The output may therefore begin a little earlier than fromSec.
            extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // A negative size means there are no samples left.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.presentationTimeUs = extractor.getSampleTime();
                // The end is inclusive: with toSec 5, a sample at 5000000 is kept. The first
                // sample past it on any track ends the whole copy.
                if (info.presentationTimeUs > toUs) {
                    break;
                }
                info.offset = 0;
                // The extractor's sync flag is turned into the muxer's key-frame flag. Without it,
                // the output would have no marked key frames.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.e("Mp4Utils", "cut failed", e);
            return false;
        } finally {
            extractor.release();
            // A release error is swallowed because an exception thrown in finally would replace
            // the method's return value.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    // already failed
                }
            }
        }
    }
}
