/*
 * Gathers one frame per non-null player under the mPlayers lock, then uses it as is or mixes
 * several natively into one output frame. It runs that frame through processAecm and writes it to
 * a stream AudioTrack, repeating while mixPlaying. The unit's buffers and native mix handle are
 * set up before the loop, and the handle is released only after the track stops.
 */
package com.lorlator.mobile.audio.render;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.lorlator.mobile.config.audio.AudioConfigManager;
import com.lorlator.mobile.mediasdk.AudioPlayer;

/**
 * The unit's mixed playback: while mixPlaying, takes one 640-byte frame from each player, mixes
 * them natively into outChunk, plays the result on one AudioTrack and feeds it to the echo
 * canceller.
 */
class MixPlayThread extends Thread {
    private final AudioPlayUnit unit;

    MixPlayThread(AudioPlayUnit unit) {
        super("yy-audio-mix");
        this.unit = unit;
    }

    @Override
    public void run() {
        boolean stereo = AudioConfigManager.getInstance().isStereo();
        int channel = stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // The buffer holds at least four chunks, so with the 640-byte chunk a smaller device
        // minimum is raised to 2560 bytes.
        unit.bufferSize = Math.max(AudioTrack.getMinBufferSize(AudioPlayer.PLAYER_SAMPLER_RATE, channel,
                AudioFormat.ENCODING_PCM_16BIT), AudioPlayUnit.chunkLength * 4);
        unit.inChunk = new byte[unit.maxPlayerCount][AudioPlayUnit.chunkLength];
        unit.outChunk = new byte[AudioPlayUnit.chunkLength];
        unit.mStereoData = new byte[AudioPlayUnit.chunkLength * 2];
        unit.createNativeMixHandle();
        unit.enableNativeMixAecm(true);
        AudioTrack track = new AudioTrack(AudioPlayer.PLAYER_STREAM_TYPE, AudioPlayer.PLAYER_SAMPLER_RATE,
                channel, AudioFormat.ENCODING_PCM_16BIT, unit.bufferSize, AudioTrack.MODE_STREAM);
        track.play();
        // The stream write at the end of each pass blocks until the track takes the data, which
        // paces the loop; mixPlaying is checked again once per frame.
        while (unit.mixPlaying) {
            int count = 0;
            synchronized (unit.mPlayers) {
                int players = 0;
                for (AudioPlayer player : unit.mPlayers) {
                    if (player != null) {
                        players++;
                    }
                }
                for (AudioPlayer player : unit.mPlayers) {
                    if (player == null) {
                        continue;
                    }
                    // Each player is told whether it is one of several, as counted in the first
                    // pass.
                    byte[] frame = player.poll(players > 1);
                    // Frames of any other length are skipped, so count holds only full frames.
                    if (frame.length == AudioPlayUnit.chunkLength) {
                        System.arraycopy(frame, 0, unit.inChunk[count++], 0, AudioPlayUnit.chunkLength);
                    }
                }
            }
            // With no frame or a failed mix, emptyFrame is played and still fed to the echo
            // canceller. A single frame is used directly, without the native mix.
            unit.mixChunk = AudioPlayUnit.emptyFrame;
            if (count == 1) {
                unit.mixChunk = unit.inChunk[0];
            } else if (count > 1 && unit.mix(count, AudioPlayUnit.chunkLength, 0)) {
                unit.mixChunk = unit.outChunk;
            }
            unit.processAecm(unit.mixChunk, AudioPlayUnit.chunkLength);
            if (stereo) {
                // each 16-bit mono sample goes to both channels
                for (int i = 0; i < AudioPlayUnit.chunkLength; i += 2) {
                    // Sample bytes i and i+1 land at 2i to 2i+3; for i = 2, output bytes 4 to 7
                    // repeat input bytes 2 and 3.
                    unit.mStereoData[i * 2] = unit.mixChunk[i];
                    unit.mStereoData[i * 2 + 1] = unit.mixChunk[i + 1];
                    unit.mStereoData[i * 2 + 2] = unit.mixChunk[i];
                    unit.mStereoData[i * 2 + 3] = unit.mixChunk[i + 1];
                }
                track.write(unit.mStereoData, 0, AudioPlayUnit.chunkLength * 2);
            } else {
                track.write(unit.mixChunk, 0, AudioPlayUnit.chunkLength);
            }
        }
        track.stop();
        track.release();
        unit.releaseNativeMixHandle();
    }
}
