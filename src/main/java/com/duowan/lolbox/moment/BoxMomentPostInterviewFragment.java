/*
 * Screen for posting a plain-text moment of post type 3, built on BoxMomentPostBaseFragment.
 * Tapping the action bar's right view checks posting rights, shows the loading view and sends the
 * trimmed text through the moment model, where InterviewPostCallback gets the result.
 */
package com.duowan.lolbox.moment;

import MDW.EFilterCond;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.R;
import com.duowan.lolbox.model.ModelManager;

/**
 * 高手访谈
 */
public class BoxMomentPostInterviewFragment extends BoxMomentPostBaseFragment {

	public BoxMomentPostInterviewFragment() {
		super((byte) 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.box_moment_post_interview_fragment, container, false);
		initViews(rootView);
		loadIntentExtras();
		bindListeners();

		return rootView;
	}
	
	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);
	}
	
	@Override
	public final void loadIntentExtras() {
		super.loadIntentExtras();
	}
	
	@Override
	public final void bindListeners() {
		super.bindListeners();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == actionBar.getRightView()) {
			// 3 is this screen's post type. postMoment below gets the same 3, so change both
			// together.
			if (!checkCanPost(3)) {
				return;
			}
			
			String content = contentEdit.getText().toString();
			EFilterCond filterCond = EFilterCond.E_ALL;
			loadingView.setVisibility(View.VISIBLE);
			// Leading and trailing spaces are dropped before posting; the other post screens pass
			// their text untrimmed.
			String trimmedContent = content != null ? content.trim() : null;
			// The filter is fixed at E_ALL here rather than taken from the base filterCondition
			// field, and the callback is handed this fragment to act on the reply.
			ModelManager.getInstance().getMomentModel().postMoment(trimmedContent, 
					null, null, filterCond, true, "", 0L, 3, 0, null, new InterviewPostCallback(this));
		} 
	}

}
