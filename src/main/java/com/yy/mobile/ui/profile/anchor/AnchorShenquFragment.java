/*
 * Shows an anchor's works page inside a pull-to-refresh scroll view: an original-song card with a
 * support button, short-video and shenqu sections filled by the shenqu core, and a short list of
 * live replays. requestData starts all four loads, and it runs when the view is first created, on
 * pull-to-refresh and after login. The original-song data is fetched over HTTP and kept in
 * mOriginalSongInfo, which the card's click handlers and the support request both read and change
 * before redrawing through updateOriginalView. Replays are requested from the mobile-live core and
 * arrive through the onQueryRecordListInfo core event, which is guarded by isAnchorPageRequest and
 * the anchor id. The anchor id comes from the fragment arguments and is carried through saved
 * instance state.
 */
package com.yy.mobile.ui.profile.anchor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.headerviewpager.ScrollViewDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ViewDelegate;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.profile.gson.AnchorOriginalSongInfo;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播作品页：原创歌曲、短拍、神曲与直播回放
 */
public class AnchorShenquFragment extends BaseFragment implements ScrollableListener<ScrollView> {
    /**
     * Bundle key for the anchor uid, used both for the fragment arguments and for the saved
     * instance state.
     */
    public static final String BUNDLE_ANCHOR_UID = "extra_anchor_uid";

    private int curPage = 1;
    private int pageSize = 2;

    /**
     * Set to true in onResume and to false in onStop.
     */
    private boolean shouldHandleData = true;
    /**
     * Starts as an empty info so that initView can call updateOriginalView before any response
     * arrives. It is replaced on every original-song response or error, and changed in place after
     * a successful support.
     */
    private AnchorOriginalSongInfo mOriginalSongInfo = new AnchorOriginalSongInfo();

    /**
     * Built lazily by getSupportAnimation and reused for every support tap.
     */
    private Animation mSupportAnimation;

    private LinearLayout shenquLayout, duanpaiLayout;
    //直播回放
    private TextView mTvMobileLiveNoData;
    private TextView mTvMobileLiveTitle;
    private TextView mTvMobileLiveMore;
    private ListView mLvMobileLive;
    //直播回放数据
    private AnchorMobileLiveAdapter mMovileLiveAdapter;
    //主播Id
    private long anchorId;
    private long resId = -1L;

    /**
     * Returned from getViewDelegate to meet the scrollable-listener contract.
     */
    private ScrollViewDelegate mViewDelegate = new ScrollViewDelegate();
    private PullToRefreshScrollView mScrollorView;

