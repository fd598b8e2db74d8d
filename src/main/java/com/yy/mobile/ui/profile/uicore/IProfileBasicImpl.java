/*
 * Implements the profile core by keeping a little shared state: expand-business visibility and
 * view group, the tab-priority flag, and the auth-V bitmap and listener. Most calls become
 * ICoreManager.notifyClients broadcasts to IProfileBasicClient listeners, addressed by method
 * name. The showPersonalPageComponent overloads forward to the matching showPersonalPageDialog
 * overloads, which build a PersonalInfoPopupComponent and show it under one fixed tag. Setters
 * that also broadcast store their value first, so the getters already return it when the broadcast
 * goes out. removeExpandBusinessLayout and the auth-V bitmap methods change state without
 * notifying anyone.
 */
package com.yy.mobile.ui.profile.uicore;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.mobile.ui.anchortag.AnchorImpressionComponent;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManager;

public class IProfileBasicImpl extends AbstractBaseCore implements IProfileBasicCore {

    private boolean isExpandBusinessLayoutVisible = false;
    private boolean isPriorityToInsertFragmentContent = false;
    /**
     * Null until setAuthVListsener is called; a later call replaces the earlier listener.
     */
    private OnSetAuthVListener mOnSetAuthVListener;
    /**
     * Written only through addAuthVIcon and removeAuthVIcon, and read back by getAuthVIcon.
     */
    private Bitmap mAuthVBmp = null;
    private ViewGroup mExpandBusinessLayout = null;

    /**
     * Registers this instance with ICoreManager so it takes part in core notifications; the field
     * resets repeat the declared initial values.
     */
    public IProfileBasicImpl() {
        ICoreManager.addClient(this);
        mExpandBusinessLayout = null;
        isExpandBusinessLayoutVisible = false;
        isPriorityToInsertFragmentContent = false;
    }

    @Override
    public void setAuthVListsener(OnSetAuthVListener l) {
        mOnSetAuthVListener = l;
    }

    /**
     * With no listener set, nothing happens, not even the broadcast. With one, the request is
     * handed to it first, and the showAuthVIcon broadcast follows after requestAuthV returns.
     */
    @Override
    public void setAuthV(long uid, ImageView portraitView) {
        if (mOnSetAuthVListener != null) {
            mOnSetAuthVListener.requestAuthV(uid, portraitView);
            ICoreManager.notifyClients(IProfileBasicClient.class, "showAuthVIcon");
        }
    }

    @Override
    public void showPersonalPageComponent(long usrId, FragmentManager fragmentManager) {
        showPersonalPageDialog(usrId, fragmentManager);
    }

    @Override
    public void showPersonalPageComponent(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager) {
        showPersonalPageDialog(isShowPersonalPageDimBehind, usrId, fragmentManager);
    }

    @Override
    public void showPersonalPageComponent(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager, boolean isShowPrivateLetterBtn) {
        showPersonalPageDialog(isShowPersonalPageDimBehind, usrId, fragmentManager, isShowPrivateLetterBtn);
    }

    /**
     * A null from newInstance means nothing is shown; all three dialog overloads use the same tag
     * string.
     */
    @Override
    public void showPersonalPageDialog(long uid, FragmentManager fm) {
        PersonalInfoPopupComponent todoComp = PersonalInfoPopupComponent.newInstance(uid);
        if (todoComp != null) {
            todoComp.show(fm, "Personal_Info_Popup_Fragment");
        }
    }

    @Override
    public void showPersonalPageDialog(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager) {
        PersonalInfoPopupComponent todoComp = PersonalInfoPopupComponent.newInstance(usrId, isShowPersonalPageDimBehind);
        if (todoComp != null) {
            todoComp.show(fragmentManager, "Personal_Info_Popup_Fragment");
        }
    }

    /**
     * The flag is written inverted under FLAG_HIDE_PRIVATE_CHAT before show(); for example,
     * isShowPrivateLetterBtn true stores false. The dim-behind value goes in through newInstance
     * instead.
     */
    @Override
    public void showPersonalPageDialog(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager,
                                       boolean isShowPrivateLetterBtn) {
        PersonalInfoPopupComponent todoComp = PersonalInfoPopupComponent.newInstance(usrId, isShowPersonalPageDimBehind);
        if (todoComp != null) {
            todoComp.getArguments().putBoolean(PersonalInfoPopupComponent.FLAG_HIDE_PRIVATE_CHAT, !isShowPrivateLetterBtn);
            todoComp.show(fragmentManager, "Personal_Info_Popup_Fragment");
        }
    }

