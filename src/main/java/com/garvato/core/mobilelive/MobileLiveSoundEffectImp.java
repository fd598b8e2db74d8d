/*
 * Keeps the live sound effect list. It fetches the list from MOBILE_LIVE_SOUND_EFFECT_URL and
 * downloads each effect's audio into a soundEffect folder under the app root directory. An entry
 * is marked as downloaded when a file named by its urlMd5 is found in that folder.
 * querySoundEffectType is the entry point: it fetches the list when none is held and otherwise
 * re-scans the folder, and both paths end with an onQuerySoundEffectType notification that carries
 * the shared soundEffects list. Downloads report through onDownloadAudioFile, and playback-end
 * events clear isPlaying on the matching entry.
 */
package com.garvato.core.mobilelive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultCacheController;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked","FieldCanBeLocal"})
public class MobileLiveSoundEffectImp extends AbstractBaseCore implements IMobileLiveSoundEffectCore {
    // Name of the subdirectory under BasicConfig's root directory that holds downloaded effect
    // files; each file inside is named by its urlMd5.
    private static final String SOUND_FILE_NAME = "soundEffect";
    // Key of the JSON array in the list response whose items are parsed into
    // MobileLiveSoundEffectInfo.
    private static final String DATA = "effect";
    // Shared list that every method reads and updates in place; a non-empty response replaces it
    // with a new list object, and getSoundEffectInfos hands out this field itself.
    private List<MobileLiveSoundEffectInfo> soundEffects = new ArrayList<>();
    // Sound directory found by hasFileCache; checkSoundEffectCacheState reads it, so it only holds
    // a usable value after hasFileCache has returned true.
    private File tempCacheFile = null;

    // Registers this instance with CoreManager as a client; onSoundEffectPlayEnd below carries a
    // CoreEvent annotation for ILiveClient.
    public MobileLiveSoundEffectImp() {
        CoreManager.addClient(this);
    }

