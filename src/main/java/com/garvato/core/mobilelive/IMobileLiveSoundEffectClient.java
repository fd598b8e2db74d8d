/*
 * Declares sound-effect callbacks: a list of effect types, and one effect whose audio file was
 * downloaded.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

import java.util.List;

public interface IMobileLiveSoundEffectClient extends ICoreClient {
    void onQuerySoundEffectType(List<MobileLiveSoundEffectInfo> mobileLiveSoundEffectInfos);

    void onDownloadAudioFile(MobileLiveSoundEffectInfo mobileLiveSoundEffectInfo);
}
