/*
 * Lets the user pick the own-side and enemy heroes for a lane-matchup bar, then either post a
 * moment to the bar or open the matchup strategy list. Tapping an icon launches
 * HeroChooseActivity. onActivityResult records the chosen English name and calls loadData, which
 * fetches hero detail JSON on a worker thread and passes it to a main-thread Handler.
 * setLeftOrRightHeroCompareUi then fills the Chinese name and icon, and enables both buttons only
 * once both sides have a name. A BoxMomentEvent for this bar closes the screen, so EventBus
 * registration is tied to onCreate/onDestroy.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.hero.HeroChooseActivity;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 对线攻略吧，英雄对比选择Activity
 * 
 * @name BoxBarAgainstHeroSelectActivity
 */
public class BoxBarAgainstHeroSelectActivity extends BoxBaseActivity implements View.OnClickListener {
    /**
     * Extra keys under which the selected Chinese hero names go to both the post screen and the
     * strategy list.
     */
    public static final String HERO_CH_NAME_LEFT = "heroChNameLeft";
    public static final String HERO_CH_NAME_RIGHT = "heroChNameRight";
    protected TitleView titleView;
    protected ImageView hLeftIcon, hRightIcon;
    protected Button submissionBtn, lookupBtn;
    protected TextView heroLeftNameTv, heroRightNameTv, titleTv;
    /**
     * Empty strings, not null, so the TextUtils.isEmpty checks read "not chosen yet" before any
     * selection.
     */
    protected String heroEnNameLeft = "";
    protected String heroEnNameRight = "";
    protected String heroChNameLeft = "";
    protected String heroChNameRight = "";
    protected String desc = "";
    /**
     * Detail JSON for the left side (jsonObj) and the right side (jsonObj2); each is written only
     * by the Handler for its side before the UI update reads it.
     */
    protected JSONObject jsonObj, jsonObj2;