    @Override
    public void querySoundEffectType() {
        // An empty list means no successful load yet or a clear by clearMobileLiveSoundEffectData,
        // so the list is fetched from the server and clients are notified from the response path
        // instead.
        if (FP.empty(soundEffects)) {
            querySoundEffectInfo();
        } else {
            // With a loaded list, download flags are cleared first and then set again only for
            // effects whose file is still in the sound directory; hasFileCache must run before
            // checkSoundEffectCacheState because it sets tempCacheFile.
            resetSoundState();
            if (hasFileCache()) {
                checkSoundEffectCacheState();
            }
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMobileLiveSoundEffectClient.class,
                    "onQuerySoundEffectType", soundEffects);
        }
    }

    /**
     * 请求音效列表
     */
    private void querySoundEffectInfo() {
        ResponseListener<String> respHandler = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                // Parsing, the cache scan and its file deletions run as a scheduled task with no
                // delay, and the result is then posted to clients on the main thread.
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info(this, "querySoundEffectInfo rsp=" + response);
                        try {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(response);
                            JsonObject obj = element.getAsJsonObject();
                            JsonArray array = obj.getAsJsonArray(DATA);
                            // A missing or empty array keeps the previous list; a parse exception
                            // skips checkSoundEffectState, but clients are still notified with
                            // whatever list is held.
                            if (array != null && array.size() > 0) {
                                soundEffects.clear();
                                soundEffects = com.yy.mobile.util.json.JsonParser.parseJsonList(array.toString(), MobileLiveSoundEffectInfo.class);
                            }
                            checkSoundEffectState();
                        } catch (Exception e) {
                            MLog.error(this, "querySoundEffectInfo exception" + e);
                        }
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMobileLiveSoundEffectClient.class,
                                "onQuerySoundEffectType", soundEffects);
                    }
                }, 0L);
            }
        };

        ResponseErrorListener errHandler = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(final RequestError error) {
                // A failed request still sends onQuerySoundEffectType with the current list, which
                // may be empty, so listeners get one callback either way.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMobileLiveSoundEffectClient.class,
                        "onQuerySoundEffectType", soundEffects);
                MLog.error(this, "querySoundEffectInfo error");
            }
        };

        String url = UriProvider.MOBILE_LIVE_SOUND_EFFECT_URL;
        RequestParam param = CommonParamUtil.fillCommonParam();
        param.setCacheController(new DefaultCacheController());
        RequestManager.instance().submitStringQueryRequest(url, param, respHandler, errHandler);
    }

    @Override
    public void downloadAudioFile(final MobileLiveSoundEffectInfo info) {
        // Entries without url or name are ignored and no client callback is sent.
        if (info == null || FP.empty(info.url) || FP.empty(info.name)) {
            return;
        }
        final String url = info.url;
        // The cache file name is the MD5 of the url followed by the url's extension; for example,
        // a url ending in "/clap.mp3" gives the MD5 hex string plus ".mp3". checkSoundEffectState
        // and checkSoundEffectCacheState build the same name to match files.
        if (FP.empty(info.urlMd5)) {
            info.urlMd5 = MD5Utils.getMD5String(url) + url.substring(url.lastIndexOf("."));
        }

        File rootFile = BasicConfig.getInstance().getRootDir();
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }

        final File tempFile = new File(rootFile.getAbsoluteFile() + File.separator + SOUND_FILE_NAME);
        if (!tempFile.exists()) {
            tempFile.mkdir();
        }
        final File file = new File(tempFile.getAbsolutePath() + File.separator + info.urlMd5);
        // A file already on disk triggers the callback at once without a request; state and
        // filePath are left as the earlier cache scans set them.
        if (file.exists()) {
            notifyClients(IMobileLiveSoundEffectClient.class, "onDownloadAudioFile", info);
        } else {
            RequestManager.instance().submitDownloadRequest(url,
                    file.getAbsolutePath(), new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Success reaches clients through state and filePath on the same info
                            // object.
                            info.state = true;
                            info.filePath = file.getAbsolutePath();
                            notifyClients(IMobileLiveSoundEffectClient.class, "onDownloadAudioFile", info);
                            MLog.info(this, "json response=" + response);
                        }
                    }, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            MLog.error(this, "downloadAudioFile error");
                            // On failure the same callback is sent with state unchanged, so
                            // clients tell the outcome apart by info.state.
                            notifyClients(IMobileLiveSoundEffectClient.class, "onDownloadAudioFile", info);
                        }
                    }, new ProgressListener() {
                        @Override
                        public void onProgress(ProgressInfo progress) {
                        }
                    }, true);
        }

    }

    @Override
    public List<MobileLiveSoundEffectInfo> getSoundEffectInfos() {
        return soundEffects;
    }

    @Override
    public void clearMobileLiveSoundEffectData() {
        // After clearing, the next querySoundEffectType fetches the list from the server again.
        if (!FP.empty(soundEffects)) {
            soundEffects.clear();
        }
    }

    // Marks each effect whose file is in the sound directory as downloaded and deletes every file
    // there that matches no effect in the list; urlMd5 is recomputed from the url for each entry
    // on every pass.
    public void checkSoundEffectState() {
        if (FP.empty(soundEffects)) {
            return;
        }
        File rootFile = BasicConfig.getInstance().getRootDir();
        if (!rootFile.exists()) {
            return;
        }
        File tempFile = new File(rootFile.getAbsoluteFile() + File.separator + SOUND_FILE_NAME);
        if (!tempFile.exists() || tempFile.list().length <= 0) {
            return;
        }
        File[] file = tempFile.listFiles();
        // listFiles returns null when the directory cannot be listed; in that case all download
        // flags are cleared.
        if (file == null) {
            resetSoundState();
        } else {
            for (int j = 0; j < file.length; j++) {
                // A file is deleted unless some effect's urlMd5 equals its name; the first match
                // ends the inner loop.
                boolean isDel = true;
                for (MobileLiveSoundEffectInfo info : soundEffects) {
                    if (FP.empty(info.url) || FP.empty(info.name)) {
                        continue;
                    }
                    info.urlMd5 = MD5Utils.getMD5String(info.url) + info.url.substring(info.url.lastIndexOf("."));
                    if (file[j].getName().equals(info.urlMd5)) {
                        info.state = true;
                        info.filePath = file[j].getAbsolutePath();
                        isDel = false;
                        break;
                    }
                }
                if (isDel) {
                    file[j].delete();
                }
            }
        }
    }

    // Returns true only when the list is non-empty and the sound directory exists with at least
    // one entry, and stores that directory in tempCacheFile as a side effect.
    private boolean hasFileCache() {
        if (FP.empty(soundEffects)) {
            return false;
        }
        File rootFile = BasicConfig.getInstance().getRootDir();
        if (!rootFile.exists()) {
            return false;
        }
        File tempFile = new File(rootFile.getAbsoluteFile() + File.separator + SOUND_FILE_NAME);
        if (tempFile.exists()) {
            File[] file = tempFile.listFiles();
            if (file != null && file.length > 0) {
                tempCacheFile = tempFile;
                return true;
            }
        }
        return false;
    }

    // Unlike checkSoundEffectState, this only marks matches and deletes nothing, and it keeps an
    // existing urlMd5 instead of recomputing it; filePath is built with a '/' separator.
    private void checkSoundEffectCacheState() {
        String[] filesName = tempCacheFile.list();
        if (filesName != null && filesName.length > 0) {
            for (int i = 0; i < filesName.length; i++) {
                for (MobileLiveSoundEffectInfo info : soundEffects) {
                    if (FP.empty(info.url) || FP.empty(info.name)) {
                        continue;
                    }
                    if (FP.empty(info.urlMd5)) {
                        info.urlMd5 = MD5Utils.getMD5String(info.url) + info.url.substring(info.url.lastIndexOf("."));
                    }
                    if (filesName[i].equals(info.urlMd5)) {
                        info.state = true;
                        info.filePath = tempCacheFile + "/" + info.urlMd5;
                        break;
                    }
                }
            }
        }
    }

    // Clears state and filePath only for entries with url and name; other entries are left as they
    // are, matching how the scans skip them.
    private void resetSoundState() {
        for (MobileLiveSoundEffectInfo info : soundEffects) {
            if (FP.empty(info.url) || FP.empty(info.name)) {
                continue;
            }
            info.state = false;
            info.filePath = "";
        }
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onSoundEffectPlayEnd(String audioFileName) {
        if (audioFileName == null || audioFileName.isEmpty()) {
            return;
        }
        for (MobileLiveSoundEffectInfo info : soundEffects) {
            if (info != null && !FP.empty(info.filePath) && info.filePath.equals(audioFileName)) {
                info.isPlaying = false;
                notifyClients(IMobileLiveSoundEffectClient.class, "onClientSoundEffectPlayEnd");
                return;
            }
        }
    }
}
