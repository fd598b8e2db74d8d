/*
 * Lets the user pick up to nine photos from device folders in a grid, or take one with the camera,
 * and returns the chosen file paths to the caller under the get_photo extra. initData loads
 * folders through QueryManager and fills the paths list that the adapter reads, then hands the
 * folder list to the title view's popup; picking a folder in the popup swaps paths to that folder.
 * A camera shot is written to picFile, which is kept across recreation through the saved instance
 * state and returned alone from onActivityResult. The Done button returns the adapter's
 * selectPaths instead.
 */
package com.duowan.lolbox.moment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.duowan.lolbox.videoeditor.QueryManager;
import com.duowan.lolbox.videoeditor.adapter.BoxPhotoMultSelectAdapter2;
import com.duowan.lolbox.videoeditor.bean.FolderItem;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PhotoSelectPopupMenuTitleView;

import java.io.File;
import java.util.ArrayList;

public class BoxMomentPostPhotoMultSelectActivity extends BoxBaseActivity implements View.OnClickListener
{

    private GridView gridView;
    private ImageView arrowIv;
    private PhotoSelectPopupMenuTitleView titleTv;
    private LoadingView loadingView;

    /**
     * Folders from QueryManager; the popup's folderIndex is used as an index into this list, so it
     * must keep the order given to setPopupData.
     */
    private ArrayList<FolderItem> folderList;

    // data and view
    private ArrayList<String> paths = new ArrayList<String>();
    private BoxPhotoMultSelectAdapter2 adapter;
    /**
     * Target file of the current camera capture; it is set in onTakeCamera before the camera
     * starts and read back in onActivityResult, so it is saved with the instance state in case the
     * activity is recreated in between.
     */
    private File picFile;
    /**
     * Bundle key under which picFile's absolute path is saved and restored.
     */
    private final String PHOTO_SAVE_PATH = "photo_save_path";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_photo_single_select_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Applied after super.finish so every exit (cancel, done or camera) gets the same slide
        // animation.
        this.overridePendingTransition(R.anim.right_in_slow, R.anim.below_out_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and the image is read from picFile, whose
        // path was chosen before launch, not from the returned intent.
        if (resultCode == RESULT_OK && requestCode == 1)
        {
            if (picFile != null && !TextUtils.isEmpty(picFile.getAbsolutePath()))
            {
                // 返回图片，并finish
                Intent intent = new Intent();
                ArrayList<String> photos = new ArrayList<String>();
                photos.add(picFile.getAbsolutePath());
                // A one-element list under the same get_photo key that the Done button uses, so
                // the caller reads both results the same way.
                intent.putStringArrayListExtra("get_photo", photos);
                setResult(RESULT_OK, intent);

                Intent intent2;
                // The platform reserves ACTION_MEDIA_MOUNTED for the system from API 19, so newer
                // systems ask the media scanner to index just the new file; either way the photo
                // becomes visible to gallery queries.
                if (Build.VERSION.SDK_INT >= 19)
                {
                    intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile));
                }
                else
                {
                    intent2 = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(picFile));
                }

                BoxMomentPostPhotoMultSelectActivity.this.sendBroadcast(intent2);

                finish();

            }
        }

    }

    @Override
    protected void initView()
    {
        gridView = (GridView) findViewById(R.id.box_video_eidt_gw);
        titleTv = (PhotoSelectPopupMenuTitleView) findViewById(R.id.title_view);
        arrowIv = (ImageView) findViewById(R.id.popup_menu_title_indicates);
        loadingView = new LoadingView(this, null);
        loadingView.setMessage("处理中...");
        loadingView.setVisibility(View.GONE);

        titleTv.setTitle("全部图片");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved only when a capture was started; onRestoreInstanceState ignores a missing or empty
        // path.
        if (picFile != null)
        {
            outState.putString(PHOTO_SAVE_PATH, picFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        String savePath = savedInstanceState.getString(PHOTO_SAVE_PATH);
        if (!TextUtils.isEmpty(savePath))
        {
            File file = new File(savePath);
            if (file != null)
            {
                this.picFile = file;
            }
        }
    }

    @Override
    protected void initData()
    {
        // Number of photos the caller already picked, 0 when absent; passed to the adapter
        // together with the maximum of 9.
        int hasSelectNum = getIntent().getIntExtra("has_selected_num", 0);
        adapter = new BoxPhotoMultSelectAdapter2(BoxMomentPostPhotoMultSelectActivity.this, paths, 9, hasSelectNum,
                new BoxPhotoMultSelectAdapter2.TakeCameraListener()
                {

                    public void onTakeCamera()
                    {
                        // Any failure while creating the temp file or launching the camera is
                        // reported as no camera; picFile may already hold the new path by then.
                        try
                        {
                            String picNamePath = TakePictureUitl.getPictureName();
                            picFile = LolBoxFileUtils.getTempImageFile(BoxMomentPostPhotoMultSelectActivity.this, picNamePath);
                            TakePictureUitl.takeAPicture(picFile, BoxMomentPostPhotoMultSelectActivity.this);

                        }
                        catch (Exception e)
                        {
                            BoxToast.error(R.string.boxRegist_noCamera);
                        }
                    }
                });

        gridView.setAdapter(adapter);

        // fetch data
        QueryManager manager = new QueryManager();
        manager.InitData(BoxMomentPostPhotoMultSelectActivity.this);
        folderList = manager.folderItems;
        // set first folder
        if (folderList != null && folderList.size() > 0)
        {
            // Only the first folder is shown at first. An empty string is inserted at index 0,
            // which shifts every photo one cell along: a folder of 3 photos gives 4 grid items.
            paths.clear();
            paths.addAll(folderList.get(0).paths);
            paths.add(0, "");
            adapter.notifyDataSetChanged();
        }

        // set popup menu data
        titleTv.setPopupData(folderList);
    }

    @Override
    protected void initListener()
    {
        titleTv.addLeftView("取消", this);
        titleTv.addRightView("完成", this);
        titleTv.setOnClickListener(this);
        arrowIv.setOnClickListener(this);
        titleTv.setOnPopupMenuItemClickListener(new Method.Func2<Integer, String, Void>()
        {

            public Void invoke(Integer folderIndex, String folderName)
            {
                // On a folder pick, paths is refilled from folderList at folderIndex and the
                // adapter is given the folder name; unlike the first load, no empty entry is put
                // at index 0 here.
                paths.clear();
                adapter.setFolderName(folderName);
                paths.addAll(folderList.get(folderIndex).paths);
                adapter.notifyDataSetChanged();
                return null;
            }
        });
    }

    public void onClick(View view)
    {
        if (view == titleTv.getLeftView())
        {
            setResult(RESULT_CANCELED);
            finish();

        }
        else if (view == titleTv.getRightView())
        {
            // selectPaths belongs to the adapter; an empty selection keeps the screen open and
            // shows an error toast.
            if (adapter.selectPaths.size() == 0)
            {
                BoxToast.error("请至少选择一张图片");

            }
            else
            {

                // 显示一个进度条
                loadingView.setVisibility(View.VISIBLE);

                // 返回图片，并finish
                Intent intent = new Intent();
                ArrayList<String> photos = new ArrayList<String>();
                // Copied into a new list so the result intent does not share the adapter's
                // collection.
                photos.addAll(adapter.selectPaths);
                intent.putStringArrayListExtra("get_photo", photos);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
