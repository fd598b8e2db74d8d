/*
 * Shows only a moment's comment list by reusing the non-video detail layout and list setup from
 * its parent class, titled "评论". The header hooks are overridden as no-ops, so no moment body
 * header is built, and the container of the share bar is hidden.
 */
package com.duowan.lolbox.moment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;

public class BoxMomentOnlyCommentFragment extends BoxNonVideoMomentDetailFragment {

	public static BoxMomentOnlyCommentFragment newInstance(BoxMoment boxMoment) {
		BoxMomentOnlyCommentFragment instance = new BoxMomentOnlyCommentFragment();
		Bundle b = new Bundle();
		b.putSerializable("frag_arg_boxmom", boxMoment);
		instance.setArguments(b);
		return instance;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.box_non_video_moment_detail_fragment, null);
		// Runs the whole setup in onCreateView, ending with getData(0) to load the first batch of
		// comments.
		initCommonFragmentView(fragmentView);
		initHeaderView(inflater);
		initCommonListHeaderView(headerView);
		initDifferentListHeaderView(headerView);
		initPtrlvView();
		getData(0);
		titleView.setTitle("评论");
		return fragmentView;
	}

	@Override
	protected void initCommonFragmentView(View view) {
		super.initCommonFragmentView(view);

		try {
			// If the share bar or its parent is absent, the cast or lookup throws and the view is
			// simply left as is.
			ViewGroup parent = (ViewGroup) shareRl.getParent();
			parent.setVisibility(View.GONE);
		} catch (Exception e) {
			return;
		}
	}

	@Override protected void initHeaderView(LayoutInflater inflater) {

	}

	@Override protected void initDifferentListHeaderView(View view) {

	}

	@Override protected void initCommonListHeaderView(View view) {

	}
}
