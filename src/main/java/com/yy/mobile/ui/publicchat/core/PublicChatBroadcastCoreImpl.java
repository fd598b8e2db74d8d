/*
 * Announces user arrivals in a channel's public chat and turns arrival broadcasts from the server
 * into chat notices. The constructor registers this object as a core client and registers the
 * protocol classes, so onReceive gets entertainment protocol events. enterChannelRequest first
 * appends the local user's own arrival notice. It then sends a request carrying the user's id,
 * nick and device details. onReceive takes a broadcast list and appends a notice for each other
 * user in it. Both paths build the same colored notice message and hand it to the channel link
 * core.
 */
package com.yy.mobile.ui.publicchat.core;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.ui.publicchat.EnterChannelMessage;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicChatBroadcastCoreImpl extends AbstractBaseCore implements
    IPublicChatBroadcastCore {

  public PublicChatBroadcastCoreImpl() {
    ICoreManager.addClient(this);
    PublicChatBroadcastProtocol.registerProtocols();
  }

  @CoreEvent(coreClientClass = IEntClient.class)
  public void onReceive(IEntProtocol protocol) {
    // Every entertainment protocol event arrives here. Only the max/min type pair of the
    // enter-channel broadcast is handled; all others are ignored.
    if (protocol.getMaxType().equals(PublicChatBroadcastProtocol.MsgMaxType.MAX_TYPE_PUBLICCHAT_BROADCAST)
        && protocol.getMinType().equals(PublicChatBroadcastProtocol.MsgMinType.MIN_TYPE_ENTERCHANNEL_BROADCAST)) {
      PublicChatBroadcastProtocol.PMobileEnterChannelBroadCast broadcast = (PublicChatBroadcastProtocol.PMobileEnterChannelBroadCast) protocol;
      try {
        // A missing list or a bad entry throws JSONException, which ends the loop. Notices already
        // appended for earlier entries stay appended.
        JSONArray list = broadcast.jsonStr.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
          EnterChannelMessage item = new EnterChannelMessage();
          item.channel_message_type = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
          JSONObject itemJson = list.getJSONObject(i);
          // optLong gives 0 for a missing uid. The current user's own entry is skipped because
          // enterChannelRequest has already appended that notice locally.
          if (itemJson.optLong("uid") != (ICoreManager.getAuthCore().getUserId())) {
            item.text = itemJson.optString("nick") + "  来了";
            SpannableStringBuilder style = new SpannableStringBuilder(item.text);
            // The span runs from 0 to the text length, so the whole notice takes the color.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), 0, item.text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.nickname = itemJson.optString("nick");
            item.spannable = style;
            item.uid = itemJson.optLong("uid");
            ICoreManager.getChannelLinkCore().appendChannelMsg(item);
          }
        }
      } catch (JSONException e) {
        MLog.error(this, e.getMessage());
      }
    }
  }

  @Override
  public void enterChannelRequest() {
    PublicChatBroadcastProtocol.PMobileEnterChannelReq req = new PublicChatBroadcastProtocol.PMobileEnterChannelReq();
    // With a zero user id, nothing is appended or sent.
    if ((ICoreManager.getAuthCore().getUserId()) != 0) {
      try {
        // Without cached login info the nickname is empty, so the notice holds only the fixed
        // suffix.
        String nickname = ICoreManager.getUserCore().getCacheLoginUserInfo() == null ? "" : ICoreManager
            .getUserCore().getCacheLoginUserInfo().nickName;
        EnterChannelMessage data = new EnterChannelMessage();
        data.channel_message_type = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        data.text = nickname + "  来了";
        data.nickname = nickname;
        SpannableStringBuilder style = new SpannableStringBuilder(data.text);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), 0, data.text.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        data.spannable = style;
        ICoreManager.getChannelLinkCore().appendChannelMsg(data);
        req.jsonStr.put("uid", ICoreManager.getAuthCore().getUserId());
        req.jsonStr.put("nick", nickname);
        req.jsonStr.put("mac", TelephonyUtils.getMac(getContext()));
        req.jsonStr.put("imei", TelephonyUtils.getImei(getContext()));
        req.jsonStr.put("source", AppMetaDataUtil.getChannelID(getContext()));
        req.jsonStr.put("version", VersionUtil.getLocalVer(getContext()).getVersionNameWithoutSnapshot());
        req.jsonStr.put("isIos", "0");
      } catch (Exception e) {
        MLog.error(this, e.getMessage());
      }
      // This call sits outside the try, so the request is sent even when filling it threw. In that
      // case it holds only the fields put before the failure.
      sendEntRequest(req);
      MLog.debug(this, req.jsonStr.toString());
    }
  }
}
