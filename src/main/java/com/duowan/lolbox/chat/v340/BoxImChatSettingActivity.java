/*
 * Hosts the settings screen for either a one-to-one chat or a group chat, picking one from the
 * intent ids, adding its fragment and hiding the other container. It also runs the group-avatar
 * flow. The picture dialog calls back into onTakePicture or onPickPicture, and the results
 * arriving under request codes 1 and 2 lead to cropping. The crop result under code 3 is uploaded,
 * then set as the group icon and shown in the group fragment. The camera file name in picName is
 * kept across recreation through the saved state, and the other request codes refresh or close the
 * screen.
 */
package com.duowan.lolbox.chat.v340;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.user.dialog.BoxProfilePictureDialog;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.TakePictureUitl;

import java.io.File;

import org.json.JSONObject;

/**
 * 单聊或群聊的设置页面
 */

public class BoxImChatSettingActivity extends BoxBaseFragmentActivity implements BoxProfilePictureDialog.onGetPictureChoiceCallBack {

    /**
     * Shown just before an upload starts and dismissed in both loadSuccess and loadFailed.
     */
    public BoxProgressView mLoadingView;
    /**
     * Dialog id handled in onCreateDialog to build the picture-source chooser.
     */
    public final int DIALOG_PICTURE = 1;

    /**
     * Read from the intent in initData and left 0 when the extra is absent; a positive value with
     * no group id selects the single-chat fragment.
     */
    public long mRemoteYyuid;
    public static final String EXTRA_REMOTE_YYUID = "remote_yyuid";
    /**
     * Group whose settings are shown; it is also the group whose icon is set after an avatar
     * upload.
     */
    public long mGroupId;
    public static final String EXTRA_GROUP_ID = "group_id";

