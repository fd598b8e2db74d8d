/*
 * Header of a user's moment page: avatar, name, gender, fan count, signature, a follow button and
 * the tab strip for the page's ViewPager. The constructor inflates the layout and registers
 * focusListener for follow and blacklist events, and unregister removes it. bindUser stores the
 * activity and user id, which onClick, updateProfile and followUser all use, so it must run first.
 * updateProfile fills the views from a UserProfile. updateFollowState stores focusType and sets
 * the button label; onClick reads both back to choose between following and asking before
 * cancelling.
 */
package com.duowan.lolbox.moment.view;

import MDW.EFollowType;
import MDW.EPublicAccountType;
import MDW.ERecomSource;
import MDW.UserId;
import MDW.UserProfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.BoxUserDao;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.dialog.BoxDialog;
import com.duowan.lolbox.dialog.DialogBuilder;
import com.duowan.lolbox.heziui.FollowUI;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.BlackListModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.moment.MomentSomeoneListActivity;
import com.duowan.lolbox.utils.DisplayUtils;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceEventListener;
import com.umeng.analytics.MobclickAgent;

public class MomentSomeoneHeader extends RelativeLayout implements View.OnClickListener {

    private ImageView avatarView; // 头像
    private TextView nameView; //昵称
    private TextView genderView; // 性别
    TextView fansView; // 粉丝数
    private TextView followButton; //关注
    private TextView signatureView; //个性签名
    private View loadingView;
    private MomentPagerSlidingTabStrip tabStrip;
    /**
     * Null until updateProfile runs, in which case followUser falls back to someoneUid.
     */
    private UserProfile userProfile;
    BoxUser boxUser;
    MomentSomeoneListActivity activity;
    /**
     * Bit flags from follow events; 0 or less means no relation. updateFollowState writes it and
     * onClick reads it.
     */
    int focusType;
    /**
     * Set by updateProfile; when true, following sends MsgPushFlag.ALLOW instead of DEFAULT.
     */
    boolean allowPush = false;
    /**
     * Set by bindUser; focusListener compares each event's user id against it.
     */
    long someoneUid;

    // 关注成功后的提示对话框
    static void access$1900(MomentSomeoneHeader header) {
        // Shows a message with an OK button only; FollowSuccessConfirmListener handles the press.
        BoxDialog dialog = new DialogBuilder(header.activity)
                .create();
        dialog.setMessage("关注成功！您将会在动态内看到TA的动态更新并且接收TA的消息推送。\n如需取消，请在TA的资料信息中进行设置。");
        dialog.setPositiveButton("确定", new FollowSuccessConfirmListener(header));
        dialog.setShowCancel(false);
        dialog.show();
    }

