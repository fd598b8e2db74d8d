/*
 * Runs the signed-in user's own profile screen. onCreate binds the views, asks the profile service
 * for the Yb balance, contributor count and top contributors when someone is logged in, and
 * registers the profile model listener and the Yb exchange receiver. Each onResume redraws the
 * fields through refreshProfile and requests the latest moment, whose callback ends in
 * showLatestMoment. An album click opens the photo source dialog, and the camera or gallery result
 * is uploaded and appended to the user's picture list. onDestroy unregisters both listeners and
 * sets userEventHandler so later callbacks leave the views alone.
 */
package com.duowan.lolbox.user;

import MDW.EGender;
import MDW.EGetTopNConType;
import MDW.EPublicAccountType;
import MDW.PlayerInfo;
import MDW.UserBase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxSettingActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextFilter;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilyFilter.IconSize;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.dialog.BoxProgressDialog;
import com.duowan.lolbox.finance.FinanceYbExchangeActivity;
import com.duowan.lolbox.follow.BoxBlackedListActivity;
import com.duowan.lolbox.image.BoxImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.ModelListener;
import com.duowan.lolbox.model.ProfileService;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.user.dialog.PhotoSourceDialog;
import com.duowan.lolbox.dialog.PhotoSourceListener;
import com.duowan.lolbox.utils.AuthIconHelper;
import com.duowan.lolbox.utils.DateUtil;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.utils.PhotoUtil;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.UriUtil;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.MomentImageLayout;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.giftsys.GiftContributorActivity;
import com.duowan.lolbox.ybstore.giftsys.GiftReceivedActivity;
import com.duowan.lolbox.ybstore.giftsys.GiftSendedActivity;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventMethod;
import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.utils.StringCodec;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BoxProfileActivity extends BoxBaseActivity implements View.OnClickListener, PhotoSourceListener {
    TextView nameTextView;
    TextView ybCoinText = null;
    TextView contributorText = null;
    private TextView serverText = null;
    View contributorView = null;
    private ImageView avatarView = null;
    private TextView nicknameText = null;
    private TextView usernameText = null;
    private TextView ageText = null;
    private TextView constellationText = null;
    private ProfileService profileService = null;
    private LinearLayout ybExchangeLayout = null;
    ImageView levelIconOne = null;
    ImageView levelIconTwo = null;
    ImageView levelIconThree = null;
    ImageView levelIconFour = null;
    private TextView giftSendText = null;
    private TextView blacklistText = null;
    private TextView signatureText = null;
    private LinearLayout authLayout = null;
    private TextView authInfoText = null;
    private TextView skillText = null;
    TextView momentDateText = null;
    TextView momentEmptyText = null;
    TextView momentContentText = null;
    MomentImageLayout momentImageLayout = null;
    private ImageView authIconView = null;
    private TextView fansText = null;
    private TitleView titleView;
    private BoxProfilePhotoAlbumView photoAlbumView;
    int pageMode = 1;
    private BoxProgressDialog progressDialog = null;
    /**
     * Path of the file the camera is told to write. onTakePhoto sets it and onActivityResult reads
     * it back, so it must keep its value between those two calls.
     */
    private String photoPath = "";
    /**
     * Defaults to 1 January 1990 in onCreate, since month 0 is January in Calendar. refreshProfile
     * overwrites it with the parsed birthday before the constellation is read.
     */
    private Calendar birthdayCalendar = null;
    private UserModel userModel = null;
    /**
     * Copy of the model's user base taken in refreshProfile. It is null until then or when no one
     * is logged in, and the click and upload paths check for that.
     */
    private UserBase userBase = null;

    /**
     * Renders moment text into momentContentText with small icons. It is created in onCreate,
     * before any moment callback can call setText on it.
     */
    RichTextHelper remarkSmilyFilter;
    private RelativeLayout bottomBar;
    private Button firstButton;
    private Button secondButton;
    
    /**
     * Side length in pixels of each square moment thumbnail, computed once in onCreate.
     */
    int thumbWidth;
    /**
     * False while the activity is alive. onDestroy sets it true so that showLatestMoment and the
     * upload success handler stop touching the views.
     */
    boolean userEventHandler = false;

    // Shows the latest moment, or the empty hint when there is none; ignored once destroyed
    void showLatestMoment(BoxMoment moment) {
        if (!userEventHandler) {
            if (moment != null) {
                // The creation time is used as epoch milliseconds and formatted as year.month.day
                // in the device's default time zone.
                String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date(moment.getCreateTime()));
                momentDateText.setText(date);
                remarkSmilyFilter.setText(moment.getContent());
                momentEmptyText.setVisibility(View.GONE);
                momentDateText.setVisibility(View.VISIBLE);
                momentContentText.setVisibility(View.VISIBLE);
                findViewById(R.id.moment_item_detail_layout).setVisibility(View.VISIBLE);
                ArrayList imageUrls = moment.getImageUrls();
                // Old thumbnails are cleared first, so a repeated call does not stack images from
                // an earlier moment.
                momentImageLayout.removeAllViews();
                if (imageUrls != null && imageUrls.size() > 0) {
                    Context context = getApplicationContext();
                    if (context != null) {
                        int size = imageUrls.size();
                        // At most three thumbnails are built even if the moment has more images.
                        // Each is a square thumbWidth wide, with a grey background that shows
                        // until its thumbnail loads.
                        for (int index = 0; index < size && index < 3; index++) {
                            String url = (String) imageUrls.get(index);
                            ImageView imageView = new ImageView(context);
                            imageView.setAdjustViewBounds(true);
                            imageView.setBackgroundColor(0xFFD9D9D9);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(thumbWidth, thumbWidth));
                            momentImageLayout.addView(imageView);
                            // Each view is added to the layout before its load is requested, so a
                            // thumbnail that arrives later fills a slot that is already placed.
                            BoxImageLoader.getInstance().displayThumbnail(url, imageView);
                        }
                    }
                    momentImageLayout.setVisibility(View.VISIBLE);
                } else {
                    momentImageLayout.setVisibility(View.GONE);
                }
                // The moment row becomes clickable only in this branch, which is why onClick can
                // read userBase for it. With no moment, the row is disabled below.
                findViewById(R.id.moment_item_layout).setOnClickListener(this);
                findViewById(R.id.moment_item_layout).setEnabled(true);
            } else {
                findViewById(R.id.moment_item_detail_layout).setVisibility(View.GONE);
                momentEmptyText.setVisibility(View.VISIBLE);
                momentDateText.setVisibility(View.GONE);
                momentContentText.setVisibility(View.GONE);
                momentImageLayout.setVisibility(View.GONE);
                findViewById(R.id.moment_item_layout).setEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_box_profile);
        // Both services come from the AccountManager singleton and are kept for the activity's
        // lifetime.
        userModel = AccountManager.getInstance().getUserModel();
        profileService = AccountManager.getInstance().getProfileService();

        ybCoinText = (TextView) findViewById(R.id.box_profile_yb_coin_textview);
        serverText = (TextView) findViewById(R.id.box_profile_server_textview);
        ybExchangeLayout = (LinearLayout) findViewById(R.id.box_profile_yb_layout);
        contributorText = (TextView) findViewById(R.id.box_profile_contributor_num_textview);
        contributorView = findViewById(R.id.box_profile_contributor_layout);

        avatarView = (ImageView) findViewById(R.id.box_profile_img);
        constellationText = (TextView) findViewById(R.id.box_profile_constellation_text);

        levelIconOne = (ImageView) findViewById(R.id.box_profile_level_one);
        levelIconTwo = (ImageView) findViewById(R.id.box_profile_level_two);
        levelIconThree = (ImageView) findViewById(R.id.box_profile_level_three);
        levelIconFour = (ImageView) findViewById(R.id.box_profile_level_four);

        titleView = (TitleView) findViewById(R.id.box_top_title_bar);
        titleView.setTitle(getString(R.string.more_tab_title));
        // The right title button is matched in onClick through titleView.getRightView() and opens
        // settings.
        titleView.addRightView(R.drawable.box_title_button_setting, this);

        fansText = (TextView) findViewById(R.id.box_profile_fans_text);

        nameTextView = (TextView) findViewById(R.id.box_profile_name);
        nicknameText = (TextView) findViewById(R.id.box_profile_nickname_textview);
        usernameText = (TextView) findViewById(R.id.box_profile_username_textview);
        ageText = (TextView) findViewById(R.id.box_profile_age);
        giftSendText = (TextView) findViewById(R.id.box_profile_sent_gift_textview);
        blacklistText = (TextView) findViewById(R.id.box_profile_blacklist_textview);
        signatureText = (TextView) findViewById(R.id.box_profile_signature_textview);
        authLayout = (LinearLayout) findViewById(R.id.box_profile_auth_act_layout);
        authInfoText = (TextView) findViewById(R.id.box_profile_auth_info);
        skillText = (TextView) findViewById(R.id.box_profile_skill_textview);
        momentDateText = (TextView) findViewById(R.id.moment_item_date);
        momentContentText = (TextView) findViewById(R.id.moment_item_content);
        momentEmptyText = (TextView) findViewById(R.id.moment_item_empty_text);
        momentImageLayout = (MomentImageLayout) findViewById(R.id.box_profile_moment_img_layout);
        authIconView = (ImageView) findViewById(R.id.box_profile_auth_icon);
        photoAlbumView = (BoxProfilePhotoAlbumView) findViewById(R.id.box_profile_album_layout);
        
        DisplayMetrics outMetrics = LolBoxApplication.getInstance().getResources().getDisplayMetrics();
        // Screen width minus 180dp, split three ways. On a 1080-pixel screen at density 3, 180dp
        // is 540 px, so (1080 - 540) / 3 = 180 px per thumbnail.
        thumbWidth = (outMetrics.widthPixels - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, outMetrics))/3;

        userEventHandler = false;

        birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.set(1990, 0, 1);

        // The balance and contributor queries need a logged-in user. Without one, both fields show
        // the not-logged-in tip and no request is sent.
        if (userModel.getLoginUser() != null) {
            profileService.queryYbBalance(userModel.getLoginUser(), new YbBalanceCallback(this));
        } else {
            ybCoinText.setText(R.string.box_profile_not_login_tip);
        }
        if (userModel.getLoginUser() != null) {
            profileService.queryContributorCount(userModel.getLoginUser().yyuid, new ContributorCountCallback(this));
        } else {
            contributorText.setText(R.string.box_profile_not_login_tip);
        }

        // Top contributors are fetched only when someone is logged in; otherwise nothing is shown
        // for them.
        if (userModel.getLoginUser() != null) {
            profileService.queryTopContributors(userModel.getLoginUser().yyuid, EGetTopNConType.E_GETTOPN_CON_PROFILE, new TopContributorsCallback(this));
        }

        // The profile load runs whether or not anyone is logged in, and its result goes to
        // ProfileInfoCallback.
        AccountManager.getInstance().getProfileModel().loadProfile(new ProfileInfoCallback(this));

        remarkSmilyFilter = new RichTextHelper(momentContentText, IconSize.Small);
        remarkSmilyFilter.addFilter(RichTextFilter.getInstance());
        remarkSmilyFilter.setDisplayMode(1);
        
        
        bottomBar = (RelativeLayout) findViewById(R.id.layout_bottom);
        firstButton = (Button) bottomBar.findViewById(R.id.btn_first);
        secondButton = (Button) bottomBar.findViewById(R.id.btn_second);
        
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        findViewById(R.id.box_profile_user_info_view).setOnClickListener(this);
        findViewById(R.id.box_profile_ybstore_layout).setOnClickListener(this);
        findViewById(R.id.box_profile_gift_received_layout).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        contributorView.setOnClickListener(this);
        ybExchangeLayout.setOnClickListener(this);
        giftSendText.setOnClickListener(this);
        blacklistText.setOnClickListener(this);
        photoAlbumView.setOnClickListener(this);

        // Both registrations are undone in onDestroy. Leaving out either unregister call would
        // keep the activity reachable from the model or the event bus after it closes.
        profileListener.register();
        EventBus.register(FinanceYbExchangeActivity.class, exchangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so edits made elsewhere show up. refreshProfile
        // assigns userBase before the moment query reads its yyuid. Without a user base, the album
        // is hidden and nothing is requested.
        if (userModel.getUserBase() != null) {
            refreshProfile();
            AccountManager.getInstance().getMomentModel().queryMoments(5, userBase.getYyuid(), new LatestMomentCallback(this), 1);
        } else {
            hideAlbum();
        }
    }

    /**
     * Every field is cleared and the avatar reset to the default first, so values from an earlier
     * user never linger. The fields are then refilled from the model's current user base. When
     * that base is null, only the cleared fields and a visible album remain.
     */
    protected final void refreshProfile() {
        userBase = userModel.getUserBase();
        photoAlbumView.setVisibility(View.VISIBLE);
        usernameText.setText("");
        ageText.setText("");
        constellationText.setText("");
        signatureText.setText("");
        serverText.setText("");
        nicknameText.setText("");
        skillText.setText("");
        avatarView.setImageResource(R.drawable.box_pro_default);
        if (userBase != null) {
            // Any gender value other than male, including unknown ones, gets the female icon and
            // colour.
            if (userBase.eGender == EGender.MALE.value()) {
                ageText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.box_pro_male_icon, 0, 0, 0);
                ageText.setTextColor(getResources().getColor(R.color.male_text));
            } else {
                ageText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.box_pro_female_icon, 0, 0, 0);
                ageText.setTextColor(getResources().getColor(
                        R.color.female_text));
            }
            fansText.setText("粉丝数："+userBase.iFansNum);

            
            Drawable usernameDrawable = getResources().getDrawable( R.drawable.box_username_ic);
            usernameDrawable.setBounds(0, 0, usernameDrawable.getIntrinsicWidth(), usernameDrawable.getIntrinsicHeight());
            // The avatar is requested only for a non-blank icon URL; otherwise the default image
            // set above stays.
            if (!StringCodec.isBlank(userBase.sIconUrl)) {
           	 com.calbero.universalimageloader.core.d options;
       	 options = new com.calbero.universalimageloader.core.e()  
            .a(R.drawable.box_pro_default) 
            .b(R.drawable.box_pro_default)
            .c(R.drawable.box_pro_default)
           .a(true)
     		.a()
     		.a("head")	
     		.b(); 
            	com.calbero.universalimageloader.core.f.a().a(userBase.sIconUrl, avatarView,options);
              }
            usernameText.setText(userBase.sDWUserName);
            nicknameText.setText(userBase.sNickName);
            // A missing user setting is treated as a skill mask of 0.
            String sBeSkilledIn = BoxProfileEditGoodAtActivity
                    .getGoodAtBySkill(userModel.getUserSetting() != null ? userModel.getUserSetting()
                            .lBeSkilledIn : 0L);
            skillText.setText(sBeSkilledIn);

            // The birthday integer is turned into text and parsed with the shared birthday format.
            // Any parse or other failure is logged and leaves the age and constellation blank.
            try {
                SimpleDateFormat format = DateUtil.birthdayFormat;
                Date date = format.parse(String.valueOf(userBase
                        .getIBirthday()));
                long diff = System.currentTimeMillis() - date.getTime();
                birthdayCalendar.setTime(date);

                // Age is counted in whole 365-day years. A birthday 7305 days ago gives 7305 / 365
                // = 20.01, shown as 20. A birthday in the future leaves the age empty, though the
                // constellation is still set.
                if (diff > 0) {
                    long y = diff / 1000 / 60 / 60 / 24 / 365;
                    ageText.setText(String.valueOf(y));
                }
                // Calendar.MONTH is zero-based, so a January birthday reaches getConstellation as
                // month 0.
                String sConstellation = DateUtil.getConstellation(birthdayCalendar
                        .get(Calendar.MONTH),
                        birthdayCalendar.get(Calendar.DAY_OF_MONTH));
                constellationText.setText(sConstellation);
            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            signatureText.setText(userBase.sRemark);

            PlayerInfo playerInfo = userModel.getPlayerInfo();
            // With no bound player, the not-bound text is shown. Otherwise the server display name
            // and the player name are joined by two spaces.
            serverText.setText(null == playerInfo ? getString(R.string.box_profile_playerinfo_nobinded) :
                playerInfo.sServerDisplayName + "  " + playerInfo.sPlayerName);
            photoAlbumView.bindPhotoAlbum(this, userBase);

            // The verification icon and info row show only for a non-negative auth type other than
            // EAllOrNone. A server icon URL takes precedence over the locally drawn icon. If
            // neither exists, the icon view stays visible with whatever image it already held.
            if (userBase.iAuthType != EPublicAccountType.EAllOrNone.value() && userBase.iAuthType >= 0) {
                authIconView.setVisibility(View.VISIBLE);
                authLayout.setVisibility(View.VISIBLE);
                authInfoText.setText(userBase.getSAuthInfo());
                if (!TextUtils.isEmpty(userBase.getSAuthIconUrl())) {
                    com.calbero.universalimageloader.core.f.a().a(userBase.getSAuthIconUrl(),
                            authIconView);
                } else {
                    Bitmap b = AuthIconHelper.getAuthIcon(this, userBase.getIAuthType());
                    if (b != null) {
                        authIconView.setImageBitmap(b);
                    }
                }
            } else {
                authIconView.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE);
            }
            
            
            // Extra profile data is requested last, after the base fields are filled, and only
            // when a user base exists.
            AccountManager.getInstance().getProfileModel().loadProfileExtra(new ProfileExtraCallback(this));
        }
    }
    
    /**
     * Used by onResume when there is no user base, because the album has nothing to bind then.
     */
    protected final void hideAlbum() {
        photoAlbumView.setVisibility(View.GONE);
    }

    /**
     * Created when the field is initialised, registered in onCreate and unregistered in onDestroy.
     */
    private ModelListener profileListener = new ProfileModelListener(this);

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Id 1 is the photo source chooser opened by an album click. This activity is its
        // listener, so the user's choice comes back as onTakePhoto or onPickPhoto. Every other id
        // gets the default handling.
        Dialog dialog = null;
        switch (id) {
        case 1:
            PhotoSourceDialog photoDialog = new PhotoSourceDialog(this);
            dialog = photoDialog;
            photoDialog.setListener(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // This row only gets this listener once a moment has been shown, and by then
        // refreshProfile has set userBase.
        if (v.getId() == R.id.moment_item_layout) {
        	MobclickAgent.onEvent(this, "friend_profile_moment_click");
            LoginRouter.openUserMoments(this, userBase.getYyuid(),userBase.getSNickName(),userBase.getSIconUrl());
        }
        // 标题栏
        else if (v == titleView.getRightView()) {
            MobclickAgent.onEvent(this, "setting_btn_click");
            startActivity(new Intent(this, LolBoxSettingActivity.class));
        } 
        else if (v.getId() == R.id.box_profile_user_info_view) {
            MobclickAgent.onEvent(this, "me_edit_profile_btn_click");
            startActivity(new Intent(this, BoxProfileEditActivity.class));
        } else if (v == photoAlbumView) {
            // An album click always offers the photo source choice, but onActivityResult skips the
            // upload when userBase is null.
            showDialog(1);
        } else if (v == avatarView){
            // Only the avatar URL is passed to the viewer, as a one-item list that starts at index
            // 0.
            if (userBase != null && userBase.sIconUrl != null) {
                String iconUrl = userBase.sIconUrl;
                ArrayList<String> pics = new ArrayList<String>();
                pics.add(iconUrl);
                LoginRouter.openImageViewer(this, pics, false, true, true, 0);
                MobclickAgent.onEvent(this, "me_IconImg_click");
            }
        } else if (v == titleView.getLeftView()){
            finish();
        }
        else if (v.getId() == R.id.box_profile_ybstore_layout) {
            MobclickAgent.onEvent(this, "me_ybstore_click");
            LoginRouter.openYbStore(this);
        } else if (v.getId() == R.id.box_profile_gift_received_layout) {
            MobclickAgent.onEvent(this, "me_gift_received_click");
            startActivity(new Intent(this, GiftReceivedActivity.class));
        } else if (v == contributorView) {
            MobclickAgent.onEvent(this, "me_contributor_click");
            Intent intent = new Intent(this, GiftContributorActivity.class);
            // Without a user base the contributor screen is not opened, because it needs the YYUID
            // extra.
            if (userBase != null) {
                intent.putExtra("YYUID", userBase.yyuid);
                startActivity(intent);
            }
        } else if (v == giftSendText) {
            MobclickAgent.onEvent(this, "me_gift_send_click");
            startActivity(new Intent(this, GiftSendedActivity.class));
        } else if (v == blacklistText) {
            startActivity(new Intent(this, BoxBlackedListActivity.class));
        } else if(v == ybExchangeLayout){
            LoginRouter.openYbExchange(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(exchangeListener);
        // From here on, showLatestMoment and the upload success handler skip their view updates.
        userEventHandler = true;
        profileListener.unregister();
        photoAlbumView.release();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Registered on the event bus under FinanceYbExchangeActivity. Event id 2 carries the new Yb
     * total after an exchange, and that total replaces the shown balance without a fresh query.
     */
    EventReceiver exchangeListener = new EventReceiver() {
        @EventMethod(id = 2)
        public void afterExchangeYb(int exchangeType, int total) {
            ybCoinText.setText("" + total);
        }
    };

    @Override
    public final void onTakePhoto() {
        try {
            // The path is stored before the camera starts so that onActivityResult can find the
            // file. Any failure on the way ends in the storage toast and no camera launch.
            photoPath = PhotoUtil.createPhotoPath();
            Uri uri = UriUtil.fromPath(this, photoPath);
            PhotoUtil.startCamera(uri, this);
        } catch (Exception e) {
            BoxToast.makeResText(R.string.box_profile_photo_sdcard_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPickPhoto() {
        // The picked image comes back through onActivityResult.
        PhotoUtil.startGallery(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the camera, which wrote the file photoPath names; request 2 is the
        // gallery's pick. Either picture is uploaded and added to the user's album.
        if (resultCode == RESULT_OK && userBase != null) {
            // For the camera, the stored path is turned into a Uri and back into a path. For the
            // gallery, the returned content Uri is resolved to a file path. A null path means
            // nothing is uploaded.
            String path = null;
            if (requestCode == 1) {
                path = UriUtil.fromPath(this, photoPath).getPath();
            } else if (requestCode == 2 && data != null && data.getData() != null) {
                path = PhotoUtil.getPathFromUri(this, data.getData());
            }
            if (path != null) {
                ArrayList<String> pics = new ArrayList<String>();
                pics.add(path);
                // Only the one chosen file is uploaded. Start and progress events are ignored, and
                // only the end state is reported.
                PictureUploader.getInstance().uploadPictureList(pics, new PictureUploader.OnPictureListLoaderListener() {
                    @Override
                    public void loadStarted(int taskId) {
                    }

                    @Override
                    public void loadProgress(int taskId, int lptIdx, String localPath, int prog) {
                    }

                    @Override
                    public void loadFailed(int taskId, ArrayList<String> urlList, int failedLptIdx, String errMsg) {
                        BoxToast.makeText("上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void loadSuccess(int taskId, ArrayList<String> localPathList, ArrayList<String> urlList) {
                        // The album keeps the uploaded thumbnail addresses, saved with the user base.
                        if (userBase.vPictureList == null) {
                            userBase.vPictureList = new ArrayList<String>();
                        }
                        // New URLs are appended after the existing album pictures. userBase is
                        // changed in place, so the same object is the one saved below.
                        userBase.vPictureList.addAll(urlList);
                        // The album is rebound only if the activity is still alive, but the save
                        // below runs either way.
                        if (!userEventHandler) {
                            photoAlbumView.setVisibility(View.VISIBLE);
                            photoAlbumView.bindPhotoAlbum(BoxProfileActivity.this, userBase);
                        }
                        // This toast reports the result of saving the updated user base, since the
                        // upload itself has already succeeded at this point.
                        UserClient.setUserBase(userBase, new ImClient.ImCallback<Boolean>() {
                            @Override
                            public void onCallback(Boolean value) {
                                BoxToast.makeText(value ? "图片上传成功" : "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Required by the base activity. This screen does all of its setup in onCreate, so these three
     * hooks stay empty.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
