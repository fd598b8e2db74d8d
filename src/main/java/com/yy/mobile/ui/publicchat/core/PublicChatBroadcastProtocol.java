/*
 * Defines the two entertainment protocol messages for user arrival broadcasts: a request the
 * client sends and a broadcast it receives. Both share one max type and differ only in min type.
 * Both carry their payload as a single JSON string packed into the message bytes.
 */
package com.yy.mobile.ui.publicchat.core;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicChatBroadcastProtocol {

  public final static class MsgMaxType {
    public static final Uint32 MAX_TYPE_PUBLICCHAT_BROADCAST = new Uint32(0x1388);
  }

  public static class MsgMinType {
    public static final Uint32 MIN_TYPE_ENTERCHANNEL_REQ = new Uint32(0x44A);
    public static final Uint32 MIN_TYPE_ENTERCHANNEL_BROADCAST = new Uint32(0x44b);
  }

  /**
   * Called from the core constructor, which passes the request and broadcast classes to
   * ProtosMapper.add together.
   */
  public static void registerProtocols() {
    ProtosMapper.add(PMobileEnterChannelReq.class, PMobileEnterChannelBroadCast.class);
  }

  /**
   * 广播用户进入频道
   */
  public static class PMobileEnterChannelReq implements IEntProtocol {
    public final static Uint32 sMaxType = MsgMaxType.MAX_TYPE_PUBLICCHAT_BROADCAST;
    public final static Uint32 sMinType = MsgMinType.MIN_TYPE_ENTERCHANNEL_REQ;
    /**
     * enterChannelRequest fills this object before sending, and it is serialized whole as the
     * single packed string.
     */
    public JSONObject jsonStr = new JSONObject();

    public PMobileEnterChannelReq() {

    }

    @Override
    public void unString(ByteString entData) {
    }

    /**
     * This is an overload taking a ByteString, not Object.toString. The JSON text is pushed as one
     * string, and the packed bytes become the message data.
     */
    public void toString(ByteString outData) {
      Pack p = new Pack();
      p.push(jsonStr.toString());
      outData.setBytes(p.toBytes());
    }

    @Override
    public Uint32 getMaxType() {
      return sMaxType;
    }

    @Override
    public Uint32 getMinType() {
      return sMinType;
    }
  }

  /**
   * 广播用户进入频道
   */
  public static class PMobileEnterChannelBroadCast implements IEntProtocol {

    public final static Uint32 sMaxType = MsgMaxType.MAX_TYPE_PUBLICCHAT_BROADCAST;
    public final static Uint32 sMinType = MsgMinType.MIN_TYPE_ENTERCHANNEL_BROADCAST;
    public JSONObject jsonStr = new JSONObject();

    public PMobileEnterChannelBroadCast() {

    }

    @Override
    public void unString(ByteString entData) {
      Unpack p = new Unpack(entData.getBytes());
      try {
        // If the text is not valid JSON, the error is logged and jsonStr stays the empty object.
        // onReceive then fails on the missing list and logs again.
        jsonStr = new JSONObject(p.popString());
      } catch (JSONException e) {
        MLog.error(this, e.getMessage());
      }
    }

    public void toString(ByteString outData) {
    }

    @Override
    public Uint32 getMaxType() {
      return sMaxType;
    }

    @Override
    public Uint32 getMinType() {
      return sMinType;
    }
  }
}
