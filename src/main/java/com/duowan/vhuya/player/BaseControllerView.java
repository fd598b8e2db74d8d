/*
 * Drives a control overlay for a video player and also shows scrolling comments over the video.
 * Its buttons and seek bar call a PlayerListener for playback (start, pause, seek, stop) and a
 * PlayerController for the rest (rate change, share, download, sending comments, progress
 * reporting). attachControllerView must run before anything else, because it inflates the
 * subclass's layout, looks up every child view, prepares the DanmakuView and loads the preferences
 * that changeState and the barrage toggle read. Playback progress arrives through setProgress,
 * which moves the seek bar and feeds comments, grouped per second by updateCommentData, into the
 * danmaku layer. The top and bottom bars are toggled by show/hide, and a Handler hides them again
 * after DEFAULT_TIMEOUT milliseconds.
 */
package com.duowan.vhuya.player;

import MDW.Comment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.vhuya.R;
import com.duowan.vhuya.util.DateUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public abstract class BaseControllerView extends FrameLayout implements ControllerViewListener {
    private static final int FADE_OUT = 2;
    private static final int SHOW_THUMBNAIL = 1;
    /**
     * Delay in milliseconds before a FADE_OUT message hides the bars after show().
     */
    private static final int DEFAULT_TIMEOUT = 5000;
	/**
	 * Preference key that stores whether comments are displayed; updateBarrageBtn writes it and
	 * changeState reads it back with a default of true.
	 */
	public static final String SHOW_BARRAGE_KEY = "box_is_danmaku_on";

    private View mRoot;
    /**
     * Comment list last passed to updateCommentData; setProgress only checks it for null before
     * showing comments.
     */
    private ArrayList<Comment> comments;
    /**
     * Maps a whole second of video time, as a decimal string, to the contents of every comment in
     * that second joined by "~".
     */
    private HashMap<String, String> commentDateMap;
    private ImageButton mPauseButton;
    private ImageButton videoPlayBtn;
    private LinearLayout mBarrageBar;
    private EditText mBarrageEditText;
    private ImageButton mBarrageWrite;
	private ImageButton mBarrageOn;
    private TextView mSendBarrageView;
    protected PlayerListener playerListener;
    private PlayerController playerController;
    private ImageButton mBackButton;
    /**
     * True while the bars are shown; show() toggles on this flag, and showBar/showFullBar clear it
     * first so that show() always takes its showing branch.
     */
    private boolean mShowing;
    private View mLoadingView;
    private TextView mErrorTextView;

    private ImageButton mShareButton;
    private SimpleDraweeView mThumbnailImageView;
    protected SeekBar mSeekBar;
    /**
     * Set while the user drags the seek bar, so that setProgress does not overwrite the thumb
     * position with player progress.
     */
    private boolean mDragging;
    protected TextView mDurationTextView;
    protected TextView mCurrentTimeTextView;
    private View mTopBarView;
    private TextView mRateTextView;

    protected LinearLayout mLyBottom;

    private boolean mShowTopBarView = true;
    public boolean isFullscreen = false;
    private boolean isShowInput = false;
    boolean isKeyboardShowed = false;
    boolean isShowDanmaku=true;
    /**
     * Set only by the XML constructor; attachControllerView then inflates straight into this view
     * and skips adding itself to the anchor's parent.
     */
    private boolean mIsFromXml;
    private View popupView;
    private PopupWindow popupWindow;
    RadioGroup radioGroup;
    protected View mBottomBarView;
    ImageButton fullBtn;
    /**
     * Stored by setForceFullscreen and passed as the force flag when the fullscreen button toggles
     * fullscreen.
     */
    boolean isLandscape;
    /**
     * Suffix of the form " / total duration", fixed by setDuration on the first positive duration
     * and appended to every time-offset text.
     */
    String mTimeOffsetFixedPart;
    SharedPreferences sharedPre;
    private TextView mTimeOffsetTv;

    /**
     * Last whole second for which comments were pushed to the danmaku view; -1 lets the next
     * matching second show again after init or a seek.
     */
    private int currentProgress = -1;

    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * The parser returns an empty Danmakus, so the danmaku view starts with no items; every item
     * shown comes from addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    LayoutInflater inflate;

    public BaseControllerView(Context context) {
        super(context);
    }

    public BaseControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsFromXml = true;
    }

    /**
     * Makes the overlay focusable, including in touch mode, and lets children take focus first so
     * the play button can request it.
     */
    private void initController() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    public void setShowTopBarView(boolean showTopBarView) {
        this.mShowTopBarView = showTopBarView;
    }

    public void toggleLockViewVisible(boolean visible) {

    }

    /**
     * getView is implemented by the subclass; initControllerView then finds all child views inside
     * the returned root.
     */
    private View inflateControllerView(boolean attachRoot) {
        mRoot = getView(attachRoot);
        initControllerView(mRoot);
        return mRoot;
    }

    @Override
    public void asyncVideoRate() {
        VideoInfoModel videoInfoModel = playerController.getVideoInfoModel();
        if (videoInfoModel == null || videoInfoModel.videoUrls.size() == 0) {
            mRateTextView.setVisibility(GONE);
            return;
        }
        mRateTextView.setVisibility(View.VISIBLE);
        // The popup content is inflated once and reused; only its radio buttons are rebuilt on
        // each call.
        if (popupView == null) {
            inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflate.inflate(R.layout.vhuya_rate_dropdown_view, this, false);
            radioGroup = (RadioGroup) popupView.findViewById(R.id.vhuya_rg_rate);
        }
        // The listener is removed before rebuilding so that clearCheck and check below do not
        // trigger a rate change.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.removeAllViews();

        RadioButton normal;
        RadioGroup.LayoutParams params;
        int len = videoInfoModel.videoUrls.size();
        for (int i = 0; i < len; i++) {
            String rate = videoInfoModel.videoUrls.get(i).definition;
            int padding = dp2px(6);
            normal = new RadioButton(getContext());
            // The button id equals its list index, which lets check(currentIndex) select it and
            // lets mRateItemListener write the id back as currentIndex.
            normal.setId(i);
            normal.setText(rate);
            normal.setTextColor(getResources().getColorStateList(R.color.vhuya_rate_item_selector));
            normal.setTextSize(15);
            // The model travels as the tag so the check listener can update it without a field
            // reference.
            normal.setTag(videoInfoModel);
            // The last item gets double bottom padding; with dp2px(6) = 18 px at 480 dpi, that is
            // 36 px.
            if (i + 1 == len) {
                normal.setPadding(padding, padding, padding, padding*2);
            } else {
                normal.setPadding(padding, padding, padding, padding);
            }
            normal.setGravity(Gravity.CENTER);
            // An empty StateListDrawable hides the radio circle, leaving only the text whose color
            // follows the checked-state selector.
            normal.setButtonDrawable(new StateListDrawable());
            normal.setBackgroundResource(0);

            params = new RadioGroup.LayoutParams(dp2px(68), RadioGroup.LayoutParams.WRAP_CONTENT);

            // A one-dp divider view without an id is added above each rate button; only the
            // buttons carry index ids.
            View driver = new View(getContext());
            LinearLayout.LayoutParams driverLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1));
            driver.setBackgroundResource(com.duowan.boxbase.R.color.box_content_bg_color);
            radioGroup.addView(driver, driverLp);
            radioGroup.addView(normal, params);
        }

        radioGroup.clearCheck();
        radioGroup.check(videoInfoModel.currentIndex);
        if (videoInfoModel.getCurrentVideoInfo() != null) {
            mRateTextView.setText(videoInfoModel.getCurrentVideoInfo().definition);
        }

        radioGroup.setOnCheckedChangeListener(mRateItemListener);
    }

    private void initControllerView(View v) {
    	// Resets per-attach state, because attachControllerView can inflate the layout again.
    	currentProgress = -1;
        commentDateMap = new HashMap<String, String>();
        mTopBarView = v.findViewById(R.id.vhuya_top_bar);
        mBottomBarView = v.findViewById(R.id.vhuya_bottom_bar);
        mLyBottom = (LinearLayout) v.findViewById(R.id.vhuya_ly_bottom);
        mErrorTextView = (TextView) v.findViewById(R.id.vhuya_tv_error_tip);
        mThumbnailImageView = (SimpleDraweeView) v.findViewById(R.id.vhuya_iv_thumbnail);
        mLoadingView = v.findViewById(R.id.vhuya_progress_bar);
        mErrorTextView.setOnClickListener(mErrorListener);
        mPauseButton = (ImageButton) v.findViewById(R.id.vhuya_btn_play);
        mPauseButton.requestFocus();
        mPauseButton.setOnClickListener(mPauseListener);
        videoPlayBtn = (ImageButton)v.findViewById(R.id.videoPlayBtn);
        videoPlayBtn.setOnClickListener(mPauseListener);
        mBackButton = (ImageButton) v.findViewById(R.id.vhuya_btn_back);
        mBackButton.setOnClickListener(mBackListener);
        mShareButton = (ImageButton) v.findViewById(R.id.vhuya_btn_share);
        mShareButton.setOnClickListener(mShareListener);
        // The download button is not kept in a field; only its click listener is set.
        v.findViewById(R.id.vhuya_btn_download).setOnClickListener(mDownloadListener);
        mSeekBar = (SeekBar) v.findViewById(R.id.vhuya_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);

        // A placeholder maximum until setDuration sets it to the duration, after which progress
        // values are in the same unit as the player's positions.
        mSeekBar.setMax(100);

        mDurationTextView = (TextView) v.findViewById(R.id.vhuya_tv_duration);
        mCurrentTimeTextView = (TextView) v.findViewById(R.id.vhuya_tv_play_time);
        mBarrageOn = (ImageButton)v.findViewById(R.id.vhuya_barrage_on);
        mBarrageOn.setOnClickListener(mBarrageListener);
        mBarrageWrite = (ImageButton) v.findViewById(R.id.vhuya_barrage_write);
        mBarrageWrite.setOnClickListener(mOpenBarrageListener);
        mBarrageEditText = (EditText) v.findViewById(R.id.vhuya_et_barrage);
        // The Send action of the keyboard sends the comment; the handler returns true for every
        // action, so the editor never falls back to default handling.
        mBarrageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        // 发送聊天内容
                        sendTxt();
                        break;
                }
                return true;
            }
        });
        mRateTextView = (TextView) v.findViewById(R.id.vhuya_tv_rate);
        mRateTextView.setOnClickListener(mRateListener);

        mSendBarrageView = (TextView) v.findViewById(R.id.vhuya_send_barrage);
        mBarrageBar = (LinearLayout) v.findViewById(R.id.vhuya_barrage_bar);
        mBarrageBar.setVisibility(View.GONE);
        // The send view is optional in the subclass layout, unlike the other views looked up here.
        if (mSendBarrageView != null) {
            mSendBarrageView.setOnClickListener(mSendBarrageListener);
        }
        
        danmakuView = (DanmakuView)v.findViewById(R.id.danmakuView);
        danmakuView.enableDanmakuDrawingCache(true);
        // Of the callbacks only prepared is used, to start drawing as soon as prepare(parser,
        // context) completes.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });

        danmakuContext = DanmakuContext.create();
        // Overlap prevention is enabled for left-to-right scrolling and bottom-fixed items;
        // comments created by addDanmaku are right-to-left scrolling.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
        danmakuContext.preventOverlapping(overlappingEnablePair);
        danmakuView.prepare(parser, danmakuContext);

        fullBtn = (ImageButton) v.findViewById(R.id.vhuya_full_btn);
        fullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullscreen(!isFullscreen, isLandscape);
            }
        });

        initTimeOffsetView();

        // Must be assigned before changeState, whose fullscreen branch reads the barrage
        // preference from it.
        sharedPre=PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());

        changeState();
        addOnGlobalLayoutListener();
    }

    /**
     * Builds the centered seek-feedback label in code and adds it directly to this FrameLayout; it
     * stays hidden until a drag or gesture shows it.
     */
    private void initTimeOffsetView() {
        mTimeOffsetTv = new TextView(getContext());
        mTimeOffsetTv.setTextColor(Color.WHITE);
        mTimeOffsetTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        int dp5 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getContext().getResources().getDisplayMetrics());
        mTimeOffsetTv.setPadding(dp5, dp5, dp5, dp5);
        mTimeOffsetTv.setBackgroundColor(0xcc000000);
        mTimeOffsetTv.setGravity(Gravity.CENTER);
        mTimeOffsetTv.setCompoundDrawablePadding(dp5 / 2);
        mTimeOffsetTv.setVisibility(View.GONE);

        FrameLayout.LayoutParams offsetTimeTvLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        offsetTimeTvLp.gravity = Gravity.CENTER;
        addView(mTimeOffsetTv, offsetTimeTvLp);
    }

    /**
     * Shows the target time of a horizontal gesture, where every 20 px of distanceX equals one
     * second; for example, distanceX 250 gives 12 seconds and, from 30000 ms, a target of 42000
     * ms.
     */
    public void setTimeOffsetView (float distanceX, int mVideoPositionActionDown) {
        mTimeOffsetTv.setVisibility(View.VISIBLE);
        // The cast applies before the division, so the fraction is dropped towards zero.
        int offset = (int) distanceX / 20;
        StringBuilder sb = new StringBuilder();
        if (distanceX >= 0) {
            mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_forward_icon, 0, 0);
            // Forward targets past the seek bar maximum are clamped to the maximum, while the
            // offset still shows the unclamped seconds.
            if (offset * 1000 + mVideoPositionActionDown > mSeekBar.getMax()) {
                sb.append(DateUtil.formatDurationToTime(mSeekBar.getMax())).append(mTimeOffsetFixedPart).append("\n快进 ").append(offset).append("秒");
                mTimeOffsetTv.setText(sb.toString());
            } else {
                sb.append(DateUtil.formatDurationToTime(offset * 1000 + mVideoPositionActionDown)).append(mTimeOffsetFixedPart).append("\n快进 ").append(offset).append("秒");
                mTimeOffsetTv.setText(sb.toString());
            }
        } else {
            mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_backward_icon, 0, 0);
            // Backward targets below zero are clamped to zero; the offset is negated so the label
            // shows a positive count.
            if (offset * 1000 + mVideoPositionActionDown < 0) {
                sb.append(DateUtil.formatDurationToTime(0)).append(mTimeOffsetFixedPart).append("\n快退 ").append(-offset).append("秒");
                mTimeOffsetTv.setText(sb.toString());
            } else {
                sb.append(DateUtil.formatDurationToTime(offset * 1000 + mVideoPositionActionDown)).append(mTimeOffsetFixedPart).append("\n快退 ").append(-offset).append("秒");
                mTimeOffsetTv.setText(sb.toString());
            }
        }
    }

    public void setTimeOffsetVisibility (boolean visibility) {
        if (visibility) {
            mTimeOffsetTv.setVisibility(View.VISIBLE);
        } else {
            mTimeOffsetTv.setVisibility(View.GONE);
        }
    }

    private final RadioGroup.OnCheckedChangeListener mRateItemListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // -1 is reported when the check is cleared, so nothing changes then.
            if (checkedId != -1) {
                mRateTextView.setText(((RadioButton)group.findViewById(checkedId)).getText().toString());
                if (playerController != null) {
                    // Shows loading while the controller switches to the chosen rate; nothing
                    // happens at all when no controller has been set, not even dismissing the
                    // popup.
                    setLoadingViewVisibility(true);
                    VideoInfoModel videoInfoModel = (VideoInfoModel)group.findViewById(checkedId).getTag();
                    videoInfoModel.currentIndex = group.findViewById(checkedId).getId();
                    playerController.changeVideoRate(videoInfoModel);
                    hideRatePopup();
                }
            }
        }
    };

    private final View.OnClickListener mRateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRatePopup();
            MobclickAgent.onEvent(v.getContext(), "8000_video_click_video_definition");
        }
    };
    
    private final View.OnClickListener mSendBarrageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendTxt();
        }
    };

    /**
     * Only FADE_OUT is handled; messages of any other type that are posted here are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
            }
        }
    };

    private final OnClickListener mBackListener = new OnClickListener() {
        // While not locked to landscape, back only leaves or enters fullscreen; otherwise it stops
        // playback and finishes the hosting Activity.
        public void onClick(View v) {
            if (null != playerController && !playerController.isLandscape()) {
                setFullscreen(!isFullscreen, false);
            } else {
                if (playerListener != null) {
                    playerListener.stop();
                }
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                }
            }
        }
    };

    private final View.OnClickListener mErrorListener = new View.OnClickListener() {
        // Tapping the error text retries by starting playback and refreshing the play button
        // state.
        @Override
        public void onClick(View v) {
            if (playerListener != null) {
                playerListener.start();
                updatePausePlayButton();
            }
        }
    };

    private final OnClickListener mPauseListener = new OnClickListener() {
        public void onClick(View v) {
            playOrPause();
        }
    };

    private final OnClickListener mBarrageListener = new OnClickListener() {
        // The selected state means comments are hidden, so a click passes the new selected state
        // to updateBarrageBtn.
        public void onClick(View v) {
            updateBarrageBtn(!mBarrageOn.isSelected());
        }
    };

    private final OnClickListener mOpenBarrageListener = new OnClickListener() {
        public void onClick(View v) {
            // Writing a comment requires login; when not logged in, the login screen is opened
            // through reflection instead of the keyboard.
            if(!ImClient.isLogin()){
                toLogin(v.getContext());
            }else{
                showSoftInput();
            }
        }
    };

    private final OnClickListener mShareListener = new OnClickListener() {
        public void onClick(View v) {
            if (playerController != null) {
                playerController.openShareView();
            }
        }
    };

    private final OnClickListener mDownloadListener = new OnClickListener() {
        public void onClick(View v) {
            if(playerController != null){
                playerController.downloadVideo();
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Seek bar progress at the start of the drag, used as the base for the forward or backward
        // offset label.
        int mBeginPosi;
        public void onStartTrackingTouch(SeekBar bar) {
            mTimeOffsetTv.setVisibility(View.VISIBLE);
            mBeginPosi = mSeekBar.getProgress();
            mDragging = true;
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            StringBuilder sb = new StringBuilder();
            String currPositionStr = DateUtil.formatDurationToTime(progress);
            // Integer division drops the fraction before abs; for example, begin 10000 and
            // progress 4500 give -5500/1000 = -5, shown as 5 seconds backward.
            int s = Math.abs((progress - mBeginPosi)/1000);
            if(progress - mBeginPosi >= 0){
                mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_forward_icon, 0, 0);
                sb.append(currPositionStr).append(mTimeOffsetFixedPart).append("\n快进 ").append(s).append("秒");
                mTimeOffsetTv.setText(sb.toString());
            }else{
                mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_backward_icon, 0, 0);
                sb.append(currPositionStr).append(mTimeOffsetFixedPart).append("\n快退 ").append(s).append("秒");
                mTimeOffsetTv.setText(sb.toString());
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mTimeOffsetTv.setVisibility(View.GONE);
            // Clearing the last-shown second lets comments at earlier seconds appear again after a
            // backward seek.
            currentProgress = -1;
            mDragging = false;
            int progress = bar.getProgress();
            if (mCurrentTimeTextView != null) {
                mCurrentTimeTextView.setText(DateUtil.formatDurationToTime(progress));
            }
            // Only the released position is sent to the player; intermediate drag positions just
            // update the label.
            playerListener.seekTo(progress);
        }
    };

    /**
     * The popup is created lazily, and only after asyncVideoRate has inflated popupView; before
     * that, a click shows nothing.
     */
    private void showRatePopup() {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(mRateTextView);
            }
        } else {
            if (popupView != null) {
                // Creating the popup as focusable lets it take key and touch input away from the
                // player while open.
                popupWindow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                // An empty BitmapDrawable background is set so that outside touches dismiss the
                // window on platform versions that need a background for this.
                popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Measuring with unspecified specs (0, 0) lets the popup size itself to its
                // content before it is shown.
                popupView.measure(0, 0);
                popupWindow.showAsDropDown(mRateTextView);
            }
        }
    }

    private void hideRatePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void setForceFullscreen(boolean isForceFullScreen) {
        this.isLandscape = isForceFullScreen;
    }

    /**
     * Watches layout changes while comment input is open, to detect the soft keyboard and move the
     * input bar above it.
     */
    private void addOnGlobalLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isShowInput) {
                            // 全屏时如果有弹出键盘，则需要监听Activity根布局大小的变化
                            Rect r = new Rect();
                            ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                            int screenHeight = getRootView().getHeight();
                            // The keyboard counts as shown when the hidden part exceeds a quarter
                            // of the root height; for example, a root of 1920 px and a visible
                            // frame of 1000 px give 920 > 480.
                            int heightDifference = screenHeight - (r.bottom - r.top);
                            boolean old = isKeyboardShowed;
                            isKeyboardShowed = heightDifference > screenHeight / 4;
                            mBarrageBar.setVisibility(VISIBLE);

                            boolean isLand = false;
                            if (((Activity)getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                isLand = true;
                            }

                            // The bar is repositioned only when the keyboard state flips, or on
                            // every layout when the Activity requests landscape.
                            if (old != isKeyboardShowed || isLand) {
                                FrameLayout.LayoutParams info = (LayoutParams) mBarrageBar.getLayoutParams();
                                float h = dp2px(58);
                                // The top margin is 58 dp plus the hidden height; portrait values
                                // of 120 px or less are skipped.
                                if ((int) h + heightDifference > 120 || isLand) {
                                    info.topMargin = (int)h + heightDifference;
                                    mBarrageBar.setLayoutParams(info);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The comment is shown locally at once, then sent with the seek bar position as its video
     * time; the keyboard is closed even when the text is empty.
     */
    private void sendTxt() {

    	String barrage = mBarrageEditText.getText().toString();
        if(!TextUtils.isEmpty(barrage)){
            addDanmaku(barrage,false);
            mBarrageEditText.setHint(getResources().getString(R.string.vhuya_hint_barrage));
            mBarrageEditText.setText("");
            playerController.sendComment(barrage, getCurrentTime());
        }
		
		hideSoftInput();
	}
    /**
     * Each "~"-separated part becomes its own right-to-left item, spaced 500 ms apart from the
     * current danmaku time; for example, "a~b" shows "a" at t and "b" at t + 500.
     */
    private void addDanmaku(String content,boolean islive) {
        String[] contentArr = content.split("~");
        int len = contentArr.length;
        BaseDanmaku danmaku;
        for(int i = 0;i<len;i++){
            danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            danmaku.text = contentArr[i];
            danmaku.padding = 5;
            danmaku.textSize = sp2px(15);
            danmaku.textColor = Color.WHITE;
            long currentTime ;
            if( i == 0){
                currentTime = danmakuView.getCurrentTime();
            }else{
                currentTime = danmakuView.getCurrentTime() + i * 500;
            }
            //保证新发弹幕展现在屏幕上时与弹幕发送框中输入内容一致
            danmaku.setTime(currentTime);
            // Every caller passes false, so no green border is drawn at present.
            if(islive){
                danmaku.borderColor = Color.GREEN;
            }
            danmakuView.addDanmaku(danmaku);
        }

    }

    /**
     * Converts sp to px with the font-scaled density and rounds to the nearest pixel.
     */
    int sp2px(float spValue){
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Converts dp to px as dpi / 160 and rounds; for example, 6 dp at 480 dpi gives 6 * 3 + 0.5 =
     * 18 px.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().densityDpi / 160f;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Switches the bottom bar between the inline layout (fullscreen button, no comment buttons)
     * and the fullscreen layout (comment buttons, no fullscreen button); the null check skips it
     * before views exist.
     */
    private void changeState() {
        if (mDurationTextView != null) {
            if (!isFullscreen) {
                fullBtn.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullBtn.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // ALIGN_PARENT_END and removeRule exist only from API 17, so older devices keep
                // just ALIGN_PARENT_RIGHT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                }

                mBarrageOn.setVisibility(View.GONE);
                mBarrageWrite.setVisibility(View.GONE);
            } else {
                fullBtn.setVisibility(View.GONE);

                mBarrageOn.setVisibility(View.VISIBLE);
                mBarrageWrite.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullBtn.getLayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                }

                mHandler.removeMessages(SHOW_THUMBNAIL);
        		Message msg = mHandler.obtainMessage(SHOW_THUMBNAIL);
        		mHandler.sendMessageDelayed(msg, 2000);
                
                // Restores the saved comment switch on entering fullscreen; the button is selected
                // when comments are off.
                isShowDanmaku=sharedPre.getBoolean(SHOW_BARRAGE_KEY,true);
				mBarrageOn.setSelected(!isShowDanmaku);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the comment keyboard but still passes the event on, so a parent or the
        // Activity also sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowInput) {
            hideSoftInput();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pauses playback while typing and sets isShowInput, which the global layout listener uses to
     * place the input bar.
     */
    private void showSoftInput() {
    	Activity activity = (Activity)getContext();
    	if(activity != null){
    		if(playerListener.isPlaying()){
        		playOrPause();
        	}
    		mBarrageEditText.requestFocus();
    		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mBarrageEditText,InputMethodManager.SHOW_FORCED);
            isShowInput = true;
    	}
    }

    @Override
    public void hideSoftInput() {
    	Activity activity = (Activity)getContext();
    	if(activity != null){
    		// Resumes playback whenever it is not playing, then hides the input bar and the
    		// keyboard.
    		if(!playerListener.isPlaying()){
        		playOrPause();
        	}
    		isShowInput = false;
            mBarrageBar.setVisibility(GONE);
            mBarrageEditText.setHint(getResources().getString(R.string.vhuya_hint_barrage));
            InputMethodManager imm =  (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBarrageEditText.getWindowToken(), 0);
    	}
    }

    @Override
    public boolean getShowInput() {
        return isShowInput;
    }

    @Override
    public void showBar() {
        mShowing = false;
        mShowTopBarView=false;
        mTopBarView.setVisibility(View.GONE);
        mHandler.removeMessages(SHOW_THUMBNAIL);
        show();
        if (null != danmakuView) {
            danmakuView.removeAllDanmakus(true);
        }
    }
    
    /**
     * Forces the bars to show, this time with the top bar visible.
     */
    public void showFullBar() {
    	mShowing = false;
        mHandler.removeMessages(SHOW_THUMBNAIL);
        mTopBarView.setVisibility(View.VISIBLE);
        show();
    }


    /**
     * Adds this view as a full-size sibling of the anchor, only when it was created in code and
     * has no parent yet.
     */
    private void attach(View anchor) {
        if (!mIsFromXml && getParent() == null && anchor != null) {
            ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (frameParams == null) {
                ((ViewGroup) anchor.getParent()).addView(this);
            } else {
                ((ViewGroup) anchor.getParent()).addView(this, frameParams);
            }
        }
    }

    public void pause() {
        playerListener.pause();
    }

    public void start() {
        playerListener.start();
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Refreshes the play button and duration from the listener, for example after the player's
     * state changed outside this view.
     */
    public void asyncState(){
        updatePausePlayButton();
        setDuration(playerListener.getDuration());
    }

    private void showThumbnailView() {
        hideErrorView();
        mThumbnailImageView.setVisibility(View.VISIBLE);
    }

    private void hideThumbnailView() {
        mThumbnailImageView.setVisibility(View.GONE);
    }

    /**
     * The error text replaces both the loading spinner and the thumbnail.
     */
    private void showErrorView(String errorText) {
        mErrorTextView.setText(errorText);
        mErrorTextView.setVisibility(View.VISIBLE);
        hideLoadingView();
        hideThumbnailView();
    }

    private void hideErrorView() {
        mErrorTextView.setVisibility(View.GONE);
    }

    private void showController() {
        if (mShowTopBarView) {
            mTopBarView.setVisibility(View.VISIBLE);
        }
        mBottomBarView.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * The play button stays visible when the player is in a playback state but paused, so the user
     * can resume.
     */
    private void hideController() {
        mTopBarView.setVisibility(View.GONE);
        mBottomBarView.setVisibility(View.GONE);
        if (playerListener != null && (!playerListener.isInPlaybackState() || playerListener.isPlaying())) {
            mPauseButton.setVisibility(View.GONE);
        }
        hideRatePopup();
    }


    @Override
    public void show() {
        mHandler.removeMessages(FADE_OUT);
        if (!mShowing) {
            if (null != mPauseButton)
                mPauseButton.requestFocus();
            showController();
            mShowing = true;
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, DEFAULT_TIMEOUT);
        }else {
        	hide();
        }
    }

    public void hide() {
        if (mShowing) {
            hideController();
            mShowing = false;
        }
    }

    private void playOrPause() {
        if (playerListener.isPlaying()) {
            playerListener.pause();
        } else {
            playerListener.start();
        }
        updatePausePlayButton();
    }

    /**
     * Looks up a static toLogin(Context) by class name through reflection; any failure, including
     * a missing class, only prints the stack trace.
     */
    private void toLogin(Context context){
        try{
            Class cls = Class.forName("com.duowan.lolbox.utils.ActivityNavigationUtil");
            Method method = null;
            method = cls.getMethod("toLogin",Context.class);
            method.invoke(cls,context);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void setDanmakuViewLayout(int topMargin) {
        if (danmakuView != null) {
            LayoutParams params = (LayoutParams)danmakuView.getLayoutParams();
            params.topMargin = topMargin;
            danmakuView.setLayoutParams(params);
        }
    }

    /**
     * isOpen is the new selected state of the toggle, meaning comments are hidden; the preference
     * stores the opposite and is committed synchronously.
     */
    private void updateBarrageBtn(boolean isOpen){
        if (isOpen) {
            danmakuView.removeAllDanmakus(true);
        }
        sharedPre.edit().putBoolean(SHOW_BARRAGE_KEY, !isOpen).commit();
        isShowDanmaku = !isOpen;
        mBarrageOn.setSelected(isOpen);
    }

    @Override
	public void updateCommentData(ArrayList<Comment> comments){
		this.comments = comments;
		if(commentDateMap != null){
			commentDateMap.clear();
		}
		String content;
		if(comments != null && comments.size() > 0){
			for(Comment commentData : comments){
				int second = (int) commentData.lVideoTime/1000;
				// commentDateMap is created in initControllerView, so this method requires
				// attachControllerView to have run.
				content = commentDateMap.get("" + second);
				if(content != null){
					commentDateMap.put("" + second, content+"~"+commentData.sContent);
				}
				else{
					commentDateMap.put("" + second,commentData.sContent);
				}
			}
		}
	}

    @Override
    public void setDuration(long duration) {
        mSeekBar.setMax((int)duration);
        mDurationTextView.setText(DateUtil.formatDurationToTime(duration));
        if (TextUtils.isEmpty(mTimeOffsetFixedPart) && duration > 0) {
            mTimeOffsetFixedPart = " / " + DateUtil.formatDurationToTime(duration);
        }
    }

    @Override
    public void setProgress(int progress, int buffer) {
        if (!mDragging) {
            mSeekBar.setProgress(progress);
            mSeekBar.setSecondaryProgress(buffer);
            mCurrentTimeTextView.setText(DateUtil.formatDurationToTime(progress));
            int max = mSeekBar.getMax();
            playerController.reportVideotProgress(progress, max);
            int second = progress/1000;
            String s = null;
            if(commentDateMap != null){
                s = commentDateMap.get("" + second);
            }
            // Comments show only when enabled, in fullscreen and while playing, and at most once
            // per second, since second must exceed currentProgress; for example, 12345 ms gives
            // second 12, shown once.
            if(isShowDanmaku && comments != null && s != null && !s.equals("") && second > currentProgress && playerController.isPlaying() && isFullscreen){
                currentProgress = second;
                addDanmaku(s,false);
            }
        }
    }

    /**
     * Returns 0 before the seek bar exists.
     */
    public int getCurrentTime() {
        return mSeekBar != null ? mSeekBar.getProgress() : 0;
    }

    @Override
    public void attachControllerView(View anchor) {
        initController();
        removeAllViews();
        inflateControllerView(mIsFromXml);
        if (!mIsFromXml) {
            LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mRoot, frameParams);
            attach(anchor);
        }
    }

    public abstract View getView(boolean attachRoot);

    @Override
    public void setThumbnail(String imagePath, final int w, final int h) {
        mThumbnailImageView.setVisibility(VISIBLE);
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(
                                    final String id,
                                    final ImageInfo imageInfo,
                                    Animatable animatable) {
                                resetCoverLayout(w, h);
                                super.onFinalImageSet(id, imageInfo, animatable);
                            }
                        })
                        .setUri(imagePath)
                        .build();
        mThumbnailImageView.setController(draweeController);
    }

    @Override
    public void resetCoverLayout(int w, int h) {
        if (mThumbnailImageView != null) {
            DisplayMetrics d = getContext().getResources().getDisplayMetrics();
            int sw = Math.min(d.widthPixels, d.heightPixels);
            int mHeight = (sw * h) / w;
            if (mHeight > sw) {
                mHeight = sw;
            }
            mThumbnailImageView.getLayoutParams().width = sw;
            mThumbnailImageView.getLayoutParams().height = mHeight;
            mThumbnailImageView.setLayoutParams(mThumbnailImageView.getLayoutParams());
        }
    }

    @Override
    public void updatePausePlayButton() {
        if (mRoot == null || mPauseButton == null) {
            return;
        }
        if (playerListener.isPlaying()) {
            mPauseButton.setSelected(true);
            videoPlayBtn.setSelected(true);
            videoPlayBtn.setVisibility(GONE);

        } else {
            mPauseButton.setSelected(false);
            videoPlayBtn.setSelected(false);
            videoPlayBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setFullscreen(boolean isFullscreen, boolean isForceFullScreen) {
        this.isFullscreen = isFullscreen;
        if (playerListener != null) {
        	playerListener.fullscreen(isFullscreen,isForceFullScreen);
        }
        changeState();
    }

    @Override
    public void toggleControllerVisibility() {

    }

    @Override
    public void setTopBarViewVisibility(boolean visible) {
        setShowTopBarView(visible);
    }

    @Override
    public void setLoadingViewVisibility(boolean visible) {
        if (visible) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                showLoadingView();
            }
        } else {
            if (mLoadingView.getVisibility() != View.GONE) {
                hideLoadingView();
            }
        }
    }

    @Override
    public void setThumbnailViewVisibility(boolean visible) {
        if (visible) {
            showThumbnailView();
        } else {
            hideThumbnailView();
        }
    }

    @Override
    public void setErrorViewVisibility(boolean visible, String errorText) {
        if (visible) {
            showErrorView(errorText);
        } else {
            hideErrorView();
        }
    }

    @Override
    public void setControllerEnabled(boolean enabled) {
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mShareButton != null) {
            mShareButton.setEnabled(enabled);
        }
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(danmakuView != null){
            danmakuView.clear();
            danmakuView.release();
        }
        danmakuView = null;
    }
}
