/*
 * Shows a horizontal strip of image chartlets inside the quick-camera video editor and passes the
 * user's pick back to QuickcamVideoEditActivity. onCreateView inflates the layout, finds the list
 * and close button, attaches a ChartletAdapter that shares the chartlets list, starts
 * loadChartlets, then wires the listeners. loadChartlets reads the dynamic and simple picture sets
 * with a cache-only policy and keeps entries that are built in or present in the resource
 * directory. When nothing beyond the first entry survives, it falls back to built-in defaults. The
 * finished list reaches the fragment through a callback run on the main thread, which refills
 * chartlets and refreshes the adapter.
 */
package com.duowan.lolbox.videoeditor;

import MDW.DubbingPicType;
import MDW.DubbingRes;
import MDW.DubbingResRsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.duowan.imbox.task.BackgroundTaskExecutor;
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
import com.duowan.lolbox.protocolwrapper.DubbingPicProtocol;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.videoeditor.adapter.ChartletAdapter;
import com.duowan.lolbox.videoeditor.bean.ChartletItem;
import com.duowan.lolbox.view.HorizontalListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickcamImageChartletFragment extends BoxBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private View closeButton;
    private HorizontalListView chartletList;
    private ChartletAdapter adapter;
    /**
     * Backing list shared by reference with the adapter, so it is refilled in place rather than
     * replaced; index 0 is the photo-picker entry that loadChartlets puts first on every path.
     */
    private List<ChartletItem> chartlets = new ArrayList<ChartletItem>();
    /**
     * Set while a click is being handled and cleared one second later by a runnable posted on
     * rootView; click callbacks and posted view runnables both run on the main thread.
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
        // Inflated without a parent, so the container passed in is not used here.
        rootView = inflater.inflate(R.layout.quickcam_chartlet_fragment, null);
        bindViews(rootView);
        // bindViews must run first because initData and bindListeners use chartletList and
        // closeButton; the listeners are attached only after the adapter is in place.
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
        // The adapter is attached while chartlets is still empty; items appear once the load
        // callback fills the list.
        chartletList.setAdapter(adapter = new ChartletAdapter(getActivity(), chartlets, VideoEditorHelper.chartletType));
        loadChartlets(new Callbacks.ResultCallback<List<ChartletItem>, Void>() {

            @Override
            public Void invoke(List<ChartletItem> result) {
                // Runs on the main thread because loadChartlets posts its result there, which lets
                // it touch the adapter; clearing first keeps a repeated load from appending
                // duplicates.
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
        // Closing only hides the fragment; nothing is chosen.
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
            // The unlock runs on the main thread 1000 ms later; any click in that window is
            // dropped without effect.
            rootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 1000L);

            QuickcamVideoEditActivity activity = (QuickcamVideoEditActivity) getActivity();
            if (activity != null) {
                // the first item opens the photo picker
                if (position == 0) {
                    Intent intent = new Intent(activity, BoxPhotoSingleSelectActivity.class);
                    // Request code 0; because the activity starts it, the picked photo is
                    // delivered to the activity's result handler, not to this fragment.
                    activity.startActivityForResult(intent, 0);
                } else {
                    // The clicked position is used as an index into chartlets, the same list the
                    // adapter was built over.
                    ChartletItem item = chartlets.get(position);
                    activity.addChartlet(item);
                }
                // Hidden after either choice, so the strip closes as soon as a pick is made.
                activity.hideFragment();
            }
        }
    }

    /**
     * Static, so it holds no fragment reference; both protocols are final so the listener can read
     * their responses once the shared request completes.
     */
    public static void loadChartlets(final Callbacks.ResultCallback<List<ChartletItem>, Void> callback) {
        final DubbingPicProtocol dynamicProtocol = new DubbingPicProtocol(DubbingPicType.DubbingPicType_DynamicPic);
        final DubbingPicProtocol simpleProtocol = new DubbingPicProtocol(DubbingPicType.DubbingPicType_SimplePic);
        NetClient.sendRequests(new ResponseListener() {

            @Override
            public void onResponse(final ResponseCode code, final DataFrom from, Set<DataRequest<?>> reqs) {
                // The work below opens zip archives and checks the disk, so it runs on a
                // background thread; each result is posted back with runOnMainThread.
                BackgroundTaskExecutor.runInBackground(new Runnable() {

                    @Override
                    public void run() {
                        final List<ChartletItem> list = new ArrayList<ChartletItem>();
                        // defaultImages[0] becomes position 0, which onItemClick treats as the
                        // photo-picker entry.
                        list.add(new ChartletItem(VideoEditorHelper.defaultImages[0]));

                        // On any other code both sets are skipped and the list falls through to
                        // the built-in defaults below.
                        if (code == ResponseCode.SUCCESS) {
                            DubbingResRsp resRsp = dynamicProtocol.getResponse(from);
                            File file = PathManager.getInstance().getResourceDir();
                            // Dynamic entries are considered only when the set is non-empty and
                            // the resource directory is available.
                            if (resRsp != null && resRsp.resSet != null && resRsp.resSet.size() > 0) {
                                if (file != null) {
                                    for (int i = 0; i < resRsp.resSet.size(); i++) {
                                        DubbingRes res = resRsp.resSet.get(i);
                                        // A key with a built-in animation is added straight away,
                                        // using that built-in resource.
                                        if (VideoEditorHelper.builtinDynamicImages.containsKey(res.sKey)) {
                                            list.add(new ChartletItem(VideoEditorHelper.builtinDynamicImages.get(res.sKey), res.sKey, res.sName, true));
                                        } else {
                                            // Other entries rely on an archive in the resource
                                            // directory named by sName; the item is added only
                                            // when that archive exists, holds cfg.json and is read
                                            // without an exception.
                                            ChartletItem item = new ChartletItem(VideoEditorHelper.builtinDynamicImages.get(res.sKey), res.sKey, res.sName, true);
                                            File f = new File(file, res.sName);
                                            if (f.exists()) {
                                                try {
                                                    ZipFile zipFile = new ZipFile(f, ZipFile.OPEN_READ);
                                                    ZipEntry entry = zipFile.getEntry("cfg.json");
                                                    if (entry != null) {
                                                        InputStream input = zipFile.getInputStream(entry);
                                                        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                                                        char[] buffer = new char[128];
                                                        int len;
                                                        StringBuilder b = new StringBuilder("");
                                                        while ((len = reader.read(buffer)) != -1) {
                                                            b.append(buffer, 0, len);
                                                        }
                                                        // cfg.json is read whole into b before parsing; for
                                                        // example {"order":["a","b"],"duration":3} gives an
                                                        // order of two names and a duration of 3, and either
                                                        // key may be absent.
                                                        JSONObject obj = new JSONObject(b.toString());
                                                        if (obj.has("order")) {
                                                            JSONArray array = obj.getJSONArray("order");
                                                            String[] strings = new String[array.length()];
                                                            for (int j = 0; j < array.length(); j++) {
                                                                strings[j] = array.getString(j);
                                                            }
                                                            item.setOrder(strings);
                                                        }
                                                        if (obj.has("duration")) {
                                                            item.duration = obj.getInt("duration");
                                                        }
                                                        input.close();
                                                        reader.close();
                                                        zipFile.close();
                                                        // Reached only if every step above succeeded; a
                                                        // missing cfg.json entry or bad JSON leaves the item
                                                        // out.
                                                        list.add(item);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            {
                                // The simple set is looked at whether or not the dynamic set was
                                // empty.
                                resRsp = simpleProtocol.getResponse(from);
                                // Simple entries are kept if their key is built in or a file named
                                // sName exists in the resource directory.
                                if (resRsp != null && resRsp.resSet != null && resRsp.resSet.size() > 0) {
                                    for (int i = 0; i < resRsp.resSet.size(); i++) {
                                        ChartletItem item = new ChartletItem(resRsp.resSet.get(i));
                                        if (VideoEditorHelper.builtinChartlets.containsKey(item.sKey)) {
                                            list.add(item);
                                        } else {
                                            if (new File(file, item.sName).exists()) {
                                                list.add(item);
                                            }
                                        }
                                    }
                                }
                                // A size above 1 means at least one cached entry survived besides
                                // the picker entry; the result is then posted and the defaults are
                                // not added.
                                if (list.size() > 1) {
                                    BackgroundTaskExecutor.runOnMainThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.invoke(list);
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        // Fallback, reached on a failed response or when nothing survived; the
                        // list ends as the picker entry, every default dynamic key in order, then
                        // defaultImages from index 1 on.
                        for (int i = 0; i < VideoEditorHelper.defaultDynamicKeys.length; i++) {
                            String s = VideoEditorHelper.defaultDynamicKeys[i];
                            // Each default key serves as both key and name.
                            list.add(new ChartletItem(VideoEditorHelper.builtinDynamicImages.get(s), s, s, true));
                        }
                        // Starts at 1 because defaultImages[0] is already in place as the picker
                        // entry; the bound comes from defaultImageNames, so defaultImages must be
                        // at least that long.
                        for (int i = 1; i < VideoEditorHelper.defaultImageNames.length; i++) {
                            list.add(new ChartletItem(VideoEditorHelper.defaultImages[i]));
                        }
                        // The callback runs on the main thread, and only when it is non-null.
                        BackgroundTaskExecutor.runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.invoke(list);
                                }
                            }
                        });
                    }
                });

            }
        }, true, CachePolicy.ONLY_CACHE, simpleProtocol, dynamicProtocol);

    }
}
