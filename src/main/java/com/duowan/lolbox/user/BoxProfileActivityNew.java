/*
 * Shows a user's profile screen, either the logged-in user's own or another user's, found by a
 * yyuid taken from the launch Intent. On creation it resolves that id, renders any profile passed
 * in, then getData posts one batched network request whose single callback fills in profile,
 * joined bars, charm, top contributors, relation, block state, visitor count and bound accounts. A
 * shared isSelf flag, set by comparing the viewed id with the logged-in id, decides which requests
 * are sent and which controls are shown or wired. Bits of relationShip drive the push,
 * online-notify and blacklist controls. Switches, menu items and dialogs send requests through
 * UserClient or RequestManager and change the views only from replies, while EventBus events
 * refresh login-dependent state and bound-account icons.
 */
package com.duowan.lolbox.user;

import MDW.BarInfo;
import MDW.BarListRsp;
import MDW.BindInfo;
import MDW.BlockStateInfo;
import MDW.ChangeBlockStateRsp;
import MDW.ChangeStateInfo;
import MDW.EFollowType;
import MDW.EGetTopNConType;
import MDW.GetBlockStateRsp;
import MDW.GetHasAwardsRsp;
import MDW.GetTopNConRsp;
import MDW.GetUserBindInfoRsp;
import MDW.ModFollowRsp;
import MDW.PlayerInfo;
import MDW.RelationRsp;
import MDW.UserBase;
import MDW.UserProfile;
import MDW.VisitNumRsp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.auth.BoxAuthActivity;
import com.duowan.lolbox.bar.BoxBarsClassifiedActivity;
import com.duowan.lolbox.bind.BoxProfileBindActivity;
import com.duowan.lolbox.event.BoxBindPhoneEvent;
import com.duowan.lolbox.event.BoxBindQqEvent;
import com.duowan.lolbox.event.BoxUpdateAccountEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProChangeBlockState;
import com.duowan.lolbox.protocolwrapper.ProGetBarListByType;
import com.duowan.lolbox.protocolwrapper.ProGetBlockState;
import com.duowan.lolbox.protocolwrapper.ProGetCharm;
import com.duowan.lolbox.protocolwrapper.ProGetHasAwards;
import com.duowan.lolbox.protocolwrapper.ProGetRelation;
import com.duowan.lolbox.protocolwrapper.ProGetTopNContributor;
import com.duowan.lolbox.protocolwrapper.ProGetUserBindInfo;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;
import com.duowan.lolbox.protocolwrapper.ProGetVisitNum;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.ProfileAvatarWallView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.ybstore.giftsys.GiftContributorActivity;
import com.duowan.lolbox.ybstore.giftsys.GiftSendedReceivedActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

