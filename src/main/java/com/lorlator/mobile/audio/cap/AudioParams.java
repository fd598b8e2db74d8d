/*
 * Holds the echo-cancellation and volume parameters of the audio engine and exchanges them with
 * native code through getAudioParams and setAudioParams. Those native calls move only the items
 * whose bit is set in dataChanged, so each caller assigns dataChanged just before calling them.
 * loadParams reads the saved volume ratios, delay and AEC modes from LorlaTorData and pushes them
 * down. storeAudioParams pulls current values up and puts them back into LorlaTorData, and they
 * reach the file only when LorlaTorData.release runs. init must run before inst returns an object,
 * and LorlaTorData.init must run before loadParams or storeAudioParams.
 */
package com.lorlator.mobile.audio.cap;

import android.os.Build;

import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.audio.LorlaTorDataVolInfo;
import com.lorlator.mobile.media.config.AudioConfigManager;
import com.lorlator.mobile.media.config.CpuInfo;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;

import java.util.HashSet;

/**
 * 语音参数计算类，加载、保存、设置、获取（上报）时都需调用本类相关方法或函数
 *
 */
public class AudioParams {
    private static final String TAG = "yy-audio";

    /**
     * Set by init; before that, inst only logs an error and returns null.
     */
    private static AudioParams instance = null;

    /**
     * Bits that select the items the native calls read or write, matching the *_POS constants: AEC
     * mode 1, delay 2, volume info 8, speaker type 16, system volume 32, decrease ratio 64.
     */
    private int dataChanged = 0x0;

    /*
     * 上报值
     */
    private int aecMode = -1;
    /**
     * -1 when no delay is stored. Otherwise it holds the stored running average, or the server
     * value when no positive local value was held.
     */
    private int sysDelay = -1;
    private int sysDelayFromServer = -1;

    /**
     * Holds 2*N ratio slots filled by loadRatio; saveRatio does nothing while it is null.
     */
    private int[] mVolumnInfoArray = null;
    private int mVolumnInfoArrayLen = 0;
    /**
     * -1 until changeSpeakerType first runs; loadAecMode checks this to skip re-applying a type.
     */
    private int speakerType = -1;
    private int systemVol = -1;
    private int decreaseRatio = -1;

    /**
     * Running average delay kept in LorlaTorData: -1 when missing or unparsable on load, and 0
     * after a reset in saveDelay.
     */
    private int i_stored_sys_delay;
    private String str_stored_sys_delay;

    private int errCode;

    private int nsMode;
    private int vadMode;
    private int nlpMode;

    // -------------------------音量配置信息---------------------------------//
    private LorlaTorDataVolInfo mVolumnInfo = new LorlaTorDataVolInfo();

    /*
     * default aec config for earphone/loudspeaker
     */
    public static final int EARPHONE = 0;
    public static final int LOUDSPEAKER = 1;
    /**
     * Holds NS, VAD and NLP modes, indexed first by EARPHONE or LOUDSPEAKER and then by NS, VAD
     * and NLP; a row is applied only when the new AEC mode is AECTYPE_WEBRTC_AEC.
     */
    private int[][] modeConfig = {
        {
            2, 0, 1,
        },
        {
            3, 3, 2,
        },
    };

    // indexes of ns/vad/nlp mode in modeConfig
    private static final int NS = 0;
    private static final int VAD = 1;
    private static final int NLP = 2;
    /*
     * configs of aec/aecm
     */
    public static final int AECTYPE_WEBRTC_AECM = 0;
    public static final int AECTYPE_WEBRTC_AEC = 1;
    /**
     * AEC type per speaker type, indexed by EARPHONE or LOUDSPEAKER. calculateAecMode overwrites
     * it during init, and loadAecMode then overwrites it with any saved values.
     */
    private int[] aecModeConfig = {
        AECTYPE_WEBRTC_AECM, AECTYPE_WEBRTC_AECM,
    };

    // specific models config
    private static final HashSet MODELS_AECM_LOUDSPEAKER = new HashSet();
    static {
        // Models listed here keep AECM on the loudspeaker even when the CPU check would pick AEC.
        MODELS_AECM_LOUDSPEAKER.add("Nexus 4");
    }

    /*
     * bit flags of dataChanged
     */
    private static final int SPEAKER_TYPE_POS = 16;
    private static final int VOLUMN_INFO_POS = 8;
    private static final int SYSTEM_VOL_POS = 32;
    private static final int DECREASE_RATIO_POS = 64;
    private static final int AEC_MODE_POS = 1;
    private static final int AEC_DELAY_INFO_POS = 2;

