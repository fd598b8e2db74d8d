/*
 * Bitrate debug panel for mobile live video, showing encoder type, encoded resolution, frame rate,
 * bitrate, SDK-suggested bitrate and uplink loss and rtt, and letting the user set the bitrate.
 * The panel is set up in onCreateView and again on preview start, and torn down on preview stop;
 * both of these go through the handler. While the checkbox is unchecked, a runnable on the handler
 * pushes the seek bar value to the behavior every 3 seconds. While it is checked, each SDK bitrate
 * notification is applied directly and the runnable is cancelled.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.mobile.hardwareencoder.core.EncoderListener;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.LiveConfig;
import com.garvato.yylive.R;

/**
 * 控制手机直播视频的编码的类型，码率，帧率
 */
public class MobileLiveVideoControlComponent extends Component
        implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, EncoderListener {
    /**
     * Progress is in kilobits per second and is multiplied by 1000 before it is sent to the
     * behavior.
     */
    private SeekBar mSbBitrate;
    private TextView mTvBitrate;
    private CheckBox mCbEnableSdkSuggestBitrate;

    private TextView mTvSdkSuggestBitrate;
    private TextView mTvSdkUplinkStat;
    private TextView mTvEncodeStat;

    /**
     * Cached so that onEncodeStat can prefix each stats line without querying the config again.
     */
    private String mEncodeResolutionStr = "";
    private String mEncoderTypeStr = "";
    private View mRootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are bound before initControlPanel, which reads them, and the listeners are
        // attached only after it, so the initial setProgress happens before this component is
        // registered as the seek bar listener.
        mRootView = inflater.inflate(R.layout.fragment_mobile_live_video_control, container, false);

        mSbBitrate = (SeekBar) mRootView.findViewById(R.id.sb_bitrate_adjust);
        mTvBitrate = (TextView) mRootView.findViewById(R.id.tv_bitrate);
        mTvEncodeStat = (TextView) mRootView.findViewById(R.id.tv_encode_stat);
        mCbEnableSdkSuggestBitrate = (CheckBox) mRootView.findViewById(R.id.cb_enable_sdk_bitrate_control);
        mTvSdkSuggestBitrate = (TextView) mRootView.findViewById(R.id.tv_sdk_suggest_bitrate);
        mTvSdkUplinkStat = (TextView) mRootView.findViewById(R.id.tv_sdk_uplink_stat);

        initControlPanel();

        mSbBitrate.setOnSeekBarChangeListener(this);
        mCbEnableSdkSuggestBitrate.setOnCheckedChangeListener(this);
        return mRootView;
    }

    /**
     * The seek bar is sized from the current config. For example, a config bitrate of 800 gives
     * max 1300 and progress 800, and the label shows "800K". A null config leaves the seek bar and
     * resolution unchanged.
     */
    private void initControlPanel() {
        LiveConfig config = CoreManager.getMediaCore().getCurrentLiveConfig();

        if (config != null) {
            mEncodeResolutionStr = config.videoWidth + "x" + config.videoHeight;
            int kBitrate = config.videoBitRate;
            // seek bar 的max为 bitrate(k) + 500k的冗余
            mSbBitrate.setMax(kBitrate + 500);
            mSbBitrate.setProgress(kBitrate);

            mTvBitrate.setText(kBitrate + "K");
        }
        // This component registers itself as the encoder listener, so onEncodeStat and
        // onEncodeResolution start arriving.
        setEncoderListener(this);

        setEncoderType();
        // With the hardware encoder off, the type string is shown at once. Otherwise the label
        // waits for onEncodeStat, which appends the type string after the stats.
        if (!CoreManager.getCore(IMediaCore.class).getHardwareEncoderLive()) {
            mTvEncodeStat.setText(mEncoderTypeStr);
        }

        // In manual mode the periodic push starts right away instead of waiting for the first SDK
        // notification.
        if (!mCbEnableSdkSuggestBitrate.isChecked()) {
            startTestNetworkSuggestBitrateTask();
        }
    }

    /**
     * Undoes initControlPanel: clears the stats, unregisters the listener and cancels the periodic
     * push.
     */
    private void deInitControlPanel() {
        if (mTvEncodeStat != null) {
            mTvEncodeStat.setText("");
        }
        setEncoderListener(null);
        stopTestNetworkSuggestBitrateTask();
    }

    /**
     * The setup is posted to the handler so that it runs there rather than on the thread that
     * delivers the event.
     */
    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onPreviewStartSuccess() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                initControlPanel();
            }
        });
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onPreviewStopped() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                deInitControlPanel();
            }
        });
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onDynamicBitrateNotify(int bitrate) {
        if (mTvSdkSuggestBitrate != null) {
            mTvSdkSuggestBitrate.setText((bitrate / 1000) + "K");
        }

        if (mCbEnableSdkSuggestBitrate.isChecked()) {
            // sdk建议的码率自动调整
            stopTestNetworkSuggestBitrateTask();

            setNetworkSuggestBitrate(bitrate);
        } else {
            // 周期性接受建议的码率
            startTestNetworkSuggestBitrateTask();
        }
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoQualityNotify(int videoLossRate, int rtt, int fps) {
        mTvSdkUplinkStat.setText("丢包" + videoLossRate + "%, rtt:" + rtt);
    }


    @Override
    public void onEncodeStat(int bitRate, int frameRate) {
        if (mTvEncodeStat != null) {
            mTvEncodeStat.post(new Runnable() {
                @Override
                public void run() {
                    mTvEncodeStat.setText(mEncodeResolutionStr + " 帧率:" + frameRate + ", 码率:" + (bitRate / 1000) + "K\n" + mEncoderTypeStr);
                }
            });
        }
    }

    @Override
    public void onEncodeFirstFrame() {
    }

    @Override
    public void onEncodeResolution(int width, int height) {
        // The encoder type is refreshed as well, because a resolution change is reported together
        // with the current config.
        mEncodeResolutionStr = width + "x" + height;
        setEncoderType();
    }

    /**
     * Builds the label from the current config. Hardware mode shows the encoder enum name and its
     * params on a second line; without a config the label becomes empty.
     */
    private void setEncoderType() {
        LiveConfig config = CoreManager.getCore(IMediaCore.class).getCurrentLiveConfig();
        if (config != null) {

            if (CoreManager.getCore(IMediaCore.class).getHardwareEncoderLive()) {
                mEncoderTypeStr = config.videoEncoderType.name() + "\n" + config.encoderParams;
            } else {
                mEncoderTypeStr = "旧软编";
            }
        } else {
            mEncoderTypeStr = "";
        }
    }

    /**
     * Does nothing when the template has no MobileLiveVideoComponentBehavior, and the same holds
     * for setEncoderListener below.
     */
    private void setNetworkSuggestBitrate(int bitrate) {
        MobileLiveVideoComponentBehavior behavior = getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class);
        if (behavior != null) {
            behavior.setNetworkSuggestBitrate(bitrate);
        }
    }

    private void setEncoderListener(EncoderListener listener) {
        MobileLiveVideoComponentBehavior behavior = getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class);
        if (behavior != null) {
            behavior.setEncoderListener(listener);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // In auto mode the seek bar is locked and the periodic push stops, so SDK
            // notifications alone drive the bitrate.
            mSbBitrate.setEnabled(false);
            stopTestNetworkSuggestBitrateTask();
        } else {
            mSbBitrate.setEnabled(true);
            // 走周期性设置码率逻辑
            startTestNetworkSuggestBitrateTask();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every change, including changes made in code, but the bitrate is sent
        // only when the touch is released.
        mTvBitrate.setText(seekBar.getProgress() + "K");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 不是自动控制码率，才走手动调码率逻辑
        if (!mCbEnableSdkSuggestBitrate.isChecked()) {
            // Converts K to bits per second; a released value of 1000 sends 1000000.
            setNetworkSuggestBitrate(seekBar.getProgress() * 1000);
        }
    }


    /**
     * 周期性测试码率Runnable
     */
    private Runnable mTestNetworkSuggestBitrate = new Runnable() {
        @Override
        public void run() {
            // Any queued copy is removed first so that only one pending run exists. The loop ends
            // once mSbBitrate is null.
            getHandler().removeCallbacks(this);

            if (mSbBitrate != null) {
                setNetworkSuggestBitrate(mSbBitrate.getProgress() * 1000);
                getHandler().postDelayed(this, 3 * 1000);
            }
        }
    };

    private void startTestNetworkSuggestBitrateTask() {
        getHandler().removeCallbacks(mTestNetworkSuggestBitrate);
        getHandler().post(mTestNetworkSuggestBitrate);
    }

    private void stopTestNetworkSuggestBitrateTask() {
        getHandler().removeCallbacks(mTestNetworkSuggestBitrate);
    }
}
