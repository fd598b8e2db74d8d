/*
 * Shows the gift ranking for one moment: the viewer's own rank text and a list of users who sent
 * gifts. initData reads the moment id, posts a network-only ProGetMomGiftInfo request and shows a
 * loading view until a response arrives; on success setRewardRankValue fills the list that the
 * adapter shares. Tapping a row opens that user's moment list.
 */
package com.duowan.lolbox.moment;

import MDW.GetMomGiftRsp;
import MDW.GiftUserBrief;
import MDW.MomGiftDesc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.moment.adapter.BoxRewardRankAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMomGiftInfo;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Set;

public class BoxRewardRankActivity extends BoxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public static final String EXTRA_MOMENT_ID = "extra_moment_id";
    public static final String EXTRA_PHOTO_PATH = "extra_photo_path";

    private LoadingView loadingView;
    private PullToRefreshListView ptrListView;
    private BoxActionBar actionBar;
    /**
     * Backing list owned by this activity and read directly by the adapter; it is replaced in
     * place so notifyDataSetChanged sees the new rows.
     */
    private ArrayList<GiftUserBrief> giftUserBriefs = new ArrayList<GiftUserBrief>();
    private BoxRewardRankAdapter adapter;
    private TextView rankTv;
    private long momentId;
    private TextView noDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_reward_rank_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView()
    {
        actionBar = (BoxActionBar) findView(R.id.action_bar);
        ptrListView = (PullToRefreshListView) findView(R.id.box_reward_rank_ptr_list_view);
        rankTv = (TextView) findView(R.id.box_reward_rank_tv);
        noDataTv = (TextView) findView(R.id.box_reward_rank_no_data_tv);

        loadingView = new LoadingView(this);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);

        // Pull to refresh is off; the list is loaded once in initData.
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);

        adapter = new BoxRewardRankAdapter(giftUserBriefs, this);
        ptrListView.setAdapter(adapter);

        // noDataTv shows while the list is empty, including when the server returns no gift users.
        ptrListView.setEmptyView(noDataTv);
    }

    @Override
    protected void initData()
    {
        // A missing extra gives 0, which is still sent as the moment id.
        momentId = getIntent().getLongExtra(EXTRA_MOMENT_ID, 0);
        final ProGetMomGiftInfo proGetMomGiftInfo = new ProGetMomGiftInfo(momentId, 2);
        loadingView.setVisibility(View.VISIBLE);
        RequestManager.postUniPacket(new ProtocolWrapperCallback()
        {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> ignoredSet)
            {
                if (code == ResponseCode.SUCCESS)
                {
                    GetMomGiftRsp rsp = proGetMomGiftInfo.getHandleResult(dataFrom);
                    setRewardRankValue(rsp);
                }
                // Hidden for every response code, so a failed request leaves the empty view
                // showing rather than a spinning loader.
                loadingView.setVisibility(View.GONE);
            }
        }, CachePolicy.ONLY_NET, proGetMomGiftInfo);
    }

    private void setRewardRankValue(GetMomGiftRsp rsp)
    {
        // Only the first MomGiftDesc is used; a null response or an empty vector leaves the screen
        // unchanged.
        if (rsp != null && rsp.vMomGiftDesc != null && rsp.vMomGiftDesc.size() > 0)
        {
            MomGiftDesc momGiftDesc = rsp.vMomGiftDesc.get(0);

            if (momGiftDesc != null)
            {
                // A blank sMyPos means the viewer has no rank, so a fixed message is shown in its
                // place.
                rankTv.setText(TextUtils.isEmpty(momGiftDesc.sMyPos) ? "你还没有送出礼物，没有排名" : momGiftDesc.sMyPos);

                // Rows are replaced only when the server sent at least one user, otherwise the
                // earlier rows stay; the gift icon is set before notifying so the redrawn rows use
                // it.
                if (momGiftDesc.vGiftUserBrief != null && momGiftDesc.vGiftUserBrief.size() > 0)
                {
                    giftUserBriefs.clear();
                    giftUserBriefs.addAll(momGiftDesc.vGiftUserBrief);
                    adapter.setGiftIcon(momGiftDesc.tGiftDesc.sIcon);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void initListener()
    {
        actionBar.setOnTitleClickListener(this);
        ptrListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == actionBar.getLeftView())
        {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A null item at the clicked position is ignored; any other item is cast to GiftUserBrief.
        Object obj = parent.getItemAtPosition(position);
        if (obj != null)
        {
            GiftUserBrief giftUserBrief = (GiftUserBrief) obj;
            ActivityNavigationUtil.toSomeoneMomentList(this, giftUserBrief.yyuid, giftUserBrief.sNickName,
                    giftUserBrief.sIconUrl);
        }
    }
}
