/*
 * A horizontal strip of square rounded photo thumbnails followed by an add button, sized so four
 * items span the screen width. Callers set the edit flag and maximum size first, then call init
 * with URLs; init and add both read those two fields to decide whether the add button shows. Each
 * thumbnail's tag is its 0-based position and the add button's tag is -1. A click passes that tag
 * to the album listener.
 */
package com.duowan.lolbox.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.List;

public class BoxUserProfileAlbum extends HorizontalScrollView implements View.OnClickListener{
    private Context mContext;
    private LinearLayout mAlbumContainerLl;
    private int mSide;
    private int mDp5;
    private LinearLayout.LayoutParams mLp;
    private ImageView mAddIv;
    /**
     * Highest number of thumbnails before the add button is hidden; only read while editing is on.
     */
    private int mMaxSize;
    private boolean mCanEdit;

    public BoxUserProfileAlbum(Context context){
        super(context);
        mContext = context;
        initView();
    }

    public BoxUserProfileAlbum(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BoxUserProfileAlbum(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mDp5 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        // The row ends with 10dp of right padding, and each item has a 10dp left margin.
        ll.setPadding(0, 0, mDp5 * 2, 0);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(ll, lp);

        mAlbumContainerLl = new LinearLayout(mContext);
        mAlbumContainerLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(mAlbumContainerLl, lp1);

        // Four items, each with a 10dp left margin, plus 10dp of right padding take 50dp (mDp5 *
        // 10), so four tiles fill the width exactly. With a 1080px screen and mDp5 = 15px, mSide =
        // (1080 - 150) / 4 = 232.
        mSide = (dm.widthPixels - mDp5 * 10) / 4;

        // add button
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(mSide, mSide);
        l.width = mSide;
        l.height = mSide;
        l.leftMargin = mDp5 * 2;
        mAddIv = new ImageView(mContext);
        mAddIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mAddIv.setImageResource(R.drawable.box_photo_album_add_btn_selector);
        // A tag of -1 marks the add button, so the listener can tell it from thumbnail indexes,
        // which start at 0.
        mAddIv.setTag(-1);
        mAddIv.setOnClickListener(this);
        ll.addView(mAddIv, l);
    }

    /**
     * Rebuilds the thumbnails from the list; an empty or null list only clears them and, when editing
     * is on, shows the add button again if the album has room.
     */
    public void init(List<String> photos){
        mAlbumContainerLl.removeAllViews();
        if(mCanEdit){
            // A max size of 0 or less hides the add button even when editing is on.
            mAddIv.setVisibility(mMaxSize > 0 ? View.VISIBLE : View.GONE);
        }
        if(photos != null && !photos.isEmpty()){
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // With more than four photos the side uses 75dp instead of 50dp, which leaves 25dp of
            // width so the next item is partly visible as a scroll hint. On the 1080px example:
            // (1080 - 225) / 4 = 213.
            if(photos.size() > 4){
                mSide = (dm.widthPixels - mDp5 * 15) / 4;
            }
            // All thumbnails added by this call share this one LayoutParams, and add() needs it to
            // be set before it runs.
            mLp = new LinearLayout.LayoutParams(mSide, mSide);
            mLp.leftMargin = mDp5 * 2;

            // The add button is resized to the new side so it matches the thumbnails.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mAddIv.getLayoutParams();
            lp.width = mSide;
            lp.height = mSide;
            mAddIv.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams)mAddIv.getLayoutParams();
            lp.height = mSide;
            lp.width = mSide;
            lp.leftMargin = mDp5 * 2;
            mAddIv.setLayoutParams(lp);

            for(String i : photos){
                add(i);
            }
        }
    }

    private void add(String url) {
        BoxRoundedImageView iv = new BoxRoundedImageView(mContext);
        // mDp5 / 2 is integer division before the float conversion, so 15px gives a 7px corner
        // radius.
        float mDp2 = mDp5 / 2;
        iv.setCornerRadiusDp(mDp2, mDp2, mDp2, mDp2);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(this);
        DWImageloader.getInstance().displayTempImage(url, iv);
        mAlbumContainerLl.addView(iv, mLp);
        // The tag is set after addView, so the child count minus one is this thumbnail's index.
        // The first photo gets 0.
        iv.setTag(mAlbumContainerLl.getChildCount() - 1);
        if(mCanEdit){
            // Once the count reaches the maximum, the add button is hidden. For example, with a
            // max of 3 it hides after the third photo.
            if(mAlbumContainerLl.getChildCount() >= mMaxSize){
                mAddIv.setVisibility(View.GONE);
            }else{
                mAddIv.setVisibility(View.VISIBLE);
            }
        }
    }
    public void setAlbumMaxSize(int maxSize){
        mMaxSize = maxSize;
    }

    public void setCanEdit(boolean canEdit){
        mCanEdit = canEdit;
        if(mCanEdit){
            // Turning editing on shows the add button whatever the max size is; a later init()
            // applies the limit again.
            mAddIv.setVisibility(View.VISIBLE);
        }else{
            mAddIv.setVisibility(View.GONE);
        }
    }

    private Method.Action1<Integer> mAlbumListener;
    public void setAlbumListener(Method.Action1<Integer> l) {
        mAlbumListener = l;
    }

    @Override
    public void onClick(View v) {
        // Every clickable child here has an Integer tag: an index for a thumbnail, -1 for the add
        // button.
        final Integer index = (Integer)v.getTag();
        if(mAlbumListener != null){
            mAlbumListener.invoke(index);
        }
    }
}
