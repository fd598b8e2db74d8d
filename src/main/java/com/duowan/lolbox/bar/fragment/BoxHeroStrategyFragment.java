/*
 * Shows one hero's detail page: a header with name, tags, ratings and price, a list of build
 * entries with item icons, and a button that adds the hero to or removes it from a locally saved
 * favourites list. onCreate reads the hero key from the host activity's intent, the screen size
 * and the favourites store. onCreateView binds the views and starts two background loads,
 * loadHeaderData and loadData, whose Handlers apply results on the thread that created them.
 * loadData rebuilds the build list through dealData, which makes one row per entry with
 * loadHeroStrategyItem and loadImageGroup. Pull-to-refresh reruns only loadData, and the favourite
 * button re-reads the store on every click.
 */
package com.duowan.lolbox.bar.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxHeroItemsActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.config.GameServer;
import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DataLocalSaveUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxHeroStrategyFragment extends Fragment implements View.OnClickListener{
	private String apiHost;
	private String imageHost;
	private TextView heroNameTv;
	private ImageView heroPic;
	private LinearLayout  itemLayout;
	private String heroEnName;
	private File cache;
	
	private PullToRefreshScrollView scrollView = null;
	/**
	 * Replaced in onCreate by a seventh of the screen width, so the 40 only holds before onCreate
	 * runs.
	 */
	private int imageWidth =40;
	private LoadingView loadingView;
	/**
	 * Favourites store, read by isInFavorate and changed by addFavorate and
	 * removeHeroFromFavorate; each change is written out with saveObjs.
	 */
	private DataLocalSaveUtils<Hero> dls;
	private ImageView addFavorateBtn;
	/**
	 * Cache directory that loadData passes to loadURL, while loadHeaderData and the image loads
	 * use cache instead.
	 */
	File headerCache;
	private String displayName;
	private TextView heroRating;
	private TextView heroTag;
	private TextView textPrice;
	/**
	 * heroTitle, heroImagePath and displayName are the values addFavorate saves in a Hero;
	 * heroTitle stays null unless the header reply has a "title" key.
	 */
	private String heroTitle;
	private String heroImagePath;
	
	/**
	 * Pixel sizes of the display; the portrait side is a fifth of the width and each item icon a
	 * seventh.
	 */
	int screenWidth;
	int screenHeight;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cache = CommonUtil.getCacheFile(getActivity());
		headerCache = LolBoxApplication.getInstance().getDataCache();
		apiHost = getResources().getString(R.string.host_api);
		heroEnName = getActivity().getIntent().getStringExtra("hero");
		imageHost = getResources().getString(R.string.host_image);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth =  dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Integer division, e.g. a 1080 px wide screen gives 154 px icons and 720 px gives 102 px.
		imageWidth = screenWidth/7;
		heroEnName = getActivity().getIntent().getStringExtra("hero");
		dls = new DataLocalSaveUtils<Hero>(LolBoxApplication.getInstance().getDataCache(), 
				"myfaverate.data", 100, Hero.class);
		
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.box_hero_strategy_fragment, null);
		heroNameTv = (TextView) view.findViewById(R.id.heroName);
		heroPic = (ImageView) view.findViewById(R.id.hero_pic);
		addFavorateBtn = (ImageView) view.findViewById(R.id.heroAddFaverate);
		
		// Square portrait sized from the width, e.g. 1080 / 5 = 216 px on each side.
		RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(screenWidth/5 , screenWidth/5);
		heroPic.setLayoutParams(params);
		heroPic.setTag(heroEnName);
		
		CommonUtil.asyncImageLoad(heroPic, this.imageHost+"/champions/"+heroEnName+"_120x120.jpg", cache);
		// Same URL as the one just loaded, kept so a saved favourite can show this picture.
		heroImagePath = this.imageHost+"/champions/"+heroEnName+"_120x120.jpg";
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
		heroTag = (TextView) view.findViewById(R.id.heroTag);
		heroRating = (TextView) view.findViewById(R.id.heroRating);
		textPrice = (TextView) view.findViewById(R.id.heroPrice);
		
		// The icon is set once here from the stored list; after this only onClick changes it.
		if(isInFavorate()){
			addFavorateBtn.setImageResource(R.drawable.icon_is_faverate);
		}else{
			addFavorateBtn.setImageResource(R.drawable.icon_no_faverate);
		}
		addFavorateBtn.setOnClickListener(this);
		
		
		
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A refresh passes cache mode 0, where the first load passes 1, and does not
				// reload the header.
				loadData(0);
			}
		});
		itemLayout = (LinearLayout) view.findViewById(R.id.hero_strategy_layout);
		//打开加载框
		if(loadingView == null){
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToRoot(getActivity());
			loadingView.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.VISIBLE);
		// The two loads run on separate threads in parallel, and each handler calls
		// onRefreshComplete.
		loadHeaderData(1);
		loadData(1);
		return view;
	}
	
	/**
	 * Linear scan that compares each stored enName with this hero's key; an unreadable store gives
	 * null, which counts as not a favourite.
	 */
	public boolean isInFavorate(){
		boolean isInFavorate = false;
		List<Hero> myFavorateHeroes = getFavorateHeroes();
		if(myFavorateHeroes != null){
			for(Hero hero: myFavorateHeroes){
				if(hero.enName.equals(heroEnName)){
					isInFavorate = true;
					break;
				}
			}
		}
		return isInFavorate;
	}
	
	
	/**
	 * Any exception from the store is swallowed and null is returned.
	 */
	public List<Hero> getFavorateHeroes(){
		List<Hero> list = null;
		try{
			list = dls.getObjList();
		}catch(Exception e){
			
		}
		return list;
	}
	
	
	
	
	/**
	 * The Handler binds to the thread that calls this method, so it must be called on a thread
	 * with a Looper; useCache is passed straight to loadURL.
	 */
	public void loadData(final int useCache){
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				//关闭加载框
				loadingView.setVisibility(View.GONE);
				String heroData = (String) msg.obj;
				// what 0 means the reply was exactly the empty string.
				if(msg.what == 0){
					//提示错误
					DuoWanToast.makeDuoWanErrorToast(getActivity(), R.string.label_get_data_error, Toast.LENGTH_LONG).show();
					scrollView.onRefreshComplete();
				}else{
					// A null reply falls through to onRefreshComplete with no toast; an empty
					// string comes as what 0 above, which ends the refresh too.
					if(msg.what == 1 && heroData != null){
						try {
							if(heroData != null && !"".equals(heroData)){
								JSONArray jsonArray = new JSONArray(heroData);
								if(jsonArray != null){
									int length = jsonArray.length();
									// An empty array leaves the old rows in place, because only
									// dealData clears the layout.
									if(length > 0){
										dealData(jsonArray);
									}
								}
							}else{
								DuoWanToast.makeDuoWanErrorToast(getActivity(), R.string.label_get_data_error, Toast.LENGTH_LONG).show();
								return;
							}
						} catch (Exception e) {
							// A parse failure is only logged, and the refresh still ends below.
							e.printStackTrace();
						}
					}
					scrollView.onRefreshComplete();
				}
			}

		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The request asks for at most seven build entries for this hero.
				String heroItemUrl = "http://db.herobox.example/lolcz/img/ku11/api/lolcz.php?championName="+heroEnName+"&limit=7";
				String returns = CommonUtil.loadURL(heroItemUrl, useCache, headerCache);
				// A null result from the chosen cache mode is retried once with mode 0, against
				// the same directory.
				if(returns == null){
					returns = CommonUtil.loadURL(heroItemUrl, 0, headerCache);
				}
				Message message = handler.obtainMessage();
				message.obj = returns;
				// Only an exact empty string counts as failure; a null reply after the retry is
				// sent as what 1 with a null obj.
				if("".equals(returns)){
					message.what = 0;
				}else{
					message.what = 1;
				}
				handler.sendMessage(message);
			}
		};
		new Thread(runnable).start();
	}
	
	
	
	
	
	
	
	
	/**
	 * Fetches and parses the hero detail object on a background thread; only an object with a
	 * "name" key reaches the handler as what 1.
	 */
	private void  loadHeaderData(final int cacheModel){
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					
					DuoWanToast.makeDuoWanErrorToast(getActivity(), "加载失败").show();
					loadingView.setVisibility(View.GONE);
				}else {
					try {
						// obj is set only together with what 1, so this cast only runs on a parsed
						// object.
						JSONObject jsonObj = (JSONObject)msg.obj;
						if(jsonObj.has("title")){
							heroTitle = jsonObj.getString("title");
						}
						// getString throws if a key is missing, which skips the remaining fields
						// and the hiding of the loading view, though the refresh still completes
						// below.
						displayName =  jsonObj.getString("displayName");
						heroNameTv.setText(displayName);
						
						heroTag.setText(jsonObj.getString("tags"));
						
						// Joins the attack, defence, magic and difficulty values into one labelled
						// line.
						heroRating.setText("攻"+jsonObj.getString("ratingAttack")+
								"  防"+jsonObj.getString("ratingDefense")+
								"  法"+jsonObj.getString("ratingMagic")+
								"  难度"+jsonObj.getString("ratingDifficulty"));
						if(!jsonObj.isNull("price")){
							// A price like "4800,3500" fills both labels from its first two parts;
							// a single value leaves the text unchanged.
							String[] prices = jsonObj.getString("price").split(",");
							if(prices != null && prices.length >1){
								textPrice.setText("金"+prices[0] + "  券"+prices[1]);
							}
						}
						loadingView.setVisibility(View.GONE);
						
						

					} catch (Exception e) {
						e.printStackTrace();
					}
					scrollView.onRefreshComplete();
				}
			}
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				String returns = CommonUtil.loadURL(apiHost+"/phone/apiHeroDetail.php"+"?heroName="+heroEnName, cacheModel, cache);
				if(returns != null && !"".equals(returns)){
					try {
						JSONObject jsonObj = new JSONObject(returns);	
						// get throws when "name" is absent, so the catch below leaves what at 0.
						if(jsonObj.get("name") != null){
							msg.what = 1;
							msg.obj = jsonObj;
							handler.sendMessage(msg);
							return;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Failure path: what stays 0 and obj stays null.
				handler.sendMessage(msg);
			}
		};
		new Thread(runnable).start();
	}
	

	/**
	 * Works in two passes: first it copies each entry's fields into parallel lists, then it
	 * inflates one row per index in array order.
	 */
	private void dealData(JSONArray jsonArray){
		if(jsonArray != null && jsonArray.length()>0){
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<String> serverNames = new ArrayList<String>();
			ArrayList<String> authors = new ArrayList<String>();
			ArrayList<String> zdls = new ArrayList<String>();
			ArrayList<ArrayList<String>> images = new ArrayList<ArrayList<String>>();
			for(int i = 0;i < jsonArray.length();i++){

				try {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					String title = obj.getString("title");
					String server = obj.getString("server");
					String author = obj.getString("author");
					String combat = obj.getString("combat");
					String imgs = obj.getString("end_cz");
					// end_cz holds comma-separated item keys, e.g. "a,b" becomes two 64x64 icon
					// URLs under the image host.
					String[] img = imgs.split(",");
					titles.add(title);
					serverNames.add(server);
					authors.add(author);
					zdls.add(combat);
					ArrayList<String> latImg = new ArrayList<String>();
					for(int j = 0;j < img.length;j++){
						latImg.add(imageHost+"/zb/"+img[j]+"_64x64.png");
					}
					images.add(latImg);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			// Clears the old rows so that a refresh replaces the list instead of appending to it.
			itemLayout.removeAllViews();
				      LayoutInflater inflater = LayoutInflater.from(getActivity());
				      LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(
				          LinearLayout.LayoutParams.WRAP_CONTENT,
				          LinearLayout.LayoutParams.WRAP_CONTENT);

				      lp.setMargins(10, 0, 10, 0);
				      // The loop index is passed on as each row's position.
				      for(int i = 0;i < jsonArray.length();i++){
							View loadHeroStrategyItem = loadHeroStrategyItem(inflater, i, titles.get(i), serverNames.get(i), authors.get(i), images.get(i),zdls.get(i));
							loadHeroStrategyItem.setLayoutParams(lp);
					        itemLayout.addView(loadHeroStrategyItem);
						}
		}
		
	}
	
	
	/**
	 * Fills one row and makes it open the items activity, which gets the hero key under both
	 * "hero" and "heroEnName" plus the row's position.
	 */
	private View loadHeroStrategyItem(LayoutInflater inflater ,final int position,String title ,String server,String author,ArrayList<String> imgs,String zdl){
		View view = inflater.inflate(R.layout.box_against_hero_strategy_item, null);
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		TextView serverNameTv = (TextView) view.findViewById(R.id.server_display_name_tv);
		TextView authorTv = (TextView) view.findViewById(R.id.author_tv);
		TextView zdlTv = (TextView) view.findViewById(R.id.player_zdl_tv);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.images_show_layout);
		titleTv.setText(title);
		
		// Shows the short server name, or null when no known server matches.
		serverNameTv.setText(serverNameToServerDisplayName(server));
		authorTv.setText(author);
		zdlTv.setText(zdl);
		setIcon(zdlTv, R.drawable.lolbox_comat_icon);
		loadImageGroup(imgs, imageWidth, inflater, layout);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LolBoxHeroItemsActivity.class);
				intent.putExtra("hero", heroEnName);
				intent.putExtra("heroEnName", heroEnName);
				intent.putExtra("position", position);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}
	
	
	//为文本设置左侧图标
	private void setIcon(TextView tv,int resId){
		// If the resource cannot be decoded, no icon is set; the bounds must be set because
		// setCompoundDrawables does not set them itself.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		if(bitmap != null){
			Drawable drawableLeft = new BitmapDrawable(getResources(),bitmap);
			drawableLeft.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			tv.setCompoundDrawables(drawableLeft, null, null, null);
		}
	}
	
	
	/**
	 * Finds the first known server string that contains the given name, splits it on a space and,
	 * if there are exactly two parts, returns the first; e.g. "X Y" gives "X".
	 */
	private String serverNameToServerDisplayName(String serverName){
		String result = null;
		String serverAllName = getServerAllName(serverName);
		if(!TextUtils.isEmpty(serverAllName)){
			ArrayList<String> splitServerName = splitServerName(serverAllName);
			if(splitServerName.size() != 0){
				result = splitServerName.get(0);
			}
		}
		return result;
	}
	
	
	
	private String getServerAllName(String serverName){
		String serverFullName = null;
		List<String> allGameServers = GameServer.getAllGameServers();
		for(String s : allGameServers){
			// Substring match, so the first server in list order that contains the name wins.
			if(s.contains(serverName)){
				serverFullName = s;
				break;
			}
		}
		return serverFullName;
	}
	
	private ArrayList<String> splitServerName(String serverName){
		ArrayList<String> list = new ArrayList<String>();
		// An empty name returns null, and a split that does not give exactly two parts returns an
		// empty list.
		if(TextUtils.isEmpty(serverName)){
			list = null;
		}else{
			String[] tmp = serverName.split(" ");
			if(tmp != null && tmp.length == 2){
				for(int i = 0;i < tmp.length;i++){
					list.add(tmp[i]);
				}
			}
		}
		
		return list;
	}
	
	
	
	//加载图片组
	private void loadImageGroup(ArrayList<String> imagesPath,final int imageSize,LayoutInflater inflater,LinearLayout layout){
		// One LayoutParams object is shared by every icon: a square of imageSize with a 1 px
		// margin.
		LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(
		          imageSize,imageSize);
		   lp.setMargins(1, 1, 1, 1);
		String loading = getResources().getString(R.string.label_loading_en);
		for(int i =0;i<imagesPath.size();i++){
	        	ImageView image = new ImageView(getActivity());
	        	layout.addView(image);
	        	image.setLayoutParams(lp);
	        	image.setTag(imagesPath.get(i));
	        	image.setContentDescription(loading);
				// The placeholder shows until the async loader replaces it.
				image.setImageResource(R.drawable.loading_img);
	        	CommonUtil.asyncImageLoad(image, imagesPath.get(i),  cache);
		}
	}


	/**
	 * Removes the first stored entry with this hero's key and saves the store; any exception,
	 * including a null list, makes it return false.
	 */
	public boolean removeHeroFromFavorate(){
		boolean flag = false;
		try {
			List<Hero> myFavorateHeroes = dls.getObjList();
			int findId =-1;
			for(int i =0;i<myFavorateHeroes.size();i++){
				if(myFavorateHeroes.get(i).enName.equals(heroEnName)){
					findId = i;
					break;
				}
			}
			if(findId > -1){
				dls.removeObj(myFavorateHeroes.get(findId));
				dls.saveObjs();
				flag = true;
			}
		} catch (Exception e) {
			
 			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * Returns true without writing if the hero is already stored; an exception from getObjList
	 * here is not caught and goes to the caller.
	 */
	public boolean addFavorate(){
		boolean success = true;
		boolean isExit=false;
		List<Hero> myFavorateHeroes = dls.getObjList();
		if(myFavorateHeroes != null){
			for(Hero hero:myFavorateHeroes){
				if(hero.enName.equals(heroEnName)){
					isExit = true;
					break;
				}
			}
		}else{
			
			myFavorateHeroes = new ArrayList<Hero>();
			
		}
		if(!isExit){
			try {
				// Fields that the header load has not filled are saved as null.
				Hero hero = new Hero(heroEnName,heroTitle,heroImagePath,displayName);
				dls.addObj(hero);
				dls.saveObjs();
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}
		
		return success;
	}


	@Override
	public void onClick(View v) {
		// Logs an analytics event, then toggles using the current stored state rather than the
		// icon.
		if(v == addFavorateBtn){
			MobclickAgent.onEvent(getActivity(), "hero_add_faverate_click");
			if(isInFavorate()){
				if(removeHeroFromFavorate()){
					addFavorateBtn.setImageResource(R.drawable.icon_no_faverate);
					DuoWanToast.makeDuoWanSuccessToast(getActivity(), "取消收藏成功").show();
				}else{
					DuoWanToast.makeDuoWanErrorToast(getActivity(), "取消收藏失败").show();
				}
			}else{
				if(addFavorate()){
					addFavorateBtn.setImageResource(R.drawable.icon_is_faverate);
					DuoWanToast.makeDuoWanSuccessToast(getActivity(), "收藏成功").show();
				}else{
					DuoWanToast.makeDuoWanErrorToast(getActivity(), "收藏失败").show();
				}
			}
		}
	}
	
}
