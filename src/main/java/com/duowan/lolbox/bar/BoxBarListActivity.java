/*
 * Shows a pull-to-refresh list of bars for one tag or category, with a search header as the first
 * row. onCreate reads the module item, user id, title, tag and type from the intent, binds barList
 * to a BarListAdapter and starts the first load. Pull-down, pull-up and the join-bar notice all go
 * back through loadData, each with its own mode code. Each load sends a BarListRequest built from
 * barType, yyuid, barTag, beginId and pageSize to NetworkTaskRunner, together with a
 * BarListCallback that is given this activity. Bars of type 3 get a create button, and tapping one
 * of them opens the recruit screen instead of the profile.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.EBarOp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BarListAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.BarListRequest;
import com.duowan.lolbox.protocolwrapper.ProJoinBar;
import com.duowan.lolbox.video.TextUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class BoxBarListActivity extends BoxBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BarListPullListener, PullToRefreshBase.d<ListView> 
{
    PullToRefreshListView listPtr;// 下拉刷新
    TextView noDataView;
    private ListView listView;
    private TitleView titleView;
    
    // 默认数据条数
    private int pageSize = 20;
    LoadingView loadingView;

    /** 当前在列表中显示的数据 */
    ArrayList<BarInfo> barList;
    /** 适配器对象 */
    BarListAdapter barAdapter;

    private CachePolicy cachePolicy;
    private BoxBarModuleItem moduleItem;
    private int barType;
    private String barTag, barTitle;
    private long yyuid;
    /**
     * Start id of the page to request. Modes 1 and 2 reset it to -1 so the list restarts from the
     * top, and mode 3 sends it unchanged.
     */
    long beginId;

    private View headerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_list_activity);
        // Subscribed for the whole activity lifetime and balanced by the unregister in onDestroy.
        // Dropping that unregister would leave joinListener calling loadData on a finished
        // activity.
        EventBus2.register(ProJoinBar.class, joinListener);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        listPtr = (PullToRefreshListView) findViewById(R.id.boxbar_ptr_lv);
        noDataView = (TextView) findViewById(R.id.boxbar_nodata_tv);
        listView = listPtr.getRefreshableView();
        headerView =  LayoutInflater.from(BoxBarListActivity.this).inflate(R.layout.search_view_click_layout, null);
        headerView.setVisibility(View.VISIBLE);
        headerView.setOnClickListener(this);
        headerView.findViewById(R.id.search_et).setOnClickListener(this);
        // The header goes in before setAdapter below, which older ListView versions require, so
        // the search box is always the first row.
        listView.addHeaderView(headerView);
        
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setMessage("正在加载数据");
        loadingView.setVisibility(View.GONE);
        
        barList = new ArrayList<BarInfo>();

        // 从其它页面跳转到此Activity表明是显示相应bar标签的列表
        moduleItem = (BoxBarModuleItem) getIntent().getSerializableExtra("EXTRA_BAR_MODULE_ITEM");
        // -1 is the fallback when the extra is absent, and it is sent as is in every
        // BarListRequest.
        yyuid = getIntent().getLongExtra("EXTRA_YYUID", -1);
        barTitle = getIntent().getStringExtra("EXTRA_BAR_TITLE");
        // A module item wins over a plain title extra, and the fixed default title is used only
        // when neither is present.
        if (null != moduleItem) {
            barTag = moduleItem.tag;
            barType = moduleItem.type;
            titleView.getTitleTextView().setText(moduleItem.title);
        } else if (!TextUtil.isEmpty(barTitle)) {
            titleView.getTitleTextView().setText(barTitle);
        } else {
            titleView.getTitleTextView().setText("盒吧列表");
        }

        // 当barTag为空，尝试读取intent中的barTag
        if (TextUtil.isEmpty(barTag)) {
            barTag = getIntent().getStringExtra("EXTRA_BAR_TAG");
        }
        // 当BarType为0，尝试重新读取
        if (barType == 0) {
            // A non-zero type from the module item is kept, and only a missing or zero type falls
            // back to the extra, which itself defaults to 0.
            barType = getIntent().getIntExtra("EXTRA_BAR_TYPE", 0);
        }
        // Type 3 is also tested in onItemClick. The right view added here is what the third branch
        // of onClick compares against.
        if (barType == 3) {
        	titleView.addRightView("创建吧", this);
        }
                
        barAdapter = new BarListAdapter(BoxBarListActivity.this, barList, barType);
        barAdapter.setListener(this);
        listView.setAdapter(barAdapter);
        // Mode 1 is the only mode that shows the loading view, so the spinner appears on the first
        // load but not on pull refreshes.
        loadData(1);
        // The two casts pick the item-click overload and the refresh-listener overload of the same
        // method name.
        listPtr.a((AdapterView.OnItemClickListener) this);
		listPtr.a((PullToRefreshBase.d<ListView>) this);
	}
    
    /**
     * Any join or support notice reloads in mode 2, whatever barId or opType it carries, so the
     * whole list is fetched again from the first page.
     */
    private EventReceiver joinListener = new EventReceiver() {
        
        @EventBus2.Subscribe(code = 1)
        public void onJionOrSupportBarNotify(long barId, EBarOp opType) {
            loadData(2);
        }
    };
    
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        EventBus2.unregister(joinListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) 
    {
        // The left view is tested first. v.getId() is read only when v is neither the back button
        // nor the header itself.
        if (v == titleView.getLeftView()) 
        {
            finish();
        } 
        else if ((v == headerView) || (v.getId() == R.id.search_et))    
        { //点击搜索部分进入搜索界面
        	ViewGenerator.openBarSearch(BoxBarListActivity.this);
        }
        else if (v == titleView.getRightView())
        {
        	ViewGenerator.openCreateBar(this);
        }
    }
    
    /**
     * type is 1 for the first load, 2 for a refresh and 3 for the next page. For example, type 3
     * keeps beginId and forces ONLY_NET, while types 1 and 2 set beginId to -1 and allow the
     * cached copy through CACHE_NET.
     */
    final void loadData(int type) {
    	if(type == 1)
    		loadingView.setVisibility(View.VISIBLE);
    	
        // 根据不同的访问方式來设置缓存策略和下一页起始位置beginId
        if(type == 1 || type ==2) {
            beginId = -1;
            cachePolicy = CachePolicy.CACHE_NET;
        } else {
            cachePolicy = CachePolicy.ONLY_NET;
        }

        BarListRequest req = new BarListRequest(barType, yyuid, barTag, beginId, pageSize);
        final BarListCallback cb = new BarListCallback(BoxBarListActivity.this, req, type);
        NetworkTaskRunner.execute(cb, cachePolicy, req);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BarInfo tmpBar = (BarInfo) parent.getItemAtPosition(position);
            if (barType == 3) 
            {
            	ViewGenerator.openBarRecruit(this, tmpBar);
            } 
            else 
            {
            	ViewGenerator.openBarProfile(this, tmpBar);
            }
	}

	@Override
	public final void a_() {
		loadData(2);
	}

	@Override
	public final void b() {
		loadData(3);
	}

    @Override
    public final void setLoadingVisible(int showOrHide) {
        if(showOrHide == 1) {
            if(loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else if(showOrHide == 2) {
            if(loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