    /**
     * Same null-guarded pattern as the personal dialog, but shown under the component's own TAG.
     */
    @Override
    public void showAnchorImpressionComponent(long uid, FragmentManager fm) {
        AnchorImpressionComponent todoComp = AnchorImpressionComponent.newInstance(uid);
        if (todoComp != null) {
            todoComp.show(fm, AnchorImpressionComponent.TAG);
        }
    }

    @Override
    public void showPersonalRedDot(boolean isShow) {
        ICoreManager.notifyClients(IProfileBasicClient.class, "showPersonalRedDot", isShow);
    }

    @Override
    public void openExtendFragment() {
        ICoreManager.notifyClients(IProfileBasicClient.class, "openExtendFragment");
    }

    /**
     * The field is updated before the broadcast, so isExpandBusinessLayoutVisible already reports
     * the new value.
     */
    @Override
    public void showExpandBusinessLayout(boolean isShow) {
        this.isExpandBusinessLayoutVisible = isShow;
        ICoreManager.notifyClients(IProfileBasicClient.class, "showExpandBusinessLayout", isExpandBusinessLayoutVisible);
    }

    @Override
    public boolean isExpandBusinessLayoutVisible() {
        return this.isExpandBusinessLayoutVisible;
    }

    /**
     * Keeps the reference for getExpandBusinessLayout and also hands the view to listeners.
     */
    @Override
    public void addExpandBusinessLayout(ViewGroup view) {
        this.mExpandBusinessLayout = view;
        ICoreManager.notifyClients(IProfileBasicClient.class, "addExpandBusinessLayout", view);
    }

    @Override
    public ViewGroup getExpandBusinessLayout() {
        return this.mExpandBusinessLayout;
    }

    /**
     * Only clears the stored reference; unlike addExpandBusinessLayout, it sends no broadcast.
     */
    @Override
    public void removeExpandBusinessLayout() {
        this.mExpandBusinessLayout = null;
    }

    /**
     * Stores the flag first, then broadcasts it, so isPriorityToInsertFragmentContent matches what
     * listeners receive.
     */
    @Override
    public void priorityToInsertFragmentContent(boolean isPriority) {
        this.isPriorityToInsertFragmentContent = isPriority;
        ICoreManager.notifyClients(IProfileBasicClient.class, "priorityToInsertFragmentContent", isPriorityToInsertFragmentContent);
    }

    @Override
    public boolean isPriorityToInsertFragmentContent() {
        return this.isPriorityToInsertFragmentContent;
    }

    @Override
    public void addFragmentContent(int defaultTextId, Class<? extends Fragment> fragmentClazz, ISetArguments setArguments,
                                   View viewTab, boolean isFirstFragment) {
        ICoreManager.notifyClients(IProfileBasicClient.class, "addFragmentContent", defaultTextId, fragmentClazz,
                setArguments, viewTab, isFirstFragment);
    }

    /**
     * Only relays the view to listeners; this class keeps no state about the page.
     */
    @Override
    public void hidePersonalPageComponent(View dimBehind) {

        ICoreManager.notifyClients(IProfileBasicClient.class, "hidePersonalPageComponent", dimBehind);

    }

    @Override
    public void addNobleIcon(View bgView) {
        ICoreManager.notifyClients(IProfileBasicClient.class, "addNobleIcon", bgView);
    }

    /**
     * Only stores the bitmap for getAuthVIcon; no broadcast is sent, unlike setAuthV.
     */
    @Override
    public void addAuthVIcon(Bitmap bmp) {
        mAuthVBmp = bmp;
    }

    @Override
    public void removeAuthVIcon() {
        mAuthVBmp = null;
    }

    @Override
    public Bitmap getAuthVIcon() {
        return mAuthVBmp;
    }

    /**
     * Relays the view to listeners under the method's own name; nothing is kept here.
     */
    @Override
    public void AddRevenueBusinessView(View view) {
        ICoreManager.notifyClients(IProfileBasicClient.class, "AddRevenueBusinessView", view);
    }
}
