/*
 * Shows a dialog fragment with a PersonalPageComponent for one uid, built from arguments the same
 * way as PersonalPagePopupComponent. It uses the default dialog style, requests no title, and sets
 * a transparent window background. It sets no size or gravity, and it closes itself when turned to
 * portrait instead of landscape. The three newInstance overloads store the uid and the optional
 * dim and chat flags. onCreate reads them back, and onCreateView puts the page component in the
 * child fragment manager with a dismiss callback that closes this dialog.
 */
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
 * 个人页Dialog.
 * 
 */
public class PersonalPagePopupDialog extends BasePopupComponent {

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
	 * @return PersonalPagePopupDialog
	 */
	public static PersonalPagePopupDialog newInstance(long uid) {
		PersonalPagePopupDialog dialog = new PersonalPagePopupDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(PersonalPagePopupDialog.EXTRA_UID, uid);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * 便利构造函数，传入 uid.
	 * 
	 * @param uid, dimBehind
	 * @return PersonalPagePopupDialog
	 */
	public static PersonalPagePopupDialog newInstance(long uid, boolean dimBehind) {
		PersonalPagePopupDialog dialog = new PersonalPagePopupDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(PersonalPagePopupDialog.EXTRA_UID, uid);
		bundle.putBoolean(PersonalPagePopupDialog.FLAG_DIM_BEHIND, dimBehind);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * 便利构造函数，传入 uid.
	 * 
	 * @param uid, dimBehind, haveChat
	 * @return PersonalPagePopupDialog
	 */
	public static PersonalPagePopupDialog newInstance(long uid, boolean dimBehind, boolean haveChat) {
		PersonalPagePopupDialog dialog = new PersonalPagePopupDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(PersonalPagePopupDialog.EXTRA_UID, uid);
		bundle.putBoolean(PersonalPagePopupDialog.FLAG_DIM_BEHIND, dimBehind);
		bundle.putBoolean(PersonalPagePopupDialog.FLAG_HAVE_CHAT, haveChat);
		dialog.setArguments(bundle);
		return dialog;
	}
	
    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag check keeps one dialog per tag. Commit failures are logged and swallowed.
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
		// No setStyle call is made here, so the dialog keeps DialogFragment's default style.
		if (getArguments() != null) {
			mUid = getArguments().getLong(EXTRA_UID, mUid);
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
		// The chat flag is passed to the page component, which lives in this dialog's child
		// fragment manager.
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
        // A window feature must be requested before the dialog gets content, and DialogFragment
        // sets that content after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        // True clears the dim flag, so the screen behind is not darkened. False leaves the
        // dialog's own dim setting unchanged.
        if (hasDimBehind) {
        	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Without setLayout or setGravity here, the window's size and position come from the
        // dialog defaults.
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
        // A change to portrait closes the dialog if it is visible. The landscape branch does
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isVisible()) {
                onHidePersonalPageFragment();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

	/**
	 * 隐藏个人页视图。
	 */
	public void onHidePersonalPageFragment() {
		// Dismissal allowing state loss avoids a failure when the host has already saved its
		// state.
		dismissAllowingStateLoss();
	}

	@Override
	public void onKickOff(byte[] strReason, int uReason) {
		super.onKickOff(strReason, uReason);
		// The dialog closes after the base class has handled the kick-off.
		onHidePersonalPageFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
