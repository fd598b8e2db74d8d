/*
 * Lets the user pick a bar from an expandable list with two groups: recently used bars read from
 * the moment model, and bars fetched page by page from the server. onCreate runs initView,
 * initData and initListener in that order, and initData starts the first fetch with FIRST_ID and
 * CACHE_NET. Each successful response goes through handlerRecentAddBar, which rebuilds the shared
 * infoList from recentUserBar and addBar, stores the cursor for the next page and toggles the
 * empty-state text. A tapped bar is posted on the default EventBus as a BoxBarSelectEvent and the
 * screen closes; touching the search box opens the search screen instead.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.BarListRsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxBarSelectExpandableListViewAdapter;
import com.duowan.lolbox.event.BoxBarSelectEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetBarListByType;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

/**
 * 盒吧选择界面
 */
public class BoxBarSelectActivity extends BoxBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    /** 页面结果状态码 */
    public static final int RESULT_CODE = 102;
    private TitleView titleView; // 标题栏
    private PullToRefreshExpandableListView ptrListView;
    // 分组
    private ArrayList<ArrayList<BarInfo>> infoList = new ArrayList<ArrayList<BarInfo>>();
    // 最近使用
    private ArrayList<BarInfo> recentUserBar = new ArrayList<BarInfo>();
    // 从服务器拉取的吧列表
    private ArrayList<BarInfo> addBar = new ArrayList<BarInfo>();
    private BoxBarSelectExpandableListViewAdapter adapter;
    /**
     * Read once in initData and sent with every list request.
     */
    private long yyuid;
    // 拉取下条记录id, 首次-1
    private final long FIRST_ID = -1;
    /**
     * Paging cursor taken from each response's lNextBeginId; pull-up passes it on to load the next
     * page, while pull-down starts again from FIRST_ID.
     */
    private long nextBeginId;
    private TextView noContentTv;// 无内容显示
    private EditText searchEt; // 搜索框
    public final int REQUEST_CODE = 101; // 跳转到指定页面requestCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_select_activity);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.bar_select_title_view);
        noContentTv = (TextView) findViewById(R.id.box_bar_no_content_tv);
        // The search box lives in this separately inflated header, which is why searchEt is looked
        // up in this view and not in the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.box_bar_select_top, null);
        searchEt = (EditText) view.findViewById(R.id.search_et);
        ptrListView = (PullToRefreshExpandableListView) findViewById(R.id.box_bar_select_lv);
        // Runs before initData sets the adapter, because older ListView versions do not accept
        // header views added after setAdapter.
        ptrListView.getRefreshableView().addHeaderView(view);

    }

    @Override
    protected void initData() {
        titleView.setTitle("选择盒吧");
        titleView.addLeftView(R.drawable.lolbox_titleview_return_default, this);

        yyuid = AppModel.getInstance().getYyuid();
        nextBeginId = FIRST_ID;
        adapter = new BoxBarSelectExpandableListViewAdapter(infoList, this);
        // A null indicator removes the default expand arrow from the group rows.
        ptrListView.getRefreshableView().setGroupIndicator(null);
        ptrListView.getRefreshableView().setAdapter(adapter);
        ptrListView.getRefreshableView().setDividerHeight(0);
        // Recent bars are only loaded into recentUserBar here; they appear once the first response
        // reaches handlerRecentAddBar, which is where infoList is filled.
        getRecentUserBarData();
        // With CACHE_NET the callback may run for a cached result and then a network one;
        // handlerRecentAddBar clears addBar only for the network result under this policy, so the
        // network page replaces the cached page instead of being appended after it.
        getAddedBarData(nextBeginId, CachePolicy.CACHE_NET);
    }

    @Override
    protected void initListener() {
        ptrListView.setOnRefreshListener(this);
        ptrListView.getRefreshableView().setOnGroupClickListener(this);
        ptrListView.getRefreshableView().setOnChildClickListener(this);
        searchEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN opens the search screen, and returning true consumes every
                // touch, so the EditText itself never takes focus or shows a keyboard.
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(BoxBarSelectActivity.this, BoxBarSearchActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_CODE reply means the search screen already handled the choice, so this screen
        // closes as well.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getRecentUserBarData() {
        MomentModel momentModel = AppModel.getInstance().getMomentModel();
        // Called once from initData, so recentUserBar is never refreshed while this screen is
        // open.
        LinkedList<BarInfo> recentBarList = momentModel.getRecentBarList(AppModel.getInstance().getYyuid());
        recentUserBar.addAll(recentBarList);
    }

    // 从服务器上获取吧列表数据
    private void getAddedBarData(long beginId, final CachePolicy cache) {

        // The request object is captured by the callback so that getHandleResult can decode the
        // reply for whichever data source delivered it.
        final ProGetBarListByType proGetBarListByType = new ProGetBarListByType(
                1, yyuid, "", beginId,
                10);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode respCod, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> respSet) {
                // 获取pb数据
                BarListRsp barListRsp = proGetBarListByType.getHandleResult(dataFrom);
                // A failed or empty response leaves both lists and nextBeginId unchanged.
                if (respCod == ResponseCode.SUCCESS && barListRsp != null) {
                    handlerRecentAddBar(barListRsp, dataFrom, cache);
                }
                // The refresh indicator is stopped only for a network reply, so a cached reply
                // arriving first does not end the pull animation.
                if (dataFrom == DataFrom.NET) {
                    ptrListView.onRefreshComplete();
                }


            }
        } , cache, proGetBarListByType);

    }

    private void handlerRecentAddBar(BarListRsp barListRsp, final DataFrom dataFrom, final CachePolicy cache) {
        if (dataFrom == DataFrom.NET && cache == CachePolicy.CACHE_NET) {
            addBar.clear();
        }
        // Updated on every handled response, cached ones included.
        nextBeginId = barListRsp.lNextBeginId;
        ArrayList<BarInfo> vItems = barListRsp.vItems;
        // infoList is rebuilt with the same two list objects each time, so group 0 is always the
        // recent bars and group 1 the server bars, even when one of them is empty; the adapter
        // holds infoList itself, so notifyDataSetChanged sees the new contents.
        infoList.clear();
        // 追加服务器返回的吧列表
        if (vItems != null && vItems.size() > 0) {
            addBar.addAll(vItems);
        }
        infoList.add(recentUserBar);
        infoList.add(addBar);
        adapter.notifyDataSetChanged();
        // Both groups are expanded after each update, and since onGroupClick consumes group taps,
        // they can never be collapsed.
        for (int i = 0; i < infoList.size(); i++) {
            ptrListView.getRefreshableView().expandGroup(i);
        }
        // The empty text shows only when both groups are empty; for example, 0 recent bars and 3
        // server bars hides it.
        if (recentUserBar.size() == 0 && addBar.size()==0) {
            noContentTv.setVisibility(View.VISIBLE);
        } else {
            noContentTv.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View v) {
        if (v == titleView.getLeftView()) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // addBar is cleared and the list redrawn before the request; because the request uses
        // ONLY_NET, handlerRecentAddBar does not clear again and simply fills the now-empty list.
        addBar.clear();
        adapter.notifyDataSetChanged();
        getAddedBarData(FIRST_ID, CachePolicy.ONLY_NET);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // With ONLY_NET, handlerRecentAddBar does not clear addBar, so the next page is appended
        // after the bars already shown.
        getAddedBarData(nextBeginId, CachePolicy.ONLY_NET);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // groupPosition indexes infoList, with 0 for recent bars and 1 for server bars, in the
        // order handlerRecentAddBar adds them.
        BarInfo barinfo = infoList.get(groupPosition).get(childPosition);
        if (barinfo != null) {
            // 发送事件
            BoxBarSelectEvent barSelectEvent = new BoxBarSelectEvent(barinfo);
            // Subscribers to BoxBarSelectEvent receive the chosen BarInfo; the screen finishes
            // right after posting.
            EventBus.getDefault().post(barSelectEvent);
            finish();
        }
        return false;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning true consumes the group click, which keeps the groups expanded.
        return true;
    }

}
