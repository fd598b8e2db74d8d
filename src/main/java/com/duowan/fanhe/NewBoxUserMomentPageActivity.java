/*
 * Shows one user's page: a collapsing header with avatar, name, album, blurred background, auth
 * text, fans count and charm, above a tab pager of fragments. doAfterViews calls loadData, which
 * checks mYYuid, picks the self or visitor button row and calls getRelation and getData. getData's
 * callback fills the header through setUserInfoUI, which builds the pager once network data
 * arrives. Two relation values are kept: relationShip, read by the block dialog, and mRelation,
 * read by the follow button. Follow and block actions go through UserClient callbacks; results are
 * posted as RelationShipEvent, and RelationChangeEvent updates the follow button.
 */
package com.duowan.fanhe;

import MDW.ModFollowRsp;
import MDW.RelationRsp;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.user.fragment.CreationVideoListFragment_;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.model.UserModel;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.RelationShipEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.moment.BoxCommonMessageListActivity;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetCharm;
import com.duowan.lolbox.protocolwrapper.ProGetRelation;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;
import com.duowan.lolbox.user.BoxProfileEditActivity;
import com.duowan.lolbox.user.view.BoxUserProfileAlbum;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.Blur;
import com.duowan.lolbox.view.AvatarView;
import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Future;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * 用户动态页面
 */
@EActivity(R.layout.new_moment_somebody_activity)
public class NewBoxUserMomentPageActivity extends ToolbarBaseActivity implements View.OnClickListener, BaseListFragment.OnScrollTopListener {

    private static final int EMPTY_TYPE_NULL = 0;
    private static final int EMPTY_TYPE_LOADING = 1;
    private static final int EMPTY_TYPE_NO_DATD = 2;
    private static final int EMPTY_TYPE_NO_NET = 3;

    private Future<Pair<Boolean, ModFollowRsp>> addFollowFuture;

    @Bean
    ApiService apiService;

    @ViewById
    ImageView background;
    @ViewById
    TextView localVideoTv;//添加本地视频
    @ViewById
    TextView creationCnt;
    @ViewById
    BoxUserProfileAlbum album;
    @ViewById
    AvatarView head;
    @ViewById
    TextView desc;
    @ViewById
    TextView charm;
    @ViewById
    TextView name;
    @ViewById
    TextView sexAge;
    @ViewById
    TextView auth;
    @ViewById
    TextView follow;
    @ViewById
    ImageView bozhuIv;

    @ViewById
    LinearLayout othersBtnsLl;
    @ViewById
    LinearLayout myselfBtnsLl;

    @ViewById
    TextView relationTv;
    @ViewById
    TextView sayHelloTv;
    @ViewById
    TextView sendGiftTv;
    @ViewById
    TextView notificationTv;
    @ViewById
    TextView editTv;
    @ViewById
    ViewPager viewpager;

    @ViewById
    Toolbar toolbar;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    TextView custom_title_name;
    @ViewById
    RelativeLayout userInfoLy;
    @ViewById
    View albumLayout;
    @ViewById
    CollapsingToolbarLayout collapsing_toolbar;


    @ViewById
    TabLayout tabLayout;

    /**
     * Target user id; the -1 default means a missing extra makes loadData finish the activity,
     * since any value <= 0 closes the page.
     */
    @Extra
    @InstanceState
    long mYYuid = -1;
    @Extra
    @InstanceState
    String mUsername;
    @Extra
    @InstanceState
    String mAvatar;
    /**
     * Passed unchanged to UserClient.addFollow; unlike the other extras it is not kept as instance
     * state.
     */
    @Extra
    int mRecomSource = 5;

    /**
     * Used as the initial ViewPager index in setUserInfoUI; with the two-tab adapter, 1 selects
     * the second tab.
     */
    @Extra
    @InstanceState
    int toVideo;//跳转到用户中心动态或者视频 1视频 0动态

