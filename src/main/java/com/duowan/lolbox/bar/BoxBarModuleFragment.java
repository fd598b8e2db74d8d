/*
 * Builds the bar category screen for a given where value: a pull-to-refresh scroll view whose
 * content is a search header followed by one generated layout per module. newInstance stores where
 * in the arguments, and onCreate reads it, creates the ViewGenerator and subscribes to login-state
 * events and to join and quit bar notices. Each of those events, like a pull-down, calls
 * loadData(2), which sends a ProGetBarListBatch through NetworkTaskRunner with a BarModuleCallback
 * given this fragment. showModuleViews rebuilds the content from whatever moduleItems holds at the
 * time.
 */
package com.duowan.lolbox.bar;

import MDW.EBarOp;
import MDW.QuitBarRsp;
import MDW.UserId;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.duowan.imbox.UserSession;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.ProGetBarListBatch;
import com.duowan.lolbox.protocolwrapper.ProJoinBar;
import com.duowan.lolbox.protocolwrapper.ProQuitBar;
import com.duowan.lolbox.utils.Logger;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BoxBarModuleFragment extends Fragment implements View.OnClickListener, BarListPullListener, PullToRefreshBase.d<ScrollView> 
{
    Activity hostActivity;
    View searchHeader;
    /** 主题视图 */
    LinearLayout contentLayout;
    /** 布局生成器 */
    ViewGenerator viewGenerator;
    /** 模块列表项 */
    ArrayList<BoxBarModuleItem> moduleItems = new ArrayList<BoxBarModuleItem>();
    /** 下拉刷新 */
    PullToRefreshScrollView scrollPtr;
    
    LoadingView loadingView;
    
    /**
     * Sent as the only argument of each ProGetBarListBatch. It stays 0 unless the fragment was
     * built through newInstance.
     */
    private int where = 0;

    public static BoxBarModuleFragment newInstance(int where) {
        BoxBarModuleFragment fragment = new BoxBarModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("where", where);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        where = getArguments().getInt("where");

        viewGenerator = new ViewGenerator(hostActivity);
        viewGenerator.setListener(this);
        // Both buses are joined here and left in onDestroy rather than in onDestroyView. Events
        // that arrive while no view exists still reach loadData, which touches loadingView only in
        // mode 1.
        EventBus.getDefault().register(this);
        EventBus2.register(ProJoinBar.class, joinListener);
        EventBus2.register(ProQuitBar.class, quitListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("BoxBarModuleFragment.onCreateView()");
        View view = inflater.inflate(R.layout.box_bar_module_fragment, container, false);
        scrollPtr = (PullToRefreshScrollView) view.findViewById(R.id.ptr_sv);
        scrollPtr.a(this);

        loadingView = new LoadingView(hostActivity, null);
        // The loading view is attached to the host activity's root, not to this fragment's view,
        // so it overlays the whole screen.
        loadingView.attachToRoot(hostActivity);
        loadingView.setMessage("正在加载数据");
        loadingView.setVisibility(View.GONE);

        contentLayout = (LinearLayout) view.findViewById(R.id.ptr_sv_content_ll);
        
        searchHeader =view.findViewById(R.id.ll_headerview_search);
        searchHeader.setVisibility(View.VISIBLE);
        searchHeader.setOnClickListener(this);
        searchHeader.findViewById(R.id.search_et).setOnClickListener(this);
        // Running in onCreateView means each recreation of the view starts a fresh first load with
        // the loading view shown.
        loadData(1);

        return view;
    }

	 @Override
        public void onDestroy() {
	        Logger.log("----onDestroy-----");
	        EventBus.getDefault().unregister(this);
	        EventBus2.unregister(joinListener);
	        EventBus2.unregister(quitListener);
	        super.onDestroy();
	    }
	 
    /**
     * 获取模块列表
     * 
     * @param type
     */
    public final void loadData(int type) {

        if (type == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        ModelManager.getInstance();
        UserId userId = UserSession.getUserId();
        ProGetBarListBatch req = new ProGetBarListBatch(where);

        NetworkTaskRunner.execute(new BarModuleCallback(this, type, req), true, CachePolicy.CACHE_NET, req);
    }

    /**
     * 用搜索头和模块列表重建内容视图
     */
    void showModuleViews() {
        // removeAllViews detaches every child, so searchHeader can be re-added as the first row,
        // followed by one layout per module in moduleItems order. addView throws if searchHeader
        // still has a different parent.
        contentLayout.removeAllViews();
        contentLayout.addView(searchHeader);
        for (LinearLayout layout : viewGenerator.createModuleViews(hostActivity, moduleItems)) {
            contentLayout.addView(layout);
        }
    }

    @Override
    public void onClick(View v) 
    {
        if ((v == searchHeader) || (v.getId() == R.id.search_et))    
        { //点击搜索部分进入搜索界面
        	ViewGenerator.openBarSearch(hostActivity);
        }
    }
    
    private EventReceiver joinListener = new EventReceiver() {
        
        @EventBus2.Subscribe(code = 1)
        public void onJionOrSupportBarNotify(long barId, EBarOp opType) {
            loadData(2);
        }
    };
    
    private EventReceiver quitListener = new EventReceiver() {
        
        @EventBus2.Subscribe(code = 1)
        public void onQuitBarNotify(QuitBarRsp notify) {
            loadData(2);
        }
    };

    /**
     * Delivered on the main thread by the greenrobot naming convention. Null events or states are
     * ignored, and only the NONE and ONLINE states trigger a reload.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (event == null || event.getState() == null) {
            return;
        }
        LoginModel.LoginState state = event.getState();
        if (state == LoginModel.LoginState.NONE || state == LoginModel.LoginState.ONLINE) {
            loadData(2);
        }
    }

	@Override
	public final void a_() {
		loadData(2);
	}

	@Override
	public final void b() {
		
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
