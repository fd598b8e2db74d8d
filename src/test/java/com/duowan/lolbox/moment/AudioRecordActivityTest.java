package com.duowan.lolbox.moment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.duowan.lolbox.R;
import com.duowan.mobile.media.FileRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice recording screen, as the moment list's 语音动态 button opens it: its microphone, held
 * down, starts the recorder (the recording itself needs the native engine, not loaded here).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordActivityTest {

    @Test
    public void holdingTheMicrophoneStartsTheRecorder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordActivity screen = Robolectric.buildActivity(AudioRecordActivity.class,
                new Intent(host, AudioRecordActivity.class)).setup().get();
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.audio_input_tv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(FileRecorder.isRecordStarted());
    }
}
