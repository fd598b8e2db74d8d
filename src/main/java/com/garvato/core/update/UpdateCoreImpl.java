/*
 * Routes every request through update(), which calls check, download, install or a preference
 * write. check fills updateInfo from the server's reply, and packageFile, isPackageReady, download
 * and install all work on that shared updateInfo. So a check that found a newer version must come
 * first: until then a download request does nothing and install reports InstallError. Readiness
 * compares the md5 of a version-named file with the server's md5. UpdatePref carries the
 * install-later choice and the version being installed across restarts, which
 * checkIfNeedReportUpdateSuccess reads on the next start.
 */
package com.garvato.core.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.NetworkError;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import org.json.JSONObject;

import java.io.File;

/**
 * Checks the update server for a newer version, downloads its package (with progress, or
 * silently) and hands it to the system installer, telling IUpdateClient clients each result.
 * The check's reply is JSON: code 0 and in data the newest version, its note, url and md5.
 */
public class UpdateCoreImpl extends AbstractBaseCore implements IUpdateCore {

    private static final String TAG = "UpdateCoreImpl";
    /**
     * Appended to UriProvider.UPDATE_HOST to form the check request's url.
     */
    static final String CHECK_PATH = "/update/check";

    /**
     * The newest offered version from the last check that found one newer than the local version.
     * It is null before such a check and after a check finds the app recent. It is only replaced
     * when the offered version changes, so its downloadState survives repeated checks.
     */
    private NewUpdateInfo updateInfo;
    /**
     * Set from the start of a download until its response or error callback; while it is set,
     * download() returns without doing anything.
     */
    private boolean downloading;

    @Override
    public NewUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public void update(UpdateRequest type, boolean notify) {
        MLog.info(TAG, "update " + type + " notify " + notify);
        switch (type) {
            case Check:
            // Check and ManualCheck share check(), which differs only in that ManualCheck first
            // reports Updating.
            case ManualCheck:
                check(type, notify);
                break;
            case RemindLater:
                // This flag is read by SilentInstall, cleared by install(), and written directly
                // by setLaterInstall.
                UpdatePref.instance().putBoolean(UpdatePref.LATER_INSTALL, true);
                break;
            case Download:
                download(false, notify);
                break;
            case SilentDownload:
                download(true, notify);
                break;
            case Install:
                install(notify);
                break;
            case SilentInstall:
                // SilentInstall prompts only when the package is already verified and the user has
                // not chosen to install later; otherwise it reports nothing.
                if (isPackageReady() && !UpdatePref.instance().getBoolean(UpdatePref.LATER_INSTALL, false)) {
                    result(UpdateResult.NeedInstall, notify);
                }
                break;
        }
    }

    @Override
    public void setLaterInstall(boolean laterInstall) {
        UpdatePref.instance().putBoolean(UpdatePref.LATER_INSTALL, laterInstall);
    }

