/*
 * Shows a web page in a DuoWanWebView under an action bar, taking the URL, title and a share flag
 * from the launching Intent's extras. onCreate runs initView, initData and initListener in that
 * order because the later two use the views found first. The bar's left view closes the screen.
 * Its right view, which gets a share icon only when the flag is set, captures a screenshot of the
 * window and hands it to ShareUtils together with the title and URL.
 */
package com.duowan.lolbox;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.wxapi.ShareUtils;

import java.io.File;

public class BoxWebViewActivity extends BoxBaseActivity implements View.OnClickListener {

	private BoxActionBar actionBar;
	private DuoWanWebView webview;
	public static final String EXTRA_URI = "extra_uri";
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_NEED_SHARE = "extra_need_share";
	private String uri;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_webview_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.box_action_bar);
		webview = (DuoWanWebView) findView(R.id.box_webview);
	}

	@Override
	protected void initData() {
		uri = getIntent().getStringExtra(EXTRA_URI);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		// A missing extra defaults to false, so no share icon is set.
		boolean needShare = getIntent().getBooleanExtra(EXTRA_NEED_SHARE, false);
		if (needShare) {
			actionBar.setRightIcon(R.drawable.box_icon_share);
		}
		webview.loadUrl(uri);
		actionBar.setTitle(title);
	}

	@Override
	protected void initListener() {
		// This activity handles clicks for the title bar, and onClick tells the left and right
		// views apart by identity.
		actionBar.setOnTitleClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish() ;
		} else if (v == actionBar.getRightView ()) {
			File file = CommonUtil.getScreenHot(getWindow().getDecorView());
			// If the capture returns null, an error toast asks the user to retry and sharing is
			// skipped.
			if (null == file) {
				BoxToast.error("截图失败，请重试", Toast.LENGTH_SHORT);
				return ;
			}
			ShareUtils.startShare(this, "share\tTitle", title, "", uri, file.getAbsolutePath());
		} 
	}
}
