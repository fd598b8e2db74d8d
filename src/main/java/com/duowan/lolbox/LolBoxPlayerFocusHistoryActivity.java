/*
 * Shows the user's saved list of followed players, loaded through a DataLocalSaveUtils store in
 * the application's data cache, or a one-row placeholder when that list is empty. Loading happens
 * in onCreate; pull-to-refresh, the AddCollectionEvent from EventBus and the EventNotifyCenter
 * callback all reload the list from file. Each load rebuilds the adapter, and the adapter's type
 * decides what a row tap does. A long press deletes a player after confirmation, and if that
 * player was the stored default, the first remaining player becomes the default, or the default is
 * cleared, and a ChangeDefaultEvent is posted.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.fanhe.discover.GamePlayerDetailActivity_;
import com.duowan.fanhe.discover.PlayerSearchActivity_;
import com.duowan.fanhe.discover.event.AddCollectionEvent;
import com.duowan.fanhe.discover.event.ChangeDefaultEvent;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.player.adapter.PlayerFocusHistoryListAdapter;
import com.duowan.lolbox.player.adapter.PlayerListEmptyAdapter;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DataLocalSaveUtils;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LolBoxPlayerFocusHistoryActivity extends Activity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private LolBoxApplication lolBoxApplication;
	private PullToRefreshListView messageLv;
	/**
	 * Working copy of the followed players that backs the data adapter; each reload replaces it
	 * with a new list.
	 */
	private ArrayList<Player> listData = new ArrayList<Player>();
	/**
	 * Either a PlayerListEmptyAdapter or a PlayerFocusHistoryListAdapter; onItemClick and the
	 * delete path branch on which one is set.
	 */
	private BaseAdapter adapter;
	private File cache;
	private TitleView titleTv;
	private DataLocalSaveUtils<Player> localPlayerSave;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "focusList");
		EventBus.getDefault().register(this);
		// Registers the callback under this class key, paired with the removal in onDestroy so no
		// callback outlives the activity.
		EventNotifyCenter.add(LolBoxAddFocusActivity.class, addFocusCallBack);
		lolBoxApplication = LolBoxApplication.getInstance();
		View rootView = getLayoutInflater().inflate(R.layout.player_focus_history_list, null);
		setContentView(rootView);
		messageLv = (PullToRefreshListView) rootView.findViewById(R.id.player_focus_pull2refreshlv);
		TextView footerNotice = new TextView(this);
		footerNotice.setText(R.string.label_pulltorefresh_action_notice);
		footerNotice.setPadding(10, 10, 10, 10);
		footerNotice.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.lolbox_small_notice_textsize));
		footerNotice.setTextColor(getResources().getColor(R.color.lolbox_font_9));
		// The footer is added as not selectable, so tapping it does not reach onItemClick.
		messageLv.getRefreshableView().addFooterView(footerNotice, null, false);
		cache = lolBoxApplication.getDataCache();
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.lolbox_faverate_history));
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, onClickListener);
		titleTv.addRightView(getResources().getString(R.string.lolbox_add_faverate), onClickListener);
		localPlayerSave = new DataLocalSaveUtils<Player>(cache, "playerFocus.data", 20, Player.class);
		listData = (ArrayList<Player>) localPlayerSave.getObjList();
		// Chooses the placeholder adapter for an empty store, which also turns off pulling and
		// long-press delete.
		if (listData.size() == 0) {
			setEmptyListViewAdapter();
		} else {
			setDataListViewAdapter();
		}
	}
	
	/**
	 * Runs on the main thread because it rebuilds adapters and touches views.
	 */
	public void onEventMainThread(AddCollectionEvent event) {
		updatePlayersData();
	}
	
	private CallbackHandler addFocusCallBack = new CallbackHandler() {
		@EventNotifyCenter.MessageHandler(message = 1)
		public void focusChange() {
			// Rereads the file rather than the in-memory list, then picks the adapter by size just
			// as onCreate does.
			listData = (ArrayList<Player>) localPlayerSave.getObjsFromFile();
			if (listData.size() > 0) {
				setDataListViewAdapter();
			} else {
				setEmptyListViewAdapter();
			}
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == titleTv.getLeftView()) {
				finish();
			} else if (v == titleTv.getRightView()) {
				Intent intent = new Intent(LolBoxPlayerFocusHistoryActivity.this, PlayerSearchActivity_.class);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * The placeholder is one map row whose keys are read by PlayerListEmptyAdapter; tapping it
	 * opens player search.
	 */
	private void setEmptyListViewAdapter() {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tag", "addFocus");
		map.put("title", "您还未添加收藏");
		map.put("description", "点击添加您想收藏的角色");
		map.put("iconId", "2130840553");
		arrayList.add(map);
		adapter = new PlayerListEmptyAdapter(LolBoxPlayerFocusHistoryActivity.this, arrayList);
		messageLv.setAdapter(adapter);
		messageLv.setOnItemClickListener(LolBoxPlayerFocusHistoryActivity.this);
		// Pulling is off while there is nothing to refresh, so in this state only the event and
		// callback paths reload the list.
		messageLv.setMode(PullToRefreshBase.Mode.DISABLED);
		// Clears any delete handler left from data mode so the placeholder row cannot be
		// long-pressed into a delete.
		messageLv.getRefreshableView().setOnItemLongClickListener(null);
	}

	private void setDataListViewAdapter() {
		adapter = new PlayerFocusHistoryListAdapter(listData, LolBoxPlayerFocusHistoryActivity.this, cache);
		messageLv.setAdapter(adapter);
		messageLv.setOnItemClickListener(LolBoxPlayerFocusHistoryActivity.this);
		messageLv.setOnRefreshListener(this);
		messageLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Deletion works on listData by index, not through the adapter's getItem as onItemClick
		// does.
		messageLv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(LolBoxPlayerFocusHistoryActivity.this);
				builder.setMessage("确认删除吗？");
				builder.setTitle("删除确认");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The click position counts the pull-to-refresh header row, so a list of 3
						// gives rows 1 to 3 and listData indexes 0 to 2.
						if (position <= listData.size()) {
							// list positions are offset by one for the pull-to-refresh header
							Player removePlayer = listData.get(position - 1);
							listData.remove(removePlayer);
							// The item is removed from listData first, then localPlayerSave is
							// asked to save its objects.
							localPlayerSave.saveObjs();
							// The deleted player counts as the default if its id matches the
							// stored id, or if both its name and server name match the stored
							// ones.
							if (PreferenceService.getInstance().getPlayerId() == removePlayer.id 
									|| (PreferenceService.getInstance().getPlayerName().equals(removePlayer.pn) 
									&& PreferenceService.getInstance().getServerName().equals(removePlayer.serverName))) {
								// the deleted player was the default player,
								// reset default
								if (listData.size() > 0) {
									// The first remaining player becomes the new default, and the
									// adapter's name fields are updated so its default marking
									// follows.
									Player shouldBeFocus = listData.get(0);
									PreferenceService.getInstance().save(shouldBeFocus.serverName, shouldBeFocus.serverFullName,
											shouldBeFocus.serverPinYin, shouldBeFocus.pn, shouldBeFocus.id);
									if (adapter instanceof PlayerFocusHistoryListAdapter) {
										PlayerFocusHistoryListAdapter listAdapter = (PlayerFocusHistoryListAdapter) adapter;
										listAdapter.serverName = shouldBeFocus.serverName;
										listAdapter.playerName = shouldBeFocus.pn;
										listAdapter.notifyDataSetChanged();
									}
								} else {
									// With no players left, the default is cleared to empty
									// strings and id 0.
									PreferenceService.getInstance().save("", "", "", "", 0L);
								}
								// Posted in both branches, so listeners learn of any change to the
								// default.
								EventBus.getDefault().post(new ChangeDefaultEvent());
							}
							// When the last player is deleted, the list switches to the
							// placeholder mode.
							if (listData.size() == 0) {
								setEmptyListViewAdapter();
							} else {
								adapter.notifyDataSetChanged();
							}
							dialog.dismiss();
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// An empty-state tap opens search; a data tap opens the player's detail screen with the
		// fields saved for that player.
		if (adapter instanceof PlayerListEmptyAdapter) {
			PlayerSearchActivity_.intent(LolBoxPlayerFocusHistoryActivity.this).start();
		} else if (adapter instanceof PlayerFocusHistoryListAdapter) {
			// Reads the row through the parent's adapter using the raw click position, so the
			// header offset is left to that adapter.
			Player focus = (Player) (parent.getAdapter().getItem(position));
			GamePlayerDetailActivity_.intent(LolBoxPlayerFocusHistoryActivity.this)
				.playerName(focus.pn)
				.serverPinYin(focus.serverPinYin)
				.serverName(focus.serverName)
				.serverFullName(focus.serverFullName)
				.playerId(focus.id).start();
		}
	}

	/**
	 * Shared reload used by refresh and by AddCollectionEvent; it always builds a fresh adapter
	 * from the file contents.
	 */
	private void updatePlayersData() {
		listData = (ArrayList<Player>) localPlayerSave.getObjsFromFile();
		if (listData.size() > 0) {
			setDataListViewAdapter();
		} else {
			setEmptyListViewAdapter();
		}
		// The adapter was just set, so this only prompts one more redraw of the same data.
		adapter.notifyDataSetChanged();
		// onRefreshComplete is queued on the list view, so it runs after this call returns rather
		// than during the refresh callback.
		messageLv.post(new Runnable() {
			@Override
			public void run() {
				messageLv.onRefreshComplete();
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		updatePlayersData();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes both registrations from onCreate; without this the bus and the notify center
		// would keep calling this destroyed activity.
		EventNotifyCenter.remove(addFocusCallBack);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
