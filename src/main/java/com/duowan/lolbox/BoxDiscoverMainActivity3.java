/*
 * Shows the discover tab: a header that is either a login prompt or the signed-in user's profile
 * card, followed by entries that open other screens. The header is chosen from the session's user
 * profile on each resume and again on each login-state event from the event bus, and showProfile
 * caches the profile's user base in userBase. That cached value decides whether the two ranking
 * descriptions are looked up per user through the discover store or set to fixed texts. Clicks are
 * dispatched by view id, some only for logged-in users, and several also log an analytics event.
 */
package com.duowan.lolbox;

import MDW.UserBase;
import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.imbox.UserSession;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.wup.util.WupHelper;
import com.duowan.lolbox.db.DiscoverDao;
import com.duowan.lolbox.group.KaiheiInviteListActivity;
import com.duowan.lolbox.hero.BoxRankListFragmentActivity;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.moment.CelebrityWallCategoryActivity;
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.UserFlagView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现页面
 *
 */
public class BoxDiscoverMainActivity3 extends BaseTabSubActivity implements View.OnClickListener {
    private TitleView titleView;
    private View loginLayout;
    private View profileLayout;
    private AvatarView avatarView;
    private TextView userNameTv;
    private UserFlagView userAgeView;
    private TextView userSignTv;
    /**
     * Description rows under the charm and ranking entries, filled in onResume.
     */
    TextView charmRankDes;
    TextView rankDes;

    private TextView constellationTv;
    /**
     * Set to 1 January 1990 in initData, since Calendar months start at 0.
     */
    private java.util.Calendar birthdayCalendar;

    private UserProfile userProfile;
    /**
     * User base from the last showProfile call that found one, cleared on logout; onResume keys
     * the ranking descriptions on its yyuid.
     */
    private UserBase userBase;

