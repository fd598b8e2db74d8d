/*
 * Shows the recommended build routes for one hero, taken from the "hero" extra, and opens the
 * route at the "position" extra. onCreate wires the views and calls loadData, which fetches a JSON
 * array of routes on a background thread and hands the text to a main-thread Handler. The Handler
 * parses it into jsonArray and the title list, then calls showRoute. showRoute fills the text
 * views and rebuilds each icon row through loadImageGroup. Tapping the title opens a radio dialog
 * over the same titles, and its selection calls showRoute again with that index.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxRadioDialog;
import com.duowan.lolbox.hero.HeroTianfuActivity;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LolBoxHeroItemsActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by every icon that loadImageGroup creates; it works only from the icon's tag, which
     * holds the full image URL.
     */
    private View.OnClickListener imageOnClickListener;
    public int screenWidth;
    public int screenHeight;
    /**
     * Route titles in the same order as jsonArray, so an index picked in the dialog is also an
     * index into jsonArray.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Last parsed route array; showRoute reads it, so it must be set by the loadData handler
     * before any route is shown.
     */
    private JSONArray jsonArray;
    private String heroEnName;
    private String imageHost;
    /**
     * Route index requested by the launching Intent; each successful load shows this route again,
     * not the one last picked in the dialog.
     */
    private int curPosition;
    private File cache;
    private LoadingView loadingView;
    /**
     * Holds the "record_id" of the route last shown, for showComment; it stays "" until some route
     * carries that key, and a route without it keeps the previous value.
     */
    private String routeRecordId = "";
    private int imageWidth = 40;
    private BoxActionBar actionBar;
    private TextView titleView;
    /**
     * Index last picked from the title dialog; onClick uses it to preselect that entry.
     */
    private int selectedIndex;
    private BoxRadioDialog heroItemRadioListDialog;
    private PullToRefreshScrollView scrollView = null;
    private ImageView heroPic;
    private TextView writerRoute, preDescTextView, midDescTextView, latDescTextView, nfDescTextView, latItemsTitle, nfItemsTitle;
    private TextView itemRoute;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "heroItem");
        imageOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
		try {
		    URI ur = new URI((String) v.getTag());

		    // The raw path decides what to open. An item icon such as "/zb/3031_64x64.png" gives
		    // substring(4, indexOf("_")) = "3031".
		    String path = ur.getRawPath();
		    if (path != null && path.indexOf("/zb/") > -1) {
			String itemId = path.substring(4, path.indexOf("_"));

			Intent intent = new Intent(LolBoxHeroItemsActivity.this, LolBoxItemDetailActivity.class);
			intent.putExtra("itemId", itemId);
			LolBoxHeroItemsActivity.this.startActivity(intent);
		    }

		    if (path != null && path.indexOf("abilities") > -1) {
			// An ability icon such as ".../abilities/Hero_Q_64x64.png" gives key "Hero_Q", which
			// is split into the hero name "Hero" and the ability tag "Q".
			String key = path.substring(path.lastIndexOf("/") + 1, path.indexOf("_64x64"));

			Intent intent = new Intent(LolBoxHeroItemsActivity.this, LolBoxAbilityDetailActivity.class);
			String[] params = key.split("_");
			intent.putExtra("heroEnName", params[0]);
			intent.putExtra("abilityTag", params[1]);
			LolBoxHeroItemsActivity.this.startActivity(intent);
		    }

		} catch (URISyntaxException e) {
		    e.printStackTrace();
		}

	    }
	};

	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	screenWidth = dm.widthPixels;
	screenHeight = dm.heightPixels;
	// Base icon size is one seventh of the screen width. For example, 720 px gives 102 px for item
	// icons, and showRoute sizes ability icons at 0.8 of that, 81 px.
	imageWidth = screenWidth / 7;

	imageHost = getResources().getString(R.string.host_image);
	cache = CommonUtil.getCacheFile(this);
	try {
	    setContentView(R.layout.hero_item);
	} catch (Throwable t) {
	    t.printStackTrace();
	}

	Intent intent = getIntent();
	heroEnName = intent.getStringExtra("hero");
	curPosition = intent.getIntExtra("position", 0);
	actionBar = (BoxActionBar) findViewById(R.id.title_ac);
	titleView = actionBar.getTitleView();
	titleView.setOnClickListener(this);
	
	scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
	scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

	    @Override
	    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-to-refresh passes 0, while the first load in onCreate passes 1; the value is
		// handed to CommonUtil.loadURL as its cache flag.
		loadData(0);
	    }});
	itemRoute = (TextView) findViewById(R.id.hero_names);
	heroPic = (ImageView) findViewById(R.id.hero_pic);
	writerRoute = (TextView) findViewById(R.id.writer_route);
	preDescTextView = (TextView) findViewById(R.id.pre_desc);
	midDescTextView = (TextView) findViewById(R.id.mid_desc);
	latDescTextView = (TextView) findViewById(R.id.lat_desc);
	nfDescTextView = (TextView) findViewById(R.id.nf_desc);
	latItemsTitle = (TextView) findViewById(R.id.lat_items_title);
	nfItemsTitle = (TextView) findViewById(R.id.nf_items_title);
	
	if(loadingView == null){
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }
	// The loading view is hidden again at the start of every Handler message, whatever the result.
	loadingView.setVisibility(View.VISIBLE);
	loadData(1);
    }

    public void loadData(final int useCache) {
	// Created inside loadData, so the Handler is bound to the calling thread's looper. The UI work
	// in handleMessage therefore runs on the main thread when loadData is called from onCreate or
	// a refresh callback.
	final Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	        loadingView.setVisibility(View.GONE);
		String heroData = (String) msg.obj;
		// what 0 means the fetch returned "". what 1 with a null body skips parsing but still ends
		// the refresh animation.
		if (msg.what == 0) {
		    DuoWanToast.makeDuoWanErrorToast(LolBoxHeroItemsActivity.this, R.string.label_get_data_error, Toast.LENGTH_LONG).show();
		    scrollView.onRefreshComplete();
		} else {
		    if (msg.what == 1 && heroData != null) {
			try {
			    if (heroData == null || "".equals(heroData)) {
				DuoWanToast.makeDuoWanErrorToast(LolBoxHeroItemsActivity.this, R.string.label_get_data_error, Toast.LENGTH_LONG).show();
				return;
			    }
			    jsonArray = new JSONArray(heroData);
			    int length = jsonArray.length();
			    // The title list is cleared only when the new array has entries, so an empty reply
			    // leaves the old titles in place.
			    if(length > 0) {
				list.clear();
			    }
			    for (int i = 0; i < length; i++) {

				JSONObject jsonObjTmp = (JSONObject) jsonArray.get(i);
				list.add(jsonObjTmp.getString("title"));

			    }
			    // Both branches call showRoute. With zero routes, showRoute opens the plain hero
			    // detail screen and finishes this activity.
			    if(length == 0) {
				showRoute(curPosition);
			    } else if(list.size() > 0) {
				showRoute(curPosition);
				// curPosition indexes list directly; if it is past the end, get throws and the
				// catch below only logs it.
				titleView.setText(list.get(curPosition));
				selectedIndex = curPosition;
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }
		    scrollView.onRefreshComplete();
		}
	    }
	};
	Runnable runnable = new Runnable() {
	    public void run() {
		String heroItemUrl = "http://db.gamebox.example/lolcz/img/ku11/api/lolcz.php?championName=" + heroEnName
			+ "&limit=7";
		// If the call with the requested cache flag yields null, it is retried once with flag 0. A
		// null that remains is sent on as what 1 with a null body.
		String returns = CommonUtil.loadURL(heroItemUrl, useCache, cache);
		if(returns == null) {
            returns = CommonUtil.loadURL(heroItemUrl, 0, cache);
        }
		
		Message message = handler.obtainMessage();
		message.obj = returns;
		if("".equals(returns)) {
		    message.what = 0;
		}else {
		    message.what = 1;
		}
		handler.sendMessage(message);
	    }
	};

	new Thread(runnable).start();
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	lp.setMargins(2, 2, 2, 2);

    }

    public void showRoute(int i) {
	
	// An empty route array means nothing to show, so this screen is replaced by the hero detail
	// screen.
	if (jsonArray != null && jsonArray.length() == 0) {
	    Intent intent = new Intent(this, LolBoxHeroDetailActivity.class);
	    intent.putExtra("heroEnName", heroEnName);
	    startActivity(intent);
	    finish();
	    return;
	}
	if(jsonArray !=null && jsonArray.length() < i) {
	    return;
	}
	try {
	    // Each getString below throws if its key is missing. The catch at the end then stops the
	    // update part-way, leaving some views showing the previous route.
	    JSONObject jsonObj = (JSONObject) jsonArray.get(i);

	    List<String> preAbilityImages = new ArrayList<String>();
	    List<String> preItemImages = new ArrayList<String>();
	    List<String> midAbilityImages = new ArrayList<String>();
	    List<String> midItemImages = new ArrayList<String>();
	    List<String> latAbilityImages = new ArrayList<String>();
	    List<String> latItemImages = new ArrayList<String>();
	    List<String> nfItemImages = new ArrayList<String>();
	    

	    String skill = jsonObj.getString("skill");
	    String[] skillRoute = skill.split(",");

	    String preItem = jsonObj.getString("pre_cz");

	    String chName = jsonObj.getString("ch_name");
	    String writerRouteTmp = jsonObj.getString("user_name");
	    String combat = jsonObj.getString("combat");
	    if (!jsonObj.isNull("cost")) {
		// The cost, when present, is appended in parentheses to the late-game heading, as "<label>
		// (3200)".
		latItemsTitle.setText(getResources().getString(R.string.label_lat) +
			" ("	+ jsonObj.getString("cost") + ")");
	    }
	    
	    if (!jsonObj.isNull("cost_nf")) {
            nfItemsTitle.setText(getResources().getString(R.string.label_nifeng) + " (" + jsonObj.getString("cost_nf") + ")");
        }

	    
	    //获取当前加点的评论id
	    if(jsonObj.has("record_id")) {
		routeRecordId = jsonObj.getString("record_id");
	    }
	    
	    
	    String preDesc = jsonObj.getString("pre_explain");
	    String midDesc = jsonObj.getString("mid_explain");
	    String latDesc = jsonObj.getString("end_explain");
	    String nfDesc = "";
	    if (!jsonObj.isNull("nf_explain")) {
		nfDesc = jsonObj.getString("nf_explain");
	    }

	    String nickName = jsonObj.getString("ni_name");

	    String[] preItems = preItem.split(",");
	    for (int j = 0; j < preItems.length; j++) {
		// Each comma-separated item id becomes an icon URL of the form host +
		// "/zb/<id>_64x64.png"; the click listener parses that shape back into an item id.
		preItemImages.add(imageHost + "/zb/" + preItems[j] + "_64x64.png");
	    }
	    preDescTextView.setText(preDesc);

	    writerRoute.setText("作    者:" + writerRouteTmp + "\n战斗力:" + combat + "");

	    String midItem = jsonObj.getString("mid_cz");
	    String[] midItems = midItem.split(",");
	    for (int j = 0; j < midItems.length; j++) {
		midItemImages.add(imageHost + "/zb/" + midItems[j] + "_64x64.png");
	    }

	    midDescTextView.setText(midDesc);

	    String latItem = jsonObj.getString("end_cz");
	    String[] latItems = latItem.split(",");
	    for (int j = 0; j < latItems.length; j++) {
		latItemImages.add(imageHost + "/zb/" + latItems[j] + "_64x64.png");
	    }

	    latDescTextView.setText(latDesc);

	    String nfItem = "";
	    if (!jsonObj.isNull("nf_cz")) {
		nfItem = jsonObj.getString("nf_cz");
	    }
	    // An absent "nf_cz" leaves "", and "".split(",") yields one empty string; the empty check
	    // stops that from becoming an icon.
	    String[] nfItems = nfItem.split(",");
	    for (int j = 0; j < nfItems.length; j++) {
		if (!"".equals(nfItems[j])) {
		    nfItemImages.add(imageHost + "/zb/" + nfItems[j] + "_64x64.png");
		}
	    }

	    nfDescTextView.setText(nfDesc);

	    // Ability icons are built only for a route of exactly 18 skill points, six per row for
	    // early, mid and late game. Any other count leaves all three ability rows empty.
	    if (skillRoute.length == 18) {
		for (int j = 0; j < 18; j++) {
		    String skillImage = imageHost + "/abilities/" + heroEnName + "_" + skillRoute[j] + "_64x64.png";

		    if (j < 6) {
			preAbilityImages.add(skillImage);
		    } else if (j < 12) {
			midAbilityImages.add(skillImage);
		    } else if (j < 18) {
			latAbilityImages.add(skillImage);
		    }
		}
	    }

	    // Each call clears its row first, so switching routes replaces icons rather than adding to
	    // them.
	    loadImageGroup(preAbilityImages, R.id.pre_ability, (int) (imageWidth * 0.8));
	    loadImageGroup(preItemImages, R.id.pre_item, imageWidth);
	    loadImageGroup(midAbilityImages, R.id.mid_ability, (int) (imageWidth * 0.8));
	    loadImageGroup(midItemImages, R.id.mid_item, imageWidth);
	    loadImageGroup(latAbilityImages, R.id.lat_ability, (int) (imageWidth * 0.8));
	    loadImageGroup(latItemImages, R.id.lat_item, imageWidth);
	    loadImageGroup(nfItemImages, R.id.nf_item, imageWidth);

	    itemRoute.setText(chName + " " + nickName);
	    
	    // The hero portrait is a square one fifth of the screen width, for example 144 px on a 720
	    // px screen.
	    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
	    heroPic.setLayoutParams(rl);
	    heroPic.setTag(heroEnName);
	    CommonUtil.asyncImageLoad(heroPic, imageHost + "/champions/" + heroEnName
		    + "_120x120.jpg", cache);
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Rebuilds one icon row: it removes the old icons, then adds one placeholder ImageView per URL
     * and loads each image in the background.
     */
    private void loadImageGroup(List<String> imagesPath,
	    int viewId, int imageSize) {
	
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
	lp.setMargins(1, 1, 1, 1);
	LinearLayout layout = (LinearLayout) findViewById(viewId);
	String loading = getResources().getString(R.string.label_loading_en);
	layout.removeAllViewsInLayout();
	
	for (String imagePath : imagesPath) {
	    ImageView image = new ImageView(LolBoxHeroItemsActivity.this);
	    layout.addView(image);
	    image.setLayoutParams(lp);
	    // The tag carries the URL both for the click listener and for CommonUtil.asyncImageLoad.
	    image.setTag(imagePath);
	    image.setContentDescription(loading);
	    image.setImageResource(R.drawable.loading_img);
	    image.setOnClickListener(imageOnClickListener);

	    CommonUtil.asyncImageLoad(image, imagePath, cache);
	}
    }
    
    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
    }

    /**
     * Opens the comment page for the route last shown. It builds the URL from the app version and
     * routeRecordId, which is "" if no shown route had a record id.
     */
    public void showComment(View v) {
	Intent intent = new Intent(this, LolBoxCommentActivity.class);

	int localVersion = ((LolBoxApplication) getApplication()).getVersion();
	intent.putExtra("page", "http://comment.gamebox.example/index.php?r=phone/index&domain=db.gamebox.example&v="
		+ localVersion + "&url=/lolcz/article/1/" + routeRecordId + "/2.html");
	startActivity(intent);
    }

    public void showTianFu(View v) {
	Intent intent = new Intent(this, HeroTianfuActivity.class);
	intent.putExtra("heroEnName", heroEnName);
	startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
	// The dialog is built once, on the first title tap, and then reused; it is given the title
	// list at that time.
	if(heroItemRadioListDialog == null) {
	    heroItemRadioListDialog = new BoxRadioDialog(this);
	    heroItemRadioListDialog.setTitle(R.string.label_server_name);
	    heroItemRadioListDialog.setItems(list);
	    heroItemRadioListDialog.setOnRadioSelectListener(new BoxRadioDialog.OnRadioSelectListener() {

		@Override
		public void onSelect(BoxRadioDialog dialog, int position, List<String> lists) {
		    showRoute(position);
		    // lists is the list handed to the dialog, so position matches both the title and the
		    // jsonArray entry that showRoute reads.
		    titleView.setText(lists.get(position));
		    selectedIndex = position;
		}
	    });
	    
	    heroItemRadioListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
		    actionBar.setSpinnerIcon(false);
		}
	    });
	    heroItemRadioListDialog.setOnShowListener(new DialogInterface.OnShowListener() {
		@Override
		public void onShow(DialogInterface dialog) {
		    actionBar.setSpinnerIcon(true);
		}
	    });
	}

	// The dialog shows only when selectedIndex is inside the title list, so no dialog appears
	// while no routes have loaded.
	if(list != null && list.size() > selectedIndex) {
	    heroItemRadioListDialog.setSelection(selectedIndex);
	    heroItemRadioListDialog.show();
	}
    }
}
