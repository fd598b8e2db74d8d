/*
 * Lists the user's trade records for one currency at a time, either yuanbao or box tickets, chosen
 * from a popup menu opened by tapping the title. Every load goes through loadRecords, which builds
 * a TradeRecordRequest from the user id, currency and cursor and hands it to NetRequestExecutor
 * with TradeRecordLoadCallback; loadRecordsSilently is the static entry point that skips the
 * loading view. The activity keeps the shown currency and a separate cursor for each currency in
 * fields. Tapping a list item opens FinanceTradeRecordDetailActivity with the matching entry of
 * recordList.
 */
package com.duowan.lolbox.finance;

import MDW.ECurrencyType;
import MDW.TradeRecdDetail;
import MDW.UserId;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.finance.adapter.FinanceTradeRecordAdapter;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.TradeRecordRequest;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopupMenu;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录页面
 */
public class FinanceTradeRecordActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private TitleView titleView;
    private TextView ticketTabText;
    private TextView ybTabText;
    private PopupMenu typePopup;

    LoadingView loadingView;
    private TextView typeSelectorText;
    PullToRefreshListView listView;
    FinanceTradeRecordAdapter tradeAdapter;
    TextView emptyText;

    private UserId userId;
    private CachePolicy cachePolicy;
    /**
     * A raw list indexed by item id in onItemClick, where entries are cast to TradeRecdDetail, so
     * only that type may be stored here.
     */
    List recordList = new ArrayList();
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Starts as yuanbao, matching the title text set in onCreate and the first load.
     */
    ECurrencyType currencyType = ECurrencyType.ECurrencyType_yb;// 当前显示类型
    /**
     * Each currency keeps its own cursor; -1 is the value passed for a fresh load, and a tab
     * switch resets the selected currency's cursor to -1.
     */
    long ticketCursor = -1;
    long ybCursor = -1;

    // 不显示加载框地加载交易记录
    static void loadRecordsSilently(FinanceTradeRecordActivity activity, boolean fromNet, ECurrencyType ecurrencyType, long iCursor) {
        activity.loadRecords(true, fromNet, ecurrencyType, iCursor);
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.trade_record);
        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.setOnClickListener(this);
            loadingView.setVisibility(View.GONE);
        }
        titleView = (TitleView) findViewById(R.id.trade_record_title_bar);
        titleView.addLeftView(R.drawable.trade_record_back_selector, this);
        this.typeSelectorText = titleView.getTitleTextView();
        this.typeSelectorText.setText(R.string.box_ticket_exchange_type_yuanbao_tab);
        // The screen metrics are filled here because applyDimension below needs them to turn 10dp
        // into pixels; for example, at density 2.0 the padding is 20px.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.typeSelectorText.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, metrics));
        this.typeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.finance_wallet_yb, 0);
        this.typeSelectorText.setOnClickListener(this);

        this.typePopup = new PopupMenu(this, R.layout.trade_record_type_popup);
        this.typePopup.setItemClickListener(this);

        this.ticketTabText = (TextView) typePopup.getContentView()
                .findViewById(R.id.trade_record_ticket_tab);
        this.ticketTabText.setOnClickListener(this);
        this.ybTabText = (TextView) typePopup.getContentView().findViewById(R.id.trade_record_yb_tab);
        this.ybTabText.setOnClickListener(this);

        this.listView = (PullToRefreshListView) findViewById(R.id.trade_record_list);

        this.tradeAdapter = new FinanceTradeRecordAdapter(this);
        this.listView.a(tradeAdapter);
        this.listView.a(new TradeRecordItemListener(this));
        this.listView.a(this);
        this.emptyText = (TextView) findViewById(R.id.trade_record_net_error);

        // If reading the current account fails, userId is left null, and later requests are still
        // built with that null.
        try {
            this.userId = AccountManager.getInstance().getCurrentUserId();
        } catch (Exception e) {
            this.userId = null;
        }
        // 加载数据-元宝
        loadRecords(false, true, currencyType, ybCursor);
    }

    // 加载交易记录：silent 为 true 时不显示加载框，fromNet 为 true 时先读缓存再请求网络
    final void loadRecords(boolean silent, boolean fromNet, ECurrencyType ecurrencyType, long iCursor) {
        if (silent) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        // 设置缓存策略
        if (fromNet) {
            this.cachePolicy = CachePolicy.CACHE_NET;
        } else {
            this.cachePolicy = CachePolicy.ONLY_NET;
        }

        TradeRecordRequest request = new TradeRecordRequest(userId, ecurrencyType, iCursor);
        NetRequestExecutor.execute(new TradeRecordLoadCallback(this, silent, request, ecurrencyType, fromNet), true, cachePolicy, request);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (view == titleView.getLeftView()) {
            finish();
        } else if (view == typeSelectorText) {
            typePopup.show(typeSelectorText);
            // Swaps to the checked arrow while the popup is open; onDismiss puts the plain arrow
            // back.
            typeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.finance_wallet_yb_check, 0);
        } else if (viewId == R.id.trade_record_ticket_tab) {// 点击盒子券
            typeSelectorText.setText(R.string.box_ticket_exchange_type_ticket_tab);
            typePopup.dismiss();
            currencyType = ECurrencyType.ECurrencyType_HeziTicket;
            // A tab switch starts from the beginning: the cursor is reset before loading, and the
            // load shows the loading view.
            ticketCursor = -1;
            this.listView.a(PullToRefreshBase.Mode.BOTH);
            loadRecords(false, true, ECurrencyType.ECurrencyType_HeziTicket,
                    ticketCursor);
        } else if (viewId == R.id.trade_record_yb_tab) {// 点击元宝
            typeSelectorText.setText(R.string.box_ticket_exchange_type_yuanbao_tab);
            typePopup.dismiss();
            currencyType = ECurrencyType.ECurrencyType_yb;
            ybCursor = -1;
            this.listView.a(PullToRefreshBase.Mode.BOTH);
            loadRecords(false, true, ECurrencyType.ECurrencyType_yb,
                    ybCursor);
        }

    }

    @Override
    public void onDismiss() {
        typeSelectorText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.finance_wallet_yb, 0);
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The row id, not the position, is the index into recordList; ids outside 0..size-1 are
        // ignored, so tapping a row with no matching entry does nothing.
        if (id > -1 && id < recordList.size()) {
            TradeRecdDetail detail = (TradeRecdDetail) recordList.get((int) id);
            Intent intent = new Intent(this, FinanceTradeRecordDetailActivity.class);
            // The detail activity must read the record under this same key.
            intent.putExtra("FinanceTradeRecord_Item", detail);
            this.startActivity(intent);
        }
    }

}
