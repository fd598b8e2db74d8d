/*
 * Shows the store's goods as swipeable pages, one per goods type, with a tab indicator, all loaded
 * from a single ProGetAllGoodsList network request. On success, goodsListInfo is replaced and
 * shared with the pager adapter, both the pager and the indicator are notified, and the bind QQ
 * and phone values are handed to the host UserWalletAndYbStoreActivity. Each page is a cached
 * RelativeLayout holding a three-column GridView whose adapter is rebuilt from that type's goods
 * every time the page is instantiated. Tapping a goods cell opens the exchange detail activity
 * with the goods and the host's bind values. Most failures hide the pager and show a refresh
 * layout, and its button reverses this and fetches again.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetAllGoodsListRsp;
import MDW.GoodsDetail;
import MDW.GoodsListInfo;

import android.content.Intent;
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
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.protocolwrapper.ProGetAllGoodsList;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class YbStoreFragment extends BoxBaseFragment {

    TabPageIndicator pageIndicator;
    ViewPager viewPager;
    YbStoreGoodsPagerAdapter adapter;
    View layoutRefresh;
    View btnRefresh;

    /**
     * Null until a successful response arrives; the pager adapter reports zero pages while it is
     * null.
     */
    private List<GoodsListInfo> goodsListInfo = null;
	LoadingView loadingView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ybstore_fragment, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.ybstore_viewpager);
        pageIndicator = (TabPageIndicator) view.findViewById(R.id.ybstore_indicator);
        layoutRefresh=view.findViewById(R.id.refresh_layout);
        btnRefresh=view.findViewById(R.id.btn_refresh);

        if (loadingView == null) {
            loadingView = new LoadingView(getActivity(), null);
            loadingView.attachToRoot(getActivity());
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        adapter = new YbStoreGoodsPagerAdapter();
        viewPager.setAdapter(adapter);
        // The indicator is bound after the adapter is set because it builds its tabs from the
        // pager's adapter.
        pageIndicator.setViewPager(viewPager);

        getData();
    }

    /**
     * Failure handling differs by code: NETWORK_ERROR only shows a toast and leaves the pager
     * visible, while any other non-success code also swaps in the refresh layout through
     * showErrorToast.
     */
    private void getData() {
		loadingView.setVisibility(View.VISIBLE);
        final ProGetAllGoodsList getAllGoodsList = new ProGetAllGoodsList();
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                DWLogPrint.debug("code: " + code + "; dataFrom: " + dataFrom);
				loadingView.setVisibility(View.GONE);
                if (code == ResponseCode.SUCCESS) {
                GetAllGoodsListRsp getGoodsTypeListRsp = getAllGoodsList.getHandleResult(dataFrom);
                    DWLogPrint.debug("getGoodsTypeListRsp: " + getGoodsTypeListRsp);
                    handlerGoodsTypeList(getGoodsTypeListRsp);
                    } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                } else {
					showErrorToast("加载失败！");
                }

            }
        }, true, CachePolicy.ONLY_NET, getAllGoodsList);
    }

	/**
	 * The host activity must be UserWalletAndYbStoreActivity for the cast to succeed; the null
	 * check skips the bind update when the fragment is no longer attached. A null response takes
	 * the same error path as a failed request.
	 */
	protected void handlerGoodsTypeList(GetAllGoodsListRsp getAllGoodsListRsp) {
        if (getAllGoodsListRsp != null) {
            goodsListInfo = getAllGoodsListRsp.vGoodsListInfo;
            adapter.notifyDataSetChanged();
            // The indicator is notified separately because it keeps its own tabs, built from the
            // adapter's page titles.
            pageIndicator.notifyDataSetChanged();
            UserWalletAndYbStoreActivity activity = (UserWalletAndYbStoreActivity) getActivity();
            if (activity != null) {
                // 设置绑定qq、手机
                activity.setBindQQPhone(getAllGoodsListRsp.lBindQQ, getAllGoodsListRsp.lBindPhone);
            }
        } else {
			showErrorToast("加载失败！");
        }
    }

	/**
	 * Hiding the pager and showing the refresh layout are undone by the refresh button before it
	 * fetches again.
	 */
	private void showErrorToast(String errorStr) {
        	DuoWanToast.makeDuoWanErrorToast(getActivity(), errorStr, Toast.LENGTH_SHORT).show();
            layoutRefresh.setVisibility(View.VISIBLE);
    	    viewPager.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
    	btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutRefresh.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				getData();
			}
		});
    }

    /**
     * Pages are cached by position in the views map, so each position's layout is built once and
     * reused when the pager instantiates it again.
     */
    class YbStoreGoodsPagerAdapter extends PagerAdapter {

        HashMap<Integer, RelativeLayout> views = new HashMap<Integer, RelativeLayout>();

        public YbStoreGoodsPagerAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return goodsListInfo == null ? 0 : goodsListInfo.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A type with a null name gets an empty tab title.
            String goodsTypeName = goodsListInfo.get(position).sName;
            return goodsTypeName == null ? "" : goodsTypeName;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page layout itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The layout is only detached from the pager; it stays in the map for reuse.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The grid must be added as child 0, because handlerGoodsListByType finds it with
            // getChildAt(0). The "no data" text is added second, fills the page and is registered
            // as the grid's empty view.
            RelativeLayout view = views.get(position);
            if (view == null) {
                view = new RelativeLayout(getActivity());
                GridView gv = new GridView(getActivity());
                gv.setNumColumns(3);
                gv.setGravity(Gravity.CENTER_HORIZONTAL);
                gv.setBackgroundColor(Color.WHITE);
                view.addView(gv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setBackgroundColor(0xffebebeb);
                views.put(position, view);

                TextView tv=new TextView(getActivity());
                tv.setText("暂无数据");
                tv.setTextSize(16);
                tv.setTextColor(0xff666666);
                tv.setGravity(Gravity.CENTER);
                gv.setEmptyView(tv);
                view.addView(tv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            }
            // The goods are rebound on each instantiation, even for a cached layout, so a page
            // that is rebuilt after a reload shows the current list.
            final ArrayList<GoodsDetail> goodsDetails = goodsListInfo.get(position).vGoodsList;
            handlerGoodsListByType(goodsDetails, view);
            container.addView(view, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            return views.get(position);
        }

        /**
         * When the list is null or empty, the grid is hidden. Otherwise it is shown with a new
         * adapter.
         */
        private void handlerGoodsListByType(ArrayList<GoodsDetail> goodsDetails, RelativeLayout view) {
            GridView gv = (GridView) view.getChildAt(0);
            if (goodsDetails != null && goodsDetails.size() > 0) {
                gv.setVisibility(View.VISIBLE);
                gv.setAdapter(new YbStoreGoodsGridAdapter(goodsDetails));
            } else {
                gv.setVisibility(View.GONE);
            }
        }
    }

    class YbStoreGoodsGridAdapter extends BaseAdapter {
        private List<GoodsDetail> goodsList;
        private final int ITEM_PADDING;

        public YbStoreGoodsGridAdapter(List<GoodsDetail> goodsList) {
            super();
            this.goodsList = goodsList;
            // Converts 15dp to pixels for the current screen. For example, at density 3.0 it
            // becomes 45px.
            ITEM_PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
                    .getDisplayMetrics());
        }

        @Override
        public int getCount() {
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing uses item lookups; clicks are handled by the listener set on each cell in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            final GoodsDetail goodsDetail = goodsList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ybstore_goods_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.goodsIcon = (ImageView) convertView.findViewById(R.id.ybstore_goods_icon);
                viewHolder.goodsName = (TextView) convertView.findViewById(R.id.ybstore_goods_name);
		viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.ybstore_goods_price);
                convertView.setTag(viewHolder);
                // Each cell is a third of the screen width minus the padding. For example, a
                // 1080px screen at density 3.0 gives 360 - 45 = 315px. The icon's existing
                // LinearLayout params are edited in place to make it a 315px square. This sizing
                // happens only when a cell is inflated, and recycled cells keep it.
                int viewWidth = getResources().getDisplayMetrics().widthPixels / 3 - ITEM_PADDING;
                AbsListView.LayoutParams vlp = new AbsListView.LayoutParams(viewWidth,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(vlp);
                LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) viewHolder.goodsIcon.getLayoutParams();
                ilp.width = viewWidth;
                ilp.height = viewWidth;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener is set on every bind so it captures the current goods. The bind values
            // are read from the host at click time and are left out of the intent when the
            // fragment is detached.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserWalletAndYbStoreActivity activity = (UserWalletAndYbStoreActivity) getActivity();
                    Intent intent = new Intent();
                    intent.putExtra("goods_detail", goodsDetail);
                    if (activity != null) {
                        intent.putExtra("bind_qq", activity.lBindQq);
                        intent.putExtra("bind_phone", activity.lBindPhone);
                    }
                    intent.setClass(getActivity(), YbStoreGoodsExchangeDetailActivity.class);
                    startActivity(intent);
                }
            });
	    viewHolder.goodsName.setText(goodsDetail.sName);
	    viewHolder.goodsPrice.setText(goodsDetail.sCost);
            // The icon URL is handed to the shared DWImageloader instance to display into this
            // cell's ImageView.
            DWImageloader.getInstance().displayImage(goodsDetail.sIconUrl, viewHolder.goodsIcon);
            return convertView;
        }

        class ViewHolder {
            ImageView goodsIcon;
            TextView goodsName;
	    TextView goodsPrice;
        }
    }

}
