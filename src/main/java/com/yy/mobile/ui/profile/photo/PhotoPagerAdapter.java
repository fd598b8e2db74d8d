/*
 * instantiateItem builds a PhotoItemView per position and returns the view itself as the page key.
 * isViewFromObject then matches pages by identity, and destroyItem recycles and removes that same
 * view.
 */
package com.yy.mobile.ui.profile.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.util.log.MLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page per photo of a JSON array of {"pUrl": url}: each page a PhotoItemView loading its url.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private static final String TAG = "PhotoPagerAdapter";
    private final Context mContext;
    private final JSONArray mPhotos;

    public PhotoPagerAdapter(Context context, JSONArray photos) {
        mContext = context;
        // A null array becomes an empty one, giving zero pages.
        mPhotos = photos == null ? new JSONArray() : photos;
    }

    @Override
    public int getCount() {
        return mPhotos.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoItemView item = new PhotoItemView(mContext);
        // optJSONObject returns null for an entry that is not an object. That page is then added
        // blank, and the problem is logged.
        JSONObject photo = mPhotos.optJSONObject(position);
        if (photo != null) {
            item.setData(photo);
        } else {
            MLog.error(TAG, "no photo at " + position);
        }
        container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view's recycle is called only when the key is a PhotoItemView, before it is removed
        // from the container.
        if (object instanceof PhotoItemView) {
            ((PhotoItemView) object).recycle();
        }
        container.removeView((View) object);
    }
}
