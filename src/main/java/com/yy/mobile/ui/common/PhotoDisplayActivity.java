/*
 * Full-screen viewer for one photo URL taken from the intent, with a back button, a save button
 * and tap-to-close. GIF URLs load as drawables through a GifDrawableParser, and other URLs go
 * through the plain image loader. Both paths pass the IM image cache. Saving is scheduled through
 * ScheduledTask and copies that cache's bytes for the URL into a "saved" folder under the app root
 * directory. When the cache has no entry for the URL, nothing is written.
 */
package com.yy.mobile.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.Cache;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.richtext.media.ImCacheSetting;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 照片查看页面
 *
 */
public class PhotoDisplayActivity extends BaseActivity {

    public static final String LOG_TAG = "PhotoDisplayActivity";
    public static final String PHOTO_URL = "photoUrl";
    /**
     * Public DCIM path with a yyimage subfolder, computed once when the class loads. The save task
     * below writes under the app root directory instead.
     */
    public static final String ALBUM_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath() + "/yyimage/";
    private Bitmap mBitmap;
    private String mPhotoUrl;
    private PhotoView mPhoto;
    private SimpleTitleBar mTitleBar;
    private FrameLayout mContainer;
    // 标志view是否处于可视状态
    private boolean isVisible;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_display);
        mPhoto = (PhotoView) findViewById(R.id.photo_container);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mContainer = (FrameLayout) findViewById(R.id.photo_display);
        // 默认状态设为不可视
        isVisible = false;
        // This URL selects the loader below and is also the cache key used when saving.
        mPhotoUrl = getIntent().getStringExtra(PHOTO_URL);

        mTitleBar.setBottomLineVisibility(false);

        if (!ImageManager.isGif(mPhotoUrl)) {
            loadImage();
        }
        else {
            // icon_default_live is passed for both fallback drawable slots of the GIF load.
            ImageManager.instance().loadDrawable(mPhotoUrl, mPhoto,
                    ImageConfig.bigImageConfig(),
                    R.drawable.icon_default_live,
                    R.drawable.icon_default_live, new GifDrawableParser(true),
                    ImCacheSetting.instance().getImageCache());
        }
        initListener();

    }

    /**
     * Requires mBitmap to be set first. An image smaller than half the screen in both dimensions
     * is shown centred at natural size, and its maximum and medium zoom are raised by 2. For
     * example, a 400x300 bitmap on a 1080x1920 screen is under the 540x960 limits, so it
     * qualifies.
     */
    public void initView() {
        int screenWidth = ResolutionUtils.getScreenWidth(this);
        int screenHeight = ResolutionUtils.getScreenHeight(this);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        if (w < screenWidth / 2 && h < screenHeight / 2) {
            mPhoto.setScaleType(ImageView.ScaleType.CENTER);
            mPhoto.setMaximumScale(mPhoto.getMaximumScale() + 2);
            mPhoto.setMediumScale(mPhoto.getMediumScale() + 2);
        }
    }

    public void loadImage() {
        ImageManager.instance().loadImage(mPhotoUrl, mPhoto,
                ImageConfig.fullImageConfig(),
                R.drawable.icon_default_live, 0, ImCacheSetting.instance().getImageCache(), null, null);
    }

    public void initListener() {
        mTitleBar.setLeftBtn(R.drawable.shortvideo_back_normal_selector, new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setRightBtn(R.drawable.xiazaitupian_icon, new View.OnClickListener() {
            public void onClick(View v) {
                // Schedules the save with zero delay instead of running it inside the click
                // handler.
                ScheduledTask.getInstance().scheduledDelayed(downloadPicTask, 0);
            }
        });

        mPhoto.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap closes the viewer only when the scale is exactly 1.0, so tapping a zoomed
                // image keeps it open.
                if (mPhoto.getScale() == 1.0f) {
                    finish();
                }

            }
        });
    }

    private Runnable downloadPicTask = new Runnable() {

        @Override
        public void run() {
            // The folder is created if needed. If mkdirs fails, save is skipped and no message is
            // shown.
            File destDir = new File(BasicConfig.getInstance().getRootDir().getAbsolutePath() + "/saved/");
            if (!destDir.exists()) {
                if (destDir.mkdirs())
                    save(destDir);
            } else {
                save(destDir);
            }
        }

        private void save(File destDir) {
            try {
                Cache.Entry cacheFile = ImCacheSetting.instance().getImageCache().get(mPhotoUrl);
                String suffix;
                if (ImageManager.isGif(mPhotoUrl)) {
                    suffix = ".gif";
                }
                else if (ImageManager.isJpg(mPhotoUrl)) {
                    suffix = ".jpg";
                }
                else {
                    suffix = ".png";
                }
                // The name is the current time in milliseconds plus a suffix, and any URL that is
                // neither GIF nor JPG gets ".png" (for example, 12345.png).
                File destFile = new File(destDir, System.currentTimeMillis() + suffix);
                // With no cache entry, the method ends without showing either the success or the
                // failure toast.
                if (cacheFile != null) {
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    destFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(destFile);
                    // The finally block closes the stream even if the write fails. The exception
                    // then reaches the outer catch, which logs it and shows the failure toast.
                    try {
                        fos.write(cacheFile.data);
                    } finally {
                        fos.close();
                    }
                    MLog.info(this, "DownloadPicTask cacheFile = " + cacheFile + ",destFile=" + destFile.getAbsolutePath());
                    Toast.makeText(PhotoDisplayActivity.this, "图片保存至" + destDir.getPath(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(PhotoDisplayActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                MLog.error(LOG_TAG, "save pic error:" + e.getMessage());
            }
        }
    };
}
