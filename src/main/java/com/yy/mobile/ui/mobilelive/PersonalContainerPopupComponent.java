/*
 * A full-screen, bottom-aligned dialog that hosts a personal page for one uid in a child fragment.
 * The uid comes from the arguments and is written back on save. The hosted page's dismiss listener
 * closes the dialog, and show skips a second copy under the same tag.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.profile.PersonalPageComponent;
import com.garvato.yylive.R;

public class PersonalContainerPopupComponent extends PopupComponent {

    /**
     * Tag a caller can pass to show, which uses it to check for a copy already shown.
     */
    public static final String PERSONAL_CONTAINER_POPUP_COMPONENT = "Personal_Container_Popup_Component";

    public static final String EXTRA_UID = "extra_uid";
    /**
     * Stays 0 if neither the arguments nor the saved state hold a uid.
     */
    private long mUid = 0;

    private View mRootView = null;

    public static PersonalContainerPopupComponent newInstance(long uid) {
        PersonalContainerPopupComponent component = new PersonalContainerPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        component.setArguments(bundle);
        return component;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already under this tag means the dialog is showing, so a repeat call does
        // nothing.
        if (manager.findFragmentByTag(tag) == null){
            super.show(manager, tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Arguments win over saved state; saved state is read only when the dialog was made
        // without arguments.
        if (getArguments() != null) {

            mUid = getArguments().getLong(EXTRA_UID, mUid);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_UID, mUid);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_personal_container, null);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The page gets the uid and false, and its private-chat button is hidden inside this
        // dialog.
        PersonalPageComponent personalPage = PersonalPageComponent.newInstance(mUid, false);
        personalPage.setOnDismissListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHidePersonalPageFragment();
            }
        });
        personalPage.showPrivateChatBtn(false);
        // Replace puts one page in the container, and the transaction goes on the child back
        // stack. commitAllowingStateLoss lets this run even after state has been saved.
        transaction.replace(R.id.fl_personal_container,
                personalPage, "Personal_Page_Tab_Fragment");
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
        // The window is full screen with no dimming and a transparent background, and it is laid
        // out full width and wrap height at the bottom. A tap outside cancels it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public void onHidePersonalPageFragment() {
        // Allows state loss so a dismiss after the host has saved state does not fail.
        dismissAllowingStateLoss();
    }
}
