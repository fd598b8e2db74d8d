package com.duowan.lolbox.videoeditor;

/**
 * One run of the quick-camera edit flow, opened when its preview screen starts.
 */
public class VideoEditSession {
}
