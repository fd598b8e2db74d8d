/*
 * Shows a person-info page as a full-screen popup over the mobile live channel. The page is a
 * NewPersonPageFragment hosted inside this dialog's layout. onCreateView builds the child fragment
 * from this component's own arguments, adds a flag marking the mobile-live origin, and commits it
 * through the child fragment manager obtained from getContent(). It then registers this component
 * as the child's callback and marks the page as showing. Dismissing, hiding and pressing back all
 * clear that mark and hide the soft keyboard before handing off to the base popup, so
 * getOnShowPersonInfoPage reports false afterwards.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveNewPersonPageComponentBehavior;
import com.yy.mobile.ui.profile.anchor.NewPersonPageFragment;
import com.yy.mobile.util.ImeUtil;
import com.garvato.yylive.R;

public class MobileLiveNewPersonPageComponent extends PopupComponent implements MobileLiveNewPersonPageComponentBehavior {
	public static final String TAG = "MobileLiveNewPersonPageComponent";

	private NewPersonPageFragment mNewPersonPageFragment;

	private View mRootView;

	/**
	 * True only between a successful onCreateView with arguments and the next dismiss or hide;
	 * read through getOnShowPersonInfoPage.
	 */
	private boolean mInPersonInfoPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.translucent_micgragment);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_mobile_live_person_pager, container, false);

		// With no arguments no child page is created, the flag stays false and only the empty
		// layout is returned.
		Bundle personPageFragmentArg = getArguments();
		if (personPageFragmentArg != null) {
			// This writes into the same Bundle returned by getArguments, which is then handed on
			// unchanged as the child's arguments.
			personPageFragmentArg.putBoolean("extra_from_mobile_live", true);
			mNewPersonPageFragment = new NewPersonPageFragment();
			mNewPersonPageFragment.setArguments(personPageFragmentArg);

			FragmentTransaction ft = getContent().getChildFragmentManager().beginTransaction();
			// A freshly constructed fragment is neither detached nor added, so the add branch into
			// new_person_info is the one that runs; commitAllowingStateLoss avoids an exception if
			// state has already been saved.
			if (mNewPersonPageFragment.isDetached()) {
				ft.attach(mNewPersonPageFragment);
				ft.commitAllowingStateLoss();
			} else if (!mNewPersonPageFragment.isAdded()) {
				ft.add(R.id.new_person_info, mNewPersonPageFragment);
				ft.commitAllowingStateLoss();
			}
			mNewPersonPageFragment.setMobileLiveNewPersonPageCallBack(this);
			mInPersonInfoPage = true;
		}
		return mRootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
		// Clearing FLAG_DIM_BEHIND together with the transparent background lets the channel stay
		// visible behind the popup.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void show(Bundle data) {
		super.show(data);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mInPersonInfoPage = false;
		// The keyboard is hidden using mRootView's window token before the base dismissal tears
		// the view down.
		ImeUtil.hideIME(getActivity(), mRootView);
		super.onDismiss(dialog);
	}

	@Override
	public void hide() {
		mInPersonInfoPage = false;
		ImeUtil.hideIME(getActivity(), mRootView);
		super.hide();
	}


	@Override
	public void onBack() {
		// Back reuses hide so it gets the same flag reset and keyboard cleanup.
		hide();
	}

	@Override
	public boolean getOnShowPersonInfoPage() {
		return mInPersonInfoPage;
	}
}
