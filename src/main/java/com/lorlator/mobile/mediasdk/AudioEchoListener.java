package com.lorlator.mobile.mediasdk;

/**
 * Hears the outcome of the echo detection started with AudioEchoDetector.startDetectProcess.
 */
public interface AudioEchoListener {
}
