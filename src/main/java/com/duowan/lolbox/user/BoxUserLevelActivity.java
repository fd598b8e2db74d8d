/*
 * Builds the user's level page: a header with avatar, name, level stars and experience progress, a
 * task list, and a footer grid of icons. onCreate prepares grayscale image options, init inflates
 * the header and footer and attaches the adapter and loading view, then initData fills the header
 * from the cached profile and calls getData. The ProGetUserLevel response hides the loading view
 * and either shows an error toast or passes the result to refreshUI, which fills the header, task
 * list and footer. The footer stays hidden until that first successful response.
 */
package com.duowan.lolbox.user;

import MDW.GetUserLevelRsp;
import MDW.LightenIcon;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetUserLevel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LevelProgressBar;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.calbero.universalimageloader.core.display.GrayScaleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Set;

public class BoxUserLevelActivity extends Activity implements View.OnClickListener {
	private TitleView titleTv;
	private AvatarView iconAv;
	private TextView nameTv;
	private TextView levelInfoTv;
	private LevelStartView currLevelStar,startLevelStar,endLevelStar;
	private TextView nextLevelInfoTv;
	private LevelProgressBar levelProgressBar;
	private TextView todayExpTv;
	private ListView contentLv;
	private BoxUserLevelAdapter adapter;
	private View footer;
	private LoadingView loadingView;
	private LinearLayout permissionLayout;
	private LayoutInflater inflater;
	/**
	 * Width in pixels of one footer icon cell, computed once in init from the screen width.
	 */
	private float permissionUnitWidth;
	/**
	 * Number of icon cells per footer row; it drives both the cell width and where refreshUI
	 * starts a new row.
	 */
	private final int permissionUnitRow = 6;
	/**
	 * Used only for icons that are not lit; the grayscale displayer renders them in gray.
	 */
	private DisplayImageOptions imageOptions;
	private int isHeziExpert = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_list_activity);
        // Caches on disc only, not in memory, and shows the default user head as placeholder, for
        // an empty URL and on failure.
        imageOptions = new DisplayImageOptions.Builder()
		  	.showStubImage(R.drawable.box_regist_userhead)
		  	.showImageForEmptyUri(R.drawable.box_regist_userhead)
		  	.showImageOnFail(R.drawable.box_regist_userhead)
		  	.cacheInMemory(false)
		  	.cacheOnDisc(true)
		  	.displayer(new GrayScaleBitmapDisplayer())
		  	.setDiscCacheDir("head")
		  	.build();
		init();
		initData();
	}
	private void init(){
		titleTv = (TitleView)findViewById(R.id.title_tv);
		contentLv = (ListView)findViewById(R.id.content_lv);
		inflater = LayoutInflater.from(this);
		View header = inflater.inflate(R.layout.box_user_level_header, null);
		iconAv = (AvatarView) header.findViewById(R.id.user_icon_uiv);
		nameTv = (TextView)header.findViewById(R.id.username_tv);
		currLevelStar = (LevelStartView) header.findViewById(R.id.user_lsv);
		levelInfoTv = (TextView)header.findViewById(R.id.leve_info_tv);
		nextLevelInfoTv = (TextView)header.findViewById(R.id.next_level_info_tv);
		todayExpTv = (TextView)header.findViewById(R.id.today_exp_tv);
		startLevelStar = (LevelStartView)header.findViewById(R.id.start_level_lsv);
		endLevelStar = (LevelStartView)header.findViewById(R.id.end_level_lsv);
		levelProgressBar = (LevelProgressBar) header.findViewById(R.id.curr_lpb);
		footer = inflater.inflate(R.layout.box_user_level_footer, null);
		permissionLayout =(LinearLayout) footer.findViewById(R.id.permission_content_ll);
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen width minus 20dp of margin, split into six cells; e.g. 1080 px at density 3 gives
		// (1080 − 60.5) / 6 ≈ 169.9 px, truncated to 169 when the cell is laid out.
		permissionUnitWidth =(metric.widthPixels-dp2px(20))/permissionUnitRow;
		// Hidden until refreshUI has data to put in it.
		footer.setVisibility(View.GONE);
		contentLv.addHeaderView(header);
		contentLv.addFooterView(footer);
		adapter = new BoxUserLevelAdapter(this);
		contentLv.setAdapter(adapter);
		loadingView = new LoadingView(BoxUserLevelActivity.this, null);
		// The loading view is hidden in the response callback whether or not the request
		// succeeded.
		loadingView.attachToRoot(this);
	}
	private void getData(){
		final ProGetUserLevel proGetUserLevel = new ProGetUserLevel();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);
				GetUserLevelRsp rsp = proGetUserLevel.getHandleResult(dataFrom);
				if(rsp==null){
					DuoWanToast.makeDuoWanErrorToast(BoxUserLevelActivity.this, "加载数据失败").show();
				}else{
					refreshUI(rsp);
				}
			}
		}, proGetUserLevel);
	}
	/**
	 * The 0.5 makes a later int cast round to nearest, e.g. 5dp at density 1.5 gives 8.0 → 8;
	 * callers that keep the float (as in init) carry the extra half pixel.
	 */
	private float dp2px(float dp){
        final float scale = getResources().getDisplayMetrics().density;
        return  dp * scale + 0.5f;
	}
	private void initData(){
	    titleTv.setTitle("我的等级");
	    titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
	    titleTv.addRightView("等级说明", this);
	    // The header is filled from the locally held profile so it shows before the network reply;
	    // refreshUI later overwrites the current level stars with the server values.
	    UserProfile userProfile = ImClient.getUserProfile();
	    if(userProfile!=null&&userProfile.tUserBase!=null){
	    	UserBase userBase = userProfile.tUserBase;
			iconAv.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
			nameTv.setText(userBase.sNickName);
			isHeziExpert = userBase.iIsHeziExpert;
			currLevelStar.setLevel(userBase.iLevel,isHeziExpert);
	    }
	    getData();
	}
	private void refreshUI(GetUserLevelRsp rsp){
		levelInfoTv.setText("Lv"+rsp.iLevel+" "+"经验值"+rsp.iExpPoints);
		currLevelStar.setLevel(rsp.iLevel,rsp.iIsHeziExpert);
		startLevelStar.setLevel(rsp.iLevel, false);
		startLevelStar.setVisibility(View.VISIBLE);
		endLevelStar.setLevel(rsp.iLevel+1,false);
		endLevelStar.setVisibility(View.VISIBLE);
		//今天已经获得 <font color="#ff672b"> 25 </font>经验值   会员特权获得 <font color="#ff672b"> 50 </font>经验值
		if(rsp.iExtraExp > 0 ){
			todayExpTv.setText(Html.fromHtml("今天已经获得 <font color='#ff672b'>"+rsp.iTodayGot+"</font>" +
					" 经验值"+"       会员特权获得 <font color='#ff672b'>"+ rsp.iExtraExp+"</font> 经验值"));
		}else{
			todayExpTv.setText(Html.fromHtml("今天已经获得 <font color='#ff672b'>"+rsp.iTodayGot+"</font>" +
					" 经验值 " ));
		}
		
		//到下一级需 <font color="#ff672b"> 500 </font>经验值
		nextLevelInfoTv.setText(Html.fromHtml("到下一级需 <font color='#ff672b'>"+rsp.iNextNeed+"</font>" +
				" 经验值"));
		levelProgressBar.setVisibility(View.VISIBLE);
		// Passes the level range and the current value: start = exp + need − interval, end = exp +
		// need, current = exp; e.g. exp 1200, need 300, interval 500 gives 1000 to 1500 with 1200.
		levelProgressBar.setProgress(rsp.iExpPoints+rsp.iNextNeed-rsp.iIntervalLen,rsp.iExpPoints+rsp.iNextNeed,rsp.iExpPoints);
		adapter.setData(rsp.vTaskItem);
		footer.setVisibility(View.VISIBLE);
		// Cleared first so a repeated refresh does not append a second set of rows.
		permissionLayout.removeAllViews();
		ArrayList<LightenIcon> lightenIcons = rsp.vLightenIcon;
		// With no icons the footer stays visible but empty.
		if(lightenIcons==null||lightenIcons.size()==0)return;
		LinearLayout row = null;
		int len = lightenIcons.size();
		for(int i=0;i<len;i++){
			LightenIcon lightenIcon = lightenIcons.get(i);
			// A new row starts at every sixth index, so indices 0–5 go in row one and 6–11 in row
			// two; 8 icons give two rows, the second holding 2 cells. Index 0 always creates a
			// row, so row is never null below.
			if(i%permissionUnitRow==0){
				row = new LinearLayout(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.bottomMargin = (int) dp2px(5);
				row.setOrientation(LinearLayout.HORIZONTAL);
				permissionLayout.addView(row, lp);
			}
			LinearLayout item = (LinearLayout) inflater.inflate(R.layout.box_user_level_permission_unit, null);
			// The parts of the cell are found by tag strings, so the unit layout must set these
			// exact tags.
			ImageView permissionIcon = (ImageView)item.findViewWithTag("permission_item_icon");
			TextView permissionInfo = (TextView)item.findViewWithTag("permission_item_info");
			TextView permissionLevel = (TextView)item.findViewWithTag("permission_item_level");
			// Lit icons load with the default loader in full colour; others use the grayscale
			// options.
			if(lightenIcon.iLighten==1){
				DWImageloader.getInstance().displayImage(lightenIcon.sIconUrl, permissionIcon);
			}else{
				ImageLoader.getInstance().displayImage(lightenIcon.sIconUrl,permissionIcon,imageOptions);
			}
			permissionInfo.setText(""+lightenIcon.sDesc);
			permissionLevel.setText(lightenIcon.sLevel);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (permissionUnitWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
			row.addView(item, lp);
		}
	}
	@Override
	public void onClick(View v) {
		// The left title view closes the page and the right one opens the level rules page in a
		// web view.
		if(v==titleTv.getLeftView()){
			finish();
		}else if(v==titleTv.getRightView()){
			ActivityNavigationUtil.toWebView(this, LolBoxApplication.HOST_WEBPD+"/index.php?r=rule/grade", "等级说明");
		}
	}
	
}