    /**
     * Builds the fragment with the anchor uid in its arguments; onCreate reads it back.
     */
    public static AnchorShenquFragment newInstance(long anchorId) {
        AnchorShenquFragment fragment = new AnchorShenquFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_ANCHOR_UID, anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, anchorId keeps its default of 0.
        if(getArguments() != null){
            anchorId = getArguments().getLong(BUNDLE_ANCHOR_UID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        shouldHandleData = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        shouldHandleData = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the argument and read back in onCreateView.
        outState.putLong(BUNDLE_ANCHOR_UID,anchorId);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_info_works, container, false);
        // A saved uid overrides the one from the arguments; the arguments value is used as the
        // default when the key is missing.
        if(savedInstanceState != null){
            anchorId = savedInstanceState.getLong(BUNDLE_ANCHOR_UID,anchorId);
        }

        // Views must be bound before requestData runs, because its callbacks and
        // updateOriginalView write directly to them.
        initView(view);
        requestData();

        return view;
    }


	private void initView(View view) {

        mScrollorView = (PullToRefreshScrollView)view.findViewById(R.id.sv_anchor_page);
        mScrollorView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A pull reloads all four sections, not only the visible one.
        mScrollorView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                requestData();
            }
        });
        shenquLayout = (LinearLayout) view.findViewById(R.id.shenqu_tab);
        duanpaiLayout = (LinearLayout) view.findViewById(R.id.duanpai_tab);

		View originaltitle = view.findViewById(R.id.title_anchor_page_original_song);
        //原创歌曲信息
        mTvOriginalTitle = (TextView) originaltitle.findViewById(R.id.tv_title);
        mTvOriginalTitle.setText(R.string.anchor_page_title_original_song);
        // Sends a statistic event, then opens the song web page only if the current info has a
        // song url (see goToOriginalSongPage).
        originaltitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0903", "0002");
                    goToOriginalSongPage(mOriginalSongInfo);
            }
        });
        mTvOriginalContentCount = (TextView) originaltitle.findViewById(R.id.tv_content_count);
        mTvOriginalMore = (TextView) originaltitle.findViewById(R.id.more_arrow);
        // The arrow is hidden here and again in the no-song branch of updateOriginalView; nothing
        // in this class makes it visible.
        mTvOriginalMore.setVisibility(View.GONE);

        mOrignalLayout = (FrameLayout) view.findViewById(R.id.layout_orignal_song);
        mOriginalDataLayout = (RelativeLayout) view.findViewById(R.id.layout_orignal_song_data);
        mNoOriginalDataLayout = (RelativeLayout) view.findViewById(R.id.layout_no_original_data);

        mTvOriginalNoData = (TextView) view.findViewById(R.id.tv_original_no_data);
        mBtnOriginalSupport = (Button) view.findViewById(R.id.btn_original_support);
        mImgSongAlbum = (CircleImageView) view.findViewById(R.id.img_original_album);
        mTvOriginalSongName = (TextView) view.findViewById(R.id.orignal_song_name);
        mTvOriginalAnchorNick = (TextView) view.findViewById(R.id.orignal_anchor_nick);
        mTvOriginalSuporCount = (TextView) view.findViewById(R.id.tv_orignal_supporcount);
        mTvOriginalShareCount = (TextView) view.findViewById(R.id.tv_orignal_share_cout);
        mTvOriginalSupportAnim = (TextView) view.findViewById(R.id.tv_original_support_anim);
        // Draws the empty no-song state from the initial empty info until the first response
        // arrives.
        updateOriginalView(mOriginalSongInfo);

        //直播回放
        View mobileLiveTitle = view.findViewById(R.id.title_anchor_page_mobile_live);
        // Sends a statistic event, then opens the replay list page, but only if the last result
        // contained replays.
        mobileLiveTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0903", "0013");
                    goMobileLivePage();
            }
        });
        mTvMobileLiveTitle = (TextView) mobileLiveTitle.findViewById(R.id.tv_title);
        mTvMobileLiveTitle.setText(R.string.anchor_page_title_mobile_live);
        mTvMobileLiveMore = (TextView)mobileLiveTitle.findViewById(R.id.more_arrow);
        //直播回放数据
        mLvMobileLive = (ListView)view.findViewById(R.id.list_anchor_movile_live);
        mTvMobileLiveNoData = (TextView)view.findViewById(R.id.tv_mobile_live_no_data);


    }

	private void goMobileLivePage() {
		// The list is filled only by onQueryRecordListInfo, so before the first result, or after
		// an empty one, the tap does nothing.
		if(!mAnchorReplayPageInfoList.isEmpty()){
			NavigationUtils.toMobileLivePersonalReplayActivity(getActivity(), anchorId);
		}
	}


    /**
     * 神曲
     */
    private void toAnchorShenqu() {
        // When no shenqu core is available, the section is hidden. Otherwise the core puts its
        // content into shenquLayout through the child fragment manager.
        if (ICoreManager.getCore(IShenquCore.class) == null) {
            shenquLayout.setVisibility(View.GONE);
        }else {
            ICoreManagerBase.getCore(IShenquCore.class).toAnchorShenqu(getChildFragmentManager(),shenquLayout,anchorId);
        }
    }

    /**
     * 短拍视频
     */
    private void toAnchorShortVideo() {
        // Works like toAnchorShenqu for the short-video section in duanpaiLayout, and checks the
        // same core.
        if (ICoreManager.getCore(IShenquCore.class) == null) {
            duanpaiLayout.setVisibility(View.GONE);
        } else {
            ICoreManagerBase.getCore(IShenquCore.class).toAnchorShortVideo(getChildFragmentManager(), duanpaiLayout, anchorId);
        }
    }

	/**
	 * Starts the four section loads. Only the original-song request ends the pull-to-refresh
	 * spinner, in both its success and its error callback.
	 */
	private void requestData() {
        queryOriginalSong();
        toAnchorShortVideo();
        toAnchorShenqu();
        queryMobileLive();
    }
	
	/****************************************************************/
	/***************************直播回放  start*******************/
	
    private boolean isAnchorPageRequest = false;
    /**
     * Package-visible. It is cleared and refilled on each matching replay result, and
     * goMobileLivePage reads it.
     */
    List<AnchorReplayInfo.AnchorReplayPageInfo> mAnchorReplayPageInfoList = new ArrayList<AnchorReplayInfo.AnchorReplayPageInfo>();

    private void queryMobileLive() {
        // The flag is set before the call so that the asynchronous result, delivered to
        // onQueryRecordListInfo, is recognised as this page's request.
        isAnchorPageRequest = true;
        CoreFactory.getCore(IMobileLiveCore.class).queryRecordListInfoHistory(anchorId, 0, 2);

    }

    /**
     * Core event for replay queries. It is handled only if this page asked, the uid is this anchor
     * and result is 0. The flag is then cleared, so later events are ignored until the next query.
     * A non-zero result keeps the flag set and leaves the view unchanged.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onQueryRecordListInfo(int result, long uid, AnchorReplayInfo recordlist){
        MLog.info(this ,"result:"+result+ "recordlist:"+ recordlist);
        if(isAnchorPageRequest && uid == anchorId && result == 0){
            isAnchorPageRequest = false;
            mAnchorReplayPageInfoList.clear();
            // A blank result or a blank replay list leaves the list empty, which shows the no-data
            // text.
            if (!BlankUtil.isBlank(recordlist) && !BlankUtil.isBlank(recordlist.replayList)) {
                mAnchorReplayPageInfoList.addAll(recordlist.replayList);
            } 
            setMovbileLiveView(mAnchorReplayPageInfoList);
        }
    }

    /**
     * Switches between the list and the no-data text, and shows the more arrow only when there are
     * replays.
     */
    private void setMovbileLiveView(List<AnchorReplayInfo.AnchorReplayPageInfo> data) {
        List<AnchorReplayInfo.AnchorReplayPageInfo> MobileLiveVideoList = data;
        if (MobileLiveVideoList == null || MobileLiveVideoList.isEmpty()) {
            mLvMobileLive.setVisibility(View.GONE);
            mTvMobileLiveNoData.setVisibility(View.VISIBLE);
            mTvMobileLiveMore.setVisibility(View.GONE);
        } else {
            mLvMobileLive.setVisibility(View.VISIBLE);
            mTvMobileLiveNoData.setVisibility(View.GONE);
            mTvMobileLiveMore.setVisibility(View.VISIBLE);

            // The adapter is created once and reused; later results go through updateData.
            if (mMovileLiveAdapter == null) {
                mMovileLiveAdapter = new AnchorMobileLiveAdapter(getActivity(), MobileLiveVideoList);
                mLvMobileLive.setAdapter(mMovileLiveAdapter);
            }

            mMovileLiveAdapter.updateData(MobileLiveVideoList);

            //动态设置高度
            if(mLvMobileLive != null && mMovileLiveAdapter != null){
                // The list sits inside the page's scroll view, so it is given a fixed height that
                // fits every row. For example, 2 rows with a 100 px item dimension give a height
                // of 200 px.
                int totalHeight = (int) (mMovileLiveAdapter.getCount() * getActivity().getResources().getDimension(R.dimen.item_mobile_live_common_double_replay_item_height));
                ViewGroup.LayoutParams layoutParams = mLvMobileLive.getLayoutParams();
                layoutParams.height = totalHeight;
                mLvMobileLive.setLayoutParams(layoutParams);
            }
        }
    }


    /****************************************************************/
    /***************************原创歌曲 start*************************/

    private TextView mTvOriginalTitle;
    private TextView mTvOriginalMore;
    private TextView mTvOriginalContentCount;
    private FrameLayout mOrignalLayout;
    private RelativeLayout mOriginalDataLayout;
    private RelativeLayout mNoOriginalDataLayout;
    //按钮背景设置 drawable
    private Button mBtnOriginalSupport;

    private CircleImageView mImgSongAlbum;
    private TextView mTvOriginalSongName;
    private TextView mTvOriginalAnchorNick;
    private TextView mTvOriginalSuporCount;
    private TextView mTvOriginalShareCount;
    private TextView mTvOriginalSupportAnim;
    private TextView mTvOriginalNoData;

    /**
     * Fetches the anchor's original-song info by uid, and adds the auth SDK web token when the
     * user is logged in.
     */
    private void queryOriginalSong() {
        String url = UriProvider.ANCHOR_PAGE_ORIGINAL_SONG;
        RequestParam param = new DefaultRequestParam();
        param.put("uid", String.valueOf(anchorId));
        if (isLogined()) {
            param.put("udbTicket", AuthSDK.getWebToken());
        }

        RequestManager.instance().submitStringQueryRequest(url, param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(this, "response:" + response);
                mScrollorView.onRefreshComplete();
                AnchorOriginalSongInfo responObject = JsonParser.parseJsonObject(response, AnchorOriginalSongInfo.class);
                MLog.info(this, "responObject:" + responObject);
                // A null result from JsonParser is replaced with an empty object, since
                // updateOriginalView calls getData on it straight away.
                mOriginalSongInfo = responObject != null ? responObject : new AnchorOriginalSongInfo();
                updateOriginalView(mOriginalSongInfo);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.info(this, "error:" + error.toString());
                mScrollorView.onRefreshComplete();
                // On error the section falls back to an empty info, which shows the no-song state
                // with a support count of 0.
                AnchorOriginalSongInfo songInfo = new AnchorOriginalSongInfo();
                mOriginalSongInfo = songInfo;
                updateOriginalView(mOriginalSongInfo);
            }
        });

    }

    /**
     * Asks the server to record the current user's support. The support button calls it only after
     * a login check and after the float-up animation has started.
     */
    private void requestSupport(long anchorId) {

        String url = UriProvider.ANCHOR_PAGE_ORIGINAL_SONG_SUPPORT;
        RequestParam param = new DefaultRequestParam();
        param.put("uid", String.valueOf(anchorId));

        if (isLogined()) {
            param.put("udbTicket", AuthSDK.getWebToken());
        }
        RequestManager.instance().submitStringQueryRequest(url, param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(this, "response:" + response);
                com.google.gson.JsonParser parser = new com.google.gson.JsonParser();  //创建JsonParser
                JsonElement elment = parser.parse(response);  //创建JsonElement
                // The response is read as a JSON object whose "data" field is an integer: 1 means
                // success, 0 means failure, and other values are ignored.
                JsonElement dataElement = elment.getAsJsonObject().get("data");
                int resData = dataElement.getAsInt();
                if (resData == 1) {
                    // On success the cached info is updated locally rather than fetched again. For
                    // example, supportNum 41 becomes 42 with isSupport set to 1, and the redraw
                    // shows the disabled already-supported button.
                    AnchorOriginalSongInfo.DataEntity dataEntity = mOriginalSongInfo.getData();
                    if (dataEntity != null) {
                        dataEntity.setIsSupport(1);
                        dataEntity.setSupportNum(dataEntity.getSupportNum() + 1);
                    }
                    updateOriginalView(mOriginalSongInfo);
                } else if (resData == 0) {
                    toast("操作失败!");
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.info(this, "error:" + error.toString());
                toast("操作失败!");
            }
        });

    }

    /**
     * Chooses between the song card and the no-song layout. A song counts as present only when the
     * data entity exists and has a non-empty url.
     */
    private void updateOriginalView(AnchorOriginalSongInfo data) {
        final AnchorOriginalSongInfo songInfo = data;
        final AnchorOriginalSongInfo.DataEntity dataEntity = songInfo.getData();

        boolean isHaveSong = false;
        if (dataEntity == null || TextUtils.isEmpty(dataEntity.getUrl())) {
            isHaveSong = false;
        } else {
            isHaveSong = true;
        }

        if (isHaveSong) {
            mNoOriginalDataLayout.setVisibility(View.GONE);
            mOriginalDataLayout.setVisibility(View.VISIBLE);
            // The listener captures this songInfo, so a tap opens the page for the info used in
            // this draw. A later draw sets a new listener.
            mOriginalDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0903", "0001");
                    goToOriginalSongPage(songInfo);
                }
            });
            ImageManager.instance().loadImage(dataEntity.getCoverImg(), mImgSongAlbum, ImageConfig.smallImageConfig(), R.drawable.icon_default_live);
            mTvOriginalSongName.setText(dataEntity.getName());
            mTvOriginalAnchorNick.setText(dataEntity.getTitle());
            // Counts pass through converToTenThousandUnit, so 12345 supporters appear as 支持者1.2万.
            mTvOriginalSuporCount.setText("支持者" + converToTenThousandUnit(dataEntity.getSupportNum()));
            mTvOriginalShareCount.setText(converToTenThousandUnit(dataEntity.getShareNum()));

        } else {
            // The support button is in the no-song layout, so supporting is offered only while the
            // anchor has no song url.
            mNoOriginalDataLayout.setVisibility(View.VISIBLE);
            mOriginalDataLayout.setVisibility(View.GONE);

            mTvOriginalMore.setVisibility(View.GONE);

            String strSuppor = "";

            // A missing entity, or isSupport 0, gives an enabled button with the support text. A
            // missing entity formats the count as 0.
            if (dataEntity == null || dataEntity.getIsSupport() == 0) {
                if (dataEntity == null) {
                    mBtnOriginalSupport.setBackgroundResource(R.drawable.anchor_info_zuopin_zhichi);
                    strSuppor = String.format(getString(R.string.anchor_page_original_song_support), 0);
                } else {
                    mBtnOriginalSupport.setBackgroundResource(R.drawable.anchor_info_zuopin_zhichi);
                    strSuppor = String.format(getString(R.string.anchor_page_original_song_support), dataEntity.getSupportNum());
                }
                mBtnOriginalSupport.setEnabled(true);
                mBtnOriginalSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Users who are not logged in get the login dialog; after login,
                        // onLoginSucceed reloads the page data.
                        if (!isLogined()) {
                            showLoginDialog();
                        } else {
                            //显示动画
                            showAnim();
                            requestSupport(anchorId);
                        }
                    }
                });
            } else if (dataEntity.getIsSupport() == 1) {
                mBtnOriginalSupport.setBackgroundResource(R.drawable.anchor_info_zuopin_zhichiguo);
                mBtnOriginalSupport.setTextColor(Color.parseColor("#999999"));
                strSuppor = String.format(getString(R.string.anchor_page_original_song_had_supported), dataEntity.getSupportNum());
                mBtnOriginalSupport.setEnabled(false);
            }

            mBtnOriginalSupport.setText(strSuppor);
        }
    }

    /**
     * Opens the song page in a JS-enabled web view. The URL is built from the entity's period and
     * wid; the url field only decides whether navigation happens. A null info, a null entity or an
     * empty url does nothing.
     */
    private void goToOriginalSongPage(AnchorOriginalSongInfo songInfo) {

        if (songInfo != null) {
            AnchorOriginalSongInfo.DataEntity dataEntity = songInfo.getData();
            if (dataEntity != null && !TextUtils.isEmpty(dataEntity.getUrl())) {

                String format = UriProvider.ANCHOR_PAGE_ORIGINAL_SONG_GOTO_WEB_PAGE;
                String url = String.format(format, dataEntity.getPeriod(), dataEntity.getWid());
                NavigationUtils.toJSSupportedWebView((Activity) getContext(), url);
            }
        }

    }

    /**
     * Creates the cached animation on first use: the floating text moves up 100 px over 500 ms,
     * plays once, and is hidden when it ends.
     */
    private Animation getSupportAnimation() {
        if (mSupportAnimation == null) {
            mSupportAnimation = new TranslateAnimation(0, 0, 0, -100);
            mSupportAnimation.setDuration(500);
            mSupportAnimation.setRepeatMode(Animation.RESTART);
            mSupportAnimation.setRepeatCount(0);

            mSupportAnimation.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationStart(Animation animation) {}


               public void onAnimationEnd(Animation animation) {
                   mTvOriginalSupportAnim.setVisibility(View.GONE);
               }


               public void onAnimationRepeat(Animation animation) {}
           });
        }

        return mSupportAnimation;
    }

    /**
     * Shows the floating support text and starts the shared animation; the end listener hides the
     * text again.
     */
    private void showAnim() {
        mTvOriginalSupportAnim.setVisibility(View.VISIBLE);
        mTvOriginalSupportAnim.startAnimation(getSupportAnimation());
    }

    /**
     * After login the whole page reloads, so the original-song request now includes the web token.
     */
    @Override
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
        requestData();
    }


    /**
     * 转换支持者数字，满一万时以“万”为单位并保留一位小数
     */
    private String converToTenThousandUnit(int intValue) {
        String resultStr = "" + intValue;
        double temp = intValue * 1.0 / 10000;
        // Values below 10000, including negative ones, stay as plain integers such as "9999".
        if (temp >= 1) {
            // Rounds to one decimal place: 12345 gives 1.2345, then 12.345 rounds to 12, which
            // gives 1.2.
            temp = Math.round(temp * 10) / 10.0;
            resultStr = "" + temp;
            if (resultStr.indexOf(".") > 0) {
                // Removes one trailing zero and then a trailing dot, so 20000 becomes "2.0", then
                // "2", then "2万". 99999 rounds up to 10.0 and ends as "10万".
                resultStr = resultStr.replaceAll("[0]$", "").replaceAll("[.]$", "");
            }
            resultStr += "万";
        }
        return resultStr;
    }
    /****************************************************************/
    /***************************原创歌曲 end****************************/


    @Override
	public ViewDelegate<ScrollView> getViewDelegate() {
		return mViewDelegate;
	}

	@Override
	public ScrollView getDelegateView() {
		// Returns the inner ScrollView of the pull-to-refresh wrapper, which is the view that
		// actually scrolls. It works only after initView has run.
		return mScrollorView.getRefreshableView();
	}


}
