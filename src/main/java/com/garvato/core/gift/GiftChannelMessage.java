/*
 * A chat message for gift events that builds styled text from its content. loadMedal puts a medal
 * image over the first character of a given string. getSpannableString replaces each "{digits}"
 * placeholder in text with that gift's icon, found through GiftConfigParser and fetched through
 * ImageManager. When no icon of the requested size is cached, it falls back to scaling the cached
 * original, then to the default resource. Each fallback result is cached under a key made of path
 * or resource id plus "width:height".
 */
package com.garvato.core.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.channel.ChannelMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DontProguardClass
public class GiftChannelMessage extends ChannelMessage{
	public GiftType type;
    public int giftTypeId;
	public String medalUrl;
	public String giftName = "";
	public enum GiftType {
		FreeGift,//免费礼物
		PaidGift, //收费礼物
		ComboGift,//连击
		UnionGift // 联合涨聚光灯
	}

	public GiftChannelMessage(GiftType type) {
        this.type = type;
	}

	/**
     *  送礼物 携带勋章处理
     * @param type
     * @param url
     */
	public GiftChannelMessage(GiftType type,String url) {
        this.type = type;
		this.medalUrl = url;
	}
	
	public GiftChannelMessage(){
		
	}

    /**
     * Copies the superclass fields and type only; medalUrl, giftTypeId and giftName keep their
     * defaults.
     */
    public GiftChannelMessage(GiftChannelMessage giftMsg){
        super(giftMsg);
        this.type = giftMsg.type;
    }
    
    /**
     * Sets the medal image as a span over the first character of sp,
     * falling back to defalutImgResId while the medal is not cached.
     */
	public void loadMedal(Context context,SpannableString sp,int defalutImgResId,int width,int height) {
		// A null or empty medalUrl leaves sp unchanged.
		if (!FP.empty(medalUrl)) {
			// The span below is built from whatever the cache holds at this moment, not from the
			// result of this load request.
			ImageManager.instance().loadImage(medalUrl,
					new RecycleImageView(context), ImageConfig.fullImageConfig(), defalutImgResId);
	    	BitmapDrawable bitmapDrawable = ImageManager.instance().getCachedImage(medalUrl, ImageConfig.fullImageConfig());
	        if(bitmapDrawable == null){
	        	bitmapDrawable = ImageManager.instance().getBitmapDrawableFromResource(width, height, defalutImgResId);
	        }
	        // The medal is always drawn at 50.5 by 21.5 dp; width and height only size the
	        // fallback resource bitmap.
	        int newWtich = (int)ResolutionUtils.convertDpToPixel(50.5f, context);     
	        int newHeight = (int)ResolutionUtils.convertDpToPixel(21.5f, context);     
	        bitmapDrawable.setBounds(0, 0,newWtich,newHeight);   
			// The span covers character 0 to 1, so sp must hold at least one character.
			sp.setSpan(new CustomImageSpan(bitmapDrawable, 2.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	public SpannableStringBuilder getSpannableString(Context context,int defalutImgResId,int defaultXZ,int width,int height) {
		// Delegates with a noble resource id of 0.
		return getSpannableString(context, 0,defalutImgResId, defaultXZ, width, height);
	}
	
	public SpannableStringBuilder getSpannableString(Context context,int defalutNobleResId,int defalutImgResId,int defaultXZ,int width,int height) {
		// Stays null when text is empty, so callers get null rather than an empty builder.
		SpannableStringBuilder sps = null;
		if (!FP.empty(text)) {
			sps = new SpannableStringBuilder(text);
			// "{giftId}" placeholders are replaced by the gift icon
			Pattern pattern = Pattern.compile("\\{\\d+\\}");
			Matcher matcher = pattern.matcher(text);
			// For text "sent {12} x3", the match "{12}" spans indexes 5 to 9 and those four
			// characters, braces included, get the icon span.
			while (matcher.find()) {
				// Strips the braces, e.g. "{123}" gives 123. A run of digits too long for int
				// is left as plain text.
				int giftId;
				try {
					giftId = Integer.valueOf(text.substring(matcher.start() + 1, matcher.end() - 1));
				} catch (NumberFormatException e) {
					continue;
				}
				String iconPath = GiftConfigParser.getInstance().getGiftIconPath(giftId);
				if(!FP.empty(iconPath)){
					ImageManager.instance().loadImage(iconPath, new RecycleImageView(context),ImageConfig.smallImageConfig(), defalutImgResId);
				}
				// With width 40 and height 40 the scaled-icon key is iconPath followed by "40:40";
				// the else branch below writes the same key.
				BitmapDrawable bitmapDrawable = ImageManager.instance().getBitmapFromMemCache(iconPath + width + ":" + height);
	        	if(bitmapDrawable == null){
	        		// If the unscaled icon is cached, it is scaled to width by height and cached
	        		// under the scaled key.
	        		bitmapDrawable = ImageManager.instance().getCachedImage(iconPath, ImageConfig.smallImageConfig());
	        		if(bitmapDrawable == null){
	        			// The default-image key is the resource id followed by width, ":" and
	        			// height; the decode branch below writes the same key.
	        			bitmapDrawable = ImageManager.instance().getBitmapFromMemCache(defalutImgResId + "" + width + ":" + height);
	    	        	if(bitmapDrawable == null){
			    			BitmapFactory.Options options = new BitmapFactory.Options();
			        		options.inJustDecodeBounds = true;
			        		options.inPreferredConfig = Bitmap.Config.RGB_565;
			        		options.inSampleSize = ImageRequest.calculateInSampleSize(options, width, height);
			        		options.inJustDecodeBounds = false;
	    	        		// The default resource is decoded as RGB_565 without explicit scaling;
	    	        		// setBounds below sets its drawn size.
	    	        		bitmapDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), defalutImgResId, options));
							ImageManager.instance().addBitmapToCache("" + defalutImgResId + width + ":" + height, bitmapDrawable);
	    	        	}
	        		}else{
						Bitmap bitmap = bitmapDrawable.getBitmap();
	        			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
						bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
	        			ImageManager.instance().addBitmapToCache(iconPath + width + ":" + height, bitmapDrawable);
	        		}
	        	}
	        	// Every icon is drawn at width by height pixels, whichever source it came from.
	        	bitmapDrawable.setBounds(0, 0, width, height);
				sps.setSpan(
						new CustomImageSpan(
								bitmapDrawable,
								2,
								ResolutionUtils.convertDpToPixel(4, context),
								ResolutionUtils.convertDpToPixel(8, context)),
						matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sps;
	}
}
