/*
 * Drives the pre-broadcast preview screen of a mobile live stream: the user sets a title, cover
 * photo, location, share targets, camera facing and orientation, then taps the start button to
 * begin. Starting runs as a chain of asynchronous steps: a delayed network and camera check, an
 * optional cover upload (token request, then upload), an anchor authorization request, and finally
 * authResult, which writes the live parameters into the activity intent and hands over to the
 * hosting MobileLiveChannelActivity. Responses arrive through @CoreEvent callbacks and are tied
 * back to the outgoing request by the shared mLastTimesTamp token. Share choices, location and
 * camera facing persist in CommonPref, and the chosen cover URL is also restored from AccountPref.
 * Server-side checks (phone binding, real-name review, bans, a pending preview broadcast) can
 * block the flow, showing dialogs and resetting the UI.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.hardwareencoder.CameraInterface;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.MobileLiveChannelActivity;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.js.bridge.IBridgeClient;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.AppHelperUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.im.TaskIDUtil;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveInvitePushCore;
import com.garvato.core.mobilelive.MobileLiveCoreImpl;
import com.garvato.core.mobilelive.Photo;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.io.File;
import java.util.Map;

/**
 * Fragment-like Component that handles its own clicks and receives the share outcome callbacks
 * (wechatShareResult, weiboAuthResult), which resume the start flow after a share step.
 */
public class MobileLivePreview extends Component implements View.OnClickListener, MobileLivePreviewUtils.shareResultCallback{
	public static final String TAG = "MobileLivePreview";
	/**
	 * Result codes compared in onActivityResult only when requestCode is 0; BIND_PHONE_OK
	 * continues the start flow, BIND_PHONE_FAIL shows a toast.
	 */
	public static final int BIND_PHONE_FAIL = 2;
	public static final int BIND_PHONE_OK = 1;
	/**
	 * Request code, not a result code: onActivityResult treats a result for this request with
	 * resultCode 0 as a new cover photo.
	 */
	public static final int TAKE_PHOTO_OK = 3;
	public static final int RETURN_FROM_BUSINESS = 4;
	public static final String EXTRA_START_FROM_ANCHOR_PER = "EXTRA_START_FROM_ANCHOR_PER";

	/**
	 * Keys shared by the saved-instance bundle, the activity intent extras and the photo result
	 * intent, so all three can be read by the same code in onCreateView and onActivityResult.
	 */
	public static final String PHOTO_LOCAL_URL_KEY = "take_pic_local_path_key";
	public static final String PHOTO_WEB_URL_KEY = "take_pic_web_path_key";
	public static final String TITLE_KEY = "mobile_live_title_key";

	/**
	 * CommonPref keys; the WeChat key holds an int (0 off, 1 zone on, 2 friend on) while the
	 * others hold booleans.
	 */
	private static final String PERF_CAMERA_SHARE_WECHAT = "PERF_CAMERA_SHARE_WECHAT";
	private static final String PERF_CAMERA_SHARE_WEIBO  = "PERF_CAMERA_SHARE_WEIBO";
	private static final String PERF_CAMERA_SHARE_LOCATION = "PERF_CAMERA_SHARE_LOCATION";
	private static final String PERF_BUSINESS_TIPS = "PERF_BUSINESS_TIPS";
	/**
	 * Set to true when the user accepts the real-name certification dialog in
	 * showNotAuditedDialog.
	 */
	public static final String PREF_AUTH_REAL_NAME_TIPS_SHOWN = "PREF_AUTH_REAL_NAME_TIPS_SHOWN";

	@SuppressWarnings("unused")
    private final static int ENT_ERORR = 100;
	private static final int PREVIEW_COVER_IMG_SAVE_TIME = 10;
	/**
	 * Title limit in characters; the input filter allows one more so the watcher can see the
	 * overflow, warn, and trim it back.
	 */
	private static final int INPUT_MAX_LENGHT = 18;

	private ViewGroup mRootView;

	private long mGetLSBTaskId;

	private RecycleImageView mQuitBtn;
	private RecycleImageView mSwitchCamera;
	private RecycleImageView mSwitchScreen;
	private RelativeLayout mCoverAndTitleLayout;
	private LinearLayout mShareLayout;
	private TextView mStartLiveTv;
	private TextView mRulesTv;

	private EasyClearEditText mTitleInputText;
	private TextView mLocationTips;
	private TextView mLocationView;
	private ImageView mShareSinaWeibo;
	private ImageView mShareWechatZone;
	private ImageView mShareWechatFriend;
	private RelativeLayout mCoverLayout;
	private RelativeLayout mChangPhoto;
	private View mTakePhotoLayout;
	private RecycleImageView mPhotoViewBg;
	private ImageView mTakePhoto;
	/**
	 * Remote cover URL sent with the auth request; filled from the bundle, from AccountPref in
	 * initCoverImg, or by a successful upload.
	 */
	private String mPhotoUrl;
	/**
	 * Path of a locally taken cover not yet uploaded; this fragment deletes the file when it is
	 * replaced and in onDestroy.
	 */
	private String mPhotoLocalUrl;
	private UserInfo userinfo;
	private long mChannleId;
	private int mChannelType;
	/**
	 * Persisted under the "camera_facing" preference so the next preview opens with the same
	 * camera.
	 */
	private boolean mIsCameraFront = true;
	/**
	 * Cleared on each switch and restored 1500 ms later by delayedSwitchCameraFrontTask, dropping
	 * taps that arrive in between.
	 */
	private boolean isSwitchCameraFrontEnable = true;
	private boolean mIsLocationEnable = true;
	/**
	 * Set when the clear icon of the title field is tapped; setSelectAll and resetSelectAll act
	 * only while it is true.
	 */
	private boolean mIsSelectAll = false;
	/**
	 * False once the user accepts starting a pending preview broadcast; the title is then locked
	 * and startLiveAfterGetCodeConfig starts that preview.
	 */
	private boolean mTitleEditEnable = true;
	private String mPreViewTitle =  null;
	/**
	 * Id of the pending preview broadcast, or -1 when none is pending or it was abandoned.
	 */
	private long  mPreviewId = -1;
	/**
	 * Value returned by the last successful auth response and passed back in the next auth
	 * request.
	 */
	private int mContinueFlag = 0;
	private boolean mPopSinaWeiboAuthWindow = false;
	/**
	 * Share intentions captured when the start runnable runs; cleared there if share parameters
	 * were never received.
	 */
	private boolean mNeedSinaWeiboShare = false;
	private boolean mNeedWechatShare = false;
	/**
	 * True while a WeChat share is expected to send the user back; onResume uses it to resume the
	 * start flow.
	 */
	private boolean mReturnFromShareWechat = false;
	/**
	 * Tracks whether the keyboard layout is applied, so updateUIWithIME runs once per keyboard
	 * show or hide rather than on every layout pass.
	 */
	private boolean mIsUpdateUI = false;
	/**
	 * Guards against registering or unregistering the battery receiver twice.
	 */
	private boolean isBatteryReveiver = false;
	private View mBusinessTips;
	private RecycleImageView mBusinessEnter;
	private TextView mProductCount;
	/**
	 * Set when the business permission event reports 1; gates showing the business tip.
	 */
	private boolean mBusinessAuth = false;


	/**
	 * Creates the component with an empty arguments bundle; state comes from the activity intent
	 * or a saved bundle instead.
	 */
	public static MobileLivePreview newInstance() {
		MobileLivePreview fragment = new MobileLivePreview();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}
    public static final long TIMEOUT_INTERVAL = 8760L;  //一年的小时数

    /**
     * Updated by onOrientationChanged; keyboard-driven layout changes and the cursor styling on
     * title click apply only in portrait.
     */
    private boolean mIsLandScape;

