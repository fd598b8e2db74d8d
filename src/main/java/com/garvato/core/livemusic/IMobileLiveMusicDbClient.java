package com.garvato.core.livemusic;

import com.garvato.core.ICoreClient;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;

import java.util.List;

/**
 * <p> MobileLiveMusic Db operate callback client
 */
public interface  IMobileLiveMusicDbClient extends ICoreClient {

    /**
     * save mobileLiveMusicInfo success
     */
    public void onSaveMusicinfoSuccess(MobileLiveMusicInfo info);

    /**
     * query mobileLiveMusicInfos success
     */
    public void onQueryMusicInfos(List<MobileLiveMusicInfo> infos);

    /**
     * query mobileLiveMusicInfo success
     */
    public void onQueryMusicInfo(String musicId, MobileLiveMusicInfo info);

    /**
     * delete mobileLiveMusicInfo success
     */
    public void onDeleteMusicInfoSuccess(String musicInfoId);

    /**
     * delete mobileLiveMusicInfo by music path success
     */
    public void onDeleteMusicInfoByMusicPathSuccess(String musicFilePath);

}
