package com.zalsaza.mediaedit.mediacodec;

/**
 * The PCM path from the audio decoders of an audio blend to its encoder. The blend does not mix
 * yet (see AudioBlendController), so nothing flows through it.
 */
public class AudioChannel {
}
