/*
 * Fragment container that switches the screen between portrait and landscape and moves the
 * foreground layer to match. landscape and portrait only request the orientation and toggle the
 * fullscreen window flags. The view move happens later in onConfigurationChanged, which compares
 * the new orientation with mLayoutOrientation, moves the foreground view between the video
 * container and the root, and then notifies ChannelComponentClient listeners. onCreateView must
 * run first, because it sets the view fields these moves use.
 */
package com.yy.mobile.ui.channeltemplate.template.base.component;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponentContainer;
import com.yy.mobile.ui.channeltemplate.template.base.behavior.StructureComponentBehavior;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.channeltemplate.ChannelComponentClient;
import com.garvato.yylive.R;

/**
 * 横竖屏切换控制
 *
 */
public class ChannelCommonComponentContainer extends ComponentContainer implements StructureComponentBehavior {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the fragment system adds the returned view itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.channel_component_general_structure, container, false);
        mVideoContainer = (ViewGroup) root.findViewById(R.id.layout_video);
        mRoot = root;
        // Reset on each view creation because the move logic treats a freshly inflated layout as
        // portrait, with the foreground still inside the video container.
        mLayoutOrientation = Configuration.ORIENTATION_PORTRAIT;
        return root;
    }

    // 视频所在的容器
    private ViewGroup mVideoContainer;
    // 当前的容器
    private ViewGroup mRoot;
    // 前景层当前所处布局对应的方向
    private int mLayoutOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void landscape() {
        // Only requests the change; the foreground view is moved in onConfigurationChanged once
        // the new configuration arrives.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void portrait() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the resources' current configuration rather than newConfig. The mLayoutOrientation
        // check stops repeated callbacks for the same orientation from moving anything, while
        // listeners are still notified every time. For example, two landscape callbacks in a row
        // move the view once and send onLandscape twice.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MLog.debug("xiaoming", "landscape");
            if (mLayoutOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                setScreenLandscape();
                mLayoutOrientation = Configuration.ORIENTATION_LANDSCAPE;
            }
            CoreManager.notifyClients(ChannelComponentClient.class, "onLandscape");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            MLog.debug("xiaoming", "portrait");
            if (mLayoutOrientation != Configuration.ORIENTATION_PORTRAIT) {
                setScreenPortrait();
                mLayoutOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
            CoreManager.notifyClients(ChannelComponentClient.class, "onPortrait");
        }
    }

    private void setScreenPortrait() {
        //竖屏：将前景层从根上移回视频容器中
        View child = mRoot.getChildAt(mRoot.getChildCount() - 1);
        mRoot.removeView(child);
        mVideoContainer.addView(child);
    }

    private void setScreenLandscape() {
        // 横屏：将前景层从视频之中移到根上
        View child = mVideoContainer.getChildAt(0);
        mVideoContainer.removeView(child);
        mRoot.addView(child);
    }

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public ViewGroup getFrontSceneContainer() {
        return mRoot;
    }
}
