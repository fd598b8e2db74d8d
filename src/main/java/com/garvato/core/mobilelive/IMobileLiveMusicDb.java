/*
 * Declares storage operations for downloaded music records: saving one or many, querying all or
 * one by music code, and deleting by music code or by file path. The query methods return void, so
 * results do not come back as return values.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * 功能描述: 移动直播已下载音乐信息的存储操作
 */

public interface IMobileLiveMusicDb extends IBaseCore {

    /**
     * 插入一条下载过的音频信息
     */
    void saveMobileLiveMusicInfo(MobileLiveMusicInfo MobileLiveMusicInfo);

    void saveMobileLiveMusicInfos(List<MobileLiveMusicInfo> MobileLiveMusicInfo);

    void queryMobileLiveMusicInfos();

    void queryMobileLiveMusicInfo(String musicCode);

    void deleteMobileLiveMusicInfo(String musicCode);

    void deleteMobileLiveMusicInfoByPath(String path);


}
