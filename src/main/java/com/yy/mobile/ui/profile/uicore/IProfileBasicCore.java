/*
 * Declares the profile core service, which opens the personal-page popup and the anchor impression
 * dialog. It holds shared values such as the auth-V bitmap, the expand-business layout and its
 * visibility, and the tab-priority flag. It also relays UI requests, such as the red dot, extra
 * fragment tabs, the noble icon and the revenue view, to other parts of the app. Several setters
 * are paired with a read method so callers can query the last value set.
 */
package com.yy.mobile.ui.profile.uicore;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvato.core.IBaseCore;

public interface IProfileBasicCore extends IBaseCore {

    void showPersonalPageComponent(long usrId, FragmentManager fragmentManager);

    void showPersonalPageComponent(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager);

    /**
     * The last flag controls the private-letter button; IProfileBasicImpl stores it inverted in
     * the popup's arguments.
     */
    void showPersonalPageComponent(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager,
                                   boolean isShowPrivateLetterBtn);

    void showPersonalPageDialog(long uid, FragmentManager fragmentManager);

    void showPersonalPageDialog(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager);

    void showPersonalPageDialog(boolean isShowPersonalPageDimBehind, long usrId, FragmentManager fragmentManager,
                                boolean isShowPrivateLetterBtn);

    void showAnchorImpressionComponent(long uid, FragmentManager fragmentManager);

    /**
     * Supplies the object that setAuthV forwards to; until one is set, setAuthV does nothing.
     */
    void setAuthVListsener(OnSetAuthVListener l);

    void setAuthV(long uid, ImageView portraitView);

    void showPersonalRedDot(boolean isShow);

    void openExtendFragment();

    /**
     * 是否显示, 红包等额外的浮层
     */
    void showExpandBusinessLayout(boolean isShow);

    boolean isExpandBusinessLayoutVisible();

    void addExpandBusinessLayout(ViewGroup view);

    ViewGroup getExpandBusinessLayout();

    void removeExpandBusinessLayout();

    /**
     * 是否插入主播的tab
     */
    void priorityToInsertFragmentContent(boolean isPriority);

    boolean isPriorityToInsertFragmentContent();

    /**
     * IProfileBasicImpl stores none of these values and passes them all unchanged to
     * IProfileBasicClient listeners.
     */
    void addFragmentContent(int defaultTextId, Class<? extends Fragment> fragmentClazz, ISetArguments setArguments,
                            View viewTab, boolean isFirstFragment);

    void hidePersonalPageComponent(View view);

    void addNobleIcon(View view);

    void addAuthVIcon(Bitmap bitmap);

    void removeAuthVIcon();

    Bitmap getAuthVIcon();
    /**
     * 添加收益tab详情
     */
    void AddRevenueBusinessView(View view);

    /**
     * Callback that receives a user id and the portrait view an auth-V request is for.
     */
    public interface OnSetAuthVListener {
        void requestAuthV(long uid, ImageView portraitView);
    }
}
