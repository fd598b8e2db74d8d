/*
 * Test screen for manually firing follow-model and user-info queries. onCreate binds one shared
 * click handler to a set of buttons, and onClick switches on the view id to send a fixed request,
 * mostly built around testUid or hard-coded game names. Each request gets its own callback object
 * constructed with this activity, so results are handled outside this class; only the
 * local-user-id button writes to statusView directly. The models are fetched from the
 * AccountManager singleton on every click rather than held in fields.
 */
package com.duowan.lolbox.follow;

import MDW.EFollowType;
import MDW.GamePlayer;
import MDW.UserId;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.FollowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 测试接口
 * 
 */
public class TestInterfaceActivity extends Activity implements View.OnClickListener {

    TextView statusView;
    /**
     * Fixed uid fed to the single-user follow and user-info queries, and placed first in the batch
     * list of test_btn13.
     */
    long testUid = 974207710; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_test_interface_layout);

        statusView = (TextView) this.findViewById(R.id.test_status_tip);

        // Every button routes to onClick below; a button whose id has no case there falls to
        // default and does nothing.
        findViewById(R.id.test_btn1).setOnClickListener(this);
        findViewById(R.id.test_btn2).setOnClickListener(this);
        findViewById(R.id.test_btn3).setOnClickListener(this);
        findViewById(R.id.test_btn4).setOnClickListener(this);
        findViewById(R.id.test_btn5).setOnClickListener(this);
        findViewById(R.id.test_btn16).setOnClickListener(this); // 获取本地保存的yyuid

        findViewById(R.id.test_btn7).setOnClickListener(this);
        findViewById(R.id.test_btn8).setOnClickListener(this);
        findViewById(R.id.test_btn9).setOnClickListener(this);
        findViewById(R.id.test_btn10).setOnClickListener(this);
        findViewById(R.id.test_btn11).setOnClickListener(this);
        findViewById(R.id.test_btn12).setOnClickListener(this);

        findViewById(R.id.test_btn13).setOnClickListener(this);
        findViewById(R.id.test_btn14).setOnClickListener(this);
        findViewById(R.id.test_btn15).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        FollowModel model = AccountManager.getInstance().getFollowModel();
        switch (v.getId()) {
        case R.id.test_btn1:
            // Buttons 1, 2 and 5 all query testUid: 1 and 5 pass the same second argument 1 but
            // different callbacks, while 2 passes 2.
            model.queryByUid(testUid, 1, new QueryByUidCallback(this));
            break;

        case R.id.test_btn2:
            model.queryByUid(testUid, 2, new QueryByUidTypeTwoCallback(this));
            break;

        case R.id.test_btn3:
            model.queryFollowList(0, EFollowType.E_FOLLOW.value(), 0, new FollowListCallback(this));
            break;

        case R.id.test_btn4:
            model.query(new QueryCallback(this));
            break;

        case R.id.test_btn5:
            model.queryByUid(testUid, 1, new RepeatQueryByUidCallback(this));
            break;

        case R.id.test_btn7:
            model.query(new SecondQueryCallback(this));
            break;

        case R.id.test_btn9:
            model.queryByKey("6", 1L, new QueryByKeyCallback(this));
            break;

        case R.id.test_btn10:
            // A one-element list holding 0L, so the batch follow query is sent with a single zero
            // uid.
            List<Long> uids = new ArrayList<Long>();
            uids.add(0L);
            model.queryByUids(uids, new QueryByUidsCallback(this));
            break;

        case R.id.test_btn12:
            AccountManager.getInstance().getUserInfoModel().queryUser(testUid, new UserInfoCallback(this));
            break;
        case R.id.test_btn13:
            // Five uids for the batch user-info query, starting with testUid.
            List<Long> uids2 = new ArrayList<Long>();
            uids2.add(testUid);
            uids2.add(6465635L);
            uids2.add(6464L);
            uids2.add(6421253L);
            uids2.add(646565544L);

            AccountManager.getInstance().getUserInfoModel().queryUsers(uids2, new BatchUserInfoCallback(this));
            break;
            
        case R.id.test_btn14: // 根据英雄联盟昵称查询账户信息
            AccountManager.getInstance().getUserInfoModel().queryUserByGameName("电信一", "测试玩家", new GameNameUserInfoCallback(this));
            break;
            
        case R.id.test_btn15: // 根据游戏账户信息查询账户信息
            List<GamePlayer> array = new ArrayList<GamePlayer>();
            // One GamePlayer built from the same two strings as test_btn14, so both game-name
            // lookups ask about the same player.
            GamePlayer player = new GamePlayer("电信一", "测试玩家");
            array.add(player);
            AccountManager.getInstance().getUserInfoModel().queryUsersByGamePlayers(array, new GamePlayerUserInfoCallback(this));
            
            break;
        
        case R.id.test_btn16:
            AccountManager.getInstance().getFollowModel();
            // Reads the static local id and runs the two values together with no separator, e.g.
            // yyuid 5 and yyNumber 7 show as yyuid=5yyuidnumber=7; a null id shows 为null.
            UserId localYYID = FollowModel.getLocalUserId();
            if (null != localYYID) {
                statusView.setText("yyuid=" + localYYID.yyuid + "yyuidnumber=" + localYYID.yyNumber);
            } else {
                statusView.setText("为null");
            }
            break;
        default:
            break;
        }

    }

}