    /**
     * Compared with CpuInfo.getMaxCpuFreq; a known maximum below this selects AECM for both
     * speaker types.
     */
    private static final int MAX_CPU_FREQ_LIMIT = 1000000;

    public static void init() {
        instance = new AudioParams();
        instance.calculateAecMode();
        Logger.debug(TAG, "[AudioParams]## init & load ##");
    }

    public static AudioParams inst() {
        if (instance == null)
            Logger.error(TAG, "[AudioParams]inst():audio params is not inited!");
        return instance;
    }

    /**
     * Reads "stored_sys_delay" as decimal text, and the result becomes sysDelay. A missing or
     * non-numeric value gives -1; stored bytes "120" give 120.
     */
    private void loadDelay() {
        byte[] store = LorlaTorData.getInstance().get("stored_sys_delay");
        if (store != null) {
            str_stored_sys_delay = new String(store);
            Logger.debug(TAG, "[AEC]Get stored delay param:" + str_stored_sys_delay);
            try {
                i_stored_sys_delay = Integer.parseInt(str_stored_sys_delay);
            } catch (NumberFormatException e) {
                i_stored_sys_delay = -1;
            }
        } else {
            i_stored_sys_delay = -1;
        }

        sysDelay = i_stored_sys_delay;
    }

    /**
     * Updates the stored running average with sysDelay only when sysDelay is positive, and stores
     * errCode in every case. The first three samples are always averaged in. After that, a sample
     * within 50 of the average joins it, while one further away only raises abnormalCount. Once
     * abnormalCount exceeds count, all four stored values reset to 0.
     */
    private void saveDelay() {
        int newSysDelay = sysDelay;
        int newErrCode = errCode;

        Logger.debug(TAG, "[AEC]delay is " + newSysDelay);
        if (newSysDelay > 0) {
            String sumText, countText, abnormalCountText;
            byte[] store = LorlaTorData.getInstance().get("stored_normal_sys_delay_sum");
            if (store != null) {
                sumText = new String(store);
            } else {
                sumText = "0";
            }
            store = LorlaTorData.getInstance().get("stored_normal_count");
            if (store != null) {
                countText = new String(store);
            } else {
                countText = "0";
            }
            store = LorlaTorData.getInstance().get("stored_abnormal_count");
            if (store != null) {
                abnormalCountText = new String(store);
            } else {
                abnormalCountText = "0";
            }
            Logger.debug(TAG, "[AEC]previous stored data is: " + str_stored_sys_delay + "," + sumText
                + "," + countText + "," + abnormalCountText);

            int storedSum, count, abnormalCount;
            try {
                storedSum = Integer.parseInt(sumText);
                count = Integer.parseInt(countText);
                abnormalCount = Integer.parseInt(abnormalCountText);
            } catch (NumberFormatException e) {
                storedSum = 0;
                count = 0;
                abnormalCount = 0;
                i_stored_sys_delay = 0;
            }
            // A count of zero or less, like unreadable text above, restarts from an empty state.
            if (count <= 0) {
                storedSum = 0;
                count = 0;
                abnormalCount = 0;
                i_stored_sys_delay = 0;
            }

            // Example: stored sum 200, count 2 and a new delay of 130 give sum 330, count 3 and
            // average 110.
            if (count < 3) {
                storedSum += newSysDelay;
                count++;
                i_stored_sys_delay = storedSum / count;
                abnormalCount = 0;
            } else {
                // sum, count maybe changed below
                if ((i_stored_sys_delay - newSysDelay < -50) || (i_stored_sys_delay - newSysDelay > 50)) {
                    if (++abnormalCount > count) {
                        // reset params
                        storedSum = 0;
                        count = 0;
                        abnormalCount = 0;
                        i_stored_sys_delay = 0;
                    }
                } else {
                    storedSum += newSysDelay;
                    count++;
                    i_stored_sys_delay = storedSum / count;
                }
            }

            // Stored as decimal text so that loadDelay and this method can parse the values back
            // with Integer.parseInt.
            LorlaTorData.getInstance().put("stored_sys_delay",
                Integer.toString(i_stored_sys_delay).getBytes());
            LorlaTorData.getInstance().put("stored_normal_sys_delay_sum",
                Integer.toString(storedSum).getBytes());
            LorlaTorData.getInstance().put("stored_normal_count", Integer.toString(count).getBytes());
            LorlaTorData.getInstance().put("stored_abnormal_count",
                Integer.toString(abnormalCount).getBytes());

            Logger.debug(TAG, "[AEC]after update, stored data is: " + i_stored_sys_delay + "," + storedSum
                + "," + count + "," + abnormalCount);
        }

        LorlaTorData.getInstance().put("stored_aec_error_code",
            Integer.toString(newErrCode).getBytes());
    }

