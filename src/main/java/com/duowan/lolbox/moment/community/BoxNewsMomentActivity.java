/*
 * Shows one news or video moment as a scrolling page: a list header with the article in a web view
 * (plus an author bar with a follow button when the type extra is 1), then a pull-to-refresh list
 * of comments, a bottom bar for share, favor and comment, and an input overlay with a smile panel.
 * onCreate reads the intent extras before initView, because initView already branches on mType;
 * initData then issues the first load, and initListener wires the controls. getData sends a
 * moment-content request when a moment id is known and a news-detail request otherwise.
 * handleMomentContentRsp copies each successful response into mBoxMoment, the shared mBoxComments
 * list and the adapter. Clicks routed through onClick(View) do nothing until that first response
 * has set mBoxMoment, and EventBus events for favor and relation changes later update the bottom
 * bar and the follow button.
 */
package com.duowan.lolbox.moment.community;

import MDW.ModFollowRsp;
import MDW.MomentContentRsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.evterex.util.ToastUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.ImRichTextEditFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxFatherCommentAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.protocolwrapper.ProGetNewsDetail;
import com.duowan.lolbox.protocolwrapper.ProPostComment;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The class listens to its own views, to the comment list's pull-down and pull-up gestures, and to
 * the smile panel; the two onClick overloads are told apart only by parameter type (View versus
 * SmileItem).
 */
