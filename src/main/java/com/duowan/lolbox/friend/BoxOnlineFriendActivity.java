/*
 * Shows the user's friends who are online in the game, fetched once in onCreate with a single
 * ProGetGameOnlineFriends request. A successful response hands the profiles and their game states
 * to BoxOnlineFriendAdapter. A network error or an unparsed response shows an error toast and
 * leaves the list showing its empty text.
 */
package com.duowan.lolbox.friend;

import MDW.GameOnlineFriendRsp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxOnlineFriendAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetGameOnlineFriends;

import java.util.Set;

public class BoxOnlineFriendActivity extends Activity {
    private ListView userLv;
    private BoxOnlineFriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_list_activity);
        adapter = new BoxOnlineFriendAdapter(this);
        ((BoxActionBar) findViewById(R.id.title_tv)).setTitle("游戏在线好友");
        userLv = (ListView) findViewById(R.id.content_lv);
        TextView emptyTv = (TextView) findViewById(R.id.empty_tv);
        emptyTv.setText("暂没有游戏在线好友");
        userLv.setEmptyView(emptyTv);
        // Removing the divider and its height draws the rows with no gap between them.
        userLv.setDivider(null);
        userLv.setDividerHeight(0);
        userLv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // Declared final so the callback can read the parsed response through getHandleResult.
        final ProGetGameOnlineFriends proGetGameOnlineFriends = new ProGetGameOnlineFriends();
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Only NETWORK_ERROR shows the network toast. Every other code tries to parse the
                // response, and a null result shows a generic failure toast.
                if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                } else { 
                    GameOnlineFriendRsp rsp = proGetGameOnlineFriends.getHandleResult(dataFrom);
                    if (rsp != null) {
                        // Passes both collections from the response to the adapter as they are.
                        adapter.setData(rsp.vProfile, rsp.mGameState);
                    } else {
                        BoxToast.error("获取数据失败");
                    }
                }
            }
        }, proGetGameOnlineFriends);
    }
}
