/*
 * Plain holder of appId, context and payload bytes, and the Long contextUri and payloadType.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$ImAppBaseInfo {
    public Integer appId;
    public byte[] context;
    public byte[] payload;
    public Long contextUri;
    public Long payloadType;
  }
