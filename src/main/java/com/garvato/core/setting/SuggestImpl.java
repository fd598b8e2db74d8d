/*
 * Sends user feedback, gathers the app's diagnostic logs for it, and loads the list of feedback
 * categories. The public send methods hand an UploadRequestInfo to the ILogUploadCore and tell
 * ISuggestClient listeners right away. The private multipart path instead builds a request from
 * FeedbackNyyValue plus a zip made by getLogPath. getLogPath walks getSdkLogs and addSdkLogs and
 * packs the result through compressFile. getFeedbackClassify fetches categories as JSON, parses
 * them with intiSuggestClassifies into mSuggestClassifies and notifies listeners; mContext is
 * shared by all paths, so each send method stores its Context argument before anything reads it.
 */
package com.garvato.core.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.ServerError;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.LogToES;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.UriProvider;
import com.garvato.core.logupload.ILogUploadCore;
import com.garvato.core.logupload.UploadRequestInfo;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestImpl extends AbstractBaseCore implements ISuggestCore {

    /**
     * Form field names for the multipart body built by createFeedbackLogBody.
     */
    static final String LOG_ENTITY = "log1";
    static final String LOG_YY_NUM = "yynumber";
    static final String LOG_UID = "uid";
    static final String LOG_IMEI = "imei";
    static final String LOG_NET_TYPE = "net";
    static final String LOG_APP_ID = "appid";
    static final String LOG_APP_PLATFORM = "appplatform";
    static final String LOG_APP_VERSION = "appver";
    static final String LOG_FEEDBACK = "feedback";
    static final String LOG_OS_VERSION = "osver";
    static final String LOG_MODEL = "model";
    static final String LOG_VENDOR = "vendor";
    static final String LOG_TYPE = "logtype";

    /**
     * Held only for callers through the getter and setter; nothing in this class reads it.
     */
    private SuggestClassify mCurrentSuggestClassify;
    /**
     * Refilled in place on each category response, so the list returned by getOnFeedbackClassify
     * is the same object that later responses update.
     */
    private ArrayList<SuggestClassify> mSuggestClassifies = new ArrayList<SuggestClassify>();

    private static final String APP_PLATFORM = "2";
    /**
     * Fallback appid in createFeedbackLogBody when no appId is given.
     */
    private static final String APP_ID = "com.garvato.yylive";
    /**
     * Default appId in FeedbackNyyValue, replaced by any non-empty appId argument.
     */
    private static final String APP_ID_NEW = "entmobile-android";

    /**
     * Uids from this value up to GUEST_UID_MAX (the largest int value) are reported as guests in
     * createFeedbackLogBody.
     */
    public static final long GUEST_UID_MIN = 2140000000;
    public static final long GUEST_UID_MAX = 2147483647;

    /**
     * Written into the MLog output directory by compressFile; an older file of this name is
     * deleted first.
     */
    public static final String LOG_ZIP_FILE_NAME = "logsZip.zip";
    /**
     * Base names of SDK logs looked up under the sdklog directory as name plus TXT_SUFFIX, with
     * rotated copies matched by prefix and BAK_SUFFIX.
     */
    public static final String LORLATOR_FILE_PREFIX = "lorlator-yymand";
    public static final String IMSDK_FILE_PREFIX = "imsdk-yymand";
    public static final String MEDIASDK_FILE_PREFIX = "mediaSdk-trans";
    public static final String PUSH_SVC_PREFIX = "pushsvc_log";
    public static final String PLAYER_CORE_PREFIX = "playercore";
    public static final String MEDIA_RECORD_PREFIX = "mediarecord";
    public static final String TXT_SUFFIX = ".txt";
    public static final String BAK_SUFFIX = ".bak";
    public static final String MANUAL_YYSERVICE_SWITCH = "manual_service_switch";

    /**
     * 259,200,000 ms, which is three days; .bak files modified longer ago than this are not
     * collected.
     */
    private static final long DAY_DELAY = 3 * 24 * 60 * 60 * 1000;
    /**
     * Megabyte limits compared against file length >> 20, which is whole megabytes rounded down.
     */
    private static final int SDK_LOG_LIMIT_SIZE = 4;//4M
    private static final int SDK_MEDIASDKLOG_LIMIT_SIZE = 6;//6M

    private Context mContext;

    @Override
    public SuggestClassify getCurrentSuggestClassify() {
        return mCurrentSuggestClassify;
    }

    @Override
    public void setCurrentSuggestClassify(SuggestClassify mCurrentSuggestClassify) {
        this.mCurrentSuggestClassify = mCurrentSuggestClassify;
    }

    /**
     * Starts from the base core's context; each send method later replaces it with the Context it
     * is given.
     */
    public SuggestImpl() {
        mContext = getContext();
    }

    /**
     * Queues a log upload covering startTime to endTime with the feedback text, stamped with the
     * current time, then tells listeners at once without waiting for the upload result.
     */
    @Override
    public void sendNewLogUploadFeedback(Context c, String startTime, String endTime, String feedbackMsg, String appId) {
        mContext = c;
        Toast.makeText(mContext, mContext.getString(R.string.str_uploading_feedback), Toast.LENGTH_SHORT).show();
        String nowTime = TimeUtils.getFormatTimeString(System.currentTimeMillis(), "year-mon-day hour:min:sec");
        CoreManager.getCore(ILogUploadCore.class).startUpload(new UploadRequestInfo(startTime, endTime, true, feedbackMsg, appId, nowTime));
        notifyClients(ISuggestClient.class, "onSendFeedback");
    }

    /**
     * Delegates to sendNewFeedBack, which uploads through the log upload core rather than the
     * multipart post.
     */
    @Override
    public void sendFeedback(Context c, String feedbackMsg, String appId) {
        sendNewFeedBack(c, feedbackMsg, appId);
    }

    /**
     * 回传意见到服务器
     */
    private void sendSendback(final String suggestPOSTUrl, RequestParam param) {
        // Outside the dev URI environment, success is shown before the request starts, so users
        // see the same message whatever the server returns; in dev, the callbacks below report the
        // real outcome.
        if (!Env.instance().isUriDev()) {
            Toast.makeText(mContext, mContext.getString(R.string.str_feedback_success), Toast.LENGTH_SHORT).show();
            notifyClients(ISuggestClient.class, "onSendFeedback");
        }
        RequestManager.instance().submitMultipartPostRequest(suggestPOSTUrl, param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(this, "on response =" + response);
                if (Env.instance().isUriDev()) {
                    Toast.makeText(mContext, mContext.getString(R.string.str_feedback_success), Toast.LENGTH_SHORT).show();
                    notifyClients(ISuggestClient.class, "onSendFeedback");
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "sendSendback error = " + error);
                try {
                    if (error instanceof ServerError) {
                        // HTTP 413 means the request body was too large; deleting the latest
                        // backup log makes the next getLogPath zip leave it out.
                        if (((ServerError) error).responseData.statusCode == 413) {
                            MLog.LogOutputPaths outputPaths = MLog.getLogOutputPaths();
                            String preLogsPath = outputPaths.latestBackupFile;
                            File preLogs = new File(preLogsPath);
                            if (preLogs != null) {
                                preLogs.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    MLog.error(this, "sendSendback remove oversize log error", e);
                }
                if (Env.instance().isUriDev()) {
                    Toast.makeText(mContext, mContext.getString(R.string.str_feedback_error), Toast.LENGTH_SHORT).show();
                    notifyClients(ISuggestClient.class, "onSendFeedback");
                }
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
            }
        });
    }

    /**
     * 创建提交到参数
     *
     * @param tmpAppId
     */
    private RequestParam createFeedbackLogBody(String tmpAppId) {
        RequestParam param = new DefaultRequestParam();

        // Both stay 0 if the auth or user core throws; if the cached user info is null, the
        // resulting NullPointerException leaves uid set but yyId at 0.
        long uid = 0, yyId = 0;
        try {
            uid = CoreManager.getAuthCore().getUserId();
            UserInfo ui = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
            yyId = ui.yyId;
        } catch (Exception e) {
        }
        try {
            String strYyId = String.valueOf(yyId);

            // 游客uid上报为guest，使log可以区分
            if(uid >= GUEST_UID_MIN && uid <= GUEST_UID_MAX) {
                strYyId = mContext.getString(R.string.str_guest);
            }

            param.put(LOG_YY_NUM, strYyId);
            param.put(LOG_UID, String.valueOf(uid));
            param.put(LOG_NET_TYPE, getLogNetType(mContext));
            param.put(LOG_IMEI, CommonUtils.getImei(mContext));
            param.put(LOG_VENDOR, android.os.Build.MANUFACTURER);
            param.put(LOG_MODEL, android.os.Build.MODEL);
            param.put(LOG_APP_PLATFORM, APP_PLATFORM);
            param.put(LOG_OS_VERSION, android.os.Build.VERSION.RELEASE);
            // A null or empty tmpAppId falls back to APP_ID.
            if (tmpAppId == null || tmpAppId.length() == 0) {
                param.put(LOG_APP_ID, APP_ID);
            } else {
                param.put(LOG_APP_ID, tmpAppId);
            }
            param.put(LOG_APP_VERSION, VersionUtil.getLocalVer(mContext).feedbackVersionName(mContext));
        } catch (Exception e) {
            // Any failure keeps the fields already put in param, and the partly filled param is
            // still returned.
            MLog.error(mContext, "can not create MultipartDataPacker");
        }
        return param;
    }

    /**
     * 返回日志路径
     */
    public String getLogPath() {
        // Returns the zip path, or null when no log file exists or anything throws while
        // collecting or compressing.
        String path = null;
        try {
            MLog.LogOutputPaths outputPaths = MLog.getLogOutputPaths();
            String logsPath = outputPaths.currentLogFile;
            String preLogsPath = outputPaths.latestBackupFile;
            MLog.info(this, "logsPath = " + logsPath + ", preLogsPath = " + preLogsPath);
            List<File> files = new ArrayList<File>();

            // Missing or empty paths and nonexistent files are skipped, so the list may end up
            // empty, in which case compressFile returns null.
            if (logsPath != null && logsPath.length() > 0) {
                File currentLogs = new File(logsPath);
                if (currentLogs.exists()) {
                    files.add(currentLogs);
                }
            }

            if (preLogsPath != null && preLogsPath.length() > 0) {
                File preLogs = new File(preLogsPath);
                if (preLogs.exists()) {
                    files.add(preLogs);
                }
            }

            List<File> sdkFiles = getSdkLogs();
            files.addAll(sdkFiles);

            path = compressFile(files);
        } catch (Exception e) {
            MLog.error(this, "compress logs file error = " + e);
        }
        return path;
    }

    /**
     * Collects six SDK logs from the sdklog subdirectory of the configured log directory, then the
     * uncaught_exception log from the log directory itself, each through the size and age rules of
     * addSdkLogs.
     */
    private List<File> getSdkLogs() {
        List<File> files = new ArrayList<File>();
        File logsDir = BasicConfig.getInstance().getLogDir();

        // 取sdklog目录中各sdk的日志上传
        File sdkLogDir = new File(logsDir, "sdklog");
        if (sdkLogDir != null && sdkLogDir.exists()) {
            addSdkLogs(files, sdkLogDir, IMSDK_FILE_PREFIX);
            addSdkLogs(files, sdkLogDir, MEDIASDK_FILE_PREFIX);
            addSdkLogs(files, sdkLogDir, LORLATOR_FILE_PREFIX);
            addSdkLogs(files, sdkLogDir, PUSH_SVC_PREFIX);
            addSdkLogs(files, sdkLogDir, PLAYER_CORE_PREFIX);
            addSdkLogs(files, sdkLogDir, MEDIA_RECORD_PREFIX);
        }

        // log目录中的未捕获异常日志
        if (logsDir != null && logsDir.exists()) {
            addSdkLogs(files, logsDir, "uncaught_exception");
        }

        return files;

    }

    /**
     * Adds sdkLogDir/fileName.txt if its size passes the limit, and adds its recent .bak copies
     * only when that file is under 250 KB; a missing .txt means none of its .bak files are added
     * either.
     */
    private void addSdkLogs(List<File> files, File sdkLogDir, final String fileName) {
        File logs = new File(sdkLogDir, fileName + TXT_SUFFIX);

        if (logs.exists()) {
            long limitSize = logs.length();
            // Normal limit is under 4 MB; the media SDK log is allowed up to 6 MB inclusive. For
            // example, a 5 MB mediaSdk-trans.txt is kept but a 5 MB lorlator file is not.
            if (limitSize >> 20 < SDK_LOG_LIMIT_SIZE ||
                    (!FP.empty(fileName) && fileName.equals(MEDIASDK_FILE_PREFIX) && limitSize >> 20 <= SDK_MEDIASDKLOG_LIMIT_SIZE)) {

                files.add(logs);
                // limitSize >> 10 is whole kilobytes: a 200 KB log pulls in its backups, but a 300
                // KB one does not.
                if (limitSize >> 10 < 250) {
                    File bakFiles[] = sdkLogDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // Matching is by prefix, so any file that starts with fileName and
                            // ends in .bak is considered.
                            if (!FP.empty(filename) &&
                                    filename.startsWith(fileName) && filename.endsWith(BAK_SUFFIX)) {
                                File f = new File(dir, filename);
                                long lTime = System.currentTimeMillis();
                                // && binds tighter than ||. A backup qualifies if it was modified
                                // within three days and is at most 4 whole MB, or, for the media
                                // SDK only, within three days and at most 6 whole MB. Example: a
                                // 5.5 MB media .bak (5 after the shift) from yesterday passes, but
                                // the same file for another SDK does not.
                                if ((lTime - f.lastModified()) < DAY_DELAY && f.length() >> 20 <= SDK_LOG_LIMIT_SIZE ||
                                        (fileName.equals(MEDIASDK_FILE_PREFIX) && filename.startsWith(MEDIASDK_FILE_PREFIX) &&
                                                (lTime - f.lastModified()) < DAY_DELAY && f.length() >> 20 <= SDK_MEDIASDKLOG_LIMIT_SIZE))
                                    return true;
                            }
                            return false;
                        }
                    });
                    // listFiles returns null on an I/O error, which adds nothing.
                    if (bakFiles != null && bakFiles.length > 0) {
                        files.addAll(Arrays.asList(bakFiles));
                    }
                }
            }
        }
    }

    /**
     * 打包日志文件
     *
     * @param files
     */
    private String compressFile(List<File> files) {
        // Returns the zip's absolute path, or null for an empty list or any I/O failure.
        String path = null;

        if (files.size() > 0) {
            int len;
            byte[] buffer = new byte[1024];
            try {
                String zipPath = MLog.getLogOutputPaths().dir + File.separator + LOG_ZIP_FILE_NAME;
                MLog.verbose(this, "zipPath = " + zipPath);
                File zipFile = new File(zipPath);

                // Deleting and recreating the file means the zip holds only this call's files.
                if (zipFile.exists()) {
                    zipFile.delete();
                }

                zipFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(zipPath);
                ZipOutputStream zos = new ZipOutputStream(fos);

                for (File file : files) {
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    // Entries use the bare file name, so the zip is flat; a name that appears
                    // twice makes putNextEntry throw, which the catch turns into a null result.
                    ZipEntry ze = new ZipEntry(file.getName());
                    zos.putNextEntry(ze);
                    FileInputStream in = new FileInputStream(file);
                    // Copies in 1 KB chunks until read returns -1 at end of file.
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                    in.close();
                }
                zos.closeEntry();
                zos.close();
                path = zipFile.getAbsolutePath();
            } catch (Exception ex) {
                MLog.error(this, "compress logs file error = " + ex.getMessage());
            }
        }
        return path;
    }

    /**
     * 当前网络状态。
     */
    private String getLogNetType(Context c) {
        // Maps NetworkUtils codes 2, 3 and 1 (which getNetType labels 2g, 3g and wifi) to "1", "2"
        // and "3"; any other code gives "0".
        String ret = "0";
        int net = NetworkUtils.getNetworkType(c);
        if (net == 2) {
            ret = "1";
        } else if (net == 3) {
            ret = "2";
        } else if (net == 1) {
            ret = "3";
        }
        return ret;
    }

    @Override
    public void getFeedbackClassify(Context context) {
        RequestParam params = new DefaultRequestParam();
        params.setCacheController(new UseCacheFirstAndGetNetworkCacheController());
        RequestManager.instance().submitStringQueryRequest(UriProvider.FEEDBACK_CLASS_URL
            , params, new ResponseListener<String>() {

                @Override
                public void onResponse(String response) {
                    // Uses clear and addAll instead of reassigning, so holders of the list from
                    // getOnFeedbackClassify see the new categories.
                    mSuggestClassifies.clear();
                    mSuggestClassifies.addAll(intiSuggestClassifies(response));
                    notifyClients(ISuggestClient.class,
                        "onFeedbackClassify",
                        mSuggestClassifies);
                }
            }
            , new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    MLog.error("FeedbackTag", "[Suggest].[getFeedbackClassify].[Failure].[Error]" + error);
                }
            });
    }

    @Override
    public ArrayList<SuggestClassify> getOnFeedbackClassify() {
        return mSuggestClassifies;
    }

    /**
     * Parses a JSON array of category objects. For example,
     * [{"question":"Video","message":"m","placeholder":"p","subQuestions":[{"question":"Lag","description":"d"}]}]
     * yields one SuggestClassify with one SuggestInfo titled Lag. Objects without a subQuestions
     * array are skipped, and missing strings become empty.
     */
    private ArrayList<SuggestClassify> intiSuggestClassifies(String response) {
        ArrayList<SuggestClassify> suggestClassifies = new ArrayList<SuggestClassify>();

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray jsonArray = new JSONArray(response);

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        if (jsonObject != null) {
                            String question = jsonObject.optString("question");
                            String message = jsonObject.optString("message");
                            String placeholder = jsonObject.optString("placeholder");

                            JSONArray subQuestions = jsonObject.optJSONArray("subQuestions");
                            if (subQuestions != null) {
                                ArrayList<SuggestInfo> subQuestionList = new ArrayList<SuggestInfo>();
                                for (int j = 0; j < subQuestions.length(); j++) {
                                    // A non-object element gives null here and the next line
                                    // throws; the catch below then returns the categories parsed
                                    // before it.
                                    JSONObject subJson = subQuestions.optJSONObject(j);
                                    SuggestInfo info = new SuggestInfo();
                                    info.title = subJson.optString("question");
                                    info.description = subJson.optString("description");
                                    subQuestionList.add(info);
                                }
                                suggestClassifies.add(new SuggestClassify(question, message, subQuestionList, placeholder));
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                MLog.error("FeedbackTag", "[Suggest].[getFeedbackClassify] ERROR", e);
            }
        }
        return suggestClassifies;
    }

    /**
     * Starts the upload window at the current time with an empty end time; the toast and listener
     * notice follow at once, without waiting for the upload.
     */
    private void sendNewFeedBack(Context context, String feedback, String appId) {
        mContext = context;
        String startTime = ShenquUtils.getFormatTimeString(System.currentTimeMillis(), "year-mon-day hour:min:sec");
        String nowTime = TimeUtils.getFormatTimeString(System.currentTimeMillis(), "year-mon-day hour:min:sec");
        CoreManager.getCore(ILogUploadCore.class).startUpload(
                new UploadRequestInfo(startTime, "", true, feedback, appId, nowTime));

        Toast.makeText(mContext, mContext.getString(R.string.str_uploading_feedback), Toast.LENGTH_SHORT).show();
        notifyClients(ISuggestClient.class, "onSendFeedback");
    }

    /**
     * Builds the multipart body: the nyy field carries FeedbackNyyValue's JSON, and the file field
     * carries the log zip when getLogPath returns a path. mContext is set first because
     * FeedbackNyyValue.Data reads it while being built.
     */
    private void onSendFeedBack(Context context, String feedback, String appId) {
        mContext = context;
        RequestParam param = new DefaultRequestParam();
        param.put("nyy", new FeedbackNyyValue(feedback, appId).toString());

        String logPath = this.getLogPath();
        if (!FP.empty(logPath)) {
            File file = new File(logPath);
            param.put("file", new RequestParam.FileWrapper(file, SuggestImpl.LOG_ZIP_FILE_NAME));
        }

        LogToES.flush();
        sendSendback(UriProvider.FEEDBACK_POST_NEW_URL, param);
    }

    /**
     * Gives text labels for the same codes that getLogNetType turns into numbers; used for
     * Data.networkState.
     */
    private String getNetType(Context c) {
        String ret = "unknown";
        int net = NetworkUtils.getNetworkType(c);
        if (net == 2) {
            ret = "2g";
        } else if (net == 3) {
            ret = "3g";
        } else if (net == 1) {
            ret = "wifi";
        }
        return ret;
    }

    /**
     * Holds the nyy field value. toString quotes appId and sign but inserts data as a raw JSON
     * object, giving for example {"appId":"entmobile-android","sign":"","data":{...}}.
     */
    @DontProguardClass
    public class FeedbackNyyValue {
        String appId;
        String sign;
        String data;

        public FeedbackNyyValue(String feedback, String appId) {
            this.appId = APP_ID_NEW;
            this.sign = "";
            this.data = "";

            // A null or empty appId keeps APP_ID_NEW.
            if (!FP.empty(appId)) {
                this.appId = appId;
            }

            this.data = JsonParser.toJson(new Data(feedback));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"appId\"").append(":");
            sb.append("\"").append(appId).append("\"").append(",");
            sb.append("\"sign\"").append(":");
            sb.append("\"").append(sign).append("\"").append(",");
            sb.append("\"data\"").append(":");
            sb.append(data);
            sb.append("}");

            MLog.debug(this, "FeedbackNyyValue:" + sb.toString());
            return sb.toString();
        }

        /**
         * Field initializers run before the constructor body and read mContext plus the auth,
         * version and network helpers, so the snapshot is taken when the object is built;
         * JsonParser then serializes it into FeedbackNyyValue.data.
         */
        @DontProguardClass
        public class Data {
            String reportType = "UFB";
            String productVer = VersionUtil.getLocalVer(mContext).feedbackVersionName(mContext);
            String uid = String.valueOf(CoreManager.getAuthCore().getUserId());
            String vendor = android.os.Build.MANUFACTURER;
            String phoneType = android.os.Build.MODEL;
            String osVer = android.os.Build.VERSION.RELEASE;
            String guid = CommonUtils.getImei(mContext);
            String networkState = getNetType(mContext);
            String marketChannel = AppMetaDataUtil.getChannelID(mContext);
            String serviceProvider = NetworkUtils.getOperator(mContext);
            String yyId = "0";
            String feedback = "";

            public Data(String feedback) {
                // A null feedback leaves the empty string, and yyId stays "0" when no login user
                // is cached.
                if (feedback != null) {
                    this.feedback = feedback;
                }
                UserInfo info = CoreManager.getUserCore().getCacheLoginUserInfo();
                if (info != null) {
                    yyId = String.valueOf(info.yyId);
                }
            }
        }
    }
}
