/*
 * Declares music callbacks: download success, failure and progress, hot and search list responses
 * with a total page count, anchor list changes, playback stop and errors, and changes to the last
 * played music info.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * 功能描述: 移动直播音乐播放逻辑, 操作音乐文件净下载, 播放model,音乐列表等操作
 */

public interface IMobileliveMusicClient extends ICoreClient {
    void onDownloadMusicSuccess(MusicInfo musicInfo, String saveFile);

    void onDownloadMusicFailed(String musicCode);

    void onHasNewMusicNotify();

    /**
     * Carries the page's music list and the total page count, so a caller can tell whether more
     * pages remain.
     */
    void onQueryHotMusicListRsp(int result, List<MusicInfo> musicList, int totalPage);

    void onQuerySearchMusicListRsp(int result, List<MusicInfo> musicList, int totalPage);

    void onAnchorMusicListChangeNotify(List<MobileLiveMusicInfo> MobileLiveMusicInfos);

    void onMusicStop(String currenCode);

    void onQueryMusicPlayInfo(boolean isSupport, boolean isStop);

    void onLastPlayedMusicInfoChanged(MobileLiveMusicInfo codeMobileLiveMusicInfo);

    /**
     * Reports a play attempt whose local file is absent, identified by its music code.
     */
    void onMusicPlayErrorByFileIsNotExist(String musicPlayCode);

    void onDownloadMusicProgress(String path, int auditionsTime);
}
