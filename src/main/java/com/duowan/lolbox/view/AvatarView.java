/*
 * Builds a layered avatar with three children: a round user image centered at 7/9 of the declared
 * width, a full-size overlay for a frame effect, and a small badge pinned bottom-right. The
 * setIcon overloads all funnel into setUserIcon, setAuthIcon and setEffectIcon, which either set
 * drawable resources or load URLs through DWImageloader. The width read from layout attributes at
 * construction fixes both the badge size and whether the small or big badge drawables are used.
 */
package com.duowan.lolbox.view;

import MDW.UserBase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.calbero.universalimageloader.core.DisplayImageOptions;

/**
 * 用户头像控件
 * 
 */
public class AvatarView extends RelativeLayout {

	private boolean small = true;
	/**
	 * Both badge arrays list the same four kinds in the same order, so one index from getAuthIcon
	 * picks the same badge in either size.
	 */
	private int authBigIcons[] = { 
			R.drawable.user_auth_v_big_icon,
			R.drawable.user_auth_god_big_icon,
			R.drawable.user_auth_girl_big_icon,
			R.drawable.user_auth_video_big_icon };
	private int authSmallIcons[] = {
			R.drawable.user_auth_v_small_icon,
			R.drawable.user_auth_god_small_icon,
			R.drawable.user_auth_girl_small_icon,
			R.drawable.user_auth_video_small_icon };
	private BoxRoundedImageView mUserIcon;
	private ImageView mAuthIcon;
	private ImageView mEffectsIcon;
	
	public AvatarView(Context context) {
		this(context, null);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.boxRoundedImageView);
		// Attribute 0 gives the avatar width in pixels; when absent it is 0, which makes the image
		// 0 by 0 and selects small badges.
		float width = a.getDimension(0, 0);

		// 设置边框
		int borderWidth = a.getDimensionPixelSize(7, 0);
		// The TypedArray is recycled before throwing so it is released on the error path as well.
		if (borderWidth < 0) {
			a.recycle();
			throw new IllegalArgumentException(
					"border width cannot be negative.");
		}
		ColorStateList borderColor = a.getColorStateList(8);
		if (borderColor == null) {
			borderColor = ColorStateList.valueOf(Color.WHITE);
		}
		a.recycle();

		// 设置头像大小
		small = width != -1 && width < (int) dp2px(60);

		// 认证图标宽度
		int authIconWidth = (int) (small ? dp2px(12) : dp2px(15));

		// 用户头像
		mUserIcon = new BoxRoundedImageView(context);
		// 默认样式圆形
		mUserIcon.setOval(true);
		// The border is applied only when positive and on API 14 or later, and the pixel value is
		// turned back into dp for setBorderWidthDP.
		if (borderWidth > 0 && Build.VERSION.SDK_INT >= 14) {
			mUserIcon.setBorderWidthDP(ViewUtils.px2dp(context, borderWidth));
			mUserIcon.setBorderColor(borderColor);
		}
		
