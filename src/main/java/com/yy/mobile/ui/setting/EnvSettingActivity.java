/*
 * Shows a developer screen that reads the current environment, media, upload and debug settings
 * into radio groups, check boxes, edit fields and a spinner, and lets them be changed. Most
 * choices are held in the activity's fields and are only pushed into the Env singleton and
 * CommonPref when onPause runs applySetting. A few switches take effect the moment they change:
 * encoder type, overlays, slip test, the component and leak check flags, the IM environment and
 * the dev service id. initView must run after setContentView, and inside it the views touched by
 * listeners are looked up before saved state is restored, because restoring a radio fires its
 * listener. Buttons also send local fake push broadcasts, open a URL in a web view, show a
 * module-config dialog, set a statistics test server and trigger a deliberate crash.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.media.H264DecRender;
import com.duowan.mobile.mediaproxy.H264SurfaceEncoder;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.norletix.video.HwCodecConfig;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.core.VideoEncoderType;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.templateroot.RegisterCompontsUitl;
import com.yy.mobile.ui.basicfunction.SlideFunctionsComponent;
import com.yy.mobile.ui.basicfunction.livenotice.BasicLivePushComponent;
import com.yy.mobile.ui.basicfunction.livenotice.LiveNoticeCompoent;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;
import com.yy.mobile.ui.entmoduleconfig.EntModuleConfigComponent;
import com.yy.mobile.ui.likelamp.LikeLampComponent;
import com.yy.mobile.ui.mic.MicAdminComponent;
import com.yy.mobile.ui.mic.MicFreedomComponent;
import com.yy.mobile.ui.mic.MicOrderComponent;
import com.yy.mobile.ui.notify.NotifyCenter;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.profile.InteractiveExpandComponent;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.ui.setting.uishow.YYUIShowActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.channelmedaivideoinfo.ChannelMediaVideoInfoView;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.fps.FpsView;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.BaseEnv.SvcSetting;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.MobileServers;
import com.garvato.core.im.TestEnvDBUtils;
import com.garvato.core.pay.PayUtils;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.hiido.HiidoStatisticHelper;
import com.garvato.core.utils.DiskCacheHelper;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发的时候使用此Activity，切换开发/测试/线上环境变量
 */
