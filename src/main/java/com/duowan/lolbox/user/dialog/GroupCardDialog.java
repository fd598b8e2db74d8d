package com.duowan.lolbox.user.dialog;

import android.content.Context;

import com.duowan.lolbox.dialog.PhotoSourceListener;

/**
 * The picture source choice for a group's avatar.
 */
public class GroupCardDialog extends PhotoSourceDialog {

	public interface GroupCardListener extends PhotoSourceListener {
		void onTakePhoto();

		void onPickPhoto();
	}

	public GroupCardDialog(Context context) {
		super(context);
	}
}