    protected String imageHost;
    private String apiHost;
    protected File cache;
    /**
     * Stays null when the launching Intent has no "bar_info" extra; posting and the close-on-event
     * check then do nothing.
     */
    protected BarInfo barInfo;
    protected String barName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before any event can arrive and unregistered in onDestroy, so the bus never
        // delivers to a finished activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_against_hero_select_activity);
        initView();
        initListener();
        initData();

    }
    
    // 本吧的动态发布后，关闭当前界面
    public void onEventMainThread(BoxMomentEvent event) {
        // Closes only when the posted moment's barId equals this bar's lBarId; moments from other
        // bars are ignored.
        if (event.boxMoment != null && barInfo != null && barInfo.lBarId == event.boxMoment.barId) {
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        hLeftIcon = (ImageView) findViewById(R.id.hero_compare_icon1);
        hRightIcon = (ImageView) findViewById(R.id.hero_compare_icon2);
        submissionBtn = (Button) findViewById(R.id.submission_btn);
        lookupBtn = (Button) findViewById(R.id.look_up_strategy_btn);
        heroLeftNameTv = (TextView) findViewById(R.id.hero_compare_header_ourside);
        heroRightNameTv = (TextView) findViewById(R.id.hero_compare_header_enemy);
        titleTv = (TextView) findViewById(R.id.select_title_tv);
    }

    @Override
    protected void initData() {
        titleView.setTitle("对线攻略吧");
        heroLeftNameTv.setText("本方英雄");
        heroRightNameTv.setText("对方英雄");
        imageHost = getResources().getString(R.string.host_image);
        apiHost = getResources().getString(R.string.host_api);
        cache = CommonUtil.getCacheFile(this);
        // The Serializable extra is cast to BarInfo, so callers must pass that type under
        // "bar_info".
        Serializable info = getIntent().getSerializableExtra("bar_info");
        if (info != null)
            barInfo = (BarInfo) info;
    }

    @Override
    protected void initListener() {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hLeftIcon.setOnClickListener(this);
        hRightIcon.setOnClickListener(this);
        submissionBtn.setOnClickListener(this);
        lookupBtn.setOnClickListener(this);
        // Must follow the setOnClickListener calls, because setting a listener makes an Android
        // view clickable; reversing the order would leave both buttons active before any hero is
        // chosen.
        submissionBtn.setClickable(false);
        lookupBtn.setClickable(false);
    }

    /**
     * The chooser gets "Left" or "Right" as "flag" and is expected to return it unchanged, which
     * is how onActivityResult knows which side was picked.
     */
    private void startChooseHeroActivity(String flag) {
        Intent intent = new Intent();
        intent.setClass(BoxBarAgainstHeroSelectActivity.this, HeroChooseActivity.class);
        intent.putExtra("flag", flag);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        if (v == hLeftIcon) {
            startChooseHeroActivity("Left");
        } else if (v == hRightIcon) {
            startChooseHeroActivity("Right");
        } else if (v == submissionBtn) {
            // Without bar info the post button silently does nothing.
            if (barInfo != null) {
                Intent intent = new Intent(BoxBarAgainstHeroSelectActivity.this, MomentPostActivityNew.class);
                intent.putExtra("bar_info", barInfo);
                intent.putExtra(HERO_CH_NAME_LEFT, heroChNameLeft);
                intent.putExtra(HERO_CH_NAME_RIGHT, heroChNameRight);
                startActivity(intent);
            }
        } else if (v == lookupBtn) {
            Intent intent = new Intent(BoxBarAgainstHeroSelectActivity.this, BoxAgainstStrategyListActivity.class);
            intent.putExtra("heroEnName1", heroEnNameLeft);
            intent.putExtra("heroEnName2", heroEnNameRight);
            intent.putExtra(HERO_CH_NAME_LEFT, heroChNameLeft);
            intent.putExtra(HERO_CH_NAME_RIGHT, heroChNameRight);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser signals a pick with result code 1 and not RESULT_OK; requestCode is not
        // checked. An unknown flag drops the result.
        if (resultCode == 1 && data != null) {
            String flag = data.getStringExtra("flag");
            String heroEnName = data.getStringExtra("heroEnName");
            if ("Left".equals(flag)) {
                heroEnNameLeft = heroEnName;
                loadData(heroEnName, 1, 1);
            } else if ("Right".equals(flag)) {
                heroEnNameRight = heroEnName;
                loadData(heroEnName, 1, 2);
            }

        }
    }

    /**
     * cacheModel and the cache file go straight to CommonUtil.loadURL; side 1 is the left hero and
     * side 2 the right. The English name is stored before the load finishes, so the button check
     * in the UI update reflects selections, not finished loads.
     */
    protected void loadData(String heroEnName, int cacheModel, final int inLeftOrRight) {
        // Built with no Looper argument, so it binds to the calling thread's looper;
        // onActivityResult calls this on the main thread, which lets handleMessage touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    DuoWanToast.makeDuoWanErrorToast(BoxBarAgainstHeroSelectActivity.this, "加载失败").show();
                } else {
                    try {
                        if (inLeftOrRight == 1) {
                            jsonObj = (JSONObject) msg.obj;
                            setLeftOrRightHeroCompareUi(hLeftIcon, heroEnNameLeft, inLeftOrRight);
                        } else if (inLeftOrRight == 2) {
                            jsonObj2 = (JSONObject) msg.obj;
                            setLeftOrRightHeroCompareUi(hRightIcon, heroEnNameRight, inLeftOrRight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                JSONObject jsonObj;
                Message msg = handler.obtainMessage();
                // Starts as failure (what 0) so every path that does not reach the success return
                // shows the "加载失败" error toast.
                msg.what = 0;
                String returns = CommonUtil.loadURL(apiHost + "/phone/apiHeroDetail.php?heroName=" + heroEnName,
                        cacheModel, cache);
                // Null or empty responses skip parsing and report failure.
                if (returns != null && !"".equals(returns)) {
                    try {
                        jsonObj = new JSONObject(returns);
                        // org.json's get throws when the key is missing, so a reply such as "{}"
                        // lands in the catch, falls through with what 0, and shows the error
                        // toast.
                        if (jsonObj.get("name") != null) {
                            msg.what = 1;
                            msg.obj = jsonObj;
                            handler.sendMessage(msg);
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();

    }

    /**
     * Reads the JSON object matching the side; it must already be set by handleMessage, which
     * assigns it just before calling here.
     */
    protected void setLeftOrRightHeroCompareUi(ImageView icon, String heroEnName, int leftOright) {
        try {
            if (leftOright == 1) {
                // getString throws if "displayName" is absent; the catch below then skips the icon
                // load and the button update as well.
                heroChNameLeft = jsonObj.getString("displayName");
                heroLeftNameTv.setText(TextUtils.isEmpty(heroChNameLeft) ? "" : heroChNameLeft);
            } else if (leftOright == 2) {
                heroChNameRight = jsonObj2.getString("displayName");
                heroRightNameTv.setText(TextUtils.isEmpty(heroChNameRight) ? "" : heroChNameRight);
            }
            // For an English name "Foo" this loads imageHost + "/champions/Foo_120x120.jpg" into
            // the chosen side's icon.
            CommonUtil.asyncImageLoad(icon, imageHost + "/champions/" + heroEnName + "_120x120.jpg", cache);

            // Both English names must be non-empty; after the first pick this branch goes to else
            // and keeps the buttons disabled with the unclickable background.
            if (!TextUtils.isEmpty(heroEnNameLeft) && !TextUtils.isEmpty(heroEnNameRight)) {
                submissionBtn.setClickable(true);
                lookupBtn.setClickable(true);
                submissionBtn.setBackgroundResource(R.drawable.box_against_btn_selector);
                lookupBtn.setBackgroundResource(R.drawable.box_against_btn_selector);
            } else {
                submissionBtn.setClickable(false);
                lookupBtn.setClickable(false);
                submissionBtn.setBackgroundResource(R.drawable.box_against_btn_unclick);
                lookupBtn.setBackgroundResource(R.drawable.box_against_btn_unclick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