    private DiscoverDao discoverDao;
    private PreferenceService preferenceService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_main3);
        initView();
        initData();
        // Registered only after initView and initData, because the handler below touches views and
        // fields they set up; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Null events or states are ignored, and states other than NONE and ONLINE change nothing;
        // the profile is reread first because showProfile draws from the field.
        if (event != null && event.getState() != null) {
            userProfile = UserSession.getUserProfile();
            LoginModel.LoginState state = event.getState();
            if (state == LoginModel.LoginState.NONE) {
                showLogin();
                // Clearing userBase makes the next onResume set the fixed descriptions instead of
                // looking up per-user ones.
                userBase = null;
            } else if (state == LoginModel.LoginState.ONLINE) {
                showProfile();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the session on every resume so the header matches the current login state.
        userProfile = UserSession.getUserProfile();
        if (userProfile == null || userProfile.tUserBase == null) {
            showLogin();
        } else {
            showProfile();
        }

        // When a profile exists, showProfile just above has set userBase, so the order of these
        // two steps matters. Per-user keys append the yyuid, e.g. 42 gives
        // "key_discover_charm_rank_description42"; the texts passed are the same ones the else
        // branch sets.
        if (userBase != null) {
            discoverDao.setDescription("key_discover_charm_rank_description" + userBase.yyuid, "查看自己的粉丝、魅力排行榜", new CharmRankDescCallback(this));

            discoverDao.setDescription("key_discover_rank_description" + userBase.yyuid, "查看战斗力、胜点、高手排行榜", new RankDescCallback(this));
        } else {
            charmRankDes.setText("查看自己的粉丝、魅力排行榜");
            rankDes.setText("查看战斗力、胜点、高手排行榜");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void initView() {
        this.titleView = (TitleView) findViewById(R.id.title_tv);
        this.loginLayout = findViewById(R.id.discover_login_layout_ll);
        this.profileLayout = findViewById(R.id.discover_profile_layout_ll);
        this.avatarView = (AvatarView) findViewById(R.id.user_avatar_iv);
        this.constellationTv = (TextView) findViewById(R.id.constellation_tv);
        this.userNameTv = (TextView) findViewById(R.id.user_name_tv);
        this.userAgeView = (UserFlagView) findViewById(R.id.user_age_tv);
        this.userSignTv = (TextView) findViewById(R.id.user_sign_tv);
        charmRankDes = (TextView) findViewById(R.id.charm_rank_des);
        rankDes = (TextView) findViewById(R.id.rank_des);
    }

    @Override
    public final void initData() {
        this.titleView.setTitle(R.string.main_discover);
        birthdayCalendar = java.util.Calendar.getInstance();
        this.birthdayCalendar.set(1990, 0, 1);
        this.discoverDao = DiscoverDao.getInstance();
        preferenceService = PreferenceService.getInstance();
    }

    private void showProfile() {
        // The layouts switch first; with no profile or user base the method returns early and the
        // card keeps whatever text it had before.
        loginLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);
        try {

            if (userProfile == null || userProfile.tUserBase == null) {
                return;
            }

            userBase = userProfile.tUserBase;
            this.userNameTv.setText(userBase.sNickName);
            this.userSignTv.setText(userBase.sRemark);
            this.avatarView.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel);

            // The combat value shown in the flag view defaults to 0 when the profile carries no
            // player info.
            long zdl = 0;
            if (userProfile.tPlayerInfo != null) {
                zdl = userProfile.tPlayerInfo.uZDL;
            }

            this.userAgeView.setFlag(userBase.eGender, userBase.sAge, zdl);
            constellationTv.setText(userBase.sConstellation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLogin() {
        loginLayout.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.discover_login_layout_ll:
            // When a profile exists, the session listener is cleared before the login screen
            // opens.
            if (UserSession.getUserProfile() != null) {
                UserSession.setListener(null);
            }

            IntentRouter.openLogin(this);
            break;
        case R.id.discover_profile_layout_ll:
            UserProfile userProfile = UserSession.getUserProfile();
            // Opens the user's own profile only when the session has a user base; otherwise the
            // click does nothing.
            if (userProfile != null && userProfile.tUserBase != null) {
                IntentRouter.openProfile(this, userProfile.tUserBase.yyuid, userProfile.tUserBase.sNickName, userProfile.tUserBase.sIconUrl);
            }
            break;
        case R.id.discover_item_nearby:
            MobclickAgent.onEvent(BoxDiscoverMainActivity3.this, "discover_nearby_click");
            IntentRouter.openNearby(this, 0);
            break;
        case R.id.charm_rank_item:
            startActivity(new Intent(this, CharmRankActivity.class));
            break;
        case R.id.rank_item:
            MobclickAgent.onEvent(BoxDiscoverMainActivity3.this, "discover_rank_click");
            startActivity(new Intent(this, BoxRankListFragmentActivity.class));
            break;
        case R.id.celebrity_item:
            startActivity(new Intent(this, CelebrityWallCategoryActivity.class));
            // The celebrity entry's "new" flag is cleared once the screen has been started.
            preferenceService.setToolItemShowNew("celebrity", false);
            break;
        case R.id.discover_item_kaihei:
            // This entry needs a login; logged-out users are sent to the login screen instead.
            if (!ModelManager.getInstance().isLoggedIn()) {
                IntentRouter.openLogin(this);
            } else {
                MobclickAgent.onEvent(this, "discover_game_kaihei_click");
                startActivity(new Intent(this, KaiheiInviteListActivity.class));
            }
            break;
        case R.id.feedback_item:

            // Reuses the feedback agent's stored user info and contact map, creating empty ones
            // when absent, and overwrites only the "plain" entry so other contact entries survive.
            FeedbackAgent agent = new FeedbackAgent(this);
            UserInfo userInfo = agent.getUserInfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }

            Map<String, String> contact = userInfo.getContact();
            if (contact == null) {
                contact = new HashMap<String, String>();
            }

            long userId = UserSession.getYyuid();
            // The entry reads server/player/yuid:id/guid:guid, e.g. "S1/P1/yuid:42/guid:g1";
            // string concatenation turns a null server or player name into the text "null".
            contact.put("plain", preferenceService.getServerName() + "/" + preferenceService.getPlayerName() + "/" + "yuid:" + userId + "/" + "guid:" + WupHelper.getGuid());
            userInfo.setContact(contact);
            agent.setUserInfo(userInfo);

            IntentRouter.openFeedback(this);
            break;
        case R.id.setting_item:
            startActivity(new Intent(this, LolBoxSettingActivity.class));
            break;
        }
    }
}
