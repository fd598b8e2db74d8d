package com.duowan.lolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

/**
 * Static helpers that finish a Glide request built by the caller and load it into an ImageView,
 * returning Glide's Target. Each one skips the memory cache. They differ in placeholder and error
 * drawables, disk cache strategy, animation and scaling. The two-argument displayTempImage
 * delegates to the three-argument one with the RESULT strategy. In every helper that sets both
 * drawables, they are the same one, so a failed load looks like one still loading.
 */
public class GlideUtil {
    /**
     * 以GIF方式显示图片，带loading占位图
     */
    public static Target<GifDrawable> displayTempImageAsGif(GifTypeRequest<String> drTypeRequest, ImageView iv) {
        // The GIF helper caches SOURCE, so the original bytes are stored on disk rather than the
        // transformed output. It uses box_loading_img, a scale-up animation and fitCenter.
        return drTypeRequest.placeholder(R.drawable.box_loading_img).error(R.drawable.box_loading_img)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).animate(R.anim.scale_small_to_big)
                .fitCenter().into(iv);
    }
    
	/**
	 * The bitmap variant caches the transformed RESULT and uses loading_img with no fitCenter, so
	 * scaling is left to the request and the ImageView.
	 */
	public static Target<Bitmap> displayTempImageAsBitmap(BitmapTypeRequest<String> drTypeRequest, ImageView iv) {
		return drTypeRequest.placeholder(
				R.drawable.loading_img)
				.error(R.drawable.loading_img).skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.animate(R.anim.scale_small_to_big).into(iv);
	}

    public static Target<GlideDrawable> displayTempImageHasThumb(DrawableTypeRequest<String> drTypeRequest,
            ImageView iv, DrawableTypeRequest<String> btReq) {
        // btReq loads as a thumbnail that is shown until the main request completes. No
        // placeholder is set, and dontAnimate swaps in the full image without the scale animation
        // the other helpers use.
        return drTypeRequest.thumbnail(btReq).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .dontAnimate().fitCenter().into(iv);
    }

    public static Target<GlideDrawable> displayTempImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
        return displayTempImage(drTypeRequest, iv, DiskCacheStrategy.RESULT);
    }

    public static Target<GlideDrawable> displayTempImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv,
            DiskCacheStrategy cacheStrat) {
        // The caller chooses the disk strategy; the loading_img drawables and the scale animation
        // are fixed.
        return drTypeRequest.placeholder(R.drawable.loading_img).error(R.drawable.loading_img).skipMemoryCache(true)
                .diskCacheStrategy(cacheStrat).animate(R.anim.scale_small_to_big).into(iv);
    }
    
	
	public static Target<GlideDrawable> displayTempImageWithFixedWH(DrawableTypeRequest<String> drTypeRequest, ImageView iv, int w, int h) {
		// override makes Glide decode at exactly w by h pixels, and ALL caches both the source and
		// that resized result. No animation is set.
		return drTypeRequest.placeholder(R.drawable.loading_img)
				.error(R.drawable.loading_img).skipMemoryCache(true).override(w, h).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
	}
	/**
	 * 显示loading占位图
	 */
	public static Target<GlideDrawable> displayTempImageHasLoadingView(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// Same as displayTempImageAsBitmap's settings but for a drawable request, using
		// box_loading_img and adding fitCenter.
		return drTypeRequest.placeholder(
				R.drawable.box_loading_img)
				.error(R.drawable.box_loading_img).skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.animate(R.anim.scale_small_to_big).fitCenter().into(iv);
				
	}

	/**
	 * 无默认图片
	 */
	public static Target<GlideDrawable> displayNoDefaultImg(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// Neither a placeholder nor an error drawable is configured, so nothing from this class
		// fills the view while loading or after a failure.
		return drTypeRequest.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.animate(R.anim.scale_small_to_big).into(iv);
	}
	/**
	 * 直播默认图标
	 */
	public static Target<GlideDrawable> displayMomentLiveImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// Uses the live cover icon for both placeholder and error.
		return drTypeRequest.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.box_live_default_cover_icon).error(R.drawable.box_live_default_cover_icon)
				.animate(R.anim.scale_small_to_big).into(iv);
	}
	/**
	 * 红包默认图标(空)
	 */
	public static Target<GlideDrawable> displayRedEnvlpEmptyBgImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// The red-envelope helpers below share the same shape, differing only in the drawable used
		// for placeholder and error; this one uses the empty background.
		return drTypeRequest.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.box_red_envlp_empty_bg).error(R.drawable.box_red_envlp_empty_bg)
				.animate(R.anim.scale_small_to_big).into(iv);
	}
	/**
	 * 红包默认图标(口令红包)
	 */
	public static Target<GlideDrawable> displayRedEnvlpPasswordBgImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// Uses the password red-envelope background.
		return drTypeRequest.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.box_red_envlp_password_bg).error(R.drawable.box_red_envlp_password_bg)
				.animate(R.anim.scale_small_to_big).into(iv);
	}
	/**
	 * 红包默认图标（定向红包）
	 */
	public static Target<GlideDrawable> displayRedEnvlpPrivateBgImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// Uses the private red-envelope background.
		return drTypeRequest.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.box_red_envlp_private_bg).error(R.drawable.box_red_envlp_private_bg)
				.animate(R.anim.scale_small_to_big).into(iv);
	}
	/**
	 * 红包默认图标(口令红包钥匙)
	 */
	public static Target<GlideDrawable> displayRedEnvlpKeyImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// Uses the password key icon rather than a background.
		return drTypeRequest.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.box_red_envlp_password_pwkey_icon).error(R.drawable.box_red_envlp_password_pwkey_icon)
				.animate(R.anim.scale_small_to_big).into(iv);
	}
	/**
	 * 红包默认图标(普通红包)
	 */
	public static Target<GlideDrawable> displayRedEnvlpNormalBgImage(DrawableTypeRequest<String> drTypeRequest, ImageView iv) {
		// Uses the normal red-envelope background.
		return drTypeRequest.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.box_red_envlp_normal_bg).error(R.drawable.box_red_envlp_normal_bg)
				.animate(R.anim.scale_small_to_big).into(iv);
	}

}
