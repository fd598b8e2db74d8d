/*
 * Keeps a decoder opened on the music path at construction, plus a list that addAudioDecoder
 * appends further decoders to. Of the constructor's arguments, only the music path is read. The
 * start, stop and release bodies are empty here.
 */
package com.zalsaza.mediaedit.blend;

import android.media.MediaFormat;

import com.zalsaza.mediaedit.IController;
import com.zalsaza.mediaedit.mediacodec.AudioChannel;
import com.zalsaza.mediaedit.mediacodec.MediaCodecAudioDecoder;
import com.zalsaza.mediaedit.mediacodec.QueuedMuxer;

import java.util.ArrayList;
import java.util.List;

public class AudioBlendController implements IController {
    private MediaCodecAudioDecoder mMusicDecoder;
    private List<MediaCodecAudioDecoder> mDecodersList = new ArrayList<>();
    private AudioChannel mAudioChannel;

    public AudioBlendController(String musicPath, QueuedMuxer muxer, MediaFormat format) {
        mMusicDecoder = new MediaCodecAudioDecoder(musicPath);
    }

    public void addAudioDecoder(MediaCodecAudioDecoder MediaCodecAudioDecoder) {
        // mDecodersList is created with the field, so decoders can be added at any time.
        mDecodersList.add(MediaCodecAudioDecoder);
    }
    @Override
    public void start() {

    }

    @Override
    public long getWrittenPresentationTimeUs() {
        // Zero is returned no matter what decoders have been added.
        return 0;
    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }
}
