/*
 * Gathers the app's log files, packs them into one zip and posts it as a multipart request
 * together with device and user details. sendFeedback goes through sendNewFeedBack, which builds
 * the "nyy" JSON part with FeedbackNyyValue, calls getLogPath to collect the current and latest
 * backup MLog files plus size-limited SDK and crash logs, and zips them with compressFile. It then
 * attaches the zip if one was produced and hands everything to sendSendback for an asynchronous
 * submit. sendNewLogUploadFeedback skips collection and attaches a file the caller supplies. A 413
 * server reply deletes the latest backup log, which getLogPath would otherwise include again.
 */
package com.yy.mobile.ui.notify;

import android.content.Context;
import android.os.Build;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.ServerError;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.LogToES;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogPuller {

    public static final String TXT_SUFFIX = ".txt";

    public static final String BAK_SUFFIX = ".bak";

    public static final String LORLATOR_FILE_PREFIX = "lorlator-yymand";

    public static final String IMSDK_FILE_PREFIX = "imsdk-yymand";

    public static final String MEDIASDK_FILE_PREFIX = "mediaSdk-trans";

    public static final String PUSH_SVC_PREFIX = "pushsvc_log";

    public static final String PLAYER_CORE_PREFIX = "playercore";

    public static final String MEDIA_RECORD_PREFIX = "mediarecord";

    /**
     * Used both as the zip's file name inside the MLog output directory and as the attachment name
     * sent with the request.
     */
    public static final String LOG_ZIP_FILE_NAME = "logsZip.zip";

    public static final long GUEST_UID_MIN = 2140000000L;

    public static final long GUEST_UID_MAX = 2147483647L;

    /**
     * Compared against length >> 20, i.e. whole megabytes rounded down, so a 3.9 MB file counts as
     * 3 and passes the strict "< 4" test for .txt logs, while a 4.2 MB file counts as 4 and fails
     * it.
     */
    private static final int SDK_LOG_LIMIT_SIZE = 4;

    /**
     * Applied with "<=", so mediaSdk logs pass up to just under 7 MB: 6.9 MB >> 20 = 6, and 6 <=
     * 6.
     */
    private static final int SDK_MEDIASDKLOG_LIMIT_SIZE = 6;

    /**
     * Three days in milliseconds, 259,200,000; backup files modified longer ago than this are left
     * out.
     */
    private static final long DAY_DELAY = 3 * 24 * 60 * 60 * 1000L;

    static final String FEEDBACK_POST_URL = "http://3g.kf.yy.com/post";
    static final String FEEDBACK_POST_NEW_URL = "http://reportplf.yy.com/userFeedback";
    private static final String APP_ID = "com.garvato.yylive";
    private static final String APP_ID_NEW = "entmobile-android";
    private static final String APP_PLATFORM = "2";
    static final String LOG_TYPE = "logtype";
    static final String LOG_YY_NUM = "yynumber";
    static final String LOG_MODEL = "model";
    static final String LOG_UID = "uid";
    static final String LOG_NET_TYPE = "net";
    static final String LOG_ENTITY = "log1";
    static final String LOG_FEEDBACK = "feedback";

    static final String LOG_IMEI = "imei";

    static final String LOG_VENDOR = "vendor";

    static final String LOG_OS_VERSION = "osver";

    static final String LOG_APP_ID = "appid";

    static final String LOG_APP_PLATFORM = "appplatform";

    static final String LOG_APP_VERSION = "appver";


    /**
     * Passes a null appId, so FeedbackNyyValue keeps its default appId.
     */
    public static void sendFeedback(final Context context, long uid, final String feedbackMsg) {
        sendNewFeedBack(context, uid, feedbackMsg, null);
    }

    /**
     * Submits through RequestManager and returns at once; the success and error callbacks only
     * log, apart from the 413 case, and progress is ignored.
     */
    private static void sendSendback(final Context context, final String url, RequestParam requestParam) {
        RequestManager.instance().submitMultipartPostRequest(url, requestParam,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(this, "on response =" + response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        try {
                            if (error instanceof ServerError) {
                                // On a 413 reply the latest backup log is deleted, so the next zip
                                // built by getLogPath leaves it out.
                                if (error.responseData.statusCode == 413) {
                                    //删除服务器返回413的日志
                                    MLog.LogOutputPaths outputPaths = MLog.getLogOutputPaths();
                                    String preLogsPath = outputPaths.latestBackupFile;
                                    File preLogs = new File(preLogsPath);
                                    if (preLogs != null) {
                                        preLogs.delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            MLog.error(this, "remove oversize log error", e);
                        }
                        MLog.error(this, "sendSendback", error);
                    }
                },
                new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo current) {
                    }
                });
    }

    /**
     * Builds flat form fields in which the same uid fills both the yynumber and uid keys; if any
     * lookup throws, the error is logged and the fields put so far are still returned.
     */
    private static RequestParam createFeekbackLogBody(Context context, long uid) {
        RequestParam requestParam = new DefaultRequestParam();
        try {
            String strImid = String.valueOf(uid);
            requestParam.put(LOG_YY_NUM, strImid);
            requestParam.put(LOG_UID, String.valueOf(uid));
            requestParam.put(LOG_NET_TYPE, getLogNetType(context));
            requestParam.put(LOG_IMEI, CommonUtils.getImei(context));
            requestParam.put(LOG_VENDOR, Build.MANUFACTURER);
            requestParam.put(LOG_MODEL, Build.MODEL);
            requestParam.put(LOG_APP_PLATFORM, APP_PLATFORM);
            requestParam.put(LOG_OS_VERSION, Build.VERSION.RELEASE);
            requestParam.put(LOG_APP_ID, APP_ID);
            requestParam.put(LOG_APP_VERSION, VersionUtil.getLocalVer(context).feedbackVersionName(context));
        } catch (Exception e) {
            MLog.error(context, "can not create MultipartDataPacker");
        }
        return requestParam;
    }

    /**
     * Returns the absolute path of the new zip, or null when no file exists to add or any step
     * throws. Files are gathered in this order: current log, latest backup, then SDK and crash
     * logs.
     */
    private static String getLogPath() {
        String s = null;
        try {
            MLog.LogOutputPaths outputPaths = MLog.getLogOutputPaths();
            String logsPath = outputPaths.currentLogFile;
            String preLogsPath = outputPaths.latestBackupFile;
            MLog.info("getLogPath", "logsPath = " + logsPath + ", preLogsPath = " + preLogsPath);
            List<File> files = new ArrayList<File>();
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
            s = compressFile(files);

        } catch (Exception e) {
            MLog.error("getLogPath", "compress logs file error = " + e);
        }
        return s;
    }

    /**
     * Looks in the "sdklog" subfolder of PushConfig's log directory for each SDK prefix, then in
     * the log directory itself for "uncaught_exception" files.
     */
    private static List<File> getSdkLogs() {
        //sdklog
        List<File> files = new ArrayList<File>();
        File logsDir = PushConfig.getInstance().getLogDir();
        File sdkLogDir = new File(logsDir, "sdklog");
        if (sdkLogDir != null && sdkLogDir.exists()) {
            //sdk logs
            addSdkLogs(files, sdkLogDir, IMSDK_FILE_PREFIX);
            addSdkLogs(files, sdkLogDir, MEDIASDK_FILE_PREFIX);
            addSdkLogs(files, sdkLogDir, LORLATOR_FILE_PREFIX);
            addSdkLogs(files, sdkLogDir, PUSH_SVC_PREFIX);
            addSdkLogs(files, sdkLogDir, PLAYER_CORE_PREFIX);
            addSdkLogs(files, sdkLogDir, MEDIA_RECORD_PREFIX);
        }
        //异常信息收集上报
        File crashLogDir = logsDir;
        if (crashLogDir != null && crashLogDir.exists()) {
            addSdkLogs(files, crashLogDir, "uncaught_exception");
        }
        return files;
    }

    /**
     * Adds <fileName>.txt only when it is under the size limit. Only when that .txt is also under
     * 250 KB (length >> 10 < 250) are its .bak siblings added. Example: a 3 MB .txt is added (3 <
     * 4), but at 3072 KB its backups are skipped; a 100 KB .txt is added along with its qualifying
     * backups.
     */
    private static void addSdkLogs(List<File> files, File sdkLogDir, final String fileName) {
        //file
        File logs = new File(sdkLogDir, fileName + TXT_SUFFIX);
        if (logs.exists()) {
            long length = logs.length();
            // The mediaSdk prefix gets the larger cap: a 5.5 MB file gives 5, which fails "5 < 4"
            // but passes "5 <= 6".
            if (length >> 20 < SDK_LOG_LIMIT_SIZE || (!FP.empty(fileName) && fileName.equals(MEDIASDK_FILE_PREFIX) && (length >> 20 <= SDK_MEDIASDKLOG_LIMIT_SIZE))) {
                files.add(logs);
                if ((length >> 10) < (50 * 5)) {
                    //bak
                    FilenameFilter fileNameFilter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (FP.empty(filename)) {
                                return false;
                            }
                            if (filename.startsWith(fileName) && filename.endsWith(BAK_SUFFIX)) {
                                File f = new File(dir, filename);
                                long now = System.currentTimeMillis();
                                // A backup must start with the prefix, end in .bak, be modified
                                // less than three days ago and be within the limit. Backups use
                                // "<=", so generic ones pass up to just under 5 MB, unlike the
                                // strict "<" used for the .txt. The second clause lets mediaSdk
                                // backups use the 6 MB cap.
                                return (now - f.lastModified() < DAY_DELAY && f.length() >> 20 <= SDK_LOG_LIMIT_SIZE) || (fileName.equals(MEDIASDK_FILE_PREFIX) && filename.startsWith(MEDIASDK_FILE_PREFIX) && (now - f.lastModified() < DAY_DELAY && f.length() >> 20 <= SDK_MEDIASDKLOG_LIMIT_SIZE));
                            } else {
                                return false;
                            }
                        }
                    };
                    // listFiles returns null when the directory cannot be listed, so the result is
                    // checked before use.
                    File[] bakFiles = sdkLogDir.listFiles(fileNameFilter);
                    if (bakFiles != null && bakFiles.length > 0) {
                        files.addAll(Arrays.asList(bakFiles));
                    }
                }
            }
        }
    }

    /**
     * Deletes any earlier zip of the same fixed name, so each call replaces the last archive.
     * Entries are named by bare file name; a duplicate name makes putNextEntry throw, which the
     * catch logs, and the method returns null.
     */
    private static String compressFile(List<File> files) {
        String s = null;
        if (files.size() > 0) {
            byte[] buffer = new byte[1024];
            try {
                String zipPath = MLog.getLogOutputPaths().dir + File.separator + LOG_ZIP_FILE_NAME;
                MLog.verbose("compressFile", "zipPath = " + zipPath);
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                zipFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(zipPath);
                ZipOutputStream zos = new ZipOutputStream(fos);
                // Null entries and files that vanished after collection are skipped instead of
                // failing the whole zip.
                for (File file : files) {
                    if (file != null && file.exists()) {
                        ZipEntry ze = new ZipEntry(file.getName());
                        zos.putNextEntry(ze);
                        FileInputStream in = new FileInputStream(file);
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            zos.write(buffer, 0, len);
                        }
                        in.close();
                    }
                }
                zos.closeEntry();
                zos.close();
                s = zipFile.getAbsolutePath();
            } catch (Exception ex) {
                MLog.error("compressFile", "compress logs file error = " + ex.getMessage());
            }
        }
        return s;
    }

    /**
     * Sends a code that differs from NetworkUtils' own: network type 2 becomes "1", 3 becomes "2",
     * 1 becomes "3", and any other value becomes "0".
     */
    private static String getLogNetType(Context c) {
        String ret;
        int net = NetworkUtils.getNetworkType(c);
        // 2: 2G, 3: 3G, 1: wifi
        if (net == 2) {
            ret = "1";
        } else if (net == 3) {
            ret = "2";
        } else if (net == 1) {
            ret = "3";
        } else {
            ret = "0";
        }
        return ret;
    }

    /**
     * The "nyy" part is always sent. The file part is added only when getLogPath returned a
     * non-empty path, so feedback still goes out without logs if zipping failed. LogToES is
     * flushed before the submit.
     */
    private static void sendNewFeedBack(final Context context, long id, String feedback, String appId) {
        final RequestParam requestParam = new DefaultRequestParam();
        FeedbackNyyValue nyyValue = new FeedbackNyyValue(context, id, feedback, appId);
        requestParam.put("nyy", nyyValue.toString());
        String logPath = getLogPath();
        if (!FP.empty(logPath)) {
            File file = new File(logPath);
            requestParam.put("file", new RequestParam.FileWrapper(file, LOG_ZIP_FILE_NAME));
        }
        LogToES.flush();
        sendSendback(context, FEEDBACK_POST_NEW_URL, requestParam);
    }

    /**
     * The caller's file is attached under the name logsZip.zip whatever its real name is; if the
     * path does not exist, only the "nyy" part is sent.
     */
    public static void sendNewLogUploadFeedback(Context context, String logPath, long id, String feedback, String appId) {
        final RequestParam requestParam = new DefaultRequestParam();
        FeedbackNyyValue nyyValue = new FeedbackNyyValue(context, id, feedback, appId);
        requestParam.put("nyy", nyyValue.toString());
        if (BasicFileUtils.isFileExisted(logPath)) {
            File file = new File(logPath);
            requestParam.put("file", new RequestParam.FileWrapper(file, LOG_ZIP_FILE_NAME));
        }
        sendSendback(context, FEEDBACK_POST_NEW_URL, requestParam);
    }

    /**
     * Gives readable labels ("2g", "3g", "wifi") for the Data payload; any other network type
     * stays "unknown".
     */
    private static String getNetType(Context c) {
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
     * toString builds the JSON by hand: appId and sign go in as quoted strings, while data is
     * spliced in unquoted because it already holds serialized JSON. For example, with no sign and
     * data {"a":1} the result is {"appId":"entmobile-android","sign":"","data":{"a":1}}.
     */
    @DontProguardClass
    public static class FeedbackNyyValue {
        String appId = "entmobile-android";
        String sign = "";
        String data = "";

        public FeedbackNyyValue(Context context, long id, String feedback, String appId) {
            // A null or empty appId keeps the default "entmobile-android".
            if (!FP.empty(appId)) {
                this.appId = appId;
            }
            data = JsonParser.toJson(new Data(context, id, feedback));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"appId\":\"")
                    .append(appId)
                    .append("\",\"sign\":\"")
                    .append(sign)
                    .append("\",\"data\":")
                    .append(data)
                    .append("}");
            MLog.debug(this, "FeedbackNyyValue:" + sb.toString());
            return sb.toString();
        }

        @DontProguardClass
        public class Data {

            String reportType = "UFB";

            String productVer = "";

            String uid = "0";

            String vendor = Build.MANUFACTURER;

            String phoneType = Build.MODEL;

            String osVer = Build.VERSION.RELEASE;

            String guid = "";

            String networkState = "";

            String marketChannel = "";

            String serviceProvider = "";

            String yyId = "0";

            String feedback = "";

            /**
             * The same id is written to both uid and yyId. A null feedback leaves the field as an
             * empty string rather than null.
             */
            public Data(Context context, long id, String feedback) {
                if (feedback != null) {
                    this.feedback = feedback;
                }
                productVer = VersionUtil.getLocalVer(context).feedbackVersionName(context);
                guid = CommonUtils.getImei(context);
                networkState = LogPuller.getNetType(context);
                marketChannel = AppMetaDataUtil.getChannelID(context);
                serviceProvider = NetworkUtils.getOperator(context);
                uid = String.valueOf(id);
                yyId = String.valueOf(id);
            }

        }
    }
}
