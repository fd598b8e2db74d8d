/*
 * Keeps two kinds of log output off the caller's thread: text lines appended to a file on external
 * storage, and JSON records. The records are RSA-encrypted and posted to a report service, or
 * stored in a database when posting fails. Public methods only build a message and send it to a
 * handler on a dedicated HandlerThread; the listener callbacks do the file, encryption, network
 * and database work there. Stored records are sent again when uploadDB is called or the
 * connectivity receiver sees the network come back. One instance is shared through getInstance,
 * and init must run before records are kept or retried, since those steps check for the database
 * manager it creates.
 */
package com.yy.udbauth.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.yy.udbauth.AUtils;
import com.yy.udbauth.Global;
import com.yy.udbauth.rsa.RSAFactory;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LogHelper {
    private static final String TAG = LogHelper.class.getSimpleName();
	private static volatile LogHelper sLogHelper;
    /**
     * Severity codes written as strings into each record's level field; they are not the same
     * numbers as ALog's LOG_LEVEL_ codes.
     */
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;

    /**
     * Values for a record's type field; logToDBWithDeviceError always uses LOG_TYPE_CLIENT.
     */
    public static final String LOG_TYPE_CLIENT = "lg_client_log";
    public static final String LOG_TYPE_REG = "req_log";
    public static final String LOG_TYPE_UI = "ui_log";

    /**
     * Application context set by init; null until then.
     */
    private Context mContext = null;
    private Handler mHandler;
    private DBLogManager mDBLogHelper;
    private MyBroadcastReceiver mMyBroadcastReceiver;
    /**
     * Set by the background upload thread while it walks the stored records, so a trigger during a
     * pass does not start another.
     */
    private volatile boolean isUploading = false;

	private LogHelper() {
        // Started here, so file logging works even before init; handler messages run in order on
        // this one thread.
        HandlerThread ht = new HandlerThread("log_manager");
        ht.start();
        // mOnHandlerListener is an instance field initializer, which Java runs before this
        // constructor body, so it is already set here.
        mHandler = new MyHandler(ht.getLooper(), mOnHandlerListener);
        mDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        mDataFormatForUpload = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
	}

    public static LogHelper getInstance() {
		// The volatile field makes a fully built instance visible to other threads, and the second
		// check stops two threads that both saw null from each creating one.
		if (sLogHelper == null) {
			synchronized (LogHelper.class) {
				if (sLogHelper == null) {
					sLogHelper = new LogHelper();
				}
			}
		}
		return sLogHelper;
	}

    public void init(Context context) {
        // Keeps the application context rather than the one passed, so a short-lived caller is not
        // held.
        mContext = context.getApplicationContext();
        // Both null checks make repeated calls harmless: the database manager is created, and the
        // receiver registered, only once.
        if (mDBLogHelper == null) {
            mDBLogHelper = new DBLogManager(mContext);
        }
        if (mMyBroadcastReceiver == null) {
            mMyBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mMyBroadcastReceiver, intentFilter);
        }
    }

    public void quit() {
        try {
            // Quitting the looper ends the log_manager thread; later messages are not handled, so
            // file and record logging stop, while getInstance keeps returning this instance.
            if (mHandler != null && mHandler.getLooper() != null) {
                mHandler.getLooper().quit();
            }
            if (mContext != null && mMyBroadcastReceiver != null) {
                mContext.unregisterReceiver(mMyBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadDB() {
        if (mHandler != null) {
            Message message = Message.obtain();
            // Code 3 is the same message the connectivity receiver sends to retry stored records.
            message.what = 3;
            mHandler.sendMessage(message);
        }
    }

	public void logToFile(String msg) {
        if (mHandler != null) {
            Message message = Message.obtain();
            // Code 1 carries the finished line; onWriteToFile adds the timestamp at write time.
            message.obj = msg;
            message.what = 1;
            mHandler.sendMessage(message);
        }
	}

    public void logToDBOnError(String appid, String detail) {
        // Error records pass empty strings for user, uid and context, so those keys are present
        // with empty values.
        logToDB(LEVEL_ERROR, appid, "", "", "", detail);
    }

    public void logToDB(int level, String appid, String user, String uid, String context, String detail) {
        logToDBWithDeviceError(level, AUtils.getDeviceId(mContext), appid, user, uid, context, detail);
    }

    public void logToDBWithDeviceError(int level, String device_id, String appid, String user, String uid, String context, String detail) {
        if (mDBLogHelper != null) {
            try {
                // Every field is filled on the caller's thread; only encryption, upload and
                // storage are left to the handler thread.
                JSONObject jo = new JSONObject();
                jo.put("type", LOG_TYPE_CLIENT);
                jo.put("json_ver", "1");
                jo.put("sys", "1");
                jo.put("local_time", mDataFormatForUpload.format(new Date()));
                jo.put("device_id", device_id);
                jo.put("level", Integer.toString(level));
                jo.put("appid", appid);
                jo.put("user", user);
                jo.put("user_type", AUtils.getType(user));
                jo.put("uid", uid);
                jo.put("context", context);
                jo.put("detail", detail);
                jo.put("app_ver", AUtils.getPackageAndVersion(Global.getContext()));
                jo.put("carrier_type", AUtils.getCarrierType(Global.getContext()));
                jo.put("auth_ver", Global.getVersion());
                Message message = Message.obtain();
                message.what = 2;
                // Code 2 carries the JSON object; onWriteToDB ignores any obj that is not a
                // JSONObject.
                message.obj = jo;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                ALog.e(this, TAG + " log to db error " + e.getMessage());
            }
        }
    }

    public void logToDBForCommon(String type, int level, String appid, String user, String uid, String op_cmd, String strategy, String context, 
                                  String rsp_time, String detail) {
        logToDBForCommon(type, level, appid, user, AUtils.getType(user), uid, op_cmd, strategy, context, rsp_time, detail);
    }
    
    public void logToDBForCommon(String type, int level, String appid, String user, String uid, String context, String rsp_time, String detail) {
        // Passes null for op_cmd and strategy; org.json's put removes a key given null, so these
        // records carry no op_cmd or strategy fields.
        logToDBForCommon(type, level, appid, user, AUtils.getType(user), uid, null, null, context, rsp_time, detail);
    }

    public void logToDBForCommon(String type, int level, String appid, String user, int user_type, String uid, String op_cmd, String strategy, String context, 
                                  String rsp_time, String detail) {
        if (mDBLogHelper != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("type", type);
                jo.put("json_ver", "1");
                jo.put("sys", "1");
                jo.put("local_time", mDataFormatForUpload.format(new Date()));
                jo.put("device_id", AUtils.getDeviceId(mContext));
                jo.put("level", Integer.toString(level));
                jo.put("appid", appid);
                jo.put("user", user);
                jo.put("user_type", Integer.toString(user_type));
                jo.put("uid", uid);
                jo.put("strategy", strategy);
                jo.put("op_cmd", op_cmd);
                jo.put("context", context);
                jo.put("rsp_time", rsp_time);
                jo.put("detail", detail);
                jo.put("app_ver", AUtils.getPackageAndVersion(Global.getContext()));
                jo.put("carrier_type", AUtils.getCarrierType(Global.getContext()));
                jo.put("auth_ver", Global.getVersion());
                Message message = Message.obtain();
                message.what = 2;
                message.obj = jo;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                ALog.e(this, TAG + " log to db error " + e.getMessage());
            }
        }
    }
	
	private static String LOG_PATH = "/lorlator/logs/";
	private static String LOG_FILE = "udbauth.txt";
	/**
	 * 1 MiB, i.e. 1,048,576 bytes; once the file reaches this size the next write starts it over.
	 */
	private static long MAX_LOG_FILE_SIZE = 1 * 1024 * 1024;

    private SimpleDateFormat mDataFormat;
    private SimpleDateFormat mDataFormatForUpload;
	/**
	 * Set by onInit on the handler thread; null means storage was not usable at the last attempt.
	 */
	private File mLogFile;
	
	private MyHandler.OnHandlerListener mOnHandlerListener = new MyHandler.OnHandlerListener() {
		@Override
		public void onInit() {
			try {
				File sdfile = Environment.getExternalStorageDirectory();
				String logPath = sdfile.getAbsolutePath() + LOG_PATH;
				boolean b1 = sdfile.canWrite();
				boolean b2 = Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
				// Both checks must pass, a writable root and mounted storage; otherwise mLogFile
				// is cleared so the next write tries again.
				if (b1 && b2) {
					File path = new File(logPath);
					path.mkdirs();
					mLogFile = new File(logPath, LOG_FILE);
					if (!mLogFile.exists()) {
						mLogFile.createNewFile();
					}
				} else {
					mLogFile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				mLogFile = null;
			}
		}

        @Override
        public void onWriteToFile(Object obj) {
            try {
                // Retrying setup on each write lets file logging start once storage becomes
                // available.
                if (mLogFile == null) {
                    onInit();
                }
                if (mLogFile != null) {
                    // 超过大小上限时覆盖重写
                    boolean append = (mLogFile.length() < MAX_LOG_FILE_SIZE);
                    FileWriter writer = new FileWriter(mLogFile, append);
                    // Each line is the timestamp, a space, the text from ALog and a newline;
                    // opening and closing the writer per line leaves nothing buffered between
                    // writes.
                    writer.append(mDataFormat.format(new Date())).append(" ").append((String) obj).append("\n");
                    writer.flush();
                    writer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWriteToDB(Object obj) {
            if (mDBLogHelper != null && obj instanceof JSONObject) {
                try {
                    JSONObject jo = (JSONObject) obj;
                    JSONArray ja = new JSONArray();
                    ja.put(jo);
                    String pub = "305C300D06092A864886F70D0101010500034B0030480241";
                    pub += "00BA807F87C5B24465683959A43AEDDD7DE1D784800E8944";
                    pub += "4E4B5C51D4946AEA8334560CDBB7BD610FC1085FC9C6F992";
                    pub += "47A7F3BC5B172FEF3F353D24B2FF63E4E10203010001";
                    // The one-element array's JSON text is encrypted with an RSA public key built
                    // from the hex string above; the encrypted text is what is posted and stored,
                    // so stored rows can be sent later as they are.
                    String content = RSAFactory.getRSAForPublicKey(pub).encode(ja.toString());
                    boolean b = false;
                    // With no network, upload is skipped and b stays false, so the record goes
                    // straight to the database.
                    if (AUtils.isNetworkAvailable(mContext)) {
                        b = uploadLog(content);
                        Log.d(TAG, "upload:" + b);
                    }
                    // 上传失败则存入数据库，待网络恢复后重传
                    if (!b) {
                        mDBLogHelper.insert(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUploadDB() {
            // The query runs on the handler thread and the posting on a new thread, so slow
            // uploads do not hold up file writes queued behind them.
            if (mDBLogHelper != null && !isUploading && AUtils.isNetworkAvailable(mContext)) {
                final DBLogManager helper = mDBLogHelper;
                List<DBLogManager.DataInfo> infos = helper.queryAll();
                if (infos != null && infos.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the thread because another pass may have
                            // started since the check above.
                            if (!isUploading) {
                                isUploading = true;
                                for (DBLogManager.DataInfo info : infos) {
                                    try {
                                        boolean b = uploadLog(info.data);
                                        // A row is deleted only after the server reports success;
                                        // on failure its attempt count grows and it stays for the
                                        // next trigger. An exception on one row does not stop the
                                        // rest.
                                        if (b) {
                                            helper.delete(info.id);
                                        } else {
                                            helper.increaseAttemptTimes(info.id);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reset after the loop so the next uploadDB call or network event
                                // can start a new pass.
                                isUploading = false;
                            }
                        }
                    }).start();
                }
            }
        }
	};

    /**
     * Returns true only when the response parses as JSON with isSuccess true; a network error, a
     * non-JSON body or a missing key all give false. Runs on the calling thread, which is the
     * handler thread or the upload thread.
     */
    private boolean uploadLog(String data) {
        boolean b = false;
        try {
            String url = "http://rpt.example/report.do";
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // act is sent both in the form body and in the query string; p carries the encrypted
            // record.
            list.add(new BasicNameValuePair("act", "webudbauthsdk"));
            list.add(new BasicNameValuePair("p", data));
            String rsp = HttpLoader.postData(url + "?act=webudbauthsdk", list);
            JSONObject jo = new JSONObject(rsp);
            b = jo.getBoolean("isSuccess");
        } catch (Exception e) {
            // ALog.d writes only to logcat, so a failed upload adds no line to the file log.
            ALog.d(TAG, "uploadlog failed " + e.getMessage());
        }
        return b;
    }

    /**
     * Registered by init; when connectivity changes and the network is usable it sends code 3, the
     * same message as uploadDB.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (AUtils.isNetworkAvailable(mContext)) {
                    mHandler.sendEmptyMessage(3);
                }
            }
        }
    }
}
