/*
 * Form for finding a player by summoner name and game server. Tapping the server field opens a
 * SelectDialog over GameServer's list with a ServerSelectListener. Confirming shows the loading
 * view, makes the button unclickable and sends the name and server to the friend model's game
 * search, whose result goes to PlayerSearchCallback.
 */
package com.duowan.lolbox.friend;

import MDW.PlayerInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.SelectDialog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.config.GameServer;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BoxAddFriendByLOLActivity extends Activity implements View.OnClickListener {
	private TitleView titleView;
	private EditText summonerEditText;
	TextView serverTextView;
	Button confirmButton;
	LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.box_add_friend_by_lol_activity);
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.setTitle(getString(R.string.boxfriend_add_friend_by_lol_title));
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

		summonerEditText = (EditText) findViewById(R.id.summoner_et);
		serverTextView = (TextView) findViewById(R.id.server_tv);
		serverTextView.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		// Refreshed here, before any picker reads getAllGameServers.
		GameServer.refresh();
	}

	/**
	 * 点击事件.
	 */
	@Override
	public void onClick(final View v) {
		if (v == titleView.getLeftView()) {
			finish();
		} else if (v == confirmButton) {
			String serverString = serverTextView.getText().toString();
			String summonerText = summonerEditText.getText().toString();

			// Only an empty name is refused; a name made of spaces is still searched.
			if (summonerText != null && !"".equals(summonerText)) {
				loadingView.setVisibility(View.VISIBLE);
				// Blocks further confirms; this class never makes the button clickable again
				// itself.
				confirmButton.setClickable(false);
				// The server name is the second space-separated word of the label: "a b c" gives
				// "b". A label without a space falls back to the fixed default server.
				String[] sn = serverString.split(" ");
				PlayerInfo playerInfo = new PlayerInfo();
				playerInfo.sPlayerName = summonerText;
				if (sn.length > 1)
					playerInfo.sServerName = sn[1];
				else
					playerInfo.sServerName = "电信一";
				AppModel.getInstance().getFriendModel().searchUserByGame(playerInfo, new PlayerSearchCallback(this));
			} else {
				ToastUtil.makeText(this, "召唤师名称不能为空", Toast.LENGTH_LONG).show();
			}

		} else if (v == serverTextView) {
			SelectDialog selectDialog = new SelectDialog(this);
			List<String> serverList = GameServer.getAllGameServers();
			// Preselects the current label's position, which is -1 when the label is not one of
			// the servers.
			selectDialog.setItems(serverList, serverList.indexOf(serverTextView.getText().toString()));
			selectDialog.setOnItemSelectedListener(new ServerSelectListener(this));
			selectDialog.showDialog();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); /*Umeng AutoPage*/
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); /*Umeng AutoPage*/
	}
}
