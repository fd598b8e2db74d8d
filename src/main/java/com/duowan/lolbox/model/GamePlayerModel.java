/*
 * Registers the user's game roles for push delivery. uploadBindRelation posts every server:player
 * pair, the token JSON and the against-push setting to the web API. It then binds the first role
 * as a push key and sets its push switch, sending both in one packet. reportBaiduToken binds a key
 * made from the account's uid and the device GUID. Both methods send and forget: no result reaches
 * the caller, and replies are only logged.
 */
package com.duowan.lolbox.model;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.proto.ProDoLaunch;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.jcegen.MDW.GameRole;
import com.duowan.lolbox.jcegen.MDW.PushKey;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProBind;
import com.duowan.lolbox.protocolwrapper.ProEnablePush;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.HTTPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GamePlayerModel extends BaseModel {

	public void uploadBindRelation(final List<Player> players, final String tokenJson, final String apiHost) {
		// A null or empty list sends nothing, neither the web post nor the bind.
		if (players == null || players.size() <= 0) {
			return;
		}
		final StringBuilder snPnBuilders = new StringBuilder();
		for (Player player : players) {
			// For example, players (S1, A) and (S2, B) give "S1:A|S2:B|"; every pair ends with a
			// bar.
			snPnBuilders.append(player.serverName).append(":").append(player.pn).append("|");
		}
        final Map<String, String> params = new HashMap<>();
        String snpns = snPnBuilders.toString();
        params.put("snPns", snpns);
        params.put("content", tokenJson);
        // "open" or "close" comes from the preference; the same value later sets the push switch
        // in ProEnablePush.
        String s = "close";
        if (PreferenceService.getInstance().isAgainstMsgOpen()) {
            s = "open";
        }
        final String status = s;
        params.put("againstPushStatus", s);
		// The network work runs on a new thread. The bind does not depend on the web post and runs
		// even when the post throws.
		new Thread() {
			@Override
			public void run() {
				try {
					final String url = apiHost + "/phone/apiSnPn2BaiduUsers.php";
					String results = HTTPUtil.post(url, params, null);
					boolean success = "1".equals(results);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Only the first player's role becomes the push key.
				GameRole gameRole = new GameRole();
				gameRole.sPlayerName = players.get(0).pn;
				gameRole.sServerName = players.get(0).serverName;
				PushKey key = new PushKey();
				key.tGameRole = gameRole;
				key.iAppid = 1;
				key.lKeyType = 4;
				final ProBind proBind = new ProBind(key);
				final ProEnablePush proEnablePush = new ProEnablePush("open".equals(status), key);
                RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                    @Override
                    public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> set) {
                        // Packet codes 0 and 1 both count as handled; other codes and non-network
                        // results are not logged, and a network error logs a failure.
                        if (responseCode == ResponseCode.SUCCESS && dataFrom == DataFrom.NET) {
                            Integer status = proBind.getResponsePacketCode(dataFrom);
                            if (status != null && (status == 0 || status == 1)) {
                                Integer result = proBind.getHandleResult(dataFrom);
                                DWLogPrint.debug("ProBind Success " + result);
                            }
                            status = proEnablePush.getResponsePacketCode(dataFrom);
                            if (status != null && (status == 0 || status == 1)) {
                                Integer result = proEnablePush.getHandleResult(dataFrom);
                                DWLogPrint.debug("ProBind Success " + result);
                            }
                        } else if (responseCode == ResponseCode.NETWORK_ERROR) {
                            DWLogPrint.debug("ProBind Failed");
                        }
                    }
                }, CachePolicy.ONLY_NET, proBind, proEnablePush);
			}
		}.start();
	}
    
    public void reportBaiduToken() {
    	PushKey key = new PushKey();
    	key.iAppid = 1;
    	key.iUid = ImClient.getYYuid();
    	key.sGUID = ProDoLaunch.getGuidHex();
    	// lTokenTag is 1 for the video app type and 2 for any other.
    	key.lTokenTag = (ImPreferences.getAppType() == AppType.VIDEO ? 1 : 2);
    	// Only a positive uid is bound; otherwise nothing is sent, and with a null callback the
    	// reply goes unread.
    	if(key.iUid > 0) {
    		ProBind proBind = new ProBind(key);
    		RequestManager.postUniPacket(null, CachePolicy.ONLY_NET, proBind);
    	}
    }

	@Override
	public void init() {

	}

	@Override
	public void uninit() {

	}
}
