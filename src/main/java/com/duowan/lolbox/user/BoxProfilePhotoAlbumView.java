/*
 * Shows a user's photos in a grid, or an upload tip when there are none. The constructor inflates
 * the layout and sets the grid height from the screen width. bindPhotoAlbum stores the screen and
 * user, picks grid or tip from the picture list, hides the whole view when the list is null or
 * empty, and sets a new adapter. A tap on the tip goes to onClick, which calls the listener stored
 * by the overridden setOnClickListener only while clickEnabled is true; grid item taps go to
 * PhotoItemClickListener.
 */
package com.duowan.lolbox.user;

import MDW.UserBase;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;

/**
 * 用户相册 元素
 * 
 */
public class BoxProfilePhotoAlbumView extends RelativeLayout

    implements View.OnClickListener {

    private GridView photoGrid;

    private PhotoAlbumAdapter photoAdapter;

    private TextView tipsView;

    boolean photosBound;

    private boolean uploadTipsHidden = true;

    OnClickListener externalClickListener;

    Activity activity;

    UserBase userInfo;

    boolean clickEnabled;

    
    public BoxProfilePhotoAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_photo_album, this);
        photoGrid = (GridView) this.findViewById(R.id.box_profile_user_photo_album_gv);
        tipsView = (TextView) this.findViewById(R.id.box_profile_upload_photo_tips_tv);
        int width = getResources().getDisplayMetrics().widthPixels;
        // 对照片相册高度进行调整
        LayoutParams params = (LayoutParams) photoGrid.getLayoutParams();
        int adjacentPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
            getResources().getDisplayMetrics());
        // Example: 1080 px wide at density 3 gives 270 + 9 = 279 px.
        params.height = width / 4 + adjacentPadding;

        tipsView.setOnClickListener(this);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        // Constructed views start with the flag false; resetUploadFlag sets it true.
        this.uploadTipsHidden = false;
    }

    /**
     * Lets go of the screen and the user the album was bound to.
     */
    public final void release() {
        activity = null;
        userInfo = null;
    }

    public final void resetUploadFlag() {
        uploadTipsHidden = true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stores the listener and does not register it with the base view, so it is reached
        // only through onClick.
        externalClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled) {
            externalClickListener.onClick(this);
        }
    }

    /**
     * 用于展示便捷的用户相册
     */
    public final void bindPhotoAlbum(Activity activity, UserBase userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
        // Each bind turns clicks off and clears photosBound.
        clickEnabled = false;
        photosBound = false;
        // A null or empty list shows the tip and hides the whole view.
        if (userInfo.vPictureList != null && userInfo.vPictureList.size() > 0) {
            tipsView.setVisibility(View.INVISIBLE);
            photoGrid.setVisibility(View.VISIBLE);
        } else {
            // 显示提示
            tipsView.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.INVISIBLE);
            setVisibility(View.GONE);
        }

        // The adapter is built even when the picture list is null or empty.
        photoAdapter = new PhotoAlbumAdapter(userInfo.vPictureList);
        photoGrid.setAdapter(photoAdapter);

        tipsView.setCompoundDrawables(null, null, null, null);
    }
}
