package com.lorlator.mobile.sdk.common;

/**
 * The audio settings of the media SDK under the package its players import; the instance is the
 * one of com.lorlator.mobile.config.audio.AudioConfigManager.
 */
public class AudioConfigManager extends com.lorlator.mobile.config.audio.AudioConfigManager {
}
