/*
 * Shows bars (BarInfo) in a two-column pull-to-refresh grid, loaded either by a keyword search or
 * as a paged list filtered by bar type, user id and tag. All of these come from the arguments that
 * newInstance packs and onCreate reads back. onCreateView builds the views, starts the first load
 * with getData(0), then attaches listeners. getData picks a mode (0 first load, 1 pull-down, 2
 * pull-up), and handleBarListRsp replaces or extends mBars, the list the adapter displays. Tapping
 * a bar opens its profile; for type 1 on the current user's own id, the action bar's right view
 * opens bar creation.
 */
package com.duowan.lolbox.bar.fragment;

import MDW.BarInfo;
import MDW.BarListRsp;
import MDW.BarModuleItem;
import MDW.SearchBarRsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarCreationActivity;
import com.duowan.lolbox.bar.BoxBarProfileActivity;
import com.duowan.lolbox.bar.adapter.BoxBarsClassifiedAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCheckCreateBar;
import com.duowan.lolbox.protocolwrapper.ProGetBarListByType;
import com.duowan.lolbox.protocolwrapper.ProSearchBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 兴趣吧分类列表块
 * 
 */
public class BoxBarsClassifiedFragment extends BoxBaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String EXTRA_YYUID = "BoxBarsClassifiedFragment_Yyuid";
    public static final String EXTRA_TITLE="BoxBarsClassifiedFragment_Title";
    public static final String EXTRA_BAR_TYPE="BoxBarsClassifiedFragment_Bar_Type";
    public static final String EXTRA_BAR_TAG = "BoxBarsClassifiedFragment_Bar_Tag";
    public static final String EXTRA_SEARCH_KEY = "BoxBarsClassifiedFragment_Search_Key";

    /**
     * Paging cursor sent with every list request and overwritten by lNextBeginId from each
     * non-null response; pull-down resets it to 0 so the first page is fetched again.
     */
    private long mNextBeginId;

    private PullToRefreshGridView ptrgv;
    private TextView emptyView;
    private BoxBarsClassifiedAdapter mAdapter;

    private BoxActionBar bab;

    private int mExtraBarType;
    private long mExtraYyuid;
    private String mExtraTitle;
    private String mExtraBarTag;
    private String mExtraSearchKey;

    /**
     * This same list instance is handed to the adapter in initView, so it is only ever changed in
     * place and followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<BarInfo> mBars = new ArrayList<BarInfo>();

    /**
     * Every value travels through the arguments bundle; onCreate reads getArguments() unchecked,
     * so creating the fragment without this factory leaves the arguments null and fails there.
     */
    public static BoxBarsClassifiedFragment newInstance(String extraTitle, int extraType, long extraYyuid, String extraBarTag, String searchKey) {
        BoxBarsClassifiedFragment fragment = new BoxBarsClassifiedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_BAR_TYPE, extraType);
        bundle.putLong(EXTRA_YYUID, extraYyuid);
        bundle.putString(EXTRA_TITLE, extraTitle);
        bundle.putString(EXTRA_BAR_TAG, extraBarTag);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // A missing id defaults to 0 and a missing type to 0; missing strings come back null, and
        // a null or empty search key selects list mode in getData.
        mExtraYyuid = arg.getLong(EXTRA_YYUID, 0);
        mExtraTitle = arg.getString(EXTRA_TITLE);
        mExtraBarType = arg.getInt(EXTRA_BAR_TYPE);
        mExtraBarTag = arg.getString(EXTRA_BAR_TAG);
        mExtraSearchKey = arg.getString(EXTRA_SEARCH_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.box_bars_classified_fragment, null);
        // Order matters: getData's callbacks use ptrgv and mAdapter, which initView creates, and
        // initListener needs bab and ptrgv as well.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        bab = (BoxActionBar) view.findViewById(R.id.bab);
        ptrgv = (PullToRefreshGridView) view.findViewById(R.id.ptrgv);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // The empty view appears whenever mBars has no items, including before the first response
        // arrives.
        ptrgv.getRefreshableView().setEmptyView(emptyView);
        ptrgv.getRefreshableView().setNumColumns(2);
        ptrgv.getRefreshableView().setVerticalSpacing(0);
        ptrgv.getRefreshableView().setHorizontalSpacing(0);
        mAdapter = new BoxBarsClassifiedAdapter(getActivity(), mBars);
        ptrgv.setAdapter(mAdapter);
        bab.setTitle(mExtraTitle);
    }

    @Override
    public void initData() {
        getData(0);
    }
    
    /**
     * getDataType is 0 for the first load, 1 for pull-down and 2 for pull-up; the same value
     * decides the cache policy, the cursor reset and, in handleBarListRsp, whether to append or
     * replace.
     */
    private void getData(int getDataType){
        if(!TextUtils.isEmpty(mExtraSearchKey)){
            // search results are only loaded once; pulling just ends the refresh
            if(getDataType!=0){
                ptrgv.onRefreshComplete();
                return;
            }
            // The search is fetched from the network only, with 0 as its second argument.
            final ProSearchBar proSearchBar = new ProSearchBar(mExtraSearchKey, 0);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    // The response may arrive after the activity is gone; returning here avoids
                    // touching its views.
                    if(isActivityDestroyed()) {
                        return;
                    }
                    // Modules are flattened in order into one list; null or empty modules are
                    // skipped. mBars is cleared only when the response has at least one module, so
                    // an empty result keeps the previous bars.
                    if (code == ResponseCode.SUCCESS) {
                        SearchBarRsp rsp = proSearchBar.getHandleResult(dataFrom);
                        if (rsp != null && rsp.vItems != null && rsp.vItems.size() > 0) {
                            mBars.clear();
                            for (BarModuleItem module : rsp.vItems) {
                                if(module != null && module.vItems != null && module.vItems.size()>0){
                                    for(BarInfo bar : module.vItems){
                                        mBars.add(bar);
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, CachePolicy.ONLY_NET, proSearchBar);
        }else{
            CachePolicy cachePolicy ;
            // The first load may use cached data before the network; pull-down and pull-up always
            // go to the network.
            if (getDataType == 0) {
                cachePolicy = CachePolicy.CACHE_NET;
            } else if (getDataType == 1) {
                cachePolicy = CachePolicy.ONLY_NET;
                mNextBeginId = 0;
            } else {
                cachePolicy = CachePolicy.ONLY_NET;
                // -2 marks that there is no further page
                if (mNextBeginId == -2) {
                    BoxToast.text("已到最后一页");
                    ptrgv.onRefreshComplete();
                    return;
                }
            }
            // Requests a page of 20 bars starting at the current cursor.
            final ProGetBarListByType proGetBarListByType = new ProGetBarListByType(mExtraBarType, mExtraYyuid, mExtraBarTag, mNextBeginId, 20);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    if(isActivityDestroyed()) {
                        return;
                    }
                    // The refresh indicator is stopped before the result code is checked, so it
                    // also stops on failure.
                    ptrgv.onRefreshComplete();
                    if (code == ResponseCode.SUCCESS) {
                        BarListRsp rsp = proGetBarListByType.getHandleResult(dataFrom);
                        handleBarListRsp(rsp, getDataType);
                    } else if (code == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error(R.string.box_net_error);
                    }
                }
            }, cachePolicy, proGetBarListByType);
        }
    }
    
    /**
     * Replaces the list for modes 0 and 1 and appends for mode 2. For example, with 20 bars shown,
     * a pull-up returning 20 gives 40, while a pull-down returning 20 gives 20. The cursor is
     * updated even when the item list is empty. Such a response returns early without clearing, so
     * the old bars stay visible.
     */
    private void handleBarListRsp(BarListRsp rsp, int dataType){
        if (rsp != null) {
            mNextBeginId = rsp.lNextBeginId;
            if (rsp.vItems != null) {
                if (rsp.vItems.size() == 0) {
                    return;
                }
                if (2!=dataType) {
                    mBars.clear();
                }
                mBars.addAll(rsp.vItems);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initListener() {
        ptrgv.setOnRefreshListener(this);
        ptrgv.setOnItemClickListener(this);
        // The right button is wired only for type 1 when the requested yyuid equals the logged-in
        // user's; otherwise clicks on it are not handled here.
        if (mExtraBarType == 1 && mExtraYyuid == ImClient.getYYuid() && bab != null && bab.getRightView() != null) {
            bab.getRightView().setOnClickListener(this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        getData(2);
    }

    @Override
    public void onClick(View v) {
        if (v == bab.getRightView()) {
            // The creation screen opens at once while the check request runs alongside it. A
            // non-zero packet code then shows the handler's result as an error toast over that
            // screen. A FAIL code shows the network error text.
            final ProCheckCreateBar proCheckCreateBar = new ProCheckCreateBar();
            BoxBarCreationActivity.toThis(getActivity());
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    if(isActivityDestroyed()) {
                        return;
                    }
                    if (code == ResponseCode.SUCCESS) {
                        Integer packetCode = proCheckCreateBar.getResponsePacketCode(dataFrom);
                        if (packetCode != null && packetCode.intValue() != 0) {
                            BoxToast.error(proCheckCreateBar.getHandleResult(dataFrom));
                        }
                    } else if (code == ResponseCode.FAIL) {
                        BoxToast.error(R.string.box_net_error);
                    }
                }
            }, CachePolicy.ONLY_NET, proCheckCreateBar);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only items that are BarInfo open the profile, passed in the "bar_info" extra; any other
        // object at that position is ignored.
        Object obj = parent.getItemAtPosition(position);
        if (obj != null && obj instanceof BarInfo) {
            Intent intent = new Intent(getActivity(),BoxBarProfileActivity.class);
            intent.putExtra("bar_info", (BarInfo) obj);
            startActivity(intent);
        }
    }

}
