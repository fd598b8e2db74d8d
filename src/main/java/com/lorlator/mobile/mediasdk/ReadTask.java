/*
 * Works from decodeState: while a packet's frames remain it keeps decoding them, and after a LOST
 * turn it keeps concealing. Otherwise it pulls the next packet from the jitter buffer. A real
 * packet sets up the player's payload fields and starts decoding at once; LOST starts concealment.
 */
package com.lorlator.mobile.mediasdk;

/**
 * One step of a player's read loop: takes the next packet from the jitter buffer, or decodes or
 * conceals the next frame of the current one. Leaves the player's state STATE_NOT_PLAY when
 * nothing is buffered.
 */
final class ReadTask implements Runnable {
    private final AudioPlayer player;

    ReadTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        switch (player.decodeState) {
            case DECODE:
                player.decodeNextFrameInPacket();
                break;
            case RECOVER:
                player.recoverNextFrame();
                break;
            default:
                getNext();
                break;
        }
    }

    private void getNext() {
        // The buffered length is sampled on every pull, including empty ones, for the running
        // average.
        player.mAvgJbSize.add(player.jb.getBufferedLength());
        VoiceDataPacket packet = player.jb.get();
        if (packet == null) {
            // STATE_NOT_PLAY makes WorkingThread wait one frame; notPlayCount is static, so it
            // counts across all players.
            player.state = AudioPlayer.STATE_NOT_PLAY;
            AudioPlayer.notPlayCount++;
            return;
        }
        if (packet == JitterBuffer.LOST) {
            player.missingPackageCount++;
            processVad(false);
            // Concealment needs the frame count set by AudioOutput.setup; before that,
            // framePerPackage is 0 and a LOST turn is only counted.
            if (player.framePerPackage > 0) {
                player.decodeState = DecodeState.RECOVER;
                player.remainRecoverCount = player.framePerPackage;
                player.recoverNextFrame();
            }
            return;
        }
        player.normalPackageCount++;
        player.recoverCount = 0;
        player.curPlaySeq = packet.seq;
        player.mSilentPacket = packet.isSilent;
        player.datatype = packet.datatype;
        player.payload = packet.payload;
        player.startPosition = 0;
        processVad(true);
        // A null or empty payload is counted and fed to VAD, but nothing is decoded, so
        // decodeState stays as it was.
        if (packet.payload != null && packet.payload.length > 0) {
            player.decodeState = DecodeState.DECODE;
            player.decodeNextFrameInPacket();
        }
    }

    private void processVad(boolean voice) {
        if (player.mVadDetector != null) {
            player.mVadDetector.process(voice);
        }
    }
}
