/*
 * Provides a shared screen for browsing album images in a ViewPager, with a header and footer that
 * can be hidden, a back button, a comment button, a save button and a set-wallpaper button.
 * Subclasses supply the current image's URL and id through the two abstract methods, which onClick
 * reads at click time. Saving and setting the wallpaper both go through CommonUtil.savePicture,
 * whose callback gets the saved image's Uri or null.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.ViewPagerFixed;

import java.io.File;
import java.io.IOException;

/**
 * Subclasses must call super.onCreate before using the protected views, because that call inflates
 * the layout and assigns them.
 */
public abstract class LolBoxImagesActivity extends Activity implements View.OnClickListener {
    protected ProgressBar loadingView;
    protected View header;
    protected View footer;
    protected TextView positionView;
    protected TextView titleView;
    protected ViewPagerFixed viewPager;

    protected Button downloadBtn;
    protected Button setWallPaperBtn;
    protected ImageButton commentBtn;
    protected ImageView gobackBtn;

    private Handler handlder = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lolbox_album_detail);

        header = findViewById(R.id.album_detail_header);
        footer = findViewById(R.id.album_detail_footer);

        loadingView = (ProgressBar) findViewById(R.id.album_detail_loading);
        viewPager = (ViewPagerFixed) findViewById(R.id.album_detail_viewpager);

        titleView = (TextView) findViewById(R.id.album_detail_title);
        // Lets a long title scroll inside its view.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());

        gobackBtn = (ImageView) findViewById(R.id.album_detail_goback);
        commentBtn = (ImageButton) findViewById(R.id.album_detail_comment);
        downloadBtn = (Button) findViewById(R.id.album_detail_download);
        positionView = (TextView) findViewById(R.id.album_detail_position);
        setWallPaperBtn = (Button) findViewById(R.id.album_detail_set_wallpaper);

        // Only these three views get this activity as their click listener; the comment case in
        // onClick runs only if commentBtn is given a listener elsewhere.
        gobackBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        setWallPaperBtn.setOnClickListener(this);
    }

    /**
     * Toggles each view on its own, so they flip together only if they start in the same state;
     * showPopView forces both to one state.
     */
    public void switchPopView() {
        switchVisible(footer);
        switchVisible(header);
    }

    public void showPopView(boolean isVisible) {
        setVisible(footer, isVisible);
        setVisible(header, isVisible);
    }

    /**
     * A null view is ignored.
     */
    public void switchVisible(View view) {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setVisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.album_detail_goback:
            finish();
            break;
        case R.id.album_detail_comment:
            // With no id for the current image, the click does nothing.
            String photoId = getImageId();
            if (photoId != null) {
                LolBoxApplication application = (LolBoxApplication)getApplication();
                int localVersion = application.getVersion();
                // The comment page URL carries the app version and the photo id and is passed to
                // the comment screen as the "page" extra.
                String page = "http://remarks.example/index.php?r=phone/index&domain=gallery.example&v=" + localVersion + "&assest&url=/photoId/" + photoId;
                Intent intent = new Intent(this, LolBoxCommentActivity.class);
                intent.putExtra("page", page);
                startActivity(intent);
            }
            break;
        case R.id.album_detail_download:
            // A non-null Uri means the save worked and shows the success toast; null shows the
            // error toast.
            CommonUtil.savePicture(getCurrImageUrl(), new ImClient.ImCallback<Uri>() {
                
                @Override
                public void onCallback(Uri value) {
                    if (value != null) {
                        DuoWanToast.makeDuoWanSuccessToast(getApplicationContext(), "已经保存到相册", Toast.LENGTH_SHORT).show();
                    } else {
                        DuoWanToast.makeDuoWanErrorToast(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            break;
        case R.id.album_detail_set_wallpaper:
            // The image is saved first, then decoded from MediaStore by its Uri and set as
            // wallpaper. A null Uri shows no toast, and an IOException shows the error toast.
            CommonUtil.savePicture(getCurrImageUrl(), new ImClient.ImCallback<Uri>() {

                @Override
                public void onCallback(Uri value) {
                    try {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(LolBoxImagesActivity.this);
                        if (value != null && wallpaperManager != null) {
                            wallpaperManager.setBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), value));
                            DuoWanToast.makeDuoWanSuccessToast(LolBoxImagesActivity.this, R.string.label_set_wall_paper_success, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        DuoWanToast.makeDuoWanErrorToast(LolBoxImagesActivity.this, R.string.label_set_wall_paper_error, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            break;
        default:
            break;
        }
    }
    
    protected abstract String getCurrImageUrl();

    protected abstract String getImageId();
    
    
    /**
     * Callback that receives a downloaded File.
     */
    public interface DownLoadFileCallBack {
        void callBack(File file);
    }

}