		// 添加头像
		LayoutParams userIconParams = new LayoutParams((int)  ( width * 7 / 9f) ,(int)(width * 7 / 9f));// 设置头像大小
		mAuthIcon = new ImageView(context);
		mUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mUserIcon.setImageResource(R.drawable.box_chat_conversation_icon_default);
		userIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mUserIcon, userIconParams);// 添加用户头像
		
		//添加头像特效图层
		LayoutParams effectsIconParams = new LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.MATCH_PARENT);
		mEffectsIcon = new ImageView(context);
		mEffectsIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		mEffectsIcon.setVisibility(View.GONE);
		addView(mEffectsIcon, effectsIconParams);// 添加特效图层

		// 添加用户认证图标
		LayoutParams authIconParams = new LayoutParams(authIconWidth,
				authIconWidth);// 设置用户认证图标大小
		authIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		authIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		authIconParams.rightMargin = (int) (width / 9f);
		authIconParams.bottomMargin = (int) (width / 9f);
		addView(mAuthIcon, authIconParams);// 添加用户认证图标
	}

	public void setOval(boolean oval) {
		if (mUserIcon != null)
			mUserIcon.setOval(oval);
	}

	/**
	 * Only the image is resized, at the same 7/9 ratio; the badge size and margins keep the values
	 * computed at construction.
	 */
	public void setUserIconWidthAndHeight(float width){
		if(mUserIcon != null){
			ViewGroup.LayoutParams p = mUserIcon.getLayoutParams();
			p.width = (int)(width * 7 / 9f);
			p.height = (int)(width * 7 / 9f);
			mUserIcon.setLayoutParams(p);
		}
		
	}
	
	public void setImageResource(int resId) {
		if (mUserIcon != null)
			mUserIcon.setImageResource(resId);
	}

	public void setIcon(String userIconUrl, int authType, String authIconUrl,
			int level,String frameIconinfo) {
		setUserIcon(userIconUrl);
		setAuthIcon(authType, authIconUrl);
		setEffectIcon(level,frameIconinfo);
	}
	
	public void setIcon(String userIconUrl, int authType, String authIconUrl,
			int level,String frameIconinfo,int defaultIcon) {
		setUserIcon(userIconUrl, defaultIcon);
		setAuthIcon(authType, authIconUrl);
		setEffectIcon(level,frameIconinfo);
	}

	/**
	 * A null user shows the default head with no badge (authType 0) and whatever effect
	 * setEffectIcon picks for level -1.
	 */
	public void setIcon(UserBase userBase) {
		if (userBase == null) {
			setIcon(R.drawable.evterex_default_head, 0, null);
		} else {
			setIcon(userBase.sIconUrl, userBase.iAuthType,
					userBase.sAuthIconUrl, userBase.iLevel,userBase.sFrameIconUrl,R.drawable.evterex_default_head);
		}
	}

	public void setIcon(String userIconUrl, int authType, String authIconUrl,
			int level) {
		setIcon(userIconUrl, authType, authIconUrl, level, null);
	}

	public void setIcon(String userIconUrl, int authType, String authIconUrl) {
		setIcon(userIconUrl, authType, authIconUrl, -1);
	}

	public void setIcon(int userIconResId, int authType, String authIconUrl) {
		setUserIcon(userIconResId);
		setAuthIcon(authType, authIconUrl);
		setEffectIcon(-1, null);
	}

	public void setAuthIcon(int authType, String authIconUrl) {
		// INVISIBLE rather than GONE keeps the badge's layout slot.
		if (authType == 0) {
			// 不是认证用户不显示图标
			mAuthIcon.setVisibility(View.INVISIBLE);
		} else {
			// 认证用户显示图标
			mAuthIcon.setVisibility(View.VISIBLE);
			int authIcon = getAuthIcon(authType, small);// 当前用户身份对应的认证图标
			// Known types use a bundled drawable; other types use the URL when one is given, else
			// the default badge for the current size.
			if (authIcon == -1) {
				if (!TextUtils.isEmpty(authIconUrl)) {
					// 如果有设置认证图标图片则加载图片
					DWImageloader.getInstance().displayAuthIconImage(
							authIconUrl, mAuthIcon);
				} else {
					// 显示默认用户认证图标
					mAuthIcon.setImageResource(getDafaultAuthIcon(small));
				}
			} else {
				// 加载设定的用户身份的认证图标
				mAuthIcon.setImageResource(authIcon);
			}

		}
	}
	/**
	 * 设置头像特效
	 * @param level
	 * @param frameinfo
	 */
	public void setEffectIcon(int level,String frameinfo){
		// An explicit frame URL takes precedence over the effect derived from the level.
		if(!TextUtils.isEmpty(frameinfo)){
			// 设置显示头像的特效
			mEffectsIcon.setVisibility(View.VISIBLE);
			DWImageloader.getInstance().displayAuthIconImage(frameinfo, mEffectsIcon);
		}else{
			String effectIcon = UserClient.getAvatarEffectIcon(level);
			if(TextUtils.isEmpty(effectIcon)){
				mEffectsIcon.setVisibility(View.GONE);
			}else{
				// 设置显示头像的特效
				mEffectsIcon.setVisibility(View.VISIBLE);
				DWImageloader.getInstance().displayAuthIconImage(effectIcon, mEffectsIcon);
			}
		}
	}
	

	/**
	 * Types 1, 2 and 3 map to index 0, 4 to 1, 5 to 2 and 8 to 3; any other type returns -1, which
	 * makes setAuthIcon fall back.
	 */
	private int getAuthIcon(int authType, boolean isSmall) {
		int res = -1;
		final int authIcons[] = isSmall ? authSmallIcons : authBigIcons;
		if (authType == 4) {
			res = authIcons[1];// 召唤师
		} else if (authType == 5) {
			res = authIcons[2];// 魅力妹子
		} else if (authType == 1 || authType == 3 || authType == 2) {
			res = authIcons[0];// V用户
		} else if (authType == 8) {
			res = authIcons[3];// 民间视频
		}
		return res;
	}

	// 获取默认的认证图标
	private int getDafaultAuthIcon(boolean isSamll) {
		return isSamll ? authSmallIcons[0] : authBigIcons[0];
	}

	public ImageView getAuthIconView() {
		return mAuthIcon;
	}

	public ImageView getUserIconView() {
		return mUserIcon;
	}

	public void setUserIcon(String userIconUrl) {
		DWImageloader.getInstance().displayAvatar(userIconUrl, mUserIcon);
	}
	
	/**
	 * defaultIcon is shown while loading, for an empty URL and on failure, and the image is cached
	 * in memory and on disk.
	 */
	public void setUserIcon(String userIconUrl,int defaultIcon) {
		DWImageloader.getInstance().displayAvatar(
				userIconUrl,
				mUserIcon,
				new DisplayImageOptions.Builder().showStubImage(defaultIcon)
						.showImageForEmptyUri(defaultIcon)
						.showImageOnFail(defaultIcon).cacheInMemory(true)
						.cacheOnDisc(true).setDiscCacheDir("../avatar")
						.build());
	}

	public void setUserIcon(int userIconId) {
		mUserIcon.setImageResource(userIconId);
	}
	
	/**
	 * Adding 0.5 makes the later int cast round to nearest, e.g. 60dp at density 1.5 gives 90.5,
	 * cast to 90.
	 */
	private float dp2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return dpValue * scale + 0.5f;
	}

}
