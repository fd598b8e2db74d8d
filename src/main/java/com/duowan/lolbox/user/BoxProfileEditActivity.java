/*
 * Lets a logged-in user edit their profile: avatar, nickname, birthday, signature, bound player
 * and a photo album. onCreate builds the views and listeners, and each onResume re-reads the
 * shared UserBase from UserClient, or closes the screen when there is none. Every edit changes
 * that one mUserBase object and sends the whole object through UserClient.setUserBase, whose
 * callback updates the view or shows an error toast. Pictures take one of two paths, chosen by
 * getPicEntrance: an avatar is cropped and then uploaded with startUploadFile, and an album
 * picture is compressed and uploaded with addOnePicture. Both uploads share one loading dialog.
 */
package com.duowan.lolbox.user;

import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserSeting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxRadioDialog;
import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.evterex.PickDialog;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.user.dialog.BoxProfilePictureDialog;
import com.duowan.lolbox.user.view.BoxUserProfileAlbum;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑个人信息
 */
public class BoxProfileEditActivity extends BoxBaseActivity implements View.OnClickListener,
        BoxProfilePictureDialog.onGetPictureChoiceCallBack, DatePickerDialog.OnDateSetListener,
        BoxRadioDialog.OnRadioSelectListener {
    /**
     * Ids for the legacy managed-dialog API. showDialog passes them to onCreateDialog, which
     * builds the dialog, and to onPrepareDialog, which resets it before each show.
     */
    private static final int DIALOG_PICTURE = 1;
    private static final int DIALOG_AGE = 2;
    private static final int DIALOG_PLAYER = 3;
    private static final int DIALOG_NOT_PLAYER = 4;
    private static final int DIALOG_SHOW_IN_PC = 5;
    private static final int DIALOG_ALLOW_GAME_ONLINE_NOTIFY = 6;
    /**
     * These constants are used as request codes for startActivityForResult and matched against
     * requestCode in onActivityResult. Together with the photo codes below they take the values 1
     * to 7, and they must stay distinct, because results are told apart only by this number.
     */
    public static final int RESULT_EDIT_SIGN = 5;
    public static final int RESULT_EDIT_NAME = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared against requestCode in onActivityResult to tell camera, gallery and crop results
     * apart.
     */
    public static final int RESULT_TAKE_PHOTO = 1; // 拍照
    public static final int RESULT_PICK_PHOTO = 2; // 从相册中选择
    public static final int RESULT_CROP_PHOTO = 3; // 裁剪图片

    /**
     * Values for getPicEntrance. USER_IMG sends the chosen picture through cropping and becomes
     * the avatar; PHOTO_ALBUM compresses it and appends it to the album.
     */
    public static final int PIC_ENTRANCE_USER_IMG = 0;
    public static final int PIC_ENTRANCE_PHOTO_ALBUM = 1;
    /**
     * Intent extra keys. EDITSIGN carries the current signature to the sign editor and brings the
     * new one back; EDITNAME is read from the name editor's result.
     */
    public static final String INTENT_EXTRA_EDITNAME = "editName";
    public static final String INTENT_EXTRA_EDITSIGN = "editsign";
    public static final String INTENT_EXTRA_EDITGOODAT = "editGoodAt";
    public static final int RESULT_EDIT_PLAYER = 6;
    public static final int RESULT_EDIT_GOOD_AT = 7;
    private BoxActionBar actionBar;
    private BoxRoundedImageView avatarView;
    private TextView nameTv;
    private TextView ageTv;
    private TextView signTv;
    private TextView showTv;
    private RelativeLayout head_rl;
    private LinearLayout nameLl, ageLl, signLl, showLl;
    /**
     * Read only by the player branch of onSelect, where the selected position indexes into it.
     * While it is null, a selection there changes nothing.
     */
    private List<PlayerInfo> playerList;
    private BoxLoadingDialog loadingDialog;
    /**
     * Birthday shown in ageTv. It defaults to the first of January 1995 in initView, is replaced
     * by the parsed iBirthday in loadUserProfile and by the picked date in onDateSet, and seeds
     * the DatePickerDialog.
     */
    private Calendar ageCalendar;

    /**
     * Profile of the logged-in user, re-fetched from UserClient in setModeLogined. Edits write
     * straight into this object before the server confirms them. Null means no user, and the edit
     * handlers then skip the save.
     */
    private UserBase mUserBase;
    private BoxUserProfileAlbum album;
    /**
     * Name from onTakePicture. It has to survive until the camera result arrives, because
     * onActivityResult rebuilds the temp file path from it.
     */
    private String picName = "";

    private BoxRadioDialog showInPcDialog;

    // 1 = 允许订阅, 2 = 禁止订阅
    private int gameOnlineNotifySetting = 1;
    /**
     * Both radio dialogs are kept in fields so that onSelect can tell which one fired by identity
     * and onPrepareDialog can reset its selection.
     */
    private BoxRadioDialog gameOnlineNotifyDialog;
    /**
     * Set just before the picker is shown: USER_IMG by the head row, PHOTO_ALBUM by the album's
     * add slot. afterPic and the camera result branch read it later to decide where the picture
     * goes.
     */
    private int getPicEntrance = PIC_ENTRANCE_USER_IMG;


    /**
     * Bar shown after an avatar upload fails. Its OK button retries the upload from the crop
     * output file; Cancel just hides it.
     */
    private RelativeLayout reuploadLayout;
    private Button reuploadOkBtn;
    private Button reuploadCancelBtn;

    /**
     * Runs after setContentView, so every findViewById here finds the inflated layout.
     */
    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.boxProfile_edit_user_info));
        head_rl = (RelativeLayout) findViewById(R.id.head_rl);
        avatarView = (BoxRoundedImageView) findViewById(R.id.avatar_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        nameLl = (LinearLayout) findViewById(R.id.name_ll);
        ageLl = (LinearLayout) findViewById(R.id.age_ll);
        ageTv = (TextView) findViewById(R.id.age_tv);
        this.ageCalendar = Calendar.getInstance();
        ageCalendar.set(1995, 0, 1);
        signLl = (LinearLayout) findViewById(R.id.sign_ll);
        signTv = (TextView) findViewById(R.id.sign_tv);
        showLl = (LinearLayout) findViewById(R.id.show_ll);
        showTv = (TextView) findViewById(R.id.show_tv);
        this.album = (BoxUserProfileAlbum) findView(R.id.box_user_profile_edit_album);
        // The album holds 8 pictures when the user's VIP level is above 0 and 4 otherwise. With no
        // user or level 0, for example, the limit is 4.
        if (UserClient.getUserBase() != null && UserClient.getUserBase().iVipLevel > 0) {
            this.album.setAlbumMaxSize(8);
        } else {
            this.album.setAlbumMaxSize(4);
        }
        this.album.setCanEdit(true);

        initReuploadLayout();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Click handlers are set only here, after initView has bound every view they use.
        head_rl.setOnClickListener(this);
        nameLl.setOnClickListener(this);
        ageLl.setOnClickListener(this);
        signLl.setOnClickListener(this);
        this.album.setAlbumListener(new Method.Action1<Integer>() {

            @Override
            public void invoke(Integer index) {
                // Index -1 is the album's add slot and opens the picker for a new album picture.
                // Any other index opens the photo gallery at that picture, over the current
                // picture list.
                if (index == -1) {
                    getPicEntrance = PIC_ENTRANCE_PHOTO_ALBUM;
                    createPickDialog();
                } else {
                    ActivityNavigationUtil
                            .gotoUserPhotoGalleryActivity(BoxProfileEditActivity.this,
                                    mUserBase.vPictureList, true, true, false, index);
                }
            }
        });

        this.actionBar.setOnTitleClickListener(this);
        // Needed for onEventMainThread to receive login changes; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        this.showLl.setOnClickListener(this);

    }

    /**
     * Uploads one album picture. On success it builds a thumbnail URL of baseurl + "120_120_" +
     * filename + "?w=W&h=H". For example, with baseurl "B/", filename "a.jpg" and a 640x480
     * picture the result is "B/120_120_a.jpg?w=640&h=480". A null path does nothing.
     */
    public void addOnePicture(final String picPath) {
        if (picPath != null) {
            MobclickAgent.onEvent(this, "me_edit_upload_pic_btn_click");
            PictureUploader.getInstance().uploadFile(picPath,
                    new PictureUploader.OnFileLoaderListener() {

                        @Override
                        public void loadSuccess(String localPath, String result) {
                            // Called with the uploaded path, but the helper's body is empty, so
                            // nothing is deleted here.
                            delTempFile(localPath);

                            if (loadingDialog != null)
                                loadingDialog.dismiss();

                            // The login can end while the upload runs, so mUserBase is checked
                            // again before it is used.
                            if (mUserBase == null) {
                                BoxToast.error("登录失效 请重新登录");
                            } else {
                                try {
                                    JSONObject resultJson = new JSONObject(result);

                                    String size;

                                    // The check is a plain text search on the raw response. When
                                    // either key is missing, the size comes from the local file
                                    // instead.
                                    if (result.contains("width") && result.contains("height")) {
                                        size = "w=" + resultJson.getInt("width") + "&h="
                                                + resultJson.getInt("height");
                                    } else {
                                        // 服务器未返回宽高时，从本地图片读取
                                        BitmapFactory.Options opt = new BitmapFactory.Options();
                                        // Bounds-only decoding reads the picture's width and
                                        // height into opt without loading its pixels.
                                        opt.inJustDecodeBounds = true;

                                        BitmapFactory.decodeFile(picPath, opt);
                                        size = "w=" + opt.outWidth + "&h=" + opt.outHeight;
                                    }
                                    String picUrl = resultJson.getString("baseurl") + "120_120_"
                                            + resultJson.getString("filename") + "?" + size;

                                    // The list is created the first time a user with no pictures
                                    // adds one. The album is redrawn right away, before the server
                                    // confirms; the callback below only reports the outcome.
                                    if (mUserBase.vPictureList == null) {
                                        mUserBase.vPictureList = new ArrayList<String>();
                                    }
                                    mUserBase.vPictureList.add(picUrl);
                                    album.init(mUserBase.vPictureList);

                                    // The whole UserBase is sent. getErrorTip turns a failure into
                                    // a nickname message when the nickname is empty.
                                    UserClient.setUserBase(mUserBase, new ImClient.ImCallback<Boolean>() {
                                        @Override
                                        public void onCallback(Boolean value) {
                                            if (value) {
                                                BoxToast.success("图片上传成功");
                                            } else {
                                                BoxToast.error(getErrorTip(mUserBase));
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BoxToast.error("上传失败");
                                }

                            }

                        }

                        @Override
                        public void loadStarted(String localPath) {
                            // Shows the shared loading dialog, which loadSuccess and loadFailed
                            // close.
                            showLoadingDialog(null);
                        }

                        @Override
                        public void loadProgress(String localPath, int progress) {

                        }

                        @Override
                        public void loadFailed(String localPath, String error) {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            BoxToast.error("上传失败");
                        }

                        private void delTempFile(String localPath) {
                        }
                    });
        }
    }

    /**
     * Creates the dialog only once and reuses it for every upload on this screen. The message
     * shown is the fixed text below.
     */
    protected void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new BoxLoadingDialog(this);
        }
        loadingDialog.show("正在上传图片");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics event is logged once per screen creation.
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "me_edit_profile_btn_click");
        setContentView(R.layout.box_profile_edit_activity);
        // Order matters here: the layout must be set before initView looks up views, and initView
        // must run before initListener attaches handlers to those views.
        initData();
        initView();
        initListener();

    }

    /**
     * Runs on every return to the screen, for example from the sub-editors or from login, so the
     * shown profile stays current. Without a user the screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (UserClient.getUserBase() != null) {
            this.setModeLogined();
        } else {
            this.finish();
        }

    }

    /**
     * 登录状态发生变化时触发的回调。
     *
     * @param paramLoginState 登录状态事件
     */
    public void onEventMainThread(LoginStateEvent paramLoginState) {
        // EventBus delivers this by method name on the main thread. The NONE state means the user
        // has logged out, so the editor closes.
        if (paramLoginState.getState() == LoginModel.LoginState.NONE) {
            this.finish();
        }
    }

    private void initReuploadLayout() {
        // The OK and Cancel buttons are found inside the bar and handled in onClick.
        reuploadLayout = (RelativeLayout) findViewById(R.id.reupload_layout);
        reuploadOkBtn = (Button) reuploadLayout.findViewById(R.id.reupload_ok_btn);
        reuploadCancelBtn = (Button) reuploadLayout.findViewById(R.id.reupload_cancel_btn);
        reuploadOkBtn.setOnClickListener(this);
        reuploadCancelBtn.setOnClickListener(this);
    }

    private void hideReuploadLayout() {
        reuploadLayout.setVisibility(View.GONE);
    }

    private void showReuploadLayout() {
        reuploadLayout.setVisibility(View.VISIBLE);
    }

    protected void setModeLogined() {
        // The reference is refreshed every time, because UserClient may now hold a different
        // object.
        mUserBase = UserClient.getUserBase();
        nameLl.setVisibility(View.VISIBLE);
        // Text fields are cleared first, so no stale value remains if mUserBase turns out to be
        // null.
        nameTv.setText("");
        ageLl.setVisibility(View.VISIBLE);
        ageTv.setText("");
        signLl.setVisibility(View.VISIBLE);
        signTv.setText("");
        // The player row is hidden for the VIDEO app type and shown otherwise.
        if (ImPreferences.getAppType() == AppType.VIDEO) {
            showLl.setVisibility(View.GONE);
        } else {
            showLl.setVisibility(View.VISIBLE);
        }

        showTv.setText("");

        if (mUserBase != null) {
            loadUserProfile();
        }

    }

    /**
     * Called only when mUserBase is not null. When there is no icon URL the avatar keeps its
     * current image; otherwise it loads with the default head picture as placeholder and error
     * image, cached on disk under "head".
     */
    protected void loadUserProfile() {
        if (!TextUtils.isEmpty(mUserBase.sIconUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.box_regist_userhead)
                    .showImageForEmptyUri(R.drawable.box_regist_userhead)
                    .showImageOnFail(R.drawable.box_regist_userhead).cacheInMemory(false)
                    .cacheOnDisc(true).setDiscCacheDir("head").build();
            ImageLoader.getInstance().displayImage(mUserBase.sIconUrl, avatarView, options);
        }
        nameTv.setText(mUserBase.sNickName);
        try {
            // iBirthday is turned into text and parsed with TimeUtil.YY_yyyyMMdd. On a parse
            // error, or any other exception, ageCalendar and ageTv keep their earlier values.
            SimpleDateFormat sdf = TimeUtil.YY_yyyyMMdd;
            Date birthday = sdf.parse(String.valueOf(mUserBase.iBirthday));
            this.ageCalendar.setTime(birthday);
            StringBuffer sb = new StringBuffer();
            // Calendar.MONTH is zero-based, and getAstro is given that zero-based month together
            // with the day of the month.
            sb.append(TimeUtil.yyyyMMdd.format(this.ageCalendar.getTime()) + "  "
                    + TimeUtil.getAstro(this.ageCalendar.get(Calendar.MONTH), this.ageCalendar.get(
                    Calendar.DATE)));
            ageTv.setText(sb.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hint is cleared when a remark exists so it cannot show behind the text; with no
        // remark the signature hint is shown.
        if (!TextUtils.isEmpty(mUserBase.sRemark)) {
            signTv.setText(mUserBase.sRemark);
            signTv.setHint("");
        } else {
            signTv.setHint(R.string.boxProfile_sign_hint);
        }
        // The player comes from UserClient, not from mUserBase.
        showTv.setText(this.displayPlayer(UserClient.getPlayerInfo()));

        if (mUserBase != null) {
            this.album.init(mUserBase.vPictureList);
        }
    }

    /**
     * Returns server display name and player name joined by two spaces, or a prompt to bind a
     * player when player is null.
     */
    protected String displayPlayer(PlayerInfo player) {
        return player != null ? player.sServerDisplayName + "  " + player.sPlayerName : this
                .getString(R.string.boxProfile_shot_no_player_need_binding);
    }

    void createPickDialog() {
        // The result goes to afterPic, which reads getPicEntrance. Callers must set that field
        // before calling this.
        PickDialog.build(new PickSetup()
                .setCancelText("取消")
                .setTitle("选择照片")
                .setCameraButtonText("拍照")
                .setGalleryButtonText("从手机相册选择")
                .setButtonOrientationInt(0))
                .setOnPickResult(new IPickResult() {
                    @Override
                    public void onPickResult(final PickResult result) {
                        afterPic(result.getPath(), result.getUri());
                    }
                }).show(this);
    }

    /**
     * The Activity creates a managed dialog once per id and caches it. Later showDialog calls
     * reuse the cached dialog after onPrepareDialog. Ids without a branch here go to the
     * superclass.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == DIALOG_PICTURE) {
            BoxProfilePictureDialog d = new BoxProfilePictureDialog(this);
            dialog = d;
            d.setOnGetPictureChoiceCallBack(this);
        } else if (id == DIALOG_AGE) {
            int selMonth = ageCalendar.get(Calendar.MONTH);
            if (selMonth > Calendar.DECEMBER) {
                selMonth = Calendar.DECEMBER;
            }
            // If the constructor throws IllegalArgumentException for the stored date, the picker
            // opens at the first of January 1995 instead.
            try {
                dialog = new DatePickerDialog(this, this, ageCalendar.get(Calendar.YEAR),
                        selMonth, ageCalendar.get(Calendar.DATE));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                dialog = new DatePickerDialog(this, this, 1995, 0, 1);
            }
        } else if (id == DIALOG_NOT_PLAYER) {
            BoxAlertDialog d = new BoxAlertDialog(this);
            d.setTitle(R.string.boxProfile_not_role);
            d.setOkBtnText(R.string.lolbox_confirm);
            d.setCancelBtnText(R.string.boxProfile_not_role_to_tutorial);
            d.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // A which value of 1 opens the binding tutorial; any other value only closes
                    // the dialog.
                    if (which == 1) {
                        ActivityNavigationUtil.toBindingTutorial(BoxProfileEditActivity.this);
                    }
                }
            });
            dialog = d.getDialog();
        } else if (id == DIALOG_SHOW_IN_PC) {
            showInPcDialog = new BoxRadioDialog(this);
            UserSeting usetting = UserClient.getUserSeting();
            List<String> data = new ArrayList<String>();

            data.add(this.getString(R.string.boxProfile_show_in_pc_allow));
            data.add(this.getString(R.string.boxProfile_show_in_pc_forbiden));

            // Item 0 allows being shown and item 1 forbids it. The selection is 1 when
            // bPcInvisible is true.
            showInPcDialog.setItems(data, usetting.bPcInvisible ? 1 : 0);
            showInPcDialog.setOnRadioSelectListener(this);
            dialog = showInPcDialog.getDialog();
        } else if (id == DIALOG_ALLOW_GAME_ONLINE_NOTIFY) {
            gameOnlineNotifyDialog = new BoxRadioDialog(this);
            List<String> data = new ArrayList<String>();

            data.add("允许订阅");
            data.add("禁止订阅");

            // Setting 1 maps to item 0 (allow) and any other value to item 1 (forbid), the same
            // mapping onPrepareDialog uses.
            gameOnlineNotifyDialog.setItems(data, gameOnlineNotifySetting == 1 ? 0 : 1);
            gameOnlineNotifyDialog.setOnRadioSelectListener(this);
            dialog = gameOnlineNotifyDialog.getDialog();
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Deprecated
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // The dialog is cached, so its selection is reset from current state here; otherwise it
        // would keep showing the choice from an earlier opening.
        if (id == DIALOG_SHOW_IN_PC) {
            UserSeting usetting = UserClient.getUserSeting();
            showInPcDialog.setSelection(usetting.bPcInvisible ? 1 : 0);
        } else if (id == DIALOG_ALLOW_GAME_ONLINE_NOTIFY) {
            gameOnlineNotifyDialog.setSelection(gameOnlineNotifySetting == 1 ? 0 : 1);
        }

        super.onPrepareDialog(id, dialog);
    }

    /**
     * There are two if-chains: the first handles the head, age, name and sign rows, the second the
     * back arrow, the player row and the reupload buttons. A clicked view matches at most one
     * branch in all.
     */
    @Override
    public void onClick(View v) {
        if (v == head_rl) {
            // Any state other than NONE counts as logged in and opens the picker for an avatar.
            // Otherwise the user is sent to login.
            if (ImClient.getLoginState() != LoginModel.LoginState.NONE) {
                getPicEntrance = PIC_ENTRANCE_USER_IMG;
                createPickDialog();
            } else {
                ActivityNavigationUtil.toLogin(this);
            }
        } else if (v == ageLl) {
            showDialog(DIALOG_AGE);
        } else if (v == nameLl) {
            // The trimmed current name is sent to the name editor, whose result comes back under
            // RESULT_EDIT_NAME.
            ActivityNavigationUtil
                    .toBoxProfileEditNameActivity(this, 1, nameTv.getText().toString().trim(), "",
                            RESULT_EDIT_NAME);

        } else if (v == signLl) {
            Intent intent = new Intent(this, BoxProfileEditSignActivity.class);
            intent.putExtra(INTENT_EXTRA_EDITSIGN, signTv.getText().toString());
            startActivityForResult(intent, RESULT_EDIT_SIGN);
        }
        // Like onBackPressed, this reports RESULT_OK to the caller before closing.
        if (v == actionBar.getLeftView()) { // returnToParent
            this.setResult(RESULT_OK);
            this.finish();
        } else if (v == showLl) {
            Intent intent = new Intent(this, BoxProfileEditPlayerActivity.class);
            startActivityForResult(intent, RESULT_EDIT_PLAYER);
        } else if (v == reuploadOkBtn) {
            // The retry uploads the same crop output file that startPhotoZoom wrote, so no new
            // pick is needed.
            Uri imageUri = TakePictureUitl.getPhotoZoomFileUri(this);
            File file = new File(imageUri.getPath());
            startUploadFile(file);
            hideReuploadLayout();
        } else if (v == reuploadCancelBtn) {
            hideReuploadLayout();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initListener.
        EventBus.getDefault().unregister(this);

        // The dialog is closed so it does not outlive its Activity window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Callback from BoxProfilePictureDialog. A camera error or any other exception here shows the
     * no-camera toast.
     */
    @Override
    public void onTakePicture() {
        try {
            // The name is kept in picName so the camera result branch can find the same temp file.
            this.picName = TakePictureUitl.getPictureName();
            File out = LolBoxFileUtils.getTempImageFile(this, picName);
            TakePictureUitl.takeAPicture(out, this);
        } catch (Exception e) {
            BoxToast.error(R.string.boxRegist_noCamera);
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the Activity, so the caller
        // receives it.
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The matching branch is picked by requestCode, and
        // any other result code falls through to super.
        switch (resultCode) {
            case RESULT_OK:
                // A gallery pick returns a URI; on KitKat and later it is turned into a file path
                // before afterPic.
                if (requestCode == RESULT_PICK_PHOTO && data != null) {
                    Uri selectedFileUri;
                    selectedFileUri = data.getData();
                    String picPath = null;
                    if (selectedFileUri == null) {
                        BoxToast.error("照片选取失败");
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        picPath = TakePictureUitl.getPath(this, selectedFileUri);
                    }

                    afterPic(picPath, selectedFileUri);
                    break;
                } else if (requestCode == RESULT_TAKE_PHOTO) {
                    File file = LolBoxFileUtils.getTempImageFile(BoxProfileEditActivity.this, picName);
                    // For the avatar, an old crop temp file is deleted and the photo goes to
                    // cropping. For the album, it is compressed and uploaded directly.
                    if (getPicEntrance == PIC_ENTRANCE_USER_IMG) {
                        TakePictureUitl.deleteTepmPicFile(this, "picture_crop_temp.jpg");
                        Uri uri = null;
                        try {
                            TakePictureUitl.sendBroadcastScanner(this, file);
                            // Whether or not the media-scanner broadcast throws, the crop input
                            // falls back to a file URI for the photo.
                            if (uri == null) {
                                uri = Uri.fromFile(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (uri == null) {
                                uri = Uri.fromFile(file);
                            }
                        }

                        TakePictureUitl.startPhotoZoom(this, uri,
                                TakePictureUitl.getPhotoZoomFileUri(this));
                    } else if (getPicEntrance == PIC_ENTRANCE_PHOTO_ALBUM) {
                        addOnePicture(
                                BitmapUtil.getDefaultCompressBitmap(file.getAbsolutePath()));
                    }
                    break;
                } else if (requestCode == RESULT_CROP_PHOTO && data != null) {
                    Bundle extras = data.getExtras();

                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");

                        if (photo != null) {
                            // The returned bitmap is shown at once as a preview, before the upload
                            // finishes.
                            this.avatarView.setImageBitmap(photo);
                        }

                        Uri photoUri = extras.getParcelable("output");
                        // With no output URI, this falls back to the same crop output location
                        // startPhotoZoom was given.
                        if (photoUri == null) {
                            photoUri = TakePictureUitl.getPhotoZoomFileUri(this);
                        }
                        File file = new File(photoUri.getPath());
                        // If the crop returned a bitmap but wrote no file, the bitmap is saved
                        // there so an upload is still possible.
                        if (!file.exists() && photo != null) {
                            TakePictureUitl.saveBitmapToPicFile(photo, file);
                        }

                        if (file.exists()) {
                            startUploadFile(file);
                        } else {
                            BoxToast.error("图片剪切保存失败");
                        }
                    } else {
                        // 裁剪结果只通过data的Uri返回
                        if (data.getData() != null && data.getData().getPath() != null) {
                            String picPath = data.getData().getPath();
                            Bitmap photo = BitmapFactory.decodeFile(picPath);
                            if (photo != null) {
                                this.avatarView.setImageBitmap(photo);
                            }

                            File file = new File(picPath);
                            if (file.exists()) {
                                startUploadFile(file);
                            }
                        }
                    }
                    break;
                } else if (requestCode == RESULT_EDIT_NAME && data != null) {
                    final String name = data.getStringExtra(INTENT_EXTRA_EDITNAME);
                    if (this.mUserBase != null) {
                        mUserBase.sNickName = name;
                        UserClient.setUserBase(mUserBase, new ImClient.ImCallback<Boolean>() {

                            @Override
                            public void onCallback(Boolean value) {
                                if (value) {
                                    nameTv.setText(name);
                                } else {
                                    BoxToast.error("设置失败");
                                }
                            }
                        });
                    }
                } else if (requestCode == RESULT_EDIT_SIGN && data != null) {
                    // Same pattern as the name: the remark is written into the model first and
                    // shown only on success, with a nickname-aware message on failure.
                    final String sign = data.getStringExtra(INTENT_EXTRA_EDITSIGN);
                    if (this.mUserBase != null) {
                        mUserBase.sRemark = sign;
                        UserClient.setUserBase(mUserBase, new ImClient.ImCallback<Boolean>() {

                            @Override
                            public void onCallback(Boolean value) {
                                if (value) {
                                    signTv.setText(sign);
                                } else {
                                    BoxToast.error(getErrorTip(mUserBase));
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every result, handled or not, so the base class still receives it.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A null path always ends in the selection-failed toast. For an avatar on KitKat and later the
     * path must name an existing file, which is cropped through a file URI; older versions crop
     * the URI directly. Album pictures are checked for GIF, compressed, then uploaded.
     */
    void afterPic(String picPath, Uri selectedFileUri) {
        if (picPath != null) {
            if (selectedFileUri == null) {
                BoxToast.error("照片选取失败");
                return;
            }
            if (getPicEntrance == PIC_ENTRANCE_USER_IMG) {
                TakePictureUitl.deleteTepmPicFile(this, "picture_crop_temp.jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (picPath != null && new File(picPath).exists()) {
                        TakePictureUitl.startPhotoZoom(this, Uri.fromFile(new File(picPath)), TakePictureUitl.getPhotoZoomFileUri(this));
                    } else {
                        BoxToast.error("照片选取失败");
                    }

                } else {
                    TakePictureUitl.startPhotoZoom(this, selectedFileUri, TakePictureUitl.getPhotoZoomFileUri(this));
                }
            } else if (getPicEntrance == PIC_ENTRANCE_PHOTO_ALBUM) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Below KitKat a file URI already holds the path. Any other URI is resolved
                    // through the media "_data" column, and if no row is found the incoming path
                    // is kept.
                    if (selectedFileUri.toString().startsWith("file://")) {
                        picPath = selectedFileUri.getPath();
                    } else {
                        String[] filePathColumn = {"_data"};

                        Cursor cursor = getContentResolver().query(selectedFileUri,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToNext()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picPath = cursor.getString(columnIndex);
                                cursor.close();
                            }
                        }
                    }
                }

                // GIF pictures are rejected with a toast; every other picture is compressed before
                // upload.
                if (!BitmapUtil.isImgGif(picPath)) {
                    addOnePicture(BitmapUtil.getDefaultCompressBitmap(picPath));
                } else {
                    BoxToast.error("暂不支持gif动态图！");
                }
            }
        } else {
            BoxToast.error("照片选取失败");
        }
    }

    /**
     * Returns the generic failure text, or a message about an empty nickname when userBase is not
     * null and its nickname is empty. A null userBase gets the generic text.
     */
    public String getErrorTip(UserBase userBase) {
        String tip = "设置失败";
        if (userBase != null && TextUtils.isEmpty(userBase.sNickName)) {
            tip = "昵称不能为空，设置失败";
        }
        return tip;
    }

    @Override
    public void onPickPicture() {
        // Callback from BoxProfilePictureDialog; the gallery result arrives in onActivityResult
        // under RESULT_PICK_PHOTO.
        TakePictureUitl.pickAPicture(this);
    }

    /**
     * Accepts only dates strictly before today. A later year, a later month of this year, or today
     * or a later day of this month is rejected. For example, if today is day 10 of month 5, day 10
     * is rejected and day 9 is accepted. All three accepting branches do the same work.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 判断当前选择的日期是否是在今天之前
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
        int nowData = Calendar.getInstance().get(Calendar.DATE);

        if (year > nowYear) {
            BoxToast.error("时间有误，请重新设置");
        } else if (year == nowYear) {
            if (monthOfYear > nowMonth) {
                BoxToast.error("时间有误，请重新设置");
            } else if (monthOfYear == nowMonth) {
                if (dayOfMonth >= nowData) {
                    BoxToast.error("时间有误，请重新设置");
                } else {
                    // The display and the model change before the server answers. On failure only
                    // a toast appears, so the new date stays shown.
                    this.ageCalendar.set(year, monthOfYear, dayOfMonth);
                    StringBuffer sb = new StringBuffer();
                    sb.append(TimeUtil.yyyyMMdd.format(this.ageCalendar.getTime()) + "   "
                            + TimeUtil.getAstro(this.ageCalendar.get(Calendar.MONTH),
                            this.ageCalendar.get(Calendar.DATE)));
                    ageTv.setText(sb.toString());
                    if (mUserBase != null) {
                        // Birthday and constellation are both taken from the same ageCalendar, so
                        // they stay consistent with each other.
                        mUserBase.iBirthday = TimeUtil.CalendarToInt(this.ageCalendar);
                        mUserBase.sConstellation = TimeUtil.getAstro(
                                this.ageCalendar.get(Calendar.MONTH),
                                this.ageCalendar.get(Calendar.DATE));
                        UserClient.setUserBase(mUserBase, new ImClient.ImCallback<Boolean>() {

                            @Override
                            public void onCallback(Boolean value) {
                                if (!value) {
                                    BoxToast.error(getErrorTip(mUserBase));
                                }

                            }
                        });
                    }
                }
            } else {
                // Same accept path for an earlier month of the current year.
                this.ageCalendar.set(year, monthOfYear, dayOfMonth);
                StringBuffer sb = new StringBuffer();
                sb.append(TimeUtil.yyyyMMdd.format(this.ageCalendar.getTime()) + "   "
                        + TimeUtil.getAstro(this.ageCalendar.get(Calendar.MONTH),
                        this.ageCalendar.get(Calendar.DATE)));
                ageTv.setText(sb.toString());
                if (mUserBase != null) {
                    mUserBase.iBirthday = TimeUtil.CalendarToInt(this.ageCalendar);
                    mUserBase.sConstellation = TimeUtil.getAstro(
                            this.ageCalendar.get(Calendar.MONTH),
                            this.ageCalendar.get(Calendar.DATE));
                    UserClient.setUserBase(mUserBase, new ImClient.ImCallback<Boolean>() {

                        @Override
                        public void onCallback(Boolean value) {
                            if (!value) {
                                BoxToast.error(getErrorTip(mUserBase));
                            }
                        }
                    });
                }
            }
        } else {
            // Same accept path for any earlier year.
            this.ageCalendar.set(year, monthOfYear, dayOfMonth);
            StringBuffer sb = new StringBuffer();
            sb.append(TimeUtil.yyyyMMdd.format(this.ageCalendar.getTime()) + "   "
                    + TimeUtil.getAstro(this.ageCalendar.get(Calendar.MONTH),
                    this.ageCalendar.get(Calendar.DATE)));
            ageTv.setText(sb.toString());
            if (mUserBase != null) {
                mUserBase.iBirthday = TimeUtil.CalendarToInt(this.ageCalendar);
                mUserBase.sConstellation = TimeUtil.getAstro(this.ageCalendar.get(Calendar.MONTH),
                        this.ageCalendar.get(Calendar.DATE));
                UserClient.setUserBase(mUserBase, new ImClient.ImCallback<Boolean>() {

                    @Override
                    public void onCallback(Boolean value) {
                        if (!value) {
                            BoxToast.error(getErrorTip(mUserBase));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSelect(BoxRadioDialog dialog, int posistion, List<String> selectoions) {
        // The dialog is matched by identity against the two stored radio dialogs; anything else is
        // handled as the player list.
        if (dialog == this.showInPcDialog) {
            UserSeting usetting = UserClient.getUserSeting();
            // Position 1 (forbid) sets bPcInvisible to true and position 0 sets it to false. The
            // settings are saved with no callback.
            usetting.bPcInvisible = posistion == 1 ? true : false;
            UserClient.setSetting(usetting, null);
        } else if (dialog == this.gameOnlineNotifyDialog) {
            int setting;
            // Position 0 is sent as setting 1 (allow) and any other position as 2 (forbid),
            // matching the mapping in onCreateDialog.
            if (posistion == 0) {
                setting = 1;
            } else {
                setting = 2;
            }

            AppModel.getInstance().getComModel().setGameOnlineNotifySetting(setting,
                    new UICallback<Integer>() {
                        @Override
                        public void onResponse(int code, Integer resp) {
                            // A non-zero code or a null response counts as failure. Code -101 gets
                            // its own message; every other failure shows a generic one.
                            if (code != 0 || resp == null) {
                                if (code == -101) {
                                    BoxToast.error("登录已失效，请重新登录！");
                                } else {
                                    BoxToast.error("设置失败！");
                                }
                            }
                        }
                    });
        } else // do PLAYER
        {
            // The position indexes into playerList. The label changes at once and the player is
            // saved with no callback.
            if (playerList != null) {
                showTv.setText(this.displayPlayer(playerList.get(posistion)));
                UserClient.setPlayerInfo(playerList.get(posistion), null);
            }
        }

    }

    /**
     * Copies source to target in 512 KiB chunks. A missing source does nothing. Errors are
     * printed, not thrown, so after a failure the target may be incomplete.
     */
    public void copySingleFile(File source, File target) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        if (source.exists()) {
            try {
                inStream = new FileInputStream(source);
                outStream = new FileOutputStream(target);

                byte[] buffer = new byte[512 * 1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    outStream.close();
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传头像
     */
    public void startUploadFile(final File file) {
        // A null or missing file returns silently, with no toast.
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        final ArrayList<String> picList = new ArrayList<String>();
        // The picture is first copied into the shared temp image cache under the current time in
        // milliseconds plus ".jpg". Uploading the copy leaves the crop output file in place for
        // the reupload button.
        File tempCacheDir = LolboxFileCacheUtil.getInstance().getCommonTempImageCache();
        final File newFile = new File(tempCacheDir, System.currentTimeMillis() + ".jpg");
        copySingleFile(file, newFile);
        final String picPath = newFile.getAbsolutePath();
        picList.add(picPath);
        // Upload uses a one-element list, so resultList.get(0) below is the avatar URL.
        VideoAudioUploader.getInstance().uploadPictureList(picList, new VideoAudioUploader.OnFileListLoaderListener() {

            @Override
            public void loadSuccess(int uploadTaskId, ArrayList<String> picList,
                                    ArrayList<String> resultList) {
                delTempFile(picPath);
                // This callback can arrive after the screen is gone, so it stops early when no
                // application context is returned.
                if (getApplicationContext() == null) {
                    return;
                }
                loadingDialog.hide();
                if (mUserBase == null) {
                    BoxToast.error("登录失效 请重新登录");
                } else {
                    // The icon URL is set in the model before the server confirms it; the avatar
                    // image reloads only on success.
                    mUserBase.sIconUrl = resultList.get(0);

                    UserClient.setUserBase(mUserBase, new ImClient.ImCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean value) {
                            if (value) {
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showStubImage(R.drawable.box_regist_userhead)
                                        .showImageForEmptyUri(R.drawable.box_regist_userhead)
                                        .showImageOnFail(R.drawable.box_regist_userhead)
                                        .cacheInMemory(false).cacheOnDisc(true)
                                        .setDiscCacheDir("head").build();
                                ImageLoader.getInstance()
                                        .displayImage(mUserBase.sIconUrl, avatarView, options);
                                BoxToast.success("上传成功");

                                // On success the retry bar is hidden and the temp copy deleted.
                                hideReuploadLayout();
                                newFile.delete();
                            } else {
                                BoxToast.error(getErrorTip(mUserBase));
                            }
                        }
                    });
                }
            }

            @Override
            public void loadStarted(int uploadTaskId) {
                // Opens the shared loading dialog for the avatar upload.
                showLoadingDialog("正在上传中");
            }

            @Override
            public void loadProgress(int uploadTaskId, int index, String localPath, int progress) {
            }

            @Override
            public void loadFailed(int uploadTaskId, ArrayList<String> allList, int updatedIndex,
                                   String error) {
                // On failure the dialog closes and the retry bar appears, so the user can upload
                // the crop file again.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                BoxToast.error("上传失败");
                showReuploadLayout();
            }

            // Called with the temp copy's path, but its body is empty; the copy is deleted only in
            // the success callback above.
            private void delTempFile(String localPath) {

            }

        });
    }

}
