/*
 * Shows one chat image full screen, taking its address from the launching intent's "iamge" extra.
 * onCreate first looks the image up under a key made from the screen size and the address. For a
 * non-network address it then tries synchronous loads on the UI thread; otherwise it starts an
 * asynchronous load handed to BoxImageLoadListener. Taps on the PhotoView come back through
 * toggleBars, which flips the header and footer bars. The download and wallpaper buttons both go
 * through saveImage, which hands the address and a Pictures folder to a background
 * ImageSaveThread, the wallpaper button adding a WallpaperSaveCallback.
 */
package com.duowan.lolbox.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.photoview.PhotoView;
import com.duowan.lolbox.photoview.PhotoViewController;
import com.duowan.lolbox.utils.ImageUrlUtils;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.mobile.util.text.UriChecker;
import com.calbero.universalimageloader.core.c_2;

import java.io.File;

public class BoxImImagesActivity extends Activity implements View.OnClickListener, PhotoViewController.PhotoViewTapListener{
	
	Handler handler = new Handler();
	
	protected ImageView goBackButton;
	protected Button downloadButton;
	protected ImageButton commentButton;
	protected TextView titleText;
	protected ViewPager viewPager;
    protected View headerView;
    protected Button wallpaperButton;
    protected View footerView;
    protected TextView positionText;
    protected ProgressBar loadingProgress;
    
	PhotoView photoView = null;
	
