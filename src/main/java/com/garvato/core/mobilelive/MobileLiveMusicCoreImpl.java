/*
 * Keeps the anchor's music library in memory, mirrored from a database, and handles fetching hot
 * and search lists from the server, downloading tracks and playing them. The constructor asks the
 * database for saved entries. Database results and save or delete confirmations come back through
 * the @CoreEvent methods, which rewrite mMobileLiveMusicInfos and notify clients. A download runs
 * downloadMusic, then onMusicDownSuccess to check the MD5 and unzip, then a database save; the
 * save confirmation adds the entry to the list. While a download runs, its id sits in
 * mDownloadMusicProgress, which guards against a second request for the same id.
 */
package com.garvato.core.mobilelive;

import android.text.TextUtils;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.db.DbManager;
import com.garvato.core.livemusic.IMobileLiveMusicDbClient;
import com.garvato.core.lyric.MusicManager;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.CommonParamUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileLiveMusicCoreImpl extends AbstractBaseCore implements IMobileLiveMusicCore {

    /**
     * Status codes passed as the first argument of onQueryHotMusicListRsp and
     * onQuerySearchMusicListRsp.
     */
    public static final int HOT_MUSIC_REQ_SUCCESS = 0;
    public static final int HOT_MUSIC_REQ_FAIL = 1;
    /**
     * Preference key set to true on every successful save; nothing in this class sets it back to
     * false.
     */
    public static final String ANCHOR_MUSIC_LIST_HAS_NEW = "anchor_music_list_has_new";
    public static final String LIVE_MUSIC_DIR = "music";
    /**
     * In-memory copy of the database rows. This same instance is returned by the getter and sent
     * in every onAnchorMusicListChangeNotify, so holders of it see later changes.
     */
    private List<MobileLiveMusicInfo> mMobileLiveMusicInfos = new ArrayList<MobileLiveMusicInfo>();
    /**
     * Plain flag that starts false; it is only read and written through the accessors.
     */
    private boolean mMobileLiveSwitch;
    /**
     * Maps a server music id to its last reported percent. An entry exists only while a download
     * is running, and downloadMusic uses it to refuse duplicate requests.
     */
    private Map<Integer,Integer> mDownloadMusicProgress;
    /**
     * Preference key holding the id that recordLastPlayedMusic stored most recently.
     */
    public static final String LAST_PLAYED_MUSIC_ID = "last_played_music_id";

    public MobileLiveMusicCoreImpl() {
        DbManager.getDb(IMobileLiveMusicDb.class).queryMobileLiveMusicInfos();
        CoreManager.addClient(this);
        mDownloadMusicProgress = new HashMap<Integer, Integer>();
    }

    @Override
    public boolean isMusicPlaying(){
        return MusicManager.getInstance().isMusicPlaying();
    }

    @Override
    public boolean getMobileLiveSwithch(){
        return mMobileLiveSwitch;
    }

    @Override
    public void setMobileLiveSwithch(boolean swithch){
        mMobileLiveSwitch = swithch;
    }

    @Override
    public void QueryHotMusicListReq(int page) {
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.put("page", String.valueOf(page));
        MLog.info(this, "QueryHotMusicReq page = " + page + " params = " + params);
        // Each response fills a list of its own; with page > 1 clients therefore receive only
        // that page.
        RequestManager.instance().submitStringQueryRequest(UriProvider.HOT_MUSIC_RECOMMEND_URL, params,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(MobileLiveMusicCoreImpl.this, "requestHotMusic onResponse:" + response);
                        // An empty body returns without notifying, so the client gets no callback
                        // for this request.
                        if (response == null || response.length() == 0)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // A non-zero code also ends without any notification.
                            if (code == 0) {
                                List<MusicInfo> musicList = new ArrayList<MusicInfo>();
                                JSONObject jsonDate = jsonObject.getJSONObject("data");
                                int isLastPage = jsonDate.getInt("isLastPage");
                                JSONArray jsonArray = jsonDate.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A missing key or a non-object element throws. The catch
                                    // below then reports the whole page as a failure rather than a
                                    // partial list.
                                    JSONObject item = (JSONObject) jsonArray.get(i);
                                    MusicInfo info = new MusicInfo();
                                    info.id = item.getInt("id");
                                    info.title = item.getString("title");
                                    info.singerName = item.getString("singer");
                                    // Kept as an int; onMusicDownSuccess treats only the value 1
                                    // as an accompaniment track.
                                    info.isAccompaniable = item.getInt("accompaniment");
                                    info.fileUrl = item.getString("fileUrl");
                                    info.fileSize = item.getInt("fileSize");
                                    // Compared later with the digest of the downloaded file.
                                    info.md5 = item.getString("fileMd5");
                                    musicList.add(info);
                                }
                                notifyClients(IMobileliveMusicClient.class, "onQueryHotMusicListRsp",
                                        HOT_MUSIC_REQ_SUCCESS, musicList, isLastPage);
                            }
                        } catch (Throwable e) {
                            notifyClients(IMobileliveMusicClient.class, "onQueryHotMusicListRsp", HOT_MUSIC_REQ_FAIL, null, 0);
                            MLog.error(MobileLiveMusicCoreImpl.this, " requestHotMusic onResponse error! " + e);
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(this, "requestHotMusic onErrorResponse! " + error);
                        // Network errors reach clients with the same failure arguments as parse
                        // errors: null list and 0.
                        notifyClients(IMobileliveMusicClient.class, "onQueryHotMusicListRsp", HOT_MUSIC_REQ_FAIL, null, 0);
                    }
                });
    }

    @Override
    public void QuerySearchMusicListReq(String searchStr) {
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.put("word", String.valueOf(searchStr));
        MLog.info(this, "QuerySearchMusicReq word = " + searchStr + " params = " + params);
        // Each response delivers a list of its own, so results already held by clients are left
        // intact.
        RequestManager.instance().submitStringQueryRequest(UriProvider.SEARCH_MUSIC_URL, params,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(MobileLiveMusicCoreImpl.this, "requestSearchMusic onResponse:" + response);
                        if (response == null || response.length() == 0)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                List<MusicInfo> musicList = new ArrayList<MusicInfo>();
                                JSONObject jsonDate = jsonObject.getJSONObject("data");
                                int isLastPage = jsonDate.getInt("isLastPage");
                                JSONArray jsonArray = jsonDate.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = (JSONObject) jsonArray.get(i);
                                    MusicInfo info = new MusicInfo();
                                    info.id = item.getInt("id");
                                    info.title = item.getString("title");
                                    info.singerName = item.getString("singer");
                                    info.isAccompaniable = item.getInt("accompaniment");
                                    info.fileUrl = item.getString("fileUrl");
                                    info.fileSize = item.getInt("fileSize");
                                    info.md5 = item.getString("fileMd5");
                                    musicList.add(info);
                                }
                                notifyClients(IMobileliveMusicClient.class, "onQuerySearchMusicListRsp",
                                        HOT_MUSIC_REQ_SUCCESS, musicList, isLastPage);
                            }
                        } catch (Throwable e) {
                            notifyClients(IMobileliveMusicClient.class, "onQuerySearchMusicListRsp", HOT_MUSIC_REQ_FAIL, null, 0);
                            MLog.error(MobileLiveMusicCoreImpl.this, " requestSearchMusic onResponse error! " + e);
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(this, "requestSearchMusic onErrorResponse! " + error);
                        notifyClients(IMobileliveMusicClient.class, "onQuerySearchMusicListRsp", HOT_MUSIC_REQ_FAIL, null, 0);
                    }
                });
    }

    @Override
    public List<MobileLiveMusicInfo> getMobileLiveMusicInfos() {
        return mMobileLiveMusicInfos;
    }

    @Override
    public boolean isContainMobileLiveInfo(String musicInfoId) {
        boolean contain = false;
        for (MobileLiveMusicInfo mobileLiveMusicInfo : mMobileLiveMusicInfos) {
            if(musicInfoId.equals(mobileLiveMusicInfo.getId())){
                contain = true;
                break;
            }
        }
        return contain;
    }

    @Override
    public MobileLiveMusicInfo getMobileLiveInfo(String musicInfoId) {
        for (MobileLiveMusicInfo mobileLiveMusicInfo : mMobileLiveMusicInfos) {
            if(musicInfoId.equals(mobileLiveMusicInfo.getId())){
                return mobileLiveMusicInfo;
            }
        }
        return new MobileLiveMusicInfo();
    }


    @Override
    public boolean isContainMobileLiveInfoWithPath(String musicInfoId, String musciPath) {
        boolean contain = false;
        for (MobileLiveMusicInfo mobileLiveMusicInfo : mMobileLiveMusicInfos) {
            if (musciPath.equals(mobileLiveMusicInfo.getMusicFilePath()) && !musicInfoId.equals(mobileLiveMusicInfo.getId())) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    @CoreEvent(coreClientClass = IMobileLiveMusicDbClient.class)
    public void onQueryMusicInfos(List<MobileLiveMusicInfo> mobileLiveMusicInfos){
        if(mobileLiveMusicInfos != null){
            mMobileLiveMusicInfos.clear();
            mMobileLiveMusicInfos.addAll(mobileLiveMusicInfos);
            notifyClients(IMobileliveMusicClient.class, "onAnchorMusicListChangeNotify", mMobileLiveMusicInfos);
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveMusicDbClient.class)
    public void onSaveMusicinfoSuccess(MobileLiveMusicInfo mobileLiveMusicInfo){
        mMobileLiveMusicInfos.add(mobileLiveMusicInfo);
        CommonPref.instance().putBoolean(ANCHOR_MUSIC_LIST_HAS_NEW, true);
        notifyClients(IMobileliveMusicClient.class, "onAnchorMusicListChangeNotify", mMobileLiveMusicInfos);
        notifyClients(IMobileliveMusicClient.class,"onHasNewMusicNotify");
    }


    @CoreEvent(coreClientClass = IMobileLiveMusicDbClient.class)
    public void onDeleteMusicInfoSuccess(String musicInfoId){
        for (MobileLiveMusicInfo mobileLiveMusicInfo : mMobileLiveMusicInfos) {
             if(musicInfoId.equals(mobileLiveMusicInfo.getId())){
                 mMobileLiveMusicInfos.remove(mobileLiveMusicInfo);
                 notifyClients(IMobileliveMusicClient.class, "onAnchorMusicListChangeNotify", mMobileLiveMusicInfos);
                 break;
             }
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveMusicDbClient.class)
    public void onDeleteMusicInfoByMusicPathSuccess(String musicPath){
        for (MobileLiveMusicInfo mobileLiveMusicInfo : mMobileLiveMusicInfos) {
            if(musicPath.equals(mobileLiveMusicInfo.getMusicFilePath())){
                mMobileLiveMusicInfos.remove(mobileLiveMusicInfo);
                notifyClients(IMobileliveMusicClient.class, "onAnchorMusicListChangeNotify", mMobileLiveMusicInfos);
                break;
            }
        }
    }

    @Override
    public void downloadMusic(final MusicInfo musicInfo, final String filePath,final OnDownloadMusicResult onDownloadMusicResult) {
        /* HiidoStatistic */
        Property property = new Property();
        // The statistic records the music id, or 0 when musicInfo is null.
        property.putString("key1",(musicInfo!=null?musicInfo.id:0)+"");
        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getCore(IAuthCore.class).getUserId(),"51308","0005",property);
        /* HiidoStatistic */

        final File file = new File(filePath);
        try {
            if(file.exists()){
                MLog.info(this, "downloadMusic musicInfo:" + musicInfo.title + " fileexists Path:" + filePath);
                // An IOException here is only printed. If the file still exists afterwards, the
                // !file.exists() check below skips the download and no one is notified.
                String fileMd5 = MD5Utils.getFileMD5String(file);
                if(fileMd5.equals(musicInfo.md5)){
                    if(onMusicDownSuccess(musicInfo,filePath)){
                        CoreManager.notifyClients(IMobileliveMusicClient.class, "onDownloadMusicSuccess", musicInfo,filePath);
                    }else{
                        CoreManager.notifyClients(IMobileliveMusicClient.class, "onDownloadMusicFailed", musicInfo.id + "");
                    }
                    return;
                }else{
                    // Removing the mismatched file lets the next block start a fresh download.
                    file.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(!file.exists()){
            MLog.info(this, "downloadMusic musicInfo:" + musicInfo.title + " filePath:" + filePath);
            // A second call for an id that is already downloading returns silently, with no
            // callback and no notification.
            if(!mDownloadMusicProgress.containsKey(musicInfo.id)){
                // Seeding 0 makes the download visible through getmDownloadMusicProgress before
                // the first progress event arrives.
                mDownloadMusicProgress.put(musicInfo.id,0);
                RequestManager.instance().submitDownloadRequest(musicInfo.fileUrl,filePath, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        // The check and save run before the id leaves the map, so the duplicate
                        // guard holds until the result is known.
                        boolean saved = onMusicDownSuccess(musicInfo,filePath);
                        mDownloadMusicProgress.remove(musicInfo.id);
                        // The callback receives 100 on success and 200 on failure, not a
                        // percentage; per-step progress is published only through the
                        // onDownloadMusicProgress notification. A file that fails its MD5 check
                        // or its unzip is a failure.
                        if(saved){
                            onDownloadMusicResult.onResult(100);
                            CoreManager.notifyClients(IMobileliveMusicClient.class, "onDownloadMusicSuccess", musicInfo,filePath);
                        }else{
                            onDownloadMusicResult.onResult(200);
                            CoreManager.notifyClients(IMobileliveMusicClient.class, "onDownloadMusicFailed", musicInfo.id + "");
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        mDownloadMusicProgress.remove(musicInfo.id);
                        onDownloadMusicResult.onResult(200);
                        CoreManager.notifyClients(IMobileliveMusicClient.class, "onDownloadMusicFailed", musicInfo.id + "");
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progressInfo) {
                        // Example: progress 3,000,000 of total 6,000,000 gives 300,000,000 /
                        // 6,000,000 = 50.
                        int progress = (int) (progressInfo.getProgress() * 100L / progressInfo.getTotal());
                        mDownloadMusicProgress.put(musicInfo.id,progress);
                        CoreManager.notifyClients(IMobileliveMusicClient.class, "onDownloadMusicProgress",musicInfo.id+"", progress);
                    }
                },false);
            }
        }
    }


    @Override
    public boolean onMusicDownSuccess(MusicInfo musicInfo, String filePath) {
        File file = new File(filePath);
        try {
            MLog.info(this, "onMusicDownSuccess musicInfo:" + musicInfo.id + " filePath:" + filePath + " md5:" + MD5Utils.getFileMD5String(file).equals(musicInfo.md5));
            if(file.exists() && MD5Utils.getFileMD5String(file).equals(musicInfo.md5)){
                // Extraction goes next to the archive, so the renamed files end up in the same
                // folder as filePath.
                String unzipPath = file.getParent();
                FileUtil.unzip(file, unzipPath, "");
                file.delete();
                MobileLiveMusicInfo mobileLiveMusicInfo = new MobileLiveMusicInfo();
                if (!TextUtils.isEmpty(musicInfo.title)) {
                    // Example: title "Song" in /x/music gives /x/music/Song.mp3. If pathInDir
                    // rejects the title and returns null, renameFile keeps music.mp3. With an
                    // empty title, musicFilePath is never assigned.
                    mobileLiveMusicInfo.musicFilePath = renameFile(unzipPath + File.separator + "music.mp3", pathInDir(unzipPath, musicInfo.title + ".mp3"));
                }
                if (!TextUtils.isEmpty(musicInfo.title)) {
                    mobileLiveMusicInfo.lyricFilePath = renameFile(unzipPath + File.separator + "lyric.lrc", pathInDir(unzipPath, musicInfo.title + ".lrc"));
                }
                mobileLiveMusicInfo.isAccompany = musicInfo.isAccompaniable == 1 ? true : false;
                mobileLiveMusicInfo.musicName = musicInfo.title;
                mobileLiveMusicInfo.singer = musicInfo.singerName;
                // The "server_id_" prefix marks downloaded entries: playMusic reports them as
                // "service", and deleteMusic removes their files.
                mobileLiveMusicInfo.musicId = "server_id_" + musicInfo.id;
                mobileLiveMusicInfo.size = musicInfo.fileSize;
                DbManager.getDb(IMobileLiveMusicDb.class).saveMobileLiveMusicInfo(mobileLiveMusicInfo);
                return true;
            }else{
                file.delete();
            }
        } catch (Exception e) {
            MLog.error(this,"onMusicDownSuccess error:" + e);
        }
        return false;
    }


    @Override
    public void playMusic(final String id,final String musicPath,final String lrcPath) {
        MLog.info(this,"playMusic musicPath"+musicPath+" lrcPath:"+lrcPath);
        if(mMobileLiveMusicInfos == null || mMobileLiveMusicInfos.size() == 0){
            DbManager.getDb(IMobileLiveMusicDb.class).queryMobileLiveMusicInfos();
        }

        // HiidoStatistic
        if(!TextUtils.isEmpty(id)){
            Property property = new Property();
            property.putString("key1",id.startsWith("server_id_")?"service":"local");
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getCore(IAuthCore.class).getUserId(),"51308","0004",property);
        }
        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getCore(IAuthCore.class).getUserId(),"51308","0001");
        // HiidoStatistic

        recordLastPlayedMusic(getMobileLiveInfo(id));
        MusicManager.getInstance().playMusic(id,musicPath,lrcPath);
    }

    @Override
    public void deleteMusic(MobileLiveMusicInfo mobileLiveMusicInfo) {
        DbManager.getDb(IMobileLiveMusicDb.class).deleteMobileLiveMusicInfo(mobileLiveMusicInfo.getId());
        if(mobileLiveMusicInfo.getId().startsWith("server_id_")){
            File musicFile = new File(mobileLiveMusicInfo.musicFilePath);
            File lrcFile = new File(mobileLiveMusicInfo.lyricFilePath);
            if(musicFile.exists() && musicFile.isFile()){
                musicFile.delete();
            }
            if(lrcFile.exists() && lrcFile.isFile()){
                lrcFile.delete();
            }
        }
    }

    @Override
    public MobileLiveMusicInfo getMusicLoopNextMusicInfo(String currentMusicId) {
        MLog.info(this, "getMusicLoopNextMusicInfo mMobileLiveMusicInfos:" + mMobileLiveMusicInfos.size() + " currentMusicId:" + currentMusicId);
        MobileLiveMusicInfo nextMusicInfo = null;

        if(mMobileLiveMusicInfos.size() == 0){
            return nextMusicInfo;
        }

        if (currentMusicId != null) {
            for (int i = 0; i < mMobileLiveMusicInfos.size(); i++) {
                MobileLiveMusicInfo mobileLiveMusicInfo = mMobileLiveMusicInfos.get(i);
                if (currentMusicId.equals(mobileLiveMusicInfo.getId())) {
                    MLog.info(this, "getMusicLoopNextMusicInfo current index: " + i);
                    nextMusicInfo =  mMobileLiveMusicInfos.get(i == mMobileLiveMusicInfos.size() - 1?0:i+1);
                    recordLastPlayedMusic(nextMusicInfo);
                    return nextMusicInfo;
                }
            }
        }

        nextMusicInfo =  mMobileLiveMusicInfos.get(0);
        recordLastPlayedMusic(nextMusicInfo);

        return nextMusicInfo;
    }


    @Override
    public Map<Integer, Integer> getmDownloadMusicProgress() {
        return mDownloadMusicProgress;
    }

    /**
     * Entries with an empty id are skipped, so nothing is stored and no one is notified. Otherwise
     * the id is written to preferences and the entry is sent to clients.
     */
    private void recordLastPlayedMusic(MobileLiveMusicInfo nextMusicInfo) {
        if(!TextUtils.isEmpty(nextMusicInfo.getId())){
            // record last played music
            CommonPref.instance().put(LAST_PLAYED_MUSIC_ID, nextMusicInfo.getId());
            notifyClients(IMobileliveMusicClient.class, "onLastPlayedMusicInfoChanged",nextMusicInfo);
        }
    }

    @Override
    public void destory() {
        MLog.info(this, "destory");
        mMobileLiveMusicInfos.clear();
        mDownloadMusicProgress.clear();
    }

    @Override
    public boolean checkFileExist(String musicId,String musciPath){
        boolean fileIsExist = false;
        if(!TextUtils.isEmpty(musciPath)){
            File musicFile = new File(musciPath);
            if(musicFile.exists() && musicFile.isFile()){
                fileIsExist = true;
            }else{
                notifyClients(IMobileliveMusicClient.class, "onMusicPlayErrorByFileIsNotExist",musicId);
                deleteMusic(getMobileLiveInfo(musicId));
            }
        }
        return fileIsExist;
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onMusicPlayError(String musicId){
        if(!TextUtils.isEmpty(musicId)){
            MobileLiveMusicInfo mobileLiveMusicInfo = getMobileLiveInfo(musicId);
            mMobileLiveMusicInfos.remove(mobileLiveMusicInfo);
            deleteMusic(mobileLiveMusicInfo);
        }
    }

    /**
     * Resolves both paths to canonical form and accepts the name only if its parent is exactly the
     * base directory. Example with dir /a/music: "x.mp3" is accepted, "../x.mp3" resolves under /a
     * and gives null, and "sub/x.mp3" also gives null. The path returned is built from the
     * original dir, not the canonical one. An IOException here reaches the catch in
     * onMusicDownSuccess, and the save fails.
     */
    private String pathInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!base.equals(target.getParentFile())) {
            return null;
        }
        return dir + File.separator + name;
    }

    /**
     * Renames only when the source is a regular file and newPath is non-empty, deleting any file
     * already at the target first. Otherwise it returns the original path, so a null from
     * pathInDir falls back to the unzipped name.
     */
    private  String renameFile(String filePath, String newPath) {
        File sourceFilePath = new File(filePath);
        if(sourceFilePath.exists() && sourceFilePath.isFile() && !TextUtils.isEmpty(newPath)){
            File newFilePath = new File(newPath);
            if (newFilePath.exists() && newFilePath.isFile()) {
                newFilePath.delete();
            }
            sourceFilePath.renameTo(newFilePath);
        }else{
            newPath = filePath;
        }
        return newPath;
    }
}