    /** After an install the next start of the new version reports it once. */
    @Override
    public void checkIfNeedReportUpdateSuccess() {
        // The empty default means no install was recorded, so the length check skips the
        // comparison.
        String installing = UpdatePref.instance().getString(UpdatePref.INSTALLING_VERSION, "");
        // The stored version matches only when the running app is the one that was installed, for
        // example stored "2.1.0" with local version name "2.1.0".
        if (installing.length() > 0
                && installing.equals(VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot())) {
            IHiidoStatisticCore hiido = CoreFactory.getCore(IHiidoStatisticCore.class);
            if (hiido != null) {
                hiido.sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "UpdateSuccess", installing);
            }
            // The key is removed even when no statistic core exists, so the event is attempted
            // only on the first matching start.
            UpdatePref.instance().remove(UpdatePref.INSTALLING_VERSION);
        }
    }

    private void result(UpdateResult result, boolean notify) {
        // Every outcome goes to IUpdateClient.onUpdateResult, with the caller's notify flag passed
        // through unchanged.
        notifyClients(IUpdateClient.class, "onUpdateResult", result, notify);
    }

    private void check(final UpdateRequest type, final boolean notify) {
        if (type == UpdateRequest.ManualCheck) {
            result(UpdateResult.Updating, notify);
        }
        // The callback compares the offered version against this same local version, the one sent
        // as the version parameter.
        final VersionUtil.Ver local = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext());
        RequestParam param = new DefaultRequestParam();
        param.put("version", local.getVersionNameWithoutSnapshot());
        RequestManager.instance().submitStringQueryRequest(UriProvider.UPDATE_HOST + CHECK_PATH, param,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        NewUpdateInfo info = parse(response);
                        if (info == null) {
                            result(UpdateResult.Error, notify);
                        } else if (!VersionUtil.getVerFromStr(info.getVersion()).bigThan(local)) {
                            updateInfo = null;
                            result(UpdateResult.Recent, notify);
                        } else {
                            // Replacing updateInfo only for a different version keeps the existing
                            // object. For example, a second check offering "2.1.0" while "2.1.0"
                            // is DOWNLOADED leaves that state intact.
                            if (updateInfo == null || !info.getVersion().equals(updateInfo.getVersion())) {
                                updateInfo = info;
                            }
                            // A repeat check after a finished download reports Ready instead of
                            // NeedDownload, because the verified file for this version is already
                            // on disk.
                            result(isPackageReady() ? UpdateResult.Ready : UpdateResult.NeedDownload, notify);
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(TAG, "check failed " + error);
                        result(UpdateResult.NetworkError, notify);
                    }
                });
    }

    /** The offered version from the check's reply, null for an error code or a broken reply. */
    static NewUpdateInfo parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // A code other than 0, a missing code (read as -1) or a missing data object all give
            // null. Missing fields inside data become empty strings through optString.
            if (json.optInt("code", -1) != 0 || data == null) {
                return null;
            }
            NewUpdateInfo info = new NewUpdateInfo();
            info.setVersion(data.optString("version"));
            info.setNote(data.optString("note"));
            info.setUrl(data.optString("url"));
            info.setMd5(data.optString("md5"));
            return info;
        } catch (Exception e) {
            MLog.error(TAG, "bad update reply " + e);
            return null;
        }
    }

    private File packageFile() {
        Context context = BasicConfig.getInstance().getAppContext();
        // The external cache is preferred, with the internal cache used when it is unavailable.
        // Version 2.1.0 gives update/update_2.1.0.apk, so each version has its own file. Callers
        // must ensure updateInfo is not null.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "update" + File.separator + "update_" + updateInfo.getVersion() + ".apk");
    }

    /** The offered version's package is on disk with the md5 the server gave. */
    private boolean isPackageReady() {
        if (updateInfo == null) {
            return false;
        }
        File file = packageFile();
        try {
            // A missing file, a differing md5, or any failure while hashing all count as not
            // ready. The comparison ignores case, so an upper-case server md5 still matches.
            return file.isFile() && MD5Utils.getFileMD5String(file).equalsIgnoreCase(updateInfo.getMd5());
        } catch (Exception e) {
            return false;
        }
    }

    private void download(final boolean silent, final boolean notify) {
        // With no offer, or while a download runs, the call is dropped and no result is sent.
        if (updateInfo == null || downloading) {
            return;
        }
        // An already verified package is not fetched again; a silent call only marks it
        // DOWNLOADED.
        if (isPackageReady()) {
            updateInfo.downloadState = NewUpdateInfo.SilentDownloadState.DOWNLOADED;
            if (!silent) {
                result(UpdateResult.Ready, notify);
            }
            return;
        }
        final File file = packageFile();
        file.getParentFile().mkdirs();
        // The flag and the DOWNLOADING state are set before the request is submitted, so a second
        // call made meanwhile returns early.
        downloading = true;
        updateInfo.downloadState = NewUpdateInfo.SilentDownloadState.DOWNLOADING;
        if (!silent) {
            result(UpdateResult.Downloading, notify);
        }
        // Silent downloads get no progress listener and send no results; only downloadState shows
        // their outcome.
        RequestManager.instance().submitDownloadRequest(updateInfo.getUrl(), file.getAbsolutePath(),
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        downloading = false;
                        // The finished file is verified again by md5. On a mismatch it is deleted
                        // and the state resets to NONE, so the next download starts from nothing.
                        if (isPackageReady()) {
                            updateInfo.downloadState = NewUpdateInfo.SilentDownloadState.DOWNLOADED;
                            if (!silent) {
                                result(UpdateResult.DownloadSuccess, notify);
                                result(UpdateResult.Ready, notify);
                            }
                        } else {
                            file.delete();
                            updateInfo.downloadState = NewUpdateInfo.SilentDownloadState.NONE;
                            if (!silent) {
                                result(UpdateResult.DownloadError, notify);
                            }
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        downloading = false;
                        // Only a NetworkError gives the NETWORK_ERROR state and the NetworkError
                        // result; any other request error resets the state to NONE and reports
                        // DownloadError.
                        boolean network = error instanceof NetworkError;
                        updateInfo.downloadState = network ? NewUpdateInfo.SilentDownloadState.NETWORK_ERROR
                                : NewUpdateInfo.SilentDownloadState.NONE;
                        if (!silent) {
                            result(network ? UpdateResult.NetworkError : UpdateResult.DownloadError, notify);
                        }
                    }
                }, silent ? null : new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo info) {
                        // Progress reaches clients as received and total counts taken from
                        // ProgressInfo, only for non-silent downloads.
                        notifyClients(IUpdateClient.class, "onUpdateProgress", info.getProgress(), info.getTotal());
                    }
                });
    }

    private void install(boolean notify) {
        if (!isPackageReady()) {
            result(UpdateResult.InstallError, notify);
            return;
        }
        try {
            // An ACTION_VIEW intent carrying the package MIME type hands the file to the system
            // installer. FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
            // application context.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(packageFile()), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BasicConfig.getInstance().getAppContext().startActivity(intent);
            // The version is recorded only after startActivity returns without throwing, so the
            // next start can report the update; the install-later choice is cleared at the same
            // time.
            UpdatePref.instance().putString(UpdatePref.INSTALLING_VERSION, updateInfo.getVersion());
            UpdatePref.instance().putBoolean(UpdatePref.LATER_INSTALL, false);
        } catch (Exception e) {
            MLog.error(TAG, "install failed " + e);
            result(UpdateResult.InstallError, notify);
        }
    }
}
