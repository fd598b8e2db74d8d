/*
 * Opens a player page in a DuoWanWebView with a "lolbox" JavaScript object attached. The URL is
 * built from the saved server and player names, the session key and the app version. The back key
 * must be pressed twice within 2 seconds to leave.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.DuoWanWebView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

public class LolBoxPlayerDetailActivity extends Activity{

	private DuoWanWebView duoWanWebView = null;
	private String serverName = null;
	private String playerName = null;
	private String webHost ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes later.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		/* 读取保存的服务器名和玩家名 */
		PreferenceService preferenceService = new PreferenceService(this);
		serverName = preferenceService.getPreferences().get("serverName");
		playerName = preferenceService.getPreferences().get("playerName");
		LolBoxApplication app = (LolBoxApplication) getApplication();
		int v = app.getVersion();
		String sk = preferenceService.getSk();

		webHost = getResources().getString(R.string.host_web); 
		duoWanWebView = new DuoWanWebView(this);
		
		setContentView(R.layout.loading);
		duoWanWebView.addJavascriptInterface(new DuoWanJavaScriptObject(duoWanWebView,this),"lolbox");
		String url;
		// With both names non-empty it loads the detail page with URL-encoded names; otherwise it
		// falls back to the player search page.
		if (!"".equals(serverName) && !"".equals(playerName) ) {
			url = webHost + "/phone/playerDetailNew.php?sn=" + URLEncoder.encode(serverName) + "&target="
					+ URLEncoder.encode(playerName) + "&sk="+sk+"&v="+v+"&from=mainTab&timestamp=" +System.currentTimeMillis(); 
		} else {
			url = webHost + "/phone/playerSearch20.php?sk="+sk+"&v="+v;	
		}
		
		duoWanWebView.loadUrl(url);

	}
	/**
	 * Time of the back press that last showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With a first press at time t, a second press at t+1500 ms finishes the screen, while
			// one at t+2500 ms shows the toast again and resets the timer.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				DuoWanToast.makeText(this, R.string.label_click_again_exit, Toast.LENGTH_LONG).show();
				mExitTime=System.currentTimeMillis();
			} else {
				finish();
			}
			break;

		default:
			// Any other key gets the default handling, whereas back is always reported as
			// consumed.
			flag = super.onKeyUp(keyCode, event);
		}

		return flag;
	}
	
  @Override
  protected void onPause() 
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onResume() 
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
	 
}
