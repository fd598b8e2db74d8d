/*
 * Holds one medal's level, url and priority, and draws it as an image span inside a chat message.
 * getMedalMessage starts an image load for the url, then searches a chain of caches for a drawable
 * at the requested size, falling back to decoding the failedResId resource. It places that
 * drawable over the first "[knight]" marker in the text.
 */
package com.yy.mobile.ui.actmedal.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.channel.ChannelMessage;

public class ActMedalInfo {

	public static final int ACT_MEDAL_WIDTH_PX = 140;
	public static final int ACT_MEDAL_HEIGHT_PX = 40;
    public static boolean isFailedLoadMedalImage = false;
    public String level = "";
    public String url = "";
    public int priority = 0;


    public ActMedalInfo(String level, String url) {
        this.level = level;
        this.url = url;
    }

    /**
     * A given sp is changed in place and returned; when sp is null, a new one is built from
     * message.text. Lookup order: the scaled url entry, then the url's small-config image, then
     * the scaled fallback entry, then decoding failedResId. Example: url u at 70x20 uses key
     * "u70:20".
     */
    public SpannableStringBuilder getMedalMessage(Context context, ChannelMessage message, SpannableStringBuilder sp, int failedResId, int imageWidth, int imageHeight) {
        if (null == sp) {
            sp = new SpannableStringBuilder(message.text);
        }
        if (!FP.empty(url)) {
            // The load is started with no listener, so this call carries on with whatever the
            // caches hold now.
            ImageManager.instance().loadImage(url, new RecycleImageView(context), ImageConfig.smallImageConfig(), failedResId);
        }

        Bitmap bm = null;
        BitmapDrawable drawable = ImageManager.instance().getBitmapFromMemCache(url + imageWidth + ":" + imageHeight);
        if (drawable == null) {
            drawable = ImageManager.instance().getCachedImage(url, ImageConfig.smallImageConfig());
            if (drawable == null) {
                drawable = ImageManager.instance().getBitmapFromMemCache("" + failedResId + imageWidth + ":" + imageHeight);
                if (drawable == null) {
                    // Decodes failedResId as RGB_565, with inSampleSize from
                    // ImageRequest.calculateInSampleSize. The result is cached under failedResId
                    // plus width:height, so later calls at the same size skip decoding; setBounds
                    // below sets its drawn size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = ImageRequest.calculateInSampleSize(options, imageWidth, imageHeight);
                    options.inJustDecodeBounds = false;
                    drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), failedResId, options));
                    ImageManager.instance().addBitmapToCache("" + failedResId +imageWidth + ":" + imageHeight, drawable);
                }
            } else {
                // The cached url image is scaled to exactly imageWidth by imageHeight and stored
                // under the url key, so the first lookup hits next time.
                bm = Bitmap.createScaledBitmap(drawable.getBitmap(), imageWidth, imageHeight, true);
                drawable = new BitmapDrawable(context.getResources(), bm);
                ImageManager.instance().addBitmapToCache(url + imageWidth + ":" + imageHeight, drawable);
            }
        }

        // Only the first "[knight]" is replaced, and an index of -1 adds no span. The span covers
        // the marker's eight characters, with 7 dp and 6 dp converted and passed to
        // CustomImageSpan.
        drawable.setBounds(0, 0, imageWidth, imageHeight);
        int start = sp.toString().indexOf("[knight]");
        if (start >= 0 && start <= sp.length()) {
            sp.setSpan(new CustomImageSpan(drawable, 2, ResolutionUtils.convertDpToPixel(7, context), ResolutionUtils.convertDpToPixel(6, context)), start, start + "[knight]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * priority is left out of the text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActMedalInfo{");
        sb.append(" level: ").append(level)
                .append(", url: ").append(url)
                .append("}");
        return sb.toString();
    }

}
