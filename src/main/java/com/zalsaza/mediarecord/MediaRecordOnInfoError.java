package com.zalsaza.mediarecord;

/**
 * Receives the info and error codes of a recorder, with a message that may be null.
 */
public interface MediaRecordOnInfoError {
    void onInfoError(int what, String msg);
}
