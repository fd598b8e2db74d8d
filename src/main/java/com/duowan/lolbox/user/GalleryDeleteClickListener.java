/*
 * Asks before deleting the photo on screen from the user's own album, then removes it from the
 * profile's picture list, saved to the server, and from the gallery's own list, closing the
 * gallery once no photo is left.
 */
package com.duowan.lolbox.user;

import MDW.UserBase;
import MDW.UserProfile;

import android.content.DialogInterface;
import android.view.View;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.R;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;

/**
 * Deleting the photo on screen from one's own album, once confirmed: it leaves the profile's
 * picture list (saved to the server) and the gallery; the gallery closes when no photo is left.
 */
class GalleryDeleteClickListener implements View.OnClickListener {
	private final BoxProfileUserEditPhotoAlbumGalleryActivity activity;

	GalleryDeleteClickListener(BoxProfileUserEditPhotoAlbumGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final BoxAlertDialog dialog = new BoxAlertDialog(activity);
		dialog.setMessage(activity.getString(R.string.boxProfile_sure_to_del_pic));
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// currentPosition is read only when a button is tapped, so the photo deleted is
				// the one on screen at that moment.
				int position = activity.currentPosition;
				// Only button 0 deletes; a position past the end of picUrls deletes nothing, and
				// the dialog still closes.
				if (which == 0 && activity.picUrls != null && position < activity.picUrls.size()) {
					UserProfile profile = ImClient.getUserProfile();
					UserBase base = profile != null ? profile.tUserBase : null;
					// The server copy changes only when the profile, its base and its list exist
					// and reach that position; picUrls is trimmed either way.
					if (base != null && base.vPictureList != null && position < base.vPictureList.size()) {
						base.vPictureList.remove(position);
						UserClient.setUserBase(base, new ImClient.ImCallback<Boolean>() {
							@Override
							public void onCallback(Boolean saved) {
								// The success toast shows only when the save answers true.
								if (saved != null && saved) {
									BoxToast.text("删除成功");
								}
							}
						});
					}
					activity.picUrls.remove(position);
					if (activity.picUrls.isEmpty()) {
						activity.finish();
					} else {
						activity.pagerAdapter.notifyDataSetChanged();
						// The position stays so the next photo takes its place, or moves back
						// after the last: deleting the 3rd of 3 leaves position 1, shown as "2".
						activity.currentPosition = Math.min(position, activity.picUrls.size() - 1);
						activity.updatePageIndicator(activity.currentPosition + 1);
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
