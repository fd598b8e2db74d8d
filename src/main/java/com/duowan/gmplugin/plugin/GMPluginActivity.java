/*
 * Fallback screen DWApi opens when an app isn't available. It shows a loading indicator, copies
 * the bundled plugin APK from assets into the selected app's plugin folder, then reopens the app
 * through DWApi. The copy runs on the UI thread during onCreate; on success startApp relaunches
 * via openApp only if the helper now finds the app, and finishes either way. On failure the error
 * layout appears; its retry button repeats the copy and the back button closes the screen.
 */
package com.duowan.gmplugin.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.ui.BaseUi;
import com.duowan.yb.plugin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 做为代理Activity，用于加载插件
 */
public class GMPluginActivity extends Activity implements View.OnClickListener {
	public static BaseUi baseUi;
	private LinearLayout mLayoutInd;
	private LinearLayout mLayoutError;
	private Button mRetryBtn;
	private ImageView mBackBtn;
	boolean isActPause = false;
	private AppInfo appInfo;
	int newVersion;
	long yyuid;

	BaseUi mBaseUi;

	DWApiHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the helper is built, since the plugin folder path and DWApi.getInstance both
		// depend on GlobalData.app.
		if (GlobalData.app == null) {
			GlobalData.app = getApplication();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dw_gc_plugin_activity);

		yyuid = getIntent().getLongExtra("yyuid", 0);
		// The helper takes the app ID GlobalData holds, which DWApi.openApp's reset set before
		// starting this activity.
		helper = new DWApiHelper(GMPluginActivity.this);
		mBaseUi =  new BaseUi(this);
		PluginReport.init(GMPluginActivity.this);
		PluginReport.pasreport("login/lolpluginnew");
		initView();

		startPlugin();
	}

	public void initView() {
		mLayoutInd = (LinearLayout) findViewById(R.id.layout_indicator);
		mLayoutError = (LinearLayout) findViewById(R.id.layout_error);

		mRetryBtn = (Button) findViewById(R.id.button_retry);
		mBackBtn = (ImageView) findViewById(R.id.backBtn);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(helper.getAppBase().appName);
		mRetryBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mLayoutInd.setVisibility(View.VISIBLE);
		mLayoutError.setVisibility(View.INVISIBLE);
	}

	public void startApp(View view) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Exceptions from hiding the loading view are only printed, so startApp
					// carries on.
					mBaseUi.hideLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// If the copied APK still isn't found, the screen closes without opening anything.
		if (helper.hasApp()) {
			DWApi api = DWApi.getInstance();
			api.openApp(this, helper.getAppBase().appId, yyuid);
		}
		finish();
		PluginReport.pasreport("login/lolpluginopen");
	}

	private void startPlugin() {
		// Asset and file name are fixed at gameCenter.apk whatever app the helper selected; only
		// the target folder follows that app.
		String path = DWApiHelper.getNonInstallPackageFloderPath(helper.getAppBase().name());
		// 从asset中拷贝插件apk到插件目录
		writeAssetFile("plugin/gameCenter.apk", new File(path, "gameCenter.apk"));
	}

	private void writeAssetFile(String parameter, File file) {
		try {

			InputStream is = this.getResources().getAssets().open(parameter);
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[] data = new byte[1024];
			int len = 0;
			while ((len = is.read(data)) > 0) {
				outputStream.write(data, 0, len);
			}
			outputStream.flush();
			outputStream.close();
			is.close();
			// Reached only after the copy completes; exceptions from the streams or from startApp
			// itself fall into the catch below and show the error layout.
			startApp(null);
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mLayoutInd.setVisibility(View.INVISIBLE);
					mLayoutError.setVisibility(View.VISIBLE);
				}
			});

		}
	}

	private void tryAgain() {
		// Restores the indicator first, since writeAssetFile only switches layouts on failure.
		mLayoutInd.setVisibility(View.VISIBLE);
		mLayoutError.setVisibility(View.INVISIBLE);
		startPlugin();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActPause = true;
	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			finish();
		} else if (v == mRetryBtn) {
			tryAgain();
		}

	}
}
