/*
 * Handles the voice recorder's bus events for one VoiceRecordContorler, reading and writing its
 * package-private fields directly. A start event sets the recording flag, clears the cancelled
 * flag, stamps the start time and starts the once-a-second timer. A stop, too-short or error event
 * clears the recording flag, removes the timer and unregisters this receiver from EventBus2. On
 * stop, a cancelled recording's file is deleted; otherwise the converted voice message path goes
 * to the listener.
 */
package com.duowan.lolbox.chat;

import android.text.TextUtils;
import android.widget.Toast;

import com.duowan.lolbox.view.ToastUtil;
import com.duowan.mobile.events.EventBus2;
import com.duowan.mobile.events.EventReceiver;
import com.duowan.mobile.media.audio.AudioFileUtil;
import com.duowan.mobile.utils.MLog;

import java.io.File;

class VoiceRecordContorler$2 extends EventReceiver {
    VoiceRecordContorler$2(VoiceRecordContorler recordContorler) {
        owner = recordContorler;
    }

    @EventBus2.Subscribe(code = 611)
    public void onRecordStop(String recordFile) {
        MLog.info(this, "onRecordStop");
        // A null or empty path delivers nothing but still reaches the cleanup below.
        if (TextUtils.isEmpty(recordFile) || TextUtils.isEmpty(recordFile)) {
        } else if (owner.isCancelled) {
            File tmpRecord = new File(recordFile);
            if (tmpRecord.exists()) {
                tmpRecord.delete();
            }
        } else if (AudioFileUtil.isRecordFile(recordFile) && owner.listener != null
                && VoiceRecordContorler.convertRecordFile(recordFile) != null) {
            owner.listener.onRecordEnd(VoiceRecordContorler.convertRecordFile(recordFile));  // 录音结束
        }
        
        // This cleanup runs for every stop outcome, including the empty-path and cancelled ones.
        owner.isRecording = false;
        owner.handler.removeCallbacks(owner.timerRunnable);
        EventBus2.unregister(owner.voiceRecorder);
    }

    @EventBus2.Subscribe(code = 610)
    public void onRecordStart() {
        MLog.info(this, "START");
        owner.isRecording = true;
        owner.isCancelled = false;
        owner.recordStartTime = System.currentTimeMillis();
        // The start time was just set, so this yields 0 seconds and a first label of 0 minutes.
        // The formula keeps minutes within the hour: 3725 s gives (3725 - 3600) / 60 = 2.
        int seconds = (int) ((System.currentTimeMillis() - owner.recordStartTime) / 1000L);
        int minutes = (seconds - seconds / 3600 * 3600) / 60;
        owner.activity.runOnUiThread(new RecordTimeRunnable(owner, minutes));
        // timerRunnable reposts itself every second until one of the end handlers removes it.
        owner.handler.postDelayed(owner.timerRunnable, 1000);
    }

    @EventBus2.Subscribe(code = 612)
    public void onRecordTooShort() {
        owner.isRecording = false;
        ToastUtil.makeText(owner.activity, "录音时间太短", Toast.LENGTH_LONG).show();
        owner.handler.removeCallbacks(owner.timerRunnable);
        EventBus2.unregister(owner.voiceRecorder);
    }

    @EventBus2.Subscribe(code = 609)
    public void onRecordVolumeUpdate(int inVolume) {
        if (owner.uiState == VoiceRecordContorler.RecordUIState.recording || owner.uiState == VoiceRecordContorler.RecordUIState.recording_release_cancel) {
            owner.updateVolumeImage(inVolume);
        }
    }

    @EventBus2.Subscribe(code = 613)
    public void onRecordError(int errorCode) {
        owner.isRecording = false;
        owner.handler.removeCallbacks(owner.timerRunnable);
        EventBus2.unregister(owner.voiceRecorder);
    }


    VoiceRecordContorler owner;
}
