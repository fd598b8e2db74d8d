/*
 * Declares music operations for mobile live: downloading with a result listener, playing by code,
 * mid and name, hot and search list queries, local lookups by mid or by mid and code, deletion,
 * and a per-download progress map. onMusicDownSuccess returns a boolean that reports whether the
 * downloaded file was accepted.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

/**
 * 功能描述: 移动直播音乐播放逻辑, 操作音乐文件净下载, 播放model,音乐列表等操作
 */

public interface IMobileLiveMusicCore extends IBaseCore {

    /**
     * 下载音乐，并设置下载保存路径
     */
    void downloadMusic(MusicInfo musicInfo, String savePath, OnDownloadMusicResult listener);

    /**
     * 播放音乐
     */
    void playMusic(String musicCode, String musicMid, String musicName);

    /**
     * 当前是否正在播放音乐
     */
    boolean isMusicPlaying();
    List<MobileLiveMusicInfo> getMobileLiveMusicInfos();

    /**
     * Hot list paging is by page index, while search takes only a keyword.
     */
    void QueryHotMusicListReq(int pageIndex);

    void QuerySearchMusicListReq(String keyWord);

    void destory();

    boolean isContainMobileLiveInfo(String musicMid);

    /**
     * Takes the same mid and code pair as checkFileExist, while isContainMobileLiveInfo looks up
     * by mid alone.
     */
    boolean isContainMobileLiveInfoWithPath(String musicMid, String musicCode);

    MobileLiveMusicInfo getMobileLiveInfo(String musicMid);

    MobileLiveMusicInfo getMusicLoopNextMusicInfo(String musicMid);

    boolean checkFileExist(String musicMid, String musicCode);

    void deleteMusic(MobileLiveMusicInfo musicInfo);

    void setMobileLiveSwithch(boolean isLive);

    boolean getMobileLiveSwithch();

    /**
     * Returns a map keyed and valued by Integer.
     */
    Map<Integer,Integer> getmDownloadMusicProgress();

    /** Unzips and records a downloaded song; false when its MD5 or its unzip fails. */
    boolean onMusicDownSuccess(MusicInfo musicInfo,String localPath);

}
