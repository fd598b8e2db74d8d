/*
 * Shows a pull-to-refresh list of recommended entries, fetched as JSON from the static host's tool
 * menu API with the screen size and app version in the query. Only "web" entries and "native"
 * entries whose tag maps to a class in subModules are kept; every other item is dropped. Tapping a
 * web entry opens its URL in a web view, and tapping a native entry starts the mapped activity,
 * adding extras for "forum" and "game". The first load asks for cache type 3 and a pull-to-refresh
 * asks for type 1.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.lolbox.adapter.ToolMainListAdapter;
import com.duowan.lolbox.entity.JsonItem;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LolBoxOtherActivity extends Activity implements View.OnClickListener
{
	/**
	 * Points to the same map object as LolBoxDatabaseActivity.subModules, so both screens see one
	 * tag-to-activity table.
	 */
	public static HashMap<String, Class> subModules = LolBoxDatabaseActivity.subModules;
	private TitleView titleView;
	private PullToRefreshListView toolMainLv;
	private ToolMainListAdapter otherMainListAdapter;
  private Display display;
  private LolBoxApplication lolboxApplication;
  private File cache;
  /**
   * The adapter gets this same instance, so handleData clears and refills it in place rather than
   * replacing it.
   */
  private List<JsonItem> data = new ArrayList<JsonItem>();
  private LoadingView loadingView;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		lolboxApplication = LolBoxApplication.getInstance();
		setContentView(R.layout.tool_main);
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.setTitle("应用推荐");
		WindowManager wm = getWindow().getWindowManager();
		display = wm.getDefaultDisplay();
		
		// One cache location serves both the adapter and the request cache path in loadingData.
		cache = lolboxApplication.getDataCache();
		
		initDefaultData();
		
		toolMainLv = (PullToRefreshListView) findViewById(R.id.tool_main_ptr_lv);
		otherMainListAdapter = new ToolMainListAdapter(this,data, cache);
		toolMainLv.setAdapter(otherMainListAdapter);
	
		// Creates the overlay once and attaches it to the activity root; it is then shown until a
		// request callback hides it.
		if(loadingView==null){
			loadingView = new LoadingView(this,null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		  }
		loadingView.setVisibility(View.VISIBLE);
		// 加载数据
    loadingData(3);
		toolMainLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
        // Looks up by row id, so the adapter's ids must equal indexes into data.
        JsonItem selectItem = data.get((int)id);
        if("web".equals(selectItem.getType())){
          String url = selectItem.getUrl();
          // A null or empty URL makes the tap do nothing.
          if(url!=null&&!"".equals(url)){
            ActivityNavigationUtil.toWebView(LolBoxOtherActivity.this, url, selectItem.getName(), -1);
          }
        }else{
          String tag = selectItem.getTag();
          // Native tags without a mapped class are ignored; handleData already filters them out,
          // so this guards only against a mismatch.
          if (subModules.containsKey(tag))
          {
              MobclickAgent.onEvent(LolBoxOtherActivity.this, "tool_itemclick_" + tag);
              Class clazz = subModules.get(tag);
              Intent intent = new Intent(LolBoxOtherActivity.this, clazz);
              // The forum gets a fixed fid, and the game page URL gets the app version code
              // appended as "&v=".
              if ("forum".equals(tag))
              {
                intent.putExtra("fid", "1345");
                MobclickAgent.onEvent(LolBoxOtherActivity.this, "forumOpen");
              } else if ("game".equals(tag))
              {
                intent.putExtra("page", getResources().getString(R.string.url_new_game)
                    + "&v=" + lolboxApplication.getVersion());
                intent.putExtra("cacheMode", "default");
              }
              startActivity(intent);
          }
        }
			}
		});
		
		toolMainLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
			  loadingData(1);
			}
		});
	}
	
  
  /**
   * Builds the query from the display size and version, e.g. 720x1280 with version 30 gives
   * "...?category=suggestion&w=720&h=1280&version=30&versionName=...". Callbacks run on the UI
   * thread, so they can touch views directly.
   */
  public void loadingData(int cacheMode){
    int version = lolboxApplication.getVersion();
    String versionName = lolboxApplication.getVersionName();
    String url = lolboxApplication.getStaticHost()+"/apiToolMenu.php"
                 +"?category=suggestion&w="+display.getWidth()+"&h="+display.getHeight()+"&version="+version+"&versionName="+versionName;
    StringRequest requst = new StringRequest(url);
    requst.setCacheType(cacheMode);
    requst.setCachePath(cache);
    requst.setIsCallBackInUiThread(true);
    requst.setRequestCallBack(new IRequstListenser(){

      public boolean isRecycle()
      {
        return false;
      }

      public void notNetConnection(Request request)
      {
        // Every terminal callback ends the pull-to-refresh and hides the loader, so the list never
        // stays stuck in a refreshing state.
        loadingView.setVisibility(View.GONE);
        toolMainLv.onRefreshComplete();
      }

      public void handleData(Request request, Object arg, boolean isHitCache)
      {
          toolMainLv.onRefreshComplete();
          loadingView.setVisibility(View.GONE);
          // If the body is null or fails to parse into a list, the old entries stay; otherwise the
          // list is replaced completely.
          if(arg!=null){
            List<JsonItem> result = JsonItem.generateItemsFromJSONString(arg.toString());
            if(result!=null){
              data.clear();
              for(JsonItem item:result){
                if(item==null)
                  continue;
                // Live-game entries are hidden below API level 14.
                if("game_live".equals(item.getTag())&&Build.VERSION.SDK_INT<14)
                   continue;
                if("native".equals(item.getType())){
                  if(subModules.containsKey(item.getTag())){
                    data.add(item);
                  }
                }else if("web".equals(item.getType())){
                  data.add(item);
                }
              }
              otherMainListAdapter.notifyDataSetChanged();
            }
          }
      }

      public void finish(Request request)
      {
        toolMainLv.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
      }

      public void error(Request arg0)
      {
        toolMainLv.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
      }}, true);
    requst.postItSelf();
  }
  
  public void initDefaultData() {}

	public void onClick(View v)
	{
		if (v == titleView.getLeftView())
		{
			finish();
		}
	}
}
