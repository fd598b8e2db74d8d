package com.duowan.webview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.duowan.webview.ui.NormalActivity;
import com.duowan.yb.plugin.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * // 页面的title配置格式
 * 
 * <script id="config" type="text/html"> CONFIG </script>
 * 
 * // CONFIG
 * { "title":"标题", "allowBack":"true", // true或must时显示后退按钮
 * "noTopBar":false, // 无需topbar: true:不显示topbar }
 */
public class PageTopBar {
	private Activity mActivity;

	public PageTopBar(Activity activity) {
		mActivity = activity;
	}

	public void controlToprBar(String page, String strConfig) {
		JSONObject config = null;
		try {
			config = new JSONObject(strConfig);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		controlToprBar(page, config);
	}

	// 通过page配置topbar
	public void controlToprBar(String page, JSONObject config) {
		// Only a NormalActivity (the shop's or the plug-in's) carries the top bar views, so any
		// other activity, or a null config, leaves the bar as it is.
		if (config != null && (mActivity instanceof NormalActivity
				|| mActivity instanceof com.duowan.cjplugin.webview.ui.NormalActivity)) {
			Activity ac = mActivity;
			// 是否隐藏topbar
			boolean noTopBar = config.optBoolean("noTopBar", false);
			// A missing title key gives an empty string, so the title is cleared rather than left
			// as the previous page's.
			View topView = ac.findViewById(R.id.main_top_bar);
			if (noTopBar) {
				topView.setVisibility(View.GONE);
			} else {
				topView.setVisibility(View.VISIBLE);
				// 页面标题
				String title = config.optString("title");
				ac.setTitle(title);
				TextView titleTextView=((TextView)ac.findViewById(R.id.title));
				if (titleTextView!=null)
				{
					titleTextView.setText(title);;
							
				}
				controlBackBtn(page, config);
			}
		}
	}

	private void controlNavBtn(JSONObject config) {

	}

	// 控制后退按钮的显示与隐藏
	private void controlBackBtn(String page, JSONObject config) {
		// A missing key counts as "true"; any value other than "true" or "must" hides the button.
		String allowBack = config.optString("allowBack", "true");
		View backBtn = mActivity.findViewById(R.id.backBtn);
		if (allowBack.equals("true") || allowBack.equals("must")) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setVisibility(View.GONE);
		}
	}

}
