/*
 * Shows the compete bench web page in a dialog with no title, a transparent background and no
 * dimming, sized to 324 by 321 dp and centered on screen. onCreateView inflates the layout, wires
 * the close and reload buttons, gets a web view fragment for the compete bench URL from the
 * CoreApiManager bridge and adds it as a child fragment. The web view's page-finished and error
 * callbacks set isLoadSuccessed and switch between the web layout and the reload layout. show()
 * and onDismiss() share the isDismissed flag, so a second show while the dialog is up adds
 * nothing, and each dismissal notifies the registered listener.
 */
package com.yy.mobile.ui.basicfunction.bench;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.help.WebViewEventListener;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.LinkUriProvider;
import com.garvato.yylive.R;

/**
 * 竞争席位dialog。
 */
public class CompeteBenchPopupComponent extends DialogFragment implements ICompeteBenchBehavior {
    /**
     * Tag under which callers are expected to pass this dialog to showBenchPopupComponent.
     */
    public static final String TAG = "Compete_Bench_Popup_Component";

    /**
     * Web view fragment made by the bridge in onCreateView and placed into rl_webview_layout
     * through the child fragment manager; null when the bridge returns none.
     */
    private BaseLinkFragment mBaseLinkFragment;
    /**
     * Control handle for mBaseLinkFragment, used to set the URL and register web events; stays
     * null when no fragment or no handle was returned, and the reload click then does nothing.
     */
    private IWebViewFragmentInterface mWebViewFragmentInterface;
    private OnCompeteBenchDismissListener mOnCompeteBenchDismissListener;

    private View mWebviewLayout;
    private View mBenchReloadView;
    /**
     * True while the dialog is not showing; show() only adds the fragment while this is true and
     * clears it after a successful commit, and onDismiss sets it back.
     */
    private boolean isDismissed = true;
    /**
     * Reset to false in each onCreateView, set true by onPageFinished and false by
     * onReceivedError; the reload click only reloads while it is false.
     */
    private boolean isLoadSuccessed = false;


    /**
     * Builds the dialog with no arguments bundle; the URL it loads is the fixed LinkUriProvider
     * constant.
     */
    public static CompeteBenchPopupComponent newInstance() {
        CompeteBenchPopupComponent competeBenchPopupWindow = new CompeteBenchPopupComponent();
        return competeBenchPopupWindow;
    }

    @Override
    public void showBenchPopupComponent(FragmentManager manager, String tag) {
        // Goes through the overridden show below, so the isDismissed check and the
        // state-loss-tolerant commit apply here too.
        show(manager,tag);
    }

    @Override
    public void hideBenchPopupComponent() {
        // Dismissing with state loss allowed does not throw after the host has saved its state;
        // onDismiss still runs and notifies the listener.
        dismissAllowingStateLoss();
    }

    @Override
    public void setListener(OnCompeteBenchDismissListener listener) {
        mOnCompeteBenchDismissListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, because onCreateDialog later builds the dialog
        // with this theme.
        setStyle(STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // A touch outside dismisses the dialog, which also goes through onDismiss and so notifies
        // the listener.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        mDialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Width and height are fixed dp values turned into pixels for the current activity, so the
        // web area has the same physical size on every screen density.
        mDialog.getWindow().setLayout(
                (int) ResolutionUtils.convertDpToPixel(
                        324, getActivity()),
                (int)ResolutionUtils.convertDpToPixel(
                        321, getActivity()));
        // Clearing the dim flag keeps whatever lies behind the dialog at full brightness.
        mDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        return mDialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // On an inflation failure or an OutOfMemoryError the method returns null, so the dialog
        // has no content and no web fragment is created.
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_bench_popup_component, null);
        } catch (InflateException e) {
            MLog.error(this, "onCreateView ", e);
            return rootView;
        } catch (OutOfMemoryError err) {
            MLog.error(this, "onCreateView ", err);
            return rootView;
        }

