/*
 * Shows a received gift, loaded from a stored single-chat message whose id arrives in the intent
 * under KEY_SINGLE_MSG_ID. onCreate checks the id, binds the views and calls initData. initData
 * loads the message on a pool thread and requires type 14 with non-empty extra bytes. It then
 * reads an RSGiftRecord from those bytes in JCE form, posts an open-gift request and fills the
 * views on the UI thread. giftRecord is written on the pool thread and read by that UI update and
 * by onClick, which opens the sender's profile, the charm ranking or the wallet.
 */
package com.duowan.lolbox.chat;

import MDW.RSGiftRecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.protocolwrapper.ProOpenGift;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.TitleView;
import com.duowan.taf.jce.JceInputStream;

/**
 *礼物详情
 */
public class BoxImGiftDetailActivity extends Activity  implements View.OnClickListener{
    
    /**
     * 单条消息msg的id
     */
    public static final String KEY_SINGLE_MSG_ID = "single_msg_id";

    private TitleView titleView;

    private ImageView userIconIv;

    private TextView usernameTv;

    private TextView tipsTv;

    private ImageView giftIconIv;

    private TextView giftCountTv;

    private View postscriptLayout;

    private TextView postscriptTv;

    private TextView closnessInfoTv;

    private TextView charmInfoTv;

    private TextView ticketInfoTv;

    private View ticketInfoLayout;

    /**
     * Stays -1 when the extra is missing; any value of zero or below closes the screen.
     */
    private long msgId;

    /**
     * Null until the pool thread has read it.
     */
    private RSGiftRecord giftRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the id check, so initView has views to find.
        setContentView(R.layout.box_gif_detail_activity);
        try {
            //获取单聊消息的msg id
            msgId = getIntent().getLongExtra(KEY_SINGLE_MSG_ID, -1);
            if (msgId <= 0) {
                BoxLog.e(this, "获取单聊消息异常");
                finish();
            } else {
                initView();
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 加载布局
     */
    private void initView() {
        titleView = (TitleView)findViewById(R.id.title_view);
        userIconIv = (ImageView)findViewById(R.id.user_icon_iv);
        usernameTv = (TextView)findViewById(R.id.username_tv);
        tipsTv = (TextView)findViewById(R.id.tips_tv);
        giftIconIv = (ImageView)findViewById(R.id.gift_icon_iv);
        giftCountTv = (TextView)findViewById(R.id.gift_count_tv);
        postscriptLayout = findViewById(R.id.postscript_rl);
        postscriptTv = (TextView)findViewById(R.id.postscript_tv);
        closnessInfoTv = (TextView)findViewById(R.id.closness_info_tv);
        charmInfoTv = (TextView)findViewById(R.id.charm_info_tv);
        ticketInfoTv = (TextView)findViewById(R.id.ticket_info_tv);
        ticketInfoLayout = findViewById(R.id.ticket_info_rl);
    }

    /**
     * 加载数据
     */
    private void initData() {
        //titleView
        titleView.setTitle("新的礼物");
        // This activity is the listener for both title buttons; onClick tells them apart by
        // comparing view identity.
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        titleView.addRightView(R.drawable.box_icon_user_profile, this);

        // The database read and deserialization run off the UI thread. Views are touched only in
        // the inner runInUIThread block.
        TaskExecutor.runInPoolThread(new Runnable() {

            @Override
            public void run() {
                SingleMessage singleMessage = ImDBManager.getInstance().singleMessageDao().loadUnique(msgId);
                // Each check stops a bad record before readFrom: no row, missing or empty extra
                // bytes, or a type other than 14. finish is called from this pool thread, and the
                // return skips both the request and the UI update.
                if(singleMessage == null || singleMessage.getExtra() == null || singleMessage.getExtra().length == 0
                        || singleMessage.getType() == null || singleMessage.getType() != 14){
                    BoxLog.e(this, "礼物详情获取单聊消息失败");
                    finish();
                    return ;
                }

                giftRecord = new RSGiftRecord();
                // Any exception thrown while reading these bytes happens on the pool thread,
                // outside the catch in onCreate.
                giftRecord.readFrom(new JceInputStream(singleMessage.getExtra()));

                //领取礼物请求
                ProOpenGift protocol = new ProOpenGift(giftRecord.lRSRecordId);
                // Posted before the views are filled; its return value is not read here.
                RequestManager.postUniPacket(null, false, CachePolicy.ONLY_NET, protocol);

                //刷新ui
                TaskExecutor.runInUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The catch keeps a null senderBrief or another bad field from crashing
                        // the UI thread. Views already set before the failure keep their values.
                        try{
                            //头像
                            DWImageloader.getInstance().displayAvatar(giftRecord.senderBrief.sIconUrl, userIconIv);
                            //第一行的往来信息
                            usernameTv.setText(giftRecord.senderBrief.sNickName);
                            // Example: with sGiftName "A" and iGiftCount 3, tips reads "送你的礼物
                            // Ax3,已经被你领取" and giftCountTv reads "Ax3".
                            tipsTv.setText("送你的礼物 "+giftRecord.sGiftName + "x" + giftRecord.iGiftCount+",已经被你领取");
                            //礼物图片和数量
                            giftCountTv.setText(giftRecord.sGiftName + "x" + giftRecord.iGiftCount);
                            DWImageloader.getInstance().displayImage(giftRecord.sGiftIcon, giftIconIv);
                            // The postscript row is shown only when there is text; it is hidden
                            // for null or empty.
                            if (TextUtils.isEmpty(giftRecord.sPostscript)) {
                                postscriptLayout.setVisibility(View.GONE);
                            } else {
                                postscriptLayout.setVisibility(View.VISIBLE);
                                postscriptTv.setText(giftRecord.sPostscript);
                            }
                            closnessInfoTv.setText("亲密度 +" + giftRecord.iAddCloseness);
                            charmInfoTv.setText("魅力 +" + giftRecord.iAddCharm);
                            // The ticket row is shown only for a positive amount; zero or below
                            // hides it.
                            if (giftRecord.iAddHeziTicket > 0) {
                                ticketInfoLayout.setVisibility(View.VISIBLE);
                                ticketInfoTv.setText("饭盒劵 +" + giftRecord.iAddHeziTicket);
                            } else {
                                ticketInfoLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // If giftRecord or its senderBrief is still null when the profile button is tapped, the
        // dereference throws and the catch below swallows it, so the tap does nothing.
        try{
            if (v == titleView.getLeftView()) {
                finish();
            } else if (v == titleView.getRightView()) {
                ActivityNavigationUtil.toFriendProfile(this, giftRecord.senderBrief.yyuid);
            } else {
                // Other views are matched by id; ids not listed are ignored.
                switch (v.getId()) {
                case R.id.charm_info_rl:
                    Intent intent = new Intent(this, CharmRankActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ticket_info_rl:
                    ActivityNavigationUtil.toEvterexWalletActivity(this);
                    break;
                default:
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
