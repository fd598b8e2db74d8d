/*
 * Fetches a JSON list of video categories, turns it into VideoCategory and VideoSubCategory
 * objects, and builds the whole navigation screen in code: a title row per category followed by
 * rows of tappable subcategory tiles. onCreate restores the type and registers with EventBus, and
 * onCreateView reads the player, server and host values and builds the empty view.
 * loadVideoCategoryData depends on emptyView and staticHost, so it has to run after onCreateView.
 * The datas list is shared between the request callbacks and the empty-view decisions. Tapping a
 * tile reports the choice and then opens either a URL or the video list screen.
 */
package com.duowan.lolbox.video.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.Config;
import com.duowan.lolbox.entity.VideoCategory;
import com.duowan.lolbox.entity.VideoSubCategory;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.video.Utils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LolBoxVideoCategoryNavFragmentSDK13 extends LolBoxVideoNewBaseFragment
{

    protected static final String TAG = LolBoxVideoCategoryNavFragmentSDK13.class.getSimpleName();
    /**
     * Fills the first slot of the request parameters, ahead of the fixed action "c".
     */
    private String videoFrom = Config.VIDEO_FROM;
    private static final String TYPE_KEY = "type";
    private String type;
    private String playerName;
    private String serverName;
    private String sk;
    private ScrollView scrollView;
    private String videoApi;
    private String staticHost;
    private LayoutInflater layoutInflater;

    /**
     * The params array in loadVideoCategoryData is built in the same order as these placeholders:
     * videoFrom, "c", sk, serverName, playerName for $0 to $4.
     */
    private String apiVideoesNormal = "/apiVideoesNormalDuowan.php?src=$0&action=$1&sk=$2&sn=$3&pn=$4";

    /**
     * Set from the display metrics in initVideoCategoryTab, and every tile and icon width is
     * derived from it, so it must be filled before createCategoryLayout runs.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Apart from the refresh path, both modes build the same request; this value only decides
     * whether the loading spinner is shown first.
     */
    private static final int CACHE_TYPE_PRIORITY_CACHE = 0;
    /**
     * Used by the empty view's refresh button, which reloads without showing the spinner.
     */
    private static final int CACHE_TYPE_DOUBLE_RESULT = 1;
    /** 小分类视图列数 **/
    public int columnSize = 4;
    /**
     * Holds all category blocks; with no data it also hosts emptyView, and its gravity is switched
     * between centred and top-left.
     */
    private LinearLayout videoCategoryLinearLayout;
    private RelativeLayout videoCategoryLayout;
    /**
     * Rebuilt on every handleData call; the request callbacks check its size to decide whether a
     * failure shows the empty view or leaves earlier content on screen.
     */
    private ArrayList<VideoCategory> datas = new ArrayList<VideoCategory>();
    /** 小分类视图默认显示行数 **/
    private int expNum = 2;
    /** 无数据空View **/
    private LinearLayout emptyView;
    /** title标题栏 **/
    private TitleView titleTv;

    /**
     * The scroll happens only while this fragment is the one visible to the user, so a hidden
     * instance keeps its position when the same tab event arrives.
     */
    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        if (event != null && "tab_video".equals(event.getMainTab())) {
           boolean isUserVisible = getUserVisibleHint();
           if (isUserVisible) {
                //点击底栏视频将视图先移动到最顶部
                scrollView.scrollTo(0, 0);
           }
        }
    }

    /**
     * The type is stored in the arguments bundle and read back in onCreate, so it survives the
     * fragment being recreated.
     */
    public static LolBoxVideoCategoryNavFragmentSDK13 newInstance(String type)
    {
        LolBoxVideoCategoryNavFragmentSDK13 videoCategoryNavFragment = new LolBoxVideoCategoryNavFragmentSDK13();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        videoCategoryNavFragment.setArguments(bundle);
        return videoCategoryNavFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(mActivity, "videoList");
        // Saved state takes priority over the arguments, and onSaveInstanceState writes the same
        // key back.
        if (savedInstanceState != null && savedInstanceState.containsKey(TYPE_KEY))
        {
         // 如果savedInstanceState不为空，则恢复被系统回收时保存的数据
            this.type = savedInstanceState.getString(TYPE_KEY);
        }
        else
        {
            this.type = getArguments().getString(TYPE_KEY);
        }
        layoutInflater = LayoutInflater.from(mActivity);
        // Because the instance is retained, onCreate and onDestroy run once per instance across
        // configuration changes, so the EventBus register and unregister below stay paired.
        setRetainInstance(true);
        // Delivers MainTabClickOnCheackedEvent to onEventMainThread until onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // 当系统试图回收这个Fragment的时候保存数据outState
        outState.putString(TYPE_KEY, this.type);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so the layout's root parameters are not applied from a
        // container here.
        View view = inflater.inflate(R.layout.video_category_layout_sdk13, null);
        scrollView = (ScrollView) view.findViewById(R.id.video_category_sv);
        getArguments();
        videoApi = apiVideoesNormal;
        if (videoApi == null)
        {
            DuoWanToast.makeText(mActivity, R.string.label_phone_compatible_error, Toast.LENGTH_LONG).show();
            mActivity.finish();
        }
        else
        {
            // The player and server names become the $4 and $3 placeholders, and sk becomes $2.
            playerName = preferenceService.getPlayerName();
            serverName = preferenceService.getServerName();
            sk = new PreferenceService(mActivity).getSk();
            // Host prefix that loadVideoCategoryData joins with the filled template to form the
            // request address.
            staticHost = mActivity.getResources().getString(R.string.host_static);
            // 视频分类tab
            initVideoCategoryTab(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView(View view)
    {

    }

    @Override
    public void initData()
    {
        // The first load uses the priority-cache mode, which puts the loading view up before the
        // request is sent.
        loadVideoCategoryData(CACHE_TYPE_PRIORITY_CACHE);
    }

    @Override
    public void initListener()
    {

    }

   
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(mActivity);
    }

    /**
     * 
     * 初始化视频分类首页tab
     */
    private void initVideoCategoryTab(View view)
    {
        // 1.取得手机分辨率信息
        DisplayMetrics dm = new DisplayMetrics();
        // The width read here drives the tile width formula in createCategoryLayoutGridItem.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 2.初始化父容器LinearLayout
        this.videoCategoryLinearLayout = (LinearLayout) view.findViewById(R.id.video_category_ll);
        this.videoCategoryLayout = (RelativeLayout) view.findViewById(R.id.video_category_nv_root);
        // Attached once here; showLoadingView removes it and attaches it again on later loads.
        this.loadingView.attachToViewGroup(this.videoCategoryLayout);
        // 初始化空视图
        this.initEmptyView(layoutInflater, "无数据 点击刷新");

    }

    /**
     * Shared by the empty view's refresh button; a refresh reloads in double-result mode, without
     * the spinner.
     */
    private OnClickListener onClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.empty_refresh_btn:
                    loadVideoCategoryData(CACHE_TYPE_DOUBLE_RESULT);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 加载视频分类首页tab数据
     * 
     * @param useCache
     */
    public void loadVideoCategoryData(int useCache)
    {
        // Only the priority-cache mode shows the spinner; after that, both modes follow the same
        // path.
        if (useCache == CACHE_TYPE_PRIORITY_CACHE)
        {
            showLoadingView();
        }
        // This only hides the empty view and leaves it attached; handleData removes it along with
        // every other child.
        emptyView.setVisibility(View.GONE);
        String url = "";
        String[] params = new String[] { videoFrom, "c", sk, serverName, playerName };
        if (videoApi != null)
        {
            url = CommonUtil.getUrl(params, videoApi);
        }
        // If videoApi were null, url would stay empty and the request would go to staticHost
        // alone.
        StringRequest request = new StringRequest(staticHost + url);
        request.setCacheType(4);
        request.setCachePath(dataCache);
        // The callbacks change views directly, so they must be delivered on the UI thread.
        request.setIsCallBackInUiThread(true);
        request.setRequestCallBack(new IRequstListenser()
        {

            @Override
            public boolean isRecycle()
            {
                Log.d(TAG, "----isRecycle()---");
                return false;
            }

            @Override
            public void notNetConnection(Request request)
            {
                Log.e(TAG, "----notNetConnection()---");
                loadingView.setVisibility(View.GONE);
                // The empty view appears only when nothing has loaded yet; categories already
                // shown stay on screen after a network failure.
                if (datas.size() == 0)
                {
                    showEmptyView();
                }
                BoxToast.error(R.string.box_net_error);

            }

            @Override
            public void error(Request request)
            {
                Log.e(TAG, "----error()---");
                loadingView.setVisibility(View.GONE);
                if (datas.size() == 0)
                {
                    // Same rule as the no-network case, but without the error toast.
                    showEmptyView();
                }

            }

            @Override
            public void handleData(Request request, Object obj, boolean isCache)
            {
                // handleData can be called for both a cached and a network result, as the isCache
                // flag shows. Each call clears the container and datas and rebuilds them, so a
                // later result replaces an earlier one instead of adding to it.
                Log.d(TAG, "----handleData()---isCache|obj : " + isCache + "|" + obj);

                // ------------------添加视频一级目录--------------------
                videoCategoryLinearLayout.removeAllViews();
                hideEmptyView();
                loadingView.setVisibility(View.GONE);
                datas.clear();
                try
                {
                    // Expected shape: an array of objects with group, name and a subCategory
                    // array, each entry holding tag, name, icon and dailyUpdate. A missing
                    // required key throws, which skips createCategoryLayout, while categories
                    // parsed before the failure stay in datas.
                    JSONArray array = new JSONArray(obj.toString());
                    int length = array.length();
                    JSONObject json = null;
                    JSONArray subCategory = null;
                    JSONObject jo = null;
                    VideoCategory vc = null;
                    VideoSubCategory vsc = null;
                    for (int i = 0; i < length; i++)
                    {
                        vc = new VideoCategory();
                        json = (JSONObject) array.get(i);
                        String group = json.getString("group");
                        String name = json.getString("name");
                        subCategory = json.getJSONArray("subCategory");
                        vc.setGroup(group);
                        vc.setName(name);
                        for (int j = 0; j < subCategory.length(); j++)
                        {
                            jo = (JSONObject) subCategory.get(j);
                            vsc = new VideoSubCategory();
                            String tag = jo.getString("tag");
                            String _name = jo.getString("name");
                            String icon = jo.getString("icon");
                            String dailyUpdate = jo.getString("dailyUpdate");
                            // When uid is absent the value defaults to "-1", and url defaults to
                            // an empty string.
                            String yyuid = "-1";
                            if (jo.has("uid"))
                            {
                                yyuid = jo.getString("uid");
                            }
                            // An empty url later makes a tap open the list activity instead of
                            // navigating by URL.
                            String url = "";
                            if (jo.has("url"))
                            {
                                url = jo.getString("url");
                            }

                            vsc.setTag(tag);
                            vsc.setName(_name);
                            vsc.setIcon(icon);
                            vsc.setDailyUpdate(dailyUpdate);
                            vsc.setYyuid(yyuid);
                            vsc.url = url;
                            // The parent category name is kept on each child so the tap report can
                            // send "parent/child".
                            vsc.fatherName = name;
                            vc.getSubCategories().add(vsc);
                        }
                        datas.add(vc);
                    }
                    createCategoryLayout(datas);
                }
                catch (Exception e)
                {

                    e.printStackTrace();
                }

            }

            @Override
            public void finish(Request request)
            {
                Log.d(TAG, "----finish()---");
                loadingView.setVisibility(View.GONE);

            }
        }, true);
        request.postItSelf();
    }

    /**
     * 
     * 初始化空数据视图
     */
    private View initEmptyView(LayoutInflater inflater, String textTip)
    {

        // Inflated with no parent; showEmptyView adds it to the category container the first time
        // it is shown.
        emptyView = (LinearLayout) inflater.inflate(R.layout.lolbox_empty_view, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        textView.setText(textTip);
        Button button = (Button) emptyView.findViewById(R.id.empty_refresh_btn);
        button.setOnClickListener(onClickListener);
        return emptyView;

    }

    /**
     * 空页面出现
     */
    public void showEmptyView()
    {
        emptyView.setVisibility(View.VISIBLE);
        // The cast needs videoCategoryLinearLayout to sit inside a FrameLayout in the inflated
        // layout, otherwise it throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoCategoryLinearLayout.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        // Removing before adding lets this method be called repeatedly, because a view that
        // already has a parent cannot be added again.
        videoCategoryLinearLayout.removeView(emptyView);
        videoCategoryLinearLayout.addView(emptyView, lp);
    }

    /**
     * 空页面消失
     */
    public void hideEmptyView()
    {
        emptyView.setVisibility(View.GONE);
        videoCategoryLinearLayout.removeView(emptyView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoCategoryLinearLayout.getLayoutParams();
        // Restores top-left gravity so the rebuilt category list starts at the top, not centred.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
    }

    /**
     * 显示loading
     */
    public void showLoadingView()
    {
        // The view is removed before it is attached again, so repeated loads re-place it in
        // videoCategoryLayout.
        this.videoCategoryLayout.removeView(this.loadingView);
        this.loadingView.attachToViewGroup(this.videoCategoryLayout);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 创建分类布局
     * 
     * @param datas
     */
    @SuppressWarnings("deprecation")
    public void createCategoryLayout(ArrayList<VideoCategory> datas)
    {
        LayoutParams categoryItem_ll_lp = null;
        try
        {
            for (int i = 0; i < datas.size(); i++)
            {
                ArrayList<LinearLayout> line_items = new ArrayList<LinearLayout>();
                VideoCategory vc = datas.get(i);
                ArrayList<VideoSubCategory> subCategories = vc.getSubCategories();
                // Number of tile rows. For example, 10 subcategories with columnSize 4 give
                // ceil(2.5) = 3 rows; because 3 is more than expNum 2, a "more" toggle is created
                // and row index 2 starts hidden.
                int coum = (int) Math.ceil((double) subCategories.size() / (double) columnSize);
                LinearLayout categoryItem_ll = new LinearLayout(mActivity);
                categoryItem_ll.setOrientation(LinearLayout.VERTICAL);
                // Ids are positive and run 1, 2, 3 and so on, one per category block.
                categoryItem_ll.setId(i + 1);
                categoryItem_ll_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                categoryItem_ll.setLayoutParams(categoryItem_ll_lp);
                // 添加间隔线
                if (i > 0)
                {
                    View lineView = new View(mActivity);
                    lineView.setBackgroundColor(Color.parseColor("#ebebeb"));
                    LayoutParams lineView_lp = new LayoutParams(LayoutParams.FILL_PARENT, Utils.dip2px(mActivity, 10));
                    lineView.setLayoutParams(lineView_lp);
                    categoryItem_ll.addView(lineView);
                }

                // --------------视频一级目录绑定--------------
                RelativeLayout videoGroupTitle_rl = new RelativeLayout(mActivity);
                LayoutParams videoGroupTitle_lp = new LayoutParams(LayoutParams.FILL_PARENT, Utils.dip2px(mActivity, 38));
                videoGroupTitle_rl.setLayoutParams(videoGroupTitle_lp);
                /* 视频分类‘更多’按键--begin-- */
                if (coum > expNum)
                {
                    CheckedTextView moreCheckedTV = new CheckedTextView(mActivity);
                    moreCheckedTV.setPadding(Utils.dip2px(mActivity, 20), 10, 10, 10);
                    RelativeLayout.LayoutParams moreCheckedTV_rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    moreCheckedTV.setCheckMarkDrawable(R.drawable.video_category_arrow_down);
                    moreCheckedTV.setGravity(Gravity.CENTER_VERTICAL);
                    moreCheckedTV.setSelected(false);
                    moreCheckedTV_rlp.setMargins(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 5), Utils.dip2px(mActivity, 10), 0);
                    moreCheckedTV_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    moreCheckedTV_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    moreCheckedTV.setLayoutParams(moreCheckedTV_rlp);
                    // The tag holds the same list object that the row loop fills later, so rows
                    // added after this call are still switched by the toggle.
                    moreCheckedTV.setTag(line_items);
                    moreCheckedTV.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            MobclickAgent.onEvent(mActivity, "videoCategoryJieshuoShowMore");
                            // 绑定’更多’点击事件
                            @SuppressWarnings("unchecked")
                            ArrayList<LinearLayout> line_items = (ArrayList<LinearLayout>) v.getTag();
                            // The selected flag marks the expanded state: the first tap shows the
                            // hidden rows with an up arrow, and the next tap hides them again.
                            if (!((CheckedTextView) v).isSelected())
                            {
                                ((CheckedTextView) v).setCheckMarkDrawable(R.drawable.video_category_arrow_up);
                                ((CheckedTextView) v).setSelected(true);
                                for (LinearLayout ll : line_items)
                                {
                                    ll.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                ((CheckedTextView) v).setCheckMarkDrawable(R.drawable.video_category_arrow_down);
                                ((CheckedTextView) v).setSelected(false);
                                for (LinearLayout ll : line_items)
                                {
                                    ll.setVisibility(View.GONE);
                                }

                            }

                        }
                    });
                    videoGroupTitle_rl.addView(moreCheckedTV);
                }
                /**
                 * 视频分类‘更多’按键--end
                 */

                // 视频一级目录标题栏
                TextView groupName = new TextView(mActivity);
                groupName.setTextSize(16);
                groupName.setTextColor(getResources().getColor(R.color.video_text_group_color));
                RelativeLayout.LayoutParams groupName_rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                groupName_rlp.setMargins(Utils.dip2px(mActivity, 9), Utils.dip2px(mActivity, 5), Utils.dip2px(mActivity, 9), Utils.dip2px(mActivity, 5));
                groupName_rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                groupName_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                groupName.setLayoutParams(groupName_rlp);
                groupName.setText(vc.getName());
                videoGroupTitle_rl.addView(groupName);

                categoryItem_ll.addView(videoGroupTitle_rl);
                /**
                 * ------------------------视频分类标题栏 end---------------------
                 */

                // ---------------------- 视频子分类区域 begin--------------------------
                // ---------------视频二级目录Grid--------------------
                LinearLayout categoryItemGruop_ll = new LinearLayout(mActivity);
                categoryItemGruop_ll.setOrientation(LinearLayout.VERTICAL);
                LayoutParams categoryItemGruop_ll_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                categoryItemGruop_ll_lp.gravity = Gravity.CENTER;
                categoryItemGruop_ll_lp.setMargins(Utils.dip2px(mActivity, 8), 0, Utils.dip2px(mActivity, 8), Utils.dip2px(mActivity, 5));
                categoryItemGruop_ll.setLayoutParams(categoryItemGruop_ll_lp);

                int pos = 0;
                for (int j = 0; j < coum; j++)
                {
                    int itemNum = 0;
                    LinearLayout categoryItem_line_ll = new LinearLayout(mActivity);
                    categoryItem_line_ll.setOrientation(LinearLayout.HORIZONTAL);
                    LayoutParams categoryItem_line_ll_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    categoryItem_line_ll_lp.gravity = Gravity.LEFT;
                    categoryItem_line_ll.setLayoutParams(categoryItem_line_ll_lp);

                    // Tiles in row j: a full row if more than columnSize remain, otherwise the
                    // rest. With 10 items, row 1 has (10-4)/4 = 1.5, so it gets 4 tiles, and row 2
                    // has 0.5, so it gets 2. With exactly 8 items, row 1 has 1.0, which is not
                    // more than 1, so it gets 8-4 = 4, which is still right.
                    if (((double) (subCategories.size() - columnSize * j) / (double) (columnSize)) > 1)
                    {
                        itemNum = columnSize;
                    }
                    else
                    {
                        itemNum = (subCategories.size() - columnSize * j);
                    }
                    for (int k = 0; k < itemNum; k++)
                    {
                        // pos keeps counting across rows, so each subcategory is placed once and
                        // pos ends at the list size.
                        VideoSubCategory vsc = subCategories.get(pos);
                        categoryItem_line_ll.addView(this.createCategoryLayoutGridItem(vsc));
                        pos++;
                    }
                    // Rows from index expNum onward start hidden and are recorded so the toggle
                    // can show them.
                    if (j >= expNum)
                    {
                        categoryItem_line_ll.setVisibility(View.GONE);
                        line_items.add(categoryItem_line_ll);
                    }
                    categoryItemGruop_ll.addView(categoryItem_line_ll);
                }
                categoryItem_ll.addView(categoryItemGruop_ll);
                videoCategoryLinearLayout.addView(categoryItem_ll);

                // ---------------- 视频子分类区域 end------------------
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 创建分类布局item
     * 
     * @param vsc
     * @return
     */
    public View createCategoryLayoutGridItem(VideoSubCategory vsc)
    {
        LayoutParams categoryGridItem_ll_lp = null;
        LayoutParams categoryGridItem_rl_lp = null;
        RelativeLayout.LayoutParams iconImageView_lp = null;
        RelativeLayout.LayoutParams dailyUpdateTV_lp = null;
        LayoutParams nameTextView_lp = null;
        int lineMarginDip = 16;
        int lineBgImgMarginPix = 0;
        LinearLayout categoryGridItem_ll = new LinearLayout(mActivity);
        try
        {
            // These pixel totals match the per-tile margins below: 8+8 px for each tile and 5+5 px
            // for each icon, times columnSize, giving 64 and 40 for four columns. lineMarginDip
            // matches the 8dp+8dp margins of the row group.
            int gridBgMarginPix = 16 * columnSize;
            int gridItemImgMarginPix = 10 * columnSize;
            // Worked example: with screenWidth 1080 and dip2px(16) giving 48, gridWidth =
            // (1080-(48+64+0))/4 = 242 and the icon width = (1080-(48+64+0+40))/4 = 232.
            int gridWidth = (screenWidth - (Utils.dip2px(mActivity, lineMarginDip) + gridBgMarginPix + lineBgImgMarginPix)) / columnSize;
            categoryGridItem_ll_lp = new LayoutParams(gridWidth, LayoutParams.WRAP_CONTENT);
            categoryGridItem_ll.setOrientation(LinearLayout.VERTICAL);
            categoryGridItem_ll_lp.gravity = Gravity.CENTER;
            categoryGridItem_ll_lp.setMargins(8, 10, 8, 5);
            categoryGridItem_ll.setLayoutParams(categoryGridItem_ll_lp);
            RelativeLayout categoryGridItem_rl =new RelativeLayout(mActivity);
            categoryGridItem_rl_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            categoryGridItem_rl_lp.gravity = Gravity.CENTER;
            categoryGridItem_rl.setLayoutParams(categoryGridItem_rl_lp);
            ImageView iconImageView = new ImageView(mActivity);
            iconImageView.setId(2);
            int iconIVWidth = (screenWidth - (Utils.dip2px(mActivity, lineMarginDip) + gridBgMarginPix + lineBgImgMarginPix + gridItemImgMarginPix))/ columnSize;
            iconImageView_lp = new RelativeLayout.LayoutParams(iconIVWidth, iconIVWidth);
            iconImageView_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconImageView_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconImageView_lp.setMargins(5, 5, 5, 5);
            iconImageView.setLayoutParams(iconImageView_lp);
            // The placeholder stays unless the loader replaces it, and the icon is requested only
            // when the tag is not null.
            iconImageView.setImageResource(R.drawable.loading_img);
            iconImageView.setScaleType(ScaleType.FIT_CENTER);
            if (vsc.getTag() != null)
            { 
                DWImageloader.getInstance().displayImage(vsc.getIcon(), iconImageView);
                 
            }
            categoryGridItem_rl.addView(iconImageView);

            String dailyUpdate = vsc.getDailyUpdate();
            // The badge is skipped when dailyUpdate is empty or exactly "0".
            if (!StringUtils.isEmpty(dailyUpdate) && !"0".equals(dailyUpdate))
            {
                TextView dailyUpdateTV = new TextView(mActivity);
                dailyUpdateTV.setBackgroundResource(R.drawable.video_transparent_bg);
                dailyUpdateTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dailyUpdateTV.setId(3);
                dailyUpdateTV.setLines(1);
                dailyUpdateTV.setPadding(5, 0, 5, 0);
                dailyUpdateTV.setTextSize(12);
                dailyUpdateTV.setEllipsize(TruncateAt.END);
                dailyUpdateTV.setTextColor(getResources().getColor(R.color.white));
                // The badge height is a quarter of the icon side plus 5 px, for example 232/4+5 =
                // 63 px, and it is pinned to the bottom of the icon.
                dailyUpdateTV_lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (iconIVWidth / 4) + 5);
                dailyUpdateTV_lp.setMargins(5, 0, 5, 0);
                dailyUpdateTV_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dailyUpdateTV_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                dailyUpdateTV.setLayoutParams(dailyUpdateTV_lp);
                StringBuffer sBuffer = new StringBuffer();
                // The label is white and the count is yellow; dailyUpdate is inserted into the
                // HTML exactly as the server sent it.
                sBuffer.append("<font color=\"#ffffff\">" + "最新" + "</font>");
                sBuffer.append("<font color=\"#ffc600\">" + dailyUpdate + "</font>");
                dailyUpdateTV.setText(Html.fromHtml(sBuffer.toString()));
                categoryGridItem_rl.addView(dailyUpdateTV);
            }

            categoryGridItem_ll.addView(categoryGridItem_rl);

            TextView nameTextView = new TextView(mActivity);
            nameTextView.setTextSize(14);
            nameTextView.setId(3);
            nameTextView_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameTextView_lp.gravity = Gravity.CENTER;
            nameTextView_lp.setMargins(5, 0, 5, 5);
            nameTextView.setLayoutParams(nameTextView_lp);
            nameTextView.setTextColor(getResources().getColor(R.color.video_text_name_color));
            nameTextView.setText(vsc.getName());
            nameTextView.setLines(1);
            // Tiles tagged "newest", compared without regard to case, get grey name text instead
            // of the usual colour.
            if ("newest".equalsIgnoreCase(vsc.getTag()))
            {
                nameTextView.setTextColor(Color.parseColor("#999999"));
            }
            // The subcategory rides on the view tag so the shared-style click handler can read it
            // back.
            categoryGridItem_ll.setTag(vsc);
            categoryGridItem_ll.addView(nameTextView);

            categoryGridItem_ll.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    VideoSubCategory vsc = (VideoSubCategory) v.getTag();
                    String tag = vsc.getTag();
                    String name = vsc.getName();

                    MobclickAgent.onEvent(mActivity, "videoList_" + tag);
                    // Each tap is reported as "parent/child" through RequestManager before any
                    // navigation happens.
                    ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite(vsc.fatherName + "/" + vsc.getName(), 1, 20, 0, null);
                    RequestManager.postUniPacket(null, proUpdateScoreRankLite);
                    if (!TextUtils.isEmpty(vsc.url))
                    {
                        // The extra parameters are joined with "&", so the stored url is expected
                        // to already have a query string; the one-argument URLEncoder.encode uses
                        // the platform default charset.
                        String url = vsc.url + "&tagName=" + URLEncoder.encode(name) + "&from=videoNav";
                        ActivityNavigationUtil.toDestinationByUrl(mActivity, url);
                    }
                    else
                    {
                        // With no url, the list activity opens with the tag, the display name and
                        // the source "videoNav".
                        Intent intent = new Intent(mActivity, LolBoxVideoListFragmentActivity.class);
                        intent.putExtra("tag", tag);
                        intent.putExtra("from", "videoNav");
                        intent.putExtra("tagName", name);
                        mActivity.startActivity(intent);
                    }
                }
            });

        }
        catch (Throwable e)
        {
            // A failure while building leaves a partly built tile, which is still returned and
            // added to its row.
            e.printStackTrace();
        }
        return categoryGridItem_ll;
    }

}
