/*
 * Shows one moment (a user post with text, mood icon, pictures or video) with its comment list,
 * and lets the user like it, comment on it, reply to a comment, share it or report/delete it.
 * onCreate builds the views and takes the moment from the intent, or only its ids when opened from
 * a comment. bindMoment fills the list header from the moment, and loadComments feeds the adapter
 * through CommentsCallback for first load, pull-down refresh and paging. Many fields are
 * package-visible so the helper listeners, tasks and callbacks built with this activity can update
 * views and state. Video playback runs on background threads, and voice playback state arrives
 * from ImService through the EventBus listener registered in onCreate.
 */
package com.duowan.lolbox.moment;

import MDW.UserId;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.MomentRichEditViewFactory;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;
import com.duowan.lolbox.chat.richtext.SmilyFilter.IconSize;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.dialog.ConfirmDialogBuilder;
import com.duowan.lolbox.heziui.LikeApi;
import com.duowan.lolbox.heziui.callback.StateCallback;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.media.MediaDownloadListener;
import com.duowan.lolbox.media.MediaDownloader;
import com.duowan.lolbox.media.MediaFileCache;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.moment.adapter.MomentCommentAdapter;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.Codec;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.lolbox.utils.FormatUtils;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.PictureUploader.EImgUrlSize;
import com.duowan.lolbox.utils.ShareUtil;
import com.duowan.lolbox.utils.TimeUtils;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.ActionMenu;
import com.duowan.lolbox.view.ActionMenuBuilder;
import com.duowan.lolbox.view.DuowanVideoView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.MomentImageLayout;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.Toaster;
import com.duowan.lolbox.view.VideoDownloadProgressBar;
import com.duowan.lolbox.wxapi.WxShare;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceEvent;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as its own text watcher, click listener, list item listener, smile-panel listener
 * and pull-to-refresh listener. The last of these is the library interface whose a() and b() are
 * overridden near the end.
 */
public class MomentDetailActivity extends BoxBaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, SmilePanel.OnSmileClickListenser, com.handmark.pulltorefresh.library.j {

    
    /**
     * Display mode taken from the moment. 0 loads comments and builds the full action menu. 1
     * locks the comment area behind a single placeholder row. When the moment comes only as ids,
     * mode stays 0.
     */
    private int mode = 0; 

    /**
     * Overwritten in onCreate by the "fromsome" extra, which defaults to false, so the initializer
     * here has no effect. When true, tapping the avatar just finishes this screen instead of
     * opening the profile.
     */
    private boolean fromSome = true;

   
    /**
     * Set only when a BoxMoment extra is present. Otherwise it stays 0 and the adapter is given 0
     * as the owner.
     */
    long ownerId;

    
    private long momentId;

    
    private String momentSource;

    
    BoxMoment moment;
    
    /**
     * Target comment id from the "comId" extra, matched by scrollToComment.
     */
    private long commentId;

    
    boolean openedFromComment = false;

   
    /**
     * Passed to postComment. Set to -1 before sending when not replying, so a plain comment always
     * carries -1 here.
     */
    private long replyCommentId;

    
    private long replyUserId;

    
    private String replyToName;

   
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List comments = new ArrayList();
    
    MomentCommentAdapter adapter;

    /**
     * Not touched by any code in this class.
     */
    private List pendingComments = new ArrayList();

    /**
     * Set by tapping a comment and cleared when back closes the smile panel. While false, the send
     * button resets the reply ids before posting.
     */
    boolean replying;
    
    boolean smilePanelShown = false;

   
    private TitleView titleView;

    
    PullToRefreshListView listView;

    
    EditText commentInput;
    
    private RichTextHelper inputSmilyFilter;
    
    private RichTextHelper contentSmilyFilter;

    
    ImageView smileToggle;

    
    private Button sendButton;

    
    private ImageView emptyIcon;

    
    private TextView emptyText;

    private View headerView;

    private ImageView avatar;

    private TextView nameText;

    private TextView contentText;

    private ImageView actionIcon;

    private TextView timeText;

    TextView commentCount;

    TextView likeCount;

    ImageView likeIcon;

    private ImageView thumbnail;

    private LinearLayout commentBar;

    private LinearLayout likeBar;

    private MomentImageLayout imageLayout;

    LoadingView loadingView;

    private ImageView playIcon;

    private RelativeLayout rootLayout;
    
    RelativeLayout overlayLayout;
    
    VideoView overlayVideo;
    
    
    /**
     * Paging cursor sent as the time argument when loadComments runs with action 2. It is not set
     * anywhere in this class.
     */
    long cursorId;
    
    View uploadingView;
    
