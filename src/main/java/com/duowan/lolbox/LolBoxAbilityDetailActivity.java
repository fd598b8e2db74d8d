/*
 * Shows the details of one champion ability. It reads the hero's English name and ability tag from
 * the launching intent, sizes and loads the ability icon, then fetches the hero's detail JSON on a
 * background thread. The thread sends a message to a Handler created on the main thread. With what
 * 1 the handler fills the title, name and HTML description from the entry keyed by hero name and
 * tag; with what 0 it shows an error toast. The loading view is shown before the fetch and hidden
 * only after a successful fill.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能详细
 */
@SuppressLint("HandlerLeak")
public class LolBoxAbilityDetailActivity extends Activity {

    private ImageView abilityPic;
    private TextView abilityName;
    private TextView abilityDesc;
    private String abilityTag;
    private String heroEnName;
    private String apiHost;
    private String imageHost;
    private JSONObject jsonObj;
    private LoadingView loadingView;

    private File cache;
    /**
     * Default only; onCreate replaces it with a fifth of the screen width before any view uses it.
     */
    private int imageSize = 40;
    private TitleView titleView;
    private int screenWidth ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ability_detail);
        MobclickAgent.onEvent(this, "abilityDetail");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // A square icon sized to the screen, e.g. a 1080 px wide display gives 216 x 216 px.
        imageSize = screenWidth / 5;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                imageSize, imageSize);
        rl.setMargins(2, 2, 2, 2);
        
        titleView = (TitleView) findViewById(R.id.title_tv);
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {
            public void onClick(View v) {
                // 返回键
                finish();
            }
        });
        abilityPic = (ImageView) findViewById(R.id.ability_pic);
        abilityPic.setLayoutParams(rl);
        abilityName = (TextView) findViewById(R.id.ability_name);
        abilityDesc = (TextView) findViewById(R.id.ability_desc);
        // 启动intent 获取指定的参数
        Intent intent = getIntent();
        abilityTag = intent.getStringExtra("abilityTag");
        heroEnName = intent.getStringExtra("heroEnName");

        imageHost = getResources().getString(R.string.host_image);
        apiHost = getResources().getString(R.string.host_api);
        cache = CommonUtil.getCacheFile(this);
        // The icon URL needs only the intent extras, so it is loaded at once, before the detail
        // data arrives; the handler loads the same URL again.
        CommonUtil.asyncImageLoad(abilityPic, imageHost + "/abilities/" + heroEnName + "_" + abilityTag + "_64x64.png", cache);

        // The loading view starts hidden and is attached to the window here; loadData makes it
        // visible.
        if (loadingView == null) {
        	loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }
        // 启动获取技能相关信息 thread
        loadData(1);
    }

    /**
     * useCache is handed unchanged to CommonUtil.loadURL, so the caller chooses the cache
     * behaviour of the fetch.
     */
    private void loadData(final int useCache) {
        titleView.setTitle("技能详情");
        loadingView.setVisibility(View.VISIBLE);
        // get ui Handler 处理英雄详情信息
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) { // 显示加载错误
                    DuoWanToast.makeDuoWanErrorToast(LolBoxAbilityDetailActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jsonObj = (JSONObject) msg.obj;
                        titleView.setTitle(jsonObj.getString("title")
                                    + " " + jsonObj.getString("displayName")+"技能");
                        CommonUtil.asyncImageLoad(abilityPic, imageHost + "/abilities/" + heroEnName + "_" + abilityTag + "_64x64.png", cache);
                        // The entry key joins hero name and tag, e.g. "Annie" and "Q" give
                        // "Annie_Q"; a missing key throws JSONException, which the catch below
                        // swallows, leaving the views unfilled.
                        JSONObject abitliyDetail = jsonObj.getJSONObject(heroEnName + "_" + abilityTag);
                        StringBuilder sb = new StringBuilder();
                        if (abitliyDetail != null) {
                            sb.append(abitliyDetail.getString("name") + "(" + abilityTag+") <br/>");
                            // getString turns a JSON null into the text "null", and replace
                            // removes that text so the label is followed by nothing.
                            sb.append("消耗: " + abitliyDetail.getString("cost").replace("null", "") + "<br/>");
                            sb.append("冷却: " + abitliyDetail.getString("cooldown").replace("null", "") + "<br/>");
                            sb.append("效果: " + abitliyDetail.getString("effect").replace("null", "") + "<br/>");
                            sb.append("描述: " + abitliyDetail.getString("description").replace("null", "")
                                    );
                        }

                        abilityName.setText(abitliyDetail.getString("name") + "(" + abilityTag + ")");
                        // Html.fromHtml turns the <br/> separators into line breaks.
                        abilityDesc.setText(Html.fromHtml(sb.toString()));
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // 启动获取英雄详情thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The message starts as the error case, so every path that does not reach the
                // success branch reports failure.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                // 读取数据
                String returns = CommonUtil.loadURL(apiHost + "/phone/apiHeroDetail.php?heroName="+heroEnName, useCache, cache);
                if (returns != null && !"".equals(returns)) {
                    try {
                        // A missing "name" key makes get throw, which drops to the error send
                        // below.
                        jsonObj = new JSONObject(returns);
                        if (jsonObj.get("name") != null) {
                            msg.what = 1;
                            msg.obj = jsonObj;
                            handler.sendMessage(msg);
                            // Returning here keeps the same Message from being sent twice.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Closes the screen, the same effect as the title bar's back view.
     */
    public void titleBack(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume are paired so the analytics library can time the session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
