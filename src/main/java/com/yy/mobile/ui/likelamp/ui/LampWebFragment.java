/*
 * Shows a full-width popup dialog anchored to the bottom that hosts a lamp web page in a child web
 * view fragment. onCreateView builds the page URL from the top mic id, the top and sub channel ids
 * and the user id. It then creates the web view fragment through WebViewFragmentApi and adds it to
 * lamp_web_layout, or reattaches it there. The page can resize that container through
 * changeHeight. Whenever the popup is unhidden, it reloads a freshly built URL. Lamp events can
 * swap in the renew fragment, hide the popup or close it. The uri and mWVFragment fields carry the
 * state between these steps.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.help.WebViewEventListener;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.yylive.R;

public class LampWebFragment extends BasePopupComponent {
    /**
     * The tag under which the web view fragment is added to the child fragment manager.
     */
    private static final String LAMP_TAG = "lamp_tag";
    private View rootView;
    private View lampWebLayout;
    private IChannelLinkCore channelLinkCore;

    /**
     * Starts empty and is rebuilt in initView, onHiddenChanged and onJoinChannelSuccess. Only
     * initView and onHiddenChanged go on to load it.
     */
    private String uri = "";
    /**
     * Set only when the API returns a fragment; while it is null, onHiddenChanged skips the
     * reload.
     */
    private IWebViewFragmentInterface mWVFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style of 0 keeps the normal dialog style, combined with a full-screen theme that has
        // no title bar.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the dialog cancels it. The transparent, undimmed window is pinned to the
        // bottom at full width with wrap-content height, so the container's height decides how
        // tall it is.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lamp_web_layout, container, false);
        // Must be fetched before initView, which reads the channel and top mic ids from it.
        channelLinkCore = ICoreManager.getChannelLinkCore();

        initView();

        return rootView;
    }

    private void initView() {

        lampWebLayout = rootView.findViewById(R.id.lamp_web_layout);

        // A top mic id above zero is passed through as it is. Otherwise 0 is sent, so an id of 0
        // or -1 both become 0 in the URL.
        if (channelLinkCore.getCurrentTopMicId() > 0) {
            uri = EntIdentity.appendUrlParams(EntIdentity.WebEntry.lamp_web, channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
        } else {
            uri = EntIdentity.appendUrlParams(EntIdentity.WebEntry.lamp_web, 0L, channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
        }
        MLog.debug(this, "[initView],uri==" + uri);

        // This is null when the web view API is not registered; then nothing is shown and
        // mWVFragment stays null.
        BaseLinkFragment wvFragment = getOrCreatWebViewFragment(uri);
        if (wvFragment != null) {
            mWVFragment = (IWebViewFragmentInterface) wvFragment;
            // Runs only while this fragment is not detached and the container exists; otherwise it
            // only logs a warning.
            if (!isDetached() && lampWebLayout != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // A detached web fragment is reattached and one not yet added is added under
                // LAMP_TAG. If it is already added, an empty transaction is committed.
                if (wvFragment.isDetached()) {
                    ft.attach(wvFragment);
                } else if (!wvFragment.isAdded()) {
                    ft.add(R.id.lamp_web_layout, wvFragment, LAMP_TAG);
                }
                // commitAllowingStateLoss does not throw if the host state has already been saved;
                // the change may be lost on restore.
                ft.commitAllowingStateLoss();
            } else {
                MLog.warn(this, "[initView],Can't not show mWVFragment");
            }
        }
    }

    private BaseLinkFragment getOrCreatWebViewFragment(String url) {
        BaseLinkFragment wvFragment = null;
        // The page reports a height; the container takes it as its layout height and lays out
        // again. The call is ignored if the container is missing.
        IWebViewEventListener iWebViewEventListener = new WebViewEventListener() {
            @Override
            public void changeHeight(int height) {
                MLog.debug(this, "[getOrCreatWebViewFragment],changeHeight=" + height);
                if (lampWebLayout != null) {
                    ViewGroup.LayoutParams lp = lampWebLayout.getLayoutParams();
                    lp.height = height;
                    lampWebLayout.requestLayout();
                }

            }
        };

        // Without a registered WebViewFragmentApi, this returns null and no page is hosted.
        if (CoreApiManager.getInstance().getApi(WebViewFragmentApi.class) != null) {
            wvFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).createWebViewFragment(url, true, iWebViewEventListener, false);
        }
        return wvFragment;
    }

    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLampCloseWeb() {
        // Closes the popup even after the host state has been saved.
        dismissAllowingStateLoss();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only when the popup becomes visible: rebuilds the URL from the current ids and passes it
        // to setUrl. The reload is skipped if there is no channel info, the URL is empty or there
        // is no web fragment.
        if (!hidden) {
            //刷新webview
            if (channelLinkCore.getCurrentChannelInfo() != null) {
                uri = EntIdentity.appendUrlParams(EntIdentity.WebEntry.lamp_web, channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
                MLog.debug(this, "[onHiddenChanged] ,refresh webview uri==" + uri);
                if (!StringUtils.isEmptyString(uri) && mWVFragment != null) {
                    mWVFragment.setUrl(uri, true);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo data) {
        MLog.debug(this, "[onJoinChannelSuccess] come on@@");
        // Only stores the new URL; the page loads it the next time the popup is unhidden.
        if (channelLinkCore.getCurrentChannelInfo() != null) {
            uri = EntIdentity.appendUrlParams(EntIdentity.WebEntry.lamp_web, channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
        }
    }

    private View.OnClickListener lampHiddenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSelf();
        }
    };

    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void openLampLikeEditFragment() {
        // Needs both the view and the container. replace swaps whatever is in lamp_web_layout for
        // a new LikeLampRenewFragment, with the same slide animations on enter, exit and pop.
        if (!isDetached() && rootView != null && lampWebLayout != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.live_room_left_in_from_left, R.anim.live_room_right_out_from_left, R.anim.live_room_left_in_from_left,
                    R.anim.live_room_right_out_from_left).replace(R.id.lamp_web_layout,
                    new LikeLampRenewFragment(), "LIKELAMP_RENEW_FRAGMENT_TAG")
                    .commitAllowingStateLoss();
        }
    }

    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void hideLampLikeEdit() {
        // Hides only a popup that is showing; otherwise the event does nothing.
        if (isShowing()) {
            hide();
        }
    }
}
