package com.yy.mobile.ui.profile;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * Channel Personal Page Dialog Fragment
 */
public class PersonalPageTabPopupDialog extends BasePopupComponent {

	public static final String TAG = "Personal_PageTab_Popup_Dialog";

	private View mRootView = null;

	private long mUid = 0;

	public static final String EXTRA_UID = "extra_uid";

	public static PersonalPageTabPopupDialog newInstance(long uid) {

		PersonalPageTabPopupDialog fragment = new PersonalPageTabPopupDialog();

		Bundle args = new Bundle();
		args.putLong(EXTRA_UID, uid);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A second show with the same tag does nothing while the first dialog is still attached.
		if (manager.findFragmentByTag(tag) == null) {
			try {
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(this, tag);
				// The commit is allowed after state is saved; any failure is logged and not
				// rethrown, so show never throws.
				transaction.commitAllowingStateLoss();
			} catch (IllegalStateException e) {
				MLog.error(this, "checkFragmentManager IllegalStateException " + e);
			} catch (Exception e) {
				MLog.error(this, "checkFragmentManager Exception " + e);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mUid = getArguments().getLong(EXTRA_UID, mUid);
		} else {
			if (savedInstanceState != null) {
				mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated once, but a new PersonalPageTabComponent is created and put in
		// place on every onCreateView call.
		if (null == mRootView) {
			mRootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_personal_page_tab_dialog, container, false);
		}

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		PersonalPageTabComponent personalTabFragment = PersonalPageTabComponent
				.newInstance(mUid);
		personalTabFragment.setOnDismissListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHidePersonalPageTabFragment();
			}
		});
		transaction.replace(R.id.rl_personal_page_tab_dialog,
				personalTabFragment,
				PersonalPageTabComponent.PERSONAL_PAGE_TAB_FRAGMENT);
		// Added to the back stack, so Back inside the dialog pops this component before the dialog
		// closes.
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

		return mRootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.getWindow().setBackgroundDrawableResource(
				R.color.yylive_transparent);
		// Removes the dim, so the content behind the dialog stays unchanged under the transparent
		// window.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(EXTRA_UID, mUid);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The dialog is meant for landscape; turning to portrait dismisses it if it is showing.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (isVisible()) {
				onHidePersonalPageTabFragment();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	public void onHidePersonalPageTabFragment() {
		// Dismisses without error after state is saved; the dismissal may then be lost on restore.
		dismissAllowingStateLoss();
	}

	@Override
	public void onKickOff(byte[] strReason, int uReason) {
		super.onKickOff(strReason, uReason);
		onHidePersonalPageTabFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
