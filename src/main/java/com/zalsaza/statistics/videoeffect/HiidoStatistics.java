/*
 * Collects metrics about one video-effect processing run and uploads them through the HiidoSDK
 * statistics API. The metrics are the codec choice, source material properties, timings and output
 * properties. Each save method keeps its values both in instance fields and in a private
 * SharedPreferences file, committed at once. reportStatisticContent builds the upload from the
 * fields on a background executor, sends it, then resets the fields and wipes the file. On a later
 * start, checkSharedPreferences turns any record still left in the file into an upload marked as
 * failed. The four static timestamps are shared by every instance and are reset by clear.
 */
package com.zalsaza.statistics.videoeffect;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.Version;
import com.zalsaza.utils.ExecutorUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;

import java.util.concurrent.Executor;

public class HiidoStatistics
{
    public static final String TAG = "HiidoStatistics";

    /**
     * Handed to StatisOption.setAppkey through the appkey field when the statistics API is
     * initialised.
     */
    public static final String HIDDO_APP_KEY = "YOUR_HIIDO_APP_KEY";
    /**
     * Name of the private preferences file holding the in-progress record; every key in it is
     * erased after each upload, not only the keys written here.
     */
    public static final String SP_NAME = "statiticsData";
    /**
     * Passed as the act argument of every reportStatisticContent call on the statistics API.
     */
    public static final String ZALSAZA_MEDIA_SDK = "ycloudmediasdk";

    private String appkey = HIDDO_APP_KEY;
    private String act = ZALSAZA_MEDIA_SDK;
    /**
     * mode is only ever assigned PRODUCTION_MODE in this class, so uploads built from fields carry
     * 1 unless a stored value differs.
     */
    public static final int TEST_MODE = 0;
    public static final int PRODUCTION_MODE = 1;
    private String ver = Version.getVersion();
    private int mode = PRODUCTION_MODE;
    private String app;
    private String from;
    private String deviced_id;
    private String config_version;
    /**
     * Public per-run fields are filled by the save methods and read by getUploadStatisContent;
     * assigning them directly skips the preferences copy, so such values are lost if the run is
     * recovered by checkSharedPreferences.
     */
    public String codec_type;
    public int color_format;
    public String material_name;
    public long material_duration;
    public int material_frame_counts;
    public float material_frame_rate;
    public int material_bitrate;
    public String material_resolution;
    public long total_cost_time;
    public long algorithm_cost_time;
    public long decode_time;
    public long encode_time;
    public long output_video_duration;
    public long output_video_size;
    /**
     * Starts at 0, the same number as ExcuteResult.Failed, until saveOutputResult or clear changes
     * it.
     */
    public int excute_result = 0;
    public float output_video_frame_rate;
    public int output_video_bitrate;
    public int output_video_frame_counts;
    private String output_video_resolution;
    private String cpu;
    /**
     * Static, so every instance sees and resets the same values; this class only ever sets them to
     * -1, and -1 means unset.
     */
    public static long startTime = -1;
    public static long endTime = -1;
    public static long start_algorithmTime = -1;
    public static long end_algorithmTime = -1;
    /**
     * Created once in initHiidoStatistics and used by both report methods from background threads.
     */
    private StatisAPI mStatisAPI = null;
    private Context mContext = null;
    private SharedPreferences mSharedPreferences = null;

    /**
     * Passes null app and source, so setAppId and setFrom are skipped and the stored app and from
     * values stay null.
     */
    public HiidoStatistics(Context ctx)
    {
        initHiidoStatistics(ctx, null, null);
    }

    public HiidoStatistics(Context ctx,String appVersion,String appFrom)
    {
        initHiidoStatistics(ctx, appVersion, appFrom);
    }

    /**
     * The preferences file must be opened first, because savePhoneInfoAndVersionInfo at the end
     * writes to it and reads the ver, app and from values set here.
     */
    private void initHiidoStatistics(Context ctx,String appVersion,String appFrom)
    {
        mContext = ctx;
        mSharedPreferences = mContext.getSharedPreferences(HiidoStatistics.SP_NAME, Context.MODE_PRIVATE);
        if(mStatisAPI == null)
        {
            StatisOption so = new StatisOption();
            so.setAppkey(appkey);
            ver = Version.getVersion();
            so.setVer(ver);
            // A null or empty appVersion leaves app null and does not call setAppId; appFrom is
            // handled the same way below.
            if(!TextUtils.isEmpty(appVersion)) {
                app = appVersion;
                so.setAppId(app);
            }
            if(!TextUtils.isEmpty(appFrom)) {
                from = appFrom;
                so.setFrom(from);
            }

            // Builds a separate StatisAPI for this instance instead of the SDK's default one, and
            // initialises it with the options above before any report can use it.
            mStatisAPI = HiidoSDK.instance().createNewStatisApi();
            mStatisAPI.init(mContext, so);
        }
        savePhoneInfoAndVersionInfo();
    }

