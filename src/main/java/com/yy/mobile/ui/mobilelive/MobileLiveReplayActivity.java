package com.yy.mobile.ui.mobilelive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageIntercepter;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.stackblur.NativeBlurProcess;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.mobilelive.replay.ReplayControlComponentBehavior;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastClient;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.TouchInterceptRelativeLayout;
import com.yy.mobile.ui.widget.swipeloadingview.OnSwipeListener;
import com.yy.mobile.ui.widget.swipeloadingview.SwipeDetectorView;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MobileLiveReplayActivity extends BaseReplayActivity implements OnSwipeListener, View.OnClickListener {
    public static final String DATA_REPLAY_ID = "data_replay_id";
    public static final String DATA_REPLAY_URL = "data_replay_url";
    public static final String DATA_REPLAY_IMGURL = "data_replay_imgurl";
    public static final String DATA_REPLAY_UID = "data_replay_uid";
    public static final String DATA_REPLAY_TITLE = "data_replay_title";
    public static final String FRAGMENT_TAG_LIKE = "FRAGMENT_TAG_LIKE";

    private String mReplayId;
    private String mPlayUrl;
    private String mImgUrl;
    private long mUid;

    private int mViewTemplateId = 7;
    private int mOrientation;

    private Template mCurrentTemplate;
    private Stack<WeakReference<BackPressedListener>> mListeners = new Stack();

    private RecycleImageView ivBackground;
    private RelativeLayout mRlLoadLiveStreamLayout;
    private ImageView imgShowScreenElements;
    private SwipeDetectorView mSwipeDetectorView;

    public static final String TO_MOBILE_LIVE_REPLAY_PATH = "to_mobile_live_replay_path";

    private long mIhiidoWatchReplayStartTime = 0; //上报结束时间所需开始时间

    private boolean mHideSwipe = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIhiidoWatchReplayStartTime = System.currentTimeMillis();

        getWindow().setBackgroundDrawable(null);

        initData();

        imgShowScreenElements = (ImageView) findViewById(R.id.img_show_screen_elements);
        imgShowScreenElements.setOnClickListener(this);

        mSwipeDetectorView = (SwipeDetectorView) findViewById(R.id.swipe_loading);
        mRlLoadLiveStreamLayout = (RelativeLayout) findViewById(R.id.rl_load_live_stream);
        MLog.debug(this, "mRlLoadLiveStreamLayout = " + mRlLoadLiveStreamLayout.toString());
        setupGradientBackground();
        initSwipeDetectorView();
    }

    private void initTemplate(int channelTmplate, boolean showEntHeader) {
        Template template = TemplateManager.getInstance().getTemplate(channelTmplate);
        if (template == null) {
            template = TemplateManager.getInstance().getTemplate(-1L);
        }
        template.applyTemplate(getSupportFragmentManager());
        mCurrentTemplate = template;
    }

    /**
     * 创建渐变背景
     */
    private void setupGradientBackground() {
        GradientDrawable radialGradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        0xff555555,
                        0xff1a1a1a});
        radialGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        float px = ImageConfig.fullImageConfig().getImagePrecision().getWidth();
        radialGradient.setGradientRadius(px);
        if (Build.VERSION.SDK_INT >= 16) {
            mRlLoadLiveStreamLayout.setBackground(radialGradient);
        } else {
            mRlLoadLiveStreamLayout.setBackgroundDrawable(radialGradient);
        }

    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mReplayId = getIntent().getStringExtra(DATA_REPLAY_ID);
            mPlayUrl = getIntent().getStringExtra(DATA_REPLAY_URL);
            mImgUrl = getIntent().getStringExtra(DATA_REPLAY_IMGURL);
            mUid = getIntent().getLongExtra(DATA_REPLAY_UID, 0);

            MLog.info(this, "MobileLiveReplayActivity mReplayId=" + mReplayId + " uid=" + mUid + " mPlayUrl=" + mPlayUrl + " mImgUrl=" + mImgUrl);

            if (mReplayId == null || mReplayId.length() <= 0 || mUid <= 0) {
                finish();
                return;
            }

            initTemplate(mViewTemplateId, false);

            ivBackground = (RecycleImageView) findViewById(R.id.iv_background);

            findViewById(R.id.btn_leave_mobile_live_loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CoreFactory.getCore(IMobileLiveCore.class).queryLiveSetRecordReq(mReplayId);
                }
            }, 500);

            if (mImgUrl != null && mImgUrl.length() > 0 && ivBackground != null) {
                ImageManager.instance().loadImage(mImgUrl,
                        ivBackground,
                        new ImageConfig(ImageConfig.ImagePrecision.Full, ImageConfig.ImageTransparency.RGB_565, new ImageIntercepter() {
                            @Override
                            public Bitmap onIntercept(ImageRequest request, Bitmap bitmap){
                                bitmap = NativeBlurProcess.blur(bitmap, 20, false);
                                return bitmap;
                            }
                        }),0);
            }
        } else {
            finish();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        initData();
        super.onNewIntent(intent);
    }

    private int getScreenWidth() {
        int width = 0;
        if (checkActivityValid()) {
            width = ResolutionUtils.getScreenHeight(getContext());
        }
        return width;
    }

    public void configSwipeDetectorView() {
        if (mSwipeDetectorView == null) {
        }
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.setOnSwipeListener(this);
            TouchInterceptRelativeLayout view = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
            if (view != null) {
                if (ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                    mHideSwipe = true;
                    ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
                }
                mSwipeDetectorView.setmTranslateView(view);
            }
        }
    }

    private boolean ismHideSwipe = false;

    public void initSwipeDetectorView() {
        mSwipeDetectorView.setWorkingMode(2);
        mSwipeDetectorView.setMinimumLandScapeThreshold(getScreenWidth() / 10);
        mSwipeDetectorView.setMaximumLandScapeThreshold(getScreenWidth() + 100);

        if (getContext() != null) {
            int programInfoHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height);
            int bottomLimit;

            mOrientation = getContext().getResources().getConfiguration().orientation;

            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSwipeDetectorView.setBottomLimitSwipeHeight(ResolutionUtils.getScreenHeight(getContext()));
                mSwipeDetectorView.setTopLimitSwipeHeight(programInfoHeight / 4);
            } else {
                bottomLimit = ResolutionUtils.getScreenHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.basic_interactive_expand_height);
                mSwipeDetectorView.setBottomLimitSwipeHeight(bottomLimit);
                mSwipeDetectorView.setTopLimitSwipeHeight(programInfoHeight / 3);
            }
        }

        mSwipeDetectorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!(mCurrentTemplate == null || ismHideSwipe)) {
                    if (mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class) != null) {
                        mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class).changProgressLayoutVisibility();
                    }
                    MLog.debug(this, "ReplayControlComponentBehavior:changProgressLayoutVisibility ");
                }
            }
        });

        configSwipeDetectorView();
    }

    @Override
    public void onSwipeStart(int swipMode) {
        if (swipMode == 1 || swipMode == 3) {
            TouchInterceptRelativeLayout view = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
            if (view != null) {
                view.setInterceptTouch(false);
            }
        }
    }

    @Override
    public void onSwiping(float precent, int swipMode) {
    }

    @Override
    public void onPostSwipe(int swipMode) {
    }

    @Override
    public void onSwipeFinished(int swipMode) {

    }

    @Override
    public void onSwipeCanceled(int swipMode) {

    }

    @Override
    public void onSwipeLandScape(int swipMode) {
        TouchInterceptRelativeLayout view = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (view != null) {
            view.setInterceptTouch(false);
            if (swipMode == 0) {
                hideImgShowScreenElements();
                ismHideSwipe = false;
            }
            if (swipMode == 2) {
                ismHideSwipe = true;
                showImgShowScreenElements();
            }
        }

    }

    @Override
    public void setSwipeIntercetpTouch(boolean isIntercept){
        TouchInterceptRelativeLayout view = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (view != null) {
            view.setInterceptTouch(isIntercept);
        }
    }

    @Override
    public void onSwipeDistance(float distance) {

    }

    private void showImgShowScreenElements() {
        if (imgShowScreenElements != null) {
            imgShowScreenElements.setVisibility(View.VISIBLE);
        }
    }

    private void hideImgShowScreenElements() {
        if (imgShowScreenElements != null) {
            imgShowScreenElements.setVisibility(View.GONE);
        }
    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onShowScreenElementsView() {
        TouchInterceptRelativeLayout view = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (view != null) {
            if (mSwipeDetectorView != null) {
                mSwipeDetectorView.setCurrentPosition(0);
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{ResolutionUtils.getScreenWidth(getContext()), 0.0f});
            animator.setDuration(400);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            view.setInterceptTouch(false);
        }
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.setCurrentPosition(-1);
        }
        ismHideSwipe = false;
    }

    @Override
    public void onClick(View v) {
        if (v == imgShowScreenElements) {
            ICoreManager.getCore(IBasicFunctionCore.class).showScreenElementsView();
            hideImgShowScreenElements();
        }
    }

    @CoreEvent(coreClientClass = IPublicChatBroadcastClient.class)
    public void onTouchPublicChat() {
        if (!(mCurrentTemplate == null || ismHideSwipe)) {
            if (mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class) != null) {
                mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class).changProgressLayoutVisibility();
            }
            MLog.debug(this, "IPublicChatBroadcastClient:onTouchPublicChat ");
        }
    }

    /**
     * query live set record
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetLiveSetRecord(int result, List<Map<String, String>> data) {
        MLog.info(this, "onGetLiveSetRecord result=" + result + " data=" + data);
        if (!isForeground()) {
            MLog.info(this, "onGetLiveSetRecord isForeground = false");
            return;
        }

        if (result != 0 || data == null || data.size() <= 0) {
            if (mReplayId == null || mReplayId.length() <= 0 || mPlayUrl == null || mPlayUrl.length() <= 0) {
                MLog.error(this, "mReplayId or mPlayUrl == null");
                NavigationUtils.toMobileReplayLeave(getContext(), true, 0, 0, 0, 0, mUid, 0, mReplayId, mPlayUrl, mImgUrl, "", "", "", 0, 0, 0);
                finish();
                return;
            }
            try {
                data = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("live_id", mReplayId);
                map.put("video_url", mPlayUrl);
                map.put("image_url", mImgUrl);
                data.add(0, map);
            } catch (Exception e) {
                toast("请求回放视频地址失败！", 1);
                finish();
                return;
            }
        }

        final String imgUrl = (mImgUrl != null && mImgUrl.length() > 0 ? mImgUrl : data.get(0).get("image_url"));
        if (imgUrl != null && imgUrl.length() > 0 && ivBackground != null) {
            ImageManager.instance().loadImage(imgUrl,
                    ivBackground,
                    new ImageConfig(ImageConfig.ImagePrecision.Full,ImageConfig.ImageTransparency.RGB_565, new ImageIntercepter() {
                        @Override
                        public Bitmap onIntercept(ImageRequest request, Bitmap bitmap){
                            bitmap = NativeBlurProcess.blur(bitmap, 20, false);
                            return bitmap;
                        }
                    }),0);
        }

        FragmentTransaction ftmedia = getSupportFragmentManager().beginTransaction();
        ReplayVideoFragment mVideoFragment = ReplayVideoFragment.newInstance(data, imgUrl, mReplayId);
        ftmedia.replace(R.id.basic_replay_video_component, mVideoFragment, "mobile_replay_video_component");
        ftmedia.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        if (data.size() == 0 || !data.get(0).containsKey("cid") || !data.get(0).containsKey("sid") || !data.get(0).containsKey("t_begin")) {
            CoreManager.getCore(IMobileLiveReplayCore.class).initReplayData(mReplayId, 0, 0, 0, 0, -1);
        } else {
            long cid = Long.valueOf(data.get(0).get("cid"));
            long sid = Long.valueOf(data.get(0).get("sid"));
            long t_begin = Long.valueOf(data.get(0).get("t_begin"));

            int flowFlag = 0;
            if (data.get(0).containsKey("flowflag")) {
                flowFlag = Integer.valueOf(data.get(0).get("flowflag"));
            }

            long viewer = -1;
            if (data.get(0).containsKey("ex_viewer") && data.get(0).containsKey("ex_record_viewer")) {
                viewer = Long.valueOf(data.get(0).get("ex_viewer")) + Long.valueOf(data.get(0).get("ex_record_viewer"));
            }

            CoreManager.getCore(IMobileLiveReplayCore.class).initReplayData(mReplayId, cid, sid, t_begin, flowFlag, viewer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHideSwipe){
            mHideSwipe = false;
            ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(true);
        }
        if (mCurrentTemplate != null) {
            mCurrentTemplate.clear();
        }
        if (mIhiidoWatchReplayStartTime > 0 && System.currentTimeMillis()>mIhiidoWatchReplayStartTime) {
            Property property = new Property();
            property.putString("key1", mReplayId);
            property.putString("key2", mIhiidoWatchReplayStartTime / 1000 + "");
            property.putString("key3", System.currentTimeMillis() / 1000 + "");
            if (getIntent().hasExtra(TO_MOBILE_LIVE_REPLAY_PATH)) {
                property.putString("key4", getIntent().getIntExtra(TO_MOBILE_LIVE_REPLAY_PATH, 0) + "");
            }
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "50403", "0001", property);
        }
        mCurrentTemplate = null;
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.onDestroyView();
            mSwipeDetectorView = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