public class BoxProfileActivityNew extends BoxBaseActivity implements View.OnClickListener, SwitchView.onSwitchListenser,
        Method.Func2<ProfileAvatarWallView, Integer, Void>, BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory {

    /**
     * Request codes for startActivityForResult. onClick launches the remark editor with request
     * code 1, MODIFY_REMARK_REQUEST_CODE, so onActivityResult handles its result in the remark
     * branch; the 2 it passes before it is the editor's remark mode, not a request code.
     */
    public static final int MODIFY_REMARK_REQUEST_CODE = 1;
    /**
     * onClick passes this code both to the box id editor and to the name editor; onActivityResult
     * handles code 2 by reading NEW_BOX_ID and ignores the result when that extra is absent.
     */
    public static final int MODIFY_BOX_ID_REQUEST_CODE = 2;
    /**
     * Result of the full profile editor; onActivityResult answers it with a complete getData
     * reload.
     */
    public static final int COME_TO_PROFILE_EDIT_REQUEST_CODE = 3;
    /**
     * Intent extra keys that onActivityResult reads from the editors' result data.
     */
    public static final String NEW_REMARK = "new_remark";
    public static final String NEW_BOX_ID = "new_box_id";

    /**
     * Launch extras: a serialized UserProfile takes priority over the bare yyuid, and a resolved
     * id of 0 closes the screen.
     */
    public static final String EXTRA_KEY_USER_PROFILE = "userProfile";
    public static final String EXTRA_KEY_YYUID = "yyuid";
    /**
     * Id of the viewed user; initData sets it and initUserProfile resets it from every profile it
     * renders. Each request and navigation on this screen is keyed by it.
     */
    private long currYyuid = 0L;

    /**
     * Bit field read by setRelation and hadBlacked; for example 0x50 has both bit 0x40 (64), which
     * turns the online-notify switch on, and bit 0x10, which makes hadBlacked true.
     */
    private int relationShip = 0; // 关系值(关注的，被关注的，拉黑的)

    /**
     * Only set inside initUserProfile, by comparing the login id with currYyuid. It stays false
     * until a profile is known, so the first getData call from initData builds the non-self
     * request set, apart from the visit count, when no profile was passed in.
     */
    private boolean isSelf = false;
    private TextView nickNameTv;
    private TextView nickNameTitle;
    private ImageView vipIconIv;
    private BoxActionBar actionBar;
    private ImageView vipIv;
    private TextView heziIdTv;
    private TextView authTv, zdlTv, giftTv;
    private TextView expertInfoTv, gameRegionHeroTv, contributorCount;
    private LinearLayout barNameLayout;
    private TextView nameRemarkNickNameTv;
    private View pushLayout, onlineLayout, charmLayout;
    private SwitchView pushMsgSwitch, onlineNotifySwitch;
    private View btnMoreBar, levelLayout, authEntry, btnAlterHeziid, arrowRemark;
    private LevelStartView levelIcon;
    private ProfileAvatarWallView barAvatarWallView, contributorAvatarWallView;
    // 在所有的数据都没有拿到前，先把loading界面挡住
    private BoxProgressView progressView;

    /**
     * Null until a profile is passed in or loaded; onClick, onActivityResult and setRelation check
     * or read it before use.
     */
    private UserProfile currUserProfile; // 用户个人资料对象
    /**
     * Stays null until a bind-info reply arrives; onClick refuses to open the bind screen while it
     * is null, and the bind events update it in place.
     */
    private BindInfo bindInfo; // 绑定信息
    /**
     * All bars from the last reply, not only the four shown; invoke indexes it by avatar position.
     */
    private ArrayList<BarInfo> barInfoList;
    /**
     * Created in initData before the first request, then cleared and refilled with at most five
     * profiles on each contributor reply.
     */
    private ArrayList<UserProfile> contributorProfileList;

    private TextView levelInfoTv, charmTv, visitorNumTv;
    private View visitorLayout, playerInfoLayout, switchLayout, nameRemarkLayout, btnMoreContributor;
    private LinearLayout notVisitLl;
    private SwitchView notVisitSwitch;

    private LinearLayout bindLayout;
    private TextView unboundTv;
    private ImageView phoneBoundIv;
    private ImageView qqBoundIv;
    private TextView bindArrowTv;

    /**
     * initView must run before initData, because initData and the profile rendering it triggers
     * use the views; the EventBus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_profile_activity_new);
        initView();
        initData();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up every view once; progressView is the only one created here instead of taken from
     * the layout.
     */
    @Override
    protected void initView() {
        zdlTv = (TextView) findView(R.id.profile_zdl_tv);
        authTv = (TextView) findView(R.id.profile_auth_tv);
        giftTv = (TextView) findView(R.id.profile_gift_arrow);
        charmTv = (TextView) findView(R.id.profile_charm_tv);
        heziIdTv = (TextView) findView(R.id.profile_heziid_tv);
        actionBar = (BoxActionBar) findView(R.id.top_bar);
        levelIcon = (LevelStartView) findView(R.id.profile_level_icon);
        btnMoreBar = findView(R.id.profile_bar_more);
        authEntry = findView(R.id.profile_auth_entry_tv);
        nickNameTv = (TextView) findView(R.id.profile_nickname_tv);
        pushLayout = findView(R.id.profile_push_layout);
        charmLayout = findView(R.id.profile_charm_layout);
        levelInfoTv = (TextView) findView(R.id.profile_level_info);
        levelLayout = findView(R.id.profile_level_layout);
        arrowRemark = findView(R.id.profile_nameremark_arrow);
        expertInfoTv = (TextView) findView(R.id.profile_expert_info);
        onlineLayout = findView(R.id.profile_online_layout);
        switchLayout = findView(R.id.profile_switch_layout);
        barNameLayout = (LinearLayout) findView(R.id.profile_bar_name_layout);
        nickNameTitle = (TextView) findView(R.id.profile_nickname_title_tv);
        vipIconIv = (ImageView) findView(R.id.profile_vip_icon_iv);
        pushMsgSwitch = (SwitchView) findView(R.id.profile_push_msg_switchview);
        btnAlterHeziid = findView(R.id.profile_btn_alter_heziid);
        gameRegionHeroTv = (TextView) findView(R.id.profile_region_hero_tv);
        playerInfoLayout = findView(R.id.profile_playerinfo_layout);
        contributorCount = (TextView) findView(R.id.profile_contributor_count);
        nameRemarkLayout = findView(R.id.profile_nameremark_layout);
        visitorLayout = findView(R.id.profile_visitor_layout);
        visitorNumTv = (TextView) findView(R.id.profile_visitor_num_tv);
        barAvatarWallView = (ProfileAvatarWallView) findView(R.id.profile_bar_avatar_wall);
        btnMoreContributor = findView(R.id.profile_contributor_more);
        onlineNotifySwitch = (SwitchView) findView(R.id.profile_online_notify_switchview);

        nameRemarkNickNameTv = (TextView) findView(R.id.profile_nameremark_nickname_tv);
        vipIv = (ImageView) findView(R.id.profile_vip_iv);
        contributorAvatarWallView = (ProfileAvatarWallView) findView(R.id.profile_contributor_avatar_wall);

        notVisitLl = (LinearLayout) findView(R.id.profile_not_visit_layout);
        notVisitSwitch = (SwitchView) findView(R.id.profile_not_visit_switchview);
        progressView = new BoxProgressView(this);

        bindLayout = (LinearLayout) findView(R.id.box_profile_bind_layout);
        unboundTv = (TextView) findView(R.id.box_profile_unbound_tv);
        phoneBoundIv = (ImageView) findView(R.id.box_profile_phone_bound_iv);
        qqBoundIv = (ImageView) findView(R.id.box_profile_qq_bound_iv);
        bindArrowTv = (TextView) findView(R.id.box_profile_bind_arrow_tv);

    }

    /**
     * Auto-switching is turned off on all three switches; their on state is set only through
     * setOn, from server replies in onSwitch, setRelation, initBlockState and setBlockValue.
     */
    @Override
    protected void initData() {
        pushMsgSwitch.setAutoSwitch(false);
        onlineNotifySwitch.setAutoSwitch(false);
        notVisitSwitch.setAutoSwitch(false);

        // A passed profile wins over the yyuid extra, so a caller sending both gets the profile's
        // id.
        currUserProfile = (UserProfile) getIntent().getSerializableExtra(EXTRA_KEY_USER_PROFILE);
        if (currUserProfile != null) {
            currYyuid = currUserProfile.tUserBase.yyuid;
        } else {
            currYyuid = getIntent().getLongExtra(EXTRA_KEY_YYUID, 0);
        }

        // With no usable id the activity closes before any request is sent.
        if (currYyuid == 0) {
            finish();
        } else {
            // The list must exist before getData, since the contributor callback calls clear on
            // it; initUserProfile runs first so that isSelf is already known when getData picks
            // its requests.
            contributorProfileList = new ArrayList<UserProfile>();
            initUserProfile(currUserProfile);
            getData();
        }
    }

    /**
     * Only listeners valid for both own and other profiles are set here; the ones that depend on
     * isSelf are attached in initUserProfile and initUserBase.
     */
    @Override
    protected void initListener() {
        btnMoreBar.setOnClickListener(this);
        btnAlterHeziid.setOnClickListener(this);
        playerInfoLayout.setOnClickListener(this);
        btnMoreContributor.setOnClickListener(this);

        pushMsgSwitch.setOnSwitchListenser(this);
        onlineNotifySwitch.setOnSwitchListenser(this);
        barAvatarWallView.setOnAvatarClickListener(this);
        contributorAvatarWallView.setOnAvatarClickListener(this);
        notVisitLl.setOnClickListener(this);
        notVisitSwitch.setOnSwitchListenser(this);
        bindLayout.setOnClickListener(this);
        vipIv.setOnClickListener(this);
    }

    /**
     * getData skips the block-state request while no one is logged in, so when login comes online
     * for another user's profile, block state and relation are fetched again on their own.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (event.getState() == LoginModel.LoginState.ONLINE) {
            if (ImClient.getYYuid() != currYyuid) {
                getBlockState(currYyuid);
                getRelation(currYyuid);
            }
        }
    }

    /**
     * Dispatches clicks by view identity, except the charm layout, which is matched by id; most
     * branches only open another screen with currYyuid as an extra.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_charm_layout) {
            MobclickAgent.onEvent(this, "me_gift_received_click"); // 收到的礼物点击次数
            Intent intent = new Intent(this, GiftSendedReceivedActivity.class);
            startActivity(intent);
        } else if (v == playerInfoLayout) {
            Intent intent = new Intent(this, BoxProfileEditPlayerActivity.class);
            intent.putExtra("YYUID", currYyuid);
            startActivity(intent);
        } else if (v == btnMoreContributor) {
            MobclickAgent.onEvent(this, "me_contributor_click");// 我的后援团点击次数
            Intent intent = new Intent(this, GiftContributorActivity.class);
            intent.putExtra("YYUID", currYyuid);
            startActivity(intent);
        } else if (v == btnMoreBar) {
            // Opens the classified bar list for the viewed user with the fixed title "加入的吧" and
            // type 1, the same type getData uses for its bar list request.
            BoxBarsClassifiedActivity.toThis(this,"加入的吧",
                    1,
                    currYyuid,
                    null,
                    null);
        } else if (v == levelLayout) {
            startActivity(new Intent(this, BoxUserLevelActivity.class));
        } else if (v == nameRemarkLayout) {
            // Remark and nickname fall back to empty strings when the profile or its base is
            // missing or a field is null.
            String content = "";
            String orignalNickName = "";
            if (currUserProfile != null && currUserProfile.tUserBase != null) {
                if (currUserProfile.tUserBase.sNameRemark != null)
                    content = currUserProfile.tUserBase.sNameRemark;
                if (currUserProfile.tUserBase.sNickName != null)
                    orignalNickName = currUserProfile.tUserBase.sNickName;
            }
            ActivityNavigationUtil.toBoxProfileEditNameActivity(this, MODIFY_BOX_ID_REQUEST_CODE, content,
                    orignalNickName, 1, currYyuid);
        } else if (v == btnAlterHeziid) {
            ActivityNavigationUtil.toBoxProfileEditBoxIdActivity(this, heziIdTv.getText().toString().trim(),
                    MODIFY_BOX_ID_REQUEST_CODE);
        } else if (v == actionBar.getRightView() ) {
            Intent i = new Intent(BoxProfileActivityNew.this, BoxProfileEditActivity.class);
            startActivityForResult(i, COME_TO_PROFILE_EDIT_REQUEST_CODE);
        } else if (v == authEntry) {
            Intent i = new Intent(BoxProfileActivityNew.this, BoxAuthActivity.class);
            if (currUserProfile != null)
                i.putExtra(EXTRA_KEY_USER_PROFILE, currUserProfile);
            startActivity(i);
        } else if (v == expertInfoTv) {// 活跃达人
            startActivity(new Intent(this, BoxUserActiveActivity.class));
        } else if (v == visitorLayout) {
            // The visitor list opens only for one's own profile at level 10 or more; a level 9
            // user, or anyone viewing another profile, gets the level toast instead.
            if (isSelf && currUserProfile.tUserBase.iLevel >= 10) {
                gotoVisitorList();
            } else {
                BoxToast.text( "等级到10级才能查看");
            }
        } else if (v == bindLayout) {
            // The bind screen opens only for one's own profile; clicks on another user's bind row
            // do nothing.
            if (currYyuid == ImClient.getYYuid()) {
                if (bindInfo == null) {
                    BoxToast.error( "取绑定信息出错");
                    return;
                }
                Intent intent = new Intent(this, BoxProfileBindActivity.class);
                intent.putExtra("yyuid", currYyuid);
                startActivity(intent);
            }
        } else if(v == vipIv){
            Intent intent = new Intent(this, BoxUpdateAccountActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Results count only with RESULT_OK; a cancelled editor leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == BoxBaseActivity.RESULT_OK) {
            if (requestCode == COME_TO_PROFILE_EDIT_REQUEST_CODE) {
                getData();
            } else if (requestCode == MODIFY_REMARK_REQUEST_CODE) {
                // The new remark is written into the cached profile as well as the label, so a
                // later remark edit starts from it.
                String nickNameRemark = data.getStringExtra(NEW_REMARK);
                String nickName = "";
                if (currUserProfile != null && currUserProfile.tUserBase != null) {
                    nickName = currUserProfile.tUserBase.sNickName;
                    currUserProfile.tUserBase.sNameRemark = nickNameRemark;
                }
                setNickNameRemark(nickNameRemark, nickName);
                arrowRemark.setVisibility(View.VISIBLE);
            } else if (requestCode == MODIFY_BOX_ID_REQUEST_CODE) {
                String boxId = data.getStringExtra(NEW_BOX_ID);
                if (boxId != null) {
                    heziIdTv.setText(boxId);
                    // After a successful box id change the change button is hidden.
                    btnAlterHeziid.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * isChecked is the state the user asked for; each branch sets the switch only after the server
     * confirms, and a user who is not logged in is sent to login with the switch left as it was.
     */
    @Override
    public void onSwitch(SwitchView view, final boolean isChecked) {

        if (view == pushMsgSwitch) {
            if (ImClient.isLogin()) {
                // 是否接收该用户消息推送
                UserClient.setMsgPushFlag(currYyuid, isChecked, new ImClient.ImCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        // On failure the switch is not touched, so it keeps showing the old state.
                        if (value) {
                            pushMsgSwitch.setOn(isChecked);
                            BoxToast.success("设置成功！");
                        } else {
                            BoxToast.error("设置失败！");
                        }
                    }
                });
            } else {
                ActivityNavigationUtil.toLogin(this);
            }
        } else if (view == onlineNotifySwitch) {
            if (ImClient.isLogin()) {
                // 设置关注用户在线提醒
                final BoxAlertDialog alertDialog = new BoxAlertDialog(BoxProfileActivityNew.this);
                // The dialog text depends on the direction of the change; turning the reminder on
                // also limits the dialog to an OK button.
                if (isChecked) {
                    alertDialog.setMessage("打开游戏上线提醒，该好友游戏上线时，我们将通过手机通知提醒您。");
                } else {
                    alertDialog.setMessage("关闭游戏上线提醒，该好友游戏上线时，您将无法收到提醒。");
                }
                alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the button with index 0 sends the request; any other answer leaves
                        // the setting and the switch unchanged.
                        if (which == 0) {
                            UserClient.setOnlineNotify(currYyuid, isChecked,
                                    new com.duowan.imbox.ImClient.ImCallback2<Integer, String>() {
                                        @Override
                                        public void onCallback(Integer rsp1, String rsp2) {
                                            // Tip text takes the server's message when there is
                                            // one, else a generic success or failure text; success
                                            // itself is judged only by rsp1 being non-null, so a
                                            // server message can be shown as a success toast.
                                            String tip = "";
                                            if (!TextUtils.isEmpty(rsp2)) {
                                                tip = rsp2;
                                            } else if (rsp1 != null) {
                                                tip = "设置成功！";
                                            } else {
                                                tip = "设置失败！";
                                            }
                                            if (rsp1 != null) {
                                                onlineNotifySwitch.setOn(isChecked);
                                                BoxToast.success(tip);
                                            } else {
                                                BoxToast.error(tip);
                                            }
                                        }
                                    });
                        }
                    }
                });
                if (isChecked) {
                    alertDialog.setOnlyOkBtn(true);
                }

                alertDialog.show();
            } else {
                ActivityNavigationUtil.toLogin(this);
            }
        } else if (view == notVisitSwitch) {
            if (ImClient.isLogin()) {
                // The requested block direction is worked out in changeBlockState from the
                // switch's current state, not from isChecked.
                changeBlockState(currYyuid);
            } else {
                ActivityNavigationUtil.toLogin(this);
            }

        }
    }

    /**
     * Sends a one-off block change for the viewed user, with block type fixed at 1 and the reply
     * applied by setBlockValue.
     */
    private void changeBlockState(long currYyuid) {
        int iBlockType = 1;
        // The operation is the opposite of what the switch shows: switch off gives iOp 1, switch
        // on gives iOp 0.
        int iOp = !notVisitSwitch.isOn() ? 1 : 0;

        ChangeStateInfo tState = new ChangeStateInfo(currYyuid, iBlockType, iOp);

        final ProChangeBlockState proChangeBlockState = new ProChangeBlockState(tState);

        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Network errors and other failures differ only in their toast; the switch is not
                // changed on any failure.
                if (code == ResponseCode.SUCCESS) {
                    ChangeBlockStateRsp rsp = proChangeBlockState.getHandleResult(dataFrom);
                    setBlockValue(rsp);
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                } else {
                    BoxToast.error("设置失败");
                }

            }
        }, CachePolicy.ONLY_NET, proChangeBlockState);
    }

    /**
     * A reply with no info counts as a failure; in a full reply, block state 0 turns the switch
     * off and any other value turns it on.
     */
    protected void setBlockValue(ChangeBlockStateRsp rsp) {
        if (rsp != null && rsp.tInfo != null) {
            final BlockStateInfo tInfo = rsp.tInfo;
            if (tInfo.iSO2MeMomBlockState == 0) {
                notVisitSwitch.setOn(false);
            } else {
                notVisitSwitch.setOn(true);
            }
            BoxToast.success("设置成功");
        }else{
            BoxToast.error("设置失败");
        }

    }

    /**
     * 点击回调接口
     */
    @Override
    public Void invoke(ProfileAvatarWallView view, Integer position) {
        // position indexes the list behind the clicked wall: at most five contributors, or the
        // full bar list of which only the first four avatars are shown.
        if (view == contributorAvatarWallView) {
            UserProfile contributorProfile = contributorProfileList.get(position);
            ActivityNavigationUtil.toSomeoneMomentList(this, contributorProfile.tUserBase);
        } else if (view == barAvatarWallView) {
            BarInfo barInfo = barInfoList.get(position);
            ActivityNavigationUtil.toBoxBarProfileNewActivity(this, barInfo.lBarId);
        }
        return null;
    }

    /**
     * Every section is fetched in one batched request so a single callback fills the whole screen;
     * requests not needed for this viewer are left null in the batch.
     */
    private void getData() {
        // 在所有的数据都没有拿到前，先把loading界面挡住，在onResponse方法中将loading hide
        progressView.show();
        final ProGetUserInfo proGetUserInfo = new ProGetUserInfo(currYyuid);
        final ProGetHasAwards proGetHasAwards = new ProGetHasAwards();

        final ProGetBarListByType proGetBarListByType = new ProGetBarListByType(1, currYyuid, null, -1, 4);
        final ProGetTopNContributor proGetTopNContributor = new ProGetTopNContributor(EGetTopNConType.E_GETTOPN_CON_PROFILE, currYyuid);
        // Relation is asked only when viewing another user; isSelf here is the value from the last
        // rendered profile.
        final ProGetRelation proGetRelation = isSelf ? null : new ProGetRelation(currYyuid); // 自己则不需要
        final ProGetCharm proGetCharm = new ProGetCharm(currYyuid);
        // The visitor count is asked when the page is, or is about to be, the logged-in user's
        // own, even if no profile has been rendered yet.
        final ProGetVisitNum proGetVisitNum = (isSelf || currYyuid == ImClient.getYYuid()) ? new ProGetVisitNum() : null;
        // Block state is asked only for another user and only with someone logged in, since login
        // id 0 or below means no one is; the login event handler makes up for this later.
        final ProGetBlockState proGetBlockState = isSelf || ImClient.getYYuid() <= 0 ? null : new ProGetBlockState(
                currYyuid);
        final ProGetUserBindInfo proGetUserBindInfo = new ProGetUserBindInfo();
        // The bind-info request gets its target id through a field rather than a constructor
        // argument.
        proGetUserBindInfo.mYyuid = currYyuid;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // The reply can arrive after the activity is gone, so nothing is touched in that
                // case.
                if (isActivityDestroyed()) {
                    return;
                }
                progressView.hide();
                if (code == ResponseCode.SUCCESS) {
                    UserProfile userProfile = proGetUserInfo.getHandleResult(dataFrom);
                    // 重新设置sdk内存中该用户的信息
                    UserClient.resetLocalUserInfo(userProfile);
                    initUserProfile(userProfile);
                    BarListRsp barListRsp = proGetBarListByType.getHandleResult(dataFrom);
                    initBarAvatarWall(barListRsp);

                    Integer getCharmRsp = proGetCharm.getHandleResult(dataFrom);
                    initCharm(getCharmRsp);

                    // These null checks match the conditional requests above; only requests
                    // actually sent have results to read.
                    if (proGetVisitNum != null) {
                        VisitNumRsp rsp = proGetVisitNum.getHandleResult(dataFrom);
                        initVisitorNum(rsp);
                    }

                    if (proGetBlockState != null) {
                        GetBlockStateRsp rsp = proGetBlockState.getHandleResult(dataFrom);
                        initBlockState(rsp);
                    }

                    GetTopNConRsp topnRsp = proGetTopNContributor.getHandleResult(dataFrom);
                    initContributorProfileAvatarWall(topnRsp);

                    // Self pages show continued active days from the awards reply; other pages
                    // apply the relation reply instead, and the awards request, though always
                    // sent, is ignored for them.
                    if (isSelf) {
                        GetHasAwardsRsp awardsRsp = proGetHasAwards.getHandleResult(dataFrom);
                        if (awardsRsp != null) {
                            expertInfoTv.setText("活跃达人" + awardsRsp.iContinuedDays + "天");
                        }
                    } else if (proGetRelation != null) {
                        RelationRsp relationRsp = proGetRelation.getHandleResult(dataFrom);
                        if (relationRsp != null) {
                            setRelation(relationRsp.iRelation);
                        }
                    }

                    GetUserBindInfoRsp getUserBindInfoRsp = proGetUserBindInfo.getHandleResult(dataFrom);
                    if (getUserBindInfoRsp != null) {
                        initBindInfo(getUserBindInfoRsp.tBindInfo);
                    }
                }
            }
        }, true, CachePolicy.ONLY_NET, proGetUserInfo, proGetHasAwards, proGetBarListByType, proGetTopNContributor,
                proGetRelation, proGetCharm, proGetVisitNum, proGetBlockState, proGetUserBindInfo);
    }

    /**
     * 获得当前用户和currYyuid的关系
     *
     * @param currYyuid
     */
    private void getRelation(long currYyuid) {
        // Asks only for the relation to the viewed user and applies it through setRelation;
        // failures are ignored.
        final ProGetRelation proGetRelation = new ProGetRelation(currYyuid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    if (proGetRelation.getHandleResult(dataFrom) != null) {
                        setRelation(proGetRelation.getHandleResult(dataFrom).iRelation);
                    }
                }

            }
        }, CachePolicy.ONLY_NET, proGetRelation);
    }

    /**
     * 获得当前用户对当前看到的userProfile的屏蔽状态
     *
     * @param currYyuid
     */
    private void getBlockState(long currYyuid) {
        // Asks only for block state and applies it through initBlockState; failures are ignored
        // without a toast.
        final ProGetBlockState proGetBlockState = new ProGetBlockState(currYyuid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    initBlockState(proGetBlockState.getHandleResult(dataFrom));
                }

            }
        }, CachePolicy.ONLY_NET, proGetBlockState);
    }

    /**
     * Same mapping as setBlockValue, state 0 to off and anything else to on, but without toasts
     * and silent on an empty reply.
     */
    protected void initBlockState(GetBlockStateRsp rsp) {
        if (rsp != null && rsp.tInfo != null) {
            final BlockStateInfo tInfo = rsp.tInfo;
            if (tInfo.iSO2MeMomBlockState == 0) {
                notVisitSwitch.setOn(false);
            } else {
                notVisitSwitch.setOn(true);
            }
        }
    }

    /**
     * 后援团个人资料头像墙
     *
     * @param topNConRsp
     */
    private void initContributorProfileAvatarWall(GetTopNConRsp topNConRsp) {
        // A null reply leaves the previous wall and count on screen.
        if (topNConRsp != null) {
            contributorProfileList.clear();
            // Only the first five senders are kept; seven senders give five avatars, while the
            // label still shows the full donor count.
            for (int i = 0; i < topNConRsp.vSenderDesc.size() && i < 5; i++) {
                contributorProfileList.add(topNConRsp.vSenderDesc.get(i).tProfile);
            }
            ArrayList<String> avatarUrlList = getAvatarUriListFromProfile(contributorProfileList);
            contributorAvatarWallView.setAvatarUrlList(avatarUrlList);
            contributorCount.setText("后援团" + CommonUtil.getThousandCount(topNConRsp.iDonateCount));
            // The "more" entry is visible only when the donor count is above 0.
            btnMoreContributor.setVisibility(topNConRsp.iDonateCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps list order so that avatar position matches the profile index used in invoke; a null
     * list gives an empty result.
     */
    private ArrayList<String> getAvatarUriListFromProfile(ArrayList<UserProfile> profileList) {
        ArrayList<String> avatarUrlList = new ArrayList<String>();
        if (profileList != null) {
            for (int i = 0; i < profileList.size(); i++) {
                avatarUrlList.add(profileList.get(i).tUserBase.sIconUrl);
            }
        }
        return avatarUrlList;
    }

    /**
     * A missing charm value shows as 0 instead of leaving stale or empty text.
     */
    private void initCharm(Integer charmValue) {
        if (charmValue != null) {
            charmTv.setText(charmValue + "");
        } else {
            charmTv.setText(0 + "");
        }

    }

    /**
     * Shows the visit count with the 人 suffix, for example lNum 12 as "12人", and "0人" for a
     * missing reply.
     */
    private void initVisitorNum(VisitNumRsp visitorNum) {
        if (visitorNum != null) {
            visitorNumTv.setText(visitorNum.lNum + "人");
        } else {
            visitorNumTv.setText("0人");
        }
    }

    /**
     * Reached only through the level and self check in onClick.
     */
    private void gotoVisitorList() {
        Intent intent = new Intent(this, BoxPersonalVisitorActivity.class);
        startActivity(intent);
    }

    /**
     * A null reply or item list leaves the wall unchanged; the name row and more button are shown
     * for a non-empty list but never hidden here.
     */
    private void initBarAvatarWall(BarListRsp barListRsp) {
        if (barListRsp != null && barListRsp.vItems != null) {
            ArrayList<String> barAvatarList = new ArrayList<String>();
            barInfoList = barListRsp.vItems;
            if (barInfoList.size() > 0) {
                barNameLayout.setVisibility(View.VISIBLE);
                btnMoreBar.setVisibility(View.VISIBLE);
            }
            // Fills at most four avatars and four names, writing each name into the matching child
            // of barNameLayout, so that layout needs at least four TextView children; six bars
            // give four entries while barInfoList keeps all six.
            for (int i = 0; i < barInfoList.size() && i < 4; i++) {
                BarInfo barInfo = barInfoList.get(i);
                barAvatarList.add(barInfo.sIconUrl);
                TextView tv = (TextView) barNameLayout.getChildAt(i);
                tv.setText(barInfo.sName);
            }
            barAvatarWallView.setAvatarUrlList(barAvatarList);

        }
    }

    /**
     * A null profile changes nothing, so the fields and views from the intent or earlier replies
     * stay; otherwise isSelf is computed before initUserBase, which reads it.
     */
    private void initUserProfile(UserProfile profile) {
        if (profile != null) {
            currUserProfile = profile;
            currYyuid = currUserProfile.tUserBase.yyuid;

            long loginYyuid = ImClient.getYYuid();
            isSelf = loginYyuid == currYyuid;

            initUserBase(profile.tUserBase);

            // Own profile: editing, visitors, charm clicks and the level page are enabled,
            // per-user switches and the hide-moments row are removed, and the large VIP image
            // replaces the small VIP icon.
            if (isSelf) {
                actionBar.setRightText("编辑资料");
                actionBar.setOnTitleClickListener(this);
                visitorLayout.setVisibility(View.VISIBLE);
                visitorLayout.setOnClickListener(this);
                giftTv.setVisibility(View.VISIBLE);
                charmLayout.setOnClickListener(this);
                switchLayout.setVisibility(View.GONE);
                // The box id change button shows only when UserClient allows it.
                if (UserClient.allowModHeziId()) { // 满足条件，则显示修改hezi id入口
                    btnAlterHeziid.setVisibility(View.VISIBLE);
                } else {
                    btnAlterHeziid.setVisibility(View.GONE);
                }
                levelLayout.setOnClickListener(this);
                levelLayout.setBackgroundResource(R.drawable.black_stroke_white_solid_bg_selector);
                notVisitLl.setVisibility(View.GONE);
                vipIv.setVisibility(View.VISIBLE);
                vipIconIv.setVisibility(View.GONE);
                // VIP level above 0 picks the VIP image, otherwise the non-VIP one.
                if (profile.tUserBase != null && profile.tUserBase.iVipLevel > 0) {
                    vipIv.setImageResource(R.drawable.vip_user);
                } else {
                    vipIv.setImageResource(R.drawable.unvip_user);
                }
            } else {
                // Another user's profile: the report and block menu, the switch area and the
                // hide-moments row appear, while visitors, gift arrow and the large VIP image are
                // hidden.
                playerInfoLayout.setVisibility(View.VISIBLE);
                actionBar.setMenu(this, this);
                visitorLayout.setVisibility(View.GONE);
                giftTv.setVisibility(View.GONE);
                switchLayout.setVisibility(View.VISIBLE);
                notVisitLl.setVisibility(View.VISIBLE);
                vipIv.setVisibility(View.GONE);
                if (currUserProfile != null && currUserProfile.tUserBase != null
                        && currUserProfile.tUserBase.iVipLevel > 0) {
                    vipIconIv.setVisibility(View.VISIBLE);
                } else {
                    vipIconIv.setVisibility(View.GONE);
                }
                // The remark entry is wired only when a login id above 0 exists; for guests the
                // remark row stays inert.
                if (loginYyuid > 0) { // 只有登录状态下，才能修改备注名
                    arrowRemark.setVisibility(View.VISIBLE);
                    nameRemarkLayout.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Renders the base fields; the auth entry is visible only on one's own page but has its click
     * listener set either way.
     */
    private void initUserBase(UserBase userBase) {
        if (userBase != null) {
            setNickNameRemark(userBase.sNameRemark, userBase.sNickName);
            // Auth type above 0 shows the auth text and the push row; without auth, the push row
            // is hidden for other users and left alone on one's own page.
            if (userBase.iAuthType > 0) {
                authTv.setText(userBase.sAuthInfo);
                pushLayout.setVisibility(View.VISIBLE);
            } else {
                if (isSelf) {
                    // 指向认证页面
                    authEntry.setOnClickListener(this);
                } else {
                    pushLayout.setVisibility(View.GONE);
                }
            }
            if(isSelf){
                authEntry.setVisibility(View.VISIBLE);
            }else{
                authEntry.setVisibility(View.INVISIBLE);
            }
            authEntry.setOnClickListener(this);
            levelIcon.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
            // The level text is the fixed prefix plus the number, for example level 12 gives "个人等级
            // Lv12".
            levelInfoTv.setText("个人等级 Lv" + userBase.iLevel);
            heziIdTv.setText(userBase.sHeziID);
            if (isSelf) {
                expertInfoTv.setVisibility(View.VISIBLE);
                expertInfoTv.setOnClickListener(this);
                levelLayout.setOnClickListener(this);
            } else {
                // Other users show a plain, non-clickable expert label only when the expert flag
                // equals 1; any other value hides it.
                if (userBase.iIsHeziExpert == 1) {
                    expertInfoTv.setVisibility(View.VISIBLE);
                    expertInfoTv.setBackgroundDrawable(null);
                    expertInfoTv.setText("活跃达人");
                } else {
                    expertInfoTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A remark shows only on another user's page and only when non-empty; the remark then takes
     * the main label and the nickname moves to a second "昵称：" line, otherwise the nickname alone
     * is shown under the 昵称 title.
     */
    private void setNickNameRemark(String nameRemark, String nickName) {
        if (!isSelf && !TextUtils.isEmpty(nameRemark)) {
            nameRemarkNickNameTv.setText(nameRemark);
            nickNameTv.setText("昵称：" + nickName);
            nickNameTv.setVisibility(View.VISIBLE);
            nickNameTitle.setText("备注");
            arrowRemark.setVisibility(View.VISIBLE);
        } else {
            nameRemarkNickNameTv.setText(nickName);
            nickNameTv.setVisibility(View.GONE);
            nickNameTitle.setText("昵称");
            arrowRemark.setVisibility(View.GONE);
        }
    }

    private void initPlayerInfo(PlayerInfo playerInfo) {
    }

    /**
     * 设置关系值，根据关注关系值来设置接收消息开关
     */
    private void setRelation(int relation) {
        // Stores the bits first, so hadBlacked and later menu builds see the new relation.
        relationShip = relation;

        // Only an auth type above 0 counts; 0 or any negative value means not authenticated.
        int iAuthInfo = 0;
        if (currUserProfile != null)
            iAuthInfo = currUserProfile.tUserBase.iAuthType;
        boolean isV = (iAuthInfo == 0 || iAuthInfo < 0) ? false : true;
        // 如果不是关注好友，则隐藏该选项；设置接收好友推送消息状态
        if (!isV || (relationShip & EFollowType.E_FOLLOW.value()) == 0) {
            pushLayout.setVisibility(View.GONE);
        } else {
            pushLayout.setVisibility(View.VISIBLE);
            if ((relationShip & EFollowType.E_RECVMSG.value()) != 0) {
                pushMsgSwitch.setOn(true);
            } else {
                pushMsgSwitch.setOn(false);
            }
        }

        // 设置上线提醒状态
        if ((relationShip & 64) != 0) {
            onlineNotifySwitch.setOn(true);
        } else {
            onlineNotifySwitch.setOn(false);
        }
    }

    /**
     * A null value keeps the old bind state; otherwise phone counts as bound when the number is
     * above 0 and QQ when its token is non-empty.
     */
    private void initBindInfo(BindInfo bi) {
        if (bi != null) {
            bindInfo = bi;
            boolean boundOne = false;
            if (bi.lPhoneNum <= 0) {
                phoneBoundIv.setVisibility(View.GONE);
            } else {
                phoneBoundIv.setVisibility(View.VISIBLE);
                boundOne = true;
            }

            if (bi.tQQInfo != null && !TextUtils.isEmpty(bi.tQQInfo.sThirdToken)) {
                qqBoundIv.setVisibility(View.VISIBLE);
                boundOne = true;
            } else {
                qqBoundIv.setVisibility(View.GONE);
            }

            // The arrow shows only on one's own page, matching onClick, which opens the bind
            // screen only there.
            if (currYyuid == ImClient.getYYuid()) {
                bindArrowTv.setVisibility(View.VISIBLE);
            } else {
                bindArrowTv.setVisibility(View.GONE);
            }

            // The unbound text and the "去绑定" arrow label appear only when neither phone nor QQ is
            // bound.
            if (boundOne) {
                unboundTv.setVisibility(View.GONE);
                bindArrowTv.setText("");
            } else {
                unboundTv.setVisibility(View.VISIBLE);
                bindArrowTv.setText("去绑定");
            }
        }
    }

    /**
     * Item 0 reports the user; item 1 toggles blocking, its label chosen from the blacklist bit at
     * build time.
     */
    @Override
    public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder builder) {
        builder.add(0, R.drawable.box_icon_menu_inform, "举报TA");

        if(hadBlacked()){
            builder.add(1, R.drawable.box_icon_menu_black, "取消拉黑TA");
        }else{
            builder.add(1, R.drawable.box_icon_menu_black, "拉黑TA");
        }
    }

    @Override
    public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
        switch (item.id) {
            case 0:
                ActivityNavigationUtil.toReportSomeone(this, currYyuid);
                break;
            case 1:
                // The block state is captured when the item is clicked, so the dialog title and
                // the action it leads to always agree.
                final boolean hadBlacked = hadBlacked();
                BoxAlertDialog dialog = new BoxAlertDialog(this);
                if(hadBlacked){
                  dialog.setTitle("确定要取消拉黑TA吗？");
                }else{
                    dialog.setTitle("确定要拉黑TA吗？");
                }
                dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button index other than 1 runs the action.
                        if(which != 1){
                            if(hadBlacked){
                                cancelBlack();
                            }else{
                                setBlack();
                            }
                        }
                    }
                });
                dialog.show();
                break;
            default:
        }
    }

    /**
     * Runs only for an id above 0; on success the relation returned by the server is applied,
     * which updates hadBlacked.
     */
    private void setBlack(){
        if(currYyuid > 0){
            UserClient.setBlack(currYyuid, true, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                @Override
                public void onCallback(Boolean value1, ModFollowRsp value2) {
                    if(value1){
                        BoxToast.success( "拉黑成功");
                        setRelation(value2.iNewRelation);
                    }else{
                        BoxToast.error("拉黑失败");
                    }
                }
            });
        }
    }

    /**
     * Mirror of setBlack with the block flag false; the new relation from the reply replaces the
     * stored bits.
     */
    private void cancelBlack(){
        if(currYyuid > 0) {
            UserClient.setBlack(currYyuid, false, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                @Override
                public void onCallback(Boolean value1, ModFollowRsp value2) {
                    if (value1) {
                        BoxToast.success("取消拉黑成功");
                        setRelation(value2.iNewRelation);
                    } else {
                        BoxToast.error("取消拉黑失败");
                    }
                }
            });
        }
    }

    // 关系值中的拉黑标志位
    private boolean hadBlacked(){
        // For example relationShip 0x50 has 0x10 set and returns true, while 0x40 returns false.
        return (relationShip & 0x10) != 0;
    }

    /**
     * 在解绑定或绑定手机成功后刷新页面
     */
    public void onEventMainThread(BoxBindPhoneEvent be) {
        // Op type 1 means bound and 2 means unbound; unbinding shows the unbound text only when
        // the QQ icon is also hidden, and the cached bindInfo is updated so onClick still sees it
        // loaded.
        if (be.mOpType == 1) {
            if (unboundTv.getVisibility() == View.VISIBLE) {
                unboundTv.setVisibility(View.GONE);
            }
            phoneBoundIv.setVisibility(View.VISIBLE);
            if (bindInfo != null) {
                bindInfo.lPhoneNum = be.mPhone;
            }
        } else if (be.mOpType == 2) {
            phoneBoundIv.setVisibility(View.GONE);
            if (qqBoundIv.getVisibility() == View.GONE) {
                unboundTv.setVisibility(View.VISIBLE);
            }
            if (bindInfo != null) {
                bindInfo.lPhoneNum = 0;
            }
        }
    }

    /**
     * Same handling as the phone event but for QQ; unbinding clears the stored QQ info and checks
     * the phone icon before showing the unbound text.
     */
    public void onEventMainThread(BoxBindQqEvent be) {
        if (be.mOpType == 1) {
            if (unboundTv.getVisibility() == View.VISIBLE) {
                unboundTv.setVisibility(View.GONE);
            }
            qqBoundIv.setVisibility(View.VISIBLE);
            if (bindInfo != null) {
                bindInfo.tQQInfo = be.mQqInfo;
            }
        } else if (be.mOpType == 2) {
            qqBoundIv.setVisibility(View.GONE);
            if (phoneBoundIv.getVisibility() == View.GONE) {
                unboundTv.setVisibility(View.VISIBLE);
            }
            if (bindInfo != null) {
                bindInfo.tQQInfo = null;
            }
        }
    }

    /**
     * Any non-null account upgrade event switches the large VIP image to the VIP picture without
     * reloading the profile.
     */
    public void onEventMainThread(BoxUpdateAccountEvent upe) {
        if(upe != null){
            vipIv.setImageResource(R.drawable.vip_user);
        }
    }
}
