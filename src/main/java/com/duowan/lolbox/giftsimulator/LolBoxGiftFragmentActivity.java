/*
 * Runs a three-tree talent-point simulator. Point budget 30 is shared by the three trees, whose
 * items come in paired cards: odd rows hold multi-point items with 5 points to fill, even rows a
 * single choice. loadVideoData fetches the item definitions and the recommended builds. The
 * handler then draws the selected tree onto the fixed MasteryView cards. Card clicks open a
 * GiftAdjustDialog that calls back into canPlus and canDec, which enforce the row unlock rules and
 * keep the per-tree counters and the remaining budget in step. The title menu resets the points,
 * shows their effects, saves them to a file, or loads a saved or recommended build.
 */
package com.duowan.lolbox.giftsimulator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.giftsimulator.widget.GiftAdjustDialog;
import com.duowan.lolbox.giftsimulator.widget.GiftPopMenu;
import com.duowan.lolbox.giftsimulator.widget.MasteryView;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.JsonUiRequest;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.calbero.universalimageloader.core.display.GrayScaleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LolBoxGiftFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * JSON keys of the three trees, used in the definition response, in saved and recommended
     * builds, and as keys of mMasteryDatas; mKey holds one of them.
     */
    public static final String Key_Left = "a";
    public static final String Key_Middle = "b";
    public static final String Key_Right = "c";
    /**
     * Chinese tree labels; initMasteryValData appends each tree's spent points to its label for
     * the tab text.
     */
    private static final String Type_Left = "凶猛";
    private static final String Type_Middle = "诡诈";
    private static final String Type_Right = "坚决";

    private TitleView titleTv;
    private LinearLayout giftMainUi;
    private RelativeLayout masteryWrapperLayout;

    private MasteryView[] masteryCards;
    private TextView leftTv;
    private TextView middleTv;
    private TextView rightTv;

    private DisplayImageOptions grayImgOpts;
    private DisplayImageOptions defImgOpts;

    /**
     * Points spent in each tree; canPlus and canDec change these together with mMaxValue, so their
     * sum plus mMaxValue stays 30.
     */
    private int mLeftVal;
    private int mMiddleVal;
    private int mRightVal;

    /**
     * Points still free out of 30. updateItemsFromJson recomputes it, for example typePoints
     * [21,9,0] gives 30-30 = 0.
     */
    private int mMaxValue = 30;
    /**
     * Currently shown tree. It is only ever set to one of the three key constants; the literal in
     * initData is the same interned string as Key_Left.
     */
    private String mKey = null;
    private GiftPopMenu popMenu;
    /**
     * File names of saved builds, refilled from the save directory each time the title menu opens.
     */
    private List<String> customGiftList = new ArrayList<String>();

    /**
     * Item definitions per tree key, with their current point values; it stays empty until the
     * definition request parses.
     */
    private Map<String, GiftItem[]> mMasteryDatas = new HashMap<String, GiftItem[]>();
    /**
     * Recommended builds keyed by each entry's "name" field; its emptiness is used as the "still
     * loading" check before menu actions.
     */
    private Map<String,JSONObject> mRecommMasteryMap = new HashMap<String, JSONObject>();

    /**
     * Message 1 is sent by the definition callback after every delivery, parsed or not, so the
     * current tree is redrawn and the loading view hidden on the UI thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                try {
                    initMasteryData();
                    loadingView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };
    private LoadingView loadingView;

    /**
     * Callback base with empty default methods, so a listener overrides only the variant it needs;
     * this activity overrides the (parent, type) one for menu picks.
     */
    public static abstract class UpdataDataAndUIListener {
        public void nofityUpdate(int changePoint) {

        }
        public void nofityUpdate(String parent, String type) {

        }
    }



    /**
     * Order matters: image options must exist before any card is drawn, views before initData
     * writes tab text, and initData starts the requests that later fill the cards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_simulator);

        initImgDisplayOpts();
        initView();
        initData();
        initListener();
    }

    /**
     * Both option sets cache to disk only and share the same placeholder. The gray set runs
     * GrayScaleBitmapDisplayer and is used for items with zero points.
     */
    private void initImgDisplayOpts() {
        defImgOpts = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_img)
                .showImageForEmptyUri(R.drawable.loading_img).showImageOnFail(R.drawable.loading_img).cacheInMemory(false).cacheOnDisc(true)
                .setDiscCacheDir("../temp/images").build();
        grayImgOpts = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_img).showImageForEmptyUri(R.drawable.loading_img)
                .showImageOnFail(R.drawable.loading_img).cacheInMemory(false).cacheOnDisc(true)
                .displayer(new GrayScaleBitmapDisplayer()).setDiscCacheDir("../temp/images").build();
    }

    /**
     * The card wrapper is read from the inflated layout before it is attached. The tab buttons are
     * looked up on the activity after attaching, so they are found in either layout.
     */
    private void initView() {
        titleTv = (TitleView) findViewById(R.id.title_tv);
        titleTv.setTitle(getString(R.string.gift_simulator_title));
        giftMainUi = (LinearLayout) findViewById(R.id.gift_main_ui);

        View v = this.getLayoutInflater().inflate(R.layout.gift_simulator_ll, null);
        masteryWrapperLayout = (RelativeLayout) v.findViewById(R.id.box_mastery_card_wrapper_layout);

        // Card order follows the wrapper's child order; canPlus assumes two cards per row in that
        // order.
        masteryCards = initMasteryCards();
        giftMainUi.addView(v);

        leftTv = (TextView) findViewById(R.id.attack_btn);
        middleTv = (TextView) findViewById(R.id.defense_btn);
        rightTv = (TextView) findViewById(R.id.global_btn);
        // The loading view is attached to the activity root and starts hidden; initMasteryData
        // toggles it around each redraw.
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Selects the first tree as the default tab with the highlighted style, shows the zero
     * counters and starts loading data.
     */
    private void initData() {
        mKey = "a";
        leftTv.setBackgroundResource(R.drawable.shape_gift_simulator_tab_btn);
        leftTv.setTextColor(getResources().getColor(R.color.white));
        middleTv.setBackgroundResource(R.color.gray_white);
        middleTv.setTextColor(getResources().getColor(R.color.black));
        rightTv.setBackgroundResource(R.color.gray_white);
        rightTv.setTextColor(getResources().getColor(R.color.black));

        initMasteryValData();
        loadVideoData();
    }

    private void initListener() {
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        titleTv.addRightView(R.drawable.box_icon_more, this);
        middleTv.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    /**
     * Sends two independent requests whose callbacks run on the UI thread. One fills mMasteryDatas
     * with the item definitions. The other fills mRecommMasteryMap with recommended builds. Both
     * are served through the app data cache.
     */
    public void loadVideoData() {
        JsonUiRequest request = new JsonUiRequest(GiftConstants.STATIC_HOST + "/phone/apiGifts6.php");
        request.setCacheType(3);
        request.setCanCacheExpire(false);
        request.setIsCallBackInUiThread(true);
        request.setCachePath(LolBoxApplication.getInstance().getDataCache());
        request.setRequestCallBack(new IRequstListenser() {
            @Override
            public boolean isRecycle() {
                return false;
            }

            @Override
            public void notNetConnection(Request request) {
            }

            @Override
            public void handleData(Request request, Object obj, boolean isCache) {
                // The isCache flag is ignored; each delivery reparses and overwrites the three
                // tree entries in mMasteryDatas.
                JSONObject jsonData = (JSONObject) obj;
                if (jsonData != null && jsonData.length() > 0) {
                    try {
                        initCache(jsonData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Sent even when the data is empty or parsing threw, so the card redraw and
                // loading-view hide still happen; initMasteryData returns early when no matching
                // data exists.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void finish(Request requst) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void error(Request requst) {
            }
        }, true);
        request.postItSelf();
        
        JsonUiRequest requestRecommendGift = new JsonUiRequest(GiftConstants.STATIC_HOST+"/phone/apiGiftsDefines6.php");
        requestRecommendGift.setCacheType(3);
        requestRecommendGift.setCanCacheExpire(false);
        requestRecommendGift.setIsCallBackInUiThread(true);
        requestRecommendGift.setCachePath(LolBoxApplication.getInstance().getDataCache());
        requestRecommendGift.setRequestCallBack(new IRequstListenser() {

            @Override
            public void notNetConnection(Request request) {
                
            }
            
            @Override
            public void handleData(Request request, Object obj, boolean isCache) {
                JSONObject jsonObject = (JSONObject) obj;
                if(jsonObject!=null&&jsonObject.length()>0){
                   // Each top-level value is a build object. It is stored under its own "name", so
                   // two entries with the same name leave only the later one. A failing entry is
                   // logged and skipped.
                   JSONArray nameArray =  jsonObject.names();
                   for (int i = 0; i < nameArray.length(); i++) {
                       JSONObject data;
                    try {
                        data = (JSONObject) jsonObject.get((String) nameArray.get(i));
                        String name = (String) data.get("name");
                        mRecommMasteryMap.put(name, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                }
            }
            
            @Override
            public void finish(Request request) {
                
            }
            
            @Override
            public void error(Request request) {
                
            }
            
            @Override
            public boolean isRecycle() {
                return false;
            }
        }, true);
        requestRecommendGift.postItSelf();
    }

    /**
     * Builds one GiftItem per element of the named array, keeping array order, which
     * initMasteryData maps to card order. A missing key or non-object element throws to the
     * caller.
     */
    public GiftItem[] getGiftItemByKey(JSONObject jo, String key) throws Exception {
        JSONArray ja = jo.getJSONArray(key);
        int size = ja.length();
        GiftItem[] re = new GiftItem[size];
        for (int i = 0; i < size; i++) {
            JSONObject eleJo = ja.getJSONObject(i);
            re[i] = new GiftItem(eleJo);
        }
        return re;
    }

    /**
     * Stored in the order left, right, middle. If a later key is missing, getJSONArray throws and
     * the earlier trees stay stored while the rest keep their old value.
     */
    public void initCache(JSONObject jsonData) throws Exception {
        mMasteryDatas.put(Key_Left, getGiftItemByKey(jsonData, Key_Left));
        mMasteryDatas.put(Key_Right, getGiftItemByKey(jsonData, Key_Right));
        mMasteryDatas.put(Key_Middle, getGiftItemByKey(jsonData, Key_Middle));
    }

    /**
     * Casts every child of the wrapper to MasteryView, so the wrapper must contain only cards.
     */
    private MasteryView[] initMasteryCards() {
        int size = masteryWrapperLayout.getChildCount();
        MasteryView[] giftItems = new MasteryView[size];
        for (int i = 0; i < size; i++) {
            giftItems[i] = (MasteryView) masteryWrapperLayout.getChildAt(i);
        }
        return giftItems;
    }

    /**
     * Refreshes the three tab labels from the spent-point counters; called after every counter
     * change.
     */
    private void initMasteryValData() {
        leftTv.setText(Type_Left + mLeftVal);
        rightTv.setText(Type_Right + mRightVal);
        middleTv.setText(Type_Middle + mMiddleVal);
    }

    /**
     * Tab clicks act only when a different tab is picked, then redraw the cards for the new key
     * and swap the highlight. The right title icon builds a fresh menu each time.
     */
    @Override
    public void onClick(View v) {
        if (v == titleTv.getLeftView()) {
            finish();
        } else if (v == rightTv && !Key_Right.equals(mKey)) {
            mKey = Key_Right;
            initMasteryData();
            rightTv.setBackgroundResource(R.drawable.shape_gift_simulator_tab_btn);
            rightTv.setTextColor(getResources().getColor(R.color.white));
            middleTv.setBackgroundResource(R.color.gray_white);
            middleTv.setTextColor(getResources().getColor(R.color.black));
            leftTv.setBackgroundResource(R.color.gray_white);
            leftTv.setTextColor(getResources().getColor(R.color.black));
        } else if (v == middleTv && !Key_Middle.equals(mKey)) {
            mKey = Key_Middle;
            initMasteryData();
            middleTv.setBackgroundResource(R.drawable.shape_gift_simulator_tab_btn);
            middleTv.setTextColor(getResources().getColor(R.color.white));
            leftTv.setBackgroundResource(R.color.gray_white);
            leftTv.setTextColor(getResources().getColor(R.color.black));
            rightTv.setBackgroundResource(R.color.gray_white);
            rightTv.setTextColor(getResources().getColor(R.color.black));
        } else if (v == leftTv && !Key_Left.equals(mKey)) {
            mKey = Key_Left;
            initMasteryData();
            leftTv.setBackgroundResource(R.drawable.shape_gift_simulator_tab_btn);
            leftTv.setTextColor(getResources().getColor(R.color.white));
            middleTv.setBackgroundResource(R.color.gray_white);
            middleTv.setTextColor(getResources().getColor(R.color.black));
            rightTv.setBackgroundResource(R.color.gray_white);
            rightTv.setTextColor(getResources().getColor(R.color.black));
        } else if (v == titleTv.getRightView()) {
            // Reloads saved file names from disk so the menu lists builds saved since the last
            // open.
            getCustomGiftsName();
            popMenu = new GiftPopMenu(this,mRecommMasteryMap,customGiftList, new UpdataDataAndUIListener() {
                @Override
                public void nofityUpdate(String parent, String type) {
                    popMenu.dismiss();
                    // Every menu action, reset included, is refused with a toast until the
                    // recommended builds have arrived.
                    if (mRecommMasteryMap==null||mRecommMasteryMap.size()==0) {
                        BoxToast.text("正在加载推荐天赋");
                        return;
                    }
                    // Fixed actions are matched on the picked label first. Builds are then matched
                    // on their parent group: saved files or recommended names.
                    if (("重置天赋").equals(type)) {
                        resetMasteryData();
                    } else if (type.equals("查看效果")) {
                        new AlertDialog.Builder(LolBoxGiftFragmentActivity.this).setTitle("总体效果").setMessage(getMasteryResult())
                                .setPositiveButton("确定", null).show();
                    } else if (type.equals("保存天赋")) {
                        final EditText fileNameEt = new EditText(LolBoxGiftFragmentActivity.this);
                        new AlertDialog.Builder(LolBoxGiftFragmentActivity.this).setTitle("请输入名称保存")
                                .setIcon(android.R.drawable.ic_dialog_info).setView(fileNameEt)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String fileName = fileNameEt.getText().toString();
                                        if (TextUtils.isEmpty(fileName)) {
                                            Toast.makeText(LolBoxGiftFragmentActivity.this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                                        } else {
                                            try {
                                                // Saves all three trees' item values and the spent
                                                // counters under the typed name. A new name is added
                                                // to both the list and the open menu; an existing
                                                // name is overwritten without a duplicate entry.
                                                GiftFileUtils.saveMasteryJson(fileName, (HashMap) mMasteryDatas, mLeftVal, mMiddleVal, mRightVal);
                                                Toast.makeText(LolBoxGiftFragmentActivity.this, "天赋保存成功", Toast.LENGTH_SHORT).show();
                                                if (!customGiftList.contains(fileName)) {
                                                    customGiftList.add(fileName);
                                                    popMenu.insert(fileName);
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(LolBoxGiftFragmentActivity.this, "天赋保存失败", Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                            }
                                            ((AlertDialog) dialog).dismiss();
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else if ("自定义天赋".equals(parent)) {
                        if (customGiftList.contains(type)) {
                            try {
                                // Reads from the same directory getCustomGiftsName lists. A null
                                // result means the file had nothing to load.
                                JSONObject jsonObject = GiftFileUtils.getInfoFromGiftSchema(LolBoxApplication.getInstance().getDataCache()
                                        + "/userPersonal/gift_simulator/" + type);
                                if (jsonObject != null) {
                                    updateItemsFromJson(jsonObject);
                                    Toast.makeText(LolBoxGiftFragmentActivity.this, "天赋读取成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LolBoxGiftFragmentActivity.this, "天赋尚未保存", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else if(("推荐天赋点").equals(parent)){
                        // The picked label is the build's "name", matching the key used when
                        // mRecommMasteryMap was filled.
                        if (mRecommMasteryMap.get(type)!=null) {
                            updateItemsFromJson(mRecommMasteryMap.get(type));
                        }
                    }
                }
            });
            popMenu.showAsDropDown(titleTv.getRightView());
        }
    }

    /**
     * Zeroes every item in all three trees, not just the shown one, restores the full budget of 30
     * and redraws labels and cards.
     */
    private void resetMasteryData() {
        Set<String> keys = mMasteryDatas.keySet();
        for (String key : keys) {
            GiftItem[] gis = mMasteryDatas.get(key);
            for (GiftItem gi : gis) {
                gi.setCurrentGiftValue(0);
            }
        }
        mLeftVal = 0;
        mMiddleVal =0;
        mRightVal = 0;
        mMaxValue = 30;
        initMasteryValData();
        initMasteryData();
    }

    /**
     * Applies a build: typePoints gives the three counters in left, middle, right order, and each
     * tree's array gives item values by index.
     */
    private void updateItemsFromJson(JSONObject jsonObject) {
        // Returns without change while recommended builds are not loaded; this applies to saved
        // files too.
        if (mRecommMasteryMap==null||mRecommMasteryMap.size()==0) {
            return;
        }
        if (jsonObject != null) {
            try {
                // getJSONArray throws on a missing key, and the catch only logs. Counters or trees
                // assigned before the failure keep their new values.
                JSONArray jsonArray = jsonObject.getJSONArray("typePoints");
                if (jsonArray != null) {
                    mLeftVal = jsonArray.getInt(0);
                    mMiddleVal = jsonArray.getInt(1);
                    mRightVal = jsonArray.getInt(2);
                    mMaxValue = 30 - (mLeftVal + mMiddleVal + mRightVal);
                    GiftItem[] gis = mMasteryDatas.get(Key_Left);
                    jsonArray = jsonObject.getJSONArray(Key_Left);
                    // A tree is applied only when its array length matches the item count, so a
                    // build for a different layout leaves that tree's values as they were, though
                    // the counters were already replaced.
                    if (jsonArray != null && gis != null && gis.length == jsonArray.length()) {
                        for (int i = 0; i < gis.length; i++) {
                            gis[i].setCurrentGiftValue(jsonArray.getInt(i));
                        }
                    }
                    GiftItem[] gis1 = mMasteryDatas.get(Key_Middle);
                    jsonArray = jsonObject.getJSONArray(Key_Middle);
                    if (jsonArray != null && gis1 != null && gis1.length == jsonArray.length()) {
                        for (int i = 0; i < gis1.length; i++) {
                            gis1[i].setCurrentGiftValue(jsonArray.getInt(i));
                        }
                    }
                    GiftItem[] gis2 = mMasteryDatas.get(Key_Right);
                    jsonArray = jsonObject.getJSONArray(Key_Right);
                    if (jsonArray != null && gis2 != null && gis2.length == jsonArray.length()) {
                        for (int i = 0; i < gis2.length; i++) {
                            gis2[i].setCurrentGiftValue(jsonArray.getInt(i));
                        }
                    }

                    initMasteryValData();
                    initMasteryData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lists, per loaded tree, the effect text for each item with points. Entry value-1 of its
     * level descriptions is used, e.g. 3 points reads index 2 and needs at least 3 entries. The
     * text is parsed as HTML.
     */
    public CharSequence getMasteryResult() {
        SpannableStringBuilder re = new SpannableStringBuilder();
        GiftItem[] gis = mMasteryDatas.get(Key_Left);
        if (gis != null) {
            re.append("凶猛天赋效果:\r\n");
            for (int i = 0; i < gis.length; i++) {
                if (gis[i].getCurrentGiftValue() == 0) {
                    continue;
                }
                if (gis[i].getLevelMeans().length > (gis[i].getCurrentGiftValue() - 1)) {
                    re.append(Html.fromHtml(" " + gis[i].getLevelMeans()[gis[i].getCurrentGiftValue() - 1] + "<br>"));
                }
            }
        }

        GiftItem[] gis1 = mMasteryDatas.get(Key_Middle);
        if (gis1 != null) {
            re.append("诡诈天赋效果:\r\n");
            for (int i = 0; i < gis1.length; i++) {
                if (gis1[i].getCurrentGiftValue() == 0) {
                    continue;
                }
                if (gis1[i].getLevelMeans().length > (gis1[i].getCurrentGiftValue() - 1)) {
                    re.append(Html.fromHtml(" " + gis1[i].getLevelMeans()[gis1[i].getCurrentGiftValue() - 1] + "<br>"));
                }
            }
        }

        GiftItem[] gis2 = mMasteryDatas.get(Key_Right);
        if (gis2 != null) {
            re.append("坚决天赋效果:\r\n");
            for (int i = 0; i < gis2.length; i++) {
                if (gis2[i].getCurrentGiftValue() == 0) {
                    continue;
                }
                if (gis2[i].getLevelMeans().length > (gis2[i].getCurrentGiftValue() - 1)) {
                    re.append(Html.fromHtml(" " + gis2[i].getLevelMeans()[gis2[i].getCurrentGiftValue() - 1] + "<br>"));
                }
            }
        }

        SpannableString result = new SpannableString(re);
        return result;
    }

    /**
     * Refills customGiftList with every file name in the save directory. A missing or empty
     * directory makes listFiles return null or nothing, leaving the list empty.
     */
    private void getCustomGiftsName() {
        try {
            customGiftList.clear();
            String customGiftsPath = LolBoxApplication.getInstance().getDataCache() + "/userPersonal/gift_simulator/";
            File gifts = new File(customGiftsPath);
            File[] files = gifts.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File each : files) {
                customGiftList.add(each.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items of the currently shown tree, or null before definitions load.
     */
    public GiftItem[] getGiftItem() {
        return mMasteryDatas.get(mKey);
    }

    public MasteryView[] getGiftCard() {
        return masteryCards;
    }

    /**
     * Remaining free points, read by the adjust dialog.
     */
    public int getMaxValue() {
        return mMaxValue;
    }

    /**
     * Collects the current tree's items in the given row. A row past the last gives an empty list,
     * which sums to 0 in canDec.
     */
    private List<GiftItem> findGiftItemsByRow(int row) {
        GiftItem[] gis = mMasteryDatas.get(mKey);
        List<GiftItem> re = new ArrayList<GiftItem>();
        for (GiftItem gi : gis) {
            if (gi.getRowIn() == row) {
                re.add(gi);
            }
        }
        return re;
    }

    /**
     * Adds a point to item pos of the current tree when allowed and redraws that row's cards. Row
     * 1 is always open; a later row opens only when the row above is full.
     */
    public void canPlus(int pos) {
        GiftItem[] gis = mMasteryDatas.get(mKey);
        GiftItem gi = gis[pos];
        int row = gi.getRowIn();
        boolean re = false;
        if (mMaxValue >= 0) {
            if (gi.getCurrentGiftValue() < gi.getMaxGiftValue()) {

                // Odd rows count as full at 5 points and even rows at 1. So row 2 needs row 1
                // summing to 5, and row 3 needs row 2 summing to 1.
                if (row == 1) {
                    re = true;
                } else {
                    // 解锁判断
                    List<GiftItem> preRowGis = findGiftItemsByRow(row - 1);
                    int val = 0;
                    for (GiftItem ele : preRowGis) {
                        val += ele.getCurrentGiftValue();
                    }
                    if (((row - 1) % 2) != 0 && val == 5) {
                        re = true;
                    } else if (((row - 1) % 2) == 0 && val == 1) {
                        re = true;

                    }
                }

                // A full row is rearranged rather than grown, so counters and budget stay
                // unchanged. Otherwise a new point is spent only while the budget is above zero.
                if (re) {
                    List<GiftItem> currRowGis = findGiftItemsByRow(row);
                    int val = 0;
                    for (GiftItem ele : currRowGis) {
                        val += ele.getCurrentGiftValue();
                    }
                    // Full odd row: the clicked item gains one and every other item in the row
                    // loses one. For example, values 3 and 2 with the first clicked become 4 and
                    // 1.
                    if ((row % 2) != 0 && val == 5) {
                        for (GiftItem ele : currRowGis) {
                            if (ele.getName().equals(gi.getName())) {
                                ele.setCurrentGiftValue(ele.getCurrentGiftValue() + 1);
                            } else {
                                ele.setCurrentGiftValue(ele.getCurrentGiftValue() - 1);
                            }
                        }
                    } else if ((row % 2) == 0 && val == 1) {
                        // Full even row: the choice moves to the clicked item, which is set to 1
                        // while the others drop to 0.
                        for (GiftItem ele : currRowGis) {
                            if (ele.getName().equals(gi.getName())) {
                                ele.setCurrentGiftValue(1);
                            } else {
                                ele.setCurrentGiftValue(0);
                            }
                        }
                    } else if (mMaxValue <= 0) {
                        return;
                    } else {
                        // Normal spend: the clicked item gains one, the current tree's counter
                        // rises and the budget falls by one, keeping their sum at 30.
                        for (GiftItem ele : currRowGis) {
                            if (ele.getName().equals(gi.getName())) {
                                ele.setCurrentGiftValue(ele.getCurrentGiftValue() + 1);
                                break;
                            }
                        }
                        if (mKey == Key_Left) {
                            mLeftVal += 1;
                        } else if (mKey == Key_Middle) {
                            mMiddleVal += 1;
                        } else {
                            mRightVal += 1;
                        }
                        mMaxValue -= 1;
                        initMasteryValData();
                    }

                    for (GiftItem ele : currRowGis) {
                        // Cards are laid out two per row, so row r, column c maps to index (r-1)*2
                        // + c-1, e.g. row 3 column 2 is card 5. Zero-point items are drawn gray.
                        MasteryView mv = masteryCards[(ele.getRowIn() - 1) * 2 + ele.getColIn() - 1];
                        if (ele.getCurrentGiftValue() > 0) {
                            ImageLoader.getInstance().displayImage(ele.getUrl(), mv.getMasteryIv(), defImgOpts);
                        } else {
                            ImageLoader.getInstance().displayImage(ele.getUrl(), mv.getMasteryIv(), grayImgOpts);
                        }
                        // Only odd rows show a value/max caption; even-row cards show the image
                        // alone.
                        if ((ele.getRowIn() % 2) != 0) {
                            mv.getMasteryTv().setText(ele.getCurrentGiftValue() + "/" + ele.getMaxGiftValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes a point from item pos and returns whether it did. This needs some point spent, a
     * value above zero, and an empty next row. Row-locked items above it thus can't be emptied.
     */
    public boolean canDec(int pos) {
        GiftItem[] gis = mMasteryDatas.get(mKey);
        GiftItem gi = gis[pos];
        int row = gi.getRowIn();
        boolean re = false;
        if (mMaxValue < 30) {
            if (gi.getCurrentGiftValue() > 0) {
                List<GiftItem> nextRowGis = findGiftItemsByRow(row + 1);
                int val = 0;
                for (GiftItem ele : nextRowGis) {
                    val += ele.getCurrentGiftValue();
                }
                re = (val > 0 ? false : true);
                if (re) {
                    mMaxValue += 1;

                    if (mKey == Key_Left) {
                        mLeftVal -= 1;
                    } else if (mKey == Key_Middle) {
                        mMiddleVal -= 1;
                    } else {
                        mRightVal -= 1;
                    }
                    initMasteryValData();

                    // The card is updated at index pos directly, relying on initMasteryData
                    // binding item i to card i.
                    gi.setCurrentGiftValue(gi.getCurrentGiftValue() - 1);

                    if (gi.getCurrentGiftValue() > 0) {
                        ImageLoader.getInstance().displayImage(gi.getUrl(), masteryCards[pos].getMasteryIv(), defImgOpts);
                    } else {
                        ImageLoader.getInstance().displayImage(gi.getUrl(), masteryCards[pos].getMasteryIv(), grayImgOpts);
                    }
                    if ((gi.getRowIn() % 2) != 0) {
                        masteryCards[pos].getMasteryTv().setText(gi.getCurrentGiftValue() + "/" + gi.getMaxGiftValue());
                    }
                }
            }
        }

        return re;
    }

    /**
     * Chooses gray options for a zero-point item and normal ones otherwise, then loads its image
     * into card finalI.
     */
    public void initMasteryImg(final int finalI, final GiftItem finalGi, GiftItem[] gis) {

        DisplayImageOptions opts;
        if (finalGi.getCurrentGiftValue() == 0) {
            opts = grayImgOpts;
        } else {
            opts = defImgOpts;
        }

        ImageLoader.getInstance().displayImage(finalGi.getUrl(), masteryCards[finalI].getMasteryIv(), opts);
    }

    /**
     * Binds the current tree's items to cards by index, draws images and odd-row captions, and
     * sets each card to open the adjust dialog for its index.
     */
    public void initMasteryData() {
        loadingView.setVisibility(View.VISIBLE);
        GiftItem[] gis = mMasteryDatas.get(mKey);

        // Skips drawing when the tree has not loaded or its item count differs from the card
        // count, since item i is drawn on card i.
        if (gis == null || gis.length != masteryCards.length) {
            return;
        }
        for (int i = 0; i < gis.length; i++) {
            final int finalI = i;
            final GiftItem finalGi = gis[i];

            initMasteryImg(finalI, finalGi, gis);

            if ((gis[i].getRowIn() % 2) != 0) {
                masteryCards[i].getMasteryTv().setText(finalGi.getCurrentGiftValue() + "/" + finalGi.getMaxGiftValue());
            }

            // Listeners are replaced on every redraw; the captured index stays valid across tabs
            // because every tree has the card count.
            masteryCards[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftAdjustDialog giftAdjustDialog = new GiftAdjustDialog(LolBoxGiftFragmentActivity.this, finalI);
                    giftAdjustDialog.show();
                }
            });
        }
        loadingView.setVisibility(View.GONE);
    }

    public MasteryView[] getMasteryCards() {
        return masteryCards;
    }

    /**
     * Exposed so the adjust dialog can redraw cards with the same gray and normal styles used
     * here.
     */
    public DisplayImageOptions getGrayImgOpt() {
        return grayImgOpts;
    }

    public DisplayImageOptions getDefImgOpt() {
        return defImgOpts;
    }

}