	/**
	 * Adds nothing beyond the base implementation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}




	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Bundle data;
		// A saved bundle takes precedence over the intent extras, so a recreated view restores the
		// cover and title saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			data = savedInstanceState;
		} else {
			data = getActivity().getIntent().getExtras();
		}
		mRootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_mobilelive_preview, container, false);

		// A stored live video quality of 1 is replaced with 2 before the preview starts.
		if(CoreManager.getCore(IMediaCore.class).getLiveVideoQuality() == 1){
			CoreManager.getCore(IMediaCore.class).setLiveVideoQuality(2);
		}

		mIsCameraFront = CommonPref.instance().getBoolean("camera_facing", true);
		mQuitBtn = (RecycleImageView) mRootView.findViewById(R.id.quit_btn);
		mSwitchCamera = (RecycleImageView) mRootView
				.findViewById(R.id.camera_switch);
		mSwitchScreen = (RecycleImageView) mRootView
				.findViewById(R.id.screen_switch);
		mCoverAndTitleLayout = (RelativeLayout) mRootView
				.findViewById(R.id.layout_cover_and_title);
		mShareLayout = (LinearLayout) mRootView
				.findViewById(R.id.share_layout);
		mStartLiveTv = (TextView) mRootView.findViewById(R.id.start_live);
		mTitleInputText = (EasyClearEditText) mRootView
				.findViewById(R.id.title_input);
		mTitleInputText
				.setSmartIconClickListener(new EasyClearEditText.OnSmartIconClickListener() {
					@Override
					public void onClick(int tag, EasyClearEditText editText) {
						// Remembers that the clear icon was used so the select-all helpers may act
						// on the field.
						mIsSelectAll = true;
					}
				});
		mLocationTips = (TextView) mRootView.findViewById(R.id.preview_location_tip);
		mShareSinaWeibo = (ImageView) mRootView.findViewById(R.id.share_sinaweibo);
		mShareWechatZone = (ImageView) mRootView.findViewById(R.id.share_wechat_zone);
		mShareWechatFriend = (ImageView) mRootView.findViewById(R.id.share_wechat_friend);

		mLocationView = (TextView) mRootView.findViewById(R.id.mobilelive_location);
		mLocationView.setOnClickListener(this);

		mCoverLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_cover);
		mPhotoViewBg = (RecycleImageView) mRootView.findViewById(R.id.iv_cover);
		mTakePhoto = (ImageView) mRootView.findViewById(R.id.video_cover_image);
		mTakePhotoLayout = mRootView.findViewById(R.id.video_cover);
		mChangPhoto = (RelativeLayout) mRootView.findViewById(R.id.video_change_cover);
		
		//business view
		mBusinessEnter = (RecycleImageView) mRootView.findViewById(R.id.business_enter);
		mBusinessTips = mRootView.findViewById(R.id.preview_business_tip);
		mProductCount = (TextView) mRootView.findViewById(R.id.count_of_product);
		
		mTakePhoto.setOnClickListener(this);
		mCoverLayout.setOnClickListener(this);
		mShareSinaWeibo.setOnClickListener(this);
		mShareWechatZone.setOnClickListener(this);
		mShareWechatFriend.setOnClickListener(this);

		// Both WeChat buttons stay hidden when the app check reports WeChat unavailable; later
		// state updates only touch their icons.
		if(!AppHelperUtils.isWeixinAvilible(getContext())) {
			mShareWechatZone.setVisibility(View.GONE);
			mShareWechatFriend.setVisibility(View.GONE);
		}

		mLocationView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

				// Centers the tip under the location view, shifted left by 16 dp; for example left
				// 100 and right 300 give x = 200 minus 16 dp in pixels.
				float x = (right + left)/2 - ResolutionUtils.convertDpToPixel(16, getContext());
				mLocationTips.setX(x);
			}
		});

		rlRootView = (RelativeLayout) mRootView.findViewById(R.id.rl_root_view);
		// Keyboard detection runs on every global layout of the root; the listener is removed in
		// onDestroyView.
		rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(mRootViewGlobalLayoutListener);

		mRulesTv = (TextView) mRootView.findViewById(R.id.tv_mobile_live_agree_observe_rules);

        mRulesTv.setText(MobileLivePreviewUtils.getClickableSpan(getActivity()));

		mQuitBtn.setOnClickListener(this);
		mSwitchCamera.setOnClickListener(this);
		mSwitchScreen.setOnClickListener(this);
		mStartLiveTv.setOnClickListener(this);
		mBusinessEnter.setOnClickListener(this);
		// The watcher enforces the title limit and the locked-title rule on every edit.
		mTitleInputText.addTextChangedListener(textWatcher);
		//限制输入长度，超出部分由textWatcher提示并删除
		mTitleInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INPUT_MAX_LENGHT+1)});
        // Clicking the title while it is locked triggers the delayed toast that restores the
        // preview title; in portrait the hint color and cursor are also refreshed.
        mTitleInputText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MLog.info(this, "mTitleInputText.setOnClickListener");
                handlerEditTitle();
                if(!mIsLandScape) {
                    mTitleInputText.setHintTextColor(getResources().
                            getColor(R.color.common_color_11_transparent_40));
                    mTitleInputText.setCursorVisible(true);
                }
            }
        });
        // Returning true consumes the touch, so the field cannot be edited while the simple auth
        // result blocks; each touch also shows the blocking dialog again as a side effect of the
        // check.
        mTitleInputText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
            	return !isAnchorSimpleAuthResultPass();
            }
        });

		mTitleInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				MLog.info(this, " mTitleInputText onEditorAction...");
				ImeUtil.hideIME(getActivity());
				// Returns true only for a real Enter key event; IME action buttons pass a null
				// event, so they hide the keyboard and leave default handling in place.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

        // The answer arrives in onAnchorQueryPredict and may fill and lock the title.
        CoreFactory.getCore(IMobileLiveCore.class).anchorQueryPredict();
		if (mLocaltionInfo == null) {
			mLocaltionInfo = new LocationInfo();
			mLocaltionInfo.addr = getString(R.string.mobile_live_local_default);
		}
		// A title kept from an earlier session is restored first; a non-empty title in the bundle
		// below overrides it.
		if(MobileLiveCoreImpl.mLastMobileLiveTitle != null) {
			mTitleInputText.setText(MobileLiveCoreImpl.mLastMobileLiveTitle);
			mTitleInputText.setSelectAll(true);
		}

		// Fetches a task id 50 ms later and only logs it.
		ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
			@Override public void run() {
                mGetLSBTaskId = TaskIDUtil.getInstance().getTaskID();
                MLog.info(this," getRealRecentLocation mGetLSBTaskId ="+mGetLSBTaskId);
			}
		},50);

		long uid = CoreManager.getAuthCore().getUserId();
		userinfo = CoreFactory.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
		// The display name is reserve1 when present, else nickName; when the cached profile lacks
		// a nickname a fresh request is made and onRequestDetailUserInfo fills it.
		if(userinfo != null && userinfo.nickName != null && userinfo.nickName.length() > 0) {
			mNickName = TextUtils.isEmpty(userinfo.reserve1) ? userinfo.nickName : userinfo.reserve1;
		} else {
			CoreFactory.getCore(IUserCore.class).requestDetailUserInfo(uid,false);
		}

		CoreFactory.getCore(IMobileLiveCore.class).setMobileLiveTitleEditable(mTitleEditEnable);

		// Starts with no pending preview until onAnchorQueryPredict reports one.
		mPreviewId = -1;
		if (data != null) {
			mPhotoLocalUrl = data.getString(PHOTO_LOCAL_URL_KEY);
			mPhotoUrl = data.getString(PHOTO_WEB_URL_KEY);
			defaultTitle = data.getString(TITLE_KEY);

            MLog.info(this, " mPhotoLocalUrl="+mPhotoLocalUrl + " mPhotoUrl"+ mPhotoUrl);

			// A remote cover swaps the take-photo button for the change-cover view and loads the
			// image.
			if (!StringUtils.isEmpty(mPhotoUrl)) {
				mTakePhoto.setVisibility(View.GONE);
				mChangPhoto.setVisibility(View.VISIBLE);
				ImageManager.instance().loadImage(mPhotoUrl, mPhotoViewBg,
						ImageConfig.defaultImageConfig(), R.drawable.default_live_drawable);

			}
			if (!StringUtils.isEmpty(defaultTitle)) {
				mTitleInputText.setText(defaultTitle);
			}
		}

		CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
				CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0001");
		// Share buttons start in the off state; onGetUserLiveContext restores the saved states
		// once share parameters are known.
		mPopSinaWeiboAuthWindow = true;
		mReturnFromShareWechat = false;
		setShareWechatBtnState(0);
		setShareWeiboBtnState(false);
		CoreManager.getMediaCore().setLiveConfig(false, false);
		// Runs after the bundle is read, so a saved cover within the validity window replaces the
		// bundle's mPhotoUrl, even with an empty stored value.
		initCoverImg();
		registerBatteryReveiver();
		mGetShareParam = false;
		// Share buttons stay disabled (mGetShareParam false) until this request returns a valid
		// channel in onGetUserLiveContext.
		CoreFactory.getCore(IMobileLiveCore.class).getUserLiveContext();
		mDialogManager = new DialogManager(getContext());
		// Business controls stay hidden until onReceiveBusinessPermission reports permission.
		mBusinessEnter.setVisibility(View.INVISIBLE);
		mBusinessTips.setVisibility(View.INVISIBLE);
		mProductCount.setVisibility(View.GONE);
		mBusinessAuth = false;

		mBusinessEnter.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Centers the tip under the business button and shifts it 2 dp right; it uses the
				// tip's measured width, so it reflects the last measure pass.
				float x = (right + left)/2 - mBusinessTips.getMeasuredWidth()/2 + ResolutionUtils.convertDpToPixel(2, getContext());
				mBusinessTips.setX(x);
			}
		});
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MLog.info(this, " onResume");
		// The location preference defaults to enabled; the label shows the city only when one is
		// known.
		mIsLocationEnable = CommonPref.instance().getBoolean(PERF_CAMERA_SHARE_LOCATION, true);
		setLocationState(mIsLocationEnable);

		// Any earlier pending resume check is dropped first so at most one is queued; it is posted
		// 1200 ms later only while a WeChat share return is expected.
		getHandler().removeCallbacks(onResum_with_wechat);
		if(mNeedWechatShare && mReturnFromShareWechat) {
			getHandler().postDelayed(onResum_with_wechat, 1200);
		}
        MLog.info(this, " onResume  WechatShare="+mNeedWechatShare+" mReturnFromShareWechat="+mReturnFromShareWechat);
	}

	@Override
	public void onPause() {
		super.onPause();
        MLog.info(this, "onPause");
		// Stops the WeChat resume check when the screen leaves the foreground.
		getHandler().removeCallbacks(onResum_with_wechat);
	}

	@Override public void onStart() {
		super.onStart();
		MLog.info(TAG, "onStart");
		// The answer lands in onGetAnchorSimpleAuth and decides whether later actions are blocked.
		CoreManager.getCore(IMobileLiveCore.class).requestAnchorSimpleAuth();
	}

	@Override
	public void onStop() {
		super.onStop();
        MLog.info(this, " onStop");
	}

	@Override
	public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.info(this, "requestCode="+requestCode+ " resultCode="+resultCode);
		// Results without an intent are ignored entirely, including bind-phone results.
		if(data == null) {
			MLog.info(this, "data = null");
            return;
        }
        // Request code 0 is treated as the phone binding screen's result.
        if(requestCode == 0) {
            if (resultCode == BIND_PHONE_OK) {
				uploadOrRequestAnchor();
			} else if (resultCode == BIND_PHONE_FAIL) {
				toast(getString(R.string.mobile_live_bind_fail));
			}
		}

		// 拍照完成
		if (requestCode == TAKE_PHOTO_OK && resultCode == 0 && data != null) {
			String path = data.getStringExtra(PHOTO_LOCAL_URL_KEY);

            MLog.info(this, "return photo path=" + path);

            // An empty path leaves the current cover untouched; a new different path deletes the
            // previous local file before the field is replaced.
            if (!StringUtils.isEmpty(path)) {
                mTakePhotoLayout.setVisibility(View.GONE);
                mChangPhoto.setVisibility(View.VISIBLE);
                if (!path.equals(mPhotoLocalUrl)) {
                    if (!StringUtils.isEmpty(mPhotoLocalUrl)) {
                        //删除本地文件
                        YYFileUtils.removeFile(mPhotoLocalUrl);
                    }
                    mPhotoLocalUrl = null;
                }
                mPhotoLocalUrl = path;
				ImageManager.instance().loadImageFile(path, mPhotoViewBg,
						ImageConfig.defaultImageConfig(), R.drawable.default_live_drawable);
            }
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 保存封面路径和标题
		outState.putString(PHOTO_LOCAL_URL_KEY, mPhotoLocalUrl);
		outState.putString(PHOTO_WEB_URL_KEY, mPhotoUrl);
		// The title is also copied into defaultTitle; an empty title is not stored, so a restore
		// falls back to other sources.
		defaultTitle = mTitleInputText.getText().toString();
		if(!StringUtils.isEmpty(defaultTitle)){
			outState.putString(TITLE_KEY, defaultTitle);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the battery receiver and removes the layout listener with the API call
		// matching the platform version, since the older name is deprecated from Jelly Bean on.
		unregisterBatteryReveiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mRootViewGlobalLayoutListener);
        } else {
            rlRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mRootViewGlobalLayoutListener);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending camera-switch re-enable and deletes the local cover file, which is
		// no longer needed once the screen is gone.
		getHandler().removeCallbacks(delayedSwitchCameraFrontTask);
		
		if (!StringUtils.isEmpty(mPhotoLocalUrl)) {
			YYFileUtils.removeFile(mPhotoLocalUrl);
		}
		mPhotoLocalUrl = null;
        MLog.info(this, "onDestroy ");
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		// Toggles location sharing and persists it; the enabled look needs a known city.
		if (view.getId() == R.id.mobilelive_location) {
			mIsLocationEnable = !mIsLocationEnable;
			CommonPref.instance().putBoolean(PERF_CAMERA_SHARE_LOCATION, mIsLocationEnable);
			if (mIsLocationEnable && !TextUtils.isEmpty(mCity)) {
				mLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mobilelive_location_open, 0, 0, 0);
				mLocationView.setText(mCity);
				mLocationView.setBackgroundResource(R.drawable.bg_mobile_live_preview_location);
				mLocationTips.setVisibility(View.INVISIBLE);
				if(!CommonPref.instance().getBoolean(PERF_BUSINESS_TIPS, false) && mBusinessAuth) {
					mBusinessTips.setVisibility(View.VISIBLE);
				}
			} else {
				mLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mobilelive_location_close, 0, 0, 0);
				mLocationView.setText("");
				mLocationView.setBackgroundDrawable(null);
				// Enabling without a known city is rolled back to disabled, persisted, and
				// explained with a long toast.
				if(mIsLocationEnable && TextUtils.isEmpty(mCity)) {
					mIsLocationEnable = false;
					CommonPref.instance().putBoolean(PERF_CAMERA_SHARE_LOCATION, mIsLocationEnable);
					toast(R.string.mobilelive_location_no_permission, Toast.LENGTH_LONG);
				}
				mBusinessTips.setVisibility(View.INVISIBLE);
				mLocationTips.setVisibility(View.VISIBLE);
				// The location tip shows for 5 seconds; then the business tip may appear if
				// permitted and not yet dismissed.
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mLocationTips != null) {
							mLocationTips.setVisibility(View.INVISIBLE);
						}
						if(!CommonPref.instance().getBoolean(PERF_BUSINESS_TIPS, false) && mBusinessAuth) {
							mBusinessTips.setVisibility(View.VISIBLE);
						}
					}
				}, 5000);
			}
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0013");
		} else if (view.getId() == R.id.quit_btn) {
			// 退出
            MLog.info(this, "quit...");
			// Finishing the activity leaves the preview; the statistic is sent afterwards.
			getActivity().finish();
			CoreFactory.getCore(IHiidoStatisticCore.class).
					sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0003");
		} else if (view.getId() == R.id.camera_switch) {
			// 摄像头翻转
            MLog.info(this, "camera_switch...");

			// The facing flag flips and persists before switchCamera reads it; taps are ignored
			// for 1500 ms after a switch.
			if (isSwitchCameraFrontEnable) {
				isSwitchCameraFrontEnable = false;
				getHandler().postDelayed(delayedSwitchCameraFrontTask, 1500);
				if (!mIsCameraFront) {
					mIsCameraFront = true;
				} else {
					mIsCameraFront = false;
				}
				CommonPref.instance().putBoolean("camera_facing", mIsCameraFront);
				switchCamera();
			}
		} else if (view.getId() == R.id.screen_switch) {
			// 屏幕翻转
            MLog.info(this, "screen_switch...");

			// Stores the target orientation: true when currently portrait, because the tap
			// switches to landscape.
			CommonPref.instance().putBoolean("mobile_live_is_landscape",
					getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
			MobileLiveVideoComponentBehavior behavior = getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class);
			// The camera display is told the new orientation before the activity's requested
			// orientation changes.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				if (behavior != null) {
					behavior.setCameraDisplayPortrait(true);
				}
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				if (behavior != null) {
					behavior.setCameraDisplayPortrait(false);
				}
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (view.getId() == R.id.start_live) {
			// 开始直播
            MLog.info(this, "start live ...");
			// A blocked simple auth result stops the start here, showing its dialog.
			if (!isAnchorSimpleAuthResultPass()) {
				return;
			}
			// Records the actual current orientation for the live session.
			CommonPref.instance().putBoolean("mobile_live_is_landscape",
					getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

			// Without any cover, a dialog offers to add one; otherwise the keyboard is hidden and
			// the start sequence begins.
			if (StringUtils.isEmpty(mPhotoUrl) && StringUtils.isEmpty(mPhotoLocalUrl)) {
				String str = getString(R.string.mobilelive_preview_cover_indicator);

				((BaseActivity)getActivity()).getDialogManager().setCanceledOnClickBackKey(true);
				((BaseActivity)getActivity()).getDialogManager().setCanceledOnClickOutside(true);
				((BaseActivity)getActivity()).getDialogManager().showOkCancelDialog(str, "去上传", "取消",
						true, new DialogManager.OkCancelDialogListener() {
							@Override
							public void onCancel() {

							}

							@Override
							public void onOk() {
								takePhotoFromCameraOrGallery();
							}
						});
			} else {
				ImeUtil.hideIME(getActivity());
				startLive();
			}
		} else if (view.getId() == R.id.share_sinaweibo) {
			// 新浪微博
            MLog.info(this, "share weibo ...");
			if (!isAnchorSimpleAuthResultPass()) {
				return;
			}
			// Share toggles work only after share parameters arrived; otherwise a toast explains
			// the channel is not bound.
			if(mGetShareParam) {
				if (CommonPref.instance().getBoolean(PERF_CAMERA_SHARE_WEIBO, false)) {
					setShareWeiboBtnState(false);
					CommonPref.instance().putBoolean(PERF_CAMERA_SHARE_WEIBO, false);
				} else {
					setShareWeiboBtnState(true);
					CommonPref.instance().putBoolean(PERF_CAMERA_SHARE_WEIBO, true);
					toast(R.string.mobile_live_preview_share_enable);
				}
				CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
						CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0007");
			} else {
				getShareParamToast();
			}
		} else if (view.getId() == R.id.share_wechat_zone) {
			// 微信朋友圈
            MLog.info(this, "share wechat zone ...");
			if (!isAnchorSimpleAuthResultPass()) {
				return;
			}
			if(mGetShareParam) {
				// The zone and friend buttons share one preference, so turning one on turns the
				// other off; tapping an active one sets state 0.
				int state = CommonPref.instance().getInt(PERF_CAMERA_SHARE_WECHAT, 0);
				if(state == 1) {
					setShareWechatBtnState(0); //关朋友
					CommonPref.instance().putInt(PERF_CAMERA_SHARE_WECHAT, 0);
				} else {
					setShareWechatBtnState(1); //开朋友关好友
					CommonPref.instance().putInt(PERF_CAMERA_SHARE_WECHAT, 1);
					toast(R.string.mobile_live_preview_share_enable);
				}
				CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
						CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0008");
			} else {
				getShareParamToast();
			}
		} else if (view.getId() == R.id.share_wechat_friend) {
			// 微信好友
            MLog.info(this, "share wechat friend ...");
			if (!isAnchorSimpleAuthResultPass()) {
				return;
			}
			if(mGetShareParam) {
				// Same scheme as the zone button, using state 2 for the friend target.
				int friendState = CommonPref.instance().getInt(PERF_CAMERA_SHARE_WECHAT, 0);
				if(friendState == 2) {
					setShareWechatBtnState(0); //关好友
					CommonPref.instance().putInt(PERF_CAMERA_SHARE_WECHAT, 0);
				} else {
					setShareWechatBtnState(2); //开好友关朋友
					CommonPref.instance().putInt(PERF_CAMERA_SHARE_WECHAT, 2);
					toast(R.string.mobile_live_preview_share_enable);
				}
				CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
						CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0009");
			} else {
				getShareParamToast();
			}
		} else if (view.getId() == R.id.video_cover_image) {
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "1901", "0006");

			takePhotoFromCameraOrGallery();
		} else if (view.getId() == R.id.layout_cover) {
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "1901", "0007");

			takePhotoFromCameraOrGallery();
		} else if(view.getId() == R.id.business_enter) {
		}
	}

	/**
	 * Failures are logged rather than thrown so teardown continues.
	 */
	private void unregisterBatteryReveiver() {
		try {
			if(isBatteryReveiver) {
				getContext().unregisterReceiver(batteryReveiver);
				isBatteryReveiver = false;
			}
		} catch (Throwable throwable) {
			MLog.error(this, throwable);
		}
	}

