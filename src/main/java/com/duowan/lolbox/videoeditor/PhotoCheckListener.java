/*
 * Handles the camera cell of the multi-select picture picker. It creates a temporary image file
 * named by TakePictureUitl, keeps it in the activity's photoFile field, and starts a camera
 * capture into that file.
 */
package com.duowan.lolbox.videoeditor;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.duowan.lolbox.videoeditor.adapter.BoxPhotoMultSelectAdapter2;

/**
 * The picture picker's camera cell: takes a photo into a temporary file (request 1).
 */
class PhotoCheckListener implements BoxPhotoMultSelectAdapter2.TakeCameraListener {
    private final BoxPhotoMultSelectActivity2 activity;

    PhotoCheckListener(BoxPhotoMultSelectActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTakeCamera() {
        try {
            activity.photoFile = LolBoxFileUtils.getTempImageFile(activity, TakePictureUitl.getPictureName());
            TakePictureUitl.takeAPicture(activity.photoFile, activity);
        } catch (Exception e) {
            // A failure in either creating the file or starting the camera shows the no-camera
            // toast. photoFile may already hold the new file when this happens.
            ToastUtil.show(activity.getString(R.string.boxRegist_noCamera));
        }
    }
}
