/*
 * Shows a full-screen, bottom-anchored dialog fragment that hosts a PersonalPageTabComponent for
 * one uid. newInstance puts the uid in the arguments, and onCreate reads it back, falling back to
 * saved state. onCreateView then places the tab component in this dialog's child fragment manager
 * and wires its dismiss callback to close the dialog. show adds the dialog only when no fragment
 * already uses the tag. The child's callback and a kick-off both close it with state-loss-tolerant
 * dismissal.
 */
package com.yy.mobile.ui.profile;

import android.app.Dialog;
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

public class PersonalContainerPopupComponent extends BasePopupComponent {

    /**
     * 查看 uid.
     */
    public static final String EXTRA_UID = "extra_uid";
    /**
     * PersonalContainerPopupDialog.
     */
    public static final String PERSONAL_CONTAINER_POPUP_COMPONENT = "Personal_Container_Popup_Component";
    /**
     * View 整个页面大view.
     */
    private View mRootView = null;
    /**
     * 默认查看自己.
     */
    private long mUid = 0;

    /**
     * 便利构造函数，传入 uid.
     *
     * @param uid
     * @return PersonalContainerPopupComponent
     */
    public static PersonalContainerPopupComponent newInstance(long uid) {
        PersonalContainerPopupComponent dialog = new PersonalContainerPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If a fragment with this tag already exists, nothing is added, so repeated calls with the
        // same tag give one dialog. A different tag allows a second copy.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                // Committing while allowing state loss lets the add succeed even after the host
                // has saved its state. Any failure is logged and swallowed, so the caller gets no
                // sign the dialog did not appear.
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
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Arguments take priority over saved state. With neither present, mUid stays 0.
        if (getArguments() != null) {
            mUid = getArguments().getLong(EXTRA_UID, mUid);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
        }
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The uid is saved so that onCreate can still find it when arguments are absent.
        outState.putLong(EXTRA_UID, mUid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_personal_container, null);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The tab component goes into the child fragment manager, so its lifetime is tied to this
        // dialog. Its own dismiss request closes the whole dialog through the listener below.
        PersonalPageTabComponent tabPageFragment = PersonalPageTabComponent.newInstance(mUid);
        tabPageFragment.setOnDismissListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHidePersonalPageFragment();
            }
        });
        transaction.replace(R.id.fl_personal_container, tabPageFragment, "Personal_Page_Tab_Fragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        return mRootView;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the dim flag keeps the content behind the dialog undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Full width and content height, placed at the bottom by the gravity set next.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * 隐藏个人页视图。
     */
    public void onHidePersonalPageFragment() {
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
