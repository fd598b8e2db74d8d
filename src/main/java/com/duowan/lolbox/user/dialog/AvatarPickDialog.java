/*
 * A PhotoSourceDialog for avatars whose listener type names onTakePhoto and onPickPhoto for its
 * callers.
 */
package com.duowan.lolbox.user.dialog;

import android.content.Context;

import com.duowan.lolbox.dialog.PhotoSourceListener;

/**
 * The picture source choice for an avatar.
 */
public class AvatarPickDialog extends PhotoSourceDialog {

	public interface OnPickListener extends PhotoSourceListener {
		void onTakePhoto();

		void onPickPhoto();
	}

	public AvatarPickDialog(Context context) {
		super(context);
	}

	/**
	 * Same as setListener: a camera choice calls onTakePhoto then onCameraRequested.
	 */
	public void setOnPickListener(OnPickListener listener) {
		setListener(listener);
	}
}