	/**
	 * Stays empty until onCreate reads the intent extra; both save buttons pass this value, so
	 * they save the same address that was loaded for display.
	 */
	private String imageUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_chat_images_activity);
		photoView = (PhotoView)findViewById(R.id.zoomImageview);
		photoView.setPhotoViewTapListener(this);
		// FIT_CENTER scales the whole image to fit inside the view without cropping, keeping its
		// aspect ratio.
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		 /**
		 * 求控件
		 */
		headerView = findViewById(R.id.album_detail_header);
		footerView = findViewById(R.id.album_detail_footer);
		loadingProgress = (ProgressBar)findViewById(R.id.album_detail_loading);
		loadingProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading_img_anim));
		viewPager = (ViewPager) findViewById(R.id.album_detail_viewpager);
		titleText = (TextView) findViewById(R.id.album_detail_title);
		titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
		goBackButton = (ImageView) findViewById(R.id.album_detail_goback);
		commentButton = (ImageButton) findViewById(R.id.album_detail_comment);
		downloadButton = (Button) findViewById(R.id.album_detail_download);
		positionText = (TextView) findViewById(R.id.album_detail_position);
		wallpaperButton = (Button)findViewById(R.id.album_detail_set_wallpaper);
		
		/**
		 * 实现求监听器
		 */
		goBackButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);
		
        // The comment button is hidden here and, unlike the other buttons, gets no click listener.
        commentButton.setVisibility(View.GONE);
		imageUrl = getIntent().getStringExtra("iamge");

        Bitmap bitmap = null;

        // The screen width and height become the target size used for the cache key and for every
        // load below.
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        String imageUri = imageUrl;
        com.calbero.universalimageloader.core.assist.c targetSize = new com.calbero.universalimageloader.core.assist.c(screenWidth, screenHeight);
        com.calbero.universalimageloader.core.ImageLoader imageLoader = com.calbero.universalimageloader.core.d.a();
        String memoryCacheKey = imageLoader.a(targetSize.a(), imageUri);
        // 先查内存缓存，再依次尝试原地址、转换后的地址和磁盘缓存文件
        bitmap = imageLoader.b().a(memoryCacheKey);
        // Each fallback runs only while no bitmap has been found. They run on the UI thread, so a
        // network address skips them and is fetched by the asynchronous load below.
        if (bitmap == null && !URLUtil.isNetworkUrl(imageUri)) {
            bitmap = imageLoader.a(imageUri, targetSize, c_2.c);
            if (bitmap == null) {
                // UriChecker decides whether the address goes through ImageUrlUtils.convertUrl
                // first; when no conversion is needed, the same address is simply tried a second
                // time.
                bitmap = imageLoader.a(UriChecker.needsConversion(imageUri) ? ImageUrlUtils.convertUrl(imageUri) : imageUri, targetSize, c_2.c);
            }
            if (bitmap == null) {
                // The disk cache file is looked up by the original address, not the converted one,
                // and its path is passed to the same load call as the two attempts above.
                File diskCacheFile = imageLoader.c().a(c_2.c.n(), imageUri);
                bitmap = imageLoader.a(diskCacheFile.getPath(), targetSize, c_2.c);
            }

            // A bitmap found by any fallback is passed back with memoryCacheKey, the same key used
            // for the first lookup.
            if (bitmap != null) {
                imageLoader.b().a(memoryCacheKey, bitmap);
            }
        }

        // A bitmap from any of the lookups is shown at once and the progress bar is hidden, so no
        // asynchronous load starts.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            loadingProgress.setVisibility(View.GONE);
        } else {
            // Nothing was found in any cache, or the image is on the network, so it is loaded
            // asynchronously and the progress bar stays visible until BoxImageLoadListener takes over.
            imageLoader.a(imageUri, new com.calbero.universalimageloader.core.assist.c(screenWidth, screenHeight), c_2.c, new BoxImageLoadListener(this));
        }
	}
	
	
	/**
	 * 切换可见状态
	 * @param article_comment_bar
	 */
	public void switchVisible(View article_comment_bar){
		// A null view is ignored. Only VISIBLE counts as shown: a VISIBLE view becomes GONE, and a
		// GONE or INVISIBLE one becomes VISIBLE.
		if(article_comment_bar == null){
			return;
		}
		if(article_comment_bar.getVisibility() == View.VISIBLE){
			article_comment_bar.setVisibility(View.GONE);
		}else{
			article_comment_bar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 保存图片
	 */
	private void saveImage(String url, ImageSaveCallback callback){
		// storeDir stays null unless external storage is mounted and writable; in that case it
		// points at the Pictures folder under the storage root, created if absent.
		File storeDir = null;
		try{
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()){
				storeDir = Environment.getExternalStorageDirectory();
				File picturesDir =  new File(storeDir,"Pictures");
				if(!picturesDir.exists()){
					picturesDir.mkdirs();
				}
				storeDir = picturesDir;
			}
			// A null storeDir means no usable external storage, so only a toast is shown and no
			// thread starts.
			if (storeDir == null) {
				BoxToast.makeText("亲，你的sd卡不可用，图片无法保存",
						Toast.LENGTH_LONG).show();
			} else {
				// The callback is passed through unchanged: the plain download passes null and the
				// wallpaper button passes a WallpaperSaveCallback.
				new ImageSaveThread(this, url, storeDir, callback).start();;
			}
		}catch (Exception e) {
			// The catch covers only errors raised while picking the folder or starting the thread;
			// anything thrown inside the thread's own run happens on that thread and is not caught
			// here.
			BoxToast.makeText("图片下载异常",
					Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Optional hook given to saveImage and passed on to ImageSaveThread; saveImage accepts null
     * for it, as the download button does.
     */
    public interface ImageSaveCallback {
        void onImageSaved(File file);
    }

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id. Only the back, download and wallpaper buttons register
		// this listener, and any other id falls through doing nothing.
		switch(v.getId()){
		case R.id.album_detail_goback:{
			finish();
		}break;
		case R.id.album_detail_download:{
			saveImage(imageUrl, null);
		}break;
		case R.id.album_detail_set_wallpaper:{
            saveImage(imageUrl, new WallpaperSaveCallback(this));
		}break;	
		}
	}

    /**
     * Invoked through the tap listener registered on the PhotoView in onCreate; each bar is
     * flipped on its own rather than both being set to one state.
     */
    @Override
    public void toggleBars() {
        switchVisible(footerView);
        switchVisible(headerView);
    }
}
