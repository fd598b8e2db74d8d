/*
 * Declares the gift UI core service: paired setters and getters for the star-task layout, gift
 * icon visibility and position, and the animation and component flags, plus commands that show or
 * hide parts of the gift UI.
 */
package com.yy.mobile.ui.gift.core;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.garvato.core.IBaseCore;

public interface IGiftUICore extends IBaseCore {
	public RelativeLayout getStarTaskLayout();
	
	public void setStarTaskLayout(RelativeLayout relativeLayout);
	public void setGiftIconVisible(boolean visible);
	public boolean isGiftIconVisible();
	public void showGiftIcon();
	public void hideGiftIcon();
	public void setGiftIconPosition(Rect rect);
	public Rect getGiftIconPosition();
	public void setGiftLevelUpAnimStart(boolean isStart);
	public boolean isGiftLevelUpAnimStart();
	public void setGiftComponentShow(boolean isShow);
	public boolean isGiftComponentShow();
	public void showGiftBag();
	public void setBuyNobleAnimStart(boolean isStart);
	public boolean isBuyNobleAnimStart();
	public void showFirstChargeRedhot(int redhotnumber);
	public void hideFirstChargeRedhot(int redhotnumber);
	public void hideGiftComponent();
}
