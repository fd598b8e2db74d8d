/*
 * Shows a goods store as swipeable category pages, each a three-column grid of goods. onCreate
 * wires the views and starts loadGoods, which shows the loading view and runs a GoodsListRequest
 * through NetworkTaskRunner with a listener that holds this activity. onGoodsLoaded stores the
 * categories and bind values from a response. On a null response it shows a toast and swaps the
 * pager for the refresh layout. GoodsPagerAdapter builds one page per category in goodsList and
 * caches it by position; each page gets a GoodsGridAdapter that sizes cells to a third of the
 * screen width and binds name, price and icon.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetAllGoodsListRsp;
import MDW.GoodsDetail;
import MDW.GoodsListInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.protocolwrapper.GoodsListRequest;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YbStoreActivity extends BoxBaseActivity {
    
    BoxActionBar actionBar;
    
    View refreshLayout;
    View refreshButton;
    
    ViewPager viewPager;
    GoodsPagerAdapter goodsPagerAdapter;
    
    TabPageIndicator tabIndicator;
    
    /** 绑定手机 */
    long bindPhone = 0;
    /** 绑定QQ */
    long bindQq = 0;
    
    /* 所有的商品类别 */
    private List<GoodsListInfo> goodsList = null;

    /* 加载提示框与没数据状态 */
    LoadingView loadingView = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_ybstore_activity);
        
        actionBar = (BoxActionBar) findViewById(R.id.top_actionbar);
        viewPager = (ViewPager) findViewById(R.id.ybstore_viewpager);
        refreshButton = findViewById(R.id.btn_refresh);
        tabIndicator = (TabPageIndicator) findViewById(R.id.ybstore_indicator);
        refreshLayout = findViewById(R.id.refresh_layout);
        
        // The loading view is created in code and attached to the activity's root; it stays hidden
        // until loadGoods shows it.
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
        
        goodsPagerAdapter = new GoodsPagerAdapter();
        viewPager.setAdapter(goodsPagerAdapter);
        // Keeps one page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        tabIndicator.setViewPager(viewPager);
        
        // Both extras default to 0 when absent; onGoodsLoaded overwrites them with the response's
        // values.
        bindQq = getIntent().getLongExtra("bind_qq", 0);
        bindPhone = getIntent().getLongExtra("bind_phone", 0);
        
        loadGoods();
        
        actionBar.setOnTitleClickListener(new ActionBarClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        
    }
    
    /**
     * 加载商品展示列表
     */
    final void loadGoods() {
    
        loadingView.setVisibility(View.VISIBLE);
        
        final GoodsListRequest goodsListTask = new GoodsListRequest();
        
        NetworkTaskRunner.execute(new GoodsListLoadListener(this, goodsListTask), true, CachePolicy.ONLY_NET, goodsListTask);

    }
    
    /**
     * 处理加载结果
     * 
     * @param rsp
     */
    protected final void onGoodsLoaded(GetAllGoodsListRsp rsp) {
        if (rsp != null) {
            // 加载成功
            goodsList = rsp.vGoodsListInfo;
            
            // Pager and indicator are both notified so the page count and tab titles follow the
            // new goodsList.
            goodsPagerAdapter.notifyDataSetChanged();
            tabIndicator.notifyDataSetChanged();
            bindPhone = rsp.lBindPhone;
            bindQq = rsp.lBindQQ;
        } else {
            // A null response counts as failure, and goodsList keeps whatever an earlier load
            // stored.
            showError("加载失败！");
        }
    }
    
    private void showError(String error) {
        ToastUtil.show(error);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.GONE);  
    }
    
    final class GoodsPagerAdapter extends PagerAdapter {

        /**
         * Pages are cached by position and kept after destroyItem, so revisiting a position reuses
         * its layout and only its grid adapter is refreshed.
         */
        HashMap<Integer, RelativeLayout> pageViews = new HashMap<Integer, RelativeLayout>();

        @Override
        public final int getCount() {
            // The count is zero until a response arrives, so the pager has no pages before
            // loading.
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view from the container only; it stays in pageViews for reuse.
            container.removeView(pageViews.get(position));
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            String sName = goodsList.get(position).sName;
            // A null category name becomes an empty tab title.
            return sName == null ? "" : sName;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout relativeLayout = pageViews.get(position);
            // A page layout is built only on the first visit to a position.
            if (relativeLayout == null) {
                relativeLayout = new RelativeLayout(YbStoreActivity.this);

                GridView gridView = new GridView(YbStoreActivity.this);
                gridView.setNumColumns(3);
                gridView.setGravity(Gravity.CENTER_HORIZONTAL);
                gridView.setBackgroundColor(Color.WHITE);
                // The grid is added first so getChildAt(0) below finds it; the empty text is added
                // second.
                relativeLayout.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                relativeLayout.setBackgroundColor(0xffebebeb);
                pageViews.put(position, relativeLayout);

                TextView emptyTextView = new TextView(YbStoreActivity.this);
                emptyTextView.setText("暂无数据");
                emptyTextView.setTextSize(16);
                emptyTextView.setTextColor(0xff666666);
                emptyTextView.setGravity(Gravity.CENTER);
                // AdapterView shows this view in place of the grid while the grid's adapter is
                // absent or empty.
                gridView.setEmptyView(emptyTextView); // 为GridView创建一个空View,AdapterView提供了对应的api
                relativeLayout.addView(emptyTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            List<GoodsDetail> goods = goodsList.get(position).vGoodsList;
            GridView gridView = (GridView) relativeLayout.getChildAt(0);
            // Each instantiation sets a new adapter, so a cached page shows the current goods for
            // its category. With no goods the grid is hidden and gets no adapter.
            if (goods != null && goods.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(new GoodsGridAdapter(goods));
            } else {
                gridView.setVisibility(View.GONE);
            }
            // The page is added again each time, because destroyItem removed it from the
            // container.
            container.addView(relativeLayout, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            return pageViews.get(position);
        }
    }
    
    final class GoodsGridAdapter extends BaseAdapter {

        private List<GoodsDetail> goods;
        /**
         * Gap in pixels, 15 dp, subtracted from each cell's share of the screen width.
         */
        private final int spacing;
        
        public GoodsGridAdapter(List<GoodsDetail> goods) {
            this.goods = goods;

            spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
                    .getDisplayMetrics());
        }

        @Override
        public int getCount() {
            return this.goods == null ? 0 : this.goods.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are read from goods directly in getView, so getItem and getItemId return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("WrongConstant")
        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            final GoodsDetail g = goods.get(position);
            ViewHolder holder = null;
            // Inflation and sizing happen only for new views; recycled views keep their holder and
            // sizes and are only rebound.
            if (converView == null) {
                converView = LayoutInflater.from(YbStoreActivity.this).inflate(R.layout.ybstore_goods_grid_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) converView.findViewById(R.id.ybstore_goods_icon);
                holder.nameView = (TextView) converView.findViewById(R.id.ybstore_goods_name);
                holder.priceView = (TextView) converView.findViewById(R.id.ybstore_goods_price);
                converView.setTag(holder);

                // Example: a 1080 px wide screen at density 3 gives 1080 / 3 - 45 = 315 px per
                // cell, and the icon is made a 315 px square.
                int width = getResources().getDisplayMetrics().widthPixels / 3 - spacing;
                converView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
                // The cast assumes the icon's parent in ybstore_goods_grid_item is a LinearLayout.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
                param.width = width;
                param.height = width;
            } else {
                holder = (ViewHolder) converView.getTag();
            }

            // The listener is replaced on every bind, so a recycled cell acts on the goods now at
            // its position.
            converView.setOnClickListener(new GoodsClickListener(this, g));
            holder.nameView.setText(g.sName);
            holder.priceView.setText(g.sCost);
            ImageLoader.getInstance().displayImage(g.sIconUrl, holder.iconView);

            return converView;
        }

        final class ViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView priceView;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
