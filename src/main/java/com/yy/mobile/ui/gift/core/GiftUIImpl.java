/*
 * Keeps UI-wide gift state for the core framework: a weakly held star-task layout, a copy of the
 * gift icon's bounds, and flags for icon visibility, the gift component, and the level-up and
 * noble-purchase animations. The setters and getters only store and return these values. The show
 * and hide calls broadcast an event to IGiftUIListener clients, and the red-dot calls pass their
 * count along.
 */
package com.yy.mobile.ui.gift.core;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.gift.IGiftUIListener;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManager;

import java.lang.ref.WeakReference;

public class GiftUIImpl extends AbstractBaseCore implements IGiftUICore {
	WeakReference<RelativeLayout> mStarTaskLayout;
	boolean visible = false;
	boolean isGiftComponentShow = false;
	boolean isLevelUpAnimStart = false;
	boolean buyNobleAnimStart = false;
	Rect mGiftIconRect;
	
	@Override
	public RelativeLayout getStarTaskLayout() {
		// Returns null when no layout was set or the layout has been garbage collected, since the
		// weak reference does not keep it alive.
		RelativeLayout relativeLayout = null;
		if (mStarTaskLayout != null) {
			relativeLayout = mStarTaskLayout.get();
		}
		return relativeLayout;
	}

	@Override
	public void setStarTaskLayout(RelativeLayout relativeLayout) {
		mStarTaskLayout = new WeakReference<RelativeLayout>(relativeLayout);
	}
	
	@Override
	public void setGiftIconVisible(boolean visible) {
		this.visible = visible;
		MLog.info(this, "setGiftIconVisible visible="+visible);
	}

	@Override
	public boolean isGiftIconVisible() {
		return visible;
	}
	
	@Override
	public void showGiftIcon() {
		notifyClients(IGiftUIListener.class, "onShowGiftIcon");
	}

	@Override
	public void hideGiftIcon() {
		notifyClients(IGiftUIListener.class, "onHideGiftIcon");
	}
	@Override
	public void setGiftIconPosition(Rect rect){
		// Stores a copy, so later edits to the caller's Rect do not move the saved position; the
		// getter returns the stored object itself, or null before any set.
		mGiftIconRect = new Rect(rect);
	}
	@Override
	public Rect getGiftIconPosition(){
		return mGiftIconRect;
	}

	@Override
	public void setGiftComponentShow(boolean isShow) {
		isGiftComponentShow=isShow;
		
	}

	@Override
	public boolean isGiftLevelUpAnimStart() {
		return isLevelUpAnimStart;
	}

	@Override
	public void setGiftLevelUpAnimStart(boolean isStart) {
		isLevelUpAnimStart=isStart;
	}

	@Override
	public void showGiftBag() {
		ICoreManager.notifyClients(IGiftUIListener.class, "showGiftBag");
	}

	@Override
	public boolean isGiftComponentShow() {
		return isGiftComponentShow;
	}

	@Override
	public boolean isBuyNobleAnimStart() {
		return buyNobleAnimStart;
	}

	@Override
	public void setBuyNobleAnimStart(boolean isStart) {
		buyNobleAnimStart=isStart;
		
	}

	@Override
	public void showFirstChargeRedhot(int redhotnumber) {
		ICoreManager.notifyClients(IGiftUIListener.class, "onShowFirstChargeRedhot",redhotnumber);
	}

	@Override
	public void hideFirstChargeRedhot(int redhotnumber) {
		ICoreManager.notifyClients(IGiftUIListener.class, "onHideFirstChargeRedhot",redhotnumber);
		
	}

	@Override
	public void hideGiftComponent() {
		ICoreManager.notifyClients(IGiftUIListener.class, "onHideGiftComponent");
		
	}
}
