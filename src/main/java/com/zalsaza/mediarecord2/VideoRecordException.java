package com.zalsaza.mediarecord2;

/**
 * Failure of a video recorder step (camera, preview, recorder), with its message.
 */
public class VideoRecordException extends Exception {
    private static final long serialVersionUID = 1L;

    public VideoRecordException(String detailMessage) {
        super(detailMessage);
    }
}
