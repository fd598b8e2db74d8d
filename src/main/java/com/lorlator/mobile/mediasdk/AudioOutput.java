package com.lorlator.mobile.mediasdk;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.lorlator.mobile.sdk.common.AudioConfigManager;

/**
 * The AudioTrack a player writes its decoded 16 kHz 16-bit frames to when it plays them itself.
 */
final class AudioOutput {
    private final AudioPlayer player;
    private AudioTrack track;

    AudioOutput(AudioPlayer player) {
        this.player = player;
    }

    /**
     * Takes the packet's frame count; the track is opened only when the player plays its frames
     * itself. Throws a RuntimeException when the device refuses the track.
     */
    void setup(int codec, int framePerPacket) {
        player.framePerPackage = framePerPacket;
        if (!player.playing || track != null) {
            return;
        }
        int channel = AudioConfigManager.getInstance().isStereo()
                ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minBufferSize = AudioTrack.getMinBufferSize(AudioPlayer.PLAYER_SAMPLER_RATE, channel,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioPlayer.playMinBufferSize = minBufferSize;
        track = new AudioTrack(AudioPlayer.PLAYER_STREAM_TYPE, AudioPlayer.PLAYER_SAMPLER_RATE, channel,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, 640 * 4), AudioTrack.MODE_STREAM);
        track.play();
    }

    int play(byte[] data, int length) {
        return track != null ? track.write(data, 0, length) : 0;
    }

    void release() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
