/*
 * Holds a parsed ticket acknowledgement typed GET_TICKET_ACK: a result code, ticket bytes, and
 * boxed timestamp, expire, appid and imid values, each null when unset.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$GetTicketAck extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$GetTicketAck() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.GET_TICKET_ACK;
    }
    public ConnectProtoParser$GetTicketAck$Result result;
    public byte[] ticket;
    public Integer timestamp;
    public Integer expire;
    public Integer appid;
    public Integer imid;
  }
