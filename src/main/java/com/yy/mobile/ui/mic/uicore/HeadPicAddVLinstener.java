package com.yy.mobile.ui.mic.uicore;

import android.widget.ImageView;

/**
 * Callback for a head picture that may need a V badge; the position lets the caller match the
 * image to its adapter row.
 */
public interface HeadPicAddVLinstener {
    /**
     *
     * @param uid 头像的用户id
     * @param position 头像在adapter中的position
     * @param headPicture  头像图片
     */
    void requestHeadAddV(long uid,int position, ImageView headPicture);
}
