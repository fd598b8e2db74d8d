package com.duowan.lolbox.moment;

import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PictureAddGridView;

import java.util.ArrayList;

/**
 * The post screen's picture grid: the add cell asks for a picture source, a picture opens the
 * gallery, where deleted pictures leave the post.
 */
class PictureGridListener implements PictureAddGridView.OnPictureClickListener {
	final MomentPostNewsActivity activity;

	PictureGridListener(MomentPostNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void addClick() {
		activity.onItemClick(null, null, -1, -1);
	}

	@Override
	public void imgClick(int position) {
		ActivityNavigationUtil.gotoGalleryActivity(activity, activity.pictures, position, true,
				new Method.Action1<ArrayList<String>>() {

					@Override
					public void invoke(ArrayList<String> left) {
						activity.pictures.retainAll(left);
						activity.pictureGrid.notifyDataSetChanged();
					}
				});
	}
}
