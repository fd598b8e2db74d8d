package com.duowan.lolbox.ybstore;

import MDW.GoodsDetail;

import android.content.Intent;
import android.view.View;

/**
 * A goods cell tapped: opens its exchange detail with the bound QQ and phone the store knows then.
 */
class GoodsClickListener implements View.OnClickListener {
    private final GoodsDetail goods;

    GoodsClickListener(YbStoreActivity.GoodsGridAdapter adapter, GoodsDetail goods) {
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        YbStoreActivity activity = (YbStoreActivity) v.getContext();
        Intent intent = new Intent(activity, YbStoreGoodsExchangeDetailActivity.class);
        intent.putExtra("goods_detail", goods);
        intent.putExtra("bind_qq", activity.bindQq);
        intent.putExtra("bind_phone", activity.bindPhone);
        activity.startActivity(intent);
    }
}
