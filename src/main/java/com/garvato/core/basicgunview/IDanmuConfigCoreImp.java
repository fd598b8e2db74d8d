/*
 * Fetches the danmaku rendering configuration over HTTP and answers, per channel, whether Canvas
 * or the OpenGL SurfaceView renderer should be used. reqDanmuConfigInfo submits the request, and
 * the success callback hands parsing to ScheduledTask. That task fills channelsSet and the two
 * flag fields, and it marks the config as loaded last. judgeDanmuFlg reads that state, and
 * onConnectivityChange requests again when the network returns while no config has loaded.
 */
package com.garvato.core.basicgunview;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p><pre>
 *     看直播画布请求 接口封装实现类
 * </pre></p>
 */

public class IDanmuConfigCoreImp extends AbstractBaseCore implements IDanmuConfigCore {
    private static final String TAG = "IDanmuConfigCoreImp";
    /**
     * Set only after a response parses completely. Until then judgeDanmuFlg returns
     * OpenGLSurfaceView, and recovery of the network triggers a new request.
     */
    private boolean mDanmuConfigFlag = false;
    /**
     * getChannelsSet returns this set itself, so callers see the later clears and refills done by
     * the parsing task.
     */
    private Set<Long> channelsSet = new HashSet<>();
    /**
     * Stays -1 until a response sets it; any value other than 0, 1 or 2 ends in the
     * OpenGLSurfaceView default.
     */
    private int mDanmuConfigValue = -1;
    private int mDanmuReplayConfigValue = -1;

    public IDanmuConfigCoreImp() {
        // Registers this object for core events so that onConnectivityChange is delivered.
        ICoreManager.addClient(this);
    }

    @Override
    public Set<Long> getChannelsSet() {
        return channelsSet;
    }

    @Override
    public void reqDanmuConfigInfo() {

        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {

                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MLog.info(TAG, "reqDanmuConfigInfo  = start run");
                            // The set is cleared before parsing. A failed parse therefore leaves
                            // it empty or partial, while the loaded flag keeps its previous value.
                            channelsSet.clear();
                            JSONObject json = new JSONObject(response);
                            MLog.info(TAG, "reqDanmuConfigInfo  = " + json.toString());
                            // canvasflag 0 表示所有频道均使用旧的SurfaceView弹幕，1表示所有频道均使用Canvas弹幕，2表示使用灰度模式
                            mDanmuConfigValue = json.optInt("canvasflag");
                            //0 表示回看使用原来的SurfaceView弹幕，1表示回看使用Canvas弹幕
                            mDanmuReplayConfigValue = json.optInt("replayflag");  //回看标示，1 表示该频道使用Canvas弹幕
                            // optJSONArray yields null when channels is absent. The loop then
                            // throws and the catch logs it, after the two flags are already
                            // assigned but before the loaded flag is set.
                            JSONArray jsonArray = json.optJSONArray("channels");
                            // channels有这个频道ID 该弹幕 使用 Canvas
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.get(i) != null) {
                                    channelsSet.add(jsonArray.getLong(i));
                                }
                            }
                            mDanmuConfigFlag = true;
                        } catch (Throwable e) {
                            MLog.info(TAG, "reqDanmuConfigInfo " + e.getMessage(), e);
                        }
                    }
                }, 0L);

            }
        };

        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError volleyError) {
                MLog.error(TAG, "reqDanmuConfigInfo onErrorResponse  = " + volleyError);
            }
        };
        String url = LinkUriProvider.DANMU_CHANNEL_CONFIG_URL;
        // The network-availability log needs both a context and a BaseFragmentApi; otherwise only
        // the URL is logged.
        if (ICoreManager.getContext() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
            MLog.info(TAG, "reqDanmuConfigInfo url = " + url + "  isNetworkAvailable = " + CoreApiManager.getInstance().getApi(BaseFragmentApi.class).isNetworkAvailable(ICoreManager.getContext()));
        } else {
            MLog.info(TAG, "reqDanmuConfigInfo url = " + url);
        }
        RequestParam params = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(url, params, successListener, errorListener);
    }

    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
                                     IConnectivityCore.ConnectivityState currentState) {
        MLog.info(TAG, "onConnectivityChange previousState = " + previousState.name() + ", currentState = " + currentState.name());
        //如果网络恢复，则重新请求
        if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable &&
                currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            if (!mDanmuConfigFlag) {
                reqDanmuConfigInfo();
            }

        }
    }

    @Override
    public DanmuConfigValue judgeDanmuFlg(long topSid, boolean isReplay) {
        if (!mDanmuConfigFlag) {
            return DanmuConfigValue.OpenGLSurfaceView;
        }
        if (mDanmuConfigValue == 0) {
            return DanmuConfigValue.OpenGLSurfaceView;
        } else if (mDanmuConfigValue == 1) {
            return DanmuConfigValue.Canvas;
        } else if (mDanmuConfigValue == 2) {
            //当前是直播
            if (!isReplay) {
                // Example: with canvasflag 2 and channels [10, 20], a live view of topSid 20
                // returns Canvas, while topSid 30 returns OpenGLSurfaceView.
                if (channelsSet.contains(topSid)) {
                    return DanmuConfigValue.Canvas;
                } else {
                    return DanmuConfigValue.OpenGLSurfaceView;
                }
            } else {
                //回看 标示
                if (mDanmuReplayConfigValue == 1) {
                    // For a replay, channelsSet is not consulted; only a replayflag of 1 selects
                    // Canvas.
                    return DanmuConfigValue.Canvas;
                } else {
                    return DanmuConfigValue.OpenGLSurfaceView;
                }
            }
        }
        return DanmuConfigValue.OpenGLSurfaceView;
    }
}
