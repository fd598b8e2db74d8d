/*
 * Lets the user pick friends from an alphabetically indexed friend list and invite them to the bar
 * given by the "extra_bar_id" intent extra. onCreate binds the views, reads the bar id, wires the
 * listeners and then loads the friends. The adapter holds both the friend list and the set of
 * selected friends that inviteFriend reads. Tapping the action bar's right view sends one request
 * with the yyuids of all selected friends. The screen closes when the response code is 0.
 */
package com.duowan.lolbox.bar;

import MDW.UserBase;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxBarInviteFriendAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProInviteUserToBar;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AlphabetIndexView;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxBarInviteFriendActivity extends BoxBaseActivity implements View.OnClickListener,AlphabetIndexView.IndexChangeListener {
    
    private BoxActionBar actionBar;
    
    private AlphabetIndexView userAiv;
    private ListView userLv;
    
    private BoxBarInviteFriendAdapter adapter;
    
    /**
     * Target bar id taken from the intent, or -1 when the extra is absent; it is sent unchanged in
     * the invite request.
     */
    private long barId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_invite_friend_list);
        initView();
        initData();
        initListener();
        getData();
    }

    /**
     * Friends load when either a cached user base exists or the IM client reports a login;
     * otherwise the user is sent to the login screen and this activity closes. The friend list
     * arrives asynchronously and is handed to the adapter as its data.
     */
    private void getData() {
        UserBase userBase = UserClient.getUserBase();
        if(userBase != null||ImClient.isLogin()){
            UserClient.getFriends(new ImClient.ImCallback<List<BoxUserInfo>>() {

                @Override
                public void onCallback(List<BoxUserInfo> userInfos) {
                    adapter.setData(userInfos);
                }
            });
        }else{
            ActivityNavigationUtil.toLogin(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == actionBar.getLeftView()){
            finish();
        }else if(v == actionBar.getRightView()){
            inviteFriend();
        }
    }

    @Override
    public void onIndexChange(int index, char indexText) {
        // Index 0 jumps to the first row. Any other letter asks the adapter's indexer for that
        // section's position; a null result, when no friend sits under that letter, leaves the
        // scroll where it is.
        if (index == 0) {
            userLv.setSelection(0);
        } else {
            Integer position = adapter.getIndexer().getPositionForSection(indexText);
            if (position != null) {
                // The indexer's position is shifted by one before selecting, so a section starting
                // at position 4 selects list row 5.
                userLv.setSelection(position + 1);
            }
        }
    }
    
    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findViewById(R.id.action_bar);
        userLv = (ListView) findViewById(R.id.user_lv);
        userAiv = (AlphabetIndexView) findViewById(R.id.user_aiv);
        TextView indexToastTv = (TextView) findViewById(R.id.index_toast_tv);
        userAiv.setTostView(indexToastTv);
        
        adapter = new BoxBarInviteFriendAdapter(this);
        userLv.setAdapter(adapter);
        
        // Created hidden; it is shown only while an invite request is pending.
        loadingView = new LoadingView(this);
        loadingView.setMessage("邀请中...");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        barId = getIntent().getLongExtra("extra_bar_id", -1L);
    }

    @Override
    protected void initListener() {
        userAiv.setIndexChangeListener(this);
        // One listener serves both title-bar views, and onClick tells the left view (close) from
        // the right view (invite).
        actionBar.setOnTitleClickListener(this);
    }

    private void inviteFriend() {
        // With no friend selected, no request is sent and an error toast is shown instead.
        if(adapter.selectUserInfo.size()>0){
            loadingView.setVisibility(View.VISIBLE);
            ArrayList<Long> yyuids = new ArrayList<Long>();
            for(BoxUserInfo info : adapter.selectUserInfo){
                yyuids.add(info.getYyuid());
            }
            // Declared final so the response callback can read the server's result code from this
            // same wrapper.
            final ProInviteUserToBar proInviteUserToBar = new ProInviteUserToBar(barId, yyuids);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom,
                        Set<ProtocolWrapper<?>> protocolWrappers) {
                    if(code == ResponseCode.SUCCESS){
                        // A transport success still needs a response code of exactly 0 to count as
                        // an accepted invite; a null code or any other value shows the failure
                        // toast and keeps the screen open.
                        Integer inviteCode = proInviteUserToBar.getResponsePacketCode(dataFrom);
                        if(inviteCode != null && inviteCode == 0){
                            BoxToast.success("邀请成功");
                            finish();
                        }
                        else{
                            BoxToast.success("邀请失败!");
                        }
                    }else if(code == ResponseCode.NETWORK_ERROR){
                        BoxToast.error(R.string.box_net_error);
                    }
                    // The loading view is hidden for every response code, including codes that
                    // neither branch handles.
                    loadingView.setVisibility(View.GONE);
                }
            }, CachePolicy.ONLY_NET, proInviteUserToBar);
        }else{
            BoxToast.error("请至少选择一个好友!");
        }
       
    }

}