    /**
     * Writes the identity part of the record (act, mode, ver, app, from, device id) and also keeps
     * the device id in a field for getUploadStatisContent.
     */
    public void savePhoneInfoAndVersionInfo()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("act", act);
        editor.putInt("mode", mode);
        editor.putString("ver", ver);
        editor.putString("app", app);
        editor.putString("from", from);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        deviced_id = tm.getDeviceId();
        editor.putString("deviced_id", deviced_id);

        // commit writes synchronously, so the values are on disk before processing continues; a
        // run that dies later still leaves them for checkSharedPreferences.
        editor.commit();
    }

    /**
     * true stores "mediacodec" and false the other codec string; codec_type is one of the two keys
     * checkSharedPreferences needs to treat a record as left over.
     */
    public void saveCodecType(boolean isLauchHardware)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        codec_type =  isLauchHardware ? "mediacodec" : "ffmepg";
        editor.putString("codec_type", codec_type);

        editor.commit();
    }

    /**
     * config_version is the second required key; once both it and codec_type are saved, an
     * unreported run will be recovered on the next check.
     */
    public void saveConfigVersion(String configVersion)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        config_version = configVersion;
        editor.putString("config_version", config_version);

        editor.commit();
    }

    public void saveDecodeColorFormat(int colorFormat)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        color_format = colorFormat;
        editor.putInt("color_format", colorFormat);

        editor.commit();
    }

    /**
     * Stores each argument in the field and preference of the matching name, all in one editor and
     * a single commit.
     */
    public void saveMaterial(String name,long duration,int frame_counts,float frame_rate,int bitrate,String resolution)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        HiidoStatistics.this.material_name = name;
        editor.putString("material_name", HiidoStatistics.this.material_name);
        HiidoStatistics.this.material_duration = duration;
        editor.putLong("material_duration", HiidoStatistics.this.material_duration);
        HiidoStatistics.this.material_frame_counts = frame_counts;
        editor.putInt("material_frame_counts", HiidoStatistics.this.material_frame_counts);
        HiidoStatistics.this.material_frame_rate = frame_rate;
        editor.putFloat("material_frame_rate", HiidoStatistics.this.material_frame_rate);
        HiidoStatistics.this.material_bitrate = bitrate;
        editor.putInt("material_bitrate", HiidoStatistics.this.material_bitrate);
        HiidoStatistics.this.material_resolution = resolution;
        editor.putString("material_resolution", HiidoStatistics.this.material_resolution);

        editor.commit();
    }

    /**
     * The parameters share the field names, so the HiidoStatistics.this qualifier is what makes
     * each assignment reach the field instead of the parameter.
     */
    public void saveCostTimes(long total_cost_time,long algorithm_cost_time,long decode_time,long encode_time)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        HiidoStatistics.this.total_cost_time = total_cost_time;
        editor.putLong("total_cost_time", HiidoStatistics.this.total_cost_time);
        HiidoStatistics.this.algorithm_cost_time = algorithm_cost_time;
        editor.putLong("algorithm_cost_time", HiidoStatistics.this.algorithm_cost_time);
        HiidoStatistics.this.decode_time = decode_time;
        editor.putLong("decode_time", HiidoStatistics.this.decode_time);
        HiidoStatistics.this.encode_time = encode_time;
        editor.putLong("encode_time", HiidoStatistics.this.encode_time);

        editor.commit();
    }

    /**
     * Result codes for excute_result: Failed 0, Success 1, Cancel 2; saveOutputResult takes a
     * plain int, so callers pass value().
     */
    public static enum ExcuteResult
    {
        Failed(0),
        Success(1),
        Cancel(2);

        ExcuteResult(int value)
        {
            this._value = value;
        }
        public int value()
        {
            return this._value;
        }
        private int _value;
    }

    /**
     * The first argument is expected to be an ExcuteResult value(); the other six are stored under
     * keys of the same name.
     */
    public void saveOutputResult(int excute_result,long output_video_duration,long output_video_size,float output_video_frame_rate,int output_video_bitrate,int output_video_frame_counts,String output_video_resolution)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        HiidoStatistics.this.excute_result = excute_result;
        editor.putInt("excute_result", HiidoStatistics.this.excute_result);
        HiidoStatistics.this.output_video_duration = output_video_duration;
        editor.putLong("output_video_duration", HiidoStatistics.this.output_video_duration);
        HiidoStatistics.this.output_video_size = output_video_size;
        editor.putLong("output_video_size", HiidoStatistics.this.output_video_size);
        HiidoStatistics.this.output_video_frame_rate = output_video_frame_rate;
        editor.putFloat("output_video_frame_rate", HiidoStatistics.this.output_video_frame_rate);
        HiidoStatistics.this.output_video_bitrate = output_video_bitrate;
        editor.putInt("output_video_bitrate", HiidoStatistics.this.output_video_bitrate);
        HiidoStatistics.this.output_video_frame_counts = output_video_frame_counts;
        editor.putInt("output_video_frame_counts", HiidoStatistics.this.output_video_frame_counts);
        HiidoStatistics.this.output_video_resolution = output_video_resolution;
        editor.putString("output_video_resolution", HiidoStatistics.this.output_video_resolution);

        editor.commit();
    }

    /**
     * The snapshot is taken inside the task, not at call time, so fields changed between this call
     * and the task running are included in the upload.
     */
    public void reportStatisticContent()
    {
        final Executor executor = ExecutorUtils.getBackgroundExecutor("HiidoStatistics");
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                StatisContent statisContent = getUploadStatisContent();
                Log.i(TAG, "Hiido data" + " act=" + act);
                mStatisAPI.reportStatisticContent(act, statisContent, true, true);
                // Reset happens after the content has been built and handed to the API; if the
                // process dies before clearSharedPreferences, the stored record is recovered later
                // as a failed run.
                clear();
                clearSharedPreferences();
            }
        });
    }

    /**
     * A null argument is ignored and nothing is scheduled; otherwise the content is sent as given,
     * and this instance's fields and the file are reset afterwards.
     */
    public void reportStatisticContent(final StatisContent statisContent)
    {
        if(statisContent != null)
        {
            final Executor executor = ExecutorUtils.getBackgroundExecutor("HiidoStatistics");
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.i(TAG, "Hiido redata" + " =");
                    mStatisAPI.reportStatisticContent(act, statisContent, true, true);
                    clear();
                    clearSharedPreferences();
                }
            });
        }
    }

    // Reports data left over from an unfinished run as a failed execution.
    public void checkSharedPreferences()
    {
        if(mSharedPreferences != null)
        {
            // Both keys are removed by clearSharedPreferences after every upload, so finding them
            // means saves happened without a report. For example, saveCodecType(true) and
            // saveConfigVersion followed by a crash leaves both keys, and the next call rebuilds
            // the record.
            if (mSharedPreferences.getString("codec_type", null) != null
                && mSharedPreferences.getString("config_version", null) != null)
            {
                StatisContent statisContent = new StatisContent();
                // Missing string keys become null and missing numeric keys -1; mode falls back to
                // the current field, which is 1.
                statisContent.put("ver", mSharedPreferences.getString("ver", null));
                statisContent.put("app", mSharedPreferences.getString("app", null));
                statisContent.put("from", mSharedPreferences.getString("from", null));
                statisContent.put("mode", mSharedPreferences.getInt("mode", mode));
                statisContent.put("deviced_id", mSharedPreferences.getString("deviced_id", null));

                statisContent.put("config_version", mSharedPreferences.getString("config_version", null));
                statisContent.put("codec_type", mSharedPreferences.getString("codec_type", null));
                statisContent.put("color_format", mSharedPreferences.getInt("color_format", -1));
                statisContent.put("material_name", mSharedPreferences.getString("material_name", null));
                statisContent.put("material_duration", mSharedPreferences.getLong("material_duration", -1));
                statisContent.put("material_frame_counts", mSharedPreferences.getInt("material_frame_counts", -1));
                statisContent.put("material_frame_rate", mSharedPreferences.getFloat("material_frame_rate", -1));
                statisContent.put("material_bitrate", mSharedPreferences.getInt("material_bitrate", -1));
                statisContent.put("material_resolution", mSharedPreferences.getString("material_resolution", null));
                statisContent.put("total_cost_time", mSharedPreferences.getLong("total_cost_time", -1));
                statisContent.put("algorithm_cost_time", mSharedPreferences.getLong("algorithm_cost_time", -1));
                statisContent.put("decode_time", mSharedPreferences.getLong("decode_time", -1));
                statisContent.put("encode_time", mSharedPreferences.getLong("encode_time", -1));
                // Always reports Failed (0), even when saveOutputResult had stored Success,
                // because the run was never reported normally.
                statisContent.put("excute_result", ExcuteResult.Failed.value());
                statisContent.put("output_video_duration", mSharedPreferences.getLong("output_video_duration", -1));
                statisContent.put("output_video_size", mSharedPreferences.getLong("output_video_size", -1));
                statisContent.put("output_video_frame_rate", mSharedPreferences.getFloat("output_video_frame_rate", -1));
                statisContent.put("output_video_bitrate", mSharedPreferences.getInt("output_video_bitrate", -1));
                statisContent.put("output_video_frame_counts", mSharedPreferences.getInt("output_video_frame_counts", -1));
                statisContent.put("output_video_resolution", mSharedPreferences.getString("output_video_resolution", null));

                // Uses the asynchronous overload, which wipes the file after sending, so the same
                // leftovers are not found again by a later check.
                reportStatisticContent(statisContent);
            }
        }
    }

    /**
     * Reads only the fields: values never saved in this run are 0 for a new instance and -1 or
     * null after a previous clear.
     */
    public StatisContent getUploadStatisContent()
    {
        StatisContent statisContent = new StatisContent();
        statisContent.put("ver",ver);
        statisContent.put("app",app);
        statisContent.put("from",from);
        statisContent.put("mode",mode);
        statisContent.put("deviced_id",deviced_id);
        statisContent.put("config_version",config_version);
        statisContent.put("codec_type", codec_type);
        statisContent.put("color_format",color_format);
        statisContent.put("material_name",material_name);
        statisContent.put("material_duration",material_duration);
        statisContent.put("material_frame_counts",material_frame_counts);
        statisContent.put("material_frame_rate",material_frame_rate);
        statisContent.put("material_bitrate",material_bitrate);
        statisContent.put("material_resolution",material_resolution);
        statisContent.put("total_cost_time", total_cost_time);
        statisContent.put("algorithm_cost_time", algorithm_cost_time);
        statisContent.put("decode_time", decode_time);
        statisContent.put("encode_time", encode_time);
        statisContent.put("excute_result", excute_result);
        statisContent.put("output_video_duration", output_video_duration);
        statisContent.put("output_video_size", output_video_size);
        statisContent.put("output_video_frame_rate", output_video_frame_rate);
        statisContent.put("output_video_bitrate", output_video_bitrate);
        statisContent.put("output_video_frame_counts", output_video_frame_counts);
        statisContent.put("output_video_resolution", output_video_resolution);
        return statisContent;
    }

    /**
     * Resets per-run fields to -1 or null so an unset value can be told apart from a real 0 in the
     * next upload; -1 in excute_result matches no ExcuteResult code. ver, app, from, mode and
     * deviced_id are kept for later runs.
     */
    private void clear()
    {
        this.config_version = null;
        this.color_format = -1;
        this.material_name = null;
        this.material_name = null;
        this.material_duration = -1;
        this.material_frame_counts = -1;
        this.material_frame_rate = -1;
        this.material_bitrate = -1;
        this.material_resolution = null;
        this.total_cost_time = -1;
        this.algorithm_cost_time = -1;
        this.decode_time = -1;
        this.encode_time = -1;
        this.excute_result = -1;
        this.output_video_duration = -1;
        this.output_video_size = -1;
        this.output_video_frame_rate = -1;
        this.output_video_bitrate = -1;
        this.output_video_frame_counts = -1;
        this.output_video_resolution = null;

        // These are static fields reached through this, so the reset affects every instance.
        this.startTime = -1;
        this.endTime = -1;
        this.start_algorithmTime = -1;
        this.end_algorithmTime = -1;
    }

    /**
     * Erases every key in the file, including the ver, app, from, mode and deviced_id keys written
     * at construction; they are written again only when savePhoneInfoAndVersionInfo runs.
     */
    private void clearSharedPreferences()
    {
        if(mSharedPreferences != null)
            mSharedPreferences.edit().clear().commit();
    }
}
