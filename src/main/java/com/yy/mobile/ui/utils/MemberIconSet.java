/*
 * Maps a numeric role code and a sex flag to an icon. getIconResources picks a drawable id through
 * a switch, with a male and a female variant for each listed role. getIcon loads a nonzero id as a
 * Drawable through the application context held by ICoreManager.
 */
package com.yy.mobile.ui.utils;

import android.graphics.drawable.Drawable;

import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

/**
 * 提供身份相关图标资源添加
 *
 */

public class MemberIconSet {
	
	
	/**
	 * Any role not listed returns 0, which getIcon treats as "no icon". Codes 1000 and 400 share
	 * one pair of icons, as do 50 and 20. For example, role 255 with isMale false yields
	 * R.drawable.owner_w.
	 */
	public static int getIconResources(int role, boolean isMale) {
		int iconResources = 0;
		switch(role) {
		default :
			break;
		case 1000 :
		case 400 :
			iconResources = isMale ? R.drawable.sa_m : R.drawable.sa_w;
			break;
		case 25 :
			iconResources = isMale ? R.drawable.icon_identity_male_u : R.drawable.icon_identity_female_u;
			break;
		case 50 :
			iconResources = isMale ? R.drawable.icon_identity_male_gray : R.drawable.icon_identity_female_gray;
			break;
		case 20 :
			iconResources = isMale ? R.drawable.icon_identity_male_gray : R.drawable.icon_identity_female_gray;
			break;
		case 66 :
			iconResources = isMale ? R.drawable.icon_identity_male_g : R.drawable.icon_identity_female_g;
			break;
		case 100 :
			iconResources = isMale ? R.drawable.icon_identity_male_r : R.drawable.icon_identity_female_r;
			break;
		case 300 :
			iconResources = isMale ? R.drawable.icon_identity_male_kefu : R.drawable.icon_identity_female_kefu;
			break;
		case 150 :
			iconResources = isMale ? R.drawable.cmanager_m : R.drawable.cmanager_w;
			break;
		case 175 :
			iconResources = isMale ? R.drawable.icon_identity_male_ca : R.drawable.icon_identity_female_ca;
			break;
		case 200 :
			iconResources = isMale ? R.drawable.mananger_m : R.drawable.mananger_w;
			break;
		case 230 :
			iconResources = isMale ? R.drawable.vice_owner_m : R.drawable.vice_owner_w;
			break;
		case 255 :
			iconResources = isMale ? R.drawable.owner_m : R.drawable.owner_w;
			break;
		case 88 :
			iconResources = isMale ? R.drawable.icon_identity_male_vip : R.drawable.icon_identity_female_vip;
			break;
		}
		return iconResources;
	}
	
	public static Drawable getIcon(int role, boolean isMale) {
		int iconResources = getIconResources(role,isMale);
		// A zero id means the role has no icon, so null is returned instead of loading a resource.
		return iconResources != 0 ? getResourcesDrawable(iconResources) : null;
	}
	
	private static Drawable getResourcesDrawable (int resources) {
		return ICoreManager.getContext().getResources().getDrawable(resources);
	}
}
