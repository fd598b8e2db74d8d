/*
 * Shows a grid of purchasable goods that it fetches from the server, and opens an exchange-detail
 * screen for the goods the user taps. initData reads the bind QQ and bind phone values from the
 * hosting activity's intent, then getData posts the goods-list request. handlerGoodsTypeList
 * copies the goods into the list that the inner adapter shares, and replaces the bind values with
 * the ones in the response. The empty view does two jobs: the grid shows it while no goods are
 * loaded, and tapping it sends the request again.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetAllGoodsListRsp;
import MDW.GoodsDetail;
import MDW.GoodsListInfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBasePagerFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAllGoodsList;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxQbRechargeFragment extends BoxBasePagerFragment implements View.OnClickListener {
    /**
     * The adapter holds this same list by reference. Refreshing it in place with clear and addAll
     * lets notifyDataSetChanged show new items without building a new adapter.
     */
    List<GoodsDetail> lists = new ArrayList<GoodsDetail>();
    GridView gv;
    YbStoreGoodsGridAdapter adapter;
    View emptyView;
    LoadingView loadingView;
    /**
     * Starts at 0, is set from the intent in initData and is overwritten by each non-null
     * response; item clicks forward the value held at click time.
     */
    private long lBindQQ = 0;
    private long lBindPhone = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.box_qb_recharge_fragment, null);
        initView(v);
        initListener();
        return v;
    }

    public static BoxQbRechargeFragment getInstance() {
        BoxQbRechargeFragment fragment = new BoxQbRechargeFragment();
        return fragment;
    }

    @Override
    public void initView(View v) {
        gv = (GridView) v.findViewById(R.id.qb_recharge_gv);
        emptyView = (TextView) v.findViewById(R.id.empty_tv);
        // The loading overlay is attached to the activity's root and stays hidden until a request
        // starts.
        loadingView = new LoadingView(getActivity());
        loadingView.attachToRoot(getActivity());
        loadingView.setVisibility(View.GONE);
        adapter = new YbStoreGoodsGridAdapter(lists);
        gv.setAdapter(adapter);
        // While the adapter count is zero, the grid shows this text view instead of cells.
        // initListener also makes it the retry button.
        gv.setEmptyView(emptyView);
        
    }

    @Override
    public void initData() {
        // Both extras fall back to 0 when the intent does not carry them.
        lBindQQ = getActivity().getIntent().getLongExtra("bind_qq", 0);
        lBindPhone = getActivity().getIntent().getLongExtra("bind_phone", 0);
        getData();
    }

    @Override
    public void initListener() {
        emptyView.setOnClickListener(this);
    }

    private void getData() {
        // The overlay is shown here and hidden in the callback for every response code. Codes
        // other than SUCCESS and NETWORK_ERROR hide it without any message.
        loadingView.setVisibility(View.VISIBLE);
        final ProGetAllGoodsList getAllGoodsList = new ProGetAllGoodsList();
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    // The result is read from the same wrapper instance that was posted, which is
                    // why that instance is captured as final.
                    GetAllGoodsListRsp getGoodsTypeListRsp = getAllGoodsList.getHandleResult(dataFrom);
                    handlerGoodsTypeList(getGoodsTypeListRsp);
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
                loadingView.setVisibility(View.GONE);
            }
        }, true, CachePolicy.ONLY_NET, getAllGoodsList);
    }

    /**
     * 处理商品列表
     */
    protected void handlerGoodsTypeList(GetAllGoodsListRsp rsp) {
        // A null response leaves the current goods and bind values unchanged.
        if (rsp != null) {
            lBindPhone = rsp.lBindPhone;
            lBindQQ = rsp.lBindQQ;
            if (rsp.vGoodsListInfo != null && rsp.vGoodsListInfo.size() > 0) {
                // Only the first GoodsListInfo group is displayed; any later groups in the
                // response are ignored.
                GoodsListInfo info = rsp.vGoodsListInfo.get(0);
                // An empty or null goods list keeps the previous items on screen rather than
                // clearing the grid.
                if (info.vGoodsList != null && info.vGoodsList.size() > 0) {
                    lists.clear();
                    lists.addAll(info.vGoodsList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == emptyView) {
            loadingView.setVisibility(View.VISIBLE);
            getData();
        }
    }

    class YbStoreGoodsGridAdapter extends BaseAdapter {
        private List<GoodsDetail> goodsList;
        private final int ITEM_PADDING;

        public YbStoreGoodsGridAdapter(List<GoodsDetail> goodsList) {
            this.goodsList = goodsList;
            // Converts 15dp to pixels using the fragment's resources. For example, at density 2.0
            // this gives 30 px.
            ITEM_PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        }

        @Override
        public int getCount() {
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Reads the row straight from the shared list; getItem and getItemId are not used to
            // find it.
            final GoodsDetail goodsDetail = goodsList.get(index);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ybstore_goods_grid_item, null);
                holder = new ViewHolder();
                holder.goodsIcon = (ImageView) convertView.findViewById(R.id.ybstore_goods_icon);
                holder.goodsName = (TextView) convertView.findViewById(R.id.ybstore_goods_name);
                holder.goodsPrice = (TextView) convertView.findViewById(R.id.ybstore_goods_price);
                convertView.setTag(holder);
                // Each cell is a third of the screen width minus the padding. For example, a 1080
                // px screen with 30 px padding gives 360 - 30 = 330 px, and the icon becomes 330 x
                // 330.
                int itemWidth = (getResources().getDisplayMetrics().widthPixels / 3) - ITEM_PADDING;
                AbsListView.LayoutParams vlp = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(vlp);
                // The cast requires the icon's parent in the item layout to be a LinearLayout.
                // Sizing is done only for newly inflated cells; recycled cells keep the size they
                // already have.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.goodsIcon.getLayoutParams();
                llp.width = itemWidth;
                llp.height = itemWidth;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is set again on every bind so that a recycled cell opens the goods for
            // its current position. It reads the bind fields when the user taps, so it sends the
            // latest values from the server.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("goods_detail", goodsDetail);
                    intent.putExtra("bind_qq", lBindQQ);
                    intent.putExtra("bind_phone", lBindPhone);
                    intent.setClass(getActivity(), YbStoreGoodsExchangeDetailActivity.class);
                    startActivity(intent);
                }
            });

            holder.goodsName.setText(goodsDetail.sName);
            holder.goodsPrice.setText(goodsDetail.sCostRMB);

            DWImageloader.getInstance().displayImage(goodsDetail.sIconUrl, holder.goodsIcon);

            return convertView;
        }

        class ViewHolder {
            ImageView goodsIcon;
            TextView goodsName;
            TextView goodsPrice;
        }
    }
}
