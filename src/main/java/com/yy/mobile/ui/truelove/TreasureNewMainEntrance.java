/*
 * Shows the page given by the "url" argument inside a transparent dialog fragment that sits at the
 * bottom of the screen, by embedding a web view fragment from WebViewFragmentApi. onCreate reads
 * the "url" and "from" arguments and sets a full-screen theme. onCreateDialog then sizes and dims
 * the window by orientation and by "from". onCreateView inflates the container and initView adds
 * the child fragment to it. The web content can later resize the container height through the
 * listener's changeHeight callback.
 */
package com.yy.mobile.ui.truelove;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.yylive.R;

public class TreasureNewMainEntrance extends BasePopupComponent {
	public static final String TAG = "TreasureNewMainEntrance";

    /**
     * 个人页
     */
    public static final String FROMPERSONPAGE = "personpage";
    /**
     * Container (R.id.web) that hosts the child web fragment; its width is set in initView for
     * landscape, and its height is set by changeHeight.
     */
    private View webLayout;
    private View rootView;
    private IWebViewFragmentInterface mWVFragment;
    private String uri = "";
    private String from = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing key makes getString return null, which
        // replaces the "" default.
        uri = getArguments().getString("url");
        from = getArguments().getString("from");
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        // Dimming is cleared for every case first and added back only in portrait when opened from
        // the person page.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Landscape wraps the content, whose width initView fixes at 375dp; portrait spans the
        // full screen width.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            if (FROMPERSONPAGE.equals(from)) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // dimAmount runs from 0 (no dimming) to 1 (fully dark); 0.6 darkens what lies
                // behind the dialog to 60%.
                lp.dimAmount = 0.6f;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_container, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        webLayout = rootView.findViewById(R.id.web);
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向

                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = webLayout.getLayoutParams();
                    // 375dp becomes pixels for the current density, e.g. 750px at density 2.
                    layoutParams.width = (int) ResolutionUtils.convertDpToPixel(375f, getContext());
                    webLayout.setLayoutParams(layoutParams);
                }

        // Returns null when no WebViewFragmentApi is registered; in that case nothing is added and
        // mWVFragment stays unset.
        BaseLinkFragment fragment = createWebViewFragment(uri);
        if (fragment != null) {
            mWVFragment = (IWebViewFragmentInterface) fragment;
            if (!isDetached() && webLayout != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // A detached fragment is re-attached rather than added again, and one that is
                // already added is left as it is, so no duplicate tagged fragment is created.
                if (fragment.isDetached()) {
                    ft.attach(fragment);
                } else if (!fragment.isAdded()) {
                    ft.add(R.id.web, fragment, TAG);
                }
                // commitAllowingStateLoss lets the commit go through even after state has been
                // saved; that transaction may then be lost on restore.
                ft.commitAllowingStateLoss();
            } else {
                MLog.warn(this, "[initView],Can't not show mWVFragment");
            }
        }
    }

    private BaseLinkFragment createWebViewFragment(String url) {
        BaseLinkFragment wvFragment = null;
        // The height the page reports is used as the layout height as given, with no dp
        // conversion.
        IWebViewEventListener listener = new WebViewEventListener() {
            @Override
            public void changeHeight(int height) {
                if (webLayout != null) {
                    ViewGroup.LayoutParams lp = webLayout.getLayoutParams();
                    lp.height = height;
                    webLayout.setLayoutParams(lp);
                }
            }
        };
        if (CoreApiManager.getInstance().getApi(WebViewFragmentApi.class) != null) {
            // The boolean arguments are passed through as given.
            wvFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)
                    .createWebViewFragment(url, true, listener, false);
        }
        return wvFragment;
    }
}
