package com.duowan.lolbox.user;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.utils.ActivityNavigationUtil;

/**
 * A photo of the album strip tapped: the album opens in the gallery at that photo.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    private final BoxProfilePhotoAlbumView albumView;

    PhotoItemClickListener(BoxProfilePhotoAlbumView albumView) {
        this.albumView = albumView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (albumView.userInfo != null && albumView.userInfo.vPictureList != null) {
            ActivityNavigationUtil.gotoUserPhotoGalleryActivity(albumView.getContext(), albumView.userInfo.vPictureList,
                    false, false, false, position);
        }
    }
}
