/*
 * Supplies gallery cells for banners. Each cell is a pressable image view that fills its parent
 * and is center-cropped; it is recycled through a holder kept in its tag, and the banner image is
 * loaded into it with a default placeholder. For fromType 1001 the thumbnail is used instead of
 * pic when it is not empty. Items that are not BannerItemInfo leave a recycled view showing its
 * previous image.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.ui.widget.banner.AdAdapter;
import com.yy.mobile.util.FP;
import com.garvato.core.live.livedata.BannerItemInfo;
import com.garvato.yylive.R;

/**
 * 顶部lunbo
 */
public class TopBannerAdapter<T> extends AdAdapter<T> {

    public TopBannerAdapter(Context context) {
        super(context);
    }

    class ViewHolder {
        PressedRecycleImageView imageview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view stores its holder as the tag, and reused views read it back instead of
        // building one again.
        if (convertView == null) {
            convertView = new PressedRecycleImageView(mContext);
            ((PressedRecycleImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            Gallery.LayoutParams params = new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(params);
            viewHolder = new ViewHolder();
            viewHolder.imageview = (PressedRecycleImageView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        T o = getItem(position);
        if (o != null && o instanceof BannerItemInfo) {
            // Example: with type 1001 and an empty thumb, pic is loaded; with any other type, pic
            // is always loaded.
            if (type == 1001 && !FP.empty(((BannerItemInfo) o).thumb)) {
                ImageManager.instance().loadImage(((BannerItemInfo) o).thumb,
                        viewHolder.imageview, ImageConfig.defaultImageConfig(),
                        R.drawable.mobile_live_topic_default_bg);
            } else {
                ImageManager.instance().loadImage(((BannerItemInfo) o).pic,
                        viewHolder.imageview, ImageConfig.defaultImageConfig(),
                        R.drawable.mobile_live_topic_default_bg);
            }
        }
        return convertView;
    }


    /**
     * 滑动的类型
     */
    private int type;

    /**
     * Has to be set before cells are built, because getView reads type to pick the image field.
     */
    public void setFromType(int fromType) {
        this.type = fromType;
    };

}