    View videoCover;
    
    
    ImageView voiceIcon;
    
    TextView voiceDuration;
    
    
    View videoPanel;
    
    View playingView;
    
    View videoContainer;
    
    DuowanVideoView videoView;
    
    ImageView videoCoverImage;
    
    ImageView videoPlayIcon;
    
    VideoDownloadProgressBar downloadProgress;
    
    /**
     * Read by the send button for "last_comment_time" to throttle posting.
     */
    protected SharedPreferences prefs;

    /**
     * Handed to the comment adapter so rows can report state changes back to this activity.
     */
    StateCallback stateCallback = new StateListener(this);
    
    PreferenceService preferenceService;
    
    Handler handler = new MomentHandler(this);

    /**
     * Placeholder size for an image-less item of type 1, recomputed in pixels from 200x110 dp on
     * every bindMoment call.
     */
    private int placeholderWidth;

    private int placeholderHeight;

    private ActionMenu menuPopup;
    
    /**
     * Thumbnail edge for the multi-image grid, 75 dp in pixels, e.g. 150 px at a density of 2.0.
     */
    private int imageSize;
    
    /**
     * The preferences are fetched from the application object at construction, so they are ready
     * before onCreate runs.
     */
    public MomentDetailActivity() {
        this.prefs = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moment_detail);

        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.addLeftView(R.drawable.navi_back, this);
        titleView.setTitle("动态详情");
        //"更多"按钮
        titleView.addRightView(R.drawable.title_more_btn_red_selector, this);

        listView = (PullToRefreshListView) findViewById(R.id.list);

        commentInput = (EditText) findViewById(R.id.comment_input);
        //输入框表情包
        inputSmilyFilter = new RichTextHelper(commentInput, IconSize.Small);
        inputSmilyFilter.setRichTextFilterFactory(MomentRichEditViewFactory.getInstance());
        inputSmilyFilter.setMode(1);
        
        smileToggle = (ImageView) findViewById(R.id.smile_toggle);
        // Assigned here although the field is declared near the end of the class.
        smilePanel = (SmilePanel) findViewById(R.id.smile_panel);
        sendButton = (Button) findViewById(R.id.send_button);

        headerView = LayoutInflater.from(this).inflate(R.layout.moment_detail_header, null);
        
        emptyIcon = (ImageView) headerView.findViewById(R.id.empty_icon);
        emptyText = (TextView) headerView.findViewById(R.id.empty_text);
        avatar = (ImageView) headerView.findViewById(R.id.user_avatar);
        nameText = (TextView) headerView.findViewById(R.id.user_name);
        //"动态内容"
        contentText = (TextView) headerView.findViewById(R.id.moment_text);
        //"心情图标"
        actionIcon = (ImageView) headerView.findViewById(R.id.action_icon);
        playIcon = (ImageView) headerView.findViewById(R.id.play_icon);
        
        //文字内容显示添加表情包
        contentSmilyFilter = new RichTextHelper(contentText, IconSize.Small);
        contentSmilyFilter.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
        contentSmilyFilter.setMode(5);
        
        //格式化时间
        timeText = (TextView) headerView.findViewById(R.id.time);
        //评论总数
        commentCount = (TextView) headerView.findViewById(R.id.comment_count);
        //赞总数
        likeCount = (TextView) headerView.findViewById(R.id.like_count);
        thumbnail = (ImageView) headerView.findViewById(R.id.small_thumb);
        //评论操作按钮
        commentBar = (LinearLayout) headerView.findViewById(R.id.comment_bar);
        //赞操作按钮
        likeBar = (LinearLayout) headerView.findViewById(R.id.like_bar);
        //赞操作图标
        likeIcon = (ImageView) headerView.findViewById(R.id.like_icon);
        //显示动态九宫图
        imageLayout = (MomentImageLayout) headerView.findViewById(R.id.image_list);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        //添加headerView
        listView.i().addHeaderView(headerView, null, false);

        videoContainer = headerView.findViewById(R.id.video_container);
        voiceIcon = (ImageView) headerView.findViewById(R.id.voiceIcon);
        
        uploadingView = headerView.findViewById(R.id.uploading_panel);
        videoCover = headerView.findViewById(R.id.video_cover);
        voiceDuration = (TextView) headerView.findViewById(R.id.voiceDuration);
        playingView = headerView.findViewById(R.id.video_panel);
        videoPanel = headerView.findViewById(R.id.video_layout);
        videoView = (DuowanVideoView) headerView.findViewById(R.id.videoView);
        videoCoverImage = (ImageView) headerView.findViewById(R.id.video_cover_image);
        videoPlayIcon = (ImageView) headerView.findViewById(R.id.videoPlayIcon);
        downloadProgress = (VideoDownloadProgressBar) headerView.findViewById(R.id.downloadProgress);       
        
