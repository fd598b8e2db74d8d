/*
 * Supplies the pages for the gallery pager; each page is a zoomable PhotoView inflated fresh for
 * its position. A page first shows any copies of the picture already in ImageLoader's disk cache,
 * then asks ImageLoader to load the full image. It swaps the full image in with a scale animation
 * once loading finishes. A tap or click on any page closes the gallery activity. A long press
 * opens a small dialog whose text calls back into the activity's save listener.
 */
package com.duowan.lolbox.user;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.commom.LolboxGalleryAdapter;
import com.duowan.lolbox.photoview.PhotoView;
import com.duowan.lolbox.photoview.PhotoViewAttacher;
import com.duowan.lolbox.view.ViewPagerFixed;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class BoxProfileUserPhotoAlbumGalleryAdapter extends PagerAdapter {

    /**
     * Caches downloaded images on disc under "../temp/images"; this is the same directory that
     * instantiateItem searches for a cached full-size copy.
     */
    DisplayImageOptions imageOptions;
    private ArrayList<String> picPathList;
    private LayoutInflater inflater;
    private BoxProfileUserPhotoAlbumGalleryActivity context;
    private OnPressDownLoadListener onPressDownLoadListener;
    private boolean isFromAvatar;
    /**
     * Implemented by the activity; called when the user taps the download text in the long-press
     * dialog.
     */
    interface OnPressDownLoadListener{
        void onPressStartLoad();
    }

    public BoxProfileUserPhotoAlbumGalleryAdapter(BoxProfileUserPhotoAlbumGalleryActivity activity,boolean isFromAvatar, ArrayList<String> picPathList, OnPressDownLoadListener onPressDownLoadListener) {
        this.picPathList = picPathList;
        this.context = activity;
        this.imageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).setDiscCacheDir("../temp/images").build();
        this.inflater = LayoutInflater.from(activity);
        this.onPressDownLoadListener = onPressDownLoadListener;
        this.isFromAvatar = isFromAvatar;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return picPathList == null ? 0:picPathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a simple identity check is
        // enough.
        return view==object;
    }

    /**
     * Builds a new dialog on each long press, sized to 80% of the screen width, e.g. a
     * 1080-pixel-wide display gives 864 pixels, with a height that wraps its content.
     */
    private Dialog getDialog(){
        final Dialog dialog = new Dialog(context, R.style.gallery_dialog_press_download_theme);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (w*0.8); // 宽度设置为屏幕的0.8
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setWindowAnimations(R.style.gallery_dialog_press_download_theme);

        LayoutInflater inflater = LayoutInflater.from(context);
        dialog.setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.box_gallery_adapter_dialog_tv, null);
        TextView tv = (TextView)view.findViewById(R.id.gallery_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //下载
                onPressDownLoadListener.onPressStartLoad();
                // The listener runs first and the dialog closes right after, so each tap starts
                // only one save.
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.lolbox_duoble_iv, null);
        final PhotoView photoView = (PhotoView) v.findViewById(R.id.photo_view);
        final ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.loadingView);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
			        final Dialog dialog = getDialog();
			        dialog.show();
				// Returning false leaves the long press unconsumed after the dialog is shown.
				return false;
			}
		});
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
	            // Cancels any pending load for this view before closing, so no callback keeps
	            // updating the page.
	            ImageLoader.getInstance().cancelDisplayTask(photoView);
	            context.finish();				
			}
		});
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ImageLoader.getInstance().cancelDisplayTask(photoView);
                context.finish();
            }
        });
        String path = picPathList.get(position);
        ((ViewPagerFixed) container).addView(v);
        
		// Keeps the unmodified path; the small cached copy is looked up under this key, while the
		// full image uses the rewritten path.
		String newPath = path;
		if (path.startsWith("http:") || path.startsWith("https:")) {
			path =  LolboxGalleryAdapter.getPicOrigImgUrl(path);
		} else if(!path.startsWith("file:")) {
			path = "file://" +path;
		}
		
		String smallPath = null;
		// Avatar thumbnails are looked up in "../avatar"; all other thumbnails are looked up in
		// "../temp/images".
		if (isFromAvatar) {
			smallPath = ImageLoader.getInstance().getDiskCacheFilePath("../avatar", newPath);
		} else {
			smallPath = ImageLoader.getInstance().getDiskCacheFilePath("../temp/images", newPath);
		}

		String bigPath = ImageLoader.getInstance().getDiskCacheFilePath("../temp/images", path);
		// When the full image is already cached, it is shown at once with the same animation used
		// after a load, and the progress bar is hidden.
		if (!TextUtils.isEmpty(bigPath)) {
			File file = new File(bigPath);
			if (file != null && file.exists()) {
				try {
					Drawable bigBitmap = BitmapDrawable.createFromPath(bigPath);
					if (bigBitmap != null) {
						photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						photoView.setImageDrawable(bigBitmap);
						Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);
						photoView.startAnimation(startAnimation);
						progressBar.setVisibility(View.GONE);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		// Runs after the full-image check, so when both cache files exist the small copy is shown,
		// centered and unscaled, until displayImage completes.
		if (!TextUtils.isEmpty(smallPath)) {
			Drawable smallBitmap = BitmapDrawable.createFromPath(smallPath);
			if (smallBitmap != null) {
				photoView.setImageDrawable(smallBitmap);
				photoView.setScaleType(ImageView.ScaleType.CENTER);
			}
		}

        // Always asks ImageLoader for the full image, even when a cached copy was already set
        // above.
        ImageLoader.getInstance().displayImage(path, photoView, imageOptions,new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the page is cleared and the spinner stops, so no stale thumbnail
                // stays visible.
                photoView.setImageBitmap(null);
				progressBar.setVisibility(View.GONE);
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            	try {
	                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	                photoView.setImageBitmap(loadedImage);
	                Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);
	                photoView.startAnimation(startAnimation);
					progressBar.setVisibility(View.GONE);
            	} catch(Throwable t) {
            		t.printStackTrace();
            	}
            }
            
            @Override
            public void onLoadingCancelled(String s, View view) {
            	progressBar.setVisibility(View.GONE);
            }
        });
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this position.
        container.removeView((View) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged, so pages shift
        // correctly after the activity removes a picture.
        return POSITION_NONE;
    }
}
