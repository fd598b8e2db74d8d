/*
 * Lets the user pick a nearby-friend filter from three segmented buttons and, in the game app, a
 * game server, then reports the choice. setSearchType restyles the buttons and sets lbsType, and
 * the server dialog's listener sets serverName and its label. The right title button sends both
 * values through EventNotifyCenter under MSG_NEARBY_TYPE_SELECT and closes. The left button closes
 * without sending anything. In the video app the server row is hidden and the buttons read all,
 * male and female.
 */
package com.duowan.lolbox.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRadioDialog;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.config.GameServer;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.EventNotifyCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**筛选附近好友activity
 * */
public class BoxNearbyFriendTypeSelectActivity extends BoxBaseActivity implements View.OnClickListener {

	private TitleView  boxNearbyTypeTitleView;
	private TextView boxNearbyTypeFieldTv;
	private TextView boxNearbyServerNameFieldTv;
	private TextView boxNearbyPlayerTv;
	private TextView boxNearbyGoodPlayerTv;
	private TextView boxNearbyBeaGirlTv;
	/**
	 * Filter code sent on confirm: 0 for the first button, 2 for the third, and 1 or 8 for the
	 * middle one depending on app type.
	 */
	private int lbsType = 0;
	/**
	 * Message id under which the chosen filter is posted on confirm.
	 */
	public static final int MSG_NEARBY_TYPE_SELECT = 1;
	private RelativeLayout boxNearbyServerNameSelectRl;
	private BoxRadioDialog dialog;
	/**
	 * Entries shown in the server dialog, with the all-servers entry always at index 0.
	 */
	private LinkedList<String> items;
	private TextView boxNearByServerNameTv;
	/**
	 * Null means no server filter; otherwise the second space-separated part of the chosen entry.
	 */
	private String serverName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData and initListener use the views it looks up.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.box_nearby_friend_type_activity);
		boxNearbyTypeTitleView =  (TitleView) findViewById(R.id.box_nearby_type_titleview);
		boxNearbyTypeFieldTv =  (TextView) findView(R.id.box_nearby_type_field_tv);
		boxNearbyServerNameFieldTv=(TextView) findView(R.id.box_nearby_server_name_field_tv);
		boxNearbyTypeTitleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		boxNearbyPlayerTv = (TextView) findViewById(R.id.box_nearby_player_btn);
		boxNearbyGoodPlayerTv = (TextView) findViewById(R.id.box_nearby_good_player_btn);
		boxNearbyBeaGirlTv = (TextView) findViewById(R.id.box_nearby_beatiful_girl_btn);
		boxNearbyServerNameSelectRl = (RelativeLayout) findViewById(R.id.box_nearby_server_name_select_rl);
		boxNearByServerNameTv = (TextView) findViewById(R.id.box_nearby_server_name_tv);
		boxNearbyTypeTitleView.addRightView("确定", this);
	}

	@Override
	protected void initData() {
		boxNearbyTypeTitleView.setTitle("筛选");
		boxNearbyPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_left_pressed_shape);
		boxNearbyGoodPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_center_normal_shape);
		boxNearbyBeaGirlTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_right_normal_shape);
		boxNearbyPlayerTv.setTextColor(getResources().getColor(android.R.color.white));
		boxNearbyGoodPlayerTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
		boxNearbyBeaGirlTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
		// Default label before any server is picked, matching serverName being null.
		boxNearByServerNameTv.setText("全部区服");
		// Starts with the first button selected and lbsType 0.
		setSearchType(0);
		// The video app hides server selection entirely, so serverName stays null there.
		if(ImPreferences.getAppType()==AppType.VIDEO){
			boxNearbyTypeFieldTv.setVisibility(View.GONE);
			boxNearbyServerNameFieldTv.setVisibility(View.GONE);
			boxNearbyServerNameSelectRl.setVisibility(View.GONE);
			boxNearbyPlayerTv.setText("所有");
			boxNearbyGoodPlayerTv.setText("男");
			boxNearbyBeaGirlTv.setText("女");
		}
	}

	/**
	 * Accepts 0, 1 or 2; any other value changes nothing. Each branch highlights one button and
	 * dims the other two. In the video app, tapping the middle button gives lbsType 8; in the game
	 * app it gives 1.
	 */
	private void setSearchType(int type){
		if(type==0){
			boxNearbyPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_left_pressed_shape);
			boxNearbyGoodPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_center_normal_shape);
			boxNearbyBeaGirlTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_right_normal_shape);
			boxNearbyPlayerTv.setTextColor(getResources().getColor(android.R.color.white));
			boxNearbyGoodPlayerTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
			boxNearbyBeaGirlTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
			lbsType=0;
		}else if(type==1){
			boxNearbyPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_left_normal_shape);
			boxNearbyGoodPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_center_pressed_shape);
			boxNearbyBeaGirlTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_right_normal_shape);
			boxNearbyPlayerTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
			boxNearbyGoodPlayerTv.setTextColor(getResources().getColor(android.R.color.white));
			boxNearbyBeaGirlTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
			if(ImPreferences.getAppType()==AppType.GAME){
				lbsType=1;
			}else{
				lbsType=8;
			}
		}else if(type==2){
			boxNearbyPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_left_normal_shape);
			boxNearbyGoodPlayerTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_center_normal_shape);
			boxNearbyBeaGirlTv.setBackgroundResource(R.drawable.box_nearby_friend_type_select_right_pressed_shape);
			boxNearbyPlayerTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
			boxNearbyGoodPlayerTv.setTextColor(getResources().getColor(R.color.box_nearby_friend_type_btn_back));
			boxNearbyBeaGirlTv.setTextColor(getResources().getColor(R.color.white));
			lbsType=2;
		}
	}
	
	@Override
	protected void initListener() {
		boxNearbyPlayerTv.setOnClickListener(this);
		boxNearbyGoodPlayerTv.setOnClickListener(this);
		boxNearbyBeaGirlTv.setOnClickListener(this);
		boxNearbyServerNameSelectRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==boxNearbyTypeTitleView.getLeftView()){
			finish();
		}else if(v==boxNearbyTypeTitleView.getRightView()){
			// serverName may be null here, when no server or the all-servers entry was chosen.
			EventNotifyCenter.notifyEvent(this, MSG_NEARBY_TYPE_SELECT, lbsType,serverName);
			finish();
		}else if(v==boxNearbyPlayerTv){
			btnBackgroupChange(v);
		}else if(v==boxNearbyGoodPlayerTv){
			btnBackgroupChange(v);
		}else if(v==boxNearbyBeaGirlTv){
			btnBackgroupChange(v);
		}else if(v==boxNearbyServerNameSelectRl){
			showDialog();
		}
	}
	
	private void btnBackgroupChange(View v){
		if(v!=boxNearbyTypeTitleView){
			if(v==boxNearbyPlayerTv){
				setSearchType(0);
			}else if(v==boxNearbyGoodPlayerTv){
				setSearchType(1);
			}else if(v==boxNearbyBeaGirlTv){
				setSearchType(2);
			}
		}
	}
	
	private BoxRadioDialog.OnRadioSelectListener serverSelectListener = new BoxRadioDialog.OnRadioSelectListener() {

		@Override
		public void onSelect(BoxRadioDialog dialog, int index, List<String> datas) {
			String tmpServerName = datas.get(index);
			if (!TextUtils.isEmpty(tmpServerName)) {
				MobclickAgent.onEvent(BoxNearbyFriendTypeSelectActivity.this, "friend_nearby_servername_click");
				PreferenceService.getInstance().setNearbySelectServer(tmpServerName);// 实时缓存用户选择的服务器
				// Index 0 is the all-servers entry prepended in showDialog, so it clears the
				// server filter.
				if(index == 0){
					serverName = null;
					boxNearByServerNameTv.setText("全部服务");
				}else{
					// Entries are expected as two parts separated by one space. For "X Y", the
					// label shows "X" and serverName becomes "Y".
					serverName = splitServerName(tmpServerName).get(1);
					boxNearByServerNameTv.setText(splitServerName(tmpServerName).get(0));
				}
			}
		}
	};

	private void showDialog() {
		// Skips showing a dialog on an activity that is already closing.
		if (isFinishing()) {
			return;
		}

		// The dialog and its item list are built once and reused, so the server list is read only
		// on the first open.
		if (dialog == null) {
			dialog = new BoxRadioDialog(this);

			List<String> tmp = GameServer.getAllGameServers();
			items = new LinkedList<String>(tmp);
			// Prepending this entry is what makes index 0 mean no filter in the select listener.
			items.addFirst("全部区服");
			dialog.setItems(items);
			dialog.setTitle("筛选区服 ");
			dialog.setOnRadioSelectListener(serverSelectListener);
		}
		dialog.show();
	}
	
	/**
	 * Returns null for null or empty input. Otherwise it returns the two parts when a single-space
	 * split yields exactly two, and an empty list in any other case.
	 */
	private ArrayList<String> splitServerName(String serverName) {
		String[] tmp;
		ArrayList<String> list = new ArrayList<String>();
		if (serverName == null || "".equals(serverName)) {
			list = null;
		} else {
			tmp = serverName.split(" ");
			if (tmp != null && tmp.length == 2) {
				for (int i = 0; i < tmp.length; i++) {
					list.add(tmp[i]);
				}
			}
		}
		return list;
	}
	
}
