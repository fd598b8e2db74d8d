/*
 * Builds a popup dialog with two action buttons and a cancel entry. The first button flips a
 * front/back flag held here and passes it to the template's video behavior. The second finds the
 * forbidden-users list popup, or creates and registers one on first use, and shows it.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Dialog;
import android.os.Bundle;

import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.CommonPopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's settings sheet: turn the camera, open the list of users kept from talking.
 */
public class MobileLiveAnchorSettingComponent extends PopupComponent {
    /**
     * Camera side last requested from the video behavior. It starts as front, so the first tap
     * asks for the back camera (false).
     */
    private boolean mFrontCamera = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<ButtonItem> items = new ArrayList<>();
        items.add(new ButtonItem("切换摄像头", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                MobileLiveVideoComponentBehavior video = getTemplate() == null ? null
                        : getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class);
                // The flag flips only when a video behavior exists, so a tap with no template or
                // behavior leaves the recorded side unchanged.
                if (video != null) {
                    mFrontCamera = !mFrontCamera;
                    video.switchCamera(mFrontCamera);
                }
            }
        }));
        items.add(new ButtonItem("禁言名单", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                showForbiddenUsers();
            }
        }));
        return new CommonPopupDialog(getActivity(), null, items, "取消");
    }

    private void showForbiddenUsers() {
        if (getTemplate() == null) {
            return;
        }
        // An already registered list popup is reused, so repeated taps do not register a second
        // one. Only on first use is one created, registered with the template and given this
        // sheet's fragment manager, all before show() is called.
        IPopupComponent list = getTemplate().findPopupComponent(ForbiddenUsersListComponent.class);
        if (list == null) {
            ForbiddenUsersListComponent component = ForbiddenUsersListComponent.newInstance();
            getTemplate().registerComponent(component);
            component.setParentFragmentManager(getFragmentManager());
            list = component;
        }
        list.show(new Bundle());
    }
}