    private void loadRatio() {
        // Two ranges of N volume levels; LorlaTorDataVolInfo fills them, with -1 for levels that
        // have no value.
        mVolumnInfoArrayLen = AudioConfigManager.getInstance().getVolumeLevelCount() * 2;
        mVolumnInfoArray = new int[mVolumnInfoArrayLen];
        mVolumnInfo.load(mVolumnInfoArray);
    }

    private void saveRatio() {
        if (mVolumnInfoArray == null)
            return;
        mVolumnInfo.save(mVolumnInfoArray);
    }

    /**
     * Saved values override those from calculateAecMode; a non-numeric saved value makes
     * Integer.parseInt throw NumberFormatException out of loadParams.
     */
    private void loadAecMode() {
        byte[] store = LorlaTorData.getInstance().get("aecModeEarphone");
        if (store != null) {
            aecModeConfig[EARPHONE] = Integer.parseInt(new String(store));
        }
        store = LorlaTorData.getInstance().get("aecModeLoudspeaker");
        if (store != null) {
            aecModeConfig[LOUDSPEAKER] = Integer.parseInt(new String(store));
        }
        // Re-applies the current speaker type so a changed AEC mode for it reaches native code.
        if (speakerType != -1) {
            changeSpeakerType(speakerType);
        }
    }

    private void saveAecMode() {
        LorlaTorData.getInstance().put("aecModeEarphone",
            Integer.toString(aecModeConfig[EARPHONE]).getBytes());
        LorlaTorData.getInstance().put("aecModeLoudspeaker",
            Integer.toString(aecModeConfig[LOUDSPEAKER]).getBytes());
    }

    /**
     * Chooses AECM for both types when the maximum CPU frequency is known and below
     * MAX_CPU_FREQ_LIMIT, or when VFP is not supported; otherwise it chooses AEC. Listed models
     * then get AECM on the loudspeaker.
     */
    private void calculateAecMode() {
        if ((CpuInfo.hasMaxCpuFreq() && CpuInfo.getMaxCpuFreq() < MAX_CPU_FREQ_LIMIT)
            || !CPUFeatures.checkVfpSupported()) {
            aecModeConfig[EARPHONE] = AECTYPE_WEBRTC_AECM;
            aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AECM;
        } else {
            // 32-bit float, aec mode
            aecModeConfig[EARPHONE] = AECTYPE_WEBRTC_AEC;
            aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AEC;
        }

        if (MODELS_AECM_LOUDSPEAKER.contains(Build.MODEL))
            aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AECM;
    }

    /**
     * The server value always goes into sysDelayFromServer. It replaces sysDelay only when no
     * positive delay is held, and then only the delay flag 0x2 is pushed to native code.
     */
    public synchronized void setDelayFromServer(int delay) {
        sysDelayFromServer = delay;
        Logger.debug(TAG, "[AEC]Get delay parameter from server:" + sysDelayFromServer);

        if (sysDelay <= 0) {
            sysDelay = sysDelayFromServer;
            dataChanged = 0x2;
            setAudioParams();
            Logger.debug(TAG, "[AEC]Use delay value from server since no local stored info:"
                + sysDelay);
        }
    }

    public synchronized void loadParams() {
        if (LorlaTorData.getInstance() == null)
            Logger.error(TAG, "LorlaTorData not initialized.");
        // The ratio array and the delay are both loaded before one setAudioParams call pushes
        // volume info (0x8) and delay (0x2) together. loadAecMode runs afterwards because
        // changeSpeakerType resets dataChanged for its own push.
        dataChanged = 0x8;
        loadRatio();

        dataChanged |= 0x2;
        loadDelay();

        Logger.debug(TAG, "[AEC]Set preset system delay value:" + sysDelay + "dataChanged:"
            + dataChanged);
        setAudioParams();

        loadAecMode();
    }