    /**
     * Guards getData against overlapping requests; set before posting and cleared only when a
     * network-sourced reply arrives.
     */
    private boolean loading = false;
    private long mBeginId = -1;
    /**
     * Becomes true once a non-null profile reaches setUserInfoUI; from then on getData requests
     * only charm.
     */
    private boolean mInitUserInfo = false;
    private LinkedList<BoxMoment> mMoments = new LinkedList<BoxMoment>();
    private boolean isSelf = false;
    private UserProfile mUserProfile;
    //是否是Vip用户
    private boolean mVipUser = false;
    /**
     * Push flag sent with addFollow; setUserInfoUI switches it to ALLOW for a VIP target and no
     * code sets it back.
     */
    private FollowModel.MsgPushFlag mPushFlag = FollowModel.MsgPushFlag.DEFAULT;
    /**
     * Relation bits from getData's ProGetRelation or a RelationChangeEvent; drives setFollowBtn
     * and followOp.
     */
    private int mRelation;
    private Dialog mDialog;
    /**
     * Relation bits from getRelation and the block callbacks; only hadBlacked and posted
     * RelationShipEvents read it, separate from mRelation.
     */
    private int relationShip = 0;// 关系
    private int alboumSize = 0;

    @AfterViews
    void doAfterViews() {
        // The album limit follows the logged-in user's VIP level from UserClient, not the viewed
        // user's: 8 when iVipLevel > 0, else 4.
        if (UserClient.getUserBase() != null && UserClient.getUserBase().iVipLevel > 0) {
            album.setAlbumMaxSize(8);
        } else {
            album.setAlbumMaxSize(4);
        }
        album.setCanEdit(false);

        setTitleName("");
        // loadData runs before initListener, so even when it calls finish for a bad id the
        // listeners are still attached.
        loadData();
        initListener();
    }