public class BoxNewsMomentActivity extends BoxBaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,
SmilePanel.OnSmileClickListenser{
    
    // 用于打log
    public static final String TAG = BoxNewsMomentActivity.class.getSimpleName() + "_";
    
    // 存放新闻id, 取值键名
    public static final String EXTRA_NEWS_ID = TAG + "Extra_News_Id";
    // 存放评论id, 取值键名
    public static final String EXTRA_COMMENT_ID = TAG + "Extra_Comment_Id";
    // 存放动态id, 取值键名
    public static final String EXTRA_MOMENT_ID = TAG + "Extra_Moment_Id";
    // 新闻标题
    public static final String EXTRA_NEWS_TITLE = TAG + "Extra_News_Title";
    // 新闻url
    public static final String EXTRA_NEWS_URL = TAG + "Extra_News_url";
    // 新闻动态类型
    public static final String EXTRA_NEWS_TYPE = TAG + "Extra_News_type";
    
    
    // views
    public View mBottomInclude;
    
    // "分享"按钮
    private TextView mShareTv;
    // "点赞"按钮
    private TextView mFavorTv;
    // "评论"按钮
    private TextView mCommentTv;
    /**
     * Tap targets around the three bottom-bar labels; onClick compares the clicked view against
     * these by identity.
     */
    private RelativeLayout mShareLayout;
    private RelativeLayout mFavorLayout;
    private RelativeLayout mCommentLayout;
    /**
     * Follow button in the author header; it stays null unless mType is 1, so every use outside
     * initView checks it or is reached only through a click on it.
     */
    TextView followTxt;
    
    /**
     * Created in initView and placed inside the list header, so the article scrolls together with
     * the comments; it is destroyed in onDestroy after super.onDestroy.
     */
    private DuoWanWebView mWebView;
    
    /**
     * Full-screen overlay holding the input box, send button and smile panel; it is added on top
     * of the content frame and toggled between VISIBLE and GONE instead of being removed.
     */
    public View mInputLayout;
    // 输入框
    public EditText mInputEt;
    /**
     * Wraps mInputEt so that smiley text is rendered as rich text; onClick(SmileItem) sends edited
     * text back through it.
     */
    private RichTextWrapper mInputRtw;
    
    /**
     * True while the smile panel is shown in place of the soft keyboard; the input box's touch
     * listener reads it to decide which one to switch to, and showInputMethod resets it to false.
     */
    private boolean mFlagInputType = false;
    
    // "发送"按钮
    private TextView mSendTv;
    
    /**
     * Its item taps arrive in onClick(SmileItem), because initListener registers this activity as
     * its listener.
     */
    public SmilePanel mSmilePanel;
    
    // views - end
    
    /**
     * 动态id
     */
    private long mMomId;
    /**
     * 新闻/视频/图集id
     */
    private long mNewsId;
    private String mNewsTitle;
    
    /**
     * When nonzero, the first load asks for moment content with fetch type 2 and this comment id
     * instead of fetch type 0.
     */
    private long mCommentId;
    /**
     * Value 1 adds the author header in initView and makes the share button pass the whole moment
     * to ShareUtils; any other value shares by news id and web page title.
     */
    private int mType;
    /**
     * Its refreshable ListView carries the article header plus the comment rows supplied by
     * mAdapter.
     */
    private PullToRefreshListView mPullToRefreshListView;

    // 存放动态详情中的各种评论
    private List<BoxComment> mBoxComments = new ArrayList<BoxComment>();
    // 用于填充List View中的Views
    private BoxFatherCommentAdapter mAdapter;
    
    /**
     * 请求评论列表时，需要的起始id
     */
    private long mNextBeginId;
    
    /**
     * Opened in initData; comment() reads the time of the last comment from it to limit how often
     * comments can be sent.
     */
    public SharedPreferences mSharedPref;
    
    /**
     * Null until handleMomentContentRsp converts a response; the adapter, favor events, follow
     * logic and every click depend on it.
     */
    private BoxMoment mBoxMoment;
    /**
     * Base URL passed to loadDataWithBaseURL, so relative links inside the news HTML resolve
     * against it.
     */
    private String mHost;
    
    /**
     * Shown at the start of every getData call and hidden in its callback; dismissed in onDestroy.
     */
    private BoxProgressView mProgressView;
    

    /**
     * Set true once a response's HTML has been loaded into the web view.
     */
    private boolean mFlagLoadedNews = false; // 是否已加载新闻
    /**
     * Builds every view before any data arrives, so the adapter is created with a null moment and
     * receives the real one later in handleMomentContentRsp.
     */
    @Override
    protected void initView() {
        mShareTv = (TextView) findView(R.id.box_moment_oui_share_tv);
        mFavorTv = (TextView) findView(R.id.box_moment_oui_favor_tv);
        mCommentTv = (TextView) findView(R.id.box_moment_oui_comment_tv);
        
        mShareLayout = (RelativeLayout) findView(R.id.box_moment_oui_share_rl);
        mFavorLayout = (RelativeLayout) findView(R.id.box_moment_oui_favor_rl);
        mCommentLayout = (RelativeLayout) findView(R.id.box_moment_oui_comment_rl);
        
        mProgressView = new BoxProgressView(this);
        
        mBottomInclude = findView(R.id.box_moment_detail_bottom_include);
        
        // Inflated without a parent and attached directly to the window's content frame, so it
        // covers the whole page rather than taking space in the activity layout.
        mInputLayout = getLayoutInflater().inflate(R.layout.box_mom_input_layout, null);
        mInputLayout.setOnClickListener(this);
        mInputLayout.setVisibility(View.GONE);
        FrameLayout rootView = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.addView(mInputLayout);
        // These lookups come after the overlay has been added to the content frame, and they go
        // through findView rather than through mInputLayout.
        mInputEt = (EditText) findView(R.id.input_et);
        mInputRtw = new RichTextWrapper(mInputEt, SmilyFilter.IconSize.Small);
        mInputRtw.setRichTextFilterFactory(ImRichTextEditFactory.getInstance());
        // Feature value passed to the wrapper as it stands; initView sets it only here.
        mInputRtw.setFeature(1);
        mSendTv = (TextView) findView(R.id.send_tv);
        mSmilePanel = (SmilePanel) findView(R.id.smile_panel);
        
        /**
         * 如果loadingView没有初始化，在此初始化
         */
        if(loadingView == null){
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
            
        }
        
        // Vertical container that becomes the single list header: an optional author bar followed
        // by the web view.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        
        mWebView = new DuoWanWebView(this);
        mWebView.setWebViewClientByDefault(loadingView, this);
        
        // AbsListView.LayoutParams are required because this container is added to a ListView as a
        // header view.
        AbsListView.LayoutParams webViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(webViewParams);
        
        // mType is read from the intent in onCreate before initView is called, which is what makes
        // this branch work.
        if (mType == 1) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.evterex_layout_news_header, null);
            videoAuthorAvatar = (SimpleDraweeView) headerView.findViewById(R.id.videoAuthorAvatar);
            videoAuthorTxt = (TextView) headerView.findViewById(R.id.videoAuthorTxt);
            followTxt = (TextView) headerView.findViewById(R.id.followTxt);
            videoAuthorAvatar.setOnClickListener(this);
            videoAuthorTxt.setOnClickListener(this);
            followTxt.setOnClickListener(this);
            linearLayout.addView(headerView);
        }
        linearLayout.addView(mWebView);
        
        mPullToRefreshListView = (PullToRefreshListView) findView(R.id.pull_to_refresh_list_view);
        // The adapter receives the same list object that getData and insertCommentView later
        // change, so each of those changes is followed by notifyDataSetChanged.
        mAdapter = new BoxFatherCommentAdapter(this, mBoxComments, mBoxMoment);
        mPullToRefreshListView.getRefreshableView().addHeaderView(linearLayout);
        mPullToRefreshListView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        // Private preferences file shared by the moment screens; comment() reads its comment
        // timestamp.
        mSharedPref = LolBoxApplication.getInstance().getSharedPreferences("pref_key_fun_box_moment", Context.MODE_PRIVATE);
        
        getData(GET_MOMENT_DATA_INIT);
    }

    @Override
    protected void initListener() {
        mSendTv.setOnClickListener(this);
        mSmilePanel.setOnSmileClickListenser(this);
        mShareLayout.setOnClickListener(this);
        mFavorLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        findViewById(R.id.input_comment).setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        
        // 50dp expressed in pixels; for example, at a density of 3.0 this becomes 150 px.
        final int bounderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics());
        mInputEt.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;

                // 点击输入框右侧图标时切换表情面板和键盘
                if (event.getX() > v.getWidth() - bounderWidth && event.getAction() == MotionEvent.ACTION_UP) {

                    // Switches to the keyboard if the smile panel is open; otherwise it swaps the
                    // icon to a keyboard, hides the IME and shows the smile panel.
                    if (mFlagInputType) {
                        showInputMethod();
                    }
                    else {
                        mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.keyboard,
                                0);
                        hideInputMethod();
                        mSmilePanel.setVisibility(View.VISIBLE);
                        mFlagInputType = true;
                    }

                    // Returning true consumes the tap, so it does not also move the cursor or
                    // reopen the keyboard.
                    ret = true;
                }
                return ret;
            }
        });
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_news_moment_activity);
        
        EventBus.getDefault().register(this);
        mHost = getResources().getString(R.string.host_static);
        
        // A missing id becomes 0, and getData treats 0 as absent: the moment id is tried first,
        // then the news id.
        mMomId = getIntent().getLongExtra(EXTRA_MOMENT_ID, 0);
        mNewsId = getIntent().getLongExtra(EXTRA_NEWS_ID, 0);
        mNewsTitle = getIntent().getStringExtra(EXTRA_NEWS_TITLE);
        mCommentId = getIntent().getLongExtra(EXTRA_COMMENT_ID, 0);
        mType = getIntent().getIntExtra(EXTRA_NEWS_TYPE, 0);
        
        initView();
        initData();
        initListener();
    }

    /**
     * The adapter is unregistered from EventBus alongside the activity; the web view is destroyed
     * only after super.onDestroy has run.
     */
    @Override
    protected void onDestroy() {
        RichTextWrapper.clear(this);
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            EventBus.getDefault().unregister(mAdapter);
        }
        mProgressView.dismiss();
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
    
    /**
     * 保存截屏
     */
    private File getScreenHot(View v) {
        File file = null;
        try {
            File cacheFile = CommonUtil.getCacheFile(this);
            File screenShotCacheFile = new File(cacheFile, "screenShot");
            if (!screenShotCacheFile.exists()) {
                screenShotCacheFile.mkdir();
            }

            file = new File(screenShotCacheFile, "screenShot" + System.currentTimeMillis() / 1000 + ".png");
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            v.draw(canvas);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new InvalidParameterException();
            }
        } catch (Throwable t) {
            DuoWanToast.makeDuoWanSuccessToast(this, R.string.label_screen_shot_faild,
                    Toast.LENGTH_LONG).show();
            t.printStackTrace();
            file = null;
        }
        return file;
    }
    
    @Override
    public void onClick(View v) {
        // Every click, including the tap that closes the input overlay, is ignored until the first
        // response has produced mBoxMoment.
        if (mBoxMoment == null) {
            return;
        }
        if (v == mShareLayout) {
            if (mWebView != null) {
                if (mType == 1) {
                    ShareUtils.share(this, mBoxMoment);
                }else {
                    // The web view's current title is used as the share title, so it reflects
                    // whatever page has loaded by the time of the tap.
                    ShareUtils.share(this, mBoxMoment.momId, mWebView.title, "", mNewsId, mBoxMoment.avatar);
                }
            }
        } else if (v == mFavorLayout) {
            // 点赞或取消点赞
            if (mBoxMoment != null) {
                AppModel.getInstance().getMomentModel().favor(this, v, mBoxMoment);
            }
        } else if (v.getId() == R.id.input_comment) {
            // 弹出键盘
            if (!ImClient.isLogin()) {
                ActivityNavigationUtil.toLogin(this);
            }
            else {
                // Clearing the tag makes comment() send a top-level comment, because it takes a
                // reply target only from a BoxComment stored in this tag.
                mInputEt.setTag(null);
                mInputEt.setHint("");
                showInputMethod();
            }
            
        } else if (v == mCommentLayout) {
            // 滑动到评论
            selectionToComment();
            
        } else if (v == mSendTv) {
            // 发送评论
            comment();
        } else if(v== mInputLayout){
            // A tap on the overlay outside its children closes both the keyboard and the overlay.
            hideInputMethod();
            mInputLayout.setVisibility(View.GONE);
        } else if (v == followTxt) {
            requestFollow();
        } else if (v == videoAuthorAvatar || v == videoAuthorTxt) {
            ActivityNavigationUtil.toSomeoneMomentList(this, mBoxMoment);
        }
    }
    
    /**
     * 滑动到评论(避免直接setSelect()滑动过程中的闪屏)
     */
    protected void selectionToComment() {
        if (mBoxComments!= null && !mBoxComments.isEmpty()) {
            mPullToRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.getRefreshableView().setSelection(2);
                }
            }, 100);
        }
    }
    

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(GET_MOMENT_DATA_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(GET_MOMENT_DATA_MORE);
    }

    /**
     * Load modes for getData: INIT is the first load, REFRESH is pull-down and restarts paging
     * from 0, and MORE is pull-up and continues from mNextBeginId.
     */
    private static final int GET_MOMENT_DATA_INIT = 0;
    private static final int GET_MOMENT_DATA_REFRESH = 1;
    private static final int GET_MOMENT_DATA_MORE = 2;
    /**
     * Builds at most one of the two requests and sends it with the listed cache policy. Once the
     * first response has set mMomId, even a screen opened by news id switches to moment-content
     * requests. When both ids are 0, no request object is built and the callback changes nothing
     * apart from ending the refresh and hiding the progress view.
     */
    void getData(final int getDataType) {
        mProgressView.show();
        ProGetNewsDetail proGetNewsDetail = null;
        ProGetMomentContent proGetMomentContent = null;
        CachePolicy cachePolicy = null;
        if (getDataType == GET_MOMENT_DATA_INIT) {
            // 读取动态内容
            if (mMomId != 0) {
                int fetchType = 0;
                // On the first load, a target comment id changes fetchType from 0 to 2 and is
                // passed on with the request; refresh and more always send 0 and 0.
                if (mCommentId != 0) {
                    fetchType = 2;
                }
                proGetMomentContent = new ProGetMomentContent(mMomId, mNextBeginId, fetchType, mCommentId);
            } else if (mNewsId != 0) {
                proGetNewsDetail = new ProGetNewsDetail(mNewsId);
            }

            // Only the first load uses CACHE_NET; refresh and more both use ONLY_NET.
            cachePolicy = CachePolicy.CACHE_NET;
        } else if (getDataType == GET_MOMENT_DATA_REFRESH) {
            // 读取动态内容
            if (mMomId != 0) {
                // Resets paging, so a pull-down starts again from the first page;
                // handleMomentContentRsp then stores the next begin id from the response.
                mNextBeginId = 0;
                proGetMomentContent = new ProGetMomentContent(mMomId, mNextBeginId, 0, 0);
            } else if (mNewsId != 0) {
                proGetNewsDetail = new ProGetNewsDetail(mNewsId);
            }

            cachePolicy = CachePolicy.ONLY_NET;
        } else {
            if (mMomId != 0) {
                proGetMomentContent = new ProGetMomentContent(mMomId, mNextBeginId, 0, 0);
            } else if (mNewsId != 0) {
                proGetNewsDetail = new ProGetNewsDetail(mNewsId);
            }

            cachePolicy = CachePolicy.ONLY_NET;
        }
        final ProGetNewsDetail tempProGetNewsDetail = proGetNewsDetail;
        final ProGetMomentContent tempProGetMomentContent = proGetMomentContent;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Drops responses that arrive after the activity is gone, so no view is touched
                // after destruction.
                if (isActivityDestroyed()) {
                    return;
                }

                // A response without tMoment is ignored. Only NETWORK_ERROR shows a toast; other
                // failure codes pass silently.
                if (code == ResponseCode.SUCCESS) {
                    if (tempProGetNewsDetail != null) {
                        MomentContentRsp rsp = tempProGetNewsDetail.getHandleResult(dataFrom);
                        if (rsp != null && rsp.tMoment != null) {
                            handleMomentContentRsp(rsp, getDataType);
                        }
                    } else if (tempProGetMomentContent != null) {
                        MomentContentRsp rsp = tempProGetMomentContent.getHandleResult(dataFrom);
                        if (rsp != null && rsp.tMoment != null) {
                            handleMomentContentRsp(rsp, getDataType);
                        }
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }

                // Runs for every response that reaches this point, so the pull indicator and
                // progress view stop even when the request fails.
                mPullToRefreshListView.onRefreshComplete();
                mProgressView.hide();
            }
        }, true, cachePolicy, tempProGetNewsDetail, tempProGetMomentContent);

    }
    
    /**
     * Author header views; like followTxt, they are only assigned when mType is 1.
     */
    SimpleDraweeView videoAuthorAvatar;
    TextView videoAuthorTxt;
    
    /**
     * 处理对动态内容的请求响应
     */
    private void handleMomentContentRsp(MomentContentRsp rsp, final int getDataType) {
        // Kept from the response so that later requests and comment() (which needs mMomId > 0)
        // work even when the screen was opened with only a news id.
        mMomId = rsp.tMoment.lMomId;
        
        try {
            if (rsp.tMoment.tNewsDetail != null
                    && !TextUtils.isEmpty(rsp.tMoment.tNewsDetail.sHtmlContent)) {
                mWebView.loadDataWithBaseURL(mHost, rsp.tMoment.tNewsDetail.sHtmlContent,
                        "text/html", "UTF-8", null);
                mFlagLoadedNews = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        mBoxMoment = MomentModel.momentInf2BoxMoment(rsp.tMoment, null);
        if (mBoxMoment == null) {
            return;
        }
        
        
        
        try {
            // 更新底部的转发数、点赞数、评论数
            mShareTv.setText(String.valueOf(""));
            mFavorTv.setText(String.valueOf(""));
            mCommentTv.setText(mBoxMoment.comCount + "");
            // A count of 0 makes the label INVISIBLE rather than GONE, so the bar layout keeps its
            // size; for example, comCount 7 shows "7".
            if(mBoxMoment.comCount == 0){
                mCommentTv.setText(String.valueOf(""));
                mCommentTv.setVisibility(View.INVISIBLE);
            }else {
                mCommentTv.setText(mBoxMoment.comCount + "");
                mCommentTv.setVisibility(View.VISIBLE);
            }
        
            // The cursor for the next pull-up page comes from the response's lLasComId and is used
            // as mNextBeginId by the next MORE request.
            mNextBeginId = rsp.lLasComId;
            if (mBoxMoment.isFavored) {
                mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favored_icon, 0, 0, 0);
            }
            else {
                mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favor_icon, 0, 0, 0);
            }

            // Init and refresh replace the list; a MORE page is appended to what is already there.
            if (getDataType != GET_MOMENT_DATA_MORE) {
                mBoxComments.clear();
            }
            // A "more" page takes only its normal comments, so hot comments are not listed again.
            List<BoxComment> boxComments = AppModel.getInstance().getMomentModel().comments2BoxComments(
                    getDataType != GET_MOMENT_DATA_MORE ? rsp.vHotComments : null, rsp.vComments);
            if (boxComments == null) {
                boxComments = new ArrayList<BoxComment>();
            }
            // An empty init or refresh result becomes a single NO_COMMENT placeholder row.
            // insertCommentView removes this row before it inserts the first real comment.
            if (boxComments.size() == 0 && getDataType != GET_MOMENT_DATA_MORE) {
                BoxComment boxComment = new BoxComment();
                boxComment.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT; // 没有评论
                boxComments.add(boxComment);
            }
            mBoxComments.addAll(boxComments);

            if (mAdapter != null) {
                mAdapter.mBoxMoment = mBoxMoment;
                // The header text is built from the count, for example comCount 12 gives "评论 12".
                mAdapter.mCommentNumStr = "评论 " + mBoxMoment.comCount;
                mAdapter.notifyDataSetChanged();
            }
            // Requested after any HTML load above, so when both are present the extend URL is the
            // last page the web view is asked to load.
            if(!TextUtils.isEmpty(mBoxMoment.sExtend)) {
                mWebView.loadUrl(mBoxMoment.sExtend);
            }
            if (videoAuthorAvatar != null) {
                if (!TextUtils.isEmpty(mBoxMoment.avatar)) {
                    videoAuthorAvatar.setImageURI(mBoxMoment.avatar);
                }
            }
            if (videoAuthorAvatar != null) {
                videoAuthorTxt.setText(mBoxMoment.nickName);
            }
            if (followTxt != null) {
                // Bit 0 of iRelation is read as the followed state; for example, iRelation 0x21
                // gives true.
                updateFollowStatus((mBoxMoment.iRelation & 1) != 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the button on the current user's own moment; otherwise it sets the selected state, the
     * label and a pixel width (130 for followed, 106 for not followed).
     */
    void updateFollowStatus(final boolean isSelected) {
        if (mBoxMoment != null && followTxt != null) {
            if (mBoxMoment.peronId == ImClient.getYYuid()) {
                followTxt.setVisibility(View.GONE);
            } else {
                followTxt.setSelected(isSelected);
                if (isSelected) {
                    followTxt.setText("已关注");
                    followTxt.setWidth(130);
                } else {
                    followTxt.setText("关注");
                    followTxt.setWidth(106);
                }
            }
        }
    }
    
    /**
     * Refuses when bit 0x20 of iRelation is set, with a toast saying the other user has blocked
     * you. Otherwise it sends add or cancel according to the button's selected state, keeps the
     * button unclickable until the callback, and then flips the displayed state only on success.
     */
    public void requestFollow() { 
        if (mBoxMoment != null) {
            if ((mBoxMoment.iRelation & 0x20) != 0) {
                BoxToast.text("你被对方拉黑,暂时无法关注", Toast.LENGTH_SHORT);
            } else {
                FollowModel.MsgPushFlag userType = FollowModel.MsgPushFlag.DEFAULT;
                // VIP type 1 asks for the ALLOW push flag; every other type uses DEFAULT.
                if (mBoxMoment.getVipType() == 1) {
                    userType = FollowModel.MsgPushFlag.ALLOW;
                }
                followTxt.setClickable(false);
                    if (!followTxt.isSelected()) {
                        UserClient.addFollow(mBoxMoment.peronId, userType.getValue(), 5,
                                new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                                    @Override
                                    public void onCallback(Boolean value1, ModFollowRsp value2) {
                                        if (value1) {
                                            ToastUtils.showToast("关注成功");
                                            // The new state is the inverse of the selected state
                                            // at callback time, not a value taken from the
                                            // response.
                                            updateFollowStatus(!followTxt.isSelected());
                                        } else {
                                            ToastUtils.showToast("关注失败");
                                        }
                                        followTxt.setClickable(true);
                                    }
                                });
                    }  else {
                        UserClient.cancelFollow(mBoxMoment.peronId,
                                new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                                    @Override
                                    public void onCallback(Boolean value1, ModFollowRsp value2) {
                                        if (value1) {
                                            ToastUtils.showToast("取消关注成功");
                                            updateFollowStatus(!followTxt.isSelected());
                                        } else {
                                            ToastUtils.showToast("取消关注失败");
                                        }
                                        followTxt.setClickable(true);
                                    }
                                });
                    }
                }
            }
        }

    /**
     * 显示输入法
     */
    public void showInputMethod() {
        if (isActivityDestroyed()) {
            return;
        }
        // 设置默认图标
        mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
        mSmilePanel.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);
        mInputEt.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputLayout.post(new Runnable() {
            
            @Override
            public void run() {
                imm.showSoftInput(mInputEt, 0);
            }
        });
        mFlagInputType = false;
    }
    
    /**
     * 隐藏输入法
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            try {
                // getCurrentFocus() can be null
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(mInputEt.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * 评论
     */
    private void comment() {
        if (!ImClient.isLogin()) {
            ActivityNavigationUtil.toLogin(this);
            
        } else {
            // 评论频率限制
            long lastCommentTime = mSharedPref.getLong("pref_key_comment_timestamp", 0);
            // Uses the absolute difference, so a clock set back inside the window also blocks; for
            // example, last 1,000,000 and now 1,004,000 gives 4000 ms, which is rejected.
            if (Math.abs(System.currentTimeMillis() - lastCommentTime) <= 5000) {
                BoxToast.text("评论频率不能太快", Toast.LENGTH_SHORT);
                return;
            }
            Editable content = mInputEt.getText();
            if (TextUtils.isEmpty(content)) {
                BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
                return;
            } else {

                // Whitespace-only input passes the Editable check but becomes empty once trimmed,
                // so it is rejected here.
                String commStr = content.toString().trim();
                if(TextUtils.isEmpty(commStr) || "".equals(commStr)) {
                    BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                
                // 发送评论
                if (mMomId > 0) {
                    // -1 for both fields means a top-level comment; a BoxComment in the tag turns
                    // the request into a reply to that comment and its author.
                    long toYyuid = -1;
                    long toComId = -1;
                    if (mInputEt.getTag() instanceof BoxComment) {
                        toYyuid = ((BoxComment)mInputEt.getTag()).mYYuid;
                        toComId = ((BoxComment)mInputEt.getTag()).mComId;
                        BoxLog.d(TAG, "yyuid = " + ((BoxComment)mInputEt.getTag()).mYYuid
                                + " comid = " + ((BoxComment)mInputEt.getTag()).mComId
                                + " name = " + ((BoxComment)mInputEt.getTag()).mNickname
                                + " content = " + ((BoxComment)mInputEt.getTag()).mContent);
                    }
                    final ProPostComment proPostComment = new ProPostComment(mMomId,
                            commStr,
                            toYyuid, toComId);
                    // Blocks double sends until the server answers; the button is enabled again in
                    // the callback for every response code.
                    mSendTv.setClickable(false);
                    RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                        @Override
                        public void onResponse(ResponseCode code, DataFrom dataFrom,
                                Set<ProtocolWrapper<?>> protocolWrappers) {
                            if (isActivityDestroyed()) {
                                return;
                            }
                            
                            mSendTv.setClickable(true);
                            if (code == ResponseCode.NETWORK_ERROR) {
                                BoxToast.error(R.string.box_net_error);
                            }
                        }
                    }, proPostComment);
                }
                
            }
            
        }
    }
    
    /**
     * 插入一条评论
     */
    public void insertCommentView(BoxComment boxComment) {

        if (mBoxComments.size() == 1 && mBoxComments.get(0).mItemViewType == BoxComment.BoxCommentViewType.NO_COMMENT) {
            mBoxComments.remove(0);
        }
        if (boxComment.mFatherComid <= 0) {
            // 从第一个非热点评论位置开始插入
            int i;
            // Stops at the first non-hot row, so hot comments stay on top; for example, with [hot,
            // hot, normal] the new comment goes in at index 2, and if every row is hot it goes at
            // the end.
            for (i = 0; i < mBoxComments.size(); i++) {
                BoxComment ele = mBoxComments.get(i);
                if (!ele.mFlagHot) {
                    break;
                }
            }
            mBoxComments.add(i, boxComment);
        } else {
            // The parent may be a top-level row or one of its children; either way the reply is
            // added to the top-level row's child list.
            for (int i = 0; i < mBoxComments.size(); i++) {
                BoxComment ele = mBoxComments.get(i);
                if (ele.mComId == boxComment.mFatherComid) {
                    if (ele.mChildComments == null) {
                        ele.mChildComments = new ArrayList<BoxComment>();
                    }
                    ele.mChildComments.add(boxComment);
                    
                    // The same parent can appear both as a hot row and as a normal row, so the
                    // scan continues past hot matches and stops after the first non-hot one.
                    if (!ele.mFlagHot) { // 插入到非热点评论后停止
                        break;
                    }
                } else if (ele.mChildComments != null) {
                    boolean inserted = false;
                    for (BoxComment element : ele.mChildComments) {
                        if (element.mComId == boxComment.mFatherComid) {
                            ele.mChildComments.add(boxComment);
                            inserted = true;
                            break;
                        }
                    }
                    
                    if (inserted && !ele.mFlagHot) { // 插入到非热点评论后停止
                        break;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        selectionToComment();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the input overlay first, and only a back press while the overlay is
            // hidden reaches the default handling.
            if (mInputLayout.getVisibility() == View.VISIBLE) {
                mInputLayout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(SmilesIconSet.SmileItem item) {
        // The delete item ("删除") sends a DEL key press to the EditText so it removes one character
        // or smiley like the keyboard would.
        if ("删除".equals(item.mText)) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mInputEt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        } else {
            int index = mInputEt.getSelectionStart(); // 获取光标所在位置
            Editable editable = mInputEt.getText();
            editable.insert(index, item.getText()); // 光标所在位置插入文字
            // Sent back through the rich-text wrapper so the inserted smiley text is rendered; the
            // cursor is then put after it, for example index 3 plus a 4-character item gives 7.
            mInputRtw.setText(editable);
            mInputEt.setSelection(index + item.getText().length()); // 设置光标位置
        }
    }

    /**
     * Applies a favor change for this moment to the local model and icon: op 1 removes a favor and
     * decrements the count, any other op adds one and increments it. Events for other moments only
     * reach the final line, which clears the favor label.
     */
    public void onEventMainThread(BoxMomentOuiFavorEvent event) { //点赞刷新
        if (isActivityDestroyed()) {
            return;
        }
        if (mBoxMoment != null && event.momId == mBoxMoment.momId) {
            //update model
            if (event.op == 1) {
                mBoxMoment.isFavored = false;
                mBoxMoment.favorCount--;
                // After a decrement to 0, favorCountStr is left as it was; for any other value it
                // is rebuilt.
                if (mBoxMoment.favorCount != 0) {
                    mBoxMoment.favorCountStr = CommonUtil.getTenThousandCount(mBoxMoment.favorCount);
                }
                mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favor_icon, 0, 0, 0);
            } else {
                mBoxMoment.isFavored = true;
                mBoxMoment.favorCount++;
                mBoxMoment.favorCountStr = CommonUtil.getTenThousandCount(mBoxMoment.favorCount);
                mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favored_icon, 0, 0, 0);
            }

        }
        mFavorTv.setText(String.valueOf(""));

    }
    
    /**
     * Refreshes the follow button when the relation change concerns this moment's author, reading
     * bit 0 of the new relation as followed.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (!isActivityDestroyed() && mBoxMoment != null && followTxt != null) {
            if (event.getYyuid() == mBoxMoment.peronId) {
                updateFollowStatus((event.getNewRelation() & 1) != 0);
            }
        }
    }
    
}
