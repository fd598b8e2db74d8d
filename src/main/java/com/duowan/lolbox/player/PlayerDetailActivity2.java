/*
 * Hosts two tabs for one player. It builds a page URL from the intent's server and player names
 * plus app values (host, sk, version, timestamp), hands it to PlayerDetailPagerAdapter, and links
 * the pager to the action bar tabs. The action bar menu offers screenshot, share and refresh.
 * Screenshot and share both render the window's decor view to a PNG through saveScreenshot; share
 * then passes that file and a share URL to WeChatShareHelper, and refresh reloads the fragment at
 * position 0.
 */
package com.duowan.lolbox.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.player.adapter.PlayerDetailPagerAdapter;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.lolbox.wxapi.WeChatShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

public class PlayerDetailActivity2 extends FragmentActivity implements BoxActionBar.MenuFactory, BoxActionBar.OnMenuItemClickListener {

	private String shareTitle = "";
	private String shareUrl = "";
	private String pageUrl = "";

	private BoxActionBar actionBar;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_player_detail_activity2);
		actionBar = (BoxActionBar) findViewById(R.id.tab_title);
		actionBar.setMenu(this, this);

		viewPager = (ViewPager) findViewById(R.id.tab_pager);

		Intent intent = getIntent();
		// Both names are required extras; without either the activity closes before the pager is
		// set up.
		if (intent == null || intent.getStringExtra("serverName") == null || intent.getStringExtra("playerName") == null) {
			finish();
			return;
		}
		String playerName = intent.getStringExtra("playerName");
		String serverName = intent.getStringExtra("serverName");

		LolBoxApplication lolBoxApplication = LolBoxApplication.getInstance();
		// URLEncoder.encode escapes each name, e.g. "a b" becomes "a+b"; the millisecond timestamp
		// makes the URL differ on each launch.
		pageUrl = lolBoxApplication.getWebHost() + "/phone/playerDetailNew.php?lolboxAction=toPlayerDetail&sn=" + URLEncoder.encode(serverName) + "&pn="
				+ URLEncoder.encode(playerName) + "&sk=" + lolBoxApplication.getSK() + "&v=" + lolBoxApplication.getVersion() + "&timestamp=" + System.currentTimeMillis();

		pagerAdapter = new PlayerDetailPagerAdapter(pageUrl, serverName, playerName, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		actionBar.setViewPager(viewPager, new PlayerDetailTabListener(this));
	}

	/**
	 * 保存玩家战绩界面截屏
	 */
	private File saveScreenshot(View screenShotView) {
		// Returns null on any failure, including directory lookup or bitmap allocation, after
		// showing a failure toast; callers test for null.
		File screenShot = null;
		try {
			File path = ScreenshotUtil.getStorageDir(this);
			File file = new File(path, "screenShot");
			if (!file.exists()) {
				file.mkdir();
			}
			// Named by whole seconds, so two shots in the same second use the same path and the
			// later write replaces the file.
			screenShot = new File(file, "screenShot" + System.currentTimeMillis() / 1000 + ".png");
			// The bitmap matches the view's current size; a view with zero width or height makes
			// createBitmap throw, which lands in the outer catch.
			Bitmap bitmap = Bitmap.createBitmap(screenShotView.getWidth(), screenShotView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			screenShotView.draw(canvas);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(screenShot);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Rethrown as an unchecked exception so the outer catch shows the toast and
				// returns null.
				throw new InvalidParameterException();
			}
		} catch (Throwable e) {
			ToastUtil.makeResText(PlayerDetailActivity2.this, R.string.label_screen_shot_faild, Toast.LENGTH_LONG).show();
			e.printStackTrace();
			screenShot = null;
		}
		return screenShot;
	}

	@Override
	public final void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder menu) {
		// Item ids 0, 1 and 2 are the values onMenuItemClick switches on.
		menu.add(0, R.drawable.box_icon_menu_screen_shot, "截图");
		menu.add(1, R.drawable.box_icon_menu_share, "分享");
		menu.add(2, R.drawable.box_icon_menu_refresh, "刷新");
	}

	@Override
	public final void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {

		switch (item.id) {
		case 0:
			File shotFile = saveScreenshot(this.getWindow().getDecorView());
			// Only an existing file gets the notice with its path.
			if (shotFile != null && shotFile.exists()) {
				ToastUtil.makeAppNotice("保存在:" + shotFile.getAbsolutePath()).show();
			} else {
				ToastUtil.makeAppText("截图成功").show();
			}
			break;

		case 1:

			try {
				MobclickAgent.onEvent(this, "share");
				ToastUtil.makeText(this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
				File sharePicFile = saveScreenshot(this.getWindow().getDecorView());
				// Stops here when saving failed, so no share starts without a picture.
				if (sharePicFile == null) {
					ToastUtil.makeAppTextWithDuration("截图失败，请重试", Toast.LENGTH_LONG).show();
					return;
				} else {
					shareTitle = getResources().getString(R.string.lolbox_shard_player_detail);
					// Derived from pageUrl by replacing one page name with its share variant; when
					// that name does not occur, the URL stays as it is.
					shareUrl = pageUrl.replace("playerDetail20.php", "playerDetail20_share.php");
					MobclickAgent.onEvent(this, "share_player_detail_btn_click");// 统计点击"分享按钮"次数
					WeChatShareHelper.share(PlayerDetailActivity2.this, "", shareTitle, "", shareUrl, sharePicFile.getAbsolutePath());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				// Position 0 holds the PlayerDetailFragment, and getItem returns the instance
				// stored in the adapter; any exception, such as a failed cast, is ignored.
				PlayerDetailFragment playerDetailFragment = (PlayerDetailFragment) pagerAdapter.getItem(0);
				playerDetailFragment.reload();
			} catch (Exception e) {

			}
			break;
		}
	}

}
