/*
 * Keeps three radio buttons, for standard, high and super rate, in step with the media core's
 * code-rate state, and turns a user's pick into a code-rate change. setComponentView must run
 * first to hand in the views, and until it does initVideoCodeRate does nothing. Core events about
 * code-rate info, video arrival and the video stop flag all lead into initVideoCodeRate. That
 * method shows, enables and checks buttons from the code-rate list, or from the first stream's bit
 * rate when the stream is single-rate. onCheckedChanged maps the checked button to an entry of
 * codeRateList and asks the media core to switch. The isFromLiveQualityNotify flag is set by
 * quality notifications and cleared by touches and several events. While it is set, the checks
 * made by a notification cannot request a switch or be overwritten by a refresh.
 */
package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yy.mobile.ui.basicfunction.report.BaseModule;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.YYVideoCodeRateInfo;
import com.garvato.core.media.YYVideoStreamInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * 多码率切换的相关处理逻辑
 */
public class CodeRateModule extends BaseModule implements RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
    /**
     * All four view fields stay null until setComponentView runs; setMultiCodeRateEnable and the
     * quality notification handler check for null before using them.
     */
    private RadioButton rdoHigh;
    private RadioButton rdoSuper;
    private RadioButton rdoStandard;
    private RadioGroup grpChangeCodeRate;

    /** 已初始化过码率信息 */
    private boolean hasInitializedCodeRate = false;
    /** 是否已初始化界面，在初始化完界面后，才能刷新界面，否则会空指针 */
    private boolean isInitView = false;

    /** 当前事件是否来自质量通知消息 */
    private boolean isFromLiveQualityNotify = false;

    public CodeRateModule(Activity context) {
        super(context);
    }

    /**
     * Must be called before initCodeRatesInfo or any event refresh, because setting isInitView is
     * what lets initVideoCodeRate touch the views.
     */
    public void setComponentView(RadioGroup grpChangeCodeRate, RadioButton rdoSuper, RadioButton rdoHigh, RadioButton rdoStandard) {
        this.grpChangeCodeRate = grpChangeCodeRate;
        this.rdoSuper = rdoSuper;
        this.rdoHigh = rdoHigh;
        this.rdoStandard = rdoStandard;

        isInitView = true;
    }

    /**
     * Resets hasInitializedCodeRate, so checks made before the buttons are filled in again do not
     * hide the slide panel. It attaches the check listener before the refresh, which covers the
     * no-video path where initVideoCodeRate never reattaches it, and it adds the touch listeners
     * that mark later checks as user-driven.
     */
    public void initCodeRatesInfo() {
        if (isInitView) {
            hasInitializedCodeRate = false;
            grpChangeCodeRate.setOnCheckedChangeListener(this);
            YYVideoCodeRateInfo codeRateInfo = ICoreManager.getMediaCore().getVideoCodeRateInfo();
            initVideoCodeRate(codeRateInfo);
            rdoSuper.setOnTouchListener(this);
            rdoHigh.setOnTouchListener(this);
            rdoStandard.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        isFromLiveQualityNotify = false;
        return false;
    }

    private void initVideoCodeRate(YYVideoCodeRateInfo codeRateInfo) {
        // Skipped while a quality notification's state is held, so a refresh cannot undo the
        // buttons that the notification set.
        if (isInitView && !isFromLiveQualityNotify) {

            MLog.info(this, "[initVideoCodeRate] VideoCodeRateInfo: " + codeRateInfo +
                    "  StreamList: " + ICoreManager.getMediaCore().getStreamList());

            // Starts from all three buttons visible and enabled; the branches below then narrow
            // this down.
            rdoSuper.setEnabled(true);
            rdoSuper.setVisibility(View.VISIBLE);
            rdoHigh.setEnabled(true);
            rdoHigh.setVisibility(View.VISIBLE);
            rdoStandard.setEnabled(true);
            rdoStandard.setVisibility(View.VISIBLE);

            // Because && binds tighter than ||, this reads as (the core exists and the channel has
            // no video) or the video stop flag is set; either case hides all buttons.
            if (ICoreManager.getMediaCore() != null && !ICoreManager.getMediaCore().channelHasVideo()
                    || ICoreManager.getCore(IMediaVideoBasicCore.class).getVideoStopFlag()) {
                setMultiCodeRateEnable(false);
            } else {

                // Detaching the listener keeps the setChecked calls below from reaching
                // onCheckedChanged and requesting a switch; it is reattached at the end.
                grpChangeCodeRate.setOnCheckedChangeListener(null);

                // 判断视频是不是多码率
                if (codeRateInfo != null && codeRateInfo.codeRateList != null && codeRateInfo.codeRateList.size() > 1) {
                    // Two rates enable standard and high; three or more enable all three buttons.
                    int codeRateSize = codeRateInfo.codeRateList.size();
                    if (codeRateSize == 1) {
                        rdoSuper.setEnabled(false);
                        rdoHigh.setEnabled(false);
                        rdoStandard.setEnabled(true);
                    } else if (codeRateSize == 2) {
                        rdoSuper.setEnabled(false);
                        rdoHigh.setEnabled(true);
                        rdoStandard.setEnabled(true);
                    } else {
                        rdoSuper.setEnabled(true);
                        rdoHigh.setEnabled(true);
                        rdoStandard.setEnabled(true);
                    }

                    // Maps the current index to a button: 0 or less checks standard, 1 checks
                    // high, and 2 or more checks super, so index 4 also checks super.
                    int changingCodeRateIndex = codeRateInfo.getCodeRateIndex();

                    MLog.info(this, "CurrentCodeRateIndex: " + changingCodeRateIndex);
                    if (changingCodeRateIndex <= 0) {
                        rdoStandard.setChecked(true);
                        rdoSuper.setChecked(false);
                        rdoHigh.setChecked(false);
                    } else if (changingCodeRateIndex >= 2) {
                        rdoSuper.setChecked(true);
                        rdoStandard.setChecked(false);
                        rdoHigh.setChecked(false);
                    } else {
                        rdoHigh.setChecked(true);
                        rdoSuper.setChecked(false);
                        rdoStandard.setChecked(false);
                    }

                    hasInitializedCodeRate = true;
                } else {
                    // Stays -1 when there is no stream list, which falls to the default case and
                    // shows only standard.
                    int videoQuality = -1;
                    // 视频非多码率，按首个流的码率(kbps)判断画质：1标清，2高清，3超清
                    if (ICoreManager.getMediaCore().getStreamList() != null
                            && ICoreManager.getMediaCore().getStreamList().size() > 0) {
                        YYVideoStreamInfo streamInfo = ICoreManager.getMediaCore().getStreamList().get(0);
                        // bitRate is divided by 1000 and read as kbps. For example, 1,000,000
                        // gives 1000, which falls in (800, 1200] and means high; 800 still counts
                        // as standard, and anything above 1200 or below 0 counts as super.
                        int videoRate = streamInfo.bitRate / 1000;
                        if (0 <= videoRate && videoRate <= 800) {
                            videoQuality = 1;
                        } else if (800 < videoRate && videoRate <= 1200) {
                            videoQuality = 2;
                        } else {
                            videoQuality = 3;
                        }
                    }
                    MLog.info(this, "VideoQuality：" + videoQuality);
                    // Only the button for the derived quality stays visible, and that button is
                    // checked.
                    switch (videoQuality) {
                        case 2:
                            rdoSuper.setVisibility(View.GONE);
                            rdoHigh.setChecked(true);
                            rdoStandard.setVisibility(View.GONE);
                            break;
                        case 3:
                            rdoSuper.setChecked(true);
                            rdoHigh.setVisibility(View.GONE);
                            rdoStandard.setVisibility(View.GONE);
                            break;
                        default:
                            rdoSuper.setVisibility(View.GONE);
                            rdoHigh.setVisibility(View.GONE);
                            rdoStandard.setChecked(true);
                            break;
                    }
                    hasInitializedCodeRate = true;
                }

                grpChangeCodeRate.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, final int checkedId) {
        YYVideoCodeRateInfo info = ICoreManager.getCore(IMediaCore.class).getVideoCodeRateInfo();
        if (info != null && info.codeRateList != null) {
            if (isFromLiveQualityNotify) {
                return;
            }
            int codeRateSize = info.codeRateList.size();
            if (info.isMultiCodeRate() && codeRateSize > 0) {
                if (checkedId == R.id.rdo_super_rate && codeRateSize >= 3) {
                    showMediaVideoLoading();
                    ICoreManager.getCore(IMediaCore.class).changeCodeRate(info.codeRateList.get(codeRateSize - 1));
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(), "0509", "0003");
                } else if (checkedId == R.id.rdo_high_rate && codeRateSize >= 2) {
                    showMediaVideoLoading();
                    ICoreManager.getCore(IMediaCore.class).changeCodeRate(info.codeRateList.get(1));
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(), "0509", "0002");
                } else if (checkedId == R.id.rdo_standard_rate && codeRateSize > 0) {
                    showMediaVideoLoading();
                    ICoreManager.getCore(IMediaCore.class).changeCodeRate(info.codeRateList.get(0));
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(), "0509", "0001");
                }
            }
        }

        // 防止进入频道调整码率
        if (hasInitializedCodeRate) {
            // Reached for every check not stopped by the flag, even when no switch was requested.
            ICoreManager.getCore(IBasicFunctionCore.class).hideSlideFunctionsComponent();
        }
    }

    private void showMediaVideoLoading() {
        // The loading view is shown only while video is not stopped and a channel is joined.
        if (!ICoreManager.getCore(IMediaVideoBasicCore.class).getVideoStopFlag() &&
                ICoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
            MLog.info(this, "showMediaVideoLoading");
            ICoreManager.getCore(IMediaVideoBasicCore.class).showLineChangeVideoLoading(true);
        }
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoCodeRateInfoChanged(YYVideoCodeRateInfo codeRateInfo) {
        MLog.info(this, "[onVideoCodeRateInfoChanged]");
        // Clearing the flag first lets fresh code-rate info replace the state left by a
        // notification.
        isFromLiveQualityNotify = false;
        initVideoCodeRate(codeRateInfo);
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoCodeRateChange(YYVideoCodeRateInfo codeRateInfo) {
        MLog.info(this, "[onVideoCodeRateChange]");
        // Does not clear the flag, so while a notification's state is held this refresh is
        // skipped.
        initVideoCodeRate(codeRateInfo);
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoCodeRateNotify(YYVideoCodeRateInfo codeRateInfo) {
        MLog.info(this, "[onVideoCodeRateNotify]");
        isFromLiveQualityNotify = false;
        initVideoCodeRate(codeRateInfo);
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoCropCodeRateChange(YYVideoCodeRateInfo codeRateInfo) {
        // Crop-rate info hides all buttons; a null argument leaves them unchanged.
        if (codeRateInfo != null) {
            setMultiCodeRateEnable(false);
        }
    }

    /**
     * 处理质量通知事件
     *
     * @param level 1为标准，2为高清，3为超清
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onAnchorBroadcastLiveQualityNotify(int level) {
        MLog.info(this, "[onAnchorBroadcastLiveQualityNotify] level=" + level);
        // Returns when setComponentView has not run yet.
        if (rdoSuper == null || rdoHigh == null || rdoStandard == null) {
            return;
        }

        rdoSuper.setVisibility(View.VISIBLE);
        rdoHigh.setVisibility(View.VISIBLE);
        rdoStandard.setVisibility(View.VISIBLE);

        rdoSuper.setEnabled(true);
        rdoHigh.setEnabled(true);
        rdoStandard.setEnabled(true);
        // Without multi-rate info, only the button for the announced level is shown and checked.
        // The flag is set first so that onCheckedChanged ignores these checks.
        if (ICoreManager.getMediaCore() == null || ICoreManager.getMediaCore().getVideoCodeRateInfo() == null
                || !ICoreManager.getMediaCore().getVideoCodeRateInfo().isMultiCodeRate()) {

            isFromLiveQualityNotify = true;

            switch (level) {
                case 2:
                    rdoSuper.setVisibility(View.GONE);
                    rdoHigh.setChecked(true);
                    rdoStandard.setVisibility(View.GONE);
                    break;
                case 3:
                    rdoSuper.setChecked(true);
                    rdoHigh.setVisibility(View.GONE);
                    rdoStandard.setVisibility(View.GONE);
                    break;
                default:
                    rdoSuper.setVisibility(View.GONE);
                    rdoHigh.setVisibility(View.GONE);
                    rdoStandard.setChecked(true);
                    break;
            }
        } else {

            // Level caps the choices: 3 keeps all buttons enabled, 2 disables super, and any other
            // value leaves only standard enabled.
            switch (level) {
                case 3:
                    break;
                case 2:
                    rdoSuper.setEnabled(false);
                    break;
                default:
                    rdoSuper.setEnabled(false);
                    rdoHigh.setEnabled(false);
                    break;
            }

            YYVideoCodeRateInfo codeRateInfo = ICoreManager.getMediaCore().getVideoCodeRateInfo();
            int multiTempLevel = level;
            int changingCodeRateIndex = codeRateInfo.getCodeRateIndex();

            MLog.debug(this, "[onAnchorBroadcastLiveQualityNotify] changingCodeRateIndex=" + changingCodeRateIndex + ", level=" + level);

            // Derives the button to check from the current index, capped by the level. Index 0 or
            // less always gives standard. Index 1 gives high when the level is 2 or more, and
            // standard otherwise. Index 2 or more takes the level itself; for example, index 2
            // with level 2 checks high, and with level 0 it checks standard.
            if (changingCodeRateIndex <= 0) {
                // 原标清码率
                multiTempLevel = 1;
            } else if (changingCodeRateIndex >= 2) {
                // 原超清码率
                if (level == 3) {
                    multiTempLevel = 3;
                } else {
                    multiTempLevel = level;
                }
            } else {
                // 原高清码率
                if (level >= 2) {
                    multiTempLevel = 2;
                } else {
                    multiTempLevel = 1;
                }
            }

            // Set before the checks so that the attached listener returns early and requests no
            // switch; a button that is already checked is left alone.
            isFromLiveQualityNotify = true;

            switch (multiTempLevel) {
                case 3:
                    if (!rdoSuper.isChecked()) {
                        rdoSuper.setChecked(true);
                    }
                    break;
                case 2:
                    if (!rdoHigh.isChecked()) {
                        rdoHigh.setChecked(true);
                    }
                    break;
                default:
                    if (!rdoStandard.isChecked()) {
                        rdoStandard.setChecked(true);
                    }
                    break;
            }

        }
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicStopFlagSwitch(boolean stopFlag) {
        MLog.info(this, "[onMediaVideoBasicStopFlagSwitch] stopFlag = " + stopFlag);
        // Only a false stop flag clears the notification flag; otherwise the refresh inside
        // setMultiCodeRateEnable would be skipped.
        if (!stopFlag) {
            isFromLiveQualityNotify = false;
        }
        setMultiCodeRateEnable(!stopFlag);
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoArrive(YYVideoStreamInfo streamInfo, List<YYVideoStreamInfo> streamList) {
        MLog.info(this, "[onMediaVideoArrive]");
        isFromLiveQualityNotify = false;
        // Reads the code-rate info from the core instead of from the event's arguments.
        YYVideoCodeRateInfo codeRateInfo = ICoreManager.getMediaCore().getVideoCodeRateInfo();
        initVideoCodeRate(codeRateInfo);
    }

    /**
     * 处理视频切换 不能放在切换线路和码率里
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        // Only ever hides the buttons; showing them again is left to the other events.
        if (ICoreManager.getMediaCore() != null && !ICoreManager.getMediaCore().channelHasVideo()) {
            setMultiCodeRateEnable(false);
        }
    }

    /**
     * 控制多码率切换按钮状态
     * @param enable false时隐藏全部按钮，true时按当前码率信息重新初始化
     */
    private void setMultiCodeRateEnable(boolean enable) {
        // Returns when the views have not been set yet; the true path still goes through
        // initVideoCodeRate's checks, so it can hide the buttons again when there is no video.
        if (rdoHigh == null || rdoSuper == null || rdoStandard == null) return;
        if (!enable) {
            rdoHigh.setVisibility(View.GONE);
            rdoSuper.setVisibility(View.GONE);
            rdoStandard.setVisibility(View.GONE);
        } else {
            YYVideoCodeRateInfo codeRateInfo = ICoreManager.getMediaCore().getVideoCodeRateInfo();
            initVideoCodeRate(codeRateInfo);
        }
    }

}
