/*
 * Builds the settings screen and keeps its rows in step with the user's login state. onCreate runs
 * the init helpers once. Each helper finds its rows in the layout, sets their visibility from the
 * auth core's login checks or from media capability, and wires click handlers that open other
 * screens or call a core. The @CoreEvent methods react to core events: login changes re-run
 * initBottomViews and the row visibility, a finished cache clean shows a toast, and a profile
 * reply fills the channel id text or falls back to a channel-id request answered in
 * onGetChannelIdByUidRsp.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.media.MediaDecodeUtils;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class SettingActivity extends BaseActivity {

    private SimpleTitleBar mTitleBar;

    /**
     * Row groups found once in the init helpers and kept so their visibility can be set there.
     */
    private ViewGroup mAddSettingGroup;
    private ViewGroup mItemGroup;
    private ViewGroup mSafeCenter;
    private ViewGroup mToMarket;
    private ViewGroup mToRemoveBindChannel;
    /**
     * msgLayout and blackListLayout are assigned in onCreate. onResume and onLoginSucceed
     * dereference them without a null check.
     */
    View msgLayout;
    View blackListLayout;

    private DialogManager mDialog;
    private static final String CONTACT_US_URL = "http://contact.example/act/alpha/contact.html";
    /**
     * Filled from either onRequestProfile or onGetChannelIdByUidRsp. Both handlers check it for
     * null before writing.
     */
    private TextView mChannelIdText;

    /**
     * Keys for CommonPref booleans. PRE_INVISIBLE_LOGIN_SETTING is the key written by the
     * chat-invisible switch listener.
     */
    public static final String PRE_INVISIBLE_LOGIN_SETTING = "PRE_INVISIBLE_LOGIN_SETTING";
    public static final String PRE_SETTING_JUMP_TO_HUYA = "PRE_SETTING_JUMP_TO_HUYA";
    public static final String PRE_SETTING_JUMP_TO_HUYA_DIALOG = "PRE_SETTING_JUMP_TO_HUYA_DIALOG";
    private Switch switchFps;
    private Switch switchHuya;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Each helper looks up its own views, so all of them must run after setContentView.
        // initToRemoveBindChannel also sets mChannelIdText and may send the profile request whose
        // reply writes to it.
        initTitleBar();
        initFriendSettingItems();
        initMediaHardwareDecode();
        initLiveHardwareEncoder();
        initItems();
        initChatInvisible();
        initBottomViews();
        initSafeCenter();
        initToMarket();
        initToRemoveBindChannel();

        findViewById(R.id.msg_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toMsgNotice(getContext());
            }
        });
        // A click here reports a statistic event tagged with the current user id.
        findViewById(R.id.blacklist__validate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "51407", "0001");
            }
        });
        msgLayout = findViewById(R.id.msgLayout);
        blackListLayout = findViewById(R.id.ll_blacklist_setting);
        // The push-status query goes out only for a logged-in user whose id is positive, so a zero
        // id is never sent.
        if (CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() > 0) {
            CoreFactory.getCore(ISettingCore.class).reqQueryPushStatus(CoreManager.getAuthCore().getUserId());
        }

        final EditText enterChannelTxt = (EditText) findViewById(R.id.enterChannelTxt);
        Button enterChannelBtn = (Button)findViewById(R.id.enterChannelBtn);
        enterChannelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is parsed to a long and passed as the channel id, along with the
                // fixed extra arguments that follow it.
                long tbSid = StringUtils.safeParseLong(enterChannelTxt.getText().toString());
                NavigationUtils.toChannel(SettingActivity.this, tbSid, 0, "evterex_test", "16777217");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so logging in or out on another screen shows or hides these
        // two rows on return.
        if (isLogined()) {
            msgLayout.setVisibility(View.VISIBLE);
            blackListLayout.setVisibility(View.VISIBLE);
        } else {
            msgLayout.setVisibility(View.GONE);
            blackListLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        // setTitlte is the title bar's own method name.
        mTitleBar.setTitlte(getString(R.string.str_setting));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加我您认证方式
     */
    public void initFriendSettingItems() {
        // The friend-validation group is shown only when logged in. Its click asks the friend core
        // for the current add-buddy policy before opening the add-friend setting screen.
        mAddSettingGroup = (ViewGroup) findViewById(R.id.ll_add_friend_setting);
        View friendValidate = mAddSettingGroup.findViewById(R.id.friend_validate);
        friendValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreManager.getCore(IImFriendCore.class).getMyAddBuddyTactics();
                NavigationUtils.toAddFriendSetting(getContext());
            }
        });

        if (CoreManager.getAuthCore().isLogined()) {
            mAddSettingGroup.setVisibility(View.VISIBLE);
        } else {
            mAddSettingGroup.setVisibility(View.GONE);
        }
    }

    /**
     * When the device cannot hardware decode, the row is hidden and the media core is not touched.
     * Otherwise the illegal-state check runs before the core is set, so the value handed to
     * setHardwareDecode, and shown by the row's switch, reflects that check; the switch is checked
     * before its listener is set, so showing the choice does not store it again.
     */
    private void initMediaHardwareDecode() {
        View view = findViewById(R.id.ll_setting_hardware_decode);
        if (!MediaDecodeUtils.capableHardwareDecode()) {
            view.setVisibility(View.GONE);
        } else {
            MediaDecodeUtils.checkHardwareDecodeIllegalState(false);
            view.setVisibility(View.VISIBLE);
            CoreManager.getMediaCore().setHardwareDecode(MediaDecodeUtils.shouldUseHardwareDecode());
            Switch switchHardwareDecode = (Switch) view.findViewById(R.id.switch_setting_hardware_decode);
            switchHardwareDecode.setChecked(MediaDecodeUtils.shouldUseHardwareDecode());
            switchHardwareDecode.setOnCheckedChangeListener(mHardwareDecodeSwitchOnChangeListener);
        }
    }

    /**
     * Stores the switch state under PRE_INVISIBLE_LOGIN_SETTING. Both branches together write
     * isChecked as given.
     */
    private CompoundButton.OnCheckedChangeListener mChatInvisibleSwithOnChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                CommonPref.instance().putBoolean(PRE_INVISIBLE_LOGIN_SETTING, true);
            }else {
                CommonPref.instance().putBoolean(PRE_INVISIBLE_LOGIN_SETTING, false);
            }

        }
    };

    /**
     * On each toggle, applies the choice to the media core at once, stores it under its own
     * preference key, and reports a statistic whose last code differs between on and off.
     */
    private CompoundButton.OnCheckedChangeListener mHardwareDecodeSwitchOnChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CoreManager.getMediaCore().setHardwareDecode(isChecked);
            CommonPref.instance().putBoolean("PREF_SETTING_MEDIA_HARDWARE_DECODE_V4", isChecked);
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "1402", isChecked ? "0001" : "0002");
        }
    };

    /**
     * Forwards the toggle to the media core only. Nothing is persisted here.
     */
    private CompoundButton.OnCheckedChangeListener mHardwareEncoderSwitchOnChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CoreManager.getMediaCore().setHardwareEncoderLive(isChecked);
        }
    };


    /**
     * The chat-invisible row is hidden while logged in and shown otherwise.
     */
    private void initChatInvisible() {
        View chatInvisibleLayout =  findViewById(R.id.ll_setting_chat_invisible);
        if (CoreManager.getAuthCore().isLogined()) {
            chatInvisibleLayout.setVisibility(View.GONE);
        } else {
            chatInvisibleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only visibility is decided here: the row shows when the media core reports live hardware
     * encoding as available.
     */
    private void initLiveHardwareEncoder() {
        View view = findViewById(R.id.ll_setting_live_hardware_encoder);
        if (!CoreManager.getMediaCore().isHardwareEncoderLiveAvailable()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * addMiddleNewItem appends to the container, so the call order below is the on-screen order.
     * The environment row exists only in debuggable builds and then comes first.
     */
    private void initItems() {
        mItemGroup = (ViewGroup) findViewById(R.id.ll_item_container);
        View item;

        if (BasicConfig.getInstance().isDebuggable()) {
            item = addMiddleNewItem(mItemGroup);
            setItemView(item, "环境设置", true, true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SettingActivity.this, EnvSettingActivity.class);
                            startActivity(intent);
                        }
                    });
        }

        item = addMiddleNewItem(mItemGroup);
        setItemView(item, getString(R.string.str_clean_cache), true, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleaning happens only after the user confirms. Success comes back
                        // through onCleanCacheSuccess, which shows the toast.
                        getDialog().showOkCancelDialog(getString(R.string.str_clean_cache_confirm), true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onOk() {
                                CoreManager.getCore(ISettingCore.class).cleanCache();
                            }
                        });
                    }
                }
        );

        item = addMiddleNewItem(mItemGroup);
        // The view with id iv_arrow is cast to TextView and given the about-version label.
        // setItemView then keeps it visible because showArrow is true.
        TextView tv = (TextView)item.findViewById(R.id.iv_arrow);
        String ver = VersionUtil.getLocalVer(getContext()).getVersionNameWithoutSnapshot();
        tv.setText(getString(R.string.str_about_version_str_prefix) + "2017/3/15 10:30");
        setItemView(item, getString(R.string.str_about), true, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.toAbout(SettingActivity.this);
                    }
                }
        );

        item = addMiddleNewItem(mItemGroup);
        // showDivider is false here, so this last row has no bottom divider.
        setItemView(item, getString(R.string.str_contact_us), true, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.toJSSupportedWebView(SettingActivity.this, CONTACT_US_URL);
                    }
                }
        );
    }

    /**
     * 安全中心
     */
    private void initSafeCenter() {
        // The click opens the safe center screen. The group's visibility is not changed here.
        mSafeCenter = (ViewGroup) findViewById(R.id.ll_safe_center);
        View safeCenter = mSafeCenter.findViewById(R.id.safe_center);
        safeCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.toSafeCenterActivity(getContext());
            }
        });
    }

    /**
     * 应用市场
     */
    private void initToMarket() {
        // The click opens the app market page.
        mToMarket = (ViewGroup) findViewById(R.id.ll_to_market);
        View toMarket = mToMarket.findViewById(R.id.to_market);
        toMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toAppMarket(getContext());
            }
        });
    }

    /**
     * Two rows in this group open JS-enabled web views for channel binding and linking
     * permissions. The whole group is visible only when logged in.
     */
    private void initToRemoveBindChannel() {
        mToRemoveBindChannel = (ViewGroup) findViewById(R.id.ll_to_remove_bind_channel);
        mChannelIdText = (TextView)findViewById(R.id.tv_play_channel);
        View toRemoveBindChannel = mToRemoveBindChannel.findViewById(R.id.to_remove_bind_channel);
        toRemoveBindChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toJSSupportedWebView((BaseActivity)getContext(), UriProvider.MOBILE_LIVE_SET_MOBILE_LIVE_BIND_CHANNEL);
            }
        });
        View toLianmaiPermissions = mToRemoveBindChannel.findViewById(R.id.to_lianmai_permissions);
        toLianmaiPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toJSSupportedWebView((BaseActivity)getContext(), UriProvider.MOBILE_LIVE_SET_MOBILE_LIVE_LIANMAI_PERMISSIONS);
            }
        });
        if (CoreManager.getAuthCore().isLogined()) {
            mToRemoveBindChannel.setVisibility(View.VISIBLE);
        } else {
            mToRemoveBindChannel.setVisibility(View.GONE);
        }
        // When isDisconnectButHaveLogined holds, the user's profile is requested. onRequestProfile
        // then fills mChannelIdText.
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            CoreManager.getCore(IProfileCore.class).requestProfile(CoreManager.getAuthCore().getUserId());
        }
    }

    /**
     * Re-run by login events. The first branch shows a logout label. The second hides the view and
     * sets a login label. When logged in without isDisconnectButHaveLogined, neither branch runs
     * and the view keeps its previous text and visibility. setOnClickListener replaces any earlier
     * listener, so repeated runs do not stack handlers.
     */
    private void initBottomViews() {
        final TextView logout = (TextView) findViewById(R.id.tv_logout);
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
            logout.setText("退出登录");
            logout.setVisibility(View.VISIBLE);
        } else if (!CoreManager.getAuthCore().isLogined()) {
            logout.setVisibility(View.GONE);
            logout.setText("登录");
        }
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The branch is chosen at click time, not when the listener is set, so state
                // changes between runs are honoured.
                if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                    getDialog().showOkCancelDialog(getString(R.string.str_logout_confirm), true, new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOk() {
                            // The statistic and the credential clearing both read getUserId before
                            // logout() runs. The credential key is the decimal id string, e.g. uid
                            // 12345 becomes "12345".
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getAuthCore().getUserId(),
                                    "51402", "0001");
                            AuthSDK.clearCredit(String.valueOf(CoreManager.getAuthCore().getUserId()));
                            CoreManager.getAuthCore().logout();
                            finish();
                        }
                    });
                } else {
                    // Any other state opens the login screen instead of showing the dialog.
                    NavigationUtils.toLogin(SettingActivity.this, true, false);
                }
            }
        });
    }

    /**
     * 添加中间样式item
     */
    private View addMiddleNewItem(ViewGroup container) {
        // The item is inflated with a null parent, so the root's layout_ attributes in the XML are
        // not applied. addView then gives it the container's default layout params.
        View item = getLayoutInflater().inflate(R.layout.layout_setting_item, null);
        container.addView(item);

        return item;
    }

    /**
     * @param showDivider bottom divider
     */
    private void setItemView(View item, String title, boolean showArrow, boolean showDivider, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            item.setOnClickListener(onClickListener);
        }

        if (title != null) {
            TextView titleView = (TextView) item.findViewById(R.id.tv_title);
            titleView.setText(title);
        }
        if (showArrow) {
            item.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        } else {
            item.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        }
        if (showDivider) {
            item.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            item.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    @CoreEvent(coreClientClass = ISettingClient.class)
    public void onCleanCacheSuccess() {
        // Shown with a long duration once the setting core reports the cache cleaned.
        Toast.makeText(this, R.string.str_clean_cache_success, Toast.LENGTH_LONG).show();
    }

    private DialogManager getDialog() {
        // Thin wrapper so all dialogs in this screen come from the activity's shared
        // DialogManager.
        return getDialogManager();
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // Refreshes the logout label, then repeats the onResume visibility rule for the message
        // and blacklist rows, so they appear without leaving the screen.
        initBottomViews();
        if (isLogined()) {
            msgLayout.setVisibility(View.VISIBLE);
            blackListLayout.setVisibility(View.VISIBLE);
        } else {
            msgLayout.setVisibility(View.GONE);
            blackListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginStateChange(IAuthCore.LoginState state) {
        // Only the bottom logout/login view is refreshed on a state change.
        initBottomViews();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPwdKickOff() {
        // Closes the settings screen when the session is kicked off after a password change.
        finish();
    }

    @CoreEvent(coreClientClass = IMobileLiveLinkClient.class)
    public void onGetChannelIdByUidRsp(int result, long cid){
        // Returns early when the activity is no longer valid or the network check fails.
        if (!checkActivityValid() || !checkNetToast())
            return;
        if(mChannelIdText == null)
            return;

        // Only result 0 writes the id. For example, result 0 with cid 888 sets the text to "888",
        // while any other result leaves the text unchanged.
        if (result == 0 && mChannelIdText != null) {
            mChannelIdText.setText(String.valueOf(cid));
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info){
        // A null info is ignored.
        if (info != null) {
            // For userType 1, the first positive value among roomId, roomIdLong, topId and subId
            // is shown. For example, with roomId 0, roomIdLong 0 and topId 5001, the text becomes
            // "5001". When all are zero or below, the id is requested by uid instead. If
            // mChannelIdText is null, nothing happens for this type.
            if (info.userType == 1) {
                if (mChannelIdText != null) {
                    if (info.roomId > 0) {
                        mChannelIdText.setText(String.valueOf(info.roomId));
                    } else if (info.roomIdLong > 0) {
                        mChannelIdText.setText(String.valueOf(info.roomIdLong));
                    } else if (info.topId > 0) {
                        mChannelIdText.setText(String.valueOf(info.topId));
                    } else if (info.subId > 0) {
                        mChannelIdText.setText(String.valueOf(info.subId));
                    } else {
                        CoreFactory.getCore(IMobileLiveCore.class).getChannelIdByUidReq(info.uid);
                    }
                }
            } else {
                // For any other user type, the channel id always comes from the uid request,
                // answered in onGetChannelIdByUidRsp.
                CoreFactory.getCore(IMobileLiveCore.class).getChannelIdByUidReq(info.uid);
            }
        }
    }

}
