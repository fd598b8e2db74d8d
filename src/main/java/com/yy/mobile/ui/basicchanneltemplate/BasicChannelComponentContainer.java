/*
 * Hosts the basic live-channel layout and keeps one background view behind the chat area matched
 * to orientation and video state. onCreateView inflates the layout, finds that view and applies
 * the portrait rule. onOrientationChanged stores the orientation in isLandscape, which the media
 * event onVideoChanged reads to apply the same choice again. In landscape the view becomes a short
 * danmu strip; in portrait it shows only while a stream exists and the auxiliary frame style is 0.
 * Loaded components are passed to the base container.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yy.mobile.ui.basicchanneltemplate.behavior.IComponentLoadBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponentContainer;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.media.IMediaClient;
import com.garvato.yylive.R;

public class BasicChannelComponentContainer extends ChannelComponentContainer implements IComponentLoadBehavior{

    private ViewGroup mRootView;
    private View mPublicChatBg;
    /**
     * Heights are in dp and are converted to pixels with the current context before being set.
     */
    public final int PUBLIC_CHAT_BG_HEIGHT = 232;
    public final int DAN_MU_BG_HEIGHT = 90;
    /**
     * Starts false, so onVideoChanged takes the portrait path until the first orientation report.
     */
    private boolean isLandscape = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_live_model_basic, container, false);
        mPublicChatBg = mRootView.findViewById(R.id.public_chat_bg_view);
        // Runs before any orientation report, so creation always uses the portrait rule; the
        // setters skip their work if the id was not found.
        setPublicChatBg();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the live configuration rather than isLandscape, because onResume can run before
        // any orientation callback.
        if (getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
            hideStatusBar();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        this.isLandscape = isLandscape;

        if(isLandscape){
            setLandscapeDanmuBg();
        } else{
            setPublicChatBg();
        }

    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        // Stream availability can change with the video, so the background is worked out again for
        // the current orientation.
        if(isLandscape ) {
            setLandscapeDanmuBg();
        } else{
            setPublicChatBg();
        }
    }

    /**
     * 设置横屏弹幕背景
     */
    private void setLandscapeDanmuBg() {
        if(mPublicChatBg != null) {
            // Changes only the height of the existing params; setLayoutParams is needed so the new
            // height takes effect.
            ViewGroup.LayoutParams lp = mPublicChatBg.getLayoutParams();
            lp.height = (int) ResolutionUtils.convertDpToPixel(DAN_MU_BG_HEIGHT, getContext());
            mPublicChatBg.setLayoutParams(lp);
            mPublicChatBg.setBackgroundResource(R.drawable.dan_mu_bg);
            mPublicChatBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置公聊区背景，竖屏、有视频的时候才显示；其他场景都不显示背景
     */
    private void setPublicChatBg() {
        try {
            // Both conditions must hold, for example one stream and style 0; no stream or any
            // other style hides the view.
            if(ICoreManager.getMediaCore().getStreamListSize() > 0 && ICoreManager.getCore(IMediaVideoBasicCore.class).getAuxiliaryVideoViewFrame().getStyle()== 0) {
                if (mPublicChatBg != null) {
                    ViewGroup.LayoutParams lp = mPublicChatBg.getLayoutParams();
                    lp.height = (int) ResolutionUtils.convertDpToPixel(PUBLIC_CHAT_BG_HEIGHT, getContext());
                    mPublicChatBg.setLayoutParams(lp);
                    mPublicChatBg.setBackgroundResource(R.drawable.public_chat_bg);
                    mPublicChatBg.setVisibility(View.VISIBLE);
                }
            } else {
                if (mPublicChatBg != null) {
                    mPublicChatBg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while querying the cores hides the view rather than leaving an
            // outdated background, then logs it.
            if (mPublicChatBg != null) {
                mPublicChatBg.setVisibility(View.GONE);
            }
            MLog.error(this, " add public chat background failed: ", e);
        }
    }

    private void hideStatusBar() {
        // Guards getActivity() before its window is touched.
        if(checkActivityValid()){
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onComponentLoad(IComponent component) {
        onBaseComponenLoad(component);
    }
}
