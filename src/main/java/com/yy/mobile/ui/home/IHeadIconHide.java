/*
 * Callback contract that receives a drawer's slide offset together with a minimum offset.
 */
package com.yy.mobile.ui.home;

public interface IHeadIconHide {
    void onDrawerSlide(float slideOffset,int minSlideOffset);
}
