/*
 * Reads the item id from the starting intent, starts the picture load and then fetches the item's
 * JSON on a new thread. The thread sends one message to a handler made on the main thread,
 * carrying the parsed object, or null after any failure. The handler then shows an error toast or
 * fills the title and text views. The cache file from CommonUtil is shared by the picture load and
 * the data fetch.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;

import java.io.File;

import org.json.JSONObject;

/**
 * 装备详情: the item "itemId" from the api host's item detail (cached, as the offline download
 * keeps it), its picture from the image host.
 */
public class LolBoxItemDetailActivity extends Activity implements View.OnClickListener {

    private TitleView titleTv;
    private TextView nameTv;
    private TextView priceTv;
    private TextView descTv;
    private File cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zb_item_detail);
        // When the extra is missing this is null, and the string joins below turn it into the text
        // "null" in both URLs.
        String itemId = getIntent().getStringExtra("itemId");
        cache = CommonUtil.getCacheFile(this);

        titleTv = (TitleView) findViewById(R.id.setting_title);
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        nameTv = (TextView) findViewById(R.id.zb_name);
        priceTv = (TextView) findViewById(R.id.zb_price);
        descTv = (TextView) findViewById(R.id.zb_desc);
        CommonUtil.asyncImageLoad((ImageView) findViewById(R.id.zb_pic),
                getString(R.string.host_image) + "/zb/" + itemId + "_64x64.png", cache);
        loadData(getString(R.string.host_api) + "/phone/apiItemDetail.php?id=" + itemId);
    }

    private void loadData(final String url) {
        // Built in onCreate on the main thread, so it binds to the main looper and handleMessage
        // may touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // obj stays null when loading or parsing threw.
                if (msg.obj == null) {
                    DuoWanToast.makeDuoWanErrorToast(LolBoxItemDetailActivity.this, "加载失败").show();
                    return;
                }
                JSONObject item = (JSONObject) msg.obj;
                titleTv.setTitle(item.optString("text"));
                nameTv.setText(item.optString("text"));
                priceTv.setText(item.optString("price"));
                // Title and name both come from "text"; the description is rendered as HTML.
                descTv.setText(Html.fromHtml(item.optString("description")));
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    // Any exception is caught here, so the message is still sent below and the
                    // handler sees null.
                    msg.obj = new JSONObject(CommonUtil.loadURL(url, CommonUtil.getCacheModel(LolBoxItemDetailActivity.this), cache));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left view closes the screen.
        if (v == titleTv.getLeftView()) {
            finish();
        }
    }
}
