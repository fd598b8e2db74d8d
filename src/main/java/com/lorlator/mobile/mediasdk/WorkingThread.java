package com.lorlator.mobile.mediasdk;

import android.os.Process;

import java.util.concurrent.CountDownLatch;

/**
 * A playing player's thread: once let go by wait it reports ready through wakeup, then decodes
 * and plays until the player stops, and finally frees the player's buffer, decoder, echo handle
 * and output and tells the handler the player is gone.
 */
final class WorkingThread extends Thread {
    private final AudioPlayer player;
    private final CountDownLatch wait;
    private final CountDownLatch wakeup;

    WorkingThread(AudioPlayer player, CountDownLatch wait, CountDownLatch wakeup) {
        super("yy-audio-player-" + player.uid);
        this.player = player;
        this.wait = wait;
        this.wakeup = wakeup;
    }

    @Override
    public void run() {
        try {
            wait.await();
        } catch (InterruptedException e) {
            interrupt();
        }
        player.mWorkingThreadTid = Process.myTid();
        wakeup.countDown();
        while (player.running && !isInterrupted()) {
            player.state = AudioPlayer.STATE_FRAME_READY;
            player.mReadTask.run();
            if (player.state == AudioPlayer.STATE_NOT_PLAY) {
                player.mTimeout.run();
            }
        }
        player.jb.release();
        player.closeDecoder();
        player.releaseAecmHandle(player.uid);
        player.mPlayer.release();
        if (player.stateHandler != null) {
            player.stateHandler.notifyRemove(player.uid);
        }
    }
}
