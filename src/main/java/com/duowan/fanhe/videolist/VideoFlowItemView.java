/*
 * Drives one card in a vertical video feed: a cover image, author header, title, action bar and a
 * live danmaku overlay, plus an on-card mask that dims everything until the card becomes the
 * active one. setData binds the list item and the host callback, updateData applies the per-video
 * detail (favourite, follow, like state, comments), and setMask switches between the dimmed idle
 * state and the active state. While playing, the host feeds the playback second into
 * addDanmakuProgress, which pulls comments pre-grouped by second out of commentDateMap and pushes
 * them onto the DanmakuView. Taps are routed through onClick to the host listener or to API calls
 * that toggle like, dislike, favourite and follow, each re-enabling its button when the request
 * ends. Pause, resume and destory mirror the player lifecycle onto the danmaku view.
 */
package com.duowan.fanhe.videolist;

import MDW.Comment;
import MDW.ModFollowRsp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.model.BaseResponse;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.util.SharedPrefUtils;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.videolist.model.VideoDetailModel;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;
import com.zalsaza.playersdk.NetworkUtils;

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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EViewGroup(resName = "item_view_flow_video")
public class VideoFlowItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Host-side callbacks; onPlayStateChanged gets true when the cover or play button is tapped
     * and false when the card leaves the mask in setMask(false).
     */
    public static interface OnPlayStateChangedListener {

        void onPlayStateChanged(int pos, MainVideoItem videoModel, boolean isPlaying);

        void onComment();

        void onHideCommentView();

        void downloadVideo();
    }

    @ViewById
    FrameLayout videoFl;

    @ViewById
    SimpleDraweeView videoCoverAvatar;

    @ViewById
    ImageButton videoPlayBtn;

    @ViewById
    SimpleDraweeView videoAuthorAvatar;

    @ViewById
    TextView videoAuthorTxt;

    @ViewById
    FrameLayout headerFl;

    @ViewById
    TextView videoDurationTxt;

    @ViewById
    TextView videoTitleTxt;

    @ViewById
    FrameLayout lineFl;

    @ViewById
    ImageView writeBarrageBtn;

    @ViewById
    ImageView onBarrageBtn;

    @ViewById
    LinearLayout bottomFl;

    @ViewById
    ImageButton houseBtn;

    @ViewById
    ImageButton commentBtn;

    @ViewById
    TextView commentCountTxt;

    @ViewById
    ImageButton downloadBtn;

    @ViewById
    TextView followTxt;

    @ViewById
    ImageButton linkBtn;

    @ViewById
    ImageButton noLinkBtn;

    @ViewById
    View tips4g;
    @ViewById
    ViewGroup extendll;

    private MainVideoItem mVideoModel;

    private OnPlayStateChangedListener listener;

    /**
     * Last playback second that emitted danmaku; starting at -1 lets second 0 pass the strict
     * greater-than check in addDanmakuProgress.
     */
    public int currentProgress = -1;

    private boolean isVisible = true;

    /**
     * True while the card is dimmed; onClick then ignores everything except the cover and play
     * button.
     */
    private boolean isMask = true;

    private int position;

    /**
     * Set together with isMask in setMask and raised by the dim animation's end listener.
     */
    private boolean isAnimation = false;

    /**
     * Dimmed alpha for the overlay widgets; END_ALPHA is the fully shown value.
     */
    private final float START_ALPHA = 0.2f;

    private final float END_ALPHA = 1f;

    private boolean isDowning = false;

    private int commentCount;

    @ColorRes(resName = "video_item_mask_text")
    int video_item_mask_text;

    public VideoDetailModel detailModel = null;

    /**
     * Keyed by playback second as a string; the value holds every comment text for that second
     * joined with "~".
     */
    private HashMap<String, String> commentDateMap;

    @Bean
    ApiService apiService;

    @ViewById
    DanmakuView danmakuView;

    private DanmakuContext danmakuContext;

    /**
     * Returns an empty Danmakus, so the view starts with nothing and every item comes from
     * addDanmakuContent at run time.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * Kept from the last updateData; its null-ness decides whether openCommentActivity passes the
     * video id.
     */
    public ArrayList<Comment> comments;

    public VideoFlowItemView(Context context) {
        this(context, null);
    }

    public VideoFlowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFlowItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs once after view injection; the danmaku view can only be started from its prepared()
     * callback, so start() lives there rather than here.
     */
    @AfterViews
    void doAfterViews() {

        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        // Created here rather than at declaration, so before injection the null checks in
        // updateData and addDanmakuProgress skip it.
        commentDateMap = new HashMap<String, String>();
        danmakuContext = DanmakuContext.create();
        // Enables overlap prevention for the two keyed entries, 6 and 4, before prepare() reads
        // the context.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        danmakuContext.preventOverlapping(overlappingEnablePair);
        danmakuView.prepare(parser, danmakuContext);

        // One listener serves the card itself and every button; onClick tells them apart by view
        // id.
        setOnClickListener(this);
        videoPlayBtn.setOnClickListener(this);
        videoCoverAvatar.setOnClickListener(this);
        onBarrageBtn.setOnClickListener(this);
        writeBarrageBtn.setOnClickListener(this);
        followTxt.setOnClickListener(this);
        linkBtn.setOnClickListener(this);
        noLinkBtn.setOnClickListener(this);
        houseBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        videoAuthorAvatar.setOnClickListener(this);
        videoAuthorTxt.setOnClickListener(this);
        // Every card starts dimmed until the host makes it active.
        setMask(true);
    }

    /**
     * A null item hides the card with GONE instead of clearing its views, so the stale content
     * stays until the next non-null bind.
     */
    public void setData(int position, final MainVideoItem videoModel, final OnPlayStateChangedListener listener) {
        if (videoModel == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.position = position;
            this.mVideoModel = videoModel;
            this.listener = listener;

            // The cover is resized only after Fresco reports the final image, since
            // resetCoverLayout needs nothing from the image but runs once per successful load.
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    resetCoverLayout(videoModel);
                    super.onFinalImageSet(id, imageInfo, animatable);
                }
            };
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
                    .setUri(videoModel.cover).build();
            videoCoverAvatar.setController(draweeController);

            // The duration is shown raw, concatenated to a string, with no time formatting.
            videoDurationTxt.setText(videoModel.len + "");
            videoTitleTxt.setText(videoModel.title);
            // Without an account the avatar and name keep whatever the previous bind left.
            if (videoModel.mAccount != null) {
                videoAuthorAvatar.setImageURI(videoModel.mAccount.img);
                videoAuthorTxt.setText(videoModel.mAccount.name);
            }
        }
    }

    /**
     * Fits the cover to the shorter screen side and keeps the video aspect ratio, capped to a
     * square; with sw 1080 a 1920x1080 video gets height 1080*1080/1920 = 607, while a 1080x1920
     * one gives 1920 and is capped to 1080.
     */
    void resetCoverLayout(MainVideoItem videoModel) {
        //处理封面自适应大小
        int sw = Math.min(UIUtils.getScreenWidth(getContext()), UIUtils.getScreenHeight(getContext()));
        // Integer arithmetic, so a width of 0 throws ArithmeticException and the result is
        // truncated.
        int mHeight = videoModel.height * sw / videoModel.width;
        if (mHeight > sw) {
            mHeight = sw;
        }
        videoCoverAvatar.getLayoutParams().width = sw;
        videoCoverAvatar.getLayoutParams().height = mHeight;
        // Reassigning the same params object is what makes the view request a new layout.
        videoCoverAvatar.setLayoutParams(videoCoverAvatar.getLayoutParams());
    }

    /**
     * Applies server detail for the bound video; progress and the per-second comment map are reset
     * first, so danmaku replay from the start for the new data.
     */
    public void updateData(VideoDetailModel data) {
        detailModel = data;
        currentProgress = -1;
        if (commentDateMap != null) {
            commentDateMap.clear();
        }
        if (data != null) {
            // favoriteType 0 means not favourited; any other value selects the house button.
            if (data.favoriteType == 0) {
                houseBtn.setSelected(false);
            } else {
                houseBtn.setSelected(true);
            }
            // relation 0 shows the follow label; any other value shows the followed label.
            if (data.relation == 0) {
                onFollow(false);
            } else {
                onFollow(true);
            }
            // Both buttons are cleared first so only feelType 1 (like) or -1 (dislike) selects
            // one; other values leave neither selected.
            linkBtn.setSelected(false);
            noLinkBtn.setSelected(false);
            if (data.feelType == 1) {
                linkBtn.setSelected(true);
            } else if (data.feelType == -1) {
                noLinkBtn.setSelected(true);
            }

            if (data.comments != null) {
                comments = data.comments;
                if (comments.size() > 0) {
                    int second = 0;
                    String content = null;
                    // Groups comments by whole second; with "hi" at 3200 ms and "yo" at 3900 ms
                    // both fall in second 3 and the entry becomes "hi~yo".
                    for (Comment commentData : comments) {
                        // The cast binds before the division, so lVideoTime is narrowed to int
                        // first and then divided by 1000.
                        second = (int) commentData.lVideoTime / 1000;
                        content = commentDateMap.get(second + "");
                        if (content != null) {
                            commentDateMap.put(second + "", content + "~" + commentData.sContent);
                        } else {
                            commentDateMap.put(second + "", commentData.sContent);
                        }
                    }
                }
                // The counter is the full list size, not the number of distinct seconds in the
                // map.
                commentCount = data.comments.size();
                commentCountTxt.setText(commentCount + "");
            } else {
                commentCount = 0;
                commentCountTxt.setText("0");
            }
        }
        // Runs even when data is null, so the network hint is refreshed on every call.
        checkNetwork();
    }

    /**
     * tips4g is hidden when NetworkUtils reports type 1 and shown for every other type.
     */
    public void checkNetwork() {
        if (tips4g != null) {
            boolean isType1 = NetworkUtils.getNetworkType(getContext()) == 1;
            tips4g.setVisibility(isType1 ? GONE : VISIBLE);
        }
    }

    /**
     * Only moves the local counter and label; comments and commentDateMap are left as they are.
     */
    public void addCommentCount() {
        if (commentCountTxt != null) {
            commentCount++;
            commentCountTxt.setText(commentCount + "");
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Widths are in pixels and differ per label; the view is also made visible in both cases.
     */
    private void onFollow(boolean isSelected) {
        followTxt.setSelected(isSelected);
        if (isSelected) {
            followTxt.setText("已关注");
            followTxt.setWidth(130);
        } else {
            followTxt.setText("关注");
            followTxt.setWidth(106);
        }
        followTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the overlay is currently at full alpha; show() flips it and the FADE_OUT message
     * clears it.
     */
    private boolean mShow = false;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the view, normally the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    setMaskAlpha(START_ALPHA);
                    mShow = false;
                    break;
            }
        }
    };
    private AlphaAnimation alphaAnimation;

    private static final int FADE_OUT = 2;
    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Toggles the overlay: when dim it goes to full alpha and schedules a fade back after
     * DEFAULT_TIMEOUT (5 s); when bright it dims at once. The pending fade is always removed first
     * so repeated taps never stack timers.
     */
    public void show() {
        mHandler.removeMessages(FADE_OUT);
        if (!mShow) {
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, DEFAULT_TIMEOUT);
            setMaskAlpha(END_ALPHA);
            mShow = true;
        } else {
            setMaskAlpha(START_ALPHA);
            mShow = false;
        }
    }

    /**
     * Forcing mShow to false makes show() always take the brighten branch and restart the 5 s
     * fade.
     */
    private void resetStartDimAnim() {
        mShow = false;
        show();
    }

    /**
     * Same effect as resetStartDimAnim, exposed for the host.
     */
    public void resetView() {
        mShow = false;
        show();
    }

    public int getPosition() {
        return position;
    }

    /**
     * Mirrors the "box_is_danmaku_on" preference; read in setMask and written in updateBarrageBtn.
     */
    private boolean isShowDanmaku = true;

    /**
     * Called with the playback second; a second is emitted only once and only when it is later
     * than the last emitted one, so seeking backward skips danmaku until progress passes
     * currentProgress again.
     */
    public void addDanmakuProgress(int progress) {
        if (isShowDanmaku) {
            String cached = null;
            if (commentDateMap != null) {
                cached = commentDateMap.get(progress + "");
            }
            if (cached != null && !cached.equals("") && progress > currentProgress) {
                this.currentProgress = progress;
                addDanmakuContent(cached);
            }
        }
    }

    /**
     * Splits a map value on "~" and schedules each piece 500 ms after the previous one, so "a~b~c"
     * appears at now, now+500 and now+1000; a comment containing "~" is split too.
     */
    public void addDanmakuContent(String content) {
        String[] contentArr = content.split("~");
        int len = contentArr.length;
        for (int index = 0; index < len; index++) {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
            danmaku.text = contentArr[index];
            danmaku.padding = 5;
            // Converts 15 sp to pixels for the current font scale.
            danmaku.textSize = sp2px(15);
            danmaku.textColor = Color.WHITE;
            danmaku.setTime(index == 0 ? danmakuView.getCurrentTime() : (danmakuView.getCurrentTime() + 500 * index));
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Rounds to the nearest pixel; 15 sp at scaledDensity 3 gives 15*3+0.5 = 45.5, truncated to
     * 45.
     */
    private int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Does nothing before view injection because videoCoverAvatar is still null.
     */
    public void setMask(boolean isMask) {
        if (videoCoverAvatar != null) {
            this.isMask = isMask;
            this.isAnimation = isMask;
            float maskAlpha = 1f;
            // Dimmed state: multiplies a mask colour over the cover and play button, drops all
            // on-screen danmaku and cancels any dim animation.
            if (isMask) {
                maskAlpha = START_ALPHA;
                videoCoverAvatar.clearColorFilter();
                videoCoverAvatar.setColorFilter(video_item_mask_text, PorterDuff.Mode.MULTIPLY);
                videoPlayBtn.setColorFilter(video_item_mask_text, PorterDuff.Mode.MULTIPLY);
                danmakuView.removeAllDanmakus(true);
                clearAnimation1();
            } else {
                videoCoverAvatar.clearColorFilter();
                videoPlayBtn.clearColorFilter();
                maskAlpha = 1f;
                resetStartDimAnim();
                if (listener != null) {
                    listener.onPlayStateChanged(position, mVideoModel, false);
                }
            }
            setMaskAlpha(maskAlpha);
            // The barrage button is selected when danmaku are off, so its state is the inverse of
            // the preference.
            isShowDanmaku = SharedPrefUtils.get("box_is_danmaku_on", true);
            onBarrageBtn.setSelected(!isShowDanmaku);
        }
    }

    /**
     * writeBarrageBtn is only raised here at full alpha and never lowered; hide() is what dims it.
     */
    private void setMaskAlpha(float maskAlpha) {
        headerFl.setAlpha(maskAlpha);
        videoDurationTxt.setAlpha(maskAlpha);
        videoTitleTxt.setAlpha(maskAlpha);
        bottomFl.setAlpha(maskAlpha);
        lineFl.setAlpha(maskAlpha);
        onBarrageBtn.setAlpha(maskAlpha);
        if (1f == maskAlpha) {
            writeBarrageBtn.setAlpha(maskAlpha);
        }
    }

    public void hide() {
        writeBarrageBtn.setAlpha(START_ALPHA);
    }

    /**
     * Fades the overlay from 1 to 0.2 after a 3 s delay over 1.5 s; fillAfter keeps the dim look
     * once done, and one animation object is shared by all five views.
     */
    private void startDimAnim() {
        clearAnimation1();
        alphaAnimation = new AlphaAnimation(END_ALPHA, START_ALPHA);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Cancelling also triggers onAnimationEnd, so isCancel stops a cancelled run from
                // setting isAnimation.
                if (!isCancel) {
                    isAnimation = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        alphaAnimation.setStartOffset(3000);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        headerFl.startAnimation(alphaAnimation);
        videoTitleTxt.startAnimation(alphaAnimation);
        lineFl.startAnimation(alphaAnimation);
        onBarrageBtn.startAnimation(alphaAnimation);
        bottomFl.startAnimation(alphaAnimation);
        // Cleared after startAnimation so only a later clearAnimation1 marks this run as
        // cancelled.
        isCancel = false;
    }

    boolean isCancel = true;

    /**
     * isCancel is set before cancel() so the end callback fired by cancelling sees it.
     */
    public void clearAnimation1() {
        if (alphaAnimation != null) {
            isCancel = true;
            alphaAnimation.cancel();
            alphaAnimation = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The argument is true to turn danmaku off: on-screen items are removed, the preference is
     * stored as false and the button is selected; false reverses all three.
     */
    private void updateBarrageBtn(boolean visible) {
        if (visible) {
            danmakuView.removeAllDanmakus(true);
        }
        isShowDanmaku = !visible;
        SharedPrefUtils.put("box_is_danmaku_on", isShowDanmaku);
        onBarrageBtn.setSelected(visible);
    }

    /**
     * Play type 0 is always ready, type 1 needs a connected Wi-Fi network, and any other type is
     * never ready.
     */
    private boolean isNetworkReady() {
        boolean result = true;
        int type = HostApi.getMicroVideoPlayType(getContext());
        if (type == 1) {
            if (!com.duowan.fanhe.util.NetworkUtils.isAvailable() || !com.duowan.fanhe.util.NetworkUtils.isWifi()) {
                result = false;
            }
        } else if (type != 0) {
            result = false;
        }
        return result;
    }

    /**
     * While masked only the cover and play button respond, which starts play and closes the
     * comment view; all other taps are swallowed.
     */
    @Override
    public void onClick(View v) {
        if (isMask) {
            if ((v.getId() == R.id.videoCoverAvatar || v.getId() == R.id.videoPlayBtn) && listener != null) {
                listener.onPlayStateChanged(position, mVideoModel, true);
                listener.onHideCommentView();
            }
        } else {
            if (v.getId() == R.id.writeBarrageBtn) {
                if (listener != null) {
                    listener.onComment();
                }
            } else if (v.getId() == R.id.videoCoverAvatar || v.getId() == R.id.videoPlayBtn) {
                if (listener != null) {
                    listener.onPlayStateChanged(position, mVideoModel, true);
                    listener.onHideCommentView();
                }
                // Tapping the cover on an active card also toggles the overlay through show().
                show();
            } else if (v.getId() == R.id.onBarrageBtn) {
                // Passes the inverse of the current selection, so a selected (off) button turns
                // danmaku back on.
                updateBarrageBtn(onBarrageBtn.isSelected() ? false : true);
            } else if (v.getId() == R.id.linkBtn) {
                requestZan(null, null);
            } else if (v.getId() == R.id.noLinkBtn) {
                requestBad(null, null);
            } else if (v.getId() == R.id.houseBtn) {
                requestFavorite(null);
                MobclickAgent.onEvent(v.getContext(), "8000_video_click_like");
            } else if (v.getId() == R.id.followTxt) {
                requestFollow(null);
            } else if (v.getId() == R.id.downloadBtn) {
                listener.downloadVideo();
                MobclickAgent.onEvent(v.getContext(), "8000_video_click_download");
            } else if (v.getId() == R.id.commentBtn) {
                openCommentActivity();
            } else if (v.getId() == R.id.videoAuthorAvatar || v.getId() == R.id.videoAuthorTxt) {
                if (mVideoModel.mAccount != null) {
                    HostApi.toFriendProfile(v.getContext(), mVideoModel.mAccount.uid);
                }
            } else {
                // Reached by the card itself and any registered view without its own branch, which
                // closes the comment view.
                listener.onHideCommentView();
            }
        }
    }

    /**
     * Starts the generated AndroidAnnotations activity builder; the video id is passed only once
     * updateData has supplied a comment list.
     */
    public void openCommentActivity() {
        if (comments != null) {
            CommentListActivity_.intent(getContext()).articleId(mVideoModel.id).start();
        } else {
            CommentListActivity_.intent(getContext()).start();
        }
    }

    /**
     * The optional buttons let another screen mirror the result; they get the same selected state
     * as linkBtn and noLinkBtn.
     */
    public void requestZan(final ImageView zanBtn, final ImageView badBtn) {
        // A second like is refused locally without a request.
        if (linkBtn.isSelected()) {
            ToastUtils.showToast("你已经点过赞了");
        } else {
            linkBtn.setClickable(false);
            // Clears any earlier like or dislike first, then likes; flatMap sends zan whatever
            // articleCancel returned, and both run on the io scheduler with results on the main
            // thread.
            apiService.getApi().articleCancel(mVideoModel.id).flatMap(new Func1<BaseResponse, Observable<BaseResponse>>() {

                @Override
                public Observable<BaseResponse> call(BaseResponse baseResponse) {
                    return apiService.getApi().zan(mVideoModel.id);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<BaseResponse>() {

                @Override
                public void onNext(BaseResponse data) {
                    // Code 0 is success; any other code shows the server message and leaves the
                    // selection unchanged.
                    if (data.code == 0) {
                        ToastUtils.showToast("点赞成功");
                        linkBtn.setSelected(true);
                        noLinkBtn.setSelected(false);
                        if (zanBtn != null) {
                            zanBtn.setSelected(true);
                            badBtn.setSelected(false);
                        }
                    } else {
                        ToastUtils.showToast(data.msg);
                    }
                    // The button is re-enabled on every exit (result, completion or error) so a
                    // failed request never leaves it stuck.
                    linkBtn.setClickable(true);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    linkBtn.setClickable(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    linkBtn.setClickable(true);
                }
            });
        }
    }

    /**
     * Mirror of requestZan: the local guard uses noLinkBtn, then articleCancel runs before bad so
     * a prior like is removed.
     */
    public void requestBad(final ImageView badBtn, final ImageView zanBtn) {
        if (noLinkBtn.isSelected()) {
            ToastUtils.showToast("你已经踩过了");
        } else {
            noLinkBtn.setClickable(false);
            apiService.getApi().articleCancel(mVideoModel.id).flatMap(new Func1<BaseResponse, Observable<BaseResponse>>() {

                @Override
                public Observable<BaseResponse> call(BaseResponse baseResponse) {
                    return apiService.getApi().bad(mVideoModel.id);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<BaseResponse>() {

                @Override
                public void onNext(BaseResponse data) {
                    if (data.code == 0) {
                        ToastUtils.showToast("点踩成功");
                        noLinkBtn.setSelected(true);
                        linkBtn.setSelected(false);
                        if (badBtn != null) {
                            badBtn.setSelected(true);
                            zanBtn.setSelected(false);
                        }
                    } else {
                        ToastUtils.showToast(data.msg);
                    }
                    noLinkBtn.setClickable(true);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    noLinkBtn.setClickable(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    noLinkBtn.setClickable(true);
                }
            });
        }
    }

    /**
     * The current houseBtn selection picks the request: unselected adds a favourite, selected
     * removes it; the button stays disabled until a result or error arrives.
     */
    public void requestFavorite(final ImageView favoriteBtn) {
        houseBtn.setClickable(false);
        if (!houseBtn.isSelected()) {
            apiService.getApi().favorite(mVideoModel.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<BaseResponse>() {

                @Override
                public void onNext(BaseResponse data) {
                    if (data.code == 0) {
                        ToastUtils.showToast("收藏成功");
                        houseBtn.setSelected(true);
                        if (favoriteBtn != null) {
                            favoriteBtn.setSelected(true);
                        }
                    } else {
                        ToastUtils.showToast(data.msg);
                    }
                    houseBtn.setClickable(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    houseBtn.setClickable(true);
                }
            });
        } else {
            apiService.getApi().delFavorite(mVideoModel.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<BaseResponse>() {

                @Override
                public void onNext(BaseResponse data) {
                    if (data.code == 0) {
                        ToastUtils.showToast("取消成功");
                        houseBtn.setSelected(false);
                        if (favoriteBtn != null) {
                            favoriteBtn.setSelected(false);
                        }
                    } else {
                        ToastUtils.showToast(data.msg);
                    }
                    houseBtn.setClickable(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    houseBtn.setClickable(true);
                }
            });
        }
    }

    /**
     * Signed-out users are sent to login and nothing else happens; with no account on the item the
     * tap does nothing.
     */
    public void requestFollow(final ImageView followBtn) {
        if (!ImClient.isLogin()) {
            HostApi.toLogin(getContext());
        } else if (mVideoModel.mAccount != null) {
            if (!followTxt.isSelected()) {
                UserClient.addFollow(mVideoModel.mAccount.uid, 0, 8, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                    @Override
                    public void onCallback(Boolean success, ModFollowRsp modFollowRsp) {
                        if (success) {
                            ToastUtils.showToast("关注成功");
                            // Flips the label from its current state rather than forcing followed,
                            // so it stays consistent with the request branch that was taken.
                            onFollow(!followTxt.isSelected());
                            if (followBtn != null) {
                                followBtn.setSelected(true);
                            }
                        } else {
                            ToastUtils.showToast("关注失败");
                        }
                    }
                });
            } else {
                UserClient.cancelFollow(mVideoModel.mAccount.uid, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                    @Override
                    public void onCallback(Boolean success, ModFollowRsp modFollowRsp) {
                        if (success) {
                            ToastUtils.showToast("取消关注成功");
                            onFollow(!followTxt.isSelected());
                            if (followBtn != null) {
                                followBtn.setSelected(false);
                            }
                        } else {
                            ToastUtils.showToast("取消关注失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Both danmaku lifecycle methods turn into no-ops once destory has cleared danmakuView.
     */
    public void onVideoPause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void onPlaying() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    /**
     * Releases the danmaku context, parser and view and drops the listener and cover controller;
     * the fields are nulled so later lifecycle calls hit their null checks.
     */
    public void destory() {
        if (danmakuContext != null) {
            danmakuContext.unregisterAllConfigChangedCallbacks();
        }
        danmakuContext = null;
        if (parser != null) {
            parser.release();
        }
        parser = null;
        if (danmakuView != null) {
            danmakuView.setCallback(null);
            danmakuView.clear();
        }
        danmakuView = null;
        listener = null;
        if (videoCoverAvatar != null) {
            videoCoverAvatar.setController(null);
        }
    }

}
