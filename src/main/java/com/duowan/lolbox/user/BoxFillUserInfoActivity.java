/*
 * Collects a newly registered user's avatar, nickname, gender and birthday, uploads the avatar,
 * saves the profile, then routes the user onward. The user picks an avatar through the picture
 * dialog; onActivityResult passes the cropped image to startUploadFile, and a successful upload
 * fills iconUrl. onCheckedChanged fills gender, and onDateSet fills birthday and constellation.
 * submit checks these fields and the nickname, and only then does comitUserInfo send them. After a
 * successful save, the activity either returns a result (SMS login) or asks the server whether
 * phone binding is needed before opening the next screen.
 */
package com.duowan.lolbox.user;

import MDW.EGender;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bind.BoxProfileBindPhoneActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetTestResult;
import com.duowan.lolbox.protocolwrapper.ProReportInviteCode;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.user.dialog.BoxProfilePictureDialog;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxFillUserInfoActivity extends BoxBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BoxProfilePictureDialog.onGetPictureChoiceCallBack, DatePickerDialog.OnDateSetListener {

    /**
     * Dialog ids passed to showDialog in onClick and resolved in onCreateDialog.
     */
    private static final int DIALOG_PICTURE = 1;
    private static final int DIALOG_AGE = 2;

    /**
     * Intent extra keys: the first three carry the account identity read in initData; the boolean
     * keys choose where the user goes after a successful save.
     */
    public static final String EXTRA_YYUID = "extra_yyuid";
    public static final String EXTRA_DWUSERNAME = "extra_dwusername";
    public static final String EXTRA_YYNUMBER = "extra_yynumber";
    public static final String EXTRA_INVITE_CODE = "extra_invite_code";
    public static final String RESULT_EXTRA_YYUID = "result_extra_yyuid";
    public static final String EXTRA_IS_FROM_SMS_LOGIN = "extra_is_from_sms_login";
    public static final String EXTRA_IS_MOBILE_FILL_USER_INFO = "extra_is_mobile_fill_user_info";


    public static final String EXTRA_IS_FROM_FILL_USER_INFO = "extra_is_from_fill_user_info";

    private ImageView avatarIv;
    private EditText nicknameEt;
    private RadioGroup genderRg;
    private LinearLayout birthdayLl;
    private TextView birthdayTv;
    private Button submitBtn;
    private EditText inviteCodeEt;

    private TextView fieldNicknameTv;
    private TextView fieldGenderTv;
    private TextView fieldBirthdayTv;
    private BoxProgressView progressView;
    /**
     * Pending profile save, kept so onDestroy can cancel it.
     */
    private Future<Boolean> submitFuture;

    /**
     * Must be positive, otherwise initData finishes the activity.
     */
    private long yyuid;                 //用户唯一id
    /**
     * Defaults to -1 when the extra is absent and is sent as is.
     */
    private long yyNumber;              //欢盒号码（有可能为空）
    private String dwUsername;          //欢盒用户名

    /**
     * Makes the gender warning dialog appear only on the first selection.
     */
    private boolean firstChooseGender = true;

    //头像
    private String picName = "";
    /**
     * Remote avatar URL set only by a successful upload; submit refuses to save while it is empty.
     */
    private String iconUrl;

    /**
     * 0 means no birthday chosen yet; submit treats it as missing.
     */
    private int birthday = 0;
    private String constellation;
    /**
     * null means no gender chosen yet; submit blocks saving until onCheckedChanged sets it, so
     * comitUserInfo can call gender.value().
     */
    private EGender gender = null;

    private Calendar ageCalendar;
    /**
     * Matches any single whitespace character; the nickname watcher deletes every match.
     */
    private Pattern nicknamePartPattern = Pattern.compile("[\\s]");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners are attached, and initData runs last so finish()
        // can still close the screen after setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_fill_userinfo_activity);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        avatarIv = (ImageView) findView(R.id.avatar_iv);
        nicknameEt = (EditText) findView(R.id.nickname_et);
        genderRg = (RadioGroup) findView(R.id.gender_rg);
        birthdayLl = (LinearLayout) findView(R.id.birthday_ll);
        birthdayTv = (TextView) findView(R.id.birthday_tv);
        submitBtn = (Button) findView(R.id.submit_btn);
        fieldNicknameTv = (TextView) findView(R.id.field_nickname_tv);
        fieldGenderTv = (TextView) findView(R.id.field_gender_tv);
        fieldBirthdayTv = (TextView) findView(R.id.field_birthday_tv);
        inviteCodeEt = (EditText) findView(R.id.evterex_number_et);
        progressView = new BoxProgressView(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (id == DIALOG_PICTURE) {
            dialog = new BoxProfilePictureDialog(this);
            ((BoxProfilePictureDialog) dialog).setOnGetPictureChoiceCallBack(this);
        } else if (id == DIALOG_AGE) {
            // Opens on 1 January 1995; the month argument is zero-based, so 0 is January. This
            // activity receives the chosen date in onDateSet.
            dialog = new DatePickerDialog(this, this, 1995, 0, 1);
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void initData() {
        // A missing yyuid defaults to -1, which fails the positive check below and closes the
        // screen.
        yyuid = getIntent().getLongExtra(EXTRA_YYUID, -1);
        yyNumber = getIntent().getLongExtra(EXTRA_YYNUMBER, -1);
        dwUsername = getIntent().getStringExtra(EXTRA_DWUSERNAME);
        if (yyuid <= 0) {
            finish();
        }
    }

    @Override
    protected void initListener() {
        avatarIv.setOnClickListener(this);
        birthdayLl.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        genderRg.setOnCheckedChangeListener(this);
        // Normalises the nickname on every edit rather than rejecting it at submit.
        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean changeText = false;
                Matcher matcher = nicknamePartPattern.matcher(s);
                // Removes all whitespace, including spaces inside the text, not just at the ends.
                String noBlankStr = matcher.replaceAll("").trim();
                if (!s.toString().equals(noBlankStr)) {
                    changeText = true;
                    s = noBlankStr;
                }
                // Drops trailing characters until the weighted length fits 16. For example, "ab"
                // plus eight Chinese characters weighs 2 + 16 = 18, so the last Chinese character
                // is dropped, giving 16.
                while (getStringLen(s) > 16) {
                    changeText = true;
                    s = s.subSequence(0, s.length() - 1);
                }
                if (changeText) {
                    // setText fires this watcher again. The second pass finds nothing to change,
                    // so it stops there.
                    nicknameEt.setText(s);
                    // Keeps the cursor at the end after the text is rewritten.
                    nicknameEt.setSelection(s.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Weighted length used to cap nicknames: each char from 0 to 127 counts 1 and any other char
     * counts 2. An empty or null value gives 0.
     */
    private int getStringLen(CharSequence value) {
        int valueLen = 0;
        if (!TextUtils.isEmpty(value)) {
            int strLen = value.length();
            for (int i = 0; i < strLen; i++) {
                if (value.charAt(i) >= 0 && (value.charAt(i) <= 127)) {
                    valueLen++;
                } else {
                    valueLen += 2;
                }
            }
        }
        return valueLen;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_iv:
                showDialog(DIALOG_PICTURE);
                break;
            case R.id.birthday_ll:
                showDialog(DIALOG_AGE);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    /**
     * Checks the nickname, gender, birthday and avatar in that order. Each missing field gets its
     * label marked selected, but only the first problem found shows a toast. The avatar has no
     * label to mark.
     */
    private void submit() {
        boolean hasTips = false;
        // Trimmed only for the emptiness check; comitUserInfo reads the field again untrimmed,
        // which the watcher has already stripped of whitespace.
        String nickname = nicknameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            fieldNicknameTv.setSelected(true);
            if (!hasTips) {
                hasTips = true;
                BoxToast.error("昵称不能为空哦");
            }
        } else {
            fieldNicknameTv.setSelected(false);
        }
        if (gender == null) {
            fieldGenderTv.setSelected(true);
            if (!hasTips) {
                hasTips = true;
                BoxToast.error("请选择性别");
            }
        } else {
            fieldGenderTv.setSelected(false);
        }
        if (birthday == 0) {
            fieldBirthdayTv.setSelected(true);
            if (!hasTips) {
                BoxToast.error("请选择生日");
                hasTips = true;
            }
        } else {
            fieldBirthdayTv.setSelected(false);
        }
        // The avatar is checked last and only toasts if nothing earlier did.
        if (TextUtils.isEmpty(iconUrl) && !hasTips) {
            BoxToast.error("请上传头像");
            hasTips = true;
        }

        if (!hasTips) {
            comitUserInfo();
        }

    }

    /**
     * Builds the profile from the identity fields taken from the intent plus the values chosen on
     * this screen, and sends it with UserClient.setUserInfo.
     */
    private void comitUserInfo() {
        UserBase userBase = new UserBase();
        userBase.yyuid = yyuid;//发「唯一id」
        userBase.yyNumber = yyNumber;//发「唯一id」的「号码」
        userBase.sDWUserName = dwUsername;//发「唯一id」的「用户名」
        userBase.sNickName = nicknameEt.getText().toString();
        userBase.sConstellation = constellation;
        userBase.iBirthday = birthday;
        userBase.eGender = gender.value();
        userBase.sIconUrl = iconUrl;
        // The phone number is taken from stored preferences for this yyuid rather than entered
        // here.
        userBase.sPhoneNumber = ImPreferences.getUserPhoneNumber(yyuid);
        UserProfile profile = new UserProfile();
        profile.tUserBase = userBase;
        progressView.show("提交资料中...");
        // Blocks repeated taps until the callback runs. A failed save re-enables the button so the
        // user can retry.
        submitBtn.setClickable(false);
        submitFuture = UserClient.setUserInfo(yyuid, profile, new ImClient.ImCallback<Boolean>() {
            @Override
            public void onCallback(Boolean value) {
                // The callback can arrive after the screen is gone; skipping it avoids touching
                // views and starting activities for a destroyed activity.
                if (hasActivityDestroy) {
                    return;
                }
                submitBtn.setClickable(true);
                progressView.hide();
                if (value) {
                    // After an SMS login the caller expects a result: yyuid is copied back only
                    // when the incoming intent carried it.
                    if (getIntent().getBooleanExtra(EXTRA_IS_FROM_SMS_LOGIN, false)) {
                        Intent intent = new Intent();
                        if (getIntent() != null && getIntent().hasExtra(EXTRA_YYUID)) {
                            intent.putExtra(EXTRA_YYUID, getIntent().getLongExtra(EXTRA_YYUID, 0L));
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        checkIsNeedBinder(yyuid);
                    }
                } else {
                    BoxToast.error("提交资料失败，请重试");
                }
            }
        });
    }

    /**
     * Marks the account as complete locally before asking the server, so the flag is set whichever
     * screen follows. CachePolicy.ONLY_NET makes the test result come from the network.
     */
    private void checkIsNeedBinder(long yyuid){
        PreferenceService.getInstance().setIsAccountComplete(true);
        final ProGetTestResult proGetTestResult = new ProGetTestResult(yyuid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode resCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> set) {
                if (resCode == ResponseCode.SUCCESS) {
                    Integer rspCode = proGetTestResult.getHandleResult(dataFrom);
                    boolean isFromMobileFillUserInfo = getIntent().getBooleanExtra(EXTRA_IS_MOBILE_FILL_USER_INFO,false);
                    // Only a result code of 2 sends the user to phone binding, and never in the
                    // mobile fill flow. Every other code, and any failed request, goes to the
                    // expert recommendation screen.
                    if(rspCode.intValue() == 2 && !isFromMobileFillUserInfo){
                        toBinderActivity();
                    }else{
                        toExpertRecommentActivity();
                    }
                } else{
                    toExpertRecommentActivity();
                }
            }
        }, CachePolicy.ONLY_NET, proGetTestResult);
    }

    /**
     * Opens phone binding with an operation type of 1 and marks this screen as the previous page,
     * then finishes so Back does not return here.
     */
    private void toBinderActivity(){
        Intent binderIntent = new Intent(this, BoxProfileBindPhoneActivity.class);
        binderIntent.putExtra("extra_op_type", 1);
        binderIntent.putExtra("extra_yyuid",yyuid);
        binderIntent.putExtra("extra_pre_page_type", BoxProfileBindPhoneActivity.PRE_PAGE_FILL_USER_INFO);
        startActivity(binderIntent);
        finish();
    }

    /**
     * A non-empty invite code is reported without a callback, so its outcome does not block or
     * change navigation. The next screen always opens and this one always finishes.
     */
    public void toExpertRecommentActivity(){
        String inviteCode = inviteCodeEt.getText().toString().trim();
        if (!TextUtils.isEmpty(inviteCode)) {
            ProReportInviteCode reportInviteCode = new ProReportInviteCode(inviteCode,yyuid);
            RequestManager.postUniPacket(null,reportInviteCode);
        }
        Intent i = new Intent(this, BoxExpertRecommendActivity.class);
        i.putExtra(EXTRA_YYUID, yyuid);
        startActivity(i);
        finish();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Warns once that gender cannot be changed later; later changes of selection are still
        // accepted without the dialog.
        if (firstChooseGender) {
            firstChooseGender = false;
            new BoxAlertDialog(this).setOnlyOkBtn(true).setTitle("性别以后不可更改哦").setOkBtnText("知道了").show();
        }
        if (checkedId == R.id.gender_man_rbtn) {
            gender = EGender.MALE;
        } else {
            gender = EGender.FEMALE;
        }
        // Clears the error mark that submit may have set on the gender label.
        fieldGenderTv.setSelected(false);
    }

    @Override
    public void onTakePicture() {
        try {
            // The generated name is kept in picName so onActivityResult can find the same temp
            // file.
            picName = TakePictureUitl.getPictureName();// 获取文件名、记录文件最后保存的位置
            File out = LolBoxFileUtils.getTempImageFile(BoxFillUserInfoActivity.this, picName);
            TakePictureUitl.takeAPicture(out, BoxFillUserInfoActivity.this);
        } catch (Exception e) {
            BoxToast.error(R.string.boxRegist_noCamera);
        }
    }

    @Override
    public void onPickPicture() {
        TakePictureUitl.pickAPicture(BoxFillUserInfoActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; the super call still runs in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Rebuilds the temp file path from picName, the name onTakePicture stored
                    // before the capture.
                    File file = LolBoxFileUtils.getTempImageFile(BoxFillUserInfoActivity.this, picName);
                    // Clears the previous crop temp file before a new crop starts.
                    TakePictureUitl.deleteTepmPicFile(BoxFillUserInfoActivity.this, "picture_crop_temp.jpg");
                    Uri uri = null;
                    try {
                        // The media scan runs inside try so that its failure still leaves a file
                        // URI to crop.
                        TakePictureUitl.sendBroadcastScanner(BoxFillUserInfoActivity.this, file);
                        if (uri == null) {
                            uri = Uri.fromFile(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uri == null) {
                            uri = Uri.fromFile(file);
                        }
                    }
                    TakePictureUitl.startPhotoZoom(BoxFillUserInfoActivity.this,
                            uri, TakePictureUitl.getPhotoZoomFileUri(BoxFillUserInfoActivity.this));
                    break;
                case 2:
                    if (data != null && data.getData() != null) {
                        Uri photoUri = data.getData();
                        String pickPath = null;
                        // On KITKAT and above the returned URI is turned into a file path, and the
                        // crop starts only if that file exists. Older versions pass the URI
                        // straight to the crop.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            pickPath = TakePictureUitl.getPath(BoxFillUserInfoActivity.this, photoUri);
                        }
                        TakePictureUitl.deleteTepmPicFile(BoxFillUserInfoActivity.this, "picture_crop_temp.jpg");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (pickPath != null && new File(pickPath).exists()) {
                                TakePictureUitl.startPhotoZoom(BoxFillUserInfoActivity.this,
                                        Uri.fromFile(new File(pickPath)), TakePictureUitl.getPhotoZoomFileUri(BoxFillUserInfoActivity.this));
                            } else {
                                BoxToast.error("照片选取失败");
                            }
                        } else {
                            TakePictureUitl.startPhotoZoom(BoxFillUserInfoActivity.this,
                                    photoUri, TakePictureUitl.getPhotoZoomFileUri(BoxFillUserInfoActivity.this));
                        }

                    } else {
                        BoxToast.error("照片选取失败");
                    }
                    break;
                case 3:
                    if (data == null) {
                        BoxToast.error("图片剪切保存失败");
                    } else {
                        // The crop may return its image in extras, as an inline bitmap and/or an
                        // output URI, or only as a data URI; both paths are handled.
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The inline bitmap is shown right away as a preview, before the
                            // upload finishes.
                            Bitmap bmp = extras.getParcelable("data");
                            if (bmp != null) {
                                avatarIv.setImageBitmap(bmp);
                            }
                            Uri photoZoomUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
                            if (photoZoomUri == null) {
                                // When no output URI is supplied, the default crop file location
                                // is used.
                                photoZoomUri = TakePictureUitl.getPhotoZoomFileUri(BoxFillUserInfoActivity.this);
                            }
                            File photoZoomFile = new File(photoZoomUri.getPath());
                            // If the crop wrote no file but returned a bitmap, the bitmap is saved
                            // to that file so it can be uploaded.
                            if (!photoZoomFile.exists() && bmp != null) {
                                TakePictureUitl.saveBitmapToPicFile(bmp, photoZoomFile);
                            }

                            if (photoZoomFile.exists()) {
                                startUploadFile(photoZoomFile);
                            } else {
                                BoxToast.error("图片剪切保存失败");
                                // Clears the preview so no unsaved avatar appears to be set.
                                avatarIv.setImageBitmap(null);
                            }
                        } else {
                            // Without extras, the image is decoded from the data URI path and
                            // uploaded only if that file exists.
                            if (data.getData() != null && data.getData().getPath() != null) {
                                String path = data.getData().getPath();
                                Bitmap bmp = BitmapFactory.decodeFile(path);
                                if (bmp != null) {
                                    avatarIv.setImageBitmap(bmp);
                                }
                                File photoZoomFile = new File(path);
                                if (photoZoomFile.exists()) {
                                    startUploadFile(photoZoomFile);
                                }
                            }

                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Copies the file in 512 KB chunks. Nothing happens when the source is missing, and errors are
     * only printed, so the caller gets no signal that the copy failed.
     */
    public void copySingleFile(File oldFile, File newFile) {
        if (oldFile.exists()) {
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(oldFile);
                out = new FileOutputStream(newFile);
                int byteread = 0;
                byte[] buffer = new byte[1024 * 512];
                while ((byteread = in.read(buffer)) != -1) {
                    out.write(buffer, 0, byteread);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Uploads a copy of the image instead of the original, named by the current time in
     * milliseconds in the common temp image cache. A null or missing file does nothing.
     */
    public void startUploadFile(File file) {
        if ((file != null) && file.exists()) {
            ArrayList<String> pics = new ArrayList<String>();
            File commonCacheFile = LolboxFileCacheUtil.getInstance().getCommonTempImageCache();
            File newFile = new File(commonCacheFile, System.currentTimeMillis() + ".jpg");
            copySingleFile(file, newFile);
            final String picPath = newFile.getAbsolutePath();
            pics.add(picPath);
            // The list holds a single path, so only the first remote URL in the success callback
            // is used.
            VideoAudioUploader.getInstance().uploadPictureList(pics, new VideoAudioUploader.OnFileListLoaderListener() {
                @Override
                public void loadStarted(int taskID) {
                    progressView.show("头像正在上传中");
                }

                @Override
                public void loadSuccess(int taskID, ArrayList<String> localpics, ArrayList<String> remotepics) {
                    delTempFile(picPath);
                    // The UI is updated only while an application context is still available.
                    if (getApplicationContext() != null) {
                        progressView.hide();
                        if ((remotepics != null) && remotepics.size() > 0 && (!TextUtils.isEmpty(remotepics.get(0)))) {
                            // 显示到控件上
                            iconUrl = remotepics.get(0);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showStubImage(R.drawable.box_regist_userhead)//加载过程中显示
                            .showImageForEmptyUri(R.drawable.box_regist_userhead)//url为空的时候
                            .showImageOnFail(R.drawable.box_regist_userhead)//加载失败
                            .cacheInMemory(false)//不在内存中缓存
                            .cacheOnDisc(true)//在sd卡中缓存
                            .setDiscCacheDir("head")//缓存到那个文件夹
                            .build();
                            ImageLoader.getInstance().displayImage(iconUrl, avatarIv, options);

                            BoxToast.success("头像上传成功");
                            // The temp copy is deleted only after a successful upload with a
                            // non-empty URL.
                            newFile.delete();
                        } else {
                            BoxToast.error("头像上传失败\n重新选择");
                            // An empty remote result is treated like a failure: the preview is
                            // cleared so the user picks again.
                            avatarIv.setImageBitmap(null);
                        }
                    }
                }

                @Override
                public void loadProgress(int taskID, int position, String localpic, int progress) {
                }

                @Override
                public void loadFailed(int taskID, ArrayList<String> localpics, int errno, String errmsg) {
                    BoxToast.error("头像上传失败\n重新选择");
                    progressView.hide();
                    // Clears the local preview so it does not suggest an avatar that was never
                    // saved.
                    avatarIv.setImageBitmap(null);
                }

                private void delTempFile(String path) {
                }
            });
        }
    }

    /**
     * Reuses one Calendar instance across picks; set changes only the date fields and keeps the
     * time of day from when the instance was created.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (ageCalendar == null) {
            ageCalendar = Calendar.getInstance();
        }
        ageCalendar.set(year, monthOfYear, dayOfMonth);
        // A date later than now is rejected, leaving the previous birthday and constellation
        // unchanged.
        if (ageCalendar.getTimeInMillis() > System.currentTimeMillis()) {
            BoxToast.error("时间有误，请重新设置");
        } else {
            birthdayTv.setText(TimeUtil.yyyyMMdd.format(ageCalendar.getTime()));
            fieldBirthdayTv.setSelected(false);
            // birthday and constellation are stored together, so they always come from the same
            // accepted date.
            birthday = TimeUtil.CalendarToInt(ageCalendar);
            // Calendar.MONTH is zero-based, so a pick of 15 March passes 2 and 15.
            constellation = TimeUtil.getAstro(ageCalendar.get(Calendar.MONTH), ageCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a save still in flight with interruption allowed; the callback's destroyed check
        // covers a result that arrives anyway.
        if (submitFuture != null) {
            submitFuture.cancel(true);
        }
        super.onDestroy();
    }

}
