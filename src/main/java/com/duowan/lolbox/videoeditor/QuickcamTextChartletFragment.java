/*
 * Shows a horizontal strip of text chartlets in the quick-camera video editor and sends the chosen
 * one to QuickcamVideoEditActivity's chartlet editor. Setup follows the same steps as the image
 * strip: inflate, find views, attach a ChartletAdapter over the shared chartlets list, load, then
 * wire listeners. loadChartlets queries the chartlet-set protocol with a cache-only policy and
 * keeps entries that are built in or present in the resource directory. Otherwise it builds a
 * default list from parallel arrays of images and texts. The callback is invoked directly inside
 * the response listener, with no thread switch.
 */
package com.duowan.lolbox.videoeditor;

import MDW.ChartletRes;
import MDW.GetChartletSetRsp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Callbacks;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.NetClient;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.net.ResponseListener;
import com.duowan.lolbox.protocolwrapper.ChartletSetProtocol;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.videoeditor.adapter.ChartletAdapter;
import com.duowan.lolbox.videoeditor.bean.ChartletItem;
import com.duowan.lolbox.view.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuickcamTextChartletFragment extends BoxBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private View closeButton;
    private HorizontalListView chartletList;
    private ChartletAdapter adapter;
    /**
     * Shared by reference with the adapter; every position is a real chartlet here, with no picker
     * entry in front.
     */
    private List<ChartletItem> chartlets = new ArrayList<ChartletItem>();
    /**
     * Same one-second click lock as the image strip, set and cleared on the main thread.
     */
    private boolean clickLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DWLogPrint.debug("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DWLogPrint.debug("onCreateView");
        rootView = inflater.inflate(R.layout.quickcam_chartlet_fragment, null);
        bindViews(rootView);
        initData();
        bindListeners();
        return rootView;
    }

    public void bindViews(View root) {
        chartletList = (HorizontalListView) root.findViewById(R.id.quickcam_chartlet_hztlv);
        closeButton = root.findViewById(R.id.btn_close);
    }

    @Override
    public void initData() {
        chartletList.setAdapter(adapter = new ChartletAdapter(getActivity(), chartlets, VideoEditorHelper.chartletType));
        loadChartlets(new Callbacks.ResultCallback<List<ChartletItem>, Void>() {

            @Override
            public Void invoke(List<ChartletItem> result) {
                // Clearing first keeps repeated loads from stacking entries; the adapter sees the
                // change only after notifyDataSetChanged.
                chartlets.clear();
                chartlets.addAll(result);
                adapter.notifyDataSetChanged();
                return null;
            }
        });
    }

    public void bindListeners() {
        closeButton.setOnClickListener(this);
        chartletList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            QuickcamVideoEditActivity activity = (QuickcamVideoEditActivity) getActivity();
            if (activity != null) {
                activity.hideFragment();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ignore further clicks for one second
        if (!clickLocked) {
            clickLocked = true;
            // The unlock runs on the main thread 1000 ms later; clicks before then are dropped.
            rootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 1000L);

            QuickcamVideoEditActivity activity = (QuickcamVideoEditActivity) getActivity();
            if (activity != null) {
                // Every position, including 0, opens the editor for that chartlet, and the strip
                // is hidden afterwards.
                activity.openChartletEditor(chartlets.get(position));
                activity.hideFragment();
            }
        }
    }

    /**
     * Unlike the image version this is an instance method and does no background work of its own.
     */
    public void loadChartlets(final Callbacks.ResultCallback<List<ChartletItem>, Void> callback) {
        final ChartletSetProtocol protocol = new ChartletSetProtocol();
        NetClient.sendRequests(new ResponseListener() {

            @Override
            public void onResponse(final ResponseCode code, final DataFrom from, Set<DataRequest<?>> reqs) {
                final List<ChartletItem> list = new ArrayList<ChartletItem>();
                if (code == ResponseCode.SUCCESS) {
                    GetChartletSetRsp resRsp = protocol.getResponse(from);
                    // A non-empty set always ends in the return below, even if the resource
                    // directory is null or every entry is filtered out, so the callback may
                    // receive an empty list and the defaults are skipped.
                    if (resRsp != null && resRsp.resSet != null && resRsp.resSet.size() > 0) {
                        File file = PathManager.getInstance().getResourceDir();
                        if (file != null) {
                            for (int i = 0; i < resRsp.resSet.size(); i++) {
                                ChartletRes res = resRsp.resSet.get(i);
                                ChartletItem item = new ChartletItem(res);
                                // Kept if built in, or if a file named sName exists in the
                                // resource directory.
                                if (VideoEditorHelper.builtinChartlets.containsKey(res.sKey)) {
                                    list.add(item);
                                } else {
                                    if (new File(file, res.sName).exists()) {
                                        list.add(item);
                                    }
                                }
                            }
                        }
                        if (callback != null) {
                            callback.invoke(list);
                        }
                        return;
                    }
                }
                // Reached on a failed response or a missing or empty set; nothing has been added
                // to list by this point.
                list.clear();
                // Index i reads defaultTextImages and defaultTexts in parallel, so both must be at
                // least as long as defaultTextKeys; with three keys, three items each carry image
                // i and text i.
                for (int i = 0; i < VideoEditorHelper.defaultTextKeys.length; i++) {
                    ChartletItem item = new ChartletItem(VideoEditorHelper.defaultTextImages[i]);
                    item.text = VideoEditorHelper.defaultTexts[i];
                    list.add(item);
                }
                // Called directly from onResponse, on whatever thread the listener runs.
                if (callback != null) {
                    callback.invoke(list);
                }
            }
        }, true, CachePolicy.ONLY_CACHE, protocol);
    }
}
