/*
 * Fills each account row with the name and small avatar, and shows the check image only on the row
 * whose uid equals the logged-in uid.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.User;
import com.duowan.bbs.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The accounts used on this device: name and avatar, the current one checked. */
public class AccountAdapter extends ItemListAdapter {

	public AccountAdapter(Context context, List accounts, int layoutId) {
		super(context, accounts, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		User user = (User) item;
		setText(row, ViewIds.userName, user.getUsername());
		ImageLoader.getInstance().displayImage(StringUtils.getAvatarUrl(user.getUid(), "small"),
				(ImageView) row.findViewById(ViewIds.userAvatar));
		// The logged-in uid is read again for every row, so a list that is redrawn after switching
		// accounts moves the check.
		int current = ((AppContext) context.getApplicationContext()).getLoginUid();
		// Rows are reused, so visibility is set in both cases; otherwise a recycled row could keep
		// an old check.
		row.findViewById(ViewIds.image_view).setVisibility(user.getUid() == current ? View.VISIBLE : View.GONE);
	}
}
