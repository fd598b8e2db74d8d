/*
 * Shows a web page for a URL given through newInstance and keeps that URL across recreation via
 * saved state. onCreateView sets up the web view with a JavaScript object exposed as "lolbox", a
 * default client tied to the loading overlay, and a download listener, then loads the URL. reload
 * loads it again with an added r parameter so the URL differs.
 */
package com.duowan.lolbox.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.lolbox.DuoWanJavaScriptObject;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;

public class PlayerDetailFragment extends Fragment {

	private String url;
	private LoadingView loadingView;
	private DuoWanWebView webView;

	public static PlayerDetailFragment newInstance(String url) {
		PlayerDetailFragment fragment = new PlayerDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes precedence; otherwise the argument set by newInstance is read.
		if (savedInstanceState != null && savedInstanceState.containsKey("url")) {
			url = savedInstanceState.getString("url");
		} else {
			url = getArguments().getString("url");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("url", url);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_player_detail_fragment, null);
		webView = (DuoWanWebView) view.findViewById(R.id.duowan_webview_activity_wv);

		if (loadingView == null) {
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToViewGroup((RelativeLayout) view.findViewById(R.id.player_detail_panel));
		}
		// Shown on every view creation; the web view client set below receives this overlay.
		loadingView.setVisibility(View.VISIBLE);

		webView.init();
		webView.addJavascriptInterface(new DuoWanJavaScriptObject(webView, getActivity()), "lolbox");
		webView.setWebViewClientByDefault(loadingView, getActivity());
		webView.setDownloadListener(new PlayerDetailDownloadListener(this));
		webView.loadUrl(url);

		return view;
	}

	public final void reload() {
		// Does nothing before onCreateView has set webView, or when url is null or empty.
		if (url != null && !"".equals(url) && webView != null) {
			// Picks the separator by whether a query exists, e.g. "page?x=1" gets "&r=" plus
			// seconds and "page" gets "?r="; a '?' at index 0 takes the second branch, and reloads
			// within one second give the same URL.
			if (url.indexOf("?") > 0) {
				webView.loadUrl(url + "&r=" + System.currentTimeMillis() / 1000);
			} else {
				webView.loadUrl(url + "?r=" + System.currentTimeMillis() / 1000);
			}
		}
	}

}