    private FrameLayout mSingleChatSettingFgmtFl;
    private FrameLayout mGroupChatSettingFgmtFl;
    /**
     * These tags must match the ones used when adding the fragments, because onActivityResult
     * finds the group fragment by groupChatSettingTag.
     */
    private String singleChatSettingTag = "single_chat";
    private String groupChatSettingTag = "group_chat";
    /**
     * All four codes fit in 16 bits, which the support FragmentActivity requires of request codes,
     * and none clashes with the picture codes 1, 2 and 3.
     */
    public static final int REQUEST_CODE_INVITE = 0xfff4;
    public static final int REQUEST_CODE_DELETE = 0xfff5;
    public static final int REQUEST_CODE_CREATE = 0xfff6;
    public static final int REQUEST_CODE_NAME_EDIT = 0xfff3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera result does not say which file was written, so the name chosen in
        // onTakePicture is restored here if the activity was recreated before the result arrived.
        if (savedInstanceState != null && savedInstanceState.getString("pic_name") != null) {
            picName = savedInstanceState.getString("pic_name");
        }
        // The layout must be set before initView so that findView can locate both containers, and
        // initView must run before initData, which hides one of them.
        setContentView(R.layout.box_chat_setting_activity);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putString("pic_name", picName);
    }

    @Override
    public void initView() {
        mLoadingView = new BoxProgressView(this);
        mSingleChatSettingFgmtFl = (FrameLayout) findView(R.id.single_chat_setting_fragment_fl);
        mGroupChatSettingFgmtFl = (FrameLayout) findView(R.id.group_chat_setting_fragment_fl);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // A missing extra defaults to 0, so a caller must pass exactly one positive id.
        mRemoteYyuid = getIntent().getLongExtra(EXTRA_REMOTE_YYUID, 0);
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        // For example, remote 123 and group 0 gives single chat, and remote 0 and group 45 gives
        // group chat. Both positive, or neither, shows the error toast and closes the screen.
        if (mRemoteYyuid > 0 && mGroupId <= 0) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.single_chat_setting_fragment_fl, BoxImSingleSettingFragment.newInstance(mRemoteYyuid), singleChatSettingTag)
                    .commit();
            mGroupChatSettingFgmtFl.setVisibility(View.GONE);
        } else if (mRemoteYyuid <= 0 && mGroupId > 0) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.group_chat_setting_fragment_fl, BoxImGroupChatSettingFragment.newInstance(mGroupId), groupChatSettingTag)
                    .commit();
            mSingleChatSettingFgmtFl.setVisibility(View.GONE);
        } else {
            BoxToast.error("ID错误");
            finish();
        }

    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than DIALOG_PICTURE falls through to null.
        Dialog dialog = null;
        if (id == DIALOG_PICTURE) {
            // The activity registers itself as the callback, so the user's choice arrives at
            // onTakePicture or onPickPicture below.
            dialog = new BoxProfilePictureDialog(this);
            ((BoxProfilePictureDialog) dialog).setOnGetPictureChoiceCallBack(this);
        }
        return dialog;
    }


    //拍照获得的图片临时文件名
    private String picName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every case, including REQUEST_CODE_CREATE, and only
        // reach the superclass.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            case 1://拍照
                File picFile = LolBoxFileUtils.getTempImageFile(this, picName);
                // Clears the temp file named picture_crop_temp.jpg before a new crop is started.
                TakePictureUitl.deleteTepmPicFile(this, "picture_crop_temp.jpg");
                Uri uri = null;
                boolean isHandled = false;
                try {
                    // Asks the media scanner to index the new photo; the file Uri is built whether
                    // or not that broadcast throws.
                    TakePictureUitl.sendBroadcastScanner(this, picFile);
                    if (!isHandled) {
                        uri = Uri.fromFile(picFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isHandled) {
                        uri = Uri.fromFile(picFile);
                    }
                }
                //裁剪图片
                TakePictureUitl.startPhotoZoom(this, uri, TakePictureUitl.getPhotoZoomFileUri(this));
                break;

            case 2://相册
                if (data != null) {
                    Uri u = data.getData();
                    TakePictureUitl.deleteTepmPicFile(this, "picture_crop_temp.jpg");
                    // On API 19 and up the gallery Uri is first resolved to a file path and
                    // wrapped as a file Uri before cropping; older versions pass the Uri through
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= 19) {
                        String sourcePath = TakePictureUitl.getPath(this, u);
                        TakePictureUitl.startPhotoZoom(this, Uri.fromFile(new File(sourcePath)), TakePictureUitl.getPhotoZoomFileUri(this));
                    } else {
                        TakePictureUitl.startPhotoZoom(this, u, TakePictureUitl.getPhotoZoomFileUri(this));
                    }
                }
                break;

            case 3://裁剪
                if (data != null) {
                    // The crop result may carry a bitmap under "data" and a target Uri under
                    // "output". When no output Uri is given, the default crop Uri is used, and the
                    // bitmap is written there only if no file exists yet. Without extras, the path
                    // of data.getData() is used.
                    Bundle extras = data.getExtras();
                    File file = null;
                    if (extras != null) {
                        //获取到裁剪后的图像
                        Bitmap photo = extras.getParcelable("data");
                        Uri tempUri = extras.getParcelable("output");
                        if (tempUri == null)
                            tempUri = TakePictureUitl.getPhotoZoomFileUri(this);
                        file = new File(tempUri.getPath());
                        if (!file.exists()) {
                            if (photo != null) {
                                TakePictureUitl.saveBitmapToPicFile(photo, file);
                            }
                        }
                    } else {
                        if (data.getData() != null) {
                            if (data.getData().getPath() != null) {
                                String sourcePath = data.getData().getPath();
                                file = new File(sourcePath);
                            }
                        }
                    }
                    // Uploads only when a cropped file really exists on disk; otherwise the user
                    // sees a crop-save error.
                    if (file != null && file.exists()) {
                        mLoadingView.show();
                        PictureUploader.getInstance().uploadFile(file.getAbsolutePath(), new PictureUploader.OnFileLoaderListener() {
                            @Override
                            public void loadStarted(String path) {
                            }

                            @Override
                            public void loadProgress(String path, int percentage) {
                            }

                            @Override
                            public void loadSuccess(String path, String result) {
                                mLoadingView.dismiss();
                                try {
                                    JSONObject jsonUrl = new JSONObject(result);
                                    // The icon URL joins baseurl, a fixed "120_120_" prefix and
                                    // filename; for baseurl "a/" and filename "b.jpg" it is
                                    // "a/120_120_b.jpg".
                                    final String picUrl = jsonUrl.getString("baseurl") + "120_120_" + jsonUrl.getString("filename");
                                    GroupClient.setGroupIcon(mGroupId, picUrl, new ImClient.ImCallback<Boolean>() {
                                        @Override
                                        public void onCallback(Boolean isSuccess) {
                                            if(isSuccess){
                                                // The view is updated only while the group fragment
                                                // is attached and visible, and its cached boxGroup
                                                // is updated to the new icon as well.
                                                Fragment groupSettingFgmt = getSupportFragmentManager().findFragmentByTag(groupChatSettingTag);
                                                if (groupSettingFgmt != null && groupSettingFgmt.isVisible()) {
                                                    DWImageloader.getInstance().displayGroupAvatar(picUrl, ((BoxImGroupChatSettingFragment) groupSettingFgmt).mGroupAvatarIv);
                                                    ((BoxImGroupChatSettingFragment)groupSettingFgmt).boxGroup.setIcon(picUrl);
                                                }
                                            } else {
                                                BoxToast.error("图片上传失败");
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // A malformed upload response is only logged; the loading view
                                    // was already dismissed above and no toast is shown.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void loadFailed(String path, String reason) {
                                BoxToast.error("图片上传失败");
                                mLoadingView.dismiss();
                            }
                        });
                    } else {
                        BoxToast.error("图片剪切保存失败");
                    }
                }
                break;
            case REQUEST_CODE_NAME_EDIT:
                // The edit screen returns the new name as "new_name", which is copied into both
                // the visible label and the fragment's cached group.
                if (data != null && data.hasExtra("new_name")) {
                    Fragment groupSettingFgmt = getSupportFragmentManager().findFragmentByTag(groupChatSettingTag);
                    if (groupSettingFgmt != null && groupSettingFgmt.isVisible()) {
                        ((BoxImGroupChatSettingFragment) groupSettingFgmt).mGroupNameTv.setText(data.getStringExtra("new_name"));
                        ((BoxImGroupChatSettingFragment)groupSettingFgmt).boxGroup.setName(data.getStringExtra("new_name"));
                    }
                }
                break;
            case REQUEST_CODE_INVITE:
            case REQUEST_CODE_DELETE:
                // Membership changed, so group info is reloaded with network priority rather than
                // from cache.
                Fragment groupSettingFgmt = getSupportFragmentManager().findFragmentByTag(groupChatSettingTag);
                if (groupSettingFgmt != null && groupSettingFgmt.isVisible()) {
                    ((BoxImGroupChatSettingFragment) groupSettingFgmt).getGroupInfo(CachePolicy.NET_PRIORITY);
                }
                break;
            case REQUEST_CODE_CREATE:
                // The settings screen closes after the create flow returns OK.
                BoxImChatSettingActivity.this.finish();
                break;
        }
        // The superclass receives every OK result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTakePicture() {
        // 拍照
        try {
            // A fresh name is stored before the camera starts so that case 1 can find the same
            // file.
            picName = TakePictureUitl.getPictureName();
            File picFile = LolBoxFileUtils.getTempImageFile(BoxImChatSettingActivity.this, picName);
            TakePictureUitl.takeAPicture(picFile, BoxImChatSettingActivity.this);
        } catch (Exception e) {
            // Any failure to start the camera is reported as no camera being available.
            BoxToast.error(R.string.boxRegist_noCamera);
        }
    }

    @Override
    public void onPickPicture() {
        // 选取相册
        TakePictureUitl.pickAPicture(BoxImChatSettingActivity.this);
    }
}
