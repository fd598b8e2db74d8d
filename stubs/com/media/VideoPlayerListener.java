/*
 * Stand-in for the media player view of the video SDK (com.media): here it is the platform VideoView.
 */
package com.media;

/** Receiver of the player's control events. */
public interface VideoPlayerListener {
}
