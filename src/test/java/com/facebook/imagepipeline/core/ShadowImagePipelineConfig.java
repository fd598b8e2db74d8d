package com.facebook.imagepipeline.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the image pipeline's native memory (its library, in the aar for the device's
 * ABIs, does not load here): the pipeline keeps fetched images in its Java buffers instead.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {

    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
