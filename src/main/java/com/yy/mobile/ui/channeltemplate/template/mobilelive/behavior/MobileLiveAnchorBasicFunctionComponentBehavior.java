/*
 * Component contract for the anchor page's basic function area: showing and hiding the beauty and
 * audience filters, shifting the area sideways, reporting its left margin width, and showing
 * quality and business-area notices.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 手机主播页面Basic功能的component
 */
public interface MobileLiveAnchorBasicFunctionComponentBehavior extends IComponentBehavior {

    public void showLessAudienceFilter();

    public void onBeautyChanged(boolean on);

    public void hideBeautyFilter();

    public void moveBasicFounction(boolean toLeft, int padding);

    public void showBeautyFilter();

    public void showMobileLiveQualityNotify(String content, int percent);

    public int getBasicFounctionMarginLeftWidth();

    public void showOLBusinessArea(boolean connected);
}