        // The loading view is created once and attached over the activity's root, then kept hidden
        // until a load or post starts.
        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }

        // getExtras() is dereferenced directly, so the activity expects to be started with extras.
        // Without a serialized moment it works only from "momId", "momSource" and "comId", and
        // bindMoment is not called here.
        moment = (BoxMoment) getIntent().getExtras().getSerializable("moment");
        if (moment == null) {
          //直接跳转动态如我的评论页面
            momentId = getIntent().getLongExtra("momId", 0);
            momentSource = getIntent().getStringExtra("momSource");
            openedFromComment = true;
            commentId = getIntent().getLongExtra("comId", 0);
        } else {
            ownerId = moment.getPeronId();
            momentId = moment.getMomId();
            momentSource = moment.getsSource();

            mode = moment.getMode();
        }
        preferenceService = new PreferenceService(this.getApplicationContext());

        fromSome = getIntent().getBooleanExtra("fromsome", false);

        // 75 dp converted with the current display density, used as both width and height of each
        // grid thumbnail.
        imageSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, this.getResources().getDisplayMetrics());
        //默认数据初始化
        adapter = new MomentCommentAdapter(this, comments);
        adapter.setStateCallback(stateCallback);
        // ownerId is already final at this point, so the adapter gets either the moment author or
        // 0.
        adapter.setOwnerId(ownerId);
        listView.a(adapter);

        if (moment != null) {
            bindMoment();
        }

        //获取评论数据
        if (mode == 0) {
            // Mode 0 shows the loading overlay and requests the first page, with action 1 meaning
            // "start from time 0".
            loadingView.setMessage("正在加载数据...");
            loadingView.setVisibility(View.VISIBLE);
            loadComments(1);
        } else if (mode == 1) {
            // 如果是类型是刚发表，不显示评论区域，同时，不同意评论列表的滚动
            rootLayout.setVisibility(View.GONE);
            listView.a(PullToRefreshBase.Mode.DISABLED);
            commentBar.setVisibility(View.INVISIBLE);
            likeBar.setVisibility(View.INVISIBLE);

            // A single LOCK-type row replaces whatever the list held, and the adapter renders it
            // in place of real comments.
            BoxComment tempComment = new BoxComment();
            tempComment.mItemViewType = BoxComment.BoxCommentViewType.LOCK;

            comments.clear();
            comments.add(tempComment);
            adapter.notifyDataSetChanged();
        }

        
        final View parent = findViewById(R.id.moment_detail_root_layout); 
        // Watches layout passes of the whole screen. Other modes neither load comments nor lock
        // the list.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this, parent));
        
        actionIcon.setOnClickListener(new ThumbClickListener(this));
        
        playIcon.setOnClickListener(new PlayClickListener(this));

        listView.a((AdapterView.OnItemClickListener) this);
        sendButton.setOnClickListener(this);
        // Starts disabled. onTextChanged turns it on once the input has non-blank text.
        sendButton.setEnabled(false);
        avatar.setOnClickListener(this);
        commentBar.setOnClickListener(this);
        likeBar.setOnClickListener(this);
        smilePanel.setOnSmileClickListenser(this);
        smileToggle.setOnClickListener(this);
        commentInput.addTextChangedListener(this);

        // Registers a() and b() of this class as the pull-down and pull-up handlers.
        listView.a((com.handmark.pulltorefresh.library.j) this);

        // The listener is unregistered in onDestroy, so register and unregister happen once each
        // per activity instance.
        EventBus.register(ImService.class, imListener);
    }
    
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        // For items of type 2 the micro-video view is rebuilt on every resume, including the first
        // one right after onCreate's bindMoment did the same. Later resumes restore the video
        // after onPause.
        super.onResume();

        if (moment != null && moment.getiType() == 2) {
            playingView.setVisibility(View.VISIBLE);
            uploadingView.setVisibility(View.GONE);
            actionIcon.setVisibility(View.GONE);
            initMicroVideoLayout(moment);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // Releases ImService (it drives the voice playback events handled by imListener) whenever
        // the screen leaves the foreground.
        ImService imService = (ImService)ServiceRegistry.getInstance().getService(ImService.class);
        imService.release();
        
        // A visible full-screen overlay is hidden and its playback stopped. The overlay window
        // itself stays attached until onDestroy.
        if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
            overlayVideo.stopPlayback();
        }
    }

    /**
     * action 1 requests from the start with time 0. Action 2 continues from cursorId. Any other
     * value also falls back to 0. The callback receives both the action and the request so it can
     * tell a refresh from a next page when the reply arrives.
     */
    private void loadComments(int action) {
        long time = 0;
        if (action == 1) {
            time = 0;
        } else if (action == 2) {
            time = cursorId;
        }

        ProGetMomentContent request = new ProGetMomentContent(momentId, time);
        RequestManager.postUniPacket(new CommentsCallback(this, action, request), request);
    }
    
    /**
     * Every matching comment moves the selection, so with duplicate ids the last match wins. With
     * no match the list stays where it is. The +2 skips the rows ahead of the comments, e.g. a
     * match at index 3 selects list row 5.
     */
    protected final void scrollToComment() {
        for (int i = 0; i < comments.size(); ++i) {
            if (((BoxComment)comments.get(i)).mComId == commentId) {
                listView.i().setSelection(i + 2);
            }
        }
    }
    
    /**
     * Toggles the "no comments" icon and text in the header by whether the shared comment list is
     * empty.
     */
    protected final void updateEmptyView() {
        if (comments.size() == 0) {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }    
    
    /**
     * Fills the header from moment: the action menu, author line, counters, like state, link
     * thumbnail, text, mood, and one of three media layouts. It needs moment to be non-null.
     */
    protected final void bindMoment() {
        UserId userId = MomentHelper.getCurrentUser();

        // Share is always the first menu item. A second item appears only in mode 0 with a
        // logged-in user: delete when the user is the moment's author, report otherwise.
        ActionMenuBuilder menuBuilder = ActionMenu.create();
        menuBuilder.addItem(R.drawable.ic_action_share, "分        享");
        if (mode == 0 && userId != null) {
            if (MomentHelper.getCurrentUser().yyuid == moment.getPeronId()) {
                menuBuilder.addItem(R.drawable.ic_action_delete, "删        除");
            } else {
                menuBuilder.addItem(R.drawable.ic_action_report, "举         报");
            }
        }
        // The popup is built here but only opened from the title bar's right button, which checks
        // menuPopup for null.
        menuPopup = menuBuilder.show(this, new MenuItemListener(this));
        
        //动态头部显示
        ImageLoader.getInstance().displayImage(moment.getAvatar(), avatar);
        nameText.setText(moment.getNickName());
        timeText.setText(TimeUtils.formatTime(moment.getComTime()));
        commentCount.setText(FormatUtils.formatCount(moment.getComCount()));
        likeCount.setText(FormatUtils.formatCount(moment.getFavorCount()));

        if (moment.isFavored()) {
            likeIcon.setImageResource(R.drawable.icon_good_press);
        } else {
            likeIcon.setImageResource(R.drawable.icon_good);
        }
        
        
        // A link flag resource id of 0 or below hides the small thumbnail. Otherwise a non-empty
        // icon URL goes through the image loader library, and a missing URL falls back to the
        // bundled resource bitmap.
        if (moment.getLinkFlagResId() <= 0) {
            thumbnail.setVisibility(View.GONE);
        } else {
        	//有图片地址时走universalimageloader库
            thumbnail.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(moment.getIconUrl())) {
                com.calbero.universalimageloader.core.f.a().a(moment.getIconUrl(), thumbnail);
            } else {
                Bitmap bitmap = BitmapUtil.loadResourceBitmap(this, moment.getLinkFlagResId());
                if (bitmap != null) {
                    thumbnail.setImageBitmap(bitmap);
                }
            }
        }

        // Copies the source string into the moment, which matters when the moment came from the
        // intent with its own source.
        moment.setsSource(momentSource);
      //动态内容如果没有
        if (moment.getMomContent().equals("")) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentSmilyFilter.setText(moment.getMomContent());
        }

        // The mood icon shows only for a non-blank mood, with the resource picked by FormatUtils
        // from the mood string.
        if (moment.getMood() != null && !moment.getMood().trim().equals("")) {
            int resid = FormatUtils.getMoodIconRes(moment.getMood());
            actionIcon.setImageResource(resid);
            actionIcon.setVisibility(View.VISIBLE);
        } else {
            actionIcon.setVisibility(View.GONE);
        }
        //-------------------------对视频的处理-----------------------
        if (moment.getiType() == 3) {
            // Type 3 shows the uploading panel and hands the moment to MediaDownloader. The same
            // callback is given to the cover click listener so a tap can act on that download.
            uploadingView.setVisibility(View.VISIBLE);
            playingView.setVisibility(View.GONE);
            actionIcon.setVisibility(View.GONE);
            //初始化视频显示
            DownloadCallback callback = new DownloadCallback(this);
            
            MediaDownloader.getInstance().download(moment, callback);
            videoContainer.setOnClickListener(new CoverClickListener(this, callback));
            
        } else if (moment.getiType() == 2) {
            // Type 2 follows the same setup as onResume.
            playingView.setVisibility(View.VISIBLE);
            uploadingView.setVisibility(View.GONE);
            actionIcon.setVisibility(View.GONE);
            initMicroVideoLayout(moment);
        } else {       
        	//---------------对图片的处理-------------------
        	playingView.setVisibility(View.GONE);
            uploadingView.setVisibility(View.GONE);
            
            // Shadows the field with a local copy for the image branch below.
            BoxMoment moment = this.moment;
            imageLayout.removeAllViews();
            
            
            ArrayList<String> urls = moment.getPic_list();
            playIcon.setVisibility(View.GONE);          
            // 200x110 dp converted to pixels, e.g. 400x220 px at a density of 2.0.
            placeholderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, this.getResources().getDisplayMetrics());
            placeholderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, this.getResources().getDisplayMetrics());

            // With no pictures the image area is hidden, except for type 1, which shows one grey
            // placeholder block with the play icon over it.
            if (urls.size() == 0) {
                // 占位矩形
                imageLayout.setVisibility(View.GONE);

                if (moment.getiType() == 1) {
                    
                    imageLayout.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.VISIBLE);
                    View v = new View(this.getApplicationContext());
                    v.setLayoutParams(new ViewGroup.LayoutParams(placeholderWidth, placeholderHeight));
                    v.setBackgroundColor(this.getResources().getColor(R.color.moment_image_holder_background));
                    imageLayout.addView(v);
                }
            } else {
                //九宫格的显示在imageLayout中处理
                if (moment.getiType() == 1) {
                    playIcon.setVisibility(View.VISIBLE);                   
                    actionIcon.setOnClickListener(new MicroVideoClickListener(this, moment));
                    
                    String url = urls.get(0);
                    urls.clear();
                    urls.add(url);
                }

                imageLayout.setVisibility(View.VISIBLE);
                // A single picture keeps its aspect ratio at wrap_content and is tapped to view,
                // except for type 1, where the tap belongs to the mood icon.
                if (urls.size() == 1) {
                    //只有一张照片时显示
                    String url = urls.get(0);
                    ImageView image = new ImageView(this.getApplicationContext());
                    image.setAdjustViewBounds(true);
                    image.setBackgroundColor(0xffd9d9d9);
                    image.setScaleType(ImageView.ScaleType.FIT_START);
                    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (moment.getiType() != 1) {
                        image.setOnClickListener(new SingleImageClickListener(this, urls));
                    }
                    imageLayout.addView(image);
                    //将图片大小图片地址转换为图片的真实大小地址
                    String s = PictureUploader.converImageUrl(url, EImgUrlSize.SIZE_120_120, EImgUrlSize.SIZE_300_300);
                    ImageLoader.getInstance().displayThumb(s, image);
                } else {
                    //多张图片时最多显示9张
                    imageLayout.setImageCount(urls.size());
                    int n = urls.size();
                    for (int i = 0; i < n; ++i) {
                        if (i >= 9) {
                            break;
                        }
                        String url = urls.get(i);
                        ImageView image = new ImageView(this.getApplicationContext());
                        image.setAdjustViewBounds(true);
                        image.setBackgroundColor(0xffd9d9d9);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
                        image.setOnClickListener(new ImageGridClickListener(this, urls, i));
                        imageLayout.addView(image);
                        //将图片大小显示为75*75
                        ImageLoader.getInstance().displayThumb(url, image);
                    }
                }
            }
        }
    }

    /**
     * Resets the micro-video panel to show only the cover: the first picture if any, otherwise the
     * placeholder colour. MicroVideoLoader then runs on its own thread so preparing the video does
     * not block the UI. The elapsed milliseconds are logged.
     */
    private void initMicroVideoLayout(BoxMoment moment) {
        long start = System.currentTimeMillis();
        playIcon.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.GONE);
        videoCover.setVisibility(View.GONE);        

        ArrayList<String> urls = moment.getPic_list();
        if (urls.size() > 0) {
            String url = urls.get(0);
            ImageLoader.getInstance().displayThumb(url, videoCoverImage);
        } else if (urls.size() == 0) {
            videoCoverImage.setBackgroundColor(this.getResources().getColor(R.color.moment_image_holder_background));
        }        
        new Thread(new MicroVideoLoader(this, moment)).start();
        
        DebugLog.log("initMicroVideoLayout end: " + (System.currentTimeMillis() - start));
    }

    // 需要下载时交给下载器，否则直接使用本地路径
    void loadMicroVideo(String url, MediaDownloadListener listener) {
        // An uncached URL is handed to MediaDownloader with the caller's listener. A cached one
        // resolves to its local path, and LocalVideoReadyTask is posted with runOnUiThread so the
        // view work runs on the UI thread even when this method is called from a background
        // thread.
        if (MediaFileCache.getInstance().needsDownload(url)) {
            MediaDownloader.getInstance().download(VideoAudioUploader.EFileType.ETypeMicroVideo, url, listener);
        } else {
            String path = MediaDownloader.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
            runOnUiThread(new LocalVideoReadyTask(this, path));
        }
    }

    /**
     * Stores the path on the moment, hides the cover, play icon and progress bar, and shows the
     * video view. Starting playback happens on a separate thread in MicroVideoStartTask.
     */
    void startMicroVideo(String path, BoxMoment moment) {
        moment.filePath = path;
        videoCoverImage.setVisibility(View.GONE);
        videoPlayIcon.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.GONE);
        videoCover.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        new Thread(new MicroVideoStartTask(this, path)).start();
    }
    
    @Override
    public void onClick(View view) {
        // Back posts the moment on the EventBus under this class with code 0 before finishing.
        // This is the same post the hardware back key makes.
        if (view == titleView.getLeftView()) {
            if (moment != null) {
                EventBus.post(MomentDetailActivity.class, 0, moment);
                finish();
            } else {
                finish();
            }
        } else if (view == titleView.getRightView()) {
            if (menuPopup != null) {
                menuPopup.show(view);
            }
        } else if (view == sendButton) {
            
            // Sending needs a logged-in user, otherwise the login screen opens. It also needs a
            // loaded moment.
            if (MomentHelper.getCurrentUser() == null) {
                LoginRouter.showLogin(this);
                return;
            } else if (moment == null) {
                return;
            }
            
            long lastCommentTime = prefs.getLong("last_comment_time", 0);

            // Throttles to one comment per 5000 ms using the stored time, which defaults to 0, so
            // the first send always passes. For example, a stored time t blocks a click at t+4000
            // but allows one at t+5001.
            if (System.currentTimeMillis() - lastCommentTime <= 5000) {
                Toaster.makeText("评论太快了，请稍后再发表", Toast.LENGTH_SHORT).show();
                return;
            }
            
            loadingView.setMessage("正在发表评论...");
            loadingView.setVisibility(View.VISIBLE);
            
            if (!replying) {
                replyCommentId = -1;
                replyUserId = 0;
            }
            // The loading overlay stays visible until CommentPostCallback handles the result.
            AppModel.getInstance().getMomentModel().postComment(moment.getMomId(), commentInput.getText().toString(), replyCommentId, replyUserId,
            new CommentPostCallback(this));
        } else if (view == likeBar) {
            if (MomentHelper.getCurrentUser() == null) {
                LoginRouter.showLogin(this);
                return;
            }

            UserId userId = MomentHelper.getCurrentUser();

            if (moment == null) {
                return;
            }
            
            // The like toggle updates the count, icon and favored flag locally before the request.
            // For example, a favored moment with 10 likes shows 9 at once, and the pre-click count
            // of 10 is handed to UnlikeCallback. The third argument to LikeApi.submit is 1 for
            // unlike and 0 for like.
            int likes = moment.getFavorCount();
            //执行不喜欢操作
            if (moment.isFavored()) {
                moment.setFavorCount(likes - 1);
                this.likeIcon.setImageResource(R.drawable.icon_good);
                moment.setFavored(false);
                this.likeCount.setText(FormatUtils.formatCount(moment.getFavorCount()));
                LikeApi.submit(userId, moment.getMomId(), 1, new UnlikeCallback(this, likes));
               //执行喜欢操作
            } else {
                moment.setFavorCount(likes + 1);
                this.likeIcon.setImageResource(R.drawable.icon_good_press);
                moment.setFavored(true);
                this.likeCount.setText(FormatUtils.formatCount(moment.getFavorCount()));
                LikeApi.submit(userId, moment.getMomId(), 0, new LikeCallback(this));
            }            
        } else if (view == avatar) {
            // When fromSome is true, the avatar just closes this screen.
            if (fromSome) {
                finish();
            } else {
                if (moment != null) {
                    LoginRouter.openUserProfile(this, moment.getPeronId(), moment.getNickName(), moment.getAvatar());
                }
            }
        } else if (view == commentBar) {
            // Focuses the input and asks the IME to show the keyboard for it.
            this.commentInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentInput, 0);
        } else if (view == smileToggle) {
          //表情图标的显示与隐藏
            smilePanelShown = !smilePanelShown;

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (smilePanelShown) {
                smilePanel.setVisibility(View.VISIBLE);
                smileToggle.setImageResource(R.drawable.ic_keyboard_switch_selector);
              //隐藏键盘
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            } else {
                smileToggle.setImageResource(R.drawable.ic_smile_switch_selector);
                smilePanel.setVisibility(View.GONE);
              //切换键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                this.commentInput.setFocusable(true);
                this.commentInput.setFocusableInTouchMode(true);
                this.commentInput.requestFocus();
            }
        }
    }

    
    /**
     * Report confirmation with a cancel button. The work happens in ReportConfirmListener.
     */
    public final void showReportDialog() {
        ConfirmDialog dlg = new ConfirmDialogBuilder(this).create();

        dlg.setTitle("提示");
        dlg.setMessage("确定举报此条动态？");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("确定", new ReportConfirmListener(this));

        dlg.show();
    }

    
    /**
     * Delete confirmation has only a positive button. The work happens in DeleteConfirmListener.
     */
    public final void showDeleteDialog() {
        ConfirmDialog dlg = new ConfirmDialogBuilder(this).create();

        dlg.setMessage("确定要删除？");
        dlg.setPositiveButton("确定", new DeleteConfirmListener(this));

        dlg.show();
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Send is enabled only when the text contains a non-whitespace character, e.g. "   " keeps
        // it disabled while " hi" enables it.
        if (charSequence == null) {
            sendButton.setEnabled(false);
            return;
        }

        if (charSequence.toString().length() == 0 || charSequence.toString().trim().equals("") || charSequence.toString().trim().length() == 0) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    //捕获系统back按键后的去除表情
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the smiley panel open, back only closes it, clears the reply hint and reply state,
        // and consumes the key. Otherwise it posts the moment like the title back button and lets
        // the default back handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.smilePanel.getVisibility() == View.VISIBLE) {
                commentInput.setHint("");
                this.smilePanel.setVisibility(View.GONE);
                this.smilePanelShown = false;
                replying = false;
                this.smileToggle.setImageResource(R.drawable.ic_smile_switch_selector);
                return true;
            } else {
                if (moment != null) {
                    EventBus.post(MomentDetailActivity.class, 0, moment);
                }

                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reacts to ImService playback events for the voice icon. The start event swaps in the
     * animated drawable and runs it. The stop and error events halt a running animation and
     * restore the static voice3 image.
     */
    private ServiceListener imListener = new ServiceListener() {
        @ServiceEvent(code = 605)
        public void onStart(String param) {
            voiceIcon.setImageResource(R.anim.voice);

            Drawable drawable = voiceIcon.getDrawable();
            if (drawable != null) {
                // Assumes the R.anim.voice resource just set is an AnimationDrawable. The stop and
                // error handlers check with instanceof instead.
                AnimationDrawable frameAnimation = (AnimationDrawable)drawable;
                if (frameAnimation != null && !frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
            }
        }

        @ServiceEvent(code = 606)
        public void onStop(String param) {
            DebugLog.log("PLAY_STOP: " + param);
            
            if (voiceIcon != null) {
                Drawable drawable = voiceIcon.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable)drawable;
                    if (frameAnimation != null && frameAnimation.isRunning()) {
                        frameAnimation.stop();
                        voiceIcon.setImageDrawable(null);
                    }
                }
            }
            voiceIcon.setImageResource(R.drawable.voice3);
        }

        @ServiceEvent(code = 608)
        public void onError(String param, int ret) {
            if (voiceIcon != null) {
                Drawable drawable = voiceIcon.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable)drawable;
                    if (frameAnimation != null && frameAnimation.isRunning()) {
                        frameAnimation.stop();
                        voiceIcon.setImageDrawable(null);
                    }
                }
            }
            voiceIcon.setImageResource(R.drawable.voice3);
        }
    };
    

    SmilePanel smilePanel;
    
    @Override
    public void onClick(SmileItem item) {
        // Inserts the smiley's text at the cursor start. The rich-text helper on the input then
        // renders it as an image.
        int pos = commentInput.getSelectionStart();
        commentInput.getText().insert(pos, item.getText());
    }

     
    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {       
        // Tapping a row while logged in enters reply mode. Only positions 2 and up inside the
        // comment range pick a target. Header rows keep the previous reply target and name.
        if (MomentHelper.getCurrentUser() != null) {
            replying = true;
            if (position - 2 < comments.size() && position - 2 >= 0) {
                replyToName = ((BoxComment)comments.get(position - 2)).mNickname;
                // postComment takes the reply-to user first, then the comment id: the author's
                // id goes into replyCommentId, the first of the two passed.
                replyCommentId = ((BoxComment)comments.get(position - 2)).mYYuid;
                replyUserId = ((BoxComment)comments.get(position - 2)).mComId;
            }
            
            this.commentInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentInput, 0);
            // The hint shows the reply target, e.g. "回复  Alice :", and back-closing the smiley
            // panel clears it again.
            commentInput.setHint("回复  " + replyToName + " :");
        } else{
            LoginRouter.showLogin(this);
        }
    }

    
    @Override
    public final void a() {
        // Pull-down: reload from the first page.
        loadComments(1);
    }
    
    
    @Override
    public final void b() {
        // Pull-up: fetch the next page from cursorId.
        loadComments(2);
    }
    
    /**
     * Records a share event, screenshots the whole window, and shares it through WeChat with a
     * link built from encoded ids. Any exception along the way is printed and swallowed, so a
     * failed share leaves no trace on screen beyond the screenshot toast.
     */
    public final void shareMoment(String cont) {
        try {
            com.umeng.analytics.b_2.a(this, "share");
            File imgFile = FormatUtils.captureView(this.getWindow().getDecorView());

            if (imgFile == null) {
                Toaster.makeText("截图失败，请重试", Toast.LENGTH_LONG).show();
                return;
            }
            String uid = "";
            // A logged-out user is sent as "-1". Both the uid and the moment id are encoded with
            // Codec and then URL-encoded, while momentId also appears a second time as plain text.
            if (AppModels.getInstance().getAccount().getUserId() != null) {
                uid = AppModels.getInstance().getAccount().getUserId().yyuid + "";
            } else {
                uid = "-1";
            }

            byte[] desbuf = Codec.encode(uid.getBytes("utf-8"));
            // Share time is in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
            String shareTime = System.currentTimeMillis() / 1000 + "";
            String wxUrl = String.format(
                    "http://share.example/_h/moment?&type=%s&momentid=%s&uid=%s&lolboxAction=toMoment&momentId=%s&shareTime=%s", "1", Codec.encodeUrl(Codec.encode((momentId
                            + "").getBytes("utf-8"))), Codec.encodeUrl(desbuf), momentId + "", shareTime + "");
            WxShare.share(this, "", ShareUtil.formatTitle(cont), "", wxUrl, imgFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // RichTextHelper state tied to this activity is released first, then the IM listener
        // registered in onCreate is removed.
        RichTextHelper.release(this);
        super.onDestroy();
        EventBus.unregister(imListener);
        WindowManager wm = getWindowManager();
        // The overlay was added straight to the WindowManager rather than to the activity's
        // layout, so it has to be removed here or the window would outlive the activity.
        if (overlayLayout != null) {
            
            wm.removeView(overlayLayout);
            overlayLayout = null;
        }
    }

    
    /**
     * The full-screen overlay is built once and reused. Later calls only make it visible and start
     * a new VideoPlayTask thread for the given URL.
     */
    public final void playVideo(String url) {
        if (overlayLayout == null) {
            
            // The anonymous layout catches back itself because, as its own window, it receives key
            // events instead of the activity.
            overlayLayout = new RelativeLayout(this.getApplicationContext()) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // The back key hides the overlay and stops its playback.
                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                        overlayLayout.setVisibility(View.GONE);
                        overlayVideo.stopPlayback();
                    }
                    return super.dispatchKeyEvent(event);
                }
            };
            
            WindowManager wm = this.getWindowManager();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.height = WindowManager.LayoutParams.FILL_PARENT;

            overlayLayout.setBackgroundColor(this.getResources().getColor(R.color.video_overlay));
            wm.addView(overlayLayout, params);
            
            overlayVideo = new VideoView(this.getApplicationContext());
            overlayVideo.setBackgroundColor(this.getResources().getColor(R.color.video_video_backgound));
            int w = getResources().getDisplayMetrics().widthPixels;
            // The video is as wide as the screen at a 4:3 ratio, centred, e.g. 1080 px wide gives
            // 810 px high.
            int h =  w * 3 / 4; 
            
            RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(w, h);
            vParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            
            overlayLayout.addView(overlayVideo, vParams);


            // Click and error handling for the overlay live in separate listener classes that hold
            // this activity.
            overlayLayout.setOnClickListener(new OverlayClickListener(this));
            overlayVideo.setOnErrorListener(new OverlayErrorListener(this));
        }
        overlayLayout.setVisibility(View.VISIBLE);

        new Thread(new VideoPlayTask(this, url)).start();
    }    
}
