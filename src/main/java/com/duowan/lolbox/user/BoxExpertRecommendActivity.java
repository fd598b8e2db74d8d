/*
 * Shows recommended accounts to follow for a given yyuid and follows the selected ones in one
 * batch request. initData reads the yyuid extra, and getData fetches recommendations from the
 * network only. It fills the list shared with BoxExpertRecommendAdapter and preselects every
 * entry. The follow button sends the adapter's current selection, and the skip button just closes.
 * onCreate itself sends the user straight to the launch page and finishes, and onDestroy posts a
 * BoxFillUserInfoEvent carrying the yyuid on every exit.
 */
package com.duowan.lolbox.user;

import MDW.ModFollowBatchItem;
import MDW.RecomFollowRsp;
import MDW.UserProfile;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxFillUserInfoEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetRecomFollow;
import com.duowan.lolbox.protocolwrapper.ProModFollowBatch;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

public class BoxExpertRecommendActivity extends BoxBaseActivity implements View.OnClickListener {

    private BoxActionBar actionBar;
    private ListView lv;
    private TextView skipTv, followTv;
    private BoxExpertRecommendAdapter adapter;
    /**
     * Account whose recommendations are loaded and on whose behalf follows are sent; it is -1 when
     * the intent has no extra.
     */
    private long yyuid;

    /**
     * The adapter reads this same list instance, so clearing and refilling it here changes the
     * rows after notifyDataSetChanged.
     */
    private ArrayList<UserProfile> userProfiles = new ArrayList<UserProfile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_expert_recommend_activity);
        // 直接跳转到启动页并关闭本页
        ActivityNavigationUtil.toLaunch(this);
        finish();
    }

    @Override
    protected void initView() {
        lv = (ListView) findView(R.id.box_expert_recomm_lv);
        skipTv = (TextView) findView(R.id.box_expert_recomm_skip_tv);
        followTv = (TextView) findView(R.id.box_expert_recomm_follow_tv);
        actionBar = (BoxActionBar) findView(R.id.box_action_bar);
        actionBar.getLeftView().setVisibility(View.INVISIBLE);
        // The overlay is created in code and attached to the root, and stays hidden until a follow
        // request starts.
        loadingView = new LoadingView(this);
        loadingView.attachToRoot(this);
        loadingView.setMessage("关注中...");
        loadingView.setVisibility(View.GONE);
        adapter = new BoxExpertRecommendAdapter(userProfiles, this);
        lv.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        yyuid = getIntent().getLongExtra("extra_yyuid", -1);
        getData();
    }

    private void getData() {
        final ProGetRecomFollow proGetRecomFollow = new ProGetRecomFollow(yyuid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    RecomFollowRsp recomFollowRsp = proGetRecomFollow.getHandleResult(dataFrom);
                    // A missing or empty list leaves the current rows untouched, and failed
                    // requests show no message.
                    if (recomFollowRsp != null && recomFollowRsp.vProfile != null && recomFollowRsp.vProfile.size() > 0) {
                        userProfiles.clear();
                        userProfiles.addAll(recomFollowRsp.vProfile);
                        // Every recommended account starts out selected, so pressing follow
                        // without changes follows them all.
                        adapter.selectedUserProfiles.addAll(userProfiles);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
                , CachePolicy.ONLY_NET, proGetRecomFollow);
    }

    private void modFollow() {
        ArrayList<UserProfile> selectedUserProfiles = adapter.selectedUserProfiles;
        // With nothing selected the method does nothing, not even a toast.
        if (selectedUserProfiles != null && selectedUserProfiles.size() > 0) {
            loadingView.setVisibility(View.VISIBLE);

            ArrayList<ModFollowBatchItem> lists = new ArrayList<ModFollowBatchItem>();

            for (UserProfile userProfile : selectedUserProfiles) {
                // Entries without a base user are skipped, so the batch can be shorter than the
                // selection.
                if (userProfile != null && userProfile.tUserBase != null) {
                    long yyuid = userProfile.tUserBase.yyuid;
                    ModFollowBatchItem item = new ModFollowBatchItem(yyuid, 1, 1, 10);
                    lists.add(item);
                }
            }

            // this.yyuid is the follower; the local yyuid in the loop shadows it.
            ProModFollowBatch proModFollowBatch = new ProModFollowBatch(lists, this.yyuid);

            RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    // Only success closes the page; on errors the user stays to retry. The overlay
                    // is hidden for every code, including codes other than the three checked.
                    if (code == ResponseCode.SUCCESS) {
                        finish();
                    } else if (code == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error("网络异常，请重新关注！");
                    } else if (code == ResponseCode.FAIL) {
                        BoxToast.error("关注失败，请重新关注!");
                    }
                    loadingView.setVisibility(View.GONE);
                }
            }, proModFollowBatch);

        }
    }

    @Override
    protected void initListener() {
        skipTv.setOnClickListener(this);
        followTv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Posted on each destroy, whether the user followed, skipped or was redirected from
        // onCreate.
        EventBus.getDefault().post(new BoxFillUserInfoEvent(yyuid));
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two stored text views.
        if (v == skipTv)
            finish();
        else if (v == followTv)
            modFollow();
    }

}
