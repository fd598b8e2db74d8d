/*
 * Declares switchVoice, which IMediaCore inherits and redeclares.
 */
package com.garvato.core.media;

import com.garvato.core.IBaseCore;

public interface IVoiceControlCore extends IBaseCore {

    void switchVoice(boolean isOpen);
}
