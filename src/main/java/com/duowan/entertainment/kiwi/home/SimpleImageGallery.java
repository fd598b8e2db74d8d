/*
 * Banner carousel view that keeps a BannerPagerAdapter, created in each constructor, and swaps its
 * banner list while auto-scrolling is paused.
 */
package com.duowan.entertainment.kiwi.home;

import android.content.Context;
import android.util.AttributeSet;

import com.garvato.core.live.gson.BannerInfo;
import com.yy.mobile.ui.widget.banner.AdGallery;

import java.util.List;

public class SimpleImageGallery extends AdGallery{

    private BannerPagerAdapter bannerAdapter;
    
    public SimpleImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bannerAdapter = new BannerPagerAdapter<>(context);
    }

    public SimpleImageGallery(Context context) {
        super(context);
        bannerAdapter = new BannerPagerAdapter<>(context);
    }

    public SimpleImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerAdapter = new BannerPagerAdapter<>(context);
    }
    
    /**
     * Auto-scroll is stopped before the data changes and restarted only after the adapter is
     * attached again with the new list.
     */
    public final void setBanners(List<BannerInfo> banners) {
        endAutoScroll();
        bannerAdapter.setBanners(banners);
        setAdapter(bannerAdapter);
        startAutoScroll();
    }
    
    public final List getBanners(){
        return bannerAdapter.getBanners();
    }
    
    /**
     * The position wraps around the list size, so with 5 banners position 7 gives index 2; an
     * empty list returns null.
     */
    public final BannerInfo getBanner(int banner){
        List bannerList = bannerAdapter.getBanners();
        return bannerList.size()<=0?null : 
            (BannerInfo) bannerList.get(banner % bannerList.size());
    }


}
