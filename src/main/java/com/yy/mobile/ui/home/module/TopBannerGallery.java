/*
 * Gallery subclass that owns one TopBannerAdapter and reattaches it whenever the banner list is
 * replaced or extended. Auto scroll is stopped first, so callers must restart it. Position lookups
 * wrap by modulo, which keeps positions past the list size valid.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.ui.widget.banner.AdGallery;
import com.garvato.core.live.livedata.BannerItemInfo;

import java.util.List;

/**
 * 顶部lunbo
 */
public class TopBannerGallery extends AdGallery {
    private TopBannerAdapter<BannerItemInfo> mAdapter;
    public TopBannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAdapter = new TopBannerAdapter<BannerItemInfo>(context);
    }

    public TopBannerGallery(Context context) {
        super(context);
        mAdapter = new TopBannerAdapter<BannerItemInfo>(context);
    }

    public TopBannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new TopBannerAdapter<BannerItemInfo>(context);
    }

    public void setData(List<BannerItemInfo> data, int fromType) {
        endAutoScroll();
        // The type is set before the data so the first getView already picks the right image
        // field.
        mAdapter.setFromType(fromType);
        mAdapter.setData(data);
        this.setAdapter(mAdapter);
    }

    public void addData(List<BannerItemInfo> data) {
        endAutoScroll();
        mAdapter.addData(data);
        this.setAdapter(mAdapter);
        // Stopping again after setAdapter leaves scrolling off after an append.
        endAutoScroll();
    }

    public List getData() {
        return mAdapter.getData();
    }

    /**
     * Example: position 5 with 3 banners gives index 2. An empty list returns null.
     */
    public BannerItemInfo getItemInfo(int position) {
        List<BannerItemInfo> infos = getData();
        BannerItemInfo info = null;
        if(infos.size() > 0) {
            int index = position % infos.size();
            info = infos.get(index);
        }
        return info;
    }

}