    public synchronized void storeAudioParams() {
        // The volume and delay flags are set for the native read before saving.
        dataChanged = 0x8 | 0x2;
        getAudioParams();
        // Delay, ratios and AEC modes are only put into LorlaTorData here; they reach the file
        // when LorlaTorData.release runs.
        saveDelay();

        saveRatio();
        saveAecMode();
    }

    /**
     * Pushes only the system volume flag, and only when the value differs; an unchanged value
     * leaves dataChanged at 0 and makes no native call.
     */
    public synchronized void changeSystemVol(int newSystemVol) {
        dataChanged = 0;

        if (systemVol != newSystemVol) {
            systemVol = newSystemVol;
            dataChanged |= SYSTEM_VOL_POS;
            setAudioParams();
        }
    }

    /**
     * type must be EARPHONE or LOUDSPEAKER because it indexes aecModeConfig and modeConfig. The
     * AEC mode flag is set when this type's mode differs from the current one, and NS, VAD and NLP
     * modes change only when that new mode is AEC. Example: switching from earphone to loudspeaker
     * with both set to AEC sets only flag 16 and keeps the earphone row's NS, VAD and NLP values.
     * Returns the current AEC mode.
     */
    public synchronized int changeSpeakerType(int type) {
        dataChanged = 0x0;

        int newAecMode = aecModeConfig[type];

        if (newAecMode != aecMode) {
            aecMode = newAecMode;
            dataChanged |= AEC_MODE_POS;
            if (aecMode == AECTYPE_WEBRTC_AEC) {
                nsMode = modeConfig[type][NS];
                vadMode = modeConfig[type][VAD];
                nlpMode = modeConfig[type][NLP];
            }
        }

        if (type != speakerType) {
            speakerType = type;
            dataChanged |= SPEAKER_TYPE_POS;
        }

        Logger.debug("yy-audio", "speaker type change: aecMode=" + aecMode + ",speakerType="
            + speakerType);

        // dataChanged stays 0 when neither the mode nor the type changed, so native code is called
        // only on a real change.
        if (dataChanged > 0) {
            setAudioParams();
        }
        return aecMode;
    }

    /**
     * Fills aec with -1 values and error code 0. It reads native data only while the current mode
     * is AEC, and then requests only the decrease ratio flag before copying the fields.
     */
    public synchronized void getReportData(AecReportData aec) {
        aec.decreaseRatio = -1;
        aec.systemVol = -1;
        aec.speakerType = -1;
        aec.sysDelay = -1;
        aec.errCode = 0;

        if (aecMode == AECTYPE_WEBRTC_AEC) {
            dataChanged = DECREASE_RATIO_POS;

            getAudioParams();

            aec.decreaseRatio = decreaseRatio;
            aec.systemVol = systemVol;
            aec.speakerType = speakerType;
            aec.sysDelay = sysDelay;
            aec.errCode = errCode;
        }

        Logger.info(TAG, "getReportData ratio=" + aec.decreaseRatio + ",sysvol=" + aec.systemVol
            + ",speakerType=" + aec.speakerType + ",sysDelay=" + aec.sysDelay + ",errorCode="
            + aec.errCode);
    }

    /**
     * A value other than the two AEC types falls back to AEC for the earphone and AECM for any
     * other type. When type is the current speaker type, changeSpeakerType re-applies it so native
     * code gets the new mode at once. Otherwise the new mode takes effect at the next switch to
     * that type.
     */
    public synchronized void setAecModeConfig(int type, int newAecMode) {
        if (newAecMode != AECTYPE_WEBRTC_AEC && newAecMode != AECTYPE_WEBRTC_AECM) {
            Logger.debug("yy-audio",
                "invalid aecMode value, now set to default: earphone = AEC, loudspeaker = AECM");
            if (type == EARPHONE) {
                newAecMode = AECTYPE_WEBRTC_AEC;
            } else {
                newAecMode = AECTYPE_WEBRTC_AECM;
            }
        }

        Logger.debug("yy-audio", "setAecModeConfig speakerType=" + type + ",aecMode=" + newAecMode);
        aecModeConfig[type] = newAecMode;
        if (type == speakerType) {
            changeSpeakerType(speakerType);
        }
    }

    // --------------------------- native api --------------------------//
    // 按 dataChanged 标记的项从native层读取参数
    private native void getAudioParams();

    // 按 dataChanged 标记的项把参数设置到native层
    private native void setAudioParams();
}
