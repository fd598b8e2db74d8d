/*
 * Loads a list of external live streams from the server and shows it in a pull-to-refresh list.
 * The request callback parses each JSON row that has a "url" into an ExternalLiveItem and stores
 * it in mData, the same list the adapter was built on in initView, then notifies the adapter.
 * onCreateView must run initView before anything else, because the fetch, the click handler and
 * the refresh handler all use the views it creates. Pulling down runs the same fetch again.
 * Tapping a row reports its url and then opens it, either through in-app navigation or through an
 * external viewer. share() builds its text from the first entry in the list.
 */
package com.duowan.lolbox.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBasePagerFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.calbero.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxExternalLiveListFragment extends BoxBasePagerFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mLv;
    private BoxExternalLiveAdapter mAdapter;
    /**
     * This is the list handed to the adapter in initView. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current contents after notifyDataSetChanged.
     */
    private List<ExternalLiveItem> mData = new ArrayList<ExternalLiveItem>();
    private BoxProgressView mLoadingView;

    /**
     * The flag is stored under the key that checkNeedInitData reads. Passing false means
     * onCreateView starts no fetch of its own.
     */
    public static BoxExternalLiveListFragment getInstance(boolean isForceInitData) {
        BoxExternalLiveListFragment fragment = new BoxExternalLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_force_init_data", isForceInitData);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.box_external_live_fragment, null);
        // initView comes first so that mLv, mAdapter and mLoadingView exist before any fetch
        // started by checkNeedInitData uses them. The listeners are attached last.
        initView(view);
        checkNeedInitData();
        initListener();
        return view;
    }

    private void checkNeedInitData() {
        // With no arguments at all, no fetch starts. With arguments but no stored key, the default
        // of true applies and a fetch does start.
        if (getArguments() != null && getArguments().getBoolean("extra_is_force_init_data", true)) {
            prepareFetchData(true);
        }
    }

    @Override
    public void initView(View view) {
        mLv = (PullToRefreshListView) view.findViewById(R.id.external_live_lv);
        mAdapter = new BoxExternalLiveAdapter(getActivity(), mData);
        mLv.setAdapter(mAdapter);
        mLoadingView = new BoxProgressView(getActivity());
    }

    @Override
    public void initData() {
        // The progress view is dismissed as the first step of the callback, whether the request
        // succeeded or not.
        mLoadingView.show();
        RequestManager.getJSONArray(1, LolBoxApplication.HOST_WEBPD + "/index.php?r=live/getLiveData", true, new RequestCallback<JSONArray>() {

            @Override
            public void onResponse(ResponseCode code, JSONArray ja, boolean isCache) {
                mLoadingView.dismiss();
                // On any other code the existing mData is left as it was, and only the error toast
                // is shown.
                if (code == ResponseCode.SUCCESS) {
                    try {
                        // Clearing happens inside the try. A JSONException part way through leaves
                        // the list holding only the rows parsed so far, and the adapter is still
                        // notified of that batch.
                        mData.clear();
                        // Rows with no "url" key are dropped. Any other key that is absent leaves
                        // its field at null or 0. For example, {"url":"u","status":1} becomes an
                        // item with mStatus 1, mName null and mRecommend 0.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            if (jo.has("url")) {
                                ExternalLiveItem item = new ExternalLiveItem();
                                item.mUrl = jo.getString("url");
                                if (jo.has("name")) {
                                    item.mName = jo.getString("name");
                                }

                                if (jo.has("img")) {
                                    item.mAvatar = jo.getString("img");
                                }

                                if (jo.has("description")) {
                                    item.mIntroduction = jo.getString("description");
                                }

                                if (jo.has("status")) {
                                    item.mStatus = jo.getInt("status");
                                }

                                if (jo.has("website")) {
                                    item.mPlatform = jo.getString("website");
                                }

                                if (jo.has("recommend")) {
                                    item.mRecommend = jo.getInt("recommend");
                                }
                                mData.add(item);
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    BoxToast.error("获取直播列表失败！");
                }

                // This runs on the success, failure and parse-error paths alike, so the
                // pull-to-refresh indicator always stops.
                mLv.onRefreshComplete();
            }
        });
    }

    @Override
    public void initListener() {
        mLv.setOnItemClickListener(this);
        mLv.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into mData, so the adapter's ids must match list
        // positions.
        ExternalLiveItem item = mData.get((int) id);
        ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite(item.mUrl, 1, 21, 0, null);
        // The report is sent with no callback, before the navigation and outside the try block, so
        // it goes out even if opening the url fails.
        RequestManager.postUniPacket(null, false, CachePolicy.ONLY_NET, proUpdateScoreRankLite);
        try {
            if ("饭盒".equals(item.mPlatform)) {//如果是饭盒下的链接使用各页的活动跳转
                ActivityNavigationUtil.toDestinationByUrl(getActivity(), item.mUrl);
            } else {
                // Installed activities are queried first, so startActivity is only called when at
                // least one handler exists. Otherwise the toast is shown.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.mUrl));
                List<ResolveInfo> resolverList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolverList != null && resolverList.size() > 0) {
                    this.startActivity(intent);
                } else {
                    BoxToast.text("您的手机没有安装浏览器");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields filled from the JSON keys: url to mUrl, name to mName, img to mAvatar, description to
     * mIntroduction, status to mStatus, website to mPlatform, and recommend to mRecommend.
     */
    public class ExternalLiveItem {
        public String mUrl;
        public String mName;
        public String mAvatar;
        public String mIntroduction;
        public int mStatus;
        public String mPlatform;
        public int mRecommend;
    }

    public void share() {
        if(isActivityDestroyed()) {
            return;
        }

        String shareContent = null;
        // With an empty list, shareContent stays null, and the check below turns it into an empty
        // string.
        if (mData != null && mData.size() > 0) {
            shareContent = "【" + mData.get(0).mName + "】正在直播，快来围观！";
        }
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "";
        }
        // The share image is a file path under the disk-cache directory "../temp/images", the same
        // directory name that DWImageloader uses for its temp presets.
        ShareUtils.startShare(
                getActivity(),
                "",
                "我正在饭盒上看LOL直播，快来围观！",
                shareContent,
                LolBoxApplication.HOST_WEBPD + "/index.php?r=live/index&lolboxAction=toExternalLiveList",
                ImageLoader.getInstance().getDiskCacheFilePath("../temp/images", "http://static.cdn.example/mbox/%E9%A6%96%E9%A1%B5/20160621112048_live.png"));
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-down repeats the full fetch, which replaces the whole list. The callback ends
        // the refresh indicator.
        initData();
    }

    
    /**
     * Pulling up does nothing, so no more rows are ever appended.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
