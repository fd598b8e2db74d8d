package com.garvato.core.shenqu;

import com.yy.mobile.util.valid.BlankUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 专门处理UGC视频的缓存管理
 */
public interface IVideoCacheManager {

    /**
     * 视频缓存默认的上限，视频缓存总大小/磁盘总的可用空间 < 0.2 则可以缓存
     */
    final float DEFAULT_MAX_FACTOR = 0.2f;


    /**
     * 添加视频缓存
     *
     * @param url
     *          视频的url，唯一标识
     * @param data
     *          视频的数据
     * @param key
     *          视频的标识
     * @param shenquId
     *          深趣ID
     */
    void cacheVideo(String url, long key , int shenquId, byte[] data);

    /**
     * 移除缓存实体
     * @param url
     *          唯一标识
     */
    void removeCacheEntry(String url);

    /**
     * 移除缓存，如果url对应的缓存没有下载完成
     * @param url
     *          唯一标识
     */
    void removeCacheVideoIfNotCacheFinished(String url);

    /**
     * 添加缓存实体
     *
     * @param entry
     *          实体
     */
    void putCacheEntry(VideoCacheEntry entry);


    /**
     * 根据URL获取缓存实体
     *
     * @param url
     *          唯一标示
     * @return VideoCacheEntry
     */
    VideoCacheEntry getCacheEntry(String url);

    /**
     * 缓存是否有效
     * 1.文件存在
     * 2.文件没有被修改
     *
     * @param entry 缓存实体
     * @return 如果存在，文件完整且没有老化，则返回true, 否则false
     */
    boolean isVideoCacheEntryValid(VideoCacheEntry entry);


    /**
     * Serializable so that entries can be persisted. All three fields are public and can still be
     * changed after construction.
     */
    class VideoCacheEntry implements Serializable{
        /**
         * 缓存的路径
         */
        public String mCachePath;
        /**
         * 小视频url
         */
        public String mUrl;

        /**
         * 校验码
         */
        public String mChecksum;

        public VideoCacheEntry(String url, String cachePath, String checksum){
            this.mUrl = url;
            this.mCachePath = cachePath;
            this.mChecksum = checksum;
            // Checks run after the fields are assigned, so a blank url, path or checksum always
            // throws and no half-built entry escapes.
            if(BlankUtil.isBlank(this.mUrl) || BlankUtil.isBlank(this.mCachePath) || BlankUtil.isBlank(mChecksum)){
                throw new IllegalArgumentException("url or cachePaht or checksum can not be null");
            }
        }
        
        /**
         * 获取URL
         */
        public String getUrl() {
            return mUrl;
        }

        /**
         * 获取缓存文件路径
         */
        public String getCachePath() {
            return mCachePath;
        }

        /**
         * 获取视频校验码
         */
        public String getChecksum(){
            return mChecksum;
        }

        /**
         * 删除缓存文件
         */
        public boolean deleteCacheFile(){
            File file = new File(mCachePath);
            // File.delete returns false when the file is already missing, not only when deletion
            // fails.
            return file.delete();
        }

        /**
         * 获取缓存文件大小
         */
        public long getCacheFileSize(){
            File file = new File(mCachePath);
            if(!file.exists()){
                // A missing file counts as zero bytes, so totals over many entries skip it instead
                // of failing.
                return 0l;
            }
            return file.length();
        }


    }
}