    public MomentSomeoneHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.moment_someone_header, this);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        nameView = (TextView) findViewById(R.id.nameView);
        fansView = (TextView) findViewById(R.id.fansView);
        genderView = (TextView) findViewById(R.id.genderView);
        signatureView = (TextView) findViewById(R.id.signatureView);
        followButton = (TextView) findViewById(R.id.followButton);
        loadingView = findViewById(R.id.moment_someone_loadingView);
        tabStrip = (MomentPagerSlidingTabStrip) findViewById(R.id.tabStrip);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        setOnClickListener(this);
        // 注册关注/取消关注
        EventBus.register(FollowModel.class, focusListener);
        // focusListener is already set here, because field initializers run before the constructor
        // body whatever their place in the file.
        EventBus.register(BlackListModel.class, focusListener);
    }

    ServiceEventListener focusListener = new MomentSomeoneHeader$6(this);


    public final void unregister() {
        EventBus.unregister(focusListener);
    }

    /**
     * 绑定用户基本信息
     */
    public final void bindUser(MomentSomeoneListActivity activity, long userId, String nickName, String avatarUrl) {
        this.activity = activity;
        this.someoneUid = userId;
        nameView.setText(nickName);
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
        // The strip follows the activity's viewPager, and the activity also receives the page
        // changes.
        tabStrip.setViewPager(this.activity.viewPager);
        tabStrip.setOnPageChangeListener(this.activity);
    }

    @Override
    public void onClick(View view) {

        if (view == followButton) {
            AccountManager.getInstance().getUserModel();
            // With no logged-in user, either button branch sends the user to login first.
            if (MomentHelper.getCurrentUserId() == null) {
                LoginRouter.toLogin(activity);
                return;
            }
            // The mode comes from the label set in updateFollowState: "加关注" means follow, and any
            // other label ("相互关注", "已关注") means cancel. Changing those strings changes this test.
            if (followButton.getText().toString().equals("加关注")) {
                FollowModel.MsgPushFlag msgPushFlag = FollowModel.MsgPushFlag.DEFAULT;
                if (allowPush) {
                    msgPushFlag = FollowModel.MsgPushFlag.ALLOW;
                }
                // The activity's loading view is shown before the checks; both dialog branches
                // hide it again, while followUser keeps it visible.
                activity.loadingView.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(activity, "moment_add_focus_btn_click");
                if (focusType > 0) {
                    // E_BLACKED is tested before E_BLACK, so with both bits set the "cannot
                    // follow" message wins. Its dialog has no cancel button.
                    if ((focusType & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED.value()) {
                        showConfirmDialog("对方设置了限制，您暂时无法关注TA。", false, false, userProfile, msgPushFlag);
                        activity.loadingView.setVisibility(View.GONE);
                    } else if ((focusType & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value()) {
                        // cancelBlackList is true here, so FollowConfirmListener is asked to lift
                        // the block before following.
                        showConfirmDialog("您已经拉黑了TA，是否要解除拉黑并且关注TA？", true, true, userProfile, msgPushFlag);
                        activity.loadingView.setVisibility(View.GONE);
                    } else {
                        followUser(userProfile, msgPushFlag);
                    }
                } else {
                    followUser(userProfile, msgPushFlag);
                }
            } else {
                MobclickAgent.onEvent(activity, "moment_cancel_focus_btn_click");
                AccountManager.getInstance().getUserModel();
                UserId selfUser = MomentHelper.getCurrentUserId();
                if (selfUser != null) {

                    // Cancelling always asks first; CancelFollowConfirmListener does the work on
                    // OK.
                    BoxDialog dialog = new DialogBuilder(activity)
                            .create();
                    dialog.setMessage("确定要取消关注?");
                    dialog.setPositiveButton("确定", new CancelFollowConfirmListener(this));
                    dialog.show();
                } else {
                    LoginRouter.toLogin(activity);
                }
            }
        } else if (avatarView == view) {
            // Tapping the avatar opens the user's info page; clicks on the header itself fall
            // through both tests and do nothing.
            LoginRouter.toUserInfo(activity, someoneUid, 5);
        }
    }

    /**
     * 根据个人资料更新用户页的信息
     *
     * @param profile
     */
    public final void updateProfile(UserProfile profile) {
        // A null profile leaves every view and field unchanged.
        if (profile != null) {
            userProfile = profile;
            DbManager.getInstance().prepare();
            boxUser = BoxUserDao.toBoxUser(profile);
            nameView.setText(boxUser.getNickName());
            ImageLoader.getInstance().displayImage(boxUser.getAvatarUrl(), avatarView);
            fansView.setText("粉丝 " + boxUser.getFansCount());
            genderView.setText(boxUser.getGenderText());
            // A type at or below EAllOrNone shows the signature and turns push off; a higher type
            // shows the public intro and turns push on.
            if (boxUser.getPublicAccountType() <= EPublicAccountType.EAllOrNone.value()) {
                signatureView.setText(boxUser.getSignature());
                allowPush = false;
            } else {
                allowPush = true;
                signatureView.setText(boxUser.getPublicAccountIntro());
            }
            AccountManager.getInstance().getUserModel();
            UserId userId = MomentHelper.getCurrentUserId();
            // On one's own page the follow button is hidden and a view is added to the activity's
            // title bar with this header as its click listener.
            if (userId != null && userId.yyuid == someoneUid) {
                followButton.setVisibility(View.GONE);
                activity.titleView.addRightView(2130838326, this);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
            TextView gender = genderView;
            int sex = boxUser.getSex();
            int bg = 2130837774;
            int color = R.color.moment_female_text_color;
            // Only sex 0 gets the male color and icon; every other value gets the female ones.
            if (sex == 0) {
                bg = 2130838287;
                color = R.color.moment_male_text_color;
            }
            genderView.setTextColor(getResources().getColor(color));
            Drawable d = null;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bg);
            // The icon keeps its natural size; if decoding fails, null is set, which clears the
            // left drawable.
            if (bitmap != null) {
                d = new BitmapDrawable(getResources(), bitmap);
                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            gender.setCompoundDrawables(d, null, null, null);

            // 昵称旁的认证图标
            TextView nickName = nameView;
            final BoxUser user = boxUser;
            // 18dp is converted to pixels and used as both width and height of the verification
            // icon.
            final int bgHeight = DisplayUtils.dipToPx(activity, 18.0F);
            // A badge URL takes precedence; it loads asynchronously into a throwaway ImageView,
            // and NickBadgeLoadListener places the result beside the name.
            if (!TextUtils.isEmpty(user.getBadgeUrl())) {
                ImageLoader.getInstance().loadImage(user.getBadgeUrl(), new ImageView(activity),
                        new NickBadgeLoadListener(this, bgHeight, nickName));
            } else {
                int type = user.getPublicAccountType();
                // 添加认证图标
                int resid;
                // Types 5, 1 or 3, and 4 each map to an icon. Any other type gives -1, which
                // leaves the name's current drawable untouched.
                if (type == 5) {
                    resid = 2130837528;
                } else if (type == 1
                        || type == 3) {
                    resid = 2130837526;
                } else if (type == 4) {
                    resid = 2130837527;
                } else {
                    resid = -1;
                }

                Drawable d2 = null;
                if (resid != -1) {
                    Bitmap bitmap2 = BitmapFactory.decodeResource(
                            getResources(), resid);
                    if (bitmap2 != null) {
                        d2 = new BitmapDrawable(getResources(), bitmap2);
                        // Bounds are a square of bgHeight whatever the bitmap's shape.
                        d2.setBounds(0, 0, bgHeight, bgHeight);
                    }
                    nickName.setCompoundDrawables(null, null, d2, null);
                }
            }
        }
    }

    /**
     * toFollow only controls whether a cancel button appears. The OK action goes to
     * FollowConfirmListener with cancelBlackList, the profile and the push flag.
     */
    private void showConfirmDialog(String msg, boolean toFollow, boolean cancelBlackList, final UserProfile profile, final FollowModel.MsgPushFlag msgPushFlag) {
        BoxDialog dialog = new DialogBuilder(activity)
                .create();
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new FollowConfirmListener(this, cancelBlackList, profile, msgPushFlag));
        dialog.setShowCancel(toFollow);
        dialog.show();
    }

    /**
     * The target id comes from the profile when one is loaded, otherwise from someoneUid.
     * FollowResultCallback receives the outcome.
     */
    final void followUser(UserProfile profile, FollowModel.MsgPushFlag msgPushFlag) {
        activity.loadingView.setVisibility(View.VISIBLE);
        FollowUI.addFocus(MomentHelper.getCurrentUserId(), profile != null ? profile.tUserBase.yyuid : someoneUid,
                msgPushFlag.getValue(), ERecomSource.RECOM_MOMENT.value(),
                new FollowResultCallback(this));
    }

    /**
     * The branches are tested in order: black or blacked, then friends, then follow, then none.
     * With both the E_FRIENDS and E_FOLLOW bits set the label is "相互关注". A blocked state shows
     * "加关注", so a click goes down the follow path and reaches the blacklist dialogs.
     */
    public final void updateFollowState(int focusType) {
        this.focusType = focusType;
        if (focusType > 0
                && ((focusType & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value() || (focusType & EFollowType.E_BLACKED
                        .value()) == EFollowType.E_BLACKED.value())) {
            followButton.setText("加关注");
            followButton.setTextColor(getResources().getColor(R.color.text_color_478aff));
            followButton.setBackgroundResource(2130838298);
        } else if (focusType > 0
                && ((focusType & EFollowType.E_FRIENDS.value()) == EFollowType.E_FRIENDS.value())) {
            followButton.setText("相互关注");
            followButton.setTextColor(getResources().getColor(R.color.text_color_999999));
            followButton.setBackgroundResource(2130838302);
        } else if (focusType > 0
                && ((focusType & EFollowType.E_FOLLOW.value()) == EFollowType.E_FOLLOW.value())) {
            followButton.setText("已关注");
            followButton.setTextColor(getResources().getColor(R.color.text_color_478aff));
            followButton.setBackgroundResource(2130838302);
        } else {
            followButton.setText("加关注");
            followButton.setTextColor(getResources().getColor(R.color.text_color_478aff));
            followButton.setBackgroundResource(2130838298);
        }
    }

    /** Video mode shows the videos alone: the tabs go. */
    public final void showVideoMode() {
        tabStrip.setVisibility(GONE);
    }

    public final void showMomentMode() {
        tabStrip.setVisibility(VISIBLE);
    }

    /**
     * This is the header's own loading view, separate from the activity's loadingView used while
     * following.
     */
    public final void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public final void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }
}