    protected void initListener() {
        sendGiftTv.setOnClickListener(this);
        sayHelloTv.setOnClickListener(this);
        relationTv.setOnClickListener(this);
        localVideoTv.setOnClickListener(this);
        notificationTv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        Menu menu = toolbar.getMenu();
        // The more-menu item with id 1 is added only when viewing someone else; on one's own page
        // the menu is emptied.
        if (mYYuid != ImClient.getYYuid()) {
            menu.add(Menu.NONE, 1, 0, "\u66f4\u591a").setIcon(R.drawable.box_icon_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    openDailog();
                    // Returns false, so the item click is reported as not consumed even though the
                    // dialog was opened.
                    return false;
                }
            });
        } else {
            menu.clear();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        album.setAlbumListener(new Method.Action1<Integer>() {

            @Override
            public void invoke(Integer param1) {
                // Opens the gallery at the tapped index only when the stored profile has at least
                // one picture; before setUserInfoUI runs mUserProfile is null and taps do nothing.
                if (mUserProfile != null && mUserProfile.tUserBase != null && mUserProfile.tUserBase.vPictureList != null && mUserProfile.tUserBase.vPictureList.size() > 0) {
                    ActivityNavigationUtil.gotoUserPhotoGalleryActivity(NewBoxUserMomentPageActivity.this, mUserProfile.tUserBase.vPictureList, false, false, false, param1);
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout offsets are zero or negative as the header collapses, hence
                // Math.abs; the collapsed title stays hidden until the header has moved at least
                // the dip2px value of 48.
                if (Math.abs(verticalOffset) < UIUtils.dip2px(48)) {
                    custom_title_name.setVisibility(View.INVISIBLE);
                } else {
                    custom_title_name.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the bottom action dialog once and reuses it; only the block label is refreshed on
     * each open, since relationShip can change between opens.
     */
    private void openDailog() {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.videolist_dialog);
            mDialog.setContentView(R.layout.new_moment_somebody_dialog);

            mDialog.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });
            mDialog.findViewById(R.id.jubaoTv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reporting is refused on one's own page; either way the dialog closes.
                    if (isSelf) {
                        BoxToast.success("\u4e0d\u53ef\u4ee5\u4e3e\u62a5\u81ea\u5df1\u54e6\uff01");
                    } else {
                        ActivityNavigationUtil.toReportSomeone(NewBoxUserMomentPageActivity.this, mYYuid);
                    }
                    mDialog.cancel();
                }
            });
            final TextView laheiTv = (TextView) mDialog.findViewById(R.id.laheiTv);
            laheiTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action dialog closes first; on one's own page only a toast follows.
                    mDialog.cancel();
                    if (isSelf) {
                        BoxToast.success("\u4e0d\u53ef\u4ee5\u62c9\u9ed1\u81ea\u5df1\u54e6\uff01");
                        mDialog.cancel();
                    } else {
                        // Block state is read when the row is tapped, so the confirm dialog acts
                        // on that snapshot even if relationShip changes before confirmation.
                        final boolean hadBlacked = hadBlacked();
                        BoxAlertDialog dialog = new BoxAlertDialog(NewBoxUserMomentPageActivity.this);
                        if (hadBlacked) {
                            dialog.setTitle("\u786e\u5b9a\u8981\u53d6\u6d88\u62c9\u9ed1TA\u5417\uff1f");
                        } else {
                            dialog.setTitle("\u786e\u5b9a\u8981\u62c9\u9ed1TA\u5417\uff1f");
                        }
                        dialog.setOnClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any button index other than 1 runs the action: unblock when the
                                // snapshot says blocked, otherwise block.
                                if (which != 1) {
                                    if (hadBlacked) {
                                        cancelBlack();
                                    } else {
                                        setBlack();
                                    }
                                    mDialog.cancel();
                                }
                            }
                        });
                        dialog.show();
                    }

                }
            });
            // Stretches the dialog to the full display width and anchors it to the bottom, with
            // the share_animation window animation.
            DisplayMetrics dm = new DisplayMetrics();
            mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDialog.getWindow().setWindowAnimations(R.style.share_animation);
            WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
            p.width = dm.widthPixels;
            p.gravity = Gravity.BOTTOM;
        }
        final TextView laheiTv = (TextView) mDialog.findViewById(R.id.laheiTv);
        if (hadBlacked()) {
            laheiTv.setText("\u53d6\u6d88\u62c9\u9ed1TA");
        } else {
            laheiTv.setText("\u62c9\u9ed1TA");
        }
        mDialog.show();
    }

    /**
     * Fetches relation bits network-only into relationShip for hadBlacked; a failed or null reply
     * leaves the previous value, initially 0, so the dialog shows the not-blocked label.
     */
    private void getRelation(long yyuid) {
        final ProGetRelation proGetRelation = new ProGetRelation(yyuid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom,
                                   Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS && proGetRelation.getHandleResult(dataFrom) != null) {
                    relationShip = proGetRelation.getHandleResult(dataFrom).iRelation;
                }
            }
        }, CachePolicy.ONLY_NET, proGetRelation);
    }

    /**
     * Does nothing for ids <= 0. On success relationShip takes the server's iNewRelation and a
     * RelationShipEvent carrying it is posted; mRelation and the follow button are not touched
     * here.
     */
    private void setBlack() {
        if (mYYuid > 0) {
            UserClient.setBlack(mYYuid, true, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {

                @Override
                public void onCallback(Boolean value1, ModFollowRsp value2) {
                    if (value1) {
                        BoxToast.success("\u62c9\u9ed1\u6210\u529f");
                        relationShip = value2.iNewRelation;
                        RelationShipEvent event = new RelationShipEvent();
                        event.rolation = relationShip;
                        EventBus.getDefault().post(event);
                    } else {
                        BoxToast.error("\u62c9\u9ed1\u5931\u8d25");
                    }
                }
            });
        }
    }


    /**
     * Mirror of setBlack with the flag false; success and failure only differ from it in the toast
     * text.
     */
    private void cancelBlack() {
        if (mYYuid > 0) {
            UserClient.setBlack(mYYuid, false, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {

                @Override
                public void onCallback(Boolean value1, ModFollowRsp value2) {
                    if (value1) {
                        BoxToast.success("\u53d6\u6d88\u62c9\u9ed1\u6210\u529f");
                        relationShip = value2.iNewRelation;
                        RelationShipEvent event = new RelationShipEvent();
                        event.rolation = relationShip;
                        EventBus.getDefault().post(event);
                    } else {
                        BoxToast.error("\u53d6\u6d88\u62c9\u9ed1\u5931\u8d25");
                    }
                }
            });
        }
    }

    /**
     * Tests bit 0x10 of relationShip; e.g. 0x11 & 0x10 = 0x10 gives true, 0x01 gives false.
     */
    private boolean hadBlacked() {
        return (relationShip & 0x10) != 0;
    }

    @Override
    public void onClick(View v) {
        // Routes clicks of the six buttons registered in initListener; gift, greeting and follow
        // need login and send a logged-out user to the login screen instead.
        switch (v.getId()) {
            case R.id.localVideoTv:
                ActivityNavigationUtil.toBoxProctionSelectActivity(this);
                break;
            case R.id.notificationTv:
                BoxCommonMessageListActivity.toThis(this, BoxCommonMessageListActivity.MessageType.My_Notif_Msg);
                break;
            case R.id.editTv:
                Intent i = new Intent(this, BoxProfileEditActivity.class);
                // Request code 3 skips the name update in onActivityResult, which only handles
                // code 1, but an OK result still posts a type 1 RelationShipEvent.
                startActivityForResult(i, 3);
                break;

            case R.id.sendGiftTv:
                //送礼物
                MobclickAgent.onEvent(this, "moment_send_gift_click");
                if (ImClient.isLogin()) {
                    // Same chat target as the greeting button; the extra true argument is the only
                    // difference.
                    ActivityNavigationUtil.toChat(this, mYYuid, true);
                } else {
                    ActivityNavigationUtil.toLogin(this);
                }
                break;
            case R.id.sayHelloTv:
                //打招呼
                if (ImClient.isLogin()) {
                    ActivityNavigationUtil.toChat(this, mYYuid);
                } else {
                    ActivityNavigationUtil.toLogin(this);
                }
                break;
            case R.id.relationTv:
                //关注、取消关注
                if (ImClient.isLogin()) {
                    followOp();
                } else {
                    ActivityNavigationUtil.toLogin(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes for ids <= 0. Otherwise the header first shows the avatar and name passed as
     * extras, then getRelation and getData replace them with server data.
     */
    private void loadData() {
        if (mYYuid <= 0) {
            finish();
        } else {
            if (mYYuid == ImClient.getYYuid()) {
                isSelf = true;
                othersBtnsLl.setVisibility(View.GONE);
                myselfBtnsLl.setVisibility(View.VISIBLE);
            } else {
                isSelf = false;
                othersBtnsLl.setVisibility(View.VISIBLE);
                myselfBtnsLl.setVisibility(View.GONE);
            }
            if (mAvatar != null && !mAvatar.equals("")) {
                head.setUserIcon(mAvatar);
            }
            getRelation(mYYuid);

            name.setText(TextUtils.isEmpty(mUsername) ? "" : mUsername);
            getData(CachePolicy.CACHE_NET, mBeginId);
        }
    }

    /**
     * Posts one batched request for charm, plus user info and relation until the profile has
     * loaded once. With CACHE_NET the callback may run for cached and then network data; loading
     * clears only on the network pass, so calls in between return at once.
     */
    private void getData(final CachePolicy cachePolicy, final long beginId) {
        if (loading) {
            return;
        }
        loading = true;

        ProGetUserInfo tmpProGetUserInfo = null;
        ProGetRelation tmpProGetRelation = null;
        if (!mInitUserInfo) {
            tmpProGetUserInfo = new ProGetUserInfo(mYYuid);
            tmpProGetRelation = new ProGetRelation(mYYuid);
        }
        final ProGetUserInfo proGetUserInfo = tmpProGetUserInfo;
        final ProGetRelation proGetRelation = tmpProGetRelation;

        final ProGetCharm proGetCharm = new ProGetCharm(mYYuid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom,
                                   Set<ProtocolWrapper<?>> protocolWrappers) {
                // Drops replies arriving after the activity is finishing or, from API 17 where
                // isDestroyed exists, destroyed.
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                if (dataFrom == DataFrom.NET) {
                    loading = false;
                    // On a network error with mMoments empty the callback stops here, leaving the
                    // views as they are; otherwise it toasts and still reads the handle results.
                    if (code == ResponseCode.NETWORK_ERROR) {
                        if (mMoments.size() == 0) {
                            return;
                        } else {
                            BoxToast.error(R.string.box_net_error);
                        }
                    }
                }

                // Both wrappers are null once mInitUserInfo is true, so later calls refresh only
                // the charm line.
                if (proGetUserInfo != null && proGetRelation != null) {
                    setUserInfoUI(proGetUserInfo.getHandleResult(dataFrom), proGetRelation.getHandleResult(dataFrom), dataFrom == DataFrom.NET);
                }

                Integer getCharm = proGetCharm.getHandleResult(dataFrom);
                // Zero or missing charm hides the line; e.g. 120 shows the fixed prefix followed
                // by 120.
                if (getCharm != null && getCharm != 0) {
                    charm.setText("\u672c\u6708\u9b45\u529b\uff1a" + getCharm);
                    charm.setVisibility(View.VISIBLE);
                } else {
                    charm.setVisibility(View.GONE);
                }
            }
        }, cachePolicy, proGetUserInfo, proGetRelation, proGetCharm);
    }

    /**
     * Returns without change for a null profile or tUserBase, so a failed reply keeps
     * mInitUserInfo false and the next getData asks again.
     */
    private void setUserInfoUI(UserProfile userProfile, RelationRsp relationRsp1, boolean network) {
        if (userProfile == null || userProfile.tUserBase == null) {
            return;
        }

        mUserProfile = userProfile;

        mInitUserInfo = true;
        UserBase userBase = userProfile.tUserBase;
        // A non-empty remark name wins over the nickname for both the header and the collapsed
        // title.
        if (TextUtils.isEmpty(userBase.sNameRemark)) {
            mUsername = userBase.sNickName;
        } else {
            mUsername = userBase.sNameRemark;
        }

        head.setIcon(userProfile.tUserBase);
        mAvatar = userBase.sIconUrl;

        boolean isVideo = false;
        int currentPos = 0;
        if (userBase.iMediaAccount > 0) {
            bozhuIv.setVisibility(View.VISIBLE);
        } else {
            bozhuIv.setVisibility(View.GONE);
        }

        // A target with videos gets the three-tab layout; a media account with videos opens on tab
        // 1, others on toVideo. Example: iMediaAccount 1 and lSvideoCount 4 give isVideo true and
        // currentPos 1; lSvideoCount 0 keeps two tabs at position 0.
        if (userBase.lSvideoCount > 0) {
            creationCnt.setText(String.format("\u89c6\u9891\uff1a%d", userBase.lSvideoCount));
            creationCnt.setVisibility(View.VISIBLE);
            isVideo = true;
            if (userBase.iMediaAccount > 0) {
                currentPos = 1;
            } else {
                currentPos = toVideo;
            }
        } else {
            creationCnt.setVisibility(View.GONE);
        }

        // One's own page always gets three tabs and opens at toVideo, overriding the choice above.
        if (mYYuid == ImClient.getYYuid()) {
            isVideo = true;
            currentPos = toVideo;
        }

        // The pager is built only from network data and only once, since later calls find an
        // adapter set; cached data fills the header but tabs wait. The offscreen limit equals the
        // page count, so every fragment stays alive.
        if (network && getSupportFragmentManager() != null && viewpager.getAdapter() == null) {
            viewpager.setAdapter(new TagFragmentAdapter(getSupportFragmentManager(), isVideo));
            tabLayout.setupWithViewPager(viewpager);
            viewpager.setCurrentItem(currentPos, false);
            viewpager.setOffscreenPageLimit(viewpager.getAdapter().getCount());
        }

        // set Multi Pictures
        updateAlbumView(userBase.vPictureList);
        name.setText(TextUtils.isEmpty(mUsername) ? "" : mUsername);
        custom_title_name.setText(TextUtils.isEmpty(mUsername) ? "" : mUsername);
        // Example: iMediaAccount 1 with iAuthType 0 keeps the first label; iMediaAccount 0 with
        // iAuthType 2 gives a leading space then sAuthInfo; both 0 give the fallback label.
        String authValue = "";
        if (userProfile.tUserBase.iMediaAccount == 1) {
            authValue = "\u996d\u76d2\u64ad\u4e3b";
        }
        if (userBase.iAuthType == 0) {
            if (TextUtils.isEmpty(authValue)) {
                authValue = "\u672a\u8ba4\u8bc1";
            }
        } else {
            authValue = authValue + " " + userBase.sAuthInfo;
        }
        auth.setText(String.format("\u8ba4\u8bc1\u4fe1\u606f\uff1a%s", authValue));
        sexAge.setText(userBase.sAge);
        // Any eGender other than 0 takes the female style.
        if (userBase.eGender == 0) {
            // 男
            sexAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_flag_man_icon, 0, 0, 0);
            sexAge.setBackgroundResource(R.drawable.user_flag_man_bg);
            sexAge.setTextColor(0xFF78C8FF);
        } else {
            // 女
            sexAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_flag_female_icon, 0, 0, 0);
            sexAge.setBackgroundResource(R.drawable.user_flag_female_bg);
            sexAge.setTextColor(0xFFFF81A2);
        }
        follow.setText(String.format("\u7c89\u4e1d\uff1a%d", userBase.iFansNum));

        if (TextUtils.isEmpty(userBase.sRemark)) {
            desc.setText("\u4e0d\u7b7e\u540d\uff0c\u5c31\u662f\u8fd9\u4e48\u4efb\u6027");
        } else {
            desc.setText(userBase.sRemark);
        }
        // Only iVipType 1 counts as VIP; it changes addFollow's push flag and its success message.
        mVipUser = userBase.iVipType == 1;
        if (mVipUser) {
            mPushFlag = FollowModel.MsgPushFlag.ALLOW;
        }
        // A null relation reply keeps the previous mRelation before the button is redrawn.
        if (relationRsp1 != null) {
            mRelation = relationRsp1.iRelation;
        }
        setFollowBtn();
    }

    /**
     * Records the album size, then loads the last picture into a throwaway ImageView only to get
     * its bitmap. It blurs that with radius 10 into the background and recycles the loaded bitmap.
     * A null or empty list hides album and background.
     */
    private void updateAlbumView(ArrayList<String> list) {
        if (list != null) {
            alboumSize = list.size();
        } else {
            alboumSize = 0;
        }
        if (alboumSize > 0) {
            DWImageloader.getInstance().displayImage(list.get(alboumSize - 1), new ImageView(this), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        Bitmap bmp = Blur.fastblur(getApplicationContext(), loadedImage, 10, false);
                        background.setImageBitmap(bmp);
                        loadedImage.recycle();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            album.init(list);
            album.setVisibility(View.VISIBLE);
            background.setVisibility(View.VISIBLE);
        } else {
            album.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: if UserModel.isFollow is true, confirm unfollow; else bit 0x20 shows an
     * OK-only notice; else bit 0x10 asks before addFollow; else follow at once. Example: 0x30
     * without the follow check passing shows the notice, as 0x20 is tested first.
     */
    private void followOp() {
        final boolean follow = UserModel.isFollow(mRelation);
        if (follow) {
            new BoxAlertDialog(this).setTitle("\u786e\u5b9a\u53d6\u6d88\u5173\u6ce8")
                    .setOnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Button index 0 confirms; any other index does nothing.
                            if (which == 0) {
                                cancelFollow();
                            }
                        }
                    }).show();
        } else if ((mRelation & 0x20) == 0x20) {
            new BoxAlertDialog(this).setTitle("\u63d0\u793a")
                    .setMessage("\u5bf9\u65b9\u8bbe\u7f6e\u4e86\u9650\u5236\uff0c\u6682\u65f6\u65e0\u6cd5\u5173\u6ce8")
                    .setOnlyOkBtn(true).show();
        } else if ((mRelation & 0x10) == 0x10) {
            new BoxAlertDialog(this).setTitle("\u63d0\u793a")
                    .setMessage("\u5df2\u7ecf\u62c9\u9ed1\u4e86TA\uff0c\u662f\u5426\u8981\u89e3\u9664\u62c9\u9ed1\u5e76\u4e14\u5173\u6ce8")
                    .setOnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                addFollow();
                            }
                        }
                    }).show();
        } else {
            addFollow();
        }
    }

    /**
     * Shows a toast only on failure; the button changes only through a RelationChangeEvent for
     * this user or a later setUserInfoUI call.
     */
    private void cancelFollow() {
        UserClient.cancelFollow(mYYuid, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
            @Override
            public void onCallback(Boolean value1, ModFollowRsp value2) {
                if (!value1) {
                    BoxToast.error("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                }
            }
        });

    }

    /**
     * Sends mPushFlag and mRecomSource; on success a VIP target gets an OK-only dialog instead of
     * a toast, and on failure the server's sFailHint is preferred over the default text.
     */
    private void addFollow() {
        addFollowFuture = UserClient.addFollow(mYYuid, mPushFlag.getValue(), mRecomSource, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
            @Override
            public void onCallback(Boolean value1, ModFollowRsp value2) {
                if (value1) {
                    if (!mVipUser) {
                        BoxToast.success("\u5173\u6ce8\u6210\u529f!");
                    } else {
                        BoxAlertDialog dialog = new BoxAlertDialog(NewBoxUserMomentPageActivity.this);
                        dialog.setTitle("\u5173\u6ce8\u6210\u529f");
                        dialog.setMessage("\u53ef\u5728\u52a8\u6001\u5185\u770b\u5230TA\u7684\u52a8\u6001\u66f4\u65b0\u5e76\u4e14\u63a5\u6536TA\u7684\u6d88\u606f\u63a8\u9001\u3002\u5982\u9700\u53d6\u6d88\uff0c\u8bf7\u5728TA\u7684\u8d44\u6599\u4fe1\u606f\u4e2d\u8fdb\u884c\u8bbe\u7f6e");
                        dialog.setOnlyOkBtn(true)
                                .show();
                    }
                } else {
                    BoxToast.error(value2 != null && !TextUtils.isEmpty(value2.sFailHint) ? value2.sFailHint : "\u5173\u6ce8\u5931\u8d25");
                }
            }
        });

    }

    /**
     * Maps the fans and follow checks on mRelation to one of four label and colour pairs: both,
     * follow only, fans only, neither.
     */
    private void setFollowBtn() {
        boolean fans = UserModel.isFans(mRelation);
        boolean follow = UserModel.isFollow(mRelation);

        if (follow && fans) {
            relationTv.setTextColor(0xFF613F00);
            relationTv.setText("\u76f8\u4e92\u5173\u6ce8");
        } else if (follow) {
            relationTv.setTextColor(0xFF999999);
            relationTv.setText("\u5df2\u5173\u6ce8");
        } else if (fans) {
            relationTv.setTextColor(0xFF999999);
            relationTv.setText("\u5173\u6ce8\u4e86\u6211");
        } else {
            relationTv.setTextColor(0xFFFBAD3E);
            relationTv.setText("\u5173\u6ce8");
        }
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread for registered
     * subscribers; events for other user ids are ignored.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (event.getYyuid() == mYYuid) {
            mRelation = event.getNewRelation();
            setFollowBtn();
        }
    }

    /**
     * Only on one's own page: reapplies UserClient's cached UserBase so edits made elsewhere show
     * on return (album, avatar, nickname, signature), and posts a type 2 RelationShipEvent with
     * the nickname.
     */
    @Override
    protected void onResume() {
        super.onResume();

        UserBase userBase = UserClient.getUserBase();
        if (userBase != null && mYYuid == userBase.yyuid) {
            if (mUserProfile != null) {
                // Replacing tUserBase keeps album taps and fragments created later in step with
                // the edited data.
                mUserProfile.tUserBase = userBase;
            }
            if (album != null) {
                updateAlbumView(userBase.vPictureList);
            }
            head.setIcon(userBase);
            name.setText(TextUtils.isEmpty(userBase.sNickName) ? "" : userBase.sNickName);
            RelationShipEvent event = new RelationShipEvent();
            event.nickName = TextUtils.isEmpty(userBase.sNickName) ? "" : userBase.sNickName;
            event.type = 2;
            EventBus.getDefault().post(event);
            if (TextUtils.isEmpty(userBase.sRemark)) {
                desc.setText("\u4e0d\u7b7e\u540d\uff0c\u5c31\u662f\u8fd9\u4e48\u4efb\u6027");
            } else {
                desc.setText(userBase.sRemark);
            }
        }
    }

    /**
     * Every OK result posts a type 1 RelationShipEvent carrying relationShip and the result data.
     * For request 1 the name takes the new_remark extra, or falls back to the profile nickname,
     * which needs data non-null and mUserProfile loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            RelationShipEvent event = new RelationShipEvent();
            event.rolation = relationShip;
            event.requestCode = requestCode;
            event.resultCode = resultCode;
            event.intent = data;
            event.type = 1;
            if (event.requestCode == 1) {
                String nameRemark = event.intent.getStringExtra("new_remark");
                if (nameRemark != null && !nameRemark.equals("")) {
                    name.setText(nameRemark);
                } else {
                    name.setText(mUserProfile.tUserBase.sNickName);
                }
            }
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onDestroy() {
        RichTextWrapper.clear(this);
        super.onDestroy();
    }

    /**
     * Bound by AndroidAnnotations to the view with resource name back; it calls the superclass
     * back handling directly.
     */
    @Click(resName = "back")
    void onBack() {
        super.onBackPressed();
    }

    /**
     * Pages depend on isVideo: three tabs (MADongtaiFragment, CreationVideoListFragment_,
     * NewBoxProfileFragment) or two (MADongtaiFragment, NewBoxProfileFragment).
     */
    class TagFragmentAdapter extends FragmentPagerAdapter {

        String[] tags = new String[]{"\u52a8\u6001", "\u89c6\u9891", "\u4e2a\u4eba"};
        String[] tags1 = new String[]{"\u52a8\u6001", "\u4e2a\u4eba"};

        boolean isVideo = false;

        public TagFragmentAdapter(FragmentManager fm, boolean isVideo) {
            super(fm);
            this.isVideo = isVideo;
        }

        /**
         * Each fragment captures mUserProfile as it is when getItem runs; FragmentPagerAdapter
         * calls it only for pages the FragmentManager does not already hold. The two-tab first
         * page gets no profile argument.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (isVideo) {
                if (position == 0) {
                    fragment = new MADongtaiFragment();
                    Bundle args = new Bundle();
                    args.putLong("yyuid", mYYuid);
                    args.putBoolean("isMA", true);
                    args.putSerializable("mUserProfile", mUserProfile);
                    fragment.setArguments(args);
                } else if (position == 1) {
                    fragment = CreationVideoListFragment_.builder().targetUid(mYYuid).build();

                } else {
                    fragment = new NewBoxProfileFragment();
                    Bundle args = new Bundle();
                    args.putLong("yyuid", mYYuid);
                    args.putSerializable("userProfile", mUserProfile);
                    fragment.setArguments(args);
                }

            } else {
                if (position == 0) {
                    fragment = new MADongtaiFragment();
                    Bundle args = new Bundle();
                    args.putLong("yyuid", mYYuid);
                    args.putBoolean("isMA", true);
                    fragment.setArguments(args);

                } else {
                    fragment = new NewBoxProfileFragment();
                    Bundle args = new Bundle();
                    args.putLong("yyuid", mYYuid);
                    args.putSerializable("userProfile", mUserProfile);
                    fragment.setArguments(args);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Count and titles read the same array, so pager, tabs and offscreen limit agree on 3
            // or 2.
            return isVideo ? tags.length : tags1.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return isVideo ? tags[position] : tags1[position];
        }

        /**
         * POSITION_NONE tells ViewPager every page changed, so a data-set change rebuilds all
         * pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Called by list fragments through BaseListFragment.OnScrollTopListener; expands the header
     * with animation, skipping when the view is not bound.
     */
    @Override
    public void onScrollTop() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
    }
}