        if (null != rootView) {

            // The same container id is used below as the target when the web fragment is added.
            mWebviewLayout = rootView.findViewById(R.id.rl_webview_layout);
            mBenchReloadView = rootView.findViewById(R.id.ll_bench_reload_layout);
            // Tapping the reload layout loads the compete bench URL again, but only while the last
            // load has not finished successfully.
            mBenchReloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoadSuccessed
                            && mWebViewFragmentInterface!=null) {
                        mWebViewFragmentInterface.setUrl(LinkUriProvider.LINK_COMPETE_BENCH_GAME_URL);
                    }
                }
            });
            // The close button dismisses with state loss allowed, the same as
            // hideBenchPopupComponent.
            rootView.findViewById(R.id.tv_bench_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            // Each new view starts out as not loaded until the web view reports onPageFinished.
            isLoadSuccessed = false;
            mBaseLinkFragment = CoreApiManager.getInstance()
                    .getApi(WebViewFragmentApi.class)
                    .createWebViewFragment(LinkUriProvider.LINK_COMPETE_BENCH_GAME_URL,true);
            if (null != mBaseLinkFragment) {
                mWebViewFragmentInterface = CoreApiManager.getInstance()
                        .getApi(WebViewFragmentApi.class)
                        .getWebViewFragmentMethod(mBaseLinkFragment);
                if (null != mWebViewFragmentInterface) {
                    // Pull-to-refresh is turned off, so a reload can only start from the reload
                    // layout.
                    mWebViewFragmentInterface.setEnablePullRefresh(false);
                    mWebViewFragmentInterface.setWebViewEventLister(new WebViewEventListener() {
                        @Override
                        public void onViewCreated(View view) {
                            // The handle is checked again inside the callback, since it runs later
                            // than the code that registered it.
                            if (mWebViewFragmentInterface != null) {
                                WebView webView = mWebViewFragmentInterface.getWebView();
                                if (webView != null) {
                                    //Hide web view scroll bars
                                    webView.setHorizontalScrollBarEnabled(false);
                                    webView.setVerticalScrollBarEnabled(false);
                                }
                            }
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // A finished page shows the web layout and hides the reload layout;
                            // the null check skips the switch if either view was not found.
                            isLoadSuccessed = true;
                            if (mBenchReloadView != null && mWebviewLayout != null) {
                                mWebviewLayout.setVisibility(View.VISIBLE);
                                mBenchReloadView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            // On a load error the web layout is hidden and the reload layout
                            // shown, so the user can tap it to reload.
                            isLoadSuccessed = false;
                            if (mBenchReloadView != null && mWebviewLayout != null) {
                                mWebviewLayout.setVisibility(View.GONE);
                                mBenchReloadView.setVisibility(View.VISIBLE);
                            }
                            MLog.error(this, "onReceivedError errorCode = " + errorCode + " description = " +
                                    description + " failingUrl = " + failingUrl);
                        }
                    });
                }
            }


            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Nothing is placed when createWebViewFragment returned null.
            if (mBaseLinkFragment != null && mBaseLinkFragment.isDetached()) {
                // A detached fragment is attached again; a fragment not yet added is placed into
                // rl_webview_layout; one already added and attached is left as it is.
                ft.attach(mBaseLinkFragment);
                ft.commitAllowingStateLoss();
            } else if (mBaseLinkFragment != null && !mBaseLinkFragment.isAdded()) {
                ft.add(R.id.rl_webview_layout, mBaseLinkFragment);
                ft.commitAllowingStateLoss();
            }
        }

        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resetting the flag lets the next show() add the dialog again.
        super.onDismiss(dialog);
        isDismissed = true;
        if (mOnCompeteBenchDismissListener != null){
            mOnCompeteBenchDismissListener.onCompeteBenchDisMiss();
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with a state-loss-tolerant commit instead of the superclass show; if
        // the commit throws, isDismissed stays true so a later call can try again.
        if(isDismissed){
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this,tag);
                transaction.commitAllowingStateLoss();
                isDismissed = false;
            } catch (IllegalStateException e) {
                MLog.error(this, "checkFragmentManager IllegalStateException " + e);
            } catch (Exception e) {
                MLog.error(this, "checkFragmentManager Exception " + e);
            }
        }
    }
}
