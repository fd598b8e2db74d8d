/*
 * Answers whether a uid and subSid pair is in a white list.
 */
package com.garvato.core.media;

import com.garvato.core.IBaseCore;

public interface IMediaVideoCropCore extends IBaseCore {
    boolean isChannelInWhiteList(long uid, long subSid);
}
