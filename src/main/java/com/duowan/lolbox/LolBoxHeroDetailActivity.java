/*
 * Shows one hero's detail page: portrait, ability icons and text, per-level stats, tips, lore,
 * price, and partner and counter lists. The data is a JSON record fetched on a background thread
 * using the English hero name from the launching intent. onCreate wires the views and starts image
 * loads, then loadData runs the fetch and posts the parsed JSONObject to a main-thread Handler,
 * which stores it in jsonObj. showAbilityDesc and setHeroData later read that shared object, so
 * they show nothing useful before a load succeeds. Favorites are a DataLocalSaveUtils list of Hero
 * entries matched by English name, and the action-bar menu opens related screens keyed by the same
 * name.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxActionBar.MenuBuilder;
import com.duowan.boxbase.widget.BoxActionBar.MenuFactory;
import com.duowan.boxbase.widget.BoxActionBar.OnMenuItemClickListener;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.hero.HeroTianfuActivity;
import com.duowan.lolbox.hero.LolboxHeroChangeActivity;
import com.duowan.lolbox.hero.LolboxHeroWeekDataNewActivity;
import com.duowan.lolbox.hero.compare.HeroDetailsCompareActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DataLocalSaveUtils;
import com.duowan.lolbox.video.fragment.LolBoxVideoListFragmentActivity;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.mobile.service.EventNotifyCenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses lint for the boxed Float constructors used in setHeroData and for the anonymous
 * Handler subclass created in loadData.
 */
