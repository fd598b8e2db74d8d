/*
 * Fetches the channel-artist configuration for the current channel over HTTP and turns the JSON
 * reply into an ordered list of line items for IChannelArtistClient listeners through
 * onChannelArtistConfig. reqChannelArtistConfig first checks the channel state, then submits a
 * query carrying the top-mic uid and the current top and sub channel ids. The success listener
 * parses on ScheduledTask and posts the result to the main thread. The error, not-in-channel,
 * bad-code, missing-data and exception paths each end in an onChannelArtistConfig call with an
 * empty list.
 */
package com.garvato.core.channel.channelartist;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.live.gson.BannerInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelArtistCoreImp extends AbstractBaseCore implements IChannelArtistCore {

    /**
     * Registers this instance with CoreManager as a client when it is constructed.
     */
    public ChannelArtistCoreImp() {
        CoreManager.addClient(this);
    }

    /**
     * topMicuid is sent as the aid query parameter, and sid and ssid come from the current channel
     * info.
     */
    @Override
    public void reqChannelArtistConfig(final long topMicuid) {

        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                // Parsing runs on ScheduledTask with zero delay rather than inside the HTTP
                // callback, and each outcome is handed back through notifyClientsInMainThread so
                // listeners run on the main thread.
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!FP.empty(response)) {
                                MLog.info(this, "reqChannelArtistConfig  response = " + response);

                                // This list is built before any checks so that the early-return
                                // paths below can report an empty list of the same element type.
                                ArrayList<ChannelArtistLineData> channelAristInfoArrayList = new ArrayList<>();

                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject != null) {
                                    int code = jsonObject.optInt("code");
                                    // Any nonzero code is treated as a server failure: the message
                                    // is logged and listeners get the empty list.
                                    if (code != 0) {
                                        String message = jsonObject.optString("message");
                                        MLog.info(this, "reqChannelArtistConfig  code = " + code + " message = " + message);
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", channelAristInfoArrayList);
                                        return;
                                    }
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data == null) {
                                        MLog.info(this, "reqChannelArtistConfig  data = null");
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", channelAristInfoArrayList);
                                        return;
                                    }
                                    JSONArray banners = data.optJSONArray("banners");
                                    // All banners collapse into one ChannelArtist_Banner line that
                                    // wraps a ChannelArtistBannerList and is placed ahead of the
                                    // items. Entries that are not JSON objects are skipped, and
                                    // missing fields fall back to the opt defaults: 0 for id and
                                    // an empty string for thumb and actionUrl.
                                    if (banners != null && banners.length() > 0) {
                                        ChannelArtistBannerList bannerList = new ChannelArtistBannerList();
                                        for (int i = 0; i < banners.length(); i++) {
                                            JSONObject optBannerInfoJSONObject = banners.optJSONObject(i);
                                            if (optBannerInfoJSONObject != null) {
                                                BannerInfo bannerInfo = new BannerInfo();

                                                bannerInfo.id = optBannerInfoJSONObject.optInt("id");
                                                bannerInfo.thumb = optBannerInfoJSONObject.optString("thumb");
                                                bannerInfo.actionUrl = optBannerInfoJSONObject.optString("actionUrl");

                                                bannerList.banners.add(bannerInfo);
                                            }
                                        }
                                        // The banner line is added only if at least one entry
                                        // parsed, so a banners array of two nulls yields no banner
                                        // line and no statistic event. One statistic event with
                                        // value "0" is sent for the whole banner block.
                                        if (bannerList.banners != null && bannerList.banners.size() > 0) {
                                            ChannelArtistLineData channelArtistLineData = new ChannelArtistLineData();
                                            channelArtistLineData.data = bannerList;
                                            channelArtistLineData.type = ChannelArtistLineData.ChannelArtistItemType.ChannelArtist_Banner;
                                            channelAristInfoArrayList.add(channelArtistLineData);
                                            CoreManager.getCore(IHiidoStatisticCore.class).
                                                    sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0511", "0");
                                        }

                                    }

                                    // Each object in items becomes its own ChannelArtist_JOIN line
                                    // carrying a ChannelArtistData, in array order after any
                                    // banner line, and each sends a statistic event whose value is
                                    // that item's id. For items [{id:5},{id:9}] the list gains
                                    // JOIN 5 and JOIN 9, and events with "5" and "9" are sent.
                                    JSONArray items = data.optJSONArray("items");
                                    if (items != null && items.length() > 0) {
                                        for (int i = 0; i < items.length(); i++) {
                                            JSONObject optItemsInfoJSONObject = items.optJSONObject(i);
                                            if (optItemsInfoJSONObject != null) {
                                                ChannelArtistData channelArtistData = new ChannelArtistData();

                                                channelArtistData.id = optItemsInfoJSONObject.optInt("id");
                                                channelArtistData.name = optItemsInfoJSONObject.optString("name");
                                                channelArtistData.value = optItemsInfoJSONObject.optString("value");
                                                channelArtistData.thumb = optItemsInfoJSONObject.optString("thumb");
                                                channelArtistData.actionUrl = optItemsInfoJSONObject.optString("actionUrl");



                                                ChannelArtistLineData channelArtistLineData = new ChannelArtistLineData();
                                                channelArtistLineData.data = channelArtistData;
                                                channelArtistLineData.type = ChannelArtistLineData.ChannelArtistItemType.ChannelArtist_JOIN;
                                                channelAristInfoArrayList.add(channelArtistLineData);
                                                CoreManager.getCore(IHiidoStatisticCore.class).
                                                        sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0511", String.valueOf(channelArtistData.id));
                                            }
                                        }
                                    }
                                    // Reached after both arrays are processed; an empty list here
                                    // means the data object had neither usable banners nor items.
                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", channelAristInfoArrayList);

                                } else {
                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", channelAristInfoArrayList);
                                }
                            } else {
                                // An empty or null response body reports an empty list without any
                                // parsing.
                                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelAristInfo>());
                            }
                        } catch (Throwable throwable) {
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelAristInfo>());
                            MLog.error(this, "reqChannelArtistConfig throwable = " + throwable);
                        }
                    }
                }, 0);
            }
        };
        // On HTTP failure, listeners get an empty list through notifyClients directly rather than
        // through notifyClientsInMainThread.
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "reqChannelArtistConfig error = " + error);
                notifyClients(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelAristInfo>());
            }
        };
        // The request is only sent when the channel state is anything other than No_Channel;
        // otherwise listeners get an empty list at once.
        if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
            String url = UriProvider.CHANNEL_ARTIST;
            RequestParam params = CommonParamUtil.fillCommonParam();
            params.put("aid", String.valueOf(topMicuid));
            params.put("sid", String.valueOf(CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
            params.put("ssid", String.valueOf(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid));
            // Logs the full URL, including the common parameters filled in by CommonParamUtil,
            // before submitting the string query request.
            MLog.info(this, "reqChannelArtistConfig url = " + RequestManager.getUrlWithQueryString(url, params));
            RequestManager.instance().submitStringQueryRequest(url, params, successListener, errorListener);
        } else {
            MLog.info(this, "reqChannelArtistConfig is not in channel ");
            notifyClients(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelAristInfo>());
        }

    }
}
