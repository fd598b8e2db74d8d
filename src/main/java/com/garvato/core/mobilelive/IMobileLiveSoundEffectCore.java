/*
 * Declares sound-effect operations: querying types, clearing stored effect data, downloading one
 * effect's audio file, and reading the current list of effect infos.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface IMobileLiveSoundEffectCore extends IBaseCore {
    void querySoundEffectType();

    void clearMobileLiveSoundEffectData();

    void downloadAudioFile(MobileLiveSoundEffectInfo mobileLiveSoundEffectInfo);

    List<MobileLiveSoundEffectInfo> getSoundEffectInfos();
}
