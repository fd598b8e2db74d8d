/*
 * Frame layout that holds one inflated photo view and loads a remote image into it. The image URL
 * is taken from the "pUrl" key of a JSON object. setData stores the object and loads it, and
 * reload loads the stored object again. Both log any failure instead of throwing.
 */
package com.yy.mobile.ui.profile.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import org.json.JSONObject;

public class PhotoItemView extends FrameLayout {
    private static final String TAG = PhotoItemView.class.getSimpleName();
    private RecycleImageView mImageView;
    private JSONObject mPhotoObject;
    public PhotoItemView(Context context) {
        super(context);
        setupViews();
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent, so the layout params of its root are not applied
        // before it is added to this frame.
        View view = inflater.inflate(R.layout.layout_photo_itemview, null);
        setImageView((RecycleImageView)view.findViewById(R.id.photo_view));
        this.addView(view);
    }

    public void setData(JSONObject json) {
       // The object is stored before the URL is read, so reload can retry the same object even
       // when this first load throws.
       this.setPhotoObject(json);
       try {
           String url = json.getString("pUrl");
           ImageManager.instance().loadImage(url, getImageView(), ImageConfig.bigImageConfig(), R.drawable.yy_bear_logo);
       } catch (Exception e) {
           MLog.error(TAG, e);
       }
    }

    public void recycle() {
    }

    /**
     * If setData was never called, the stored object is null. The resulting NullPointerException
     * is caught and logged like a missing "pUrl" key.
     */
    public void reload() {
        try {
            String url = this.getPhotoObject().getString("pUrl");
            ImageManager.instance().loadImage(url, getImageView(), ImageConfig.bigImageConfig(), R.drawable.yy_bear_logo);
        } catch (Exception e) {
            MLog.error(TAG, e);
        }

    }
    private RecycleImageView getImageView() {
        return mImageView;
    }

    private void setImageView(RecycleImageView imageView) {
        this.mImageView = imageView;
    }

    private JSONObject getPhotoObject() {
        return mPhotoObject;
    }

    private void setPhotoObject(JSONObject photoObject) {
        this.mPhotoObject = photoObject;
    }
}