public class EnvSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Used only by the IM database log line; the other log calls in this class pass the activity
     * itself as the tag.
     */
    private static final String TAG = EnvSettingActivity.class.getSimpleName();
    /**
     * Tag the module-config dialog fragment is shown under and later looked up by, so a second tap
     * finds the existing instance instead of creating another.
     */
    private static final String ENT_MODULE_TAG = "ent_module_tag";

    private SimpleTitleBar mTitleBar;
    private RadioGroup mUriSettingRg;
    private RadioGroup mSvcSettingRg;
    private RadioGroup mTurnTableSettingRg;
    private EditText mSvcTypeEdit;
    private EditText mSvcBroadCastTypeEdit;
    private EditText mInputBitRateMin;
    private EditText mInputBitRateMax;
    private EditText mInputRevolutionWidth;
    private EditText mInputRevolutionHeight;
    private EditText mInputFrameRate;
    private EditText mInputBeautyFilterFrameRate;
    private RadioGroup mSvcBoradCastSettingRg;
    /**
     * Pending choices for the environment groups. The radio listener updates them and applySetting
     * copies them into Env on pause, so leaving the screen is what commits them.
     */
    private EnvUriSetting mUriSetting;
    private SvcSetting mSvcSetting;
    private Env.SvcBroadCastSetting mSvcBroadCastSetting;
    private Env.TurnTableSetting mTrunTableSetting;
    private EditText mVideoUploadRetryTimeInterval;
    private EditText mVideoUploadRetryCounts;
    private CheckBox mOpenUploadRetry;
    private EditText mVideoRecordResolutionWidth;
    private EditText mVideoRecordResolutionHeight;
    private CheckBox mOpenVideoRecordResolution;
    private EditText mVideoLongitude;
    private EditText mVideoLatitude;
    private CheckBox mOpenVideoDNS;
    private CheckBox mOpenCrf;
    private CheckBox cbEnableFastPlayHighQualityMode;
    private CheckBox cbForceHardwareEncode;
    private CheckBox mForbidServerEncoderType;
    private RadioGroup mEncoderTypeRg;
    private CheckBox cbHardwareDecodeCrashTest;
    private CheckBox cbTestWrongVideoView;
    private CheckBox cbTestVerifyError;
    private CheckBox cbMobileLiveProductChannel;
    private EditText etHardwareDecodeNoFrameCount;
    private CheckBox mMobileLiveControlCb;

    /**
     * Dev service ids offered by the spinner, kept at the same indices as data_list so a selected
     * position maps straight to an id.
     */
    private int[] devAppids;
    /**
     * Debug when the web check box is ticked, Normal otherwise; written to Env only in
     * applySetting.
     */
    private Env.WebSetting mWebSetting;
    private CheckBox mWebSettingRg;

    private EditText mRecordCrf;
    private EditText mRecordBitRate;
    private EditText mRecordFrameRate;
    private EditText mCaptureFrameRate;
    private EditText mRecordCaptureMaxTime;
    private EditText mRecordUploadMaxTime;
    /**
     * Adapter and label list for the dev service spinner; both are filled once in initSpinner.
     */
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;
    private Spinner spinner;

    /**
     * Component panel check boxes, looked up and bound only when initChooseChannelComponet runs,
     * so they stay null while the panel has never been opened.
     */
    private CheckBox anchorComp;
    private CheckBox basicFuncComp;
    private CheckBox onlineComp;
    private CheckBox damuComp;
    private CheckBox leakcanaryCheck;
    private CheckBox selfdefindComp;
    private CheckBox mobileLiveComp;
    private CheckBox showLiveComp;
    private CheckBox freeMicComp;
    private CheckBox hostMicComp;
    private CheckBox chatComp;
    private CheckBox mediaComp;
    private CheckBox orderMicComp;
    private CheckBox privateChatComp;
    private CheckBox touchComp;
    private CheckBox danmuManComp;
    private CheckBox likeComp;
    private CheckBox noticeComp;
    private CheckBox noticeListComp;
    private CheckBox chooseComp;
    private Button compBtn;

    /**
     * Input field and buttons for the statistics test server, wired in
     * initStatisticHiidoServerInfo.
     */
    private TextView tvStaticHiidoHost;

    private Button btnSaveHiidoServer;
    private Button btnClearHiidoServer;


    /**
     * IM environment radio buttons and the drop-database button, wired in initEncoderType.
     */
    private RadioButton rdoProduct;
    private RadioButton rdoDev;
    private RadioButton rdoTest;
    private Button btnDropImDb;
    private RadioGroup rgImSettings;

    /**
     * Encoder preset index from 0 to 7 in the order of the preset radio buttons, default first and
     * slow last; written to Env only in applySetting.
     */
    private int mVideoEncodePresetValue = 0;

    /**
     * Unlike the other radio groups, the encoder type is written to Env at once when a button is
     * checked, including when initEncoderType checks the saved type.
     */
    private RadioGroup.OnCheckedChangeListener mEncoderTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (checkedId == R.id.rb_encoder_hw_h264) {
                Env.instance().setMobileLiveVideoEncoderType(VideoEncoderType.HARD_ENCODER_H264);
            } else if (checkedId == R.id.rb_encoder_hw_h265) {
                Env.instance().setMobileLiveVideoEncoderType(VideoEncoderType.HARD_ENCODER_H265);
            } else if (checkedId == R.id.rb_encoder_sw_x264) {
                Env.instance().setMobileLiveVideoEncoderType(VideoEncoderType.SOFT_ENCODER_X264);
            }
        }
    };

    /**
     * One listener serves the URI, service, broadcast and turntable groups and tells them apart
     * only by the checked button's id, so those ids must stay unique across the groups. Choosing a
     * service environment also swaps the dev spinner and the type text field: Dev shows the
     * spinner, Product and Test show the text field. The custom service button leaves mSvcSetting
     * as it was.
     */
    private RadioGroup.OnCheckedChangeListener mRadioButtonOnCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_uri_setting_dev) {
                mUriSetting = EnvUriSetting.Dev;
            } else if (checkedId == R.id.rb_uri_setting_product) {
                mUriSetting = EnvUriSetting.Product;
            } else if (checkedId == R.id.rb_uri_setting_test) {
                mUriSetting = EnvUriSetting.Test;
            } else if (checkedId == R.id.rb_svc_setting_dev) {
                mSvcSetting = SvcSetting.Dev;
                spinner.setVisibility(View.VISIBLE);
                mSvcTypeEdit.setVisibility(View.GONE);
            } else if (checkedId == R.id.rb_svc_setting_product) {
                mSvcSetting = SvcSetting.Product;
                spinner.setVisibility(View.GONE);
                mSvcTypeEdit.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_svc_setting_test) {
                mSvcSetting = SvcSetting.Test;
                spinner.setVisibility(View.GONE);
                mSvcTypeEdit.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_svc_setting_custom) {
                // custom: nothing to switch
            } else if (checkedId == R.id.rb_turntable_setting_test) {
                mTrunTableSetting = Env.TurnTableSetting.Test;
            } else if (checkedId == R.id.rb_turntable_setting_product) {
                mTrunTableSetting = Env.TurnTableSetting.Product;
            } else if (checkedId == R.id.rb_svc_broadcast_setting_dev) {
                mSvcBroadCastSetting = Env.SvcBroadCastSetting.Dev;
            } else if (checkedId == R.id.rb_svc_broadcast_setting_product) {
                mSvcBroadCastSetting = Env.SvcBroadCastSetting.Product;
            } else if (checkedId == R.id.rb_svc_broadcast_setting_test) {
                mSvcBroadCastSetting = Env.SvcBroadCastSetting.Test;
            }
            // Runs for every group, so checking a URI or turntable button also refreshes both type
            // fields from the current service and broadcast choices.
            updateView();
        }
    };

    /**
     * Maps each preset button to its index; an id not listed leaves the previous value in place.
     */
    private RadioGroup.OnCheckedChangeListener mPresetRadioButtonOnCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_default) {
                mVideoEncodePresetValue = 0;
            } else if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_ultrafast) {
                mVideoEncodePresetValue = 1;
            } else if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_superfast) {
                mVideoEncodePresetValue = 2;
            } else if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_veryfast) {
                mVideoEncodePresetValue = 3;
            } else if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_faster) {
                mVideoEncodePresetValue = 4;
            } else if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_fast) {
                mVideoEncodePresetValue = 5;
            } else if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_medium) {
                mVideoEncodePresetValue = 6;
            } else if (checkedId == R.id.input_mobile_live_video_encode_preset_radio_slow) {
                mVideoEncodePresetValue = 7;
            }
        }
    };

    /**
     * Persists the FPS overlay flag, then removes the overlay and, only when checked, adds it
     * again at offsets converted from 0, 50, 100 and 50 dp for the current screen density.
     */
    private CompoundButton.OnCheckedChangeListener mSwithOnChangelistenerFps
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CommonPref.instance().putBoolean("PRE_SETTING_JUMP_TO_FPS", isChecked);
            FpsView.instance(EnvSettingActivity.this.getApplicationContext(), "com.garvato.yylive").removeFormStage();
            if (isChecked) {
                FpsView.instance(EnvSettingActivity.this.getApplicationContext(), "com.garvato.yylive").addToStage(
                        0,
                        (int) ResolutionUtils.convertDpToPixel(50, EnvSettingActivity.this),
                        (int) ResolutionUtils.convertDpToPixel(100, EnvSettingActivity.this),
                        (int) ResolutionUtils.convertDpToPixel(50, EnvSettingActivity.this));
            }
        }
    };

    /**
     * Same remove-then-add pattern for the channel media info overlay, with its flag stored under
     * its own preference key.
     */
    private CompoundButton.OnCheckedChangeListener mSwithOnChangelistenerChanelInfo
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CommonPref.instance().putBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", isChecked);
            ChannelMediaVideoInfoView.instance().removeFormStage();
            if (isChecked) {
                ChannelMediaVideoInfoView.instance().addToStage();
            }
        }
    };

    /**
     * Passes the slip test switch straight to the slip channel core; nothing is saved here, and
     * initView reads the state back from that core.
     */
    private CompoundButton.OnCheckedChangeListener mSwithOnChangelistenerSlipChanelInfo
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
           CoreManager.getCore(ISlipChannelCore.class).setSlipTest(isChecked);
        }
    };

    /**
     * The layout must be set before initView, which finds every control by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_setting);
        initView();
    }

    /**
     * Binds every control, restores its state from Env, CommonPref or the cores, and wires
     * listeners. Order matters: for the radio groups the listener is attached before the saved
     * button is checked, so restoring fires it and runs updateView; for most check boxes and the
     * preset group the listener is attached after restoring, so opening the screen writes nothing
     * back and toggles no overlay.
     */
    private void initView() {
        // Built first because the service radio listener, fired while the saved service setting is
        // restored below, toggles the spinner's visibility and would hit a null field otherwise.
        initSpinner();
        findViewById(R.id.yyui_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EnvSettingActivity.this, YYUIShowActivity.class);
                startActivity(i);
            }
        });
        // The button variables here are locals used only to check the saved choice a few steps
        // later.
        mUriSettingRg = (RadioGroup) findViewById(R.id.rg_uri_setting);
        mUriSettingRg.setOnCheckedChangeListener(mRadioButtonOnCheckListener);
        RadioButton mUriSettingDevRb = (RadioButton) findViewById(R.id.rb_uri_setting_dev);
        RadioButton mUriSettingProductRb = (RadioButton) findViewById(R.id.rb_uri_setting_product);
        RadioButton mUriSettingTestRb = (RadioButton) findViewById(R.id.rb_uri_setting_test);
        mSvcSettingRg = (RadioGroup) findViewById(R.id.rg_svc_setting);
        mSvcSettingRg.setOnCheckedChangeListener(mRadioButtonOnCheckListener);
        RadioButton mSvcSettingDevRb = (RadioButton) findViewById(R.id.rb_svc_setting_dev);
        RadioButton mSvcSettingProductRb = (RadioButton) findViewById(R.id.rb_svc_setting_product);
        RadioButton mSvcSettingTestRb = (RadioButton) findViewById(R.id.rb_svc_setting_test);

        mSvcBoradCastSettingRg = (RadioGroup) findViewById(R.id.rg_svc_broadcast_setting);
        mSvcBoradCastSettingRg.setOnCheckedChangeListener(mRadioButtonOnCheckListener);
        RadioButton mSvcBoradCastSettingDevRb = (RadioButton) findViewById(R.id.rb_svc_broadcast_setting_dev);
        RadioButton mSvcBoradCastSettingProductRb = (RadioButton) findViewById(R.id.rb_svc_broadcast_setting_product);
        RadioButton mSvcBoradCastSettingTestRb = (RadioButton) findViewById(R.id.rb_svc_broadcast_setting_test);

        mTurnTableSettingRg = (RadioGroup) findViewById(R.id.rg_turntable_setting);
        mTurnTableSettingRg.setOnCheckedChangeListener(mRadioButtonOnCheckListener);
        RadioButton mTurnTableTestRb = (RadioButton) findViewById(R.id.rb_turntable_setting_test);
        RadioButton mTurnTableProductRb = (RadioButton) findViewById(R.id.rb_turntable_setting_product);

        mWebSettingRg = (CheckBox) findViewById(R.id.rg_web_setting);
        mWebSettingRg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mWebSetting = Env.WebSetting.Debug;
                } else {
                    mWebSetting = Env.WebSetting.Normal;
                }
            }
        });


        // Found before the saved settings are restored, since each restored radio triggers
        // updateView, which writes into these two fields.
        mSvcTypeEdit = (EditText) findViewById(R.id.et_svc_type);
        mSvcBroadCastTypeEdit = (EditText) findViewById(R.id.et_svc_broadcast_type);

        // When this radio fires, mSvcSetting and mSvcBroadCastSetting are still null, so
        // updateView matches none of its branches for them and leaves the fields alone.
        mUriSetting = Env.instance().getUriSetting();
        if (mUriSetting == EnvUriSetting.Dev) {
            mUriSettingDevRb.setChecked(true);
        } else if (mUriSetting == EnvUriSetting.Product) {
            mUriSettingProductRb.setChecked(true);
        } else if (mUriSetting == EnvUriSetting.Test) {
            mUriSettingTestRb.setChecked(true);
        }

        mSvcSetting = Env.instance().getSvcSetting();
        if (mSvcSetting == SvcSetting.Dev) {
            mSvcSettingDevRb.setChecked(true);
        } else if (mSvcSetting == SvcSetting.Product) {
            mSvcSettingProductRb.setChecked(true);
        } else if (mSvcSetting == SvcSetting.Test) {
            mSvcSettingTestRb.setChecked(true);
        }

        mSvcBroadCastSetting = Env.instance().getSvcBroadCastSetting();
        if (mSvcBroadCastSetting == Env.SvcBroadCastSetting.Dev) {
            mSvcBoradCastSettingDevRb.setChecked(true);
        } else if (mSvcBroadCastSetting == Env.SvcBroadCastSetting.Product) {
            mSvcBoradCastSettingProductRb.setChecked(true);
        } else if (mSvcBroadCastSetting == Env.SvcBroadCastSetting.Test) {
            mSvcBoradCastSettingTestRb.setChecked(true);
        }

        mTrunTableSetting = Env.instance().getTurnTableSetting();
        if (mTrunTableSetting == Env.TurnTableSetting.Test) {
            mTurnTableTestRb.setChecked(true);
        } else if (mTrunTableSetting == Env.TurnTableSetting.Product) {
            mTurnTableProductRb.setChecked(true);
        }

        // Any Throwable from the codec or GL queries is only logged, and the state label keeps the
        // text the layout gives it.
        try {
            // && binds tighter than ||, so OpenGL is reported off when hardware H.264 decode is
            // both enabled and available, or when GLES 2.0 is unsupported. Example: enabled true,
            // available false, GLES 2.0 true gives false, so the label reads on.
            boolean notOpenGL = HwCodecConfig.isHw264DecodeEnabled() && H264DecRender.IsAvailable() || !GLVersionUtils.isGLES20Supported();
            MLog.debug(this, "get OpenGL setting: HwCodecConfig.isHw264DecodeEnabled():" + HwCodecConfig.isHw264DecodeEnabled() + ", H264DecRender.IsAvailable():" + H264DecRender.IsAvailable()
                    + ", GLVersionUtils.isGLES20Supported():" + GLVersionUtils.isGLES20Supported());
            ((TextView)findViewById(R.id.tv_opengl_state)).setText("直播视频OpenGL渲染是否开启：" + (notOpenGL ? "否" : "是"));
        } catch (Throwable t) {
            MLog.error(this, "get opengl state error! " + t);
        }

        // Read directly as well, because setChecked(false) on a box that is already unchecked
        // fires no listener, and mWebSetting would otherwise stay null.
        mWebSetting = Env.instance().getWebSetting();
        if (mWebSetting == Env.WebSetting.Debug) {
            mWebSettingRg.setChecked(true);
        } else if (mWebSetting == Env.WebSetting.Normal) {
            mWebSettingRg.setChecked(false);
        }

        // Called explicitly because checking a radio button that is already checked fires no
        // listener, so the type fields could otherwise stay empty.
        updateView();

        // The URL arrow is wired only in debuggable builds; in other builds tapping it runs none
        // of this class's code.
        if (BasicConfig.getInstance().isDebuggable()) {
            findViewById(R.id.iv_arrow).setOnClickListener(this);
        }
        findViewById(R.id.iv_push_channel_arrow).setOnClickListener(this);
        findViewById(R.id.iv_push_mobile_live_arrow).setOnClickListener(this);

        // Upload and camera values are shown as plain numbers; applySetting parses them back when
        // the screen pauses.
        mOpenUploadRetry = (CheckBox) findViewById(R.id.video_upload_video_retry_switcher);
        boolean openUploadRetry = Env.instance().getUploadVideoRetry();
        mOpenUploadRetry.setChecked(openUploadRetry);

        mVideoUploadRetryTimeInterval = (EditText) findViewById(R.id.video_upload_video_retry_time_interval);
        int timeInterval = Env.instance().getVideoUploadRetryInterval();
        mVideoUploadRetryTimeInterval.setText(String.valueOf(timeInterval));

        mVideoUploadRetryCounts = (EditText) findViewById(R.id.video_upload_video_retry_counts);
        int retryCounts = Env.instance().getVideoUploadRetryCounts();
        mVideoUploadRetryCounts.setText(String.valueOf(retryCounts));

        mOpenVideoDNS = (CheckBox) findViewById(R.id.video_upload_video_dns);
        boolean openVideoDNS = Env.instance().getUploadVideoDNS();
        mOpenVideoDNS.setChecked(openVideoDNS);

        mOpenVideoRecordResolution = (CheckBox) findViewById(R.id.record_open_custom_resolution);
        boolean recordOpenCustomResolution = Env.instance().getCameraRecordResolution();
        mOpenVideoRecordResolution.setChecked(recordOpenCustomResolution);

        mVideoRecordResolutionWidth = (EditText) findViewById(R.id.input_camera_record_resolution_width);
        int resolutionWidth = Env.instance().getCameraRecordResolutionWidth();
        mVideoRecordResolutionWidth.setText(String.valueOf(resolutionWidth));

        mVideoRecordResolutionHeight = (EditText) findViewById(R.id.input_camera_record_resolution_height);
        int resolutionHeight = Env.instance().getCameraRecordResolutionHeight();
        mVideoRecordResolutionHeight.setText(String.valueOf(resolutionHeight));

        mVideoLongitude = (EditText) findViewById(R.id.video_upload_video_longitude);
        double longitude = Env.instance().getCameraVideoLongitude();
        mVideoLongitude.setText(String.valueOf(longitude));

        mVideoLatitude = (EditText) findViewById(R.id.video_upload_video_latitude);
        double latitude = Env.instance().getCameraVideoLatitude();
        mVideoLatitude.setText(String.valueOf(latitude));

        mRecordCrf = (EditText) findViewById(R.id.input_camera_record_crf);
        int recordCrf = Env.instance().getCameraCrf();
        mRecordCrf.setText(String.valueOf(recordCrf));

        mOpenCrf = (CheckBox) findViewById(R.id.record_open_crf_mode);
        boolean recordCrfcb = Env.instance().getCameraCrfCB();
        mOpenCrf.setChecked(recordCrfcb);

        mRecordBitRate = (EditText) findViewById(R.id.input_camera_record_bit_rate);
        int recordBitRate = Env.instance().getCameraRecordBitRate();
        // The stored camera bit rate is shown divided by 1000 with integer division, e.g. 2500000
        // is shown as 2500.
        mRecordBitRate.setText(String.valueOf(recordBitRate / 1000));

        mRecordFrameRate = (EditText) findViewById(R.id.input_camera_record_frame_rate);
        int recordFrameRate = Env.instance().getCameraRecordFrameRate();
        mRecordFrameRate.setText(String.valueOf(recordFrameRate));

        mCaptureFrameRate = (EditText) findViewById(R.id.input_camera_capture_frame_rate);
        int captureFrameRate = Env.instance().getCameraCaptureFrameRate();
        mCaptureFrameRate.setText(String.valueOf(captureFrameRate));

        mRecordCaptureMaxTime = (EditText) findViewById(R.id.input_camera_capture_max_time);
        int captureMaxTime = Env.instance().getCameraCaptureMaxTime();
        mRecordCaptureMaxTime.setText(String.valueOf(captureMaxTime));

        mRecordUploadMaxTime = (EditText) findViewById(R.id.input_camera_upload_max_time);
        int uploadMaxTime = Env.instance().getCameraUploadMaxTime();
        mRecordUploadMaxTime.setText(String.valueOf(uploadMaxTime));

        mInputBitRateMin = (EditText) findViewById(R.id.input_mobile_live_bit_rate_min);
        int bitRateMin = Env.instance().getMobileLiveBitRateMin();
        mInputBitRateMin.setText(String.valueOf(bitRateMin));

        mInputBitRateMax = (EditText) findViewById(R.id.input_mobile_live_bit_rate_max);
        int bitRateMax = Env.instance().getMobileLiveBitRateMax();
        mInputBitRateMax.setText(String.valueOf(bitRateMax));

        mInputRevolutionWidth = (EditText) findViewById(R.id.input_mobile_live_revolution_width);
        int width = Env.instance().getMobileLiveRevolutionWidth();
        mInputRevolutionWidth.setText(String.valueOf(width));

        mInputRevolutionHeight = (EditText) findViewById(R.id.input_mobile_live_revolution_height);
        int height = Env.instance().getMobileLiveRevolutionHeight();
        mInputRevolutionHeight.setText(String.valueOf(height));

        mInputFrameRate = (EditText) findViewById(R.id.input_mobile_live_frame_rate);
        int frameRate = Env.instance().getMobileLiveFrameRate();
        mInputFrameRate.setText(String.valueOf(frameRate));

        mInputBeautyFilterFrameRate = (EditText) findViewById(R.id.input_live_beauty_filter_fps_tips);
        int filterNoticeFps = Env.instance().getMobileLiveBeautyFilterTipsFrameRate();
        mInputBeautyFilterFrameRate.setText(String.valueOf(filterNoticeFps));

        // The saved preset is checked before the preset listener is attached, so restoring does
        // not go through mPresetRadioButtonOnCheckListener.
        RadioGroup videoEncodePreset = (RadioGroup) findViewById(R.id.input_mobile_live_video_encode_preset_radio_group);
        int value = Env.instance().getMobileLiveVideoEncodePreset();
        switch (value) {
            case 0:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_default)).setChecked(true);
                break;
            case 1:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_ultrafast)).setChecked(true);
                break;
            case 2:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_superfast)).setChecked(true);
                break;
            case 3:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_veryfast)).setChecked(true);
                break;
            case 4:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_faster)).setChecked(true);
                break;
            case 5:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_fast)).setChecked(true);
                break;
            case 6:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_medium)).setChecked(true);
                break;
            case 7:
                ((RadioButton) videoEncodePreset.findViewById(R.id.input_mobile_live_video_encode_preset_radio_slow)).setChecked(true);
                break;
        }
        // Set by hand because the listener was not attached yet; an index outside 0 to 7 checks no
        // button but is still kept and saved again on pause.
        mVideoEncodePresetValue = value;

        videoEncodePreset.setOnCheckedChangeListener(mPresetRadioButtonOnCheckListener);

        cbEnableFastPlayHighQualityMode = (CheckBox) findViewById(R.id.cb_enable_fast_play_high_quality_mode);
        cbEnableFastPlayHighQualityMode.setChecked(CommonPref.instance().getBoolean("PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE", false));

        cbTestWrongVideoView = (CheckBox) findViewById(R.id.cb_test_wrong_video_view);
        cbTestWrongVideoView.setChecked(CommonPref.instance().getBoolean("PREF_TEST_WRONG_VIDEO_VIEW", false));

        cbTestVerifyError = (CheckBox) findViewById(R.id.cb_test_verify_error);
        cbTestVerifyError.setChecked(CommonPref.instance().getBoolean("PREF_TEST_VERIFY_ERROR", false));

        cbMobileLiveProductChannel = (CheckBox) findViewById(R.id.cb_mobile_live_product_channel);
        cbMobileLiveProductChannel.setChecked(CommonPref.instance().getBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", false));

        cbHardwareDecodeCrashTest = (CheckBox) findViewById(R.id.cb_hardware_decode_crash);
        cbHardwareDecodeCrashTest.setChecked(CommonPref.instance().getBoolean("PREF_HARDWARE_DECODE_CRASH_TEST", false));

        // Restored before the activity becomes its listener, so the availability check in
        // onCheckedChanged does not run; the codec list refresh is repeated just below when the
        // saved flag is on but the encoder reports it is unavailable.
        cbForceHardwareEncode = (CheckBox) findViewById(R.id.cb_force_hardware_encode);
        boolean forceHwEncode = CommonPref.instance().getBoolean("PREF_FORCE_HARDWARE_ENCODE", false);
        cbForceHardwareEncode.setChecked(forceHwEncode);
        if (forceHwEncode && !H264SurfaceEncoder.IsAvailable()) {
            H264SurfaceEncoder.upDateCodecIgnoreCodecWhiteList();
        }
        // The label ends with the codec name the encoder reports and is refreshed again each time
        // the box is ticked.
        cbForceHardwareEncode.setText("强开硬编码(需重启)" + H264SurfaceEncoder.getCodecName());
        cbForceHardwareEncode.setOnCheckedChangeListener(this);
        etHardwareDecodeNoFrameCount = (EditText) findViewById(R.id.et_hardware_decode_no_frame);
        etHardwareDecodeNoFrameCount.setText(String.valueOf(CommonPref.instance().getInt("PREF_HARDWARE_DECODE_NO_FRAME_COUNT", 0)));

        // Overlay check boxes are restored before their listeners are set, so opening the screen
        // does not remove and re-add the overlays.
        CheckBox cbFPS = (CheckBox) findViewById(R.id.cb_env_setting_fps);
        final boolean check = CommonPref.instance().getBoolean("PRE_SETTING_JUMP_TO_FPS", false);
        cbFPS.setChecked(check);
        cbFPS.setOnCheckedChangeListener(mSwithOnChangelistenerFps);

        CheckBox cbChannel = (CheckBox) findViewById(R.id.cb_env_setting_channel);
        final boolean checkChannel = CommonPref.instance().getBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", false);
        cbChannel.setChecked(checkChannel);
        cbChannel.setOnCheckedChangeListener(mSwithOnChangelistenerChanelInfo);

        CheckBox slipChannel = (CheckBox) findViewById(R.id.cb_env_setting_slipchannel);
        // The slip test state lives in the slip channel core, not in preferences.
        final boolean checkslipChannelr = CoreManager.getCore(ISlipChannelCore.class).getSlipTest();
        slipChannel.setChecked(checkslipChannelr);
        slipChannel.setOnCheckedChangeListener(mSwithOnChangelistenerSlipChanelInfo);

        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte("环境设置");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, this);

        // The component panel is shown and its check boxes bound only when the componentDebug flag
        // is on.
        chooseComp = (CheckBox) findViewById(R.id.componet_choose_check);
        if (CommonPref.instance().getBoolean("componentDebug", false)) {
            chooseComp.setChecked(true);
            initChooseChannelComponet();
            findViewById(R.id.component_layout).setVisibility(View.VISIBLE);
        } else {
            chooseComp.setChecked(false);
            findViewById(R.id.component_layout).setVisibility(View.GONE);
        }
        // Each tick calls initChooseChannelComponet again, which builds a fresh component array
        // and rebinds the panel's listeners to it, and persists the flag at once rather than on
        // pause.
        chooseComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    initChooseChannelComponet();
                    findViewById(R.id.component_layout).setVisibility(View.VISIBLE);
                    CommonPref.instance().putBoolean("componentDebug", true);
                } else {
                    findViewById(R.id.component_layout).setVisibility(View.GONE);
                    CommonPref.instance().putBoolean("componentDebug", false);
                }
            }
        });

        findViewById(R.id.btn_entlie_module).setOnClickListener(this);

        // initLeakcanaryCheck attaches the listener and then restores the saved state.
        leakcanaryCheck = (CheckBox) findViewById(R.id.leakcanary_choose_check);
        initLeakcanaryCheck();

        mMobileLiveControlCb = (CheckBox) findViewById(R.id.cb_enable_mobile_live_video_control);
        mMobileLiveControlCb.setChecked(CommonPref.instance().getBoolean("PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL", false));
        mMobileLiveControlCb.setOnCheckedChangeListener(this);

        initEncoderType();

        findViewById(R.id.btn_crash_test).setOnClickListener(this);
        initStatisticHiidoServerInfo();
    }

    /**
     * Sets up the forbid-server-encoder check box and the encoder type group, and also wires the
     * IM environment group and the IM database button.
     */
    private void initEncoderType() {
        mForbidServerEncoderType = (CheckBox) findViewById(R.id.cb_forbid_server_encoder_type);
        mForbidServerEncoderType.setChecked(CommonPref.instance().getBoolean("PREF_FORBID_SERVER_ENCODER_TYPE", false));
        mForbidServerEncoderType.setOnCheckedChangeListener(this);

        mEncoderTypeRg = (RadioGroup) findViewById(R.id.rg_encoder_type);
        mEncoderTypeRg.setOnCheckedChangeListener(mEncoderTypeChangeListener);

        // When live hardware encoding is unavailable no saved type is checked, so nothing is
        // written from here; otherwise checking the saved type fires mEncoderTypeChangeListener,
        // which writes the same value back to Env.
        if (!CoreManager.getMediaCore().isHardwareEncoderLiveAvailable()) { // 硬编不可用，禁用此控件
            mEncoderTypeRg.setEnabled(false);
        } else {
            switch (Env.instance().getMobileLiveVideoEncoderType()) {
                case HARD_ENCODER_H264:
                    mEncoderTypeRg.check(R.id.rb_encoder_hw_h264);
                    break;
                case HARD_ENCODER_H265:
                    mEncoderTypeRg.check(R.id.rb_encoder_hw_h265);
                    break;
                case SOFT_ENCODER_X264:
                    mEncoderTypeRg.check(R.id.rb_encoder_sw_x264);
                    break;
            }
        }

        rgImSettings = (RadioGroup) findViewById(R.id.rg_im_setting);

        rdoDev = (RadioButton) findViewById(R.id.rb_im_dev);
        rdoProduct = (RadioButton) findViewById(R.id.rb_im_product);
        rdoTest = (RadioButton) findViewById(R.id.rb_im_test);

        // The IM environment is stored as 1, 2 or 3 for the dev, product and test buttons, with 2
        // used when nothing is saved. A saved 2 checks product and any other value checks test;
        // the group listener is attached afterwards, so restoring writes nothing.
        if(CommonPref.instance().getInt("IM_ENV_SETTINGS_PREF_KEY", 2) == 2) {
            rdoProduct.setChecked(true);
        } else {
            rdoTest.setChecked(true);
        }

        btnDropImDb = (Button) findViewById(R.id.btn_drop_im_db);
        btnDropImDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is shown only when the auth core reports
                // isDisconnectButHaveLogined; otherwise the login screen is opened instead.
                if(CoreManager.getAuthCore().isDisconnectButHaveLogined()){
                    getDialogManager().showOkCancelDialog("确定删除当前用户的IM数据库吗？", true, new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            // Order: drop the IM database, clear stored credentials for the
                            // current user id, then log out and close the screen, so the user id
                            // is read while still logged in.
                            MLog.debug(TAG, "[btnDropImDb] dropImDb onClick");
                            TestEnvDBUtils.dropImDb();
                            AuthSDK.clearCredit(String.valueOf(CoreManager.getAuthCore().getUserId()));
                            CoreManager.getAuthCore().logout();
                            finish();
                        }
                    });
                }else{
                    NavigationUtils.toLogin(EnvSettingActivity.this, true, false);
                }
            }
        });

        // Writes the IM environment code as soon as the selection changes, independent of
        // applySetting.
        rgImSettings.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_im_dev) {
                    CommonPref.instance().putInt("IM_ENV_SETTINGS_PREF_KEY", 1);
                } else if (checkedId == R.id.rb_im_product) {
                    CommonPref.instance().putInt("IM_ENV_SETTINGS_PREF_KEY", 2);
                } else if (checkedId == R.id.rb_im_test) {
                    CommonPref.instance().putInt("IM_ENV_SETTINGS_PREF_KEY", 3);
                }
            }
        });
    }

    /**
     * Builds the dev service id list and its labels, selects the entry matching
     * MobileServers.SVC_TYPE_DEV, and on each selection makes that id current and persists it.
     */
    private void initSpinner() {
        spinner = (Spinner) findViewById(R.id.spinner);
        //数据
        data_list = new ArrayList<String>();
        int position = 0;
        // Eleven slots: index 0 holds 60005 and indices 1 to 10 hold 60130 to 60139, with
        // data_list filled in the same order.
        devAppids = new int[11];
        devAppids[0] = 60005;
        data_list.add("60005");
        // Example: i = 3 stores 60133 at index 4 with the label 开发环境3: 60133.
        for (int i = 0; i <= 9; i++) {
            devAppids[i + 1] = 60130 + i;
            data_list.add("开发环境" + i + ": " + devAppids[i + 1]);
            // If the current id matches none of 60130 to 60139, position stays 0, the 60005 entry.
            if (MobileServers.SVC_TYPE_DEV == devAppids[i + 1]) {
                position = i + 1;
            }
        }

        //适配器
        arr_adapter = new ArrayAdapter<String>(this, R.layout.env_spinner_item, data_list);
        //设置样式
        arr_adapter.setDropDownViewResource(R.layout.env_spinner_item);
        //加载适配器
        spinner.setAdapter(arr_adapter);
        // Selection is set before the listener, but a Spinner may still report its selection once
        // laid out, which here only re-applies the selected id.
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updates the shared static dev id, saves it under svc_type_dev_save and
                // re-derives dev app ids through initDevTypeAppid; this takes effect at once, not
                // on pause.
                MobileServers.SVC_TYPE_DEV = devAppids[position];
                CommonPref.instance().putInt("svc_type_dev_save", MobileServers.SVC_TYPE_DEV);
                MobileServers.initDevTypeAppid();
                MLog.debug(this, "SVC_TYPE_DEV=" + MobileServers.SVC_TYPE_DEV);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Pending edits are committed here, so they apply whenever the screen is paused, for example
     * when another activity opens, not only when it is closed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        applySetting();
    }

    /**
     * Shows the service and broadcast type numbers for the pending choices: the dev service shows
     * the live SVC_TYPE_DEV and the rest show fixed values, with dev and test broadcast sharing
     * one value. A null choice leaves its field unchanged.
     */
    private void updateView() {
        if (mSvcSetting == SvcSetting.Dev) {
            mSvcTypeEdit.setText("" + MobileServers.SVC_TYPE_DEV);
        } else if (mSvcSetting == SvcSetting.Product) {
            mSvcTypeEdit.setText("15013");
        } else if (mSvcSetting == SvcSetting.Test) {
            mSvcTypeEdit.setText("60035");
        }

        if (mSvcBroadCastSetting == Env.SvcBroadCastSetting.Dev) {
            mSvcBroadCastTypeEdit.setText("60074");
        } else if (mSvcBroadCastSetting == Env.SvcBroadCastSetting.Product) {
            mSvcBroadCastTypeEdit.setText("15029");
        } else if (mSvcBroadCastSetting == Env.SvcBroadCastSetting.Test) {
            mSvcBroadCastTypeEdit.setText("60074");
        }
    }

    /**
     * Copies pending selections and every edit field into Env and CommonPref. Text is parsed with
     * the StringUtils helpers and check boxes are read with isChecked, so what is saved is exactly
     * what the screen shows when it pauses.
     */
    private void applySetting() {
        Env.instance().setUriSetting(mUriSetting);
        Env.instance().setSvcBroadCastSetting(mSvcBroadCastSetting);
        Env.instance().setSvcSetting(mSvcSetting);
        Env.instance().setTurnTableSetting(mTrunTableSetting);

        Env.instance().setWebSetting(mWebSetting);


        try {
            int minBitRate = StringUtils.safeParseInt(mInputBitRateMin.getText().toString());
            int maxBitRate = StringUtils.safeParseInt(mInputBitRateMax.getText().toString());
            // Both live bit rate bounds are saved together and only when min <= max; e.g. min 800
            // and max 600 leave both stored values unchanged. Any Throwable here is logged and the
            // rest of applySetting still runs.
            if (minBitRate <= maxBitRate) {
                Env.instance().setMobileLiveBitRateMin(minBitRate);
                Env.instance().setMobileLiveBitRateMax(maxBitRate);
            }
        } catch (Throwable e) {
            MLog.error(this, e);
        }
        // Mobile live runs in test mode for any service choice other than Product, including Dev,
        // Test and a null value.
        CoreManager.getMediaCore().setMobileLiveTestEnv(mSvcSetting != SvcSetting.Product);
        Env.instance().setMobileLiveRevolutionWidth(StringUtils.safeParseInt(mInputRevolutionWidth.getText().toString()));
        Env.instance().setMobileLiveRevolutionHeight(StringUtils.safeParseInt(mInputRevolutionHeight.getText().toString()));
        Env.instance().setMobileLiveFrameRate(StringUtils.safeParseInt(mInputFrameRate.getText().toString()));
        // The preset comes from the field kept by the preset listener, not from the radio group
        // itself.
        Env.instance().setMobileLiveVideoEncodePreset(mVideoEncodePresetValue);
        Env.instance().setMobileLiveBeautyFilterTipsFrameRate(StringUtils.safeParseInt(mInputBeautyFilterFrameRate.getText().toString()));

        Env.instance().setCameraUploadMaxTime(StringUtils.safeParseInt(mRecordUploadMaxTime.getText().toString()));
        Env.instance().setCameraCaptureMaxTime(StringUtils.safeParseInt(mRecordCaptureMaxTime.getText().toString()));
        Env.instance().setCameraRecordBitRate(StringUtils.safeParseInt(mRecordBitRate.getText().toString()));
        Env.instance().setCameraRecordFrameRate(StringUtils.safeParseInt(mRecordFrameRate.getText().toString()));
        Env.instance().setCameraCrf(StringUtils.safeParseInt(mRecordCrf.getText().toString()));
        Env.instance().setCameraCrfCB(mOpenCrf.isChecked());
        Env.instance().setCameraCaptureFrameRate(StringUtils.safeParseInt(mCaptureFrameRate.getText().toString()));
        Env.instance().setCameraRecordResolution(mOpenVideoRecordResolution.isChecked());
        Env.instance().setCameraRecordResolutionWidth(
                StringUtils.safeParseInt(mVideoRecordResolutionWidth.getText().toString()));
        Env.instance().setCameraRecordResolutionHeight(
                StringUtils.safeParseInt(mVideoRecordResolutionHeight.getText().toString()));
        Env.instance().setCameraVideoLongitude(StringUtils.safeParseDouble(mVideoLongitude.getText().toString()));
        Env.instance().setCameraVideoLatitude(StringUtils.safeParseDouble(mVideoLatitude.getText().toString()));
        Env.instance().setUploadVideoDNS(mOpenVideoDNS.isChecked());
        Env.instance().setUploadVideoRetry(mOpenUploadRetry.isChecked());
        Env.instance().setVideoUploadRetryInterval(
                StringUtils.safeParseInt(mVideoUploadRetryTimeInterval.getText().toString()));
        Env.instance().setVideoUploadRetryCounts(
                StringUtils.safeParseInt(mVideoUploadRetryCounts.getText().toString()));

        // These flags are only read in initView; this is where their check box state is saved,
        // including the force hardware encode flag.
        CommonPref.instance().putBoolean("PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE", cbEnableFastPlayHighQualityMode.isChecked());
        CommonPref.instance().putBoolean("PREF_TEST_WRONG_VIDEO_VIEW", cbTestWrongVideoView.isChecked());
        CommonPref.instance().putBoolean("PREF_TEST_VERIFY_ERROR", cbTestVerifyError.isChecked());
        CommonPref.instance().putBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", cbMobileLiveProductChannel.isChecked());
        CommonPref.instance().putBoolean("PREF_HARDWARE_DECODE_CRASH_TEST", cbHardwareDecodeCrashTest.isChecked());
        CommonPref.instance().putInt("PREF_HARDWARE_DECODE_NO_FRAME_COUNT", StringUtils.safeParseInt(etHardwareDecodeNoFrameCount.getText().toString()));
        CommonPref.instance().putBoolean("PREF_FORCE_HARDWARE_ENCODE", cbForceHardwareEncode.isChecked());

        // Pay debug follows the URI choice only: on for Dev, off for Product and Test.
        PayUtils.enableDebug(mUriSetting == EnvUriSetting.Dev);
    }

    /**
     * Handles the three check boxes that register the activity itself. Mobile live video control
     * and forbid server encoder type are saved at once; force hardware encode is only checked here
     * and saved in applySetting.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null) return;

        int id = buttonView.getId();
        // On ticking, if the encoder is unavailable the codec list is refreshed ignoring the
        // whitelist. If there is still no codec name, a toast is shown and the box is unchecked,
        // which re-enters this method with false and does nothing further.
        if (id == R.id.cb_force_hardware_encode) {
            if (isChecked) {
                if (!H264SurfaceEncoder.IsAvailable()) {
                    H264SurfaceEncoder.upDateCodecIgnoreCodecWhiteList();
                    if (H264SurfaceEncoder.getCodecName() == null) {
                        toast("手机不支持，无法开启");
                        cbForceHardwareEncode.setChecked(false);
                    }
                }
                // Relabels with the codec name, and runs even after the box was unchecked above.
                cbForceHardwareEncode.setText("强开硬编码(需重启)" + H264SurfaceEncoder.getCodecName());
            }
        } else if (id == R.id.cb_enable_mobile_live_video_control) {
            CommonPref.instance().putBoolean("PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL", isChecked);
        } else if (id == R.id.cb_forbid_server_encoder_type) {
            CommonPref.instance().putBoolean("PREF_FORBID_SERVER_ENCODER_TYPE", isChecked);
        }
    }

    /**
     * Shared click handler for the title-bar back button, the URL and push arrows, the
     * module-config button and the crash button, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        if (v == null) return;

        int id = v.getId();
        if (id == R.id.iv_arrow) {
            String url = ((TextView) findViewById(R.id.tv_title)).getText().toString();
            if (url != null && url.length() > 0 && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            if (URLUtil.isValidUrl(url)) {
                NavigationUtils.toJSSupportedWebView(this, url);
            } else {
                toast("invalid url!");
            }
        } else if (id == R.id.iv_push_channel_arrow) {
            // The typed top channel id is used as both top and sub id; a value that does not parse
            // to a positive number shows an input error.
            long topSid = StringUtils.safeParseLong(((TextView) findViewById(R.id.tv_push_top_sid)).getText().toString());
            if (topSid > 0) {
                sendChannelLivePush(topSid, topSid);
            } else {
                Toast.makeText(this, "输入错误", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_push_mobile_live_arrow) {
            // The anchor uid follows the same positive-number rule before the mobile-live push is
            // sent.
            long anchorUid = StringUtils.safeParseLong(((TextView) findViewById(R.id.tv_push_anchor_uid)).getText().toString());
            if (anchorUid > 0) {
                sendMobileLivePush(anchorUid);
            } else {
                Toast.makeText(this, "输入错误", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.simple_title_left) {
            finish();
        } else if (id == R.id.btn_entlie_module) {
            // Reuses a fragment still registered under ENT_MODULE_TAG and shows it only when it is
            // not already added, so repeated taps do not show it twice.
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(ENT_MODULE_TAG);
            if (fragment == null) {
                fragment = EntModuleConfigComponent.instance();
            }
            if (!fragment.isAdded()) {
                ((EntModuleConfigComponent)fragment).show(fm, ENT_MODULE_TAG);
            }
        } else if (id == R.id.btn_crash_test) {
            // Thrown from the click handler as the button's crash test; nothing here catches it,
            // so the tap ends the app.
            throw new NullPointerException("环境设置里“点我崩溃”测试");
        }
    }

    /**
     * Builds a new component array seeded by registerNormalComponents, then binds the panel's
     * check boxes so ticking adds and unticking removes a component. Entries are keyed by layout
     * container ids, except mic order, private chat and notice list, which use the plain keys 0, 1
     * and 4. Some boxes only remove on untick, some have empty listeners, and the video box gets
     * no listener.
     */
    public void initChooseChannelComponet() {
        final SparseArray<IComponent> components = new SparseArray<IComponent>();

        RegisterCompontsUitl.registerNormalComponents(components);

        mediaComp = (CheckBox) findViewById(R.id.basic_live_video_component_check);

        anchorComp = (CheckBox) findViewById(R.id.basic_live_program_component_check);
        // Each handler creates a new component instance on tick, and SparseArray.put replaces any
        // entry already under that key.
        anchorComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_program_component, ProgramInfoFragment.newInstance());
                } else {
                    components.remove(R.id.basic_live_program_component);
                }

            }
        });

        basicFuncComp = (CheckBox) findViewById(R.id.basic_live_function_component_check);
        basicFuncComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_function_component, SlideFunctionsComponent.newInstance());
                } else {
                    components.remove(R.id.basic_live_function_component);
                }
            }
        });

        onlineComp = (CheckBox) findViewById(R.id.basic_live_online_audience_component_check);
        onlineComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The online audience and chat boxes only remove their entry on untick; ticking
                // again adds nothing back.
                if (!isChecked) {
                    components.remove(R.id.basic_live_online_audience_component);
                }
            }
        });

        damuComp = (CheckBox) findViewById(R.id.basic_live_chat_component_check);
        damuComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    components.remove(R.id.basic_live_chat_component);
                }
            }
        });

        selfdefindComp = (CheckBox) findViewById(R.id.basic_live_seft_defind_component_check);
        selfdefindComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_seft_defind_component, InteractiveExpandComponent.newInstance());
                } else {
                    components.remove(R.id.basic_live_seft_defind_component);
                }
            }
        });

        mobileLiveComp = (CheckBox) findViewById(R.id.basic_live_mobilelive_component_check);
        mobileLiveComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });


        showLiveComp = (CheckBox) findViewById(R.id.basic_live_showlive_component_check);
        showLiveComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_bussiness_component, new LiveComponent());
                } else {
                    components.remove(R.id.basic_live_bussiness_component);
                }
            }
        });

        freeMicComp = (CheckBox) findViewById(R.id.basic_live_free_mic_component_check);
        freeMicComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_free_mic_component, new MicFreedomComponent());
                } else {
                    components.remove(R.id.basic_live_free_mic_component);
                }
            }
        });

        hostMicComp = (CheckBox) findViewById(R.id.basic_live_host_mic_component_check);
        hostMicComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_host_mic_component, new MicAdminComponent());
                } else {
                    components.remove(R.id.basic_live_host_mic_component);
                }
            }
        });

        orderMicComp = (CheckBox) findViewById(R.id.basic_live_mic_order_component_check);
        orderMicComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A literal key like 0, 1 or 4 would replace whatever entry
                    // registerNormalComponents already put under the same key.
                    components.put(0, new MicOrderComponent());
                } else {
                    components.remove(0);
                }
            }
        });

        privateChatComp = (CheckBox) findViewById(R.id.basic_live_private_chat_component_check);
        privateChatComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(1, new PrivateChatComponent());
                } else {
                    components.remove(1);
                }
            }
        });

        chatComp = (CheckBox) findViewById(R.id.basic_live_chat_emotion_component_check);
        chatComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_chat_emotion_component, new ChatEmotionComponent());
                } else {
                    components.remove(R.id.basic_live_chat_emotion_component);
                }
            }
        });

        touchComp = (CheckBox) findViewById(R.id.basic_live_touch_component_check);
        touchComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        danmuManComp = (CheckBox) findViewById(R.id.basic_live_mobilelive_chat_manager_component_check);
        danmuManComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        likeComp = (CheckBox) findViewById(R.id.basic_live_like_component_check);
        likeComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_like_component, new LikeLampComponent());
                } else {
                    components.remove(R.id.basic_live_like_component);
                }
            }
        });

        noticeComp = (CheckBox) findViewById(R.id.basic_live_notice_component_check);
        noticeComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(R.id.basic_live_notice_component, new LiveNoticeCompoent());
                } else {
                    components.remove(R.id.basic_live_notice_component);
                }
            }
        });

        noticeListComp = (CheckBox) findViewById(R.id.basic_live_notice_list_component_check);
        noticeListComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    components.put(4, new BasicLivePushComponent());
                } else {
                    components.remove(4);
                }
            }
        });

        // The commit button only shows a toast and finishes, and finishing also pauses the
        // activity, so applySetting runs.
        compBtn = (Button) findViewById(R.id.commponet_commit);
        compBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toast("提交成功");
                finish();
            }
        });
    }

    /**
     * Simulates an incoming channel push: builds a NotifyInfo with fixed text, images and push id,
     * and a skip link to the given top and sub channel, then delivers it as an ordered broadcast
     * with NotifyCenter's push action and a fixed message id.
     */
    private void sendChannelLivePush(long topSid, long subSid) {
        NotifyInfo info = new NotifyInfo();
        info.type = 1;
        info.pushtext = "push测试 topSid:" + topSid + ", subSid:" + subSid;
        info.pushTitle = "直播间push测试";
        info.skiplink = "garvato://Channel/Live/" + topSid + "/" + subSid;
        info.skiptype = 0;
        info.layout = 0;
        info.largeThumbUrl = "http://res.static.example/live/images/index/285x215.gif";
        info.pushId = 3775;
        info.subchid = subSid;
        info.topchid = topSid;
        info.photourl = "http://res.static.example/live/images/index/285x215.gif";
        Intent msgRecvIntent = new Intent();
        // setPackage limits delivery to receivers inside this application.
        msgRecvIntent.setPackage(getContext().getApplicationContext().getPackageName());
        msgRecvIntent.putExtra("MsgID", 0x223D);
        msgRecvIntent.putExtra("payload", info);
        msgRecvIntent.setAction(NotifyCenter.YYPUSH_BROADCAST_ACT);
        getContext().getApplicationContext().sendOrderedBroadcast(msgRecvIntent, null);
    }
    /**
     * Same as the channel push, but the skip link is built from the anchor uid and no channel ids
     * are set.
     */
    private void sendMobileLivePush(long anchorUid) {
        NotifyInfo info = new NotifyInfo();
        info.type = 1;
        info.pushtext = "push测试 anchorUid:" + anchorUid;
        info.pushTitle = "手机开播push测试";
        info.skiplink = "garvato://MobileLive/Uid/" + anchorUid;
        info.skiptype = 0;
        info.layout = 0;
        info.largeThumbUrl = "http://res.static.example/live/images/index/285x215.gif";
        info.pushId = 3775;
        info.photourl = "http://res.static.example/live/images/index/285x215.gif";
        Intent msgRecvIntent = new Intent();
        msgRecvIntent.setPackage(getContext().getApplicationContext().getPackageName());
        msgRecvIntent.putExtra("MsgID", 0x223D);
        msgRecvIntent.putExtra("payload", info);
        msgRecvIntent.setAction(NotifyCenter.YYPUSH_BROADCAST_ACT);
        getContext().getApplicationContext().sendOrderedBroadcast(msgRecvIntent, null);
    }

    /**
     * 检测是否开启leakcanary
     */
    private void initLeakcanaryCheck() {

        // Writes the check state to the leakcanaryCheck key on every change.
        leakcanaryCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonPref.instance().putBoolean("leakcanaryCheck", true);
                } else {
                    CommonPref.instance().putBoolean("leakcanaryCheck", false);
                }
            }
        });

        // The listener is already attached, so checking true fires it and writes the key, and the
        // explicit put writes the same value again; in the unchecked case setChecked(false) on an
        // unchecked box fires nothing, so the put is the only write.
        final boolean isLeakcanaryChecked = CommonPref.instance().getBoolean("leakcanaryCheck", false);
        if (isLeakcanaryChecked) {
            leakcanaryCheck.setChecked(true);
            CommonPref.instance().putBoolean("leakcanaryCheck", true);
            MLog.info(this, "zy initLeakcanaryCheck() == true");
        } else {
            leakcanaryCheck.setChecked(false);
            CommonPref.instance().putBoolean("leakcanaryCheck", false);
            MLog.info(this, "zy initLeakcanaryCheck() == false");
        }

    }

    /**
     * Wires the statistics test server field: save normalises and validates the URL, stores it
     * through DiskCacheHelper and closes the screen; clear removes the stored server.
     */
    private void initStatisticHiidoServerInfo() {
        tvStaticHiidoHost = (EditText) findViewById(R.id.tv_static_hiido_host);
        btnSaveHiidoServer = (Button)findViewById(R.id.iv_static_hiido_arrow);
        btnSaveHiidoServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = tvStaticHiidoHost.getText().toString();
                if (url != null && url.length() > 0 && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                if (URLUtil.isValidUrl(url)) {
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    // Stored with the app-wide context under the helper's input-server key; the
                    // success toast is shown before this call.
                    DiskCacheHelper.setHiidoStatisticInputTestServer(
                            YYApp.gContext,
                            HiidoStatisticHelper.INPUT_HIIDO_STATISTIC_SERVER,
                            url);
                    // Finishing also pauses the activity, so the other pending settings are
                    // applied at the same time.
                    finish();
                } else {
                    toast("设置失败，url不合法");
                }
            }
        });
        btnClearHiidoServer = (Button)findViewById(R.id.iv_clear_static_hiido);
        btnClearHiidoServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the stored statistics server; no other setting on the screen
                // changes.
                DiskCacheHelper.clearHiidoStatisticInputTestServerCache(YYApp.gContext);
                toast("清除缓存成功");
            }
        });
    }
}