	/**
	 * Registration is wrapped so a failure leaves the flag false and the preview still opens.
	 */
	private void registerBatteryReveiver() {
		try {
			if(!isBatteryReveiver) {
				getContext().registerReceiver(batteryReveiver,
						new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				isBatteryReveiver = true;
			}
		} catch (Throwable throwable) {
			MLog.error(this, throwable);
		}
	}

	/**
	 * Forwards battery level and charging state to the live core while the preview is open.
	 */
	private BroadcastReceiver batteryReveiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
					// The level extra defaults to 0 when absent.
					CoreFactory.getCore(IMobileLiveCore.class).setBatteryPer(intent.getIntExtra("level",0));
				}
				// Only charging (1) and not-charging (0) update the status; any other status, such
				// as full or discharging, leaves the previous value.
				switch (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)) {
					case BatteryManager.BATTERY_STATUS_CHARGING:
						CoreFactory.getCore(IMobileLiveCore.class).setBatteryStatus(1);
						break;
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						CoreFactory.getCore(IMobileLiveCore.class).setBatteryStatus(0);
						break;
				}
			}
		}
	};

	/**
	 * Restores the account's last cover URL when it was saved less than TIMEOUT_INTERVAL hours
	 * ago.
	 */
	private void initCoverImg() {
		long saveTime = AccountPref.instance(CoreManager.getAuthCore().getUserId()).
			getLong("mobilelive_cover_img_save_time");
		long currentTime = System.currentTimeMillis();
		// Milliseconds divided by 3,600,000 gives whole hours; a cover saved 48.5 hours ago yields
		// 48, which is under the limit, so it is restored.
		long timeInterval = (currentTime - saveTime)/ (60*60*1000);
        MLog.info(this, "timeInterval = " + timeInterval);
		//保存的封面在一年内有效
		if (timeInterval < TIMEOUT_INTERVAL) {
			mPhotoUrl = AccountPref.instance(CoreManager.getAuthCore().getUserId()).
				getString("mobilelive_cover_img_url");
            MLog.info(this, "cover mPhotoUrl = " + mPhotoUrl);

            if (!StringUtils.isEmpty(mPhotoUrl)) {
				mTakePhotoLayout.setVisibility(View.GONE);
				mChangPhoto.setVisibility(View.VISIBLE);
				ImageManager.instance().loadImage(mPhotoUrl, mPhotoViewBg,
						ImageConfig.defaultImageConfig(), R.drawable.default_live_drawable);
			}
		}
	}

	@CoreEvent(coreClientClass = IUserClient.class)
	public void onRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError ce){
		// Only responses for the logged-in user (id above 0) update the cached profile and display
		// name.
		if(CoreManager.getAuthCore().getUserId() > 0 && info != null
				&& CoreManager.getAuthCore().getUserId() == info.userId) {
            MLog.info(this, "camera onRequestDetailUserInfo info="+(info == null ? " is null":info.userId));
			userinfo = info;
			mNickName = TextUtils.isEmpty(userinfo.reserve1) ? userinfo.nickName : userinfo.reserve1;
		}
	}

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
	public void onAnchorStartPredict(int result) {
        MLog.info(this, "onAnchorStartPredict/ result= " + result);
	}

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
	public void onAnchorAbandonPredict(int result) {
        MLog.info(this, " onAnchorAbandonPredict/ result= " + result);
	}

	@Override
	public void onNotify(NotifyInfo info) throws  Exception {
		// A notification of type 1 with skiptype 8 whose link ends in the current preview id is
		// swallowed; for example a link ending "/123" while mPreviewId is 123 is not passed on.
		if(info.type == 1 && info.skiptype == 8) {
			try {
				int index = info.skiplink.lastIndexOf("/");
				String previewID = info.skiplink.substring(index + 1);
				long previewId = Long.valueOf(previewID);
                MLog.info(this, "onNotify/ mPreviewId= " + mPreviewId+ " previewId="+previewId);

				// A link that fails to parse is logged and falls through to the default handling.
				if(mPreviewId == previewId) {
					return;
				}
			} catch (Exception e) {
				MLog.error(this, e);
			}
		}
		super.onNotify(info);
    }

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
	public void onAnchorQueryPredict(int result, long previewId, String title ) {
        MLog.info(this, "onAnchorQueryPredict/ result= " + result+ " previewId="+previewId + " title="+title );
		// The preview id is cleared first so a failed query leaves no stale preview.
		mPreviewId = -1;
		if((result == 0)) {
			if(mTitleInputText != null) {
				mTitleInputText.setText(title);
			}
			mPreViewTitle = title;
			mPreviewId = previewId;
			// The choice dialog appears 500 ms later; cancel abandons the preview and clears the
			// title, OK locks the title for this session.
			getHandler().postDelayed(new Runnable() {
				@Override public void run() {
					final DialogManager manager = new DialogManager(getContext());
					if(manager != null) {
						manager.showOkCancelDialog("是否开播预告直播？如放弃，预告将被取消。", "预告开播", "放弃预告", false, new DialogManager.OkCancelDialogListener() {
							@Override public void onCancel() {
								manager.dismissDialog();
								mTitleEditEnable = true;
								// abandon
								CoreFactory.getCore(IMobileLiveCore.class).anchorAbandonPredict(mPreviewId);
								mPreviewId = -1;
								mPreViewTitle = null;
								if(mTitleInputText != null) {
									mTitleInputText.setText(null);
								}
							}

							@Override public void onOk() {
								getLinkDialogManager().dismissDialog();
								manager.dismissDialog();
								mTitleEditEnable = false;
							}
						});
					}
				}
			}, 500);
        }
	}

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetUserLiveContext(long result, long cid, long sid, long ts) {
        MLog.info(this, "onGetUserLiveContext/result="+result+" cid ="+cid+" sid="+sid+" ts="+ts);
		// Share parameters count as valid only with result 0 and positive channel and session ids;
		// then saved share states are applied to the buttons.
		if((result == 0) && cid > 0 && sid > 0) {
			mGetShareParam = true;
			mTimestamp = ts;
			mChannleId = cid;
			
			if(AppHelperUtils.isWeixinAvilible(getContext())) {
				setShareWechatBtnState(CommonPref.instance().getInt(PERF_CAMERA_SHARE_WECHAT, 0));
			}
			setShareWeiboBtnState(CommonPref.instance().getBoolean(PERF_CAMERA_SHARE_WEIBO, false));
        } else {
			mGetShareParam = false;
		}
	}


	@CoreEvent(coreClientClass = IMobileLiveClient.class)
	public void onGetAnchorChAuth(Map<Uint32, String> uidAndReason){
        MLog.info(this, "onGetAnchorChAuth/uidAndReason " + uidAndReason);
		// The dialog manager is created lazily in case this event arrives before onCreateView set
		// it.
		if(mDialogManager == null){
			mDialogManager = new DialogManager(getContext());
		}
		// Cancel requests auth with creation and binding of a new channel; OK requests auth for
		// the chosen channel; the extra click handler reports NOT_BOND_CHANNEL, which resets the
		// UI.
		mDialogManager.showMobileLiveChooseCidDialog(uidAndReason, new DialogManager.OkCancelWithLongDialogListener() {
			@Override public void onCancel() {
				requestAnchorAuthReq(true, 0);
            }
			@Override public void onOk(Long cid) {
				requestAnchorAuthReq(false, cid);
			}
		}, new View.OnClickListener() {
			@Override public void onClick(View v) {
				authResult(AuthResultCode.NOT_BOND_CHANNEL,
					0, 0,0,  null, null, false, 0);

			}
		});
	}

	private long mAnchorSimpleAuthResult;

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
	public void onGetAnchorSimpleAuth(int result) {
        MLog.info(TAG, "onGetAnchorSimpleAuth: " + result);
		// Stores the code from the simple auth check; it stays 0 until the first answer, which
		// counts as a pass.
		mAnchorSimpleAuthResult = result;
	}

	/**
	 * Codes 2, 7 and 8 block, each showing its dialog as a side effect; any other code passes.
	 */
	private boolean isAnchorSimpleAuthResultPass() {
		boolean pass = true;
		if (mAnchorSimpleAuthResult == 2) {
			showBindPhoneDialog(getString(R.string.mobile_live_bind_tip));
			pass = false;
		} else if (mAnchorSimpleAuthResult == 7) {
			showNotAuditedDialog();
			pass = false;
		} else if (mAnchorSimpleAuthResult == 8) {
			showAuthAuditedDialog();
			pass = false;
		}
        MLog.info(TAG, "isAnchorSimpleAuthResultPass: " + pass);
		return pass;
	}

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetAnchorAuth(long result, long cid, String msg, String lastTimesTamp, String programID, int channelType, int continueFlag){
        MLog.info(this, "onGetAnchorAuth/result="+result+" msg ="+msg+" cid="+cid+
				" lastTimesTamp="+lastTimesTamp+ " mLastTimesTamp="+mLastTimesTamp+
				"  programID="+programID+ " mPreviewId="+mPreviewId+" continueFlag="+continueFlag+
				" mTitleEditEnable="+mTitleEditEnable+" SinaWeiboShare="+mNeedSinaWeiboShare+" WechatShare="+mNeedWechatShare);
		// Only the response that echoes the latest request token is handled, so replies to earlier
		// attempts are ignored; the token is an elapsedRealtime value, which yields the logged
		// round-trip time.
		if(mLastTimesTamp != null && mLastTimesTamp.equals(lastTimesTamp)) {
            long usetime = SystemClock.elapsedRealtime() - StringUtils.safeParseLong(mLastTimesTamp);
            MLog.info(this, " AnchorAuth use time:" + usetime);
			if(result == 0) { //校验成功
				// A successful auth with a channel id of 0 or more stores the channel details and
				// finishes the start; a negative id is treated as an unknown error.
				if(cid >= 0) {
					mChannleId = cid;
					mContinueFlag = continueFlag;
					mProgramID = programID;
					mChannelType = channelType;
					startLiveAfterGetCodeConfig();
				} else {
					MLog.info(this, "onGetAnchorAuth ChannleId invail");
					Toast.makeText(getContext(), getString(R.string.mobile_live_channle_id_error), Toast.LENGTH_LONG).show();
					authResult(AuthResultCode.UNKOWN_ERORR, 0, 0,0,  null, null, false, 0);
				}
			} else if(result == 2) { //手机绑定
				MLog.info(this, "onGetAnchorAuth NOT bind phone");
				authResult(AuthResultCode.NOT_BOND_PHONE, 0, 0,0,  null, null, false, 0);  
				showBindPhoneDialog(msg);
			} else if(result == 100) { //请求超时
				toast("请求超时!");
				authResult(AuthResultCode.ENT_ERORR, 0, 0,0,  null, null, false, 0);
			} else if(result == 3 || result == 6)  { //主播禁播 or 主播禁封
				getLinkDialogManager().showOkDialog(TextUtils.isEmpty(msg) ? getString(R.string.mobile_live_get_channle_error):msg,
						new DialogLinkManager.OkDialogListener() {
							@Override public void onOk() {
								getLinkDialogManager().dismissDialog();
							}
				});
				authResult(AuthResultCode.LIVE_FORBIDDING, 0, 0,0,  null, null, false, 0);
			} else if(result == 5) {
				getLinkDialogManager().showContentMessageOkCancelDialog(msg, "去了解", "知道了",  false, false,
						new DialogLinkManager.OkCancelDialogListener() {
					@Override public void onCancel() {

					}

					@Override public void onOk() {
						NavigationUtils.toJSSupportedWebView(getActivity(), UriProvider.PROCY_URL);
					}
				}, false);
				authResult(AuthResultCode.VIDEO_FORBIDDING, 0, 0,0,  null, null, false, 0);
			} else if(result == 4) {
				toast(getString(R.string.mobile_live_get_channle_error));
				authResult(AuthResultCode.GET_CHANNEL_ERR, 0, 0,0,  null, null, false, 0);
			} else if(result == 7) { //实名认证待审核
				authResult(AuthResultCode.NOT_AUDITED, 0, 0,0,  null, null, false, 0);
				showNotAuditedDialog();
			} else if(result == 8) { //主播资料审核中
				showAuthAuditedDialog();
			} else {
				// Unlisted codes show the server message when given, otherwise a generic error
				// toast and dialog.
				if(TextUtils.isEmpty(msg)) {
					toast(R.string.mobile_live_get_channle_error);
					authResult(AuthResultCode.UNKOWN_ERORR, 0, 0,0,  null, null, false, 0);
				} else {
					authResult(AuthResultCode.HAVE_ERORR_MSG, 0, 0,0,  null, null, false, 0);
					getLinkDialogManager().showOkDialog(msg, new DialogLinkManager.OkDialogListener() {
						@Override public void onOk() {
							getLinkDialogManager().dismissDialog();
						}
					});
				}
			}
		}
	}

	/**
	 * An empty message falls back to the default bind tip; OK opens the phone binding screen.
	 */
	private void showBindPhoneDialog(String msg) {
		getLinkDialogManager().showOkCancelDialog(TextUtils.isEmpty(msg) ? getString(R.string.mobile_live_bind_tip) : msg,
				getString(R.string.mobile_live_bind_tip_ok),
				getString(R.string.mobile_live_bind_tip_cancel), true, false,
				new DialogLinkManager.OkCancelDialogListener() {
		@Override public void onCancel() {
		}

		@Override public void onOk() {
			NavigationUtils.toBindPhoneNumberActivity(getContext());
		}
				});
	}


	/**
	 * Blocks the start because real-name review is pending; the OK button opens certification when
	 * logged in or asks the user to log in, and remembers that the tip was acted on.
	 */
	@SuppressWarnings("deprecation")
    private void showNotAuditedDialog() {
		try{
		getLinkDialogManager().showOkCancelDialog(
				getString(R.string.mobile_live_auth_realname_live_forbid),
				getString(R.string.mobile_live_auth_realname_ok),
				0,
				getString(R.string.mobile_live_auth_realname_canle),
				getResources().getColor(R.color.yylive_gray),
				false,
						new DialogLinkManager.OkCancelDialogListener()
						{
                  @Override public void onCancel(){
					  CoreManager.getCore(IHiidoStatisticCore.class).
							sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51304", "0002");
				  	  getLinkDialogManager().dismissDialog();
                  }
                  @Override public void onOk(){
					  CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
							CoreManager.getAuthCore().getUserId(), "51304", "0001");
				  	  getLinkDialogManager().dismissDialog();
					  if (isLogined()) {
						  NavigationUtils.toRealNameCertificateWebView(getActivity(),
								  CoreManager.getAuthCore().getUserId());
					  } else {
						  ((BaseActivity) getActivity()).showLoginDialogWithText(
								  getString(R.string.mobile_live_login_tip));
					  }
					  CommonPref.instance().putBoolean(PREF_AUTH_REAL_NAME_TIPS_SHOWN, true);
                  }
              });
		} catch (Exception e) {
			MLog.error(this, e);
		}
	}

	/**
	 * Resets the preview UI through authResult and shows an OK-only dialog while the anchor
	 * profile is under review.
	 */
	@SuppressWarnings("deprecation")
	private void showAuthAuditedDialog() {
        authResult(AuthResultCode.AUTH_AUDITED, 0, 0,0,  null, null, false, 0);
		try{
			getLinkDialogManager().showOkDialog(
				getString(R.string.mobile_live_auth_realname_live_forbiding),
				getString(R.string.mobile_live_auth_realnameing),
				getResources().getColor(R.color.yylive_gray), false,
				new DialogLinkManager.OkDialogListener()
				{
					@Override public void onOk(){
						CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
							CoreManager.getAuthCore().getUserId(), "51304", "0003");
						getLinkDialogManager().dismissDialog();
					}
				});
		} catch (Exception e) {
			MLog.error(this, e);
		}
	}

	public void startLive() {

		try {
			// Removing before posting means repeated taps within 500 ms run the start check once.
			getHandler().removeCallbacks(start_live_runnable);
			getHandler().postDelayed(start_live_runnable, 500);
		} catch (Exception e) {
			MLog.error(this, "startlive:" + e);
		}

		CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
			CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0004");
		CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
			CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", mIsCameraFront ? "0005":"0006");

		// Statistics reflect the saved share preferences at tap time, before the runnable checks
		// whether sharing is possible.
		if(CommonPref.instance().getBoolean(PERF_CAMERA_SHARE_WEIBO, false)) {
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
				CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0010");
		}
		int perf = CommonPref.instance().getInt(PERF_CAMERA_SHARE_WECHAT, 0);
		if(perf == 1) {
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
				CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0011");
		} else if(perf == 2){
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
				CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0012");
		}
	}
	
	public void uploadPicture() {
        MLog.info(this, "mPhotoLocalUrl="+mPhotoLocalUrl);
		try {
			if (!StringUtils.isEmpty(mPhotoLocalUrl)) {
				// Takes the text after the directory plus one separator; when the directory comes
				// back as "/a/b" for "/a/b/c.jpg", the bucket path is "c.jpg".
				String bucketPath = mPhotoLocalUrl.substring(
						YYFileUtils.getDirOfFilePath(mPhotoLocalUrl).length() + 1,
						mPhotoLocalUrl.length());
				CoreFactory.getCore(IMobileLiveCore.class).getBs2TokenReq(bucketPath);
				return;
			}
            MLog.info(TAG, "mPhotoLocalUrl = null");
		} catch (Exception e) {
			MLog.error(TAG, e);
		}
		// Reached when there is no local cover or building the path failed, so the start continues
		// without an upload.
		requestAnchorAuthReq();
	}

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
	public void onGetBs2TokenRsp(int result, long len, String token) {
        MLog.info(this, "onGetBs2TokenRsp result=" + result + " len=" + len
                + " token=" + token);
		// A failed token or missing file skips the upload and still requests auth, with whatever
		// mPhotoUrl already holds.
		if (result == 0) {
			Photo photoInfo = new Photo();
			try {
				File tempFile = new File(mPhotoLocalUrl);
				if (tempFile.exists()) {
					photoInfo.photoFile = tempFile;
					photoInfo.token = token;
					CoreFactory.getCore(IMobileLiveCore.class).uploadPhoto(photoInfo);
					return;
				}
                MLog.debug(this, "tempFile is null");
			} catch (Exception e) {
				MLog.error(this, e);
			}
		}

		requestAnchorAuthReq();
	}

	@CoreEvent(coreClientClass = IMobileLiveClient.class)
	public void onUploadPhotoRsp(int result, String downLoadUrl) {
        MLog.info(this, "onUploadPhotoRsp result=" + result + " mRetryTime"
						+" web url="+ downLoadUrl+" local path="+ mPhotoLocalUrl);
		// A failed upload keeps the previous remote URL; auth is requested either way.
		if (result == 0) {
			mPhotoUrl = downLoadUrl;
		}
		requestAnchorAuthReq();
	}

	@Override
	public void wechatShareResult(int ret) {
        MLog.info(this, "wechatShareResult="+ret);
		// Any return from the share step continues the start flow and switches to the countdown;
		// only result 0 marks the preview as shared.
		mReturnFromShareWechat = false;
		uploadOrRequestAnchor();
		((MobileLiveChannelActivity)getActivity()).addMobileLiveCountdownComponents();
		((MobileLiveChannelActivity)getActivity()).displayPreviewComponent(false);

		if(ret == 0){
			CoreFactory.getCore(IMobileLiveCore.class).setSharedInPreview(true);
		}
	}

	@Override
	public void weiboAuthResult(int ret) {
        MLog.info(this, "weiboAuthResult="+ret);
		mPopSinaWeiboAuthWindow = false;
		// With a WeChat share still pending, this leaves continuation to that path so the flow
		// does not start twice.
		if(!mNeedWechatShare) {
			((MobileLiveChannelActivity)getActivity()).addMobileLiveCountdownComponents();
			((MobileLiveChannelActivity)getActivity()).displayPreviewComponent(false);
			uploadOrRequestAnchor();

		}
		if(ret == 0) {
			CoreFactory.getCore(IMobileLiveCore.class).setSharedInPreview(true);
		}
	}

	/**
	 * Removes the countdown and other live components, shows the preview again and restores the
	 * start button label.
	 */
	private void resetUI() {
		((MobileLiveChannelActivity)getActivity()).removeMobileLiveCountdownComponents();
		((MobileLiveChannelActivity)getActivity()).removeOtherMobileLiveComponents();
		((MobileLiveChannelActivity)getActivity()).displayPreviewComponent(true);
		mStartLiveTv.setText("开始直播");
	}



	/**
	 * Outcomes of the start attempt, grouped in authResult into reset-only, reset with a network
	 * dialog, and proceed.
	 */
	public enum AuthResultCode {
		NOT_BOND_PHONE,
        BIND_PHONE_FAIL,
        BIND_PHONE_OK,
		NOT_AUDITED,
		AUTH_AUDITED,
		LIVE_FORBIDDING,
		TITLE_FORBIDDING,
		VIDEO_FORBIDDING,
		GET_CHANNEL_ERR,
		ENT_ERORR,
		UNKOWN_ERORR,
		HAVE_ERORR_MSG,
		NOT_BOND_CHANNEL,
		OK
	}

	public void authResult(AuthResultCode ret,long cid, long sid, int ctype,  String programId, String screenShootUrl, boolean isCameraFront, long channelType) {
		MLog.info(this, "authResult="+ret);
		// These outcomes already showed their own dialogs, so only the UI is reset here.
		if(ret == AuthResultCode.NOT_BOND_PHONE || ret == AuthResultCode.LIVE_FORBIDDING
				|| ret == AuthResultCode.VIDEO_FORBIDDING || ret == AuthResultCode.NOT_AUDITED
				|| ret == AuthResultCode.AUTH_AUDITED ||  ret == AuthResultCode.HAVE_ERORR_MSG
				|| ret == AuthResultCode.NOT_BOND_CHANNEL) {
			resetUI();
		}  else if(ret == AuthResultCode.UNKOWN_ERORR || ret ==  AuthResultCode.ENT_ERORR
				|| ret == AuthResultCode.GET_CHANNEL_ERR) {
			getLinkDialogManager().showContentOkDialog("直播开启失败，请检查网络后重试", "确定", true, true, new DialogLinkManager.OkDialogListener() {
				@Override
				public void onOk() {

				}
			});
			resetUI();
		} else if(ret == AuthResultCode.OK) { 
			// Writes the live parameters into the activity's intent, where later live components
			// can read them, then tells the activity preparation finished and hides the keyboard.
			Intent intent = getActivity().getIntent();
			intent.putExtra("program_id", programId);
			intent.putExtra("channel_sid", cid);
			intent.putExtra("channel_ssid", sid);
			intent.putExtra("mobile_live_type", ctype);
			intent.putExtra("program_id", programId);
			intent.putExtra("anchor_id", CoreManager.getAuthCore().getUserId());
			intent.putExtra("template_id", 0);
			intent.putExtra("mobile_live_screen_shot", screenShootUrl);
			intent.putExtra("is_camera_front", isCameraFront);
			intent.putExtra("channel_type", channelType);
			((MobileLiveChannelActivity)getActivity()).onPrepareFinish(true, cid, 0L);
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}
	
	/**
	 * A local cover must be uploaded first; the upload callbacks then request auth themselves.
	 */
	private void uploadOrRequestAnchor(){
		if (!StringUtils.isEmpty(mPhotoLocalUrl)) {
			uploadPicture();
		} else {
			requestAnchorAuthReq();
		}
	}


	/**
	 * Holds the location sent with the auth request; onCreateView sets a default address when it
	 * is missing.
	 */
	private LocationInfo mLocaltionInfo = new LocationInfo();
	private String mCity;
	private String mProgramID;
	private String mNickName;
	private String defaultTitle;
	private String mLastTimesTamp;
	private DialogManager mDialogManager;
	private RelativeLayout rlRootView;

	private long mTimestamp;

	private boolean mRecordAuth;

	private boolean mGetShareParam;

	private void requestAnchorAuthReq() {
		requestAnchorAuthReq(false, 0);
	}

	/**
	 * isCreateAndBind and cid come from the channel choice dialog; the no-argument overload uses
	 * false and 0.
	 */
	private void requestAnchorAuthReq(boolean isCreateAndBind, long cid) {
		String title =  mTitleInputText.getText().toString().trim();
		// A typed title is remembered for the next session; an empty one is replaced by a
		// name-based default, and an empty string is stored so the default is not restored later.
		if(title !=  null && title.length() > 0) {
			MobileLiveCoreImpl.mLastMobileLiveTitle = title;
		} else  {
			try {
				if (mNickName != null && mNickName.length() > 0) {
					// Names over 11 characters are cut to their first 9 plus a marker; a
					// 14-character name becomes its first 9 characters followed by the suffix.
					if (mNickName.length() > 11) {
						title = mNickName.substring(0, 9) + "...正在直播";
					} else {
						title = mNickName + "正在直播";
					}
				} else {
					title = "正在直播";
				}
				defaultTitle = title;
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MobileLiveCoreImpl.mLastMobileLiveTitle = "";
		}

		// A title with highly sensitive words is sent with those words masked.
		if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(title)){
            MLog.info("containHighSensitiveWord", title);
			title = CoreManager.getCore(ISensitiveWordsCore.class).shieldWord(title);
		}

        // This token is echoed in onGetAnchorAuth, which compares it to accept only the latest
        // reply.
        mLastTimesTamp = String.valueOf(SystemClock.elapsedRealtime());
        MLog.info(this, "requestAnchorAuthReq/ LocaltionInfo.errorCode="
                +mLocaltionInfo.errorCode+" msg="+mLocaltionInfo.msg);
		if(mLocaltionInfo.msg == 0) {
		}
		// Stores the current cover URL before the auth request, even when it is empty.
		CoreManager.getCore(IMobileLiveInvitePushCore.class).saveLiveCover(mPhotoUrl);
		CoreFactory.getCore(IMobileLiveCore.class).requestAnchorAuthReq(mLocaltionInfo, title,  mLastTimesTamp, mPhotoUrl, "", isCreateAndBind, cid, mContinueFlag, mIsLocationEnable);
	}

	public void startLiveAfterGetCodeConfig(){
		// The pending preview is started only when the user accepted it, which also locked the
		// title.
		if((mPreviewId != -1) && !mTitleEditEnable) {
			CoreFactory.getCore(IMobileLiveCore.class).anchorStartPredict(mPreviewId, mProgramID);
		}
		CoreFactory.getCore(IMobileLiveCore.class).setMobileLiveTitleEditable(mTitleEditEnable);

		if(!FP.empty(mPhotoUrl)) {
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
				CoreFactory.getCore(IAuthCore.class).getUserId(), "1901", "0008");
		}
		// The statistic with the channel id is sent only when the stored bitrate level, default 2,
		// equals 2.
		boolean hardware =  CommonPref.instance().getInt("pref_live_bitrate_level", 2) == 2;
		if(hardware) {
			Property property = new Property();
			property.putString("key1", String.valueOf(mChannleId));
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0009",property);
		}
        // Session id 0 and type 1 are fixed here; an empty string replaces a missing cover URL.
        authResult(AuthResultCode.OK, mChannleId, 0,1, mProgramID, !FP.empty(mPhotoUrl) ? mPhotoUrl : "", mIsCameraFront, mChannelType);
    }

	// Checks camera permission and share settings before starting the live
	private final Runnable start_live_runnable = new Runnable() {
		@Override
		public void run() {
			// Without network the start stops silently apart from checkNetToast's own output.
			if (!checkNetToast()) {
				return;
			}
			// Camera permission is assumed granted when no video behavior is registered.
			boolean cameraAuth = true;
			MobileLiveVideoComponentBehavior behavior = getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class);
			if(behavior != null) {
				cameraAuth = behavior.getCameraAuth();
			}

			if (!cameraAuth) { //无摄像头权限
				String text = getString(R.string.mobile_live_camera_open_fail);
				getLinkDialogManager().showOkDialog(text, true,
						new DialogLinkManager.OkDialogListener() {
							@Override public void onOk() {
							}
						});
                MLog.info(this, "dev auth "+text);
				CoreManager.getCore(IHiidoStatisticCore.class).
						sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51301", "0018");
			} else {
				mStartLiveTv.setText("准备中...");
				mNeedSinaWeiboShare = CommonPref.instance().getBoolean(PERF_CAMERA_SHARE_WEIBO, false);
				int weChatShare = CommonPref.instance().getInt(PERF_CAMERA_SHARE_WECHAT, 0);
				// WeChat sharing counts only when the app is available and one target is on.
				if(AppHelperUtils.isWeixinAvilible(getContext()) && (weChatShare == 1 || weChatShare == 2)) {
					mNeedWechatShare = true;
				} else {
					mNeedWechatShare = false;
				}
				mReturnFromShareWechat = false;
                MLog.info(this, " startLiveWithShare"
                        + " SinaWeiboShare=" + mNeedSinaWeiboShare + " WechatShare=" + mNeedWechatShare
                        + " mGetShareParam=" + mGetShareParam + " weChatShare=" + weChatShare);
				// Without share parameters no share step is attempted, so the flow goes straight
				// to upload and auth.
				if(!mGetShareParam) {
					mNeedSinaWeiboShare = false;
					mNeedWechatShare = false;
				}

				CoreFactory.getCore(IMobileLiveCore.class).setSharedInPreview(false);

				// With no share step the countdown appears at once and the upload or auth request
				// begins; otherwise the flow waits for a share callback or the WeChat return check
				// in onResume.
				if (!mNeedSinaWeiboShare && !mNeedWechatShare){
					((MobileLiveChannelActivity) getActivity()).addMobileLiveCountdownComponents();
					((MobileLiveChannelActivity) getActivity()).displayPreviewComponent(false);
					uploadOrRequestAnchor();
				} else {
					if(mNeedSinaWeiboShare){
						if (CommonPref.instance().getBoolean(PERF_CAMERA_SHARE_WEIBO, false)){
						}
					}

					if (mNeedWechatShare) {
						mReturnFromShareWechat = true; // handled in onResume
					}
				}
			}
		}
	};

	private Runnable onResum_with_wechat =  new Runnable() {
		@Override
		public void run() {
			// Runs 1200 ms after onResume; if the user is back in the foreground with a WeChat
			// share still flagged, it continues the start with result -1, so the preview is not
			// marked shared.
			boolean isShare = mNeedWechatShare;
			boolean isReturn = mReturnFromShareWechat;
			BaseActivity activity = ((BaseActivity)getActivity());
			boolean isForeground = BaseActivity.isForeground();
            MLog.info(this, " WechatShare="+isShare+" mReturnFromShareWechat="+isReturn+" isForeground="+ isForeground);
			if(mNeedWechatShare) {
				BaseActivity foregroundActivity = ((BaseActivity) getActivity());
				boolean isForegroundCalL = BaseActivity.isForeground();
				if(isForegroundCalL && mReturnFromShareWechat) {
					MLog.info(this, " onResume  handlerWeChatShare");
					wechatShareResult(-1);
				}
			}
		}
    };

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The filter lets one extra character in; for a 19th character typed at the end,
			// selection 19 to 19 deletes the range 18 to 19.
			if(s.toString().length() > INPUT_MAX_LENGHT){
				toast("最多输入" + INPUT_MAX_LENGHT + "字限制", Toast.LENGTH_SHORT);
				try {
					int nSelStart = mTitleInputText.getSelectionStart();
					int nSelEnd = mTitleInputText.getSelectionEnd();
					// Deleting from selection start minus one assumes the overflow was just typed
					// before the cursor; an exception here is logged and the text stays long.
					s.delete(nSelStart-1, nSelEnd);
					mTitleInputText.setTextKeepState(s);
				} catch (Exception e) {
					MLog.error(this, e);
				}
			}
			// Every edit rechecks the locked-title rule, so a locked title is restored shortly
			// after any change.
			handlerEditTitle();
		}
	};

	@Override
	public void onOrientationChanged(final boolean Landscape) {
		super.onOrientationChanged(Landscape);
        MLog.info(this, "onConfigurationChanged");
		// Stored before the layout is updated so keyboard and click handlers use the new
		// orientation.
		mIsLandScape = Landscape;
		resetUIOnOrientationChanged(Landscape);
	}

	private void updateUIWithIME(boolean showing) {
		// With the keyboard up, the start button moves to 8 dp from the bottom and the rules text
		// hides; hidden views are shown again on the next loop so they appear at the new position.
		if(showing) {
			mShareLayout.setVisibility(View.GONE);
			mStartLiveTv.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mStartLiveTv.getLayoutParams();
			params.bottomMargin = (int)ResolutionUtils.convertDpToPixel(8, getContext());
			mStartLiveTv.setLayoutParams(params);
			// Posting defers the re-show until after the margin change is applied.
			mStartLiveTv.post(new Runnable() {
				@Override
				public void run() {
					mShareLayout.setVisibility(View.VISIBLE);
					mStartLiveTv.setVisibility(View.VISIBLE);
				}
			});

			mRulesTv.setVisibility(View.GONE);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mStartLiveTv.getLayoutParams();
			params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(110, getContext());
			mStartLiveTv.setLayoutParams(params);

			mRulesTv.post(new Runnable() {
				@Override
				public void run() {
					mRulesTv.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Landscape narrows the cover and title block to 360 dp with a 60 dp top margin and raises the
	 * start button to 60 dp; portrait uses full width, 80 dp and 110 dp.
	 */
	private void resetUIOnOrientationChanged(boolean Landscape) {
		if(Landscape) {
			mSwitchScreen.setImageResource(R.drawable.mobile_livepreview_switch_prot_selector);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCoverAndTitleLayout.getLayoutParams();
			params.topMargin = (int)ResolutionUtils.convertDpToPixel(60, getContext());
			params.width = (int)ResolutionUtils.convertDpToPixel(360, getContext());
			mCoverAndTitleLayout.setLayoutParams(params);
			mTitleInputText.setHintTextColor(getResources().
					getColor(R.color.social_color_9_transparent_50));
			mTitleInputText.setCursorVisible(false);

			params = (RelativeLayout.LayoutParams) mStartLiveTv.getLayoutParams();
			params.bottomMargin = (int)ResolutionUtils.convertDpToPixel(60, getContext());
			mStartLiveTv.setLayoutParams(params);

			CoreManager.getCore(IHiidoStatisticCore.class).
					sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51301", "0022");
		} else {
			mSwitchScreen.setImageResource(R.drawable.mobile_livepreview_switch_land_selector);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCoverAndTitleLayout.getLayoutParams();
			params.topMargin = (int)ResolutionUtils.convertDpToPixel(80, getContext());
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			mCoverAndTitleLayout.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) mStartLiveTv.getLayoutParams();
			params.bottomMargin = (int) ResolutionUtils.convertDpToPixel(110, getContext());
			mStartLiveTv.setLayoutParams(params);

			CoreManager.getCore(IHiidoStatisticCore.class).
					sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51301", "0021");
		}
	}

	private ViewTreeObserver.OnGlobalLayoutListener mRootViewGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rlRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The keyboard is taken as shown when the visible frame is more than 100 px shorter
            // than the root view; for example root 1920 and visible 1100 differ by 820.
            if(rlRootView.getRootView().getHeight() - visibleHeight > 100){
                //可见高度比根布局小100以上，说明键盘弹出了
                mTitleInputText.setHintTextColor(getResources().
						getColor(R.color.social_color_9_transparent_50));
                mTitleInputText.setCursorVisible(true);
				try {
                	// The layout swap runs only on the transition into keyboard mode and only in
                	// portrait.
                	if(!mIsLandScape && !mIsUpdateUI){
                		mIsUpdateUI = true;
						updateUIWithIME(true);
					}
				} catch (Exception e) {
                    MLog.error(this, e);
                }
            } else {
                mTitleInputText.setHintTextColor(getResources().
						getColor(R.color.social_color_9_transparent_50));
                mTitleInputText.setCursorVisible(false);
				try {
                    if(!mIsLandScape && mIsUpdateUI){
                        mIsUpdateUI=false;
						updateUIWithIME(false);
					}
				} catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        }
    };
	
	/**
	 * Posted by the camera-switch click 1500 ms ahead to allow the next switch.
	 */
	private Runnable delayedSwitchCameraFrontTask  = new Runnable() {
		@Override public void run() {
			isSwitchCameraFrontEnable = true;
		}
	};

	/**
	 * Shows the locked-title toast and puts the preview title back if the text differs; errors are
	 * logged.
	 */
	private final Runnable handler_title_runnable = new  Runnable() {
		@Override public void run() {
			try {
				Toast.makeText(getActivity().getApplicationContext(), "预告标题不可修改", Toast.LENGTH_LONG).show();
				if (mTitleInputText != null && !mPreViewTitle.equals(
						mTitleInputText.getText().toString())) {
					mTitleInputText.setText(mPreViewTitle);
				}
			} catch (Exception e) {
				MLog.error(this, e);
			}
		}
	};

	private void setShareWeiboBtnState(boolean open) {
		if(open) {
			mShareSinaWeibo.setImageResource(R.drawable.share_weibo_on);
		} else {
			mShareSinaWeibo.setImageResource(R.drawable.share_weibo);
		}
	}

	private void getShareParamToast() {
		toast("未绑定频道号，暂时不能分享");
	}

	/**
	 * Updates the two WeChat icons for state 0 (none), 1 (zone on) or 2 (friend on); any other
	 * value shows both off.
	 */
	private void setShareWechatBtnState(int state) {
		switch (state) {
			case 0://close
				mShareWechatFriend.setImageResource(R.drawable.share_wechat);
				mShareWechatZone.setImageResource(R.drawable.share_friends);
				break;
			case 1: //friend
				mShareWechatZone.setImageResource(R.drawable.share_friends_on);
				mShareWechatFriend.setImageResource(R.drawable.share_wechat);
				break;
			case 2: //wechat
				mShareWechatZone.setImageResource(R.drawable.share_friends);
				mShareWechatFriend.setImageResource(R.drawable.share_wechat_on);
				break;
			default:
				mShareWechatFriend.setImageResource(R.drawable.share_wechat);
				mShareWechatZone.setImageResource(R.drawable.share_friends);
				break;
		}
	}

	private void takePhotoFromCameraOrGallery() {
		// only the auth check remains; it shows the matching dialog when not passed
		isAnchorSimpleAuthResultPass();
	}

	/**
	 * Selects the whole title only when the clear icon was tapped and the field itself has
	 * select-all enabled.
	 */
	protected void setSelectAll() {
		if (mTitleInputText != null && mIsSelectAll && mTitleInputText.isSelectAll()) {
			Selection.selectAll(mTitleInputText.getText());
		}
	}
	protected void resetSelectAll() {
		if (mTitleInputText != null && mIsSelectAll && mTitleInputText.isSelectAll()) {
			mTitleInputText.setSelectAll(false);
		}
	}

	/**
	 * Debounced by removing before posting, so a burst of edits produces one toast 50 ms after the
	 * last.
	 */
	private synchronized void handlerEditTitle() {
		if(!mTitleEditEnable) {
            MLog.info(this, "title can not edit...");
			getHandler().removeCallbacks(handler_title_runnable);
			getHandler().postDelayed(handler_title_runnable, 50);
		}
	}

	/**
	 * Mirrors the enabled look used by the location click handler; without a known city the label
	 * stays in the off state even when enabled.
	 */
	private void setLocationState(boolean enable) {
		if(enable && !TextUtils.isEmpty(mCity)) {
			mLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mobilelive_location_open, 0, 0, 0);
			mLocationView.setText(mCity);
			mLocationView.setBackgroundResource(R.drawable.bg_mobile_live_preview_location);
		} else {
			mLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mobilelive_location_close, 0, 0, 0);
			mLocationView.setText("");
			mLocationView.setBackgroundDrawable(null);
		}
	}

	private void switchCamera() {
		// The hardware encoder path switches through the camera interface singleton; otherwise the
		// video behavior switches to the facing in mIsCameraFront.
		if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
            CameraInterface.getInstance().switchCamera();
		} else {
			MobileLiveVideoComponentBehavior behavior = getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class);
			if (behavior != null) {
				behavior.switchCamera(mIsCameraFront);
			}
		}
		// The live core is told the new facing on either path.
		CoreFactory.getCore(IMobileLiveCore.class).setCameraFront(mIsCameraFront);
	}

	@CoreEvent(coreClientClass = IBridgeClient.class)
	public void onReceiveBusinessPermission(int result) {
        MLog.info(this, "onReceiveBusinessPermission result="+result);
		// A result of 1 shows the business button, and its tip when not dismissed before and the
		// location tip is not showing.
		if(result == 1) {
			mBusinessAuth = true;
			mBusinessEnter.setVisibility(View.VISIBLE);
			if(!CommonPref.instance().getBoolean(PERF_BUSINESS_TIPS, false) && mLocationTips != null && !mLocationTips.isShown()) {
				mBusinessTips.setVisibility(View.VISIBLE);
			}
		}
	}
}