@SuppressLint({ "UseValueOf", "HandlerLeak" })
public class LolBoxHeroDetailActivity extends Activity implements
        OnClickListener, OnMenuItemClickListener, MenuFactory {
    // Text views filled from the loaded JSON; heroLevelTextView shows the level picked on the seek
    // bar, and textPrice is only changed when the record carries a two-part price.
    private TextView heroName, heroTag, heroRating,
            heroLevelTextView, heroData, backgroundStory,
            opponentTips, useageTips, textPrice;
    // ability_B to ability_R are the five skill icons, and their alpha marks the selected one;
    // addFavorateBtn toggles this hero's membership in the favorites list.
    private ImageView hero_pic, ability_B, ability_Q, ability_W, ability_E,
            ability_R, addFavorateBtn;
    private LoadingView loadingView;
    private TextView loadErrorTextView;
    // heroEnName keys the API request, every image URL, the ability JSON keys, favorites matching
    // and each outgoing intent; heroId, heroTitle and displayName are set only after a load
    // succeeds.
    private String imageHost, apiHost, heroEnName, heroTitle, heroChName,
            heroId, heroImagePath, displayName;
    // Last successfully loaded hero record, written by the Handler in loadData on the UI thread
    // and read by showAbilityDesc and setHeroData; null until the first load succeeds.
    private JSONObject jsonObj;
    private TextView ability_desc;
    // imageWidth starts at 40, but onCreate replaces it with one sixth of the screen width.
    private int imageWidth = 40, screenWidth;
    private SeekBar levelSeekBar;
    private LinearLayout heroLevelLayout, heroParterLayout, heroEnemyLayout;
    private PullToRefreshScrollView scrollView = null;
    // Event code posted through EventNotifyCenter after each favorite add or remove attempt.
    public static final int COLLECTION_CHANGED = 1;
    private BoxActionBar actionBar;
    // Favorites store kept in the app data cache under the file name given in onCreate; its Hero
    // elements are compared by enName.
    private DataLocalSaveUtils<Hero> dls;
    private File cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits inside one catch of Throwable, so any failure here, such as a missing
        // view or a bad cast, prints the trace and closes the screen instead of crashing.
        try {
            setContentView(R.layout.hero_detail);
            actionBar = (BoxActionBar) findViewById(R.id.title_ac);
            // The activity serves as both the menu factory (buildMenu) and the item click listener
            // (onMenuItemClick).
            actionBar.setMenu(this, this);

            scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
            // Pull-to-refresh reloads with mode 0, the same mode refresh uses when the network is
            // up; the first load at the end of onCreate uses mode 1.
            scrollView
                    .setOnRefreshListener(new OnRefreshListener<ScrollView>() {
                        @Override
                        public void onRefresh(
                                PullToRefreshBase<ScrollView> refreshView) {
                            loadData(0);
                        }
                    });
            // UMENG track
            MobclickAgent.onEvent(this, "heroDetail");

            // These extras are the only input that identifies the hero; heroImagePath is used only
            // when saving a favorite and heroChName only by the video menu item.
            Intent intent = getIntent();
            heroEnName = intent.getStringExtra("heroEnName");
            heroChName = intent.getStringExtra("heroChName");
            heroImagePath = intent.getStringExtra("heroImagePath");
            cache = LolBoxApplication.getInstance().getDataCache();
            dls = new DataLocalSaveUtils<Hero>(cache,
                    "myfaverate.data",
                    100, Hero.class);
            // Icons scale with screen width: on a 720 px wide display the five ability icons
            // become 120 px squares and the portrait 144 px (720 / 5), each with a 1 px margin.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            imageWidth = screenWidth / 6;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    imageWidth, imageWidth);
            lp.setMargins(1, 1, 1, 1);
            new PreferenceService(this);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    screenWidth / 5, screenWidth / 5);
            rp.setMargins(1, 1, 1, 1);
            hero_pic = (ImageView) this.findViewById(R.id.hero_pic);
            hero_pic.setLayoutParams(rp);
            heroName = (TextView) this.findViewById(R.id.heroName);
            heroTag = (TextView) this.findViewById(R.id.heroTag);
            heroRating = (TextView) this.findViewById(R.id.heroRating);

            heroLevelTextView = (TextView) this
                    .findViewById(R.id.heroLevelLabel);
            textPrice = (TextView) this.findViewById(R.id.heroPrice);
            levelSeekBar = (SeekBar) this.findViewById(R.id.levelSeekBar);
            useageTips = (TextView) this.findViewById(R.id.useageTips);
            opponentTips = (TextView) this.findViewById(R.id.opponentTips);
            ability_desc = (TextView) this.findViewById(R.id.ability_desc);
            heroLevelLayout = (LinearLayout) this
                    .findViewById(R.id.heroLevelLayout);
            heroParterLayout = (LinearLayout) this.findViewById(R.id.heroParter);
            heroEnemyLayout = (LinearLayout) this
                    .findViewById(R.id.heroEnemyParter);

            heroData = (TextView) this.findViewById(R.id.heroData);
            backgroundStory = (TextView) this
                    .findViewById(R.id.backgroundStory);
            addFavorateBtn = (ImageView) this
                    .findViewById(R.id.heroAddFaverate);
            // The favorite icon is set from the stored list before any network data arrives, since
            // membership depends only on heroEnName.
            if (isInFavorate()) {
                addFavorateBtn
                        .setImageResource(R.drawable.icon_is_faverate);
            } else {
                addFavorateBtn.setImageResource(R.drawable.icon_no_faverate);
            }
            addFavorateBtn.setOnClickListener(this);

            ability_B = (ImageView) this.findViewById(R.id.ability_B);
            ability_Q = (ImageView) this.findViewById(R.id.ability_Q);
            ability_W = (ImageView) this.findViewById(R.id.ability_W);
            ability_E = (ImageView) this.findViewById(R.id.ability_E);
            ability_R = (ImageView) this.findViewById(R.id.ability_R);

            // One LayoutParams instance is shared by all five icons, so changing lp would resize
            // them together.
            ability_B.setLayoutParams(lp);
            ability_Q.setLayoutParams(lp);
            ability_W.setLayoutParams(lp);
            ability_E.setLayoutParams(lp);
            ability_R.setLayoutParams(lp);

            // Both hosts come from string resources; imageHost prefixes every portrait and ability
            // image URL, apiHost the detail request.
            imageHost = getResources().getString(R.string.host_image);
            apiHost = getResources().getString(R.string.host_api);

            // Images load asynchronously through the data cache. Each URL is the host, then
            // /champions/ or /abilities/, then the English name, the ability letter for abilities,
            // and a size suffix.
            CommonUtil.asyncImageLoad(hero_pic, imageHost + "/champions/"
                    + heroEnName + "_120x120.jpg", cache);
            CommonUtil.asyncImageLoad(ability_B, imageHost + "/abilities/"
                    + heroEnName + "_B_64x64.png", cache);
            CommonUtil.asyncImageLoad(ability_Q, imageHost + "/abilities/"
                    + heroEnName + "_Q_64x64.png", cache);
            CommonUtil.asyncImageLoad(ability_W, imageHost + "/abilities/"
                    + heroEnName + "_W_64x64.png", cache);
            CommonUtil.asyncImageLoad(ability_E, imageHost + "/abilities/"
                    + heroEnName + "_E_64x64.png", cache);
            CommonUtil.asyncImageLoad(ability_R, imageHost + "/abilities/"
                    + heroEnName + "_R_64x64.png", cache);

            // The loading overlay is created and attached to the activity root only once; it is
            // hidden, then shown, and the Handler in loadData hides it when loading ends.
            if (loadingView == null) {
                // where to show overlay loading page
                loadingView = new LoadingView(this, null);
                loadingView.attachToRoot(this);

                loadingView.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.VISIBLE);

            // Only the passive icon is highlighted here, because jsonObj is still null; its
            // description is filled by the Handler once the JSON arrives.
            loadData(1);
            // 默认显示技能1
            toggleImageViewClick(ability_B.getId());
        } catch (Throwable t) {
            t.printStackTrace();
            this.finish();
        }
    }

    // Retry listener for a load-error view. It shows the loading text on loadErrorTextView when
    // that field is set, then reloads with mode 0 if CommonUtil reports a working network and mode
    // 1 otherwise, matching refresh.
    class ProgressBarOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (loadErrorTextView != null) {
                loadErrorTextView.setText(R.string.toast_loading);
            }
            if (CommonUtil.isNetWorkOk(LolBoxHeroDetailActivity.this)) {
                loadData(0);
            } else {
                loadData(1);
            }
        }

    }

    // Fetches the hero record on a new thread and applies it on the calling thread; every caller
    // in this class runs on the UI thread. cacheModel goes unchanged to CommonUtil.loadURL
    // together with the cache directory. Each call creates its own Handler and thread, so
    // overlapping refreshes each repaint the views when their result arrives.
    private void loadData(final int cacheModel) {
        // A Handler built without a Looper argument binds to the creating thread's Looper, so
        // handleMessage runs on the UI thread and may touch views.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // what == 0 is the worker's failure signal. An empty reply, unparseable JSON and a
                // record without "name" all end here, with an error toast, the overlay hidden and
                // the refresh spinner stopped.
                if (msg.what == 0) {
                    DuoWanToast.makeDuoWanErrorToast(
                            LolBoxHeroDetailActivity.this, "加载失败").show();
                    loadingView.setVisibility(View.GONE);
                    LolBoxHeroDetailActivity.this.scrollView.onRefreshComplete();
                } else {
                    try {
                        // The record is stored first because the code below, and later seek-bar
                        // moves and icon taps, read jsonObj. "id" and "title" are optional and
                        // keep their previous values when absent.
                        jsonObj = (JSONObject) msg.obj;
                        if (jsonObj.has("id")) {
                            heroId = jsonObj.getString("id");
                        }
                        if (jsonObj.has("title")) {
                            heroTitle = jsonObj.getString("title");
                        }
                        // getString throws when a key is missing, so a record lacking any required
                        // field jumps to the catch and leaves the remaining views untouched.
                        displayName = jsonObj.getString("displayName");
                        heroName.setText(displayName);
                        // Each "*" starts a bullet in its own paragraph: "* a* b" becomes "\n\n*
                        // a\n\n* b", and trim drops the leading blank lines to give "* a\n\n* b".
                        opponentTips.setText(jsonObj.getString("opponentTips")
                                .replace("*", "\n\n* ").trim());
                        useageTips.setText(jsonObj.getString("tips").replace(
                                "*", "\n\n* ").trim());
                        heroTag.setText(jsonObj.getString("tags"));
                        // The four ratings are joined on one line, each behind a short Chinese
                        // label for attack, defense, magic and difficulty.
                        heroRating.setText("攻" + jsonObj.getString("ratingAttack")
                                + "  防"
                                + jsonObj.getString("ratingDefense") + "  法"
                                + jsonObj.getString("ratingMagic") + "  难度"
                                + jsonObj.getString("ratingDifficulty"));

                        // A reload always resets the ability text to the passive.
                        showAbilityDesc("B");
                        backgroundStory.setText(jsonObj
                                .getString("description"));
                        // Price is a comma-separated pair shown as gold cost, then coupon cost.
                        // For example, "4800,3500" gives 金4800券3500, while a value without a comma
                        // leaves the price text as it was.
                        if (!jsonObj.isNull("price")) {
                            String[] prices = jsonObj.getString("price").split(
                                    ",");
                            if (prices != null && prices.length > 1)
                                textPrice.setText("金" + prices[0] + "券"
                                        + prices[1]);
                        }
                        // Stats start at level 1. The seek bar's progress is zero-based, so
                        // progress 0 maps to level 1 and progress n to n + 1. The listener is
                        // re-registered on each successful load, replacing the previous one.
                        setHeroData(1);
                        levelSeekBar
                                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                                    @Override
                                    public void onStopTrackingTouch(
                                            SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(
                                            SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(
                                            SeekBar seekBar, int progress,
                                            boolean fromUser) {
                                        setHeroData(progress + 1);
                                    }
                                });
                        // 配合英雄
                        if (jsonObj.has("like")
                                && jsonObj.getJSONArray("like").length() > 0) {
                            addPartnerView(heroParterLayout,
                                    jsonObj.getJSONArray("like"));
                            findViewById(R.id.heroPartnerBox).setVisibility(
                                    View.VISIBLE);
                            findViewById(R.id.heroPartnerTitle).setVisibility(
                                    View.VISIBLE);
                        }
                        // 克制英雄
                        if (jsonObj.has("hate")
                                && jsonObj.getJSONArray("hate").length() > 0) {
                            addPartnerView(heroEnemyLayout,
                                    jsonObj.getJSONArray("hate"));
                            findViewById(R.id.heroEnemyPartnerBox)
                                    .setVisibility(View.VISIBLE);
                            findViewById(R.id.heroEnemyPartnerTitle)
                                    .setVisibility(View.VISIBLE);
                        }
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The pull-to-refresh spinner is stopped both after a full success and after a
                    // caught parse error.
                    LolBoxHeroDetailActivity.this.scrollView.onRefreshComplete();
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // msg.what starts at 0, so every path that does not explicitly succeed reports
                // failure through the single send at the end.
                Message msg = handler.obtainMessage();
                msg.what = 0;

                // The request is the API host plus the hero detail endpoint, with heroEnName as
                // the heroName parameter.
                String returns = CommonUtil.loadURL(apiHost + "/phone/apiHeroDetail.php?heroName=" + heroEnName, cacheModel, cache);
                // Null and empty replies skip parsing and fall through to the failure send.
                if (!(returns == null || "".equals(returns))) {
                    try {
                        JSONObject jsonObj = new JSONObject(returns);
                        // JSONObject.get throws when "name" is missing, which routes that case to
                        // the catch and then to the failure message. Success returns early, so
                        // only one message is ever sent per call.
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

    // Builds HTML for one ability from the object stored under heroEnName + "_" + shortTag; with
    // heroEnName "X" and shortTag "Q" the key is "X_Q". The passive lists only name and
    // description; the other four also list cost, cooldown, range and effect.
    private void showAbilityDesc(String shortTag) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject obj = jsonObj.getJSONObject(heroEnName + "_"
                    + shortTag);
            if ("B".equals(shortTag)) {
                sb.append(obj.getString("name") + "(被动) <br/>");
                sb.append("描述: " + obj.getString("description") + "<br/>");
            } else {
                sb.append(obj.getString("name") + "(" + shortTag + ") <br/>");
                // The text "null" is stripped from these fields, so a JSON null, which getString
                // returns as "null", shows as an empty value.
                sb.append("消耗: " + obj.getString("cost").replace("null", "")
                        + "<br/>");
                sb.append("冷却: " + obj.getString("cooldown").replace("null", "")
                        + "<br/>");
                sb.append("范围: " + obj.getString("range").replace("null", "")
                        + "<br/>");
                sb.append("效果: " + obj.getString("effect").replace("null", "")
                        + "<br/>");
                sb.append("描述: "
                        + obj.getString("description").replace("null", "")
                        + "<br/>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Html.fromHtml turns the <br/> tags into line breaks.
        ability_desc.setText(Html.fromHtml(sb.toString()));
    }

    // Computes each scaled stat as base + level * perLevel, rounded to two decimals, with the
    // per-level growth in brackets. For example, attackBase "50", attackLevel "3.5" and level 2
    // give 50 + 7 = 57, shown as "57.0  (3.5)". A missing or non-numeric field throws and is
    // caught, leaving the old stats text while the level label already shows the new level.
    private void setHeroData(int level) {
        StringBuilder sb = new StringBuilder();
        try {
            heroLevelTextView.setText("" + level);
            // new Float(String) throws NumberFormatException for non-numeric text, which the catch
            // below absorbs.
            float manaLevel = new Float(jsonObj.getString("manaLevel"));
            float armorLevel = new Float(jsonObj.getString("armorLevel"));
            float criticalChanceLevel = new Float(
                    jsonObj.getString("criticalChanceLevel"));
            float manaRegenLevel = new Float(
                    jsonObj.getString("manaRegenLevel"));
            float healthRegenLevel = new Float(
                    jsonObj.getString("healthRegenLevel"));
            float magicResistLevel = new Float(
                    jsonObj.getString("magicResistLevel"));
            float healthLevel = new Float(jsonObj.getString("healthLevel"));
            float attackLevel = new Float(jsonObj.getString("attackLevel"));

            // Range and move speed are shown as received, without level scaling.
            sb.append("攻击距离:" + jsonObj.getString("range") + "\n");
            sb.append("移动速度:" + jsonObj.getString("moveSpeed") + "\n");
            // Math.round of a float returns an int, and dividing by 100.0 gives a double with two
            // decimals: 52.346 becomes 5235, then 52.35.
            sb.append("基础攻击:"
                    + Math.round(100.0f * (new Float(jsonObj.getString(
                            "attackBase")).floatValue() + level * attackLevel))
                    / 100.0 + "  (" + attackLevel + ")\n");
            sb.append("基础防御:"
                    + Math.round(100.0f * (new Float(jsonObj
                            .getString("armorBase")).floatValue() + level
                            * armorLevel)) / 100.0 + "  (" + armorLevel
                    + ")\n");
            sb.append("基础魔法值:"
                    + Math.round(100.0f * (new Float(jsonObj.getString("manaBase"))
                            .floatValue() + level * manaLevel)) / 100.0 + "  ("
                    + manaLevel + ")\n");
            sb.append("基础生命值:"
                    + Math.round(100.0f * (new Float(jsonObj
                            .getString("healthBase")).floatValue() + level
                            * healthLevel)) / 100.0 + "  (" + healthLevel
                    + ")\n");
            sb.append("暴击概率:"
                    + Math.round(100.0f * (new Float(jsonObj
                            .getString("criticalChanceBase")).floatValue() + level
                            * criticalChanceLevel)) / 100.0 + "  ("
                    + criticalChanceLevel + ")\n");
            sb.append("魔法回复:"
                    + Math.round(100.0f * (new Float(jsonObj
                            .getString("manaRegenBase")).floatValue() + level
                            * manaRegenLevel)) / 100.0 + "  ("
                    + manaRegenLevel + ")\n");
            sb.append("生命回复:"
                    + Math.round(100.0f * (new Float(jsonObj
                            .getString("healthRegenBase")).floatValue() + level
                            * healthRegenLevel)) / 100.0 + "  ("
                    + healthRegenLevel + ")\n");
            sb.append("魔法抗性:"
                    + Math.round(100.0f * (new Float(jsonObj
                            .getString("magicResistBase")).floatValue() + level
                            * magicResistLevel)) / 100.0 + "  ("
                    + magicResistLevel + ")");
            heroData.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Highlights the tapped icon, then shows the matching ability; an id outside the five icons
    // changes only the highlight.
    public void showAbility(View v) {
        toggleImageViewClick(v.getId());
        switch (v.getId()) {
            case R.id.ability_B:
                showAbilityDesc("B");
                break;
            case R.id.ability_Q:
                showAbilityDesc("Q");
                break;
            case R.id.ability_W:
                showAbilityDesc("W");
                break;
            case R.id.ability_E:
                showAbilityDesc("E");
                break;
            case R.id.ability_R:
                showAbilityDesc("R");
                break;
        }
    }

    // 英雄详情显示切换
    public void showHeroData(View v) {
        // The stats text, the level bar and the first separator are shown or hidden together,
        // keyed on the stats text's current visibility.
        if (heroData.getVisibility() == View.GONE) {
            heroData.setVisibility(View.VISIBLE);
            heroLevelLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.serperate_line1).setVisibility(View.VISIBLE);
        } else {
            heroData.setVisibility(View.GONE);
            heroLevelLayout.setVisibility(View.GONE);
            findViewById(R.id.serperate_line1).setVisibility(View.GONE);
        }
    }

    // 英雄背景显示切换
    public void showBackgroundStory(View v) {
        // The story text and the second separator flip together, keyed on the story's current
        // visibility.
        if (backgroundStory.getVisibility() == View.GONE) {
            backgroundStory.setVisibility(View.VISIBLE);
            findViewById(R.id.serperate_line2).setVisibility(View.VISIBLE);
        } else {
            backgroundStory.setVisibility(View.GONE);
            findViewById(R.id.serperate_line2).setVisibility(View.GONE);
        }
    }

    // 配合英雄显示切换
    public void showPartner(View v) {
        // Toggles between the fixed collapsed height that addPartnerView sets and WRAP_CONTENT.
        // The check uses the measured height, so a list currently at the collapsed size expands,
        // and any other size collapses back.
        int viewHeigh = getResources().getDimensionPixelSize(
                R.dimen.hero_partner_heigh);
        if (heroParterLayout.getHeight() == viewHeigh) {
            heroParterLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            heroParterLayout.getLayoutParams().height = viewHeigh;
        }
        heroParterLayout.requestLayout();
    }

    // Same toggle as showPartner, applied to the counter list.
    public void showEnemyPartner(View v) {
        int viewHeigh = getResources().getDimensionPixelSize(
                R.dimen.hero_partner_heigh);
        if (heroEnemyLayout.getHeight() == viewHeigh) {
            heroEnemyLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            heroEnemyLayout.getLayoutParams().height = viewHeigh;
        }
        heroEnemyLayout.requestLayout();
    }

    // Rebuilds a list of hero rows from the array. Each element supplies "partner", an English
    // hero name used for the portrait URL and stored as the image's tag, and "des", the row text.
    // Tapping a portrait reaches onClick, which opens that hero's detail page. A 1 px separator
    // follows every row, and the layout height is first set to the collapsed dimension, so lists
    // start collapsed.
    public void addPartnerView(LinearLayout ll, JSONArray jsonArrData) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll
                .getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(
                R.dimen.hero_partner_heigh);

        if (ll == null || jsonArrData == null) {
            return;
        }
        try {
            int length = jsonArrData.length();
            if (length < 1) {
                return;
            }
            // Clearing first stops repeated loads from stacking duplicate rows; an empty array
            // returns before this point and keeps the old rows.
            ll.removeAllViews();
            for (int i = 0; i < length; i++) {
                JSONObject obj = (JSONObject) jsonArrData.get(i);
                View view = this.getLayoutInflater().inflate(
                        R.layout.hero_parter_item, null);

                ImageView imageView = (ImageView) view
                        .findViewById(R.id.hero_parter_image);
                TextView textView = (TextView) view
                        .findViewById(R.id.hero_parter_desc);
                CommonUtil.asyncImageLoad(imageView, imageHost + "/champions/"
                        + obj.getString("partner") + "_120x120.jpg", cache);
                imageView.setTag(R.id.image_view_tag, obj.getString("partner"));
                imageView.setOnClickListener(this);
                textView.setText(obj.getString("des"));

                ll.addView(view);

                View lineView = new View(this);
                lineView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                lineView.setBackgroundResource(R.drawable.seperate_line);
                ll.addView(lineView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click refresh, reload page.
     */
    public void refresh(View view) {
        // Mode 0 when online and mode 1 offline, the same choice the retry listener makes.
        if (CommonUtil.isNetWorkOk(this)) {
            loadData(0);
        } else {
            loadData(1);
        }
    }

    public void titleBack(View v) {
        finish();
    }

    // Asks for confirmation before opening the skin screen. The positive button passes the English
    // name and the displayed name text; cancel only closes the dialog.
    public void heroSkin() {
        LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(this);
        builder.setTitle(R.string.label_notice)
                .setMessage(R.string.label_view_skin_tips)
                .setPositiveButton(R.string.label_sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Intent intent = new Intent(
                                        LolBoxHeroDetailActivity.this,
                                        LolBoxHeroSkinActivity.class);
                                intent.putExtra("heroEnName", heroEnName);
                                intent.putExtra("heroCnName",
                                        heroName.getText());
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(R.string.label_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        });
        LolBoxDialog dialog = builder.create();
        dialog.show();

    }

    // Opens the skin video list with the English name as its only extra.
    public void toSkinVideoActivity(View view) {
        Intent in = new Intent(this, BoxSkinVideoListActivity.class);
        in.putExtra("heroEnName", heroEnName);
        startActivity(in);
    }

    // Removes the first stored entry whose enName equals this hero's and saves the list. Returns
    // false when nothing matches or when reading, removing or saving throws, for example when the
    // stored list is null.
    public boolean removeHeroFromFavorate() {
        try {
            List<Hero> myFavorateHeroes = dls.getObjList();
            int findId = -1;
            for (int i = 0; i < myFavorateHeroes.size(); i++) {
                if (myFavorateHeroes.get(i).enName.equals(heroEnName)) {
                    findId = i;
                    break;
                }
            }

            if (findId > -1) {
                dls.removeObj(myFavorateHeroes.get(findId));
                dls.saveObjs();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Opens the comment screen with a page address built from the hero's English name and the
    // app's version number.
    public void review(View v) {

        Intent intent = new Intent(this, LolBoxCommentActivity.class);
        LolBoxApplication app = (LolBoxApplication) getApplication();
        int localVersion = app.getVersion();
        intent.putExtra(
                "page",
                "http://comment.example/index.php?r=phone/index&domain=app.example&url=/heroDetail/"
                        + heroEnName + "&v" + localVersion);
        startActivity(intent);

    }

    // Returns true without writing when the hero is already stored, so repeated adds never create
    // a duplicate. Otherwise it appends a Hero built from the English name, title, image path and
    // display name, then saves. The title and display name are still null if no load has
    // succeeded. Any exception from adding or saving returns false.
    public boolean addFavorate() {
        List<Hero> myFavorateHeroes = dls.getObjList();
        // A null list means nothing is stored yet, so the duplicate scan is skipped.
        if (myFavorateHeroes == null) {
            myFavorateHeroes = new ArrayList<Hero>();
        } else {
            for (Hero hero : myFavorateHeroes) {
                if (hero.enName.equals(this.heroEnName)) {
                    return true;
                }
            }
        }
        try {
            dls.addObj(new Hero(heroEnName, heroTitle, heroImagePath,
                    displayName));
            dls.saveObjs();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Read errors are swallowed and returned as null, which isInFavorate treats as an empty list.
    public List<Hero> getFavorateHeroes() {
        List<Hero> list = null;
        try {
            list = dls.getObjList();
        } catch (Exception e) {
        }
        return list;
    }

    // Linear scan by English name; a null list counts as "not stored".
    public boolean isInFavorate() {
        List<Hero> myFavorateHeroes = getFavorateHeroes();
        if (myFavorateHeroes == null) {
            return false;
        } else {
            for (Hero hero : myFavorateHeroes) {
                if (hero.enName.equals(this.heroEnName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The analytics pause here pairs with the resume in onResume so the library can time each
        // visit to this screen.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // Handles both the favorite button and the partner portraits added by addPartnerView. For the
    // button, it chooses add or remove from the stored list, changes the icon only on success, and
    // notifies listeners after either outcome. Then any view carrying a hero name under
    // image_view_tag opens that hero's detail page; the favorite button gets no such tag in this
    // class, so for it nothing more happens.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.heroAddFaverate) {
            // UMENG
            MobclickAgent.onEvent(this, "hero_add_faverate_click");
            if (isInFavorate()) {
                if (removeHeroFromFavorate()) {
                    addFavorateBtn
                            .setImageResource(R.drawable.icon_no_faverate);
                    DuoWanToast.makeDuoWanSuccessToast(this, "取消收藏成功")
                            .show();
                } else {
                    DuoWanToast.makeDuoWanErrorToast(this, "取消收藏失败")
                            .show();
                }
            } else {
                if (addFavorate()) {
                    addFavorateBtn
                            .setImageResource(R.drawable.icon_is_faverate);
                    DuoWanToast.makeDuoWanSuccessToast(this, "收藏成功").show();
                } else {
                    DuoWanToast.makeDuoWanErrorToast(this, "收藏失败").show();
                }
            }
            EventNotifyCenter.notifyEvent(LolBoxHeroDetailActivity.class,
                    COLLECTION_CHANGED);
        }
        String heroEnName = (String) v.getTag(R.id.image_view_tag);
        if (!TextUtils.isEmpty(heroEnName))
            ActivityNavigationUtil.toHeroDetail(this, heroEnName);
    }

    // Dims all five icons to 70% and restores the chosen one to full opacity. API 11 and later use
    // View.setAlpha with a 0 to 1 float; older versions use ImageView.setAlpha with an int, where
    // 178 is about 0.7 × 255. An id matching none of the icons leaves all five dimmed.
    @SuppressLint("NewApi")
    private void toggleImageViewClick(int vid) {
        if (Build.VERSION.SDK_INT >= 11) {
            ability_B.setAlpha(0.7f);
            ability_Q.setAlpha(0.7f);
            ability_W.setAlpha(0.7f);
            ability_E.setAlpha(0.7f);
            ability_R.setAlpha(0.7f);

            if (vid == ability_B.getId()) {
                ability_B.setAlpha(1.0f);
            } else if (vid == ability_Q.getId()) {
                ability_Q.setAlpha(1.0f);
            } else if (vid == ability_W.getId()) {
                ability_W.setAlpha(1.0f);
            } else if (vid == ability_E.getId()) {
                ability_E.setAlpha(1.0f);
            } else if (vid == ability_R.getId()) {
                ability_R.setAlpha(1.0f);
            }
        } else {
            ability_B.setAlpha(178);
            ability_Q.setAlpha(178);
            ability_W.setAlpha(178);
            ability_E.setAlpha(178);
            ability_R.setAlpha(178);

            if (vid == ability_B.getId()) {
                ability_B.setAlpha(255);
            } else if (vid == ability_Q.getId()) {
                ability_Q.setAlpha(255);
            } else if (vid == ability_W.getId()) {
                ability_W.setAlpha(255);
            } else if (vid == ability_E.getId()) {
                ability_E.setAlpha(255);
            } else if (vid == ability_R.getId()) {
                ability_R.setAlpha(255);
            }
        }
    }

    // Menu ids 0 to 8 must match the cases in onMenuItemClick; the first three items pass 0 as the
    // icon.
    @Override
    public void buildMenu(BoxActionBar actionBar, MenuBuilder builder) {
        builder.add(0, 0, "出装");
        builder.add(1, 0, "铃声");
        builder.add(2, 0, "视频");
        builder.add(3, R.drawable.box_icon_menu_hero_skin, "皮肤壁纸");
        builder.add(4, R.drawable.box_icon_menu_hero_vs, "英雄对比");
        builder.add(5, R.drawable.box_icon_menu_hero_tianfu, "天赋符文");
        builder.add(6, R.drawable.box_icon_hero_week_data, "一周数据");
        builder.add(7, R.drawable.box_icon_menu_hero_change, "英雄改动");
        builder.add(8, R.drawable.box_icon_menu_hero_rank, "排       行 ");
    }

    @Override
    public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
        switch (item.id) {
            case 0:
                // The items screen receives the English name under two keys, "hero" and
                // "heroEnName".
                Intent intent = new Intent(LolBoxHeroDetailActivity.this,
                        LolBoxHeroItemsActivity.class);
                intent.putExtra("hero", heroEnName);
                intent.putExtra("heroEnName", heroEnName);
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(LolBoxHeroDetailActivity.this,
                        LolBoxSoundFragmentActivity.class);
                intent1.putExtra("heroEnName", heroEnName);
                intent1.putExtra("heroCnName",
                        heroName.getText());
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(LolBoxHeroDetailActivity.this,
                        LolBoxVideoListFragmentActivity.class);
                intent2.putExtra("hero", heroEnName);
                intent2.putExtra("from", "heroDetail");
                // The video list gets the Chinese name from the launching intent rather than the
                // loaded display name, and the intent is handed to CommonUtil.alertNetWorkWifi
                // instead of being started here.
                intent2.putExtra("heroCnName", heroChName);
                CommonUtil
                        .alertNetWorkWifi(LolBoxHeroDetailActivity.this, intent2);

                break;
            case 3:
                // UMENG
                MobclickAgent.onEvent(this, "hero_heroSkinInHeroDetail");
                heroSkin();
                break;
            case 4:
                Intent intent3 = new Intent(LolBoxHeroDetailActivity.this,
                        HeroDetailsCompareActivity.class);
                intent3.putExtra("heroEnName1", heroEnName);
                startActivity(intent3);
                break;
            case 5:
                Intent intent4 = new Intent(LolBoxHeroDetailActivity.this,
                        HeroTianfuActivity.class);
                intent4.putExtra("heroEnName", heroEnName);
                startActivity(intent4);
                break;
            case 6:
                // heroId exists only after a load whose record contained "id", so this shows an
                // error toast until then.
                if (heroId == null || "".equals(heroId)) {
                    DuoWanToast.makeDuoWanErrorToast(this,
                            "抱歉,无法获取英雄ID,请稍后刷新.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent5 = new Intent(LolBoxHeroDetailActivity.this,
                        LolboxHeroWeekDataNewActivity.class);
                intent5.putExtra(LolboxHeroWeekDataNewActivity.HEROID, heroId);
                intent5.putExtra(LolboxHeroWeekDataNewActivity.HERONAME,
                        displayName);
                startActivity(intent5);
                break;
            case 7:
                // Unlike case 6, this checks the intent's English name, which is present before
                // loading; displayName may still be null at this point.
                if (heroEnName == null || "".equals(heroEnName)) {
                    DuoWanToast.makeDuoWanErrorToast(this,
                            "抱歉,无法获取英雄ID,请稍后刷新.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent6 = new Intent(LolBoxHeroDetailActivity.this,
                        LolboxHeroChangeActivity.class);
                intent6.putExtra("LolboxHeroChangeActivity_HERONAMEEN", heroEnName);
                intent6.putExtra("LolboxHeroChangeActivity_HERONAME", displayName);
                startActivity(intent6);
                break;
            case 8:
                // Opens the top-players web page for this hero through the navigation helper.
                ActivityNavigationUtil.toHeroTop10PlayersWeb(this, heroEnName);
                break;

        }
    }
}
