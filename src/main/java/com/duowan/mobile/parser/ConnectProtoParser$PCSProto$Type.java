/*
 * Message types of the PCS family; PCS_EXCHANGE_KEY_RES is its only value.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$PCSProto$Type {
        PCS_EXCHANGE_KEY_RES
    }
