package com.zalsaza.live.file;

/**
 * Stand-in for the live media SDK's player of recorded voice files (its native player is not
 * here): nothing plays.
 */
public class FilePlayer {

    public FilePlayer(long context) {
    }

    public void startPlayback(String fileName) {
    }

    public void stopPlayback() {
    }
}
