/*
 * Lets the user look up a player by name on a chosen game server and keeps a history of the
 * players found. onCreate wires the views, fills historyListData from "playerSearch.data" in the
 * app's data cache, and showHistory binds that list to the pull-to-refresh list. The search button
 * sends a query to the web host's apiCheckUser.php; the callback parses the JSON, saves the Player
 * to the history file and puts it at the head of the list. When the button reads "收藏", the player
 * is also saved to "playerFocus.data" and its binding is uploaded. Deleting and clearing change
 * the in-memory list and the saved file together, then refresh the adapter.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxRadioDialog;
import com.duowan.boxbase.widget.BoxRadioDialog.OnRadioSelectListener;
import com.duowan.lolbox.config.GameServer;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.player.adapter.PlayerSearchHistoryAdapter;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DataLocalSaveUtils;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LolBoxPlayerSearchActivity extends Activity implements OnClickListener, OnItemClickListener{
	
	/**
	 * Intent extra key. When it is true, onCreate puts a right-hand view in the title whose
	 * focus_list_tv opens the focus-search screen.
	 */
	public final static String EXTRA_SHOW_SEARCH_BTN = "extra_show_search_btn";

	/**
	 * Built in showHistory over historyListData. Every change to that list is followed by
	 * notifyDataSetChanged on this adapter.
	 */
	PlayerSearchHistoryAdapter adapter;
	private File cache;
	/**
	 * Backs the history with "playerSearch.data" in the cache directory. Each removal from the
	 * list is mirrored here, and saveObjs then writes the file.
	 */
	private DataLocalSaveUtils<Player> localPlayerSave;
	private TitleView	   title_tv;
	private EditText       playerNameText;
	private TextView       serverNameTv;
	private TextView clearTxt; 
	private PullToRefreshListView messageLv;
	/**
	 * Display strings from GameServer. getServerName and getServerIndex read each one as
	 * space-separated parts and use the second part as the server name sent in the query.
	 */
	private List<String>   serverList = new ArrayList<String>();
	private Button         btn_search = null;
	/**
	 * Both are set just before each search; handleData uses playerName as the key of the player's
	 * object in the response.
	 */
	private String         serverName = "";
	private String         playerName = "";
	private LoadingView loadingView;
	/**
	 * The same list object is handed to the adapter, so edits made in place appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Player> historyListData = new ArrayList<Player>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lolbox_player_search_activity);
		title_tv    = (TitleView)findViewById(R.id.title_tv);
		title_tv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		title_tv.setTitle(getString(R.string.lolbox_zhs_search));
		cache = LolBoxApplication.getInstance().getDataCache();
		localPlayerSave = new DataLocalSaveUtils<Player>(cache, "playerSearch.data", 20, Player.class);
		playerNameText = (EditText)findViewById(R.id.playerName);
		messageLv = (PullToRefreshListView) findViewById(R.id.player_search_ptr_lv);
		serverNameTv = (TextView)findViewById(R.id.server_name_tv);
		serverNameTv.setOnClickListener(this);
		clearTxt = (TextView)findViewById(R.id.clearTxt);
		clearTxt.setOnClickListener(this);
		
		initServers();
		// Shows the first server by default; serverList must not be empty here or get(0) throws.
		serverNameTv.setText(serverList.get(0));
		btn_search  = (Button)findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		// Must run before showHistory so the adapter is built over the loaded list rather than the
		// initial empty one.
		historyListData = (ArrayList<Player>) localPlayerSave.getObjsFromFile();
		
		// Attached hidden. It is shown once a search request is posted and hidden again in that
		// request's finish callback.
		if(loadingView==null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		
		// With no saved player name the screen works as a favourite picker. handleData later
		// checks the button text "收藏" to decide whether the result is also stored as a focus
		// player and uploaded.
		String savePlayerName = PreferenceService.getInstance().getPlayerName();
		if(TextUtils.isEmpty(savePlayerName)){
			btn_search.setText("收藏");
			title_tv.setTitle("收藏");
		}else{
			title_tv.setTitle(getString(R.string.lolbox_zhs_search));
		}
		
		if(getIntent().getBooleanExtra(EXTRA_SHOW_SEARCH_BTN, false)){
			View customView = LayoutInflater.from(this).inflate(R.layout.box_player_detail_ac_right_btn_layout, null);
			customView.findViewById(R.id.focus_list_tv).setOnClickListener(this);
			ImageView moreBtn = ((ImageView)customView.findViewById(R.id.more_icon_iv));
			moreBtn.setVisibility(View.GONE);
			moreBtn.setOnClickListener(this);
			title_tv.setRightView(customView);
		}
		showHistory();
	}
	
	private void initServers()
	{
		serverList = GameServer.getAllGameServers();
	}
	
	private void showHistory(){
		adapter = new PlayerSearchHistoryAdapter(historyListData,this,	cache);
		messageLv.setAdapter(adapter);
		messageLv.setOnItemClickListener(this);
		// Pull-to-refresh is turned off; the list only shows the local history.
		messageLv.setMode(Mode.DISABLED);
    	messageLv.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				BoxAlertDialog dialog = new BoxAlertDialog(LolBoxPlayerSearchActivity.this);
				dialog.setTitle("确认删除吗？");
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button with which == 1 only closes the dialog; any other button
						// deletes the entry.
						if(which == 1){
							dialog.dismiss();
						}else{
							// The list view's position is one ahead of the history index, hence
							// get(position-1). The check keeps that index inside the list: for
							// example, position 3 with 3 entries removes index 2, the last one.
							if(position<=historyListData.size()){
								Player player = historyListData.get(position-1);
								historyListData.remove(player);
								localPlayerSave.removeObj(player);
								localPlayerSave.saveObjs();
								adapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						}
					}
				});
				dialog.show();
				return true;
			}
		});
    }
	
	 /**
	  * Shows the dialog only when there is history to clear.
	  */
	 private void clearTxtDialog(){
		if(historyListData !=null && historyListData.size()>0){
	         BoxAlertDialog dialog = new BoxAlertDialog(LolBoxPlayerSearchActivity.this);
	         dialog.setTitle("提示");
	         dialog.setMessage("确定要清空记录？");
	         dialog.setOkBtnText("确定");
	         dialog.setOnClickListener(new DialogInterface.OnClickListener()
	         {
	             @Override
	             public void onClick(DialogInterface dialog, int which)
	             {
	                 if (which == 0)
	                 {
	                	// Removes entries from the head one at a time so that each one is also
	                	// removed from the saved objects. The file is written once, after the
	                	// loop.
	                	while(historyListData.size()>0){
	                    	 Player player = historyListData.get(0);
	                    	 historyListData.remove(player);
								localPlayerSave.removeObj(player);
	                     }
						 localPlayerSave.saveObjs();
	                     adapter.notifyDataSetChanged();
	                 }
	                 dialog.dismiss();
	             }
	         });
	         dialog.show();
	      }
	     }

	@Override
	public void onClick(View v) {
		// One listener serves every clickable view and tells them apart by identity, with the
		// focus-list view matched by id.
		if(v==title_tv.getLeftView()){
			finish();
		}else if(v==clearTxt){
			clearTxtDialog();
		}else if(v==title_tv.getRightView()){
			Log.v("===", "分享什么呢，这个页面");
		}else if(v == serverNameTv){
			BoxRadioDialog boxServerRadioListDialog = new BoxRadioDialog(LolBoxPlayerSearchActivity.this);
			boxServerRadioListDialog.setTitle(R.string.label_server_name);
			boxServerRadioListDialog.setItems(serverList);
			boxServerRadioListDialog.setOnRadioSelectListener(new OnRadioSelectListener() {
				@Override
				public void onSelect(BoxRadioDialog dialog, int which,List<String> items){
					serverNameTv.setText(items.get(which));
				}
			});
			// Preselects the item that matches the server currently shown; getServerIndex falls
			// back to 0 when nothing matches.
			boxServerRadioListDialog.setSelection(getServerIndex(getServerName(serverNameTv.getText().toString())));
			boxServerRadioListDialog.show();
		}else if(v == btn_search){
			hideInputMethod();
			// A blank or whitespace-only name shows an error dialog and sends no request.
			if(TextUtils.isEmpty(playerNameText.getText().toString().trim())){
				BoxAlertDialog dialog = new BoxAlertDialog(LolBoxPlayerSearchActivity.this);
				dialog.setTitle(R.string.lolbox_focus_search_player_null_error);
				dialog.setOnlyOkBtn(true);
				dialog.show();
			}else{
				playerName = playerNameText.getText().toString().trim();
				serverName = getServerName(serverNameTv.getText().toString());
				StringBuilder sb = new StringBuilder();
				sb.append(LolBoxApplication.getInstance().getWebHost());
				// The action parameter is left empty. The single-argument URLEncoder.encode used
				// for serverName and target encodes with the platform default charset.
				sb.append("/phone/apiCheckUser.php?action=");
				sb.append("&serverName=").append(URLEncoder.encode(serverName));
				sb.append("&target=").append(URLEncoder.encode(playerName));				
				StringRequest request = new StringRequest(sb.toString());
				request.setRequestCallBack(new IRequstListenser() {
					
					@Override
					public boolean isRecycle() {
						return false;
					}
					
					@Override
					public void notNetConnection(Request req) {
						BoxAlertDialog dialog = new BoxAlertDialog(LolBoxPlayerSearchActivity.this);
						dialog.setTitle(R.string.lolbox_focus_search_player_net_error);
						dialog.setOnlyOkBtn(true);
						dialog.show();
					}
					
					@Override
					public void handleData(Request req, Object obj, boolean isCache) {
						try{
							// The response must be a JSON object keyed by the player name, holding
							// the fields read below. A missing key, a value that is not an object
							// or a missing field throws, and the catch then shows the "player not
							// exist" dialog.
							if(obj != null && obj instanceof String){
								String json = (String) obj;
								JSONObject jsonObj = new JSONObject(json);
								JSONObject obj2 = (JSONObject) jsonObj.get(playerName.trim());
								String imageIcon = obj2.getString("icon");
								String zdl = obj2.getString("zdl");
								String tier = obj2.getString("tier");
								String rank = obj2.getString("rank");
								String leaguePoints = obj2.getString("league_points");
								String sn = obj2.getString("sn");
								String pn = obj2.getString("pn");
								String level = obj2.getString("level");
								String snFullName = obj2.getString("snFullName");
								
								Player player = new Player();
								player.serverName = sn;
								player.pn = pn;
								player.serverFullName = snFullName;
								player.imageIcon= imageIcon;
								player.zdl = zdl;
								player.tier = tier;
								player.rank = rank;
								player.leaguePoints=leaguePoints;
								player.level = level;
								//保存这个数据
								DataLocalSaveUtils<Player> localSave = new DataLocalSaveUtils<Player>(cache, "playerSearch.data", 20, Player.class);
								localSave.addObj(player);
				             	localSave.saveObjs();
				             	
								// contains relies on Player.equals. An equal player already in the
								// list is moved to the top instead of being added twice.
								if(historyListData.contains(player)){
									historyListData.remove(player);
									historyListData.add(0, player);
								}else{
									historyListData.add(0, player);
								}
								adapter.notifyDataSetChanged();
								
				           		// Only in favourite mode, set in onCreate when no player name is
				           		// saved.
				           		if("收藏".equals(btn_search.getText().toString().trim())){
				           			
				           			DataLocalSaveUtils<Player> saveUtils = new DataLocalSaveUtils<Player>(cache,"playerFocus.data",20, Player.class);
									saveUtils.addObj(player);
									saveUtils.saveObjs();
				           			
				           			ArrayList<Player> list = new ArrayList<Player>();
				           			list.add(player);
				 					// Uploads a one-element list together with the stored Baidu
				 					// bind token and the API host.
				 					AppModel.getInstance().getGamePlayerModel().uploadBindRelation(list,PreferenceService.getInstance().getBaiduBindTokent(),LolBoxApplication.getInstance().getApiHost());
				           		}
							}
						}catch (Exception e) {
							BoxAlertDialog dialog = new BoxAlertDialog(LolBoxPlayerSearchActivity.this);
							dialog.setTitle(R.string.lolbox_focus_search_player_not_exist);
							dialog.setOnlyOkBtn(true);
							dialog.show();
						}
					}
					@Override
					public void finish(Request req) {
						// Hides the loading view that was shown when the request was posted.
						loadingView.setVisibility(View.GONE);
					}
					@Override
					public void error(Request req) {
						BoxAlertDialog dialog = new BoxAlertDialog(LolBoxPlayerSearchActivity.this);
						dialog.setTitle(R.string.lolbox_focus_search_player_error);
						dialog.setOnlyOkBtn(true);
						dialog.show();
					}
				});
				request.postItSelf();
				loadingView.setVisibility(View.VISIBLE);
			}
		}else if (v.getId()==R.id.focus_list_tv) {
			ActivityNavigationUtil.toSearchPlayerForFocus(LolBoxPlayerSearchActivity.this);
		}
	}
	
	/**
	 * Hides the soft keyboard using the focused view's window token, or the name field's token
	 * when nothing has focus. Any exception is printed and ignored.
	 */
	protected void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen=imm.isActive();
		if(isOpen){
			try{
				if(getCurrentFocus()!=null){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法
				}else{
					imm.hideSoftInputFromWindow(playerNameText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the second space-separated part only when there are exactly two parts. For example,
	 * "A B" gives "B", while "A B C", a string without a space, or null gives "".
	 */
	private String getServerName(String serverNameTextDisplay){
		if(serverNameTextDisplay == null)
			return "";
		String[] serverNameDisplay = serverNameTextDisplay.split(" ");
		if(serverNameDisplay.length == 2){
			return serverNameDisplay[1];
		}else{
			return "";
		}
	}
	
	/**
	 * Compares the trimmed second part of each server entry with the given name and returns the
	 * first match, or 0 if none matches. Every entry must contain a space, or split[1] throws.
	 */
	private int getServerIndex(String serverName2){
		int listSize = serverList.size();
		for(int i = 0; i<listSize; i++){
			String serverName = serverList.get(i);
			String[] split = serverName.split(" ");
			if(split[1].trim().equals(serverName2)){
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		if(adapter instanceof PlayerSearchHistoryAdapter){
			Player selectedPlayer = (Player) parent.getAdapter().getItem(position);
		}
	}
	
}
