/*
 * Shows the ranked list of gift contributors for the id passed as the "YYUID" intent extra, plus a
 * screenshot-based share action. onCreate reads the extra, builds the views, wires listeners and
 * then requests the list. The response callback hides the loading view, drops null rows and hands
 * the rest to the adapter. The header image depends on whether that id matches the signed-in user,
 * and the share menu turns the same id into an encrypted hex token inside the share link.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.DonateSenderDesc;
import MDW.EGetTopNConType;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DWStringFilter;
import com.duowan.lolbox.utils.EncryptUtils;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopMenu;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.lolbox.ybstore.adapter.GiftContributorAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftContributorActivity extends BoxBaseActivity implements View.OnClickListener {

    private BoxActionBar actionBar;

    // 列表数据
    private PullToRefreshListView ybstoreContributorLv = null;

    // 提示无内容文字
    private TextView dataStateTv = null;

    // 记录封装
    private List<DonateSenderDesc> senderDescs = null;

    // 适配器
    private GiftContributorAdapter giftContributorAdapter = null;

    // 跳转标记
    private long yyuid = 0;

    // loading框
    private LoadingView loadingView = null;

    // 菜单
    private PopMenu menu;

    // 赠送礼物图片
    private ImageView giftContructionIv;

    // 分享路径
    private String shareUrl = "http://share.example/_h/donate?uid=%s&shareTime=%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_contributor);
        // initData must run before initView, since initView compares yyuid with the signed-in user
        // to pick the header image; initListener needs actionBar and the list, which initView
        // looks up.
        initData();
        initView();
        initListener();
        getData();
    }

    @Override
    protected void initView() {
        // The menu has a single entry, so index 0 is the only click that shares.
        menu = PopMenu.newBuider().add(R.drawable.box_icon_share, "分        享")
                .build(this, new PopMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(PopMenu popMenu, int index) {
                        if (index == 0) {
                            share("后援团分享");
                        }
                    }
                });

        // The loading view is created once and attached to this activity's root, then shown until
        // a response arrives.
        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setMessage("网络加载中");
        }
        loadingView.setVisibility(View.VISIBLE);

        actionBar = (BoxActionBar) findViewById(R.id.action_bar);

        ybstoreContributorLv = (PullToRefreshListView) findViewById(R.id.ybstore_contributor_lv);
        // 设置提示无内容文字
        dataStateTv = (TextView) findViewById(R.id.data_state_tv);

        actionBar.setTitle("后援团");

        View headerView = LayoutInflater.from(this).inflate(
                R.layout.ybstore_contributor_list_header, null);
        giftContructionIv = (ImageView) headerView.findViewById(R.id.gift_contributor_iv);
        // Adding the header before setAdapter keeps it valid on older ListView versions that
        // reject headers added after an adapter is set.
        ybstoreContributorLv.getRefreshableView().addHeaderView(headerView);

        giftContributorAdapter = new GiftContributorAdapter(this);
        ybstoreContributorLv.setAdapter(giftContributorAdapter);
        ybstoreContributorLv.setMode(PullToRefreshBase.Mode.DISABLED);

        // When no extra was passed yyuid is 0, so the "other" image is chosen unless the signed-in
        // user's id is also 0.
        if (ImClient.getUserId().yyuid == yyuid) {
            giftContructionIv.setImageResource(R.drawable.gift_contributor_me);
        } else {
            giftContructionIv.setImageResource(R.drawable.gift_contributor_other);
        }

    }

    public void getData() {
        // 调用接口库
        AppModel.getInstance().getYbStoreGiftModel()
                .getTopNContributor(yyuid, EGetTopNConType.E_GETTOPN_CON_LIST,
                        new MUICallback<ArrayList<DonateSenderDesc>>() {
                            @Override
                            public void onResponse(DataFrom from, int code,
                                                   ArrayList<DonateSenderDesc> rsp) {
                                // The loading view and refresh indicator are cleared on every
                                // response, whether or not it succeeded.
                                loadingView.setVisibility(View.GONE);
                                ybstoreContributorLv.onRefreshComplete();
                                if (code == 0) {
                                    // A null or empty list with code 0 changes nothing, leaving
                                    // the adapter and the no-data text as they were.
                                    if (rsp != null && rsp.size() > 0) {

                                        // 过滤null
                                        Iterator<DonateSenderDesc> iter = rsp.iterator();
                                        while (iter.hasNext()) {
                                            DonateSenderDesc entry = iter.next();
                                            if (entry == null) {
                                                iter.remove();
                                            }
                                        }

                                        senderDescs = rsp;
                                        giftContributorAdapter.setSendDescs(senderDescs);
                                        giftContributorAdapter.notifyDataSetChanged();
                                        dataStateTv.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A non-zero code only shows a toast; any list already shown
                                    // stays on screen.
                                    BoxToast.error("网络连接不稳定");
                                }
                            }
                        });
    }

    @Override
    protected void initData() {
        // A missing extra yields 0.
        yyuid = getIntent().getLongExtra("YYUID", 0);
    }

    @Override
    protected void initListener() {
        actionBar.setOnTitleClickListener(this);
        ybstoreContributorLv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        getData();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both action bar views reach here through setOnTitleClickListener in initListener: the
        // left one closes the screen and the right one opens the share menu anchored to itself.
        if (v == actionBar.getLeftView()) {
            finish();
        } else if (v == actionBar.getRightView()) {
            menu.show(actionBar.getRightView());
        }

    }

    public void share(String status) {
        try {
            MobclickAgent.onEvent(this, "share");
            BoxToast.success("截图中，请稍等...");
            // The screenshot captures the whole decor view; a null file means it failed, and
            // sharing stops with an error toast.
            File screenHot = CommonUtil.getScreenHot(this.getWindow().getDecorView());
            if (screenHot == null){
                BoxToast.error("截图失败，请重试");
                return;
            }
            // The id is turned into its decimal text, encoded as UTF-8, encrypted and hex-encoded
            // to fill the first placeholder of shareUrl; the second placeholder gets the current
            // time in seconds, so 12345678 ms becomes 12345.
            byte[] encryptedData = EncryptUtils.encrypt((yyuid+"").getBytes("utf-8"));
            String url = String.format(shareUrl, EncryptUtils.bytesToHexString(encryptedData),System.currentTimeMillis() / 1000L);

            ShareUtils.startShare(this, "", DWStringFilter.filterSmileAndImageContent(status), "",
                    url, screenHot.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
