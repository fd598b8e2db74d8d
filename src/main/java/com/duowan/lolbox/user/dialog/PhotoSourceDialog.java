package com.duowan.lolbox.user.dialog;

import android.content.Context;

import com.duowan.lolbox.dialog.PhotoSourceListener;

/**
 * The picture source choice (BoxProfilePictureDialog) told to a PhotoSourceListener: taking a
 * picture calls onTakePhoto and onCameraRequested, picking one onPickPhoto and onGalleryRequested.
 */
public class PhotoSourceDialog extends BoxProfilePictureDialog {

	public PhotoSourceDialog(Context context) {
		super(context);
	}

	public void setListener(final PhotoSourceListener listener) {
		setOnGetPictureChoiceCallBack(new onGetPictureChoiceCallBack() {
			@Override
			public void onTakePicture() {
				listener.onTakePhoto();
				listener.onCameraRequested();
			}

			@Override
			public void onPickPicture() {
				listener.onPickPhoto();
				listener.onGalleryRequested();
			}
		});
	}

	public void setPhotoSourceListener(PhotoSourceListener listener) {
		setListener(listener);
	}
}
