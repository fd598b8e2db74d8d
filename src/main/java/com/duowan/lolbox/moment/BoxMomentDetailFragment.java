package com.duowan.lolbox.moment;

import android.os.Bundle;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.protocolwrapper.MomentCommentResp;

/**
 * The detail screen of a moment BoxMomentDetailActivity loaded: its moment, comments and next page
 * cursor as the fragment's arguments, shown as loaded from the network.
 */
public class BoxMomentDetailFragment extends BoxNonVideoMomentDetailFragment {

	public BoxMomentDetailFragment() {
	}

	public BoxMomentDetailFragment(MomentCommentResp data) {
		Bundle b = new Bundle();
		b.putSerializable(BoxMomentDetailActivity.KEY_MOMENT, data.moment);
		b.putSerializable(BoxMomentDetailActivity.KEY_COMMENTS, data.comments);
		b.putSerializable(BoxMomentDetailActivity.KEY_DATA_FROM, DataFrom.NET);
		b.putLong(BoxMomentDetailActivity.KEY_TARGET_ID, data.lastCommentId);
		setArguments(b);
	}
}
