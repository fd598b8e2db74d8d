/*
 * Shows the moments posted under one topic, with an optional header holding the topic's
 * description and picture. The topic comes from the EXTRA_TOPIC_TITLE extra with '#' removed.
 * Pages are fetched with ProGetTopicContent: a pull-down starts again from begin id 0 and replaces
 * the list, and a pull-up continues from the nextBeginId saved from the last page that carried
 * moments. mBoxMoments is shared with BoxMomentOuiAdapter. EventBus handlers registered in
 * onCreate and removed in onDestroy edit that list and the visible row holders when favor, post,
 * DELETE or INFORM events arrive.
 */
package com.duowan.lolbox.moment;

import MDW.MomentInf;
import MDW.TopicContentRsp;
import MDW.UserId;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetTopicContent;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.ixtebex.audioengine.AudioManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

/**
 * 话题时刻列表页
 */
public class MomentTopicListActivity extends BoxBaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    public static final String EXTRA_TOPIC_TITLE = "topic_title";
    
    /**
     * This is the adapter's backing list; the row holders' position field is used as an index into
     * it.
     */
    private ArrayList<BoxMoment> mBoxMoments = new ArrayList<BoxMoment>();
    private PullToRefreshListView ptrMsgGamester;
    private BoxMomentOuiAdapter mAdapter;
    private String title;
    private BoxActionBar mActionBar;
    private ImageView mTopicPicIv;
    private ImageView mShadowIv;
    private TextView mDesTv;
    private LinearLayout mHeaderView;
    private TextView mTitleTv;
    /**
     * Begin id for the next pull-up page, taken from lNextBeginId of the last response that
     * carried moments.
     */
    private long nextBeginId;
    private final int PULL_DOWN = 1;
    private final int PULL_UP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event handlers read ptrMsgGamester and mAdapter, which exist only after initView has
        // run.
        EventBus.getDefault().register(this);
        setContentView(R.layout.moment_topic_list_activity);
        initView();
        initListener();
        // initData needs title, which initView reads from the intent.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the adapter and stopping the AudioManager singleton keep playback from going on
        // after the page leaves the foreground.
        if (mAdapter != null) {
            mAdapter.onPause();
        }
        AudioManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        RichTextWrapper.clear(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(BoxMomentOuiFavorEvent event) {
        // Only rows on screen are updated. getChildAt(i - top) maps an adapter position to its
        // child index, and children whose tag is not a BoxMomentBaseHolder are skipped.
        int top = ptrMsgGamester.getRefreshableView().getFirstVisiblePosition();
        int bottom = ptrMsgGamester.getRefreshableView().getLastVisiblePosition();
        for (int i = top; i <= bottom; i++) {
            View view = ptrMsgGamester.getRefreshableView().getChildAt(i - top);
            Object object = view.getTag();
            if (object instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
                BoxMomentOuiAdapter.BoxMomentBaseHolder baseHolder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) object;
                BoxMoment boxMoment = mBoxMoments.get(baseHolder.position);
                if (event.momId == boxMoment.momId) {
                    // op 1 undoes a favor: the count drops, and a zero count shows the plain 赞
                    // label, so with favorCount 1 the row ends up showing 赞. Any other op favors
                    // and shows the incremented count formatted by getTenThousandCount. Both the
                    // model and the row views are changed directly, without notifyDataSetChanged.
                    if (event.op == 1) {
                        baseHolder.dePraiseTv.setVisibility(View.GONE);
                        baseHolder.praiseTv.setVisibility(View.VISIBLE);
                        boxMoment.isFavored = false;
                        boxMoment.favorCount--;
                        if(boxMoment.favorCount == 0){
                        	baseHolder.praiseTv.setText(String.valueOf("赞"));
                        }else{
                        	boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
                        	baseHolder.praiseTv.setText(boxMoment.favorCountStr);
                        }
                    } else {
                        baseHolder.dePraiseTv.setVisibility(View.VISIBLE);
                        baseHolder.praiseTv.setVisibility(View.GONE);
                        boxMoment.isFavored = true;
                        boxMoment.favorCount++;
                        boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
                        baseHolder.dePraiseTv.setText(boxMoment.favorCountStr);
                    }
                }
            }
        }
    }

    /**
     * For POST a non-null moment that names this list's topic is inserted at the top without
     * matching any row. Other moments are only acted on if they match a visible row by momId, and
     * event.boxMoment is dereferenced for that comparison.
     */
    public void onEventMainThread(BoxMomentEvent event) {
        switch (event.opType) {
            case POST:
                if (event.boxMoment != null && event.boxMoment.topics != null && event.boxMoment.topics.contains(title)) {
                    mBoxMoments.add(0, event.boxMoment);
                    mAdapter.notifyDataSetChanged();
                }
                return;
        }
        int top = ptrMsgGamester.getRefreshableView().getFirstVisiblePosition();
        int bottom = ptrMsgGamester.getRefreshableView().getLastVisiblePosition();
        for (int i = top; i <= bottom; i++) {
            View view = ptrMsgGamester.getRefreshableView().getChildAt(i - top);
            Object object = view.getTag();
            if (object instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
                BoxMomentOuiAdapter.BoxMomentBaseHolder baseHolder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) object;
                BoxMoment boxMoment = mBoxMoments.get(baseHolder.position);
                if (event.boxMoment.momId == boxMoment.momId) {
                    switch (event.opType) {
                        case DELETE:
                            // The element is removed by the holder's cached position. Removing it
                            // shifts every later index, so the loop stops after the change.
                            mBoxMoments.remove(baseHolder.position);
                            mAdapter.notifyDataSetChanged();
                            return;
                        case INFORM:
                            // INFORM removes the moment the same way as DELETE.
                            mBoxMoments.remove(baseHolder.position);
                            mAdapter.notifyDataSetChanged();
                            return;
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        ptrMsgGamester =  (PullToRefreshListView) findViewById(R.id.ptr_msg_gamester);
        mActionBar = (BoxActionBar) findViewById(R.id.moment_topic_list_action_bar);
        title = getIntent().getStringExtra(EXTRA_TOPIC_TITLE);
        if (!TextUtils.isEmpty(title)) {
            // Every '#' is stripped, so both '#abc#' and 'abc' give 'abc', and the bar shows it
            // wrapped in one pair of '#'.
            title = title.replaceAll("#", "");
            mActionBar.setTitle("#" + title + "#");
        }
        View view = LayoutInflater.from(this).inflate(R.layout.topic_header_layout, null);
        mHeaderView = (LinearLayout) view.findViewById(R.id.topic_header_ll);
        mTopicPicIv = (ImageView) view.findViewById(R.id.topic_pic_iv);
        mShadowIv = (ImageView) view.findViewById(R.id.topic_shadow_iv);
        mTitleTv = (TextView) view.findViewById(R.id.topic_title_tv);
        mDesTv = (TextView) view.findViewById(R.id.topic_des_tv);
        mActionBar.setRightIcon(R.drawable.box_icon_write_moment);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // The picture and its shadow keep a 64:27 width-to-height ratio at full screen width; a
        // 1080-pixel width gives 1080 * 27 / 64 = 455 after integer division.
        int height = width * 27 / 64;
        mTopicPicIv.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        mShadowIv.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        mAdapter = new BoxMomentOuiAdapter(this, mBoxMoments,
                ptrMsgGamester.getRefreshableView(), BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 4);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions, and it stays hidden until a pull-down response reports details.
        ptrMsgGamester.getRefreshableView().addHeaderView(view);
        mHeaderView.setVisibility(View.GONE);
        ptrMsgGamester.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The first load is a pull-down from begin id 0, so it also decides whether the header is
        // shown.
        initData(title, 0, PULL_DOWN);
    }

    @Override
    protected void initListener() {
        ptrMsgGamester.setOnRefreshListener(this);
        ptrMsgGamester.setOnItemClickListener(this);
        // onClick tells the action bar's left and right views apart by comparing the clicked view
        // with each.
        mActionBar.setOnTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mActionBar.getLeftView()) {
            finish();
        } else if (v == mActionBar.getRightView()) {
            // Posting needs a logged-in user, meaning a non-null user id from the moment model.
            // The current topic is passed along when one is known.
            if (isLogin()) {
                Intent intent = new Intent(this, MomentPostActivityNew.class);
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("topic", title);
                }
                intent.putExtra("moment_type", 1);
                intent.putExtra("audio_or_text_type", 1);
                startActivity(intent);
            } else {
                ActivityNavigationUtil.toLogin(this);
            }
        }
    }

    private boolean isLogin() {
        UserId userId = AppModel.getInstance().getMomentModel().getUserId();
        return userId != null ? true : false;
    }

    private void initData(final String topicStr, long beginId,final int type) {
        // With no topic, no request is sent.
        if (!TextUtils.isEmpty(topicStr)) {
            final ProGetTopicContent proGetTopicContent = new ProGetTopicContent(topicStr, beginId);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    // A failed request, or a null result, ends the refresh indicator directly.
                    if (code == ResponseCode.SUCCESS) {
                        TopicContentRsp handleResult = proGetTopicContent.getHandleResult(dataFrom);
                        if (handleResult != null) {
                            handleResult(handleResult, type, topicStr);
                            return;
                        }
                    }
                    ptrMsgGamester.onRefreshComplete();
                }
            }, proGetTopicContent);
        }
    }

    private void handleResult(TopicContentRsp topicContentRsp, int type, String topicStr) {
        ArrayList<MomentInf> vMoments = topicContentRsp.vMoments;
        setHeaderValue(type, topicContentRsp);
        if (vMoments != null && vMoments.size() > 0) {
        	// A pull-down clears the list first. The page is converted with
        	// momentInf2boxMomentList for topicStr and merged in through mergeRepeatableMoment. An
        	// empty page changes neither the list nor nextBeginId, so the next pull-up asks again
        	// from the same begin id.
        	if (type == PULL_DOWN) {
        		mBoxMoments.clear();
        	}
        	AppModel.getInstance().getMomentModel().mergeRepeatableMoment(mBoxMoments, 
        			MomentModel.momentInf2boxMomentList(vMoments, topicStr));
        	nextBeginId = topicContentRsp.lNextBeginId;
        	mAdapter.notifyDataSetChanged();
        }
        // The refresh indicator ends whether or not the page had moments.
        ptrMsgGamester.onRefreshComplete();
    }

    private void setHeaderValue(int type, TopicContentRsp rsp) {
        // Only pull-down responses touch the header; a pull-up leaves it as it was. A bHasDetails
        // of 1 shows the title, the description and the first picture URL if there is one; any
        // other value hides the header.
        if (type == PULL_DOWN) {
            if (rsp.bHasDetails == 1) {
                mHeaderView.setVisibility(View.VISIBLE);
                ArrayList<String> vPicUrl = rsp.vPicUrl;
                mTitleTv.setText("#" + title + "#");
                mDesTv.setText(rsp.sTopicContent);
                if (vPicUrl != null && vPicUrl.size() > 0) {
                    DWImageloader.getInstance().displayNoDefaultImg(vPicUrl.get(0), mTopicPicIv);
                }
            } else {
                mHeaderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData(title, 0, PULL_DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData(title, nextBeginId, PULL_UP);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // getItemAtPosition goes through the list's own adapter, which counts the header row. The
        // header and any other non-moment rows yield objects that fail the BoxMoment check and are
        // ignored.
        Object obj = adapter.getItemAtPosition(position);
        if (mBoxMoments.size() > 0 && obj instanceof BoxMoment) {
            BoxMomentNavigationParam param;
            // iType 4 and 5 are video moments
            if (((BoxMoment) obj).iType == 4
                    || ((BoxMoment) obj).iType == 5) {
                // Video moments get a navigation parameter that carries the MOMENT video source;
                // the others use the shorter constructor.
                param = new BoxMomentNavigationParam(((BoxMoment) obj).momId, 0, false, (BoxMoment) obj,
                        BoxMomentActivity.UmengVideoSource.MOMENT.source, 4,
                        4, null, 0);
            } else {
                param = new BoxMomentNavigationParam(((BoxMoment) obj).momId, 0, false, (BoxMoment) obj, null, 0);
            }
            ActivityNavigationUtil.toBoxMomentActivity(this, param);
        }
    }

}
