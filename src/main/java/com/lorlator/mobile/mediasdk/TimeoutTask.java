package com.lorlator.mobile.mediasdk;

/**
 * The player's wait, one frame long, while its jitter buffer has nothing to play.
 */
final class TimeoutTask implements Runnable {
    private final AudioPlayer player;

    TimeoutTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (!player.running) {
            return;
        }
        try {
            Thread.sleep(AudioPlayer.MS_PER_FRAME);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
