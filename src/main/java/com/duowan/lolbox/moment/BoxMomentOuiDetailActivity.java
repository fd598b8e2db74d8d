/*
 * Shows one moment in full, with its comments in a pull-to-refresh list below it. initData reads
 * the moment, or only its id, from the intent extras and calls loadComments. initView inflates a
 * header layout that matches moment.viewType and fills it through renderMoment. onClick handles
 * taps on the header and on the bottom share, praise and comment bar: it plays audio or video from
 * the local cache or downloads it, opens previews and profiles, and drives the reply input panel.
 * The package-visible fields, such as moment, volAnimView and the video views, are shared with the
 * helper listeners and callbacks that are built with this activity.
 */
package com.duowan.lolbox.moment;

import MDW.BarInfo;
import MDW.EBarMomModType;
import MDW.ERankType;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.LoadingView;
import com.duowan.boxbase.widget.ToastHelper;
import com.duowan.imbox.ImAccount;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.MomentRichEditViewFactory;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.download.FileCacheManager;
import com.duowan.lolbox.download.FileDownloader;
import com.duowan.lolbox.image.BoxImageLoader;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.moment.adapter.BoxCommentOuiAdapter;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxMomentDetailBarNameView;
import com.duowan.lolbox.moment.view.BoxMomentVolAnimView;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestSender;
import com.duowan.lolbox.protocolwrapper.AddMomentCommentReq;
import com.duowan.lolbox.protocolwrapper.GetBarInfoReq;
import com.duowan.lolbox.protocolwrapper.GetMomentCommentsReq;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.DuowanTextureView;
import com.duowan.lolbox.view.DuowanVideoView;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.VideoDownloadProgressBar;
import com.duowan.lolbox.wxapi.ShareHelper;
import com.duowan.mobile.core.AudioPlayer;
import com.duowan.mobile.core.NotificationCenter;
import com.duowan.mobile.core.NotificationObserver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.b_2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BoxMomentOuiDetailActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener,
        BoxActionBar.MenuFactory, BoxActionBar.OnMenuItemClickListener, SmilePanel.OnSmileClickListenser,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Latest first visible list position. onScroll writes it and onScrollStateChanged reads it to
     * decide whether to pause the video.
     */
    private int firstVisibleItem = 0;

    /**
     * Id of the moment being shown; -1 means unknown, and while it is negative loadComments sends
     * no comment request.
     */
    long momentId = -1;

    /**
     * Comment id from the comment_id extra, or -1 when that extra is absent.
     */
    long commentId = -1;

    /**
     * Passed to commentAdapter in onCreate. onClick picks the reply target from this list by the
     * position stored in the tapped row's view holder.
     */
    List<BoxComment> comments = new ArrayList<BoxComment>();

    /**
     * Comment being replied to. It is set when a comment row is tapped, and the send button reads
     * it only when replyToMoment is false.
     */
    private BoxComment replyComment;

    /**
     * Moment being shown. It stays null until set from the intent extra, and the rendering and
     * click handlers read it directly.
     */
    BoxMoment moment;

    BoxActionBar actionBar;

    private View bottomView;

    private RelativeLayout shareRl;
    TextView shareTv;

    private RelativeLayout praiseRl;
    TextView praiseTv;
    TextView dePraiseTv;

    RelativeLayout commentRl;
    TextView commentTv;

    private View[] cuttingLines;

    RelativeLayout inputRl;
    EditText inputEt;
    ImageView smileIv;
    ImageView keyboardIv;
    private TextView optionTv;

    SmilePanel smilePanel;

    TextView unfollowTv;
    TextView followTv;

    /**
     * Image display setting from PreferenceService. When it is 2, the single-image and multi-image
     * headers hide their pictures and show imageModeIv instead.
     */
    private int photoPattern;
    private View headerView;
    private RichTextHelper inputSmilyFilter;
    private RichTextHelper contentSmilyFilter;
    ColorMatrixColorFilter colorFilter;
    /**
     * Values for a 4x5 ColorMatrix. renderMoment writes the moment colour's red, green and blue
     * into the offset slots 4, 9 and 14 before it builds colorFilter.
     */
    private float[] colorMatrixValues;
    /**
     * 170dp converted to pixels, used as the upper bound for sizing the single image.
     */
    private int singleImageMaxHeight;
    InputMethodManager inputMethodManager;
    /**
     * True when the input panel was opened from the comment bar to comment on the moment itself;
     * false when it is replying to replyComment.
     */
    private boolean replyToMoment = false;
    private PreferenceService preferenceService;
    /**
     * Screen width minus 5dp on each side; used to size the video area.
     */
    private int contentWidth;
    SharedPreferences sharedPrefs;
    WifiManager wifiManager; // Wifi管理器
    /**
     * Cursor passed to loadComments when the user pulls up for the next page.
     */
    long nextCursor;
    /**
     * Logged-in uid, captured in initData. buildMenu compares it with the moment's author and with
     * the bar admin.
     */
    private long selfId = -1;
    /**
     * 吧信息
     */
    BarInfo barInfo;

    private ConfirmDialog confirmDialog;
    PullToRefreshListView listView;
    BoxCommentOuiAdapter commentAdapter;
    LoadingView loadingView;


    // 头部 view, 统一先加上 头像 昵称 等, 这部分不随cell类型的变化而变化
    private AvatarView avatarView;
    private TextView creatorNameTv;
    private LevelStartView levelView;
    private ImageView imageModeIv;
    private TextView timeStrTv;
    private BoxMomentDetailBarNameView barNameView;

    private TextView contentTv;
    private TextView commentCountTv;
    private TextView videoPlayCountTv;

    // 根据不同的MomentCell的type, 自行显示不同的内容

    // 单图
    private ImageView singleImageIv;
    // 图片墙
    private RelativeLayout multiImageRl;
    private ImageView[] multiImageViews;
    // 音频
    private RelativeLayout audioRl;
    BoxMomentVolAnimView volAnimView;
    private TextView audioVolTv;
    TextView audioLoadingTv;

    // 视频
    RelativeLayout videoRl;

    DuowanTextureView textureView;
    DuowanVideoView videoView;

    ImageView videoFrameIv;
    VideoDownloadProgressBar videoProgressBar;
    ImageView playVideoIv;// 播放按钮
    // 链接
    private LinearLayout urlLl;
    private ImageView urlIconIv;
    private TextView urlTitleTv;

    /**
     * 播放微视频的来源
     */
    String sourceFrom = "unknow";

    /**
     * Registered on the default EventBus in onCreate and unregistered in onDestroy.
     */
    public Object eventSubscriber = new DetailEventSubscriber(this);

    /**
     * Gets AudioPlayer notifications from onCreate until onDestroy, and stops the volume animation
     * when playback of this moment's audio ends.
     */
    private NotificationObserver playerListener = new PlayerListener(this);

    // 刷新底部的分享, 赞, 评论栏
    void updateOptionBar() {
        // Each count works the same way: zero shows the plain label and any other value shows the
        // preformatted string. For example, comCount 0 shows 评论 and comCount 12 shows comCountStr.
        if (moment.shareCnt == 0) {
            shareTv.setText("分享");
        } else {
            shareTv.setText(moment.shareCntStr);
        }
        // Both praise views are hidden first, so only the one chosen by the favored branch ends up
        // visible.
        praiseTv.setVisibility(View.GONE);
        dePraiseTv.setVisibility(View.GONE);
        if (moment.isFavored) {
            praiseTv.setVisibility(View.GONE);
            dePraiseTv.setVisibility(View.VISIBLE);
            dePraiseTv.setText(moment.favorCountStr);
        } else {
            praiseTv.setVisibility(View.VISIBLE);
            if (moment.favorCount == 0) {
                praiseTv.setText("赞");
                keyboardIv.setVisibility(View.GONE);
            } else {
                praiseTv.setText(moment.favorCountStr);
            }
            dePraiseTv.setVisibility(View.GONE);
        }
        if (moment.comCount == 0) {
            commentTv.setText("评论");
        } else {
            commentTv.setText(moment.comCountStr);
        }
        // A locked moment (iLocked not 0) still shows its comment count, but the comment area
        // stops responding to taps.
        if (moment.iLocked == 0) {
            commentRl.setClickable(true);
        } else {
            commentRl.setClickable(false);
        }
    }

    // 用动态颜色给关注图标着色
    BitmapDrawable createFollowIcon() {
        // Decodes the follow icon, draws it through colorFilter into a new ARGB_4444 bitmap and
        // wraps that bitmap, so the tint becomes part of the pixels instead of a filter.
        // colorFilter is assigned only in renderMoment, so this must run after renderMoment.
        Bitmap source = BitmapFactory.decodeResource(getResources(),
                R.drawable.box_moment_oui_moment_detail_follow_icon);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), source);
        drawable.setColorFilter(colorFilter);
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(tinted);
        drawable.setBounds(0, 0, source.getWidth(), source.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(getResources(), tinted);
    }

    /**
     * Asks for the comments of the given moment with cursor -1, reading the cache before the
     * network. QueryByIdCallback handles the reply.
     */
    void queryById(long id) {
        GetMomentCommentsReq req = new GetMomentCommentsReq(id, -1);
        RequestSender.send(new QueryByIdCallback(this, req), true, CachePolicy.CACHE_NET, req);
    }

    /**
     * Focuses the input, asks for the soft keyboard, then posts KeyboardShownRunnable to the main
     * handler so it runs after the current event finishes.
     */
    void showSoftInput() {
        inputEt.requestFocus();
        inputMethodManager.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
        LolBoxApplication.getHandler().post(new KeyboardShownRunnable(this));
    }

    /**
     * Hides the keyboard using the window token of the focused view, or of inputEt when nothing
     * has focus. Any exception is printed and swallowed, and nothing happens while the input
     * method manager is not active.
     */
    void hideSoftInput() {
        if (inputMethodManager.isActive()) {
            try {
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(inputEt.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs this activity as both the menu factory and the click listener. buildMenu reads
     * barInfo and selfId, so the admin items appear only if this is called after those are set.
     */
    void setupActionBarMenu() {
        actionBar.setMenu(this, this);
    }

    /**
     * Order matters here. The audio observer and the EventBus subscriber are registered before any
     * request is sent. Then the views are found and their listeners wired, and initData runs last
     * because it calls loadComments, which uses loadingView and these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_moment_oui_moment_detail_activity);
        NotificationCenter.register(AudioPlayer.class, playerListener);
        EventBus.getDefault().register(eventSubscriber);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPrefs = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // 先确定屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 左右各留 5dp的空白
        float outMetrics = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        // 留出空白, 内容的宽度
        contentWidth = (int) (dm.widthPixels - outMetrics * 2);
        // For contentWidth above: on a 1080 px wide screen at density 3, 5dp is 15 px, giving 1080
        // - 30 = 1050. The colour rows of this matrix start with zero gains and zero offsets, and
        // renderMoment fills in the offsets.
        colorMatrixValues = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 255f, 0.0f, 0.0f, 0.0f, 0.0f, 178f, 0.0f, 0.0f, 0.0f,
                0.0f, 13f, -1f, 1f, -1f, 1f, 0f };
        preferenceService = PreferenceService.getInstance();
        photoPattern = preferenceService.getPhotoPattern();
        // At density 3, 170dp is 510 px.
        singleImageMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, dm);
        confirmDialog = new ConfirmDialog(this);
        loadingView = new LoadingView(this);
        listView = (PullToRefreshListView) findViewById(R.id.box_moment_oui_all_appraises_ptrlv);
        // The adapter is created now but attached in initView, after the header view has been
        // added.
        commentAdapter = new BoxCommentOuiAdapter(this, comments);
        listView.setOnRefreshListener(this);
        // Scroll callbacks are set on the inner ListView so that onScroll can track the first
        // visible position.
        listView.getRefreshableView().setOnScrollListener(this);

        actionBar = (BoxActionBar) findViewById(R.id.box_moment_oui_moment_detail_bab);
        bottomView = (LinearLayout) findViewById(R.id.box_moment_oui_bottom_include);

        shareRl = (RelativeLayout) findViewById(R.id.box_moment_oui_share_rl);
        shareTv = (TextView) findViewById(R.id.box_moment_oui_share_tv);
        praiseRl = (RelativeLayout) findViewById(R.id.box_moment_oui_praise_etc_rl);
        praiseTv = (TextView) findViewById(R.id.box_moment_oui_praise_tv);
        dePraiseTv = (TextView) findViewById(R.id.box_moment_oui_de_praise_tv);
        commentRl = (RelativeLayout) findViewById(R.id.box_moment_oui_comment_rl);
        commentTv = (TextView) findViewById(R.id.box_moment_oui_comment_tv);

        cuttingLines = new View[2];
        cuttingLines[0] = findViewById(R.id.box_moment_oui_option_etc_cutting_line_v0);
        cuttingLines[1] = findViewById(R.id.box_moment_oui_option_etc_cutting_line_v1);

        // 更新bottomView的高度
        RelativeLayout.LayoutParams bottomViewParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        // Sets the bottom bar height to 49dp whatever the layout file says, for example 147 px at
        // density 3.
        bottomViewParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources()
                .getDisplayMetrics());
        bottomView.setLayoutParams(bottomViewParams);
        cuttingLines[0].setVisibility(View.VISIBLE);
        cuttingLines[1].setVisibility(View.VISIBLE);

        shareRl.setOnClickListener(this);
        praiseRl.setOnClickListener(this);
        commentRl.setOnClickListener(this);
        inputRl = (RelativeLayout) findViewById(R.id.box_moment_oui_moment_detail_input_rl);
        inputEt = (EditText) findViewById(R.id.input_et);
        smileIv = (ImageView) findViewById(R.id.smile_iv);
        keyboardIv = (ImageView) findViewById(R.id.keyboard_iv);
        optionTv = (TextView) findViewById(R.id.option_tv);
        smilePanel = (SmilePanel) findViewById(R.id.smile_panel);

        initInputEditText();
        inputRl.setOnClickListener(this);
        inputEt.setOnClickListener(this);
        smileIv.setOnClickListener(this);
        keyboardIv.setOnClickListener(this);
        optionTv.setOnClickListener(this);
        smilePanel.setOnSmileClickListenser(this);
        // Last step of onCreate: reads the extras and starts the first load.
        initData();

    }

    /**
     * Stops playback when the activity leaves the foreground, and brings back the play button and
     * cover frame so the header looks paused. API 14 and up use textureView and older versions use
     * videoView, matching the header that initView inflated. The null checks cover moments that
     * have no video header.
     */
    @Override
    protected void onPause() {
        // 暂停正在播放的视频
        if (Build.VERSION.SDK_INT >= 14) {
            if (textureView != null && textureView.isPlaying()) {
                textureView.pause();
                playVideoIv.setVisibility(View.VISIBLE);
                videoProgressBar.setVisibility(View.GONE);
                videoFrameIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                playVideoIv.setVisibility(View.VISIBLE);
                videoProgressBar.setVisibility(View.GONE);
                videoFrameIv.setVisibility(View.VISIBLE);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations made in onCreate, then releases the rich text helpers tied
        // to this activity.
        NotificationCenter.unregister(playerListener);
        EventBus.getDefault().unregister(eventSubscriber);
        RichTextHelper.release(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Taps from comment rows find their data in the view tag, either a
        // view holder or a user tag.
        switch (v.getId()) {
        case R.id.box_comment_oui_item:
            // A uid of -1 is treated as not logged in, and the user is sent to the login page
            // instead.
            if (ImAccount.getLoginUid() == -1) {
                Navigator.toLogin(this);
            } else {
                Object tag = v.getTag();
                if (tag instanceof BoxCommentOuiAdapter.NormalViewHolder) {
                    BoxCommentOuiAdapter.NormalViewHolder viewHolder = (BoxCommentOuiAdapter.NormalViewHolder) tag;
                    // The reply target is taken from comments at the position kept in the row's
                    // view holder. The hint names the replied user, and the keyboard is raised by
                    // a posted runnable.
                    replyComment = comments.get(viewHolder.position);
                    replyToMoment = false;
                    inputRl.setVisibility(View.VISIBLE);
                    inputEt.setHint("回复 " + replyComment.mNickname + ":");
                    inputEt.setSelection(0);
                    LolBoxApplication.getHandler().post(new ReplyInputRunnable(this));
                }
            }

            break;
        case R.id.box_comment_oui_commentator_icon_iv:
        case R.id.box_comment_oui_commentator_name_tv:
        case R.id.box_comment_oui_qoute_commentator_name_tv:
            Object tag = v.getTag();
            if (tag instanceof BoxCommentOuiAdapter.UserTag) {
                Navigator.toUserPage(this, ((BoxCommentOuiAdapter.UserTag) tag).userId,
                        ((BoxCommentOuiAdapter.UserTag) tag).nickName, ((BoxCommentOuiAdapter.UserTag) tag).avatarUrl);
            }
            break;
        case R.id.box_comment_oui_del_comment_rl:
            // The dialog only asks for confirmation. DeleteCommentListener gets the tapped view
            // and acts when the user confirms.
            confirmDialog.setMessage("确定删除该评论?");
            confirmDialog.setPositiveText("确定");
            confirmDialog.setNegativeText("取消");
            confirmDialog.setOnConfirmListener(new DeleteCommentListener(this, v)).show();
            break;


        case R.id.box_moment_oui_audio_content_audio_rl:
            // Audio is played from its local cache path, which is also stored in moment.filePath.
            // When no file exists there, it is downloaded to that path and AudioDownloadCallback
            // takes over.
            moment.filePath = FileCacheManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeAudio,
                    moment.targetUrl);
            if (new File(moment.filePath).exists()) {
                AudioPlayer.getInstance().play(moment.filePath);
                volAnimView.start();
                audioLoadingTv.setVisibility(View.GONE);
            } else {
                FileDownloader.getInstance().download(moment.targetUrl, moment.filePath,
                        new AudioDownloadCallback(this));
            }
            break;
        case R.id.box_moment_oui_creator_icon_iv:
        case R.id.box_moment_oui_creator_name_tv:
            Navigator.toUserPage(this, moment.peronId, moment.nickName, moment.avatar);
            break;
        case R.id.box_moment_oui_share_rl:
            ShareHelper.shareMoment(this, moment);
            break;
        case R.id.box_moment_oui_praise_etc_rl:
            if (moment != null) {
                ModelManager.getInstance().getMomentModel().favor(this, v, moment);
            }
           
            break;
        case R.id.box_moment_oui_comment_rl:
            if (ImAccount.getLoginUid() == -1) {
                Navigator.toLogin(this);
            } else {
                // Opening the panel for a comment on the moment clears any earlier text and reply
                // hint, and sets replyToMoment so the send button builds a plain comment.
                replyToMoment = true;
                inputRl.setVisibility(View.VISIBLE);
                inputEt.setText("");
                inputEt.setHint("");
                LolBoxApplication.getHandler().post(new CommentInputRunnable(this));
            }
            break;
        case R.id.box_moment_oui_video_content_rl:
            // A tap toggles playback. A playing video is paused and its cover restored. Otherwise
            // the play is counted for the micro-video rank, the source is logged, and the cached
            // file is played, or downloaded first when it is missing.
            String videoPath = FileCacheManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo,
                    moment.targetUrl);
            boolean isPlaying = false;
            if (Build.VERSION.SDK_INT >= 14) {
                if (textureView.isPlaying()) {
                    textureView.pause();
                    isPlaying = true;
                }
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    isPlaying = true;
                }
            }
            if (isPlaying) {
                playVideoIv.setVisibility(View.VISIBLE);
                videoProgressBar.setVisibility(View.GONE);
                videoFrameIv.setVisibility(View.VISIBLE);
            } else {
                ModelManager.getInstance().getRankModel().addRecord(String.valueOf(momentId),
                        ERankType.RANK_TYPE_MICRO_VIDEO);
                // 播放视频记录
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("source", sourceFrom);
                b_2.a(this, "micro_video_play_source", map);
                if (new File(videoPath).exists()) {
                    // All overlays are hidden before playback. The player is reset before the path
                    // is set and playback starts.
                    playVideoIv.setVisibility(View.GONE);
                    videoProgressBar.setVisibility(View.GONE);
                    videoFrameIv.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= 14) {
                        textureView.setVisibility(View.VISIBLE);
                        textureView.reset();
                        textureView.setVideoPath(videoPath);
                        textureView.start();
                    } else {
                        videoView.setVisibility(View.VISIBLE);
                        videoView.reset();
                        videoView.setVideoPath(videoPath);
                        videoView.start();
                    }
                } else {
                    // The download writes to videoPath, and that same path is handed to
                    // VideoDownloadCallback.
                    FileDownloader.getInstance().download(moment.targetUrl, videoPath,
                            new VideoDownloadCallback(this, videoPath));
                }
            }
            break;
        case R.id.box_moment_oui_moment_detail_input_rl:
            // A tap on the panel background hides the keyboard through a posted runnable and
            // closes the panel.
            LolBoxApplication.getHandler().post(new HideInputRunnable(this));
            inputRl.setVisibility(View.GONE);
            break;
        case R.id.option_tv:
            // 对评论频率的控制
            long currentTime = System.currentTimeMillis();
            long lastCommentTime = sharedPrefs.getLong("last_comment_time", 0);
            if (currentTime - lastCommentTime <= 5000) {

                ToastHelper.show("评论频率不能太快");
                return;
            }
            Editable content = inputEt.getText();
            // Text that is only whitespace counts as empty. A reply carries the replied comment's
            // uid and comment id, so replyComment must be set whenever replyToMoment is false.
            if (!TextUtils.isEmpty(content) && !"".equals(content.toString().trim())) {
                AddMomentCommentReq commentReq;
                if (replyToMoment) {
                    commentReq = new AddMomentCommentReq(momentId, content.toString());
                } else {
                    commentReq = new AddMomentCommentReq(momentId, content.toString(),
                            replyComment.mYYuid, replyComment.mComId);
                }
                RequestSender.send(new AddCommentCallback(this, commentReq), commentReq);
            } else {
                ToastHelper.show("评论内容不能为空");
            }
            break;
        case R.id.input_et: {
            // A tap on the text field switches from the smiley panel back to typing: the panel is
            // hidden, the smiley button is shown and the keyboard button is hidden.
            smilePanel.setVisibility(View.GONE);
            smileIv.setVisibility(View.VISIBLE);
            keyboardIv.setVisibility(View.GONE);
        }
            break;
        case R.id.smile_iv: {
            // Swaps the smiley button for the keyboard button. The panel itself is shown by a
            // posted runnable.
            smileIv.setVisibility(View.GONE);
            keyboardIv.setVisibility(View.VISIBLE);
            LolBoxApplication.getHandler().post(new ShowSmilePanelRunnable(this));
        }
            break;
        case R.id.keyboard_iv: {
            keyboardIv.setVisibility(View.GONE);
            smileIv.setVisibility(View.VISIBLE);
            LolBoxApplication.getHandler().post(new ShowKeyboardRunnable(this));

        }
            break;
        case R.id.box_moment_oui_follow_tv:
            // When bit 0x20 of iRelation is set, following is refused with a toast. Otherwise the
            // push flag is DEFAULT, or ALLOW when getVipType() is 1.
            if ((moment.iRelation & 0x20) != 0) {
                ToastHelper.show("你被对方拉黑,暂时无法关注");
            } else {
                FollowModel.MsgPushFlag defaultMsgPushFlag = FollowModel.MsgPushFlag.DEFAULT;
                // 强行加上vip党的默认是开启
                if (moment.getVipType() == 1) {
                    defaultMsgPushFlag = FollowModel.MsgPushFlag.ALLOW;
                }
                ModelManager.getInstance().getMomentModel().follow(this, moment.peronId,
                        defaultMsgPushFlag);
            }
            break;
        // Image views 0 to 8 open the preview at their own index, but only when pics holds enough
        // entries; for example image3 needs at least 4. The single-image view uses index 0.
        case R.id.box_moment_oui_image_content_image0_iv:
        case R.id.box_moment_oui_image_content_single_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() > 0) {
                Navigator.toImagePreview(this, moment.pics, 0, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image1_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 2) {
                Navigator.toImagePreview(this, moment.pics, 1, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image2_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 3) {
                Navigator.toImagePreview(this, moment.pics, 2, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image3_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 4) {
                Navigator.toImagePreview(this, moment.pics, 3, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image4_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 5) {
                Navigator.toImagePreview(this, moment.pics, 4, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image5_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 6) {
                Navigator.toImagePreview(this, moment.pics, 5, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image6_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 7) {
                Navigator.toImagePreview(this, moment.pics, 6, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image7_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 8) {
                Navigator.toImagePreview(this, moment.pics, 7, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image8_iv:
            b_2.a(getApplicationContext(), "moment_big_image_click");
            if (moment.pics != null && moment.pics.size() >= 9) {
                Navigator.toImagePreview(this, moment.pics, 8, false, null);
            }
            break;
        case R.id.box_moment_oui_url_content_ll:
            // Opens shareUri, not targetUrl, as a web page.
            Navigator.toWebPage(this, moment.shareUri);
            break;
        default:
            break;
        }
    }

    /**
     * Inserts the smiley's text at the caret and moves the caret past it. A caret at 3 and a
     * 4-character item give a selection of 7.
     */
    @Override
    public void onClick(SmilesIconSet.SmileItem item) {
        int curPos = inputEt.getSelectionStart();
        Editable edit = inputEt.getText();
        edit.insert(curPos, item.getText());
        inputEt.setSelection(curPos + item.getText().length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the input panel is open, back only closes the panel and consumes the key.
        // Otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && inputRl.getVisibility() == View.VISIBLE) {
            inputRl.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

        // Acts only on scroll-state changes, once the stored first visible position is above 1. It
        // then applies the same pause-and-restore steps as onPause.
        if (firstVisibleItem > 1) {
            // 滑出头部后暂停正在播放的视频
            if (Build.VERSION.SDK_INT >= 14) {
                if (textureView != null && textureView.isPlaying()) {
                    textureView.pause();
                    playVideoIv.setVisibility(View.VISIBLE);
                    videoProgressBar.setVisibility(View.GONE);
                    videoFrameIv.setVisibility(View.VISIBLE);
                }
            } else {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    playVideoIv.setVisibility(View.VISIBLE);
                    videoProgressBar.setVisibility(View.GONE);
                    videoFrameIv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
        // Only stores the position; any pausing happens in onScrollStateChanged.
        this.firstVisibleItem = firstVisibleItem;
    }

    // 获取动态的评论

    private void loadComments(long cursor, int direction) {
        // direction 0 is the first load: it shows the loading view and reads the cache before the
        // network. Direction 1 is pull-down from cursor 0, and direction 2 is pull-up from
        // nextCursor; both use the network only. The comment request is left out while momentId is
        // negative. The bar request is left out when moment is null or has barId 0, so a first
        // load started from only a moment_id asks for comments alone.
        if (direction == 0) {
            loadingView.show("努力加载中");
        }
        GetMomentCommentsReq commentReq = momentId < 0 ? null : new GetMomentCommentsReq(momentId,
                cursor);
        GetBarInfoReq argsBarAllReq = (moment == null || moment.barId == 0) ? null : new GetBarInfoReq(
                moment.barId);
        // 首次加载先读缓存
        CachePolicy cachePolicy = (direction == 0 ? CachePolicy.CACHE_NET
                : CachePolicy.ONLY_NET);
        RequestSender.send(
                new LoadDetailCallback(this, direction, commentReq,
                        argsBarAllReq), true, cachePolicy, commentReq, argsBarAllReq);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        loadComments(0, 1);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComments(nextCursor, 2); // 加载更多
    }

    protected void initInputEditText() {
        // Sets inputEt up for smiley rendering with the edit-view factory, in mode 1.
        inputSmilyFilter = new RichTextHelper(inputEt, SmilyFilter.IconSize.Small);
        inputSmilyFilter.setRichTextFilterFactory(MomentRichEditViewFactory.getInstance());
        inputSmilyFilter.setMode(1);
    }

    /**
     * Inflates and attaches a header that matches moment.viewType, but only the first time; later
     * calls keep that header and only re-render it. Each branch adds the header before setAdapter,
     * which ListView requires on releases before API 19. An unrecognised view type closes the
     * activity.
     */
    protected void initView() {
        switch (moment.viewType) {
        case TEXT:
            if (null == headerView) {
                headerView = getLayoutInflater().inflate(R.layout.box_moment_oui_text_detail_header, null);
                initHeaderViews();
                listView.getRefreshableView().addHeaderView(headerView);
                listView.setAdapter(commentAdapter);
            }
            renderMoment();
            break;

        case SINGLE_IMAGE:
            if (null == headerView) {
                headerView = getLayoutInflater().inflate(R.layout.box_moment_oui_single_image_detail_header, null);
                initHeaderViews();
                singleImageIv = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_single_iv);
                singleImageIv.setOnClickListener(this);
                listView.getRefreshableView().addHeaderView(headerView);
                listView.setAdapter(commentAdapter);
            }
            renderMoment();
            // When photoPattern is 2, the picture is hidden and imageModeIv shown. Otherwise the
            // view is sized from the picture's width and height, bounded by singleImageMaxHeight
            // and a fifth of it (510 and 102 px at density 3). The first picture is then loaded
            // from the URL that converImageUrl derives.
            if (photoPattern == 2) {
                singleImageIv.setVisibility(View.GONE);
                imageModeIv.setVisibility(View.VISIBLE);
            } else {
                singleImageIv.setVisibility(View.VISIBLE);
                imageModeIv.setVisibility(View.GONE);
                RelativeLayout.LayoutParams singleImageLayoutParams = (android.widget.RelativeLayout.LayoutParams) singleImageIv
                        .getLayoutParams();
                BoxMomentOuiAdapter.getImageLayoutParams(moment.getSinglePicWidth(),
                        moment.getSinglePicHeight(), singleImageMaxHeight, singleImageMaxHeight / 5,
                        singleImageLayoutParams);
                singleImageIv.setLayoutParams(singleImageLayoutParams);
                if (null != moment.pics && moment.pics.size() > 0) {
                    String targetUrl = PictureUploader.converImageUrl(moment.pics
                            .get(0), PictureUploader.EImgUrlSize.SIZE_120_120,
                            PictureUploader.EImgUrlSize.SIZE_300_300);
                    BoxImageLoader.getInstance().displayImage(targetUrl, singleImageIv);
                }
            }
            break;
        case MULTI_IMAGE:
            if (null == headerView) {
                headerView = getLayoutInflater().inflate(R.layout.box_moment_oui_multi_image_detail_header, null);
                initHeaderViews();
                multiImageRl = (RelativeLayout) headerView.findViewById(R.id.box_moment_oui_multi_image_content_rl);
                // Nine image views, matching the image0 to image8 cases in onClick.
                multiImageViews = new ImageView[9];
                this.multiImageViews[0] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image0_iv);
                this.multiImageViews[1] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image1_iv);
                this.multiImageViews[2] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image2_iv);
                this.multiImageViews[3] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image3_iv);
                this.multiImageViews[4] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image4_iv);
                this.multiImageViews[5] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image5_iv);
                this.multiImageViews[6] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image6_iv);
                this.multiImageViews[7] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image7_iv);
                this.multiImageViews[8] = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_content_image8_iv);
                for (ImageView imageView : multiImageViews) {
                    imageView.setOnClickListener(this);
                }
                listView.getRefreshableView().addHeaderView(headerView);
                listView.setAdapter(commentAdapter);
            }
            renderMoment();
            if (photoPattern == 2) {
                multiImageRl.setVisibility(View.GONE);
                imageModeIv.setVisibility(View.VISIBLE);
            } else {
                multiImageRl.setVisibility(View.VISIBLE);
                imageModeIv.setVisibility(View.GONE);

                // Empty URLs are removed from moment.pics itself, so the remaining URL at index i
                // goes to view i and the preview index in onClick matches what is shown. For
                // example, pics of a, empty, b becomes a, b, which fills views 0 and 1.
                if (null != moment.pics) {
                    Iterator<String> picsIterator = moment.pics.iterator();
                    while (picsIterator.hasNext()) {
                        String ps = picsIterator.next();
                        if (TextUtils.isEmpty(ps)) {
                            picsIterator.remove();
                        }
                    }
                    int size = moment.pics.size();
                    for (int i = 0; i < size; i++) {
                        String p = moment.pics.get(i);
                        this.multiImageViews[i].setVisibility(View.VISIBLE);
                        BoxImageLoader.getInstance().displayImage(p, multiImageViews[i]);
                    }
                }
            }
            break;

        case AUDIO:
            if (null == headerView) {
                headerView = getLayoutInflater().inflate(R.layout.box_moment_oui_audio_detail_header, null);
                initHeaderViews();
                audioRl = (RelativeLayout) headerView.findViewById(R.id.box_moment_oui_audio_content_audio_rl);
                volAnimView = (BoxMomentVolAnimView) headerView
                        .findViewById(R.id.box_moment_oui_audio_content_audio_vol_v);
                audioVolTv = (TextView) headerView.findViewById(R.id.box_moment_oui_audio_content_audio_vol_tv);
                audioLoadingTv = (TextView) headerView.findViewById(R.id.box_moment_oui_audio_content_audio_loading_tv);
                audioRl.setOnClickListener(this);
                listView.getRefreshableView().addHeaderView(headerView);
                listView.setAdapter(commentAdapter);
            }
            renderMoment();
            // The animation colour comes from momColor. A duration of 12 is shown as 12 followed
            // by a double quote mark.
            volAnimView.setColor((int) moment.momColor);
            audioVolTv.setText(moment.audioDuration + "\"");
            break;

        case VIDEO:
            if (null == headerView) {
                // API 14 and up get the layout with textureView and older versions the one with
                // videoView. Only the matching field is assigned, so the other stays null.
                if (Build.VERSION.SDK_INT >= 14)
                    headerView = getLayoutInflater().inflate(R.layout.box_moment_oui_video_detail_header, null);
                else
                    headerView = getLayoutInflater().inflate(R.layout.box_moment_oui_low_level_video_detail_header,
                            null);
                initHeaderViews();
                videoRl = (RelativeLayout) headerView.findViewById(R.id.box_moment_oui_video_content_rl);
                videoFrameIv = (ImageView) headerView.findViewById(R.id.box_moment_oui_video_content_video_frame_iv);
                videoProgressBar = (VideoDownloadProgressBar) headerView
                        .findViewById(R.id.box_moment_oui_video_content_video_vdpb);
                playVideoIv = (ImageView) headerView.findViewById(R.id.box_moment_oui_video_content_play_video_iv);
                videoRl.setOnClickListener(this);
                if (Build.VERSION.SDK_INT >= 14)
                    textureView = (DuowanTextureView) headerView.findViewById(R.id.box_moment_oui_video_content_video_dtv);
                else
                    videoView = (DuowanVideoView) headerView
                        .findViewById(R.id.box_moment_oui_video_content_video_dvv);
                listView.getRefreshableView().addHeaderView(headerView);
                listView.setAdapter(commentAdapter);
            }
            renderMoment();
            // 按视频的宽高比设置videoRl的宽高
            int ratio = BoxMomentOuiAdapter.computeVideoHeight(moment.getSinglePicWidth(), moment.getSinglePicHeight(), contentWidth);
            RelativeLayout.LayoutParams videoRlLayoutParams = (RelativeLayout.LayoutParams) videoRl.getLayoutParams();
            if (ratio == 0) {
                videoRlLayoutParams.width = contentWidth;
                videoRlLayoutParams.height = contentWidth;
                videoFrameIv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (ratio == -1) {
                videoRlLayoutParams.height = contentWidth;
                videoRlLayoutParams.width = (int) (contentWidth / (moment.getSinglePicHeight()
                        / (double) moment.getSinglePicWidth()));
                videoFrameIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                videoRlLayoutParams.height = ratio;
                videoRlLayoutParams.width = contentWidth;
                videoFrameIv.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            videoRl.setLayoutParams(videoRlLayoutParams);
            // The first picture serves as the video's cover frame.
            if (null != moment.pics && moment.pics.size() > 0) {
                String p = moment.pics.get(0);
                BoxImageLoader.getInstance().displayImage(p, videoFrameIv);
            }
            break;

        case URL:
            if (null == headerView) {
                headerView = getLayoutInflater().inflate(R.layout.box_moment_oui_url_detail_header, null);
                initHeaderViews();
                urlLl = (LinearLayout) headerView.findViewById(R.id.box_moment_oui_url_content_ll);
                urlIconIv = (ImageView) headerView.findViewById(R.id.box_moment_oui_url_icon_iv);
                urlTitleTv = (TextView) headerView.findViewById(R.id.box_moment_oui_url_title_tv);
                urlLl.setOnClickListener(this);
                listView.getRefreshableView().addHeaderView(headerView);
                listView.setAdapter(commentAdapter);
            }
            renderMoment();
            // With no picture, the icon falls back to a drawable picked by whether iType is 3. The
            // title shows momContent, which renderMoment keeps out of contentTv for URL moments.
            if (null != moment.pics && moment.pics.size() > 0) {
                String p = moment.pics.get(0);
                BoxImageLoader.getInstance().displayImage(p, urlIconIv);

            } else {
                if (moment.iType == 3) {
                    urlIconIv.setImageResource(R.drawable.box_moment_oui_interview_url_icon);
                } else {
                    urlIconIv.setImageResource(R.drawable.box_moment_oui_url_icon);
                }
            }
            urlTitleTv.setText(moment.momContent);
            break;
        default:
            finish();
            break;
        }
    }

    /**
     * Finds the parts that every header layout shares. It must run right after headerView is
     * inflated, because renderMoment uses these fields. The content text gets its own smiley
     * helper in mode 5, separate from the one for the input field.
     */
    private void initHeaderViews() {
        // 头像
        avatarView = (AvatarView) headerView.findViewById(R.id.box_moment_oui_creator_icon_iv);
        // 名字
        creatorNameTv = (TextView) headerView.findViewById(R.id.box_moment_oui_creator_name_tv);
        // 等级
        levelView = (LevelStartView) headerView.findViewById(R.id.box_moment_oui_creator_level_v);
        // 是否图片模式
        imageModeIv = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_mode_iv);
        // 时间
        timeStrTv = (TextView) headerView.findViewById(R.id.box_moment_oui_time_str_tv);
        // 吧名
        barNameView = (BoxMomentDetailBarNameView) headerView.findViewById(R.id.box_moment_oui_bar_name_tv);
        // 关注图标
        followTv = (TextView) headerView.findViewById(R.id.box_moment_oui_follow_tv);
        // 未关注图标
        unfollowTv = (TextView) headerView.findViewById(R.id.box_moment_oui_unfollow_tv);
        // 文本
        contentTv = (TextView) headerView.findViewById(R.id.box_moment_oui_content_tv);
        contentSmilyFilter = new RichTextHelper(contentTv, SmilyFilter.IconSize.Small);
        contentSmilyFilter.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
        contentSmilyFilter.setMode(5);
        // 评论数量
        commentCountTv = (TextView) headerView.findViewById(R.id.box_moment_oui_comment_count_tv);

        videoPlayCountTv = (TextView) headerView.findViewById(R.id.box_moment_oui_video_moment_play_count_tv);

        avatarView.setOnClickListener(this);
        followTv.setOnClickListener(this);
    }

    /**
     * Colours the header parts with momColor and rebuilds colorFilter from it, which
     * createFollowIcon then uses. For example, a momColor with channels 255, 128 and 0 puts 255,
     * 128 and 0 into slots 4, 9 and 14. The comment count and, for video moments only, the play
     * count are filled in at the end.
     */
    private void renderMoment() {
        // 修改颜色矩阵
        int moColor = (int) moment.momColor;
        colorMatrixValues[4] = Color.red(moColor);
        colorMatrixValues[9] = Color.green(moColor);
        colorMatrixValues[14] = Color.blue(moColor);
        ColorMatrix momColorMatrix = new ColorMatrix(colorMatrixValues);
        colorFilter = new ColorMatrixColorFilter(momColorMatrix);

        // 渲染头像, 姓名, 颜色, 等级, 时间, 吧名
        avatarView.setIcon(moment.avatar, moment.iAuthType, moment.sAuthIconUrl);
        creatorNameTv.setTextColor((int) moment.momColor);
        creatorNameTv.setText(moment.nickName);
        // Levels of 5 and below hide the level view; level 6 shows it.
        if (moment.iLevel > 5) {
            levelView.setLevel(moment.iLevel);
            levelView.setVisibility(View.VISIBLE);
        } else {
            levelView.setVisibility(View.GONE);
        }
        timeStrTv.setText(moment.formatTimeStrForDetail);
        if (TextUtils.isEmpty(moment.barName)) {
            barNameView.setVisibility(View.GONE);
        } else {
            barNameView.setVisibility(View.VISIBLE);
            barNameView.setText(moment.barName);
            barNameView.setColor((int) moment.momColor);
        }
        // 渲染文本内容
        if (TextUtils.isEmpty(moment.momContent)) {
            contentTv.setVisibility(View.GONE);
        } else if (moment.viewType == BoxMoment.BoxMomentViewType.URL) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentSmilyFilter.setText(moment.momContent);
        }
        commentCountTv.setText("评论 " + moment.comCount);
        if (moment.viewType == BoxMoment.BoxMomentViewType.VIDEO) {
            videoPlayCountTv.setText(moment.videoPlayTime + " 播放");
        } else {
            videoPlayCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化判断参数
     */
    protected void initData() {
        selfId = ImAccount.getLoginUid();
        Bundle extra = getIntent().getExtras();
        if (null != extra) {
            // When both box_moment_obj and moment_id are present, moment_id is read second and
            // wins for momentId. With only moment_id, moment stays null, and the first load sends
            // no bar request.
            if (extra.containsKey("box_moment_obj")) {
                moment = (BoxMoment) extra.getSerializable("box_moment_obj");
                momentId = moment.momId;
            }
            if (extra.containsKey("moment_id")) {
                momentId = extra.getLong("moment_id", -1);
            }
            if (extra.containsKey("comment_id")) {
                commentId = extra.getLong("comment_id", -1);
            }
            if (extra.containsKey("source_from")) {
                sourceFrom = extra.getString("source_from");
            }
        }

        // The first load always uses direction 0, with cursor 0.
        loadComments(0, 0);
    }

    private void showModDialog(EBarMomModType eBarMomModType) {
        // Each moderation type gets its own question. Any other value, EBM_CANCELTOP included,
        // falls through to the cancel-top text. ModMomentListener receives the type and acts when
        // the user confirms.
        String tip = null;
        if (eBarMomModType == EBarMomModType.EBM_INVISIBLE) {
            tip = "确定屏蔽该动态?";
        } else if (eBarMomModType == EBarMomModType.EBM_VISIBLE) {
            tip = "确定取消屏蔽该动态?";
        } else if (eBarMomModType == EBarMomModType.EBM_SETELITE) {
            tip = "确定设置该动态精华?";
        } else if (eBarMomModType == EBarMomModType.EBM_CANCELELITE) {
            tip = "确定取消该动态精华?";
        } else if (eBarMomModType == EBarMomModType.EBM_SETTOP) {
            tip = "确定置顶该动态?";
        } else {
            tip = "确定取消置顶该动态?";
        }

        confirmDialog.setMessage(tip);
        confirmDialog.setPositiveText("确定");
        confirmDialog.setNegativeText("取消");
        confirmDialog.setOnConfirmListener(new ModMomentListener(this, eBarMomModType)).show();
    }

    @Override
    public void buildMenu(BoxActionBar tabStrip, BoxActionBar.MenuBuilder menu) {
        // Item ids 0 to 7 match the cases in onMenuItemClick. An unlocked moment offers delete to
        // its author and report to everyone else.
        if (moment.iLocked == 0) {
            if (selfId == moment.peronId) {
                menu.add(0, R.drawable.box_icon_menu_trash, "删除");
            } else {
                menu.add(1, R.drawable.box_icon_menu_inform, "举报");
            }
        }

        // Admin items appear only when the moment is in a bar and barInfo names selfId as the
        // admin. Bits 1, 2 and 4 of opType each choose between a pair of items; for example,
        // opType 3 offers 取消屏蔽, 取消精华 and 动态置顶.
        if (moment.barId != 0 && null != barInfo && barInfo.lAdmin == selfId) {
            if ((moment.opType & 1) == 0) {
                menu.add(2, R.drawable.box_icon_menu_moment_shield, "吧内屏蔽");
            } else {
                menu.add(3, R.drawable.box_icon_menu_moment_shield, "取消屏蔽");

            }
            if ((moment.opType & 2) == 0) {
                menu.add(4, R.drawable.box_icon_menu_moment_elite, "设置精华");
            } else {
                menu.add(5, R.drawable.box_icon_menu_moment_elite, "取消精华");

            }
            if ((moment.opType & 4) == 0) {
                menu.add(6, R.drawable.box_icon_menu_moment_top, "动态置顶");
            } else {
                menu.add(7, R.drawable.box_icon_menu_moment_top, "取消置顶");

            }
        }
    }

    @Override
    public void onMenuItemClick(BoxActionBar tabStrip, MenuItem menuItem) {
        // Every menu action requires login; a uid of -1 sends the user to the login page instead.
        if (ImAccount.getLoginUid() == -1) {
            Navigator.toLogin(this);
        } else {
            switch (menuItem.id) {
            case 0:
                confirmDialog.setMessage("确定删除该动态?");
                confirmDialog.setPositiveText("确定");
                confirmDialog.setNegativeText("取消");
                confirmDialog.setOnConfirmListener(new DeleteMomentListener(this)).show();
                break;
            case 1:
                confirmDialog.setMessage("确定举报该动态?");
                confirmDialog.setPositiveText("确定");
                confirmDialog.setNegativeText("取消");
                confirmDialog.setOnConfirmListener(new ReportMomentListener(this)).show();
                break;

            case 2:
                // 吧内屏蔽
                showModDialog(EBarMomModType.EBM_INVISIBLE);
                break;
            case 3:
                // 取消屏蔽
                showModDialog(EBarMomModType.EBM_VISIBLE);
                break;
            case 4:
                // 设置精华
                showModDialog(EBarMomModType.EBM_SETELITE);
                break;
            case 5:
                // 取消精华
                showModDialog(EBarMomModType.EBM_CANCELELITE);
                break;
            case 6:
                // 动态置顶
                showModDialog(EBarMomModType.EBM_SETTOP);
                break;
            case 7:
                // 取消置顶
                showModDialog(EBarMomModType.EBM_CANCELTOP);
                break;
            default:
                break;
            }
        }
    }

}
