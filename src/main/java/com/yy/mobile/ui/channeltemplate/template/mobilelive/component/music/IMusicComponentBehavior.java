/*
 * Contract for a music popup section: it supplies a list header view, refresh and list-request
 * hooks, and its hosting PopupComponent.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;

public interface IMusicComponentBehavior {

    View getHeaderView(LayoutInflater inflater);

    void onRefreshListener();

    void requestMusicList();

    PopupComponent getComponent();
}
