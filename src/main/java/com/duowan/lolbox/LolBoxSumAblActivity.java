/*
 * Lists summoner skills in a grid loaded from a remote JSON array, and opens a detail screen for
 * the tapped skill. onCreate sets up the title, the grid, the click handler and the loading view,
 * then calls loadData. loadData fetches on a worker thread and hands the parsed array to a handler
 * on the main thread, which fills the shared data list and sets the adapter. On failure the
 * loading view becomes tappable and loads again with a different cache mode.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.duowan.lolbox.adapter.SumAbilityAdapter;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 召唤师技能图鉴
 */
public class LolBoxSumAblActivity extends Activity{
	private String apiHost;
    private File cache;
    private GridView sumAbiltiyGridView;
    private TextView loadErrorTextView;
    private LoadingView loadingView;
    /**
     * Rows with seven string keys (id, name, level, cooldown, des, strong and tips), appended by
     * the handler in loadData and shown by sumAbilityAdapter.
     */
    private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    SumAbilityAdapter sumAbilityAdapter;
    private TitleView titleTv;
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "sumAbilityClick");
        setContentView(R.layout.sum_ability_grid);
        
        apiHost = getResources().getString(R.string.host_api);
        sumAbiltiyGridView = (GridView) findViewById(R.id.sumAbiltiyGridView);
        //init title
        titleTv = (TitleView) findViewById(R.id.setting_title);
        titleTv.setTitle(getString(R.string.label_sum_ability_list));
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, onClickListener);
        
        // The grid starts with no adapter; one is set only after a successful load.
        sumAbiltiyGridView.setAdapter(null);
        sumAbiltiyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				@SuppressWarnings("unchecked")
                HashMap<String, String> hm = (HashMap<String, String>) sumAbiltiyGridView.getAdapter().getItem(arg2);
                Intent intent = new Intent(LolBoxSumAblActivity.this, LolBoxSumAblDetailActivity.class);
                intent.putExtra("id", hm.get("id"));
                intent.putExtra("name", hm.get("name"));
                intent.putExtra("level", hm.get("level"));
                intent.putExtra("cooldown", hm.get("cooldown"));
                intent.putExtra("des", hm.get("des"));
                intent.putExtra("strong", hm.get("strong"));
                intent.putExtra("tips", hm.get("tips"));
                startActivity(intent);
			}
		});

        // The loading view is created once and attached to the activity's root, hidden until
        // loadData shows it.
        if (loadingView == null)
        {
            loadingView = new LoadingView(this,null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }

        // 获得缓存文件
        cache = CommonUtil.getCacheFile(LolBoxSumAblActivity.this);
        // 下载数据
        loadData(2);
	}
	/**
	 * 加载数据
	 * 
	 * @param cacheMode
	 */
	@SuppressLint("HandlerLeak")
    private void loadData(final int cacheMode)
	{
	    // 显示加载中
	    loadingView.setVisibility(View.VISIBLE);
	    // Clearing the listener keeps a tap during loading from starting a second request; the
	    // error path sets it again.
	    loadingView.setOnClickListener(null);
		// 消息处理
		final Handler handler = new Handler()
		{
			// The handler is created on the calling thread, so this runs on the main thread and
			// views are touched only there. A what of 1 carries a non-empty JSONArray; any other
			// value is the error case.
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					try
					{
                        JSONArray jsonArr = (JSONArray) msg.obj;
						
                        for (int i=0,l=jsonArr.length(); i<l; i++) {
                            JSONObject obj = (JSONObject) jsonArr.get(i);
                            HashMap<String, String> hash = new HashMap<String, String>();
                            // A missing key makes getString throw, which skips setting the adapter
                            // and leaves the loading view shown.
                            hash.put("id", obj.getString("id"));
                            hash.put("name", obj.getString("name"));
                            hash.put("level", obj.getString("level"));
                            hash.put("cooldown", obj.getString("cooldown"));
                            hash.put("des", obj.getString("des"));
                            hash.put("strong", obj.getString("strong"));
                            hash.put("tips", obj.getString("tips"));
                            data.add(hash);
                        }
                        sumAbilityAdapter = new SumAbilityAdapter(data, R.layout.zb_grid_item,LolBoxSumAblActivity.this, cache);
                        sumAbiltiyGridView.setAdapter(sumAbilityAdapter);
                        // 隐藏加载中
                        loadingView.setVisibility(View.GONE);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				//返回错误
				{
					// Also reached when the response is empty or not a JSON array; the loading
					// view stays visible on this path and a tap on it loads again.
					DuoWanToast.makeDuoWanErrorToast(LolBoxSumAblActivity.this,"加载失败").show();;
					loadingView.setOnClickListener(new ProgressBarOnClickListener());
				}
			}
		};
		// 在子线程中加载数据
		new Thread()
		{
			@Override
			public void run()
			{
				// msg.what starts at 0, so any path that does not reach the success return reports
				// an error: a null or empty response, a parse failure, or an empty array.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				String url = apiHost + "/phone/apiSumAbility.php";
				// CommonUtil.loadURL decides how cacheMode and the cache file are used; the first
				// load passes 2, and a retry from the error view passes 1.
				String ret = CommonUtil.loadURL(url, cacheMode, cache);
				if (ret != null && !"".equals(ret))
				{
					try
					{
						JSONArray jsonArr = new JSONArray(ret);
						if(jsonArr.length()>0)
						{
							msg.what = 1;
							msg.obj = jsonArr;
							handler.sendMessage(msg);
							return;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Only a tap on the title's left view closes the screen, through titleBack.
	 */
	private View.OnClickListener  onClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == titleTv.getLeftView()){
				titleBack(v);
			}
		}
	};
	
	/**
	 * 加载失败 点击刷新
	 * 
	 *
	 */
	class ProgressBarOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(loadErrorTextView!=null)
			{
			    loadErrorTextView.setText(R.string.toast_loading);
			}
			// The retry runs the full load again with cache mode 1.
			loadData(1);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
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
	 * 返回按钮
	 * @param view
	 */
	public void titleBack(View view){
		finish();
	}
}
