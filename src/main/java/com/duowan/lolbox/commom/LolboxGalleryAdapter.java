/*
 * Builds one zoomable page per picture URL for the gallery pager; the list object is shared with
 * the caller and read on every call. Each page loads its image with Glide, using a second request
 * as a thumbnail for still images and playing GIFs directly. Tapping a page closes the hosting
 * activity, and long-pressing opens a small dialog whose text item hands control back to the
 * OnPressDownLoadListener given in the constructor. getPicOrigImgUrl is also used by the activity
 * to turn a sized URL into the full-size one.
 */
package com.duowan.lolbox.commom;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.photoview.PhotoView;
import com.duowan.lolbox.photoview.PhotoViewAttacher;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.StringUtils;
import com.duowan.lolbox.view.ViewPagerFixed;
import com.calbero.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class LolboxGalleryAdapter extends PagerAdapter{
	private Activity context;
	private ArrayList<String> picPathList;
	DisplayImageOptions imageOptions;
	private OnPressDownLoadListener onPressDownLoadListener;
	private LayoutInflater inflater;

	public LolboxGalleryAdapter(Activity context,ArrayList<String> pathList,OnPressDownLoadListener onPressDownLoadListener){
		this.picPathList=pathList;
		this.context=context;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
	        	.cacheOnDisc(true).setDiscCacheDir("../temp/images").build();
		this.onPressDownLoadListener = onPressDownLoadListener;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows no pages instead of failing.
		return picPathList==null?0:picPathList.size();
	}
	
	/**
	 * Builds a fresh dialog on each long press; it closes on an outside touch or after its text
	 * item starts the download.
	 */
	private Dialog getDialog(){
		final Dialog dialog = new Dialog(context,R.style.gallery_dialog_press_download_theme);
		DisplayMetrics dm=new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;				  
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		dialog.getWindow().setWindowAnimations(R.style.gallery_dialog_press_download_theme); // 添加动画
		// Dialog width is 80% of the screen, e.g. a 1080 px wide screen gives 864 px; height
		// follows the content.
		p.width = (int) (width * 0.8);    // 宽度为屏幕宽度的设置值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		dialog.getWindow().setAttributes(p);     //设置生效
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog.setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.box_gallery_adapter_dialog_tv,null);
		TextView tv = (TextView)view.findViewById(R.id.gallery_tv);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The listener runs before the dismiss, and it decides itself which picture to
				// save.
				onPressDownLoadListener.onstartDownLoad();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		 final View v = inflater.inflate(R.layout.lolbox_duoble_iv, null);
         final PhotoView photoView = (PhotoView) v.findViewById(R.id.photo_view);
         photoView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				Dialog dialog = getDialog();
				dialog.show();
				return false;
			}
		});
		String path = picPathList.get(position);
		
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				context.finish();
			}
		});
		photoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		((ViewPagerFixed)container).addView(v);
		// originalPath starts as the given path and, for non-GIFs, is passed through
		// converImageUrl with the 120 and 300 size values; it feeds the thumbnail request below.
		String originalPath = path;
		if(!StringUtils.hasGif(path)){
			originalPath = PictureUploader.converImageUrl(path, PictureUploader.EImgUrlSize.SIZE_120_120, PictureUploader.EImgUrlSize.SIZE_300_300);
		}
		// Only paths starting with http: lose their size prefix; any other path keeps its name.
		if(path.startsWith("http:")){ // net path
			path = getPicOrigImgUrl(path);
		}
		// The GIF test runs on the path after stripping, and a GIF is shown at its own size,
		// centred, with no thumbnail.
		if(StringUtils.hasGif(path)){
			photoView.setScaleType(ImageView.ScaleType.CENTER);
			GlideUtil.displayTempImageAsGif(Glide.with(context).load(path).asGif(), photoView);
		}else{
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The thumbnail request loads originalPath while the main request loads the full-size
			// path.
			DrawableTypeRequest<String> thumbRequest = Glide.with(context).load(originalPath);
			GlideUtil.displayTempImageHasThumb(Glide.with(context).load(path), photoView,thumbRequest);
		}
		
	     return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override  
    public int getItemPosition(Object object) {  
        // POSITION_NONE makes each notifyDataSetChanged rebuild every page, which is how a deleted
        // picture disappears.
        return POSITION_NONE;
    } 

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the inflated view itself, as returned by instantiateItem.
		return view==object;
	}
	/**
	 * Removes every /120_120_, /64_64_ and /300_300_ prefix while keeping the slash, e.g.
	 * a/120_120_b.jpg becomes a/b.jpg; null, empty or blank input is returned unchanged.
	 */
	public static String getPicOrigImgUrl(String url){
		if(url!=null&&!url.trim().equals("")){
			return url.replace("/120_120_", "/").replace("/64_64_", "/").replace("/300_300_","/");
		}
		return url;
		
	}
	
	
}
