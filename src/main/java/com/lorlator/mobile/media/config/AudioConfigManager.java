package com.lorlator.mobile.media.config;

/**
 * The audio settings of the media SDK under the package its audio parameter classes import; the
 * instance is the one of com.lorlator.mobile.config.audio.AudioConfigManager.
 */
public class AudioConfigManager extends com.lorlator.mobile.config.audio.AudioConfigManager {
}
