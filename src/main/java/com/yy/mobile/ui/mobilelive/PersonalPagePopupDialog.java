/*
 * Shows a user's personal page as a full-screen, transparent popup dialog. newInstance stores the
 * uid in the arguments, onCreate reads it back, and onCreateView passes it to a
 * PersonalPageComponent that is placed in the dialog layout through the child fragment manager.
 * Every dismissal goes through onHidePersonalPageFragment, whether it comes from the embedded
 * component's dismiss listener or from a rotation to portrait.
 */
package com.yy.mobile.ui.mobilelive;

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

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.profile.PersonalPageComponent;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

public class PersonalPagePopupDialog extends PopupComponent {
	public static final String TAG = "Replay_Personal_PageTab_Popup_Dialog";
	public static final String EXTRA_UID = "extra_uid";

	private View mRootView = null;
	private long mUid = 0;

	
	public static PersonalPagePopupDialog newInstance(long uid) {
		PersonalPagePopupDialog fragment = new PersonalPagePopupDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(EXTRA_UID, uid);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void show(FragmentManager manager, String tag) {

		// Skips showing when a fragment with this tag is already in the manager, so repeated calls
		// with the same tag do not stack a second dialog.
		if (manager.findFragmentByTag(tag) == null) {
			super.show(manager, tag);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this dialog with the core manager so it can receive core events.
		ICoreManager.addClient(this);
		if (getArguments() != null) {
			// The argument bundle takes priority, and the saved state is only read when there are
			// no arguments; mUid stays 0 if neither holds the key.
			mUid = getArguments().getLong(EXTRA_UID, mUid);
		} else if (savedInstanceState!=null) {
			mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
		}
	}

	/**
	 * 创建 layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_page_dialog, null);

		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = childFragmentManager
				.beginTransaction();
		
		// The embedded page is set up with the false flag and no private chat button, and its own
		// dismiss action closes this whole dialog rather than only the child fragment.
		PersonalPageComponent fragment = PersonalPageComponent.newInstance(mUid, false);
		fragment.setOnDismissListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onHidePersonalPageFragment();
			}
		});
		fragment.showPrivateChatBtn(false);
		transaction.replace(R.id.fl_personal_page_dialog, fragment , "Personal_Page_Fragment");
		transaction.addToBackStack(null);
        // Allowing state loss keeps the commit from throwing if the host has already saved its
        // state.
        transaction.commitAllowingStateLoss();
		return mRootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
		// A window feature must be requested before the dialog's content is set, which is why the
		// title is removed here rather than in onCreateView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Turning to portrait while the dialog is shown dismisses it; a change to landscape leaves
		// it open.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(isVisible()){
				onHidePersonalPageFragment();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	
		}
	}
	
	

	public void onHidePersonalPageFragment(){
		// Uses the state-loss variant so that dismissing after the host has saved state does not
		// throw.
		dismissAllowingStateLoss();
	}

}
