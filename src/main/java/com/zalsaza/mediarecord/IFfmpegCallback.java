package com.zalsaza.mediarecord;

import android.os.Bundle;

/**
 * Receives the native engine's events (event_type and its values) as a Bundle.
 */
public interface IFfmpegCallback {
    void onCallback(Bundle bundle);
}
