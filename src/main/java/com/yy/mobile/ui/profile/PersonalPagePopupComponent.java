/*
 * Shows a bottom-anchored dialog fragment with a PersonalPageComponent for one uid. Options
 * control clearing the background dim and the chat flag passed to that component. The three
 * newInstance overloads store the uid and, optionally, both flags in the arguments, and onCreate
 * reads them with defaults of false for dim and true for chat. onCreateView places the component
 * in the child fragment manager and wires its dismiss callback to close this dialog. The dialog
 * also closes when turned to landscape while visible and on kick-off.
 */
package com.yy.mobile.ui.profile;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * 个人页Dialog.
 *
 */
public class PersonalPagePopupComponent extends BasePopupComponent {

	/** 查看 uid. */
	public static final String EXTRA_UID = "extra_uid";
	/** PersonalPageTabDialog. */
	public static final String TAG = "Personal_PageTab_Popup_Dialog";

	/** 是否需要背景变暗. */
	public static final String FLAG_DIM_BEHIND = "flag_dim_behind";

	/** 是否有发起私聊, 默认有 */
	public static final String FLAG_HAVE_CHAT = "flag_have_chat";

	/** View 整个页面大view. */
	private View mRootView = null;
	/** 默认查看自己. */
	private long mUid = 0;

	/** 是否有背景变暗. */
	private boolean hasDimBehind = false;
	
	/** 是否有发起私聊，默认有 */
	private boolean haveChat = true;
	
	/**
	 * 便利构造函数，传入 uid.
	 * 
	 * @param uid
	 * @return PersonalPagePopupComponent
	 */
	public static PersonalPagePopupComponent newInstance(long uid) {
		PersonalPagePopupComponent dialog = new PersonalPagePopupComponent();
		Bundle bundle = new Bundle();
		bundle.putLong(PersonalPagePopupComponent.EXTRA_UID, uid);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * 便利构造函数，传入 uid.
	 * 
	 * @param uid, dimBehind
	 * @return PersonalPagePopupComponent
	 */
	public static PersonalPagePopupComponent newInstance(long uid, boolean dimBehind) {
		PersonalPagePopupComponent dialog = new PersonalPagePopupComponent();
		Bundle bundle = new Bundle();
		bundle.putLong(PersonalPagePopupComponent.EXTRA_UID, uid);
		bundle.putBoolean(PersonalPagePopupComponent.FLAG_DIM_BEHIND, dimBehind);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * 便利构造函数，传入 uid.
	 * 
	 * @param uid, dimBehind, haveChat
	 * @return PersonalPagePopupComponent
	 */
	public static PersonalPagePopupComponent newInstance(long uid, boolean dimBehind, boolean haveChat) {
		PersonalPagePopupComponent dialog = new PersonalPagePopupComponent();
		Bundle bundle = new Bundle();
		bundle.putLong(PersonalPagePopupComponent.EXTRA_UID, uid);
		bundle.putBoolean(PersonalPagePopupComponent.FLAG_DIM_BEHIND, dimBehind);
		bundle.putBoolean(PersonalPagePopupComponent.FLAG_HAVE_CHAT, haveChat);
		dialog.setArguments(bundle);
		return dialog;
	}
	
    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag check prevents a second copy under the same tag. Failed commits are logged, not
        // thrown.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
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
		// setStyle has to run before the dialog is built in onCreateDialog, which is why it is
		// called here.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.PersonalDialogStyle);
		if (getArguments() != null) {
			mUid = getArguments().getLong(EXTRA_UID, mUid);
			// These defaults make newInstance(uid) behave like newInstance(uid, false, true).
			hasDimBehind = getArguments().getBoolean(FLAG_DIM_BEHIND, false);
			haveChat = getArguments().getBoolean(FLAG_HAVE_CHAT, true);
		} else if (savedInstanceState != null) {
			mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
			hasDimBehind = savedInstanceState.getBoolean(FLAG_DIM_BEHIND, false);
			haveChat = savedInstanceState.getBoolean(FLAG_HAVE_CHAT, true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(EXTRA_UID, mUid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_page_dialog, null);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// haveChat is passed on to the page component; this dialog does not use it itself.
		PersonalPageComponent tabPageFragment = PersonalPageComponent.newInstance(mUid, haveChat);
		tabPageFragment.setOnDismissListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onHidePersonalPageFragment();
			}
		});
		transaction.replace(R.id.fl_personal_page_dialog, tabPageFragment, "Personal_Page_Fragment");
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		return mRootView;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // When hasDimBehind is true, the dim flag is cleared and the screen behind stays undimmed.
        // When it is false, the window keeps whatever dim flag the dialog was created with.
        if (hasDimBehind) {
        	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The window fills the width and wraps its content, anchored to the bottom.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape closes the dialog, and only while it is visible. Other
        // non-portrait values, such as undefined, leave it open.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isVisible()) {
                    onHidePersonalPageFragment();
                }
            }
        }
    }

	/**
	 * 隐藏个人页视图。
	 */
	public void onHidePersonalPageFragment() {
		// Dismissal allowing state loss works even after the host has saved its state.
		dismissAllowingStateLoss();
	}

	@Override
	public void onKickOff(byte[] strReason, int uReason) {
		super.onKickOff(strReason, uReason);
		// After the base class handles the kick-off, the dialog closes itself.
		onHidePersonalPageFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
