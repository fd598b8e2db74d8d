package com.duowan.lolbox.videoeditor;

/**
 * Id of the video scan whose result is still wanted; -1 once the user has left the picker.
 */
class ScanState {
    static volatile long scanId = -1L;
}
