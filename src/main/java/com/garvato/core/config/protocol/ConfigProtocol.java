/*
 * Defines the three messages of the business-configuration exchange: a client request, the
 * server's reply and a server broadcast. All three share one max type and are told apart by min
 * type. Each message writes its fields into a Pack in a fixed order and reads them back from an
 * Unpack in that same order, so the two sequences must stay in step with each other and with the
 * peer. registerProtocols adds the three classes in one call to the ProtosMapperV2 instance for
 * Env.sMobileSrv.
 */
package com.garvato.core.config.protocol;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.HashMap;
import java.util.Map;

/**
 * 支撑业务配置协议
 */
public class ConfigProtocol {

    /**
     * Every message below returns this single max type from getMaxType, so only the min type
     * distinguishes request, response and broadcast.
     */
    public final static class MsgMaxType {
        public static final Uint32 MOB_CONFIG = new Uint32(0xcf2);    // Bssconfig
    }

    /**
     * 业务配置协议
     */
    public final static class MsgMinType {
        /**
         * Each value is returned by getMinType of exactly one message class below, so the pair of
         * MOB_CONFIG and a min type identifies one message.
         */
        public static final Uint32 MOB_CONFIG_REQUEST = new Uint32(0x01);       // 客户端请求
        public static final Uint32 MOB_CONFIG_RESPONSE = new Uint32(0x02);      // 服务端回包
        public static final Uint32 MOB_CONFIG_BROADCAST = new Uint32(0x03);     // 服务端广播
    }

    /**
     * 客户端请求
     * AP -> MOB_SRV MOB_CODE_BSSCONFIG(3314) MOB_CONFIG_REQUEST(1)
     */
    public static class MobConfigRequestMsg implements IEntProtocol {

        /**
         * Only the map fields start with a value; every other field is null until the caller
         * assigns it or unString decodes it.
         */
        public String bssCode;//  string 业务配置标识
        public Int64 bssVersion;   // int64
        /**
         * Takes one of the BssMode constants, ALL or NEWEST.
         */
        public String bssMode;// string all newest
        public String version;    // string 长度<=256
        public String client;     // string 客户端类型
        public String osVersion;  // string 操作系统版本号 长度<=256
        public String market;     // string 市场信息 长度<=256
        public String net;        // string 网络情况 长度<=256
        public String isp;        // string 运营商信息 长度<=256
        public String model;      // string 设备型号 长度<=256
        /**
         * Created empty so toString(ByteString) always has a map to write and unString always has
         * one to fill.
         */
        public Map<String, String> extendInfo = new HashMap<>(); // map<string, string> 扩展信息: k长度<=256, v长度<=1024

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MOB_CONFIG;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_CONFIG_REQUEST;
        }

        @Override
        public void toString(ByteString onto) {
            // Writes the ten scalar fields in declaration order and the extension map last.
            // unString pops them in exactly this order, so adding, removing or reordering a push
            // without the matching pop shifts every later field.
            Pack pk = new Pack();
            pk.push(bssCode);
            pk.push(bssVersion);
            pk.push(bssMode);
            pk.push(version);
            pk.push(client);
            pk.push(osVersion);
            pk.push(market);
            pk.push(net);
            pk.push(isp);
            pk.push(model);
            MarshalContainer.marshalMapStringString(pk, extendInfo);

            onto.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString from) {
            // Reads from the start of the given bytes in the order written by
            // toString(ByteString). The decoded map entries go into the existing extendInfo object
            // rather than into a new map.
            Unpack up = new Unpack(from.getBytes());
            bssCode = up.popString();
            bssVersion = up.popInt64();
            bssMode = up.popString();
            version = up.popString();
            client = up.popString();
            osVersion = up.popString();
            market = up.popString();
            net = up.popString();
            isp = up.popString();
            model = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "MobConfigRequestMsg{" +
                    "bssCode='" + bssCode + '\'' +
                    ", bssVersion=" + bssVersion +
                    ", bssMode='" + bssMode + '\'' +
                    ", version='" + version + '\'' +
                    ", client='" + client + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", market='" + market + '\'' +
                    ", net='" + net + '\'' +
                    ", isp='" + isp + '\'' +
                    ", model='" + model + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 服务端回包
     * MOB_SRV MOB_CODE_BSSCONFIG(3314) MOB_CONFIG_RESPONSE(2) -> AP
     */
    public static class MobConfigResponseMsg implements IEntProtocol {
        public Uint32 result;    // 0: 成功
        public String bssCode;//  string 业务配置标识
        public Int64 bssVersion; // int64
        public String bssMode; // string all newest
        /**
         * configs and deletes have the same type, so a reader can tell entries to add from entries
         * to remove only by which map holds them.
         */
        public Map<String, String> configs = new HashMap<>();// map<string, string> 配置key到配置内容
        public Map<String, String> deletes = new HashMap<>(); // map<string, string> 本次需要从缓存删除的配置项
        public Map<String, String> extendInfo = new HashMap<>();// map<string, string> 扩展信息: k长度<=256, v长度<=1024


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MOB_CONFIG;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_CONFIG_RESPONSE;
        }

        @Override
        public void toString(ByteString onto) {
            // Pushes result first and the three maps last, in the order configs, deletes,
            // extendInfo. Because all three maps share one encoding, swapping two of them here or
            // in unString would still decode, but the entries would land in the wrong map.
            Pack pk = new Pack();
            pk.push(result);
            pk.push(bssCode);
            pk.push(bssVersion);
            pk.push(bssMode);
            MarshalContainer.marshalMapStringString(pk, configs);
            MarshalContainer.marshalMapStringString(pk, deletes);
            MarshalContainer.marshalMapStringString(pk, extendInfo);
            onto.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString from) {
            // Mirrors toString(ByteString) step for step, and fills the map instances created at
            // construction.
            Unpack up = new Unpack(from.getBytes());
            result = up.popUint32();
            bssCode = up.popString();
            bssVersion = up.popInt64();
            bssMode = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, configs);
            UnmarshalContainer.unmarshalMapStringString(up, deletes);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "MobConfigResponseMsg{" +
                    "result=" + result +
                    ", bssCode='" + bssCode + '\'' +
                    ", bssVersion=" + bssVersion +
                    ", bssMode='" + bssMode + '\'' +
                    ", configs=" + configs +
                    ", deletes=" + deletes +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 服务端广播
     * MOB_SRV MOB_CODE_BSSCONFIG(3314) MOB_CONFIG_BROADCAST(3) -> AP
     */
    public static class MobConfigBroadcastMsg implements IEntProtocol {

        /**
         * Carries only an identifier, a version and an interval, with no configuration content;
         * config entries arrive only in MobConfigResponseMsg.
         */
        public String bssCode;  // string 业务配置标识
        public Int64 bssVersion;  // int64
        public Uint32 interval;   // uint32 时间间隔


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MOB_CONFIG;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.MOB_CONFIG_BROADCAST;
        }

        @Override
        public void toString(ByteString onto) {
            // The field order bssCode, bssVersion, interval must match the pops in unString.
            Pack pk = new Pack();
            pk.push(bssCode);
            pk.push(bssVersion);
            pk.push(interval);
            onto.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString from) {
            Unpack up = new Unpack(from.getBytes());
            bssCode = up.popString();
            bssVersion = up.popInt64();
            interval = up.popUint32();
        }

        @Override
        public String toString() {
            return "MobConfigBroadcastMsg{" +
                    "bssCode='" + bssCode + '\'' +
                    ", bssVersion=" + bssVersion +
                    ", interval=" + interval +
                    '}';
        }
    }

    /**
     * String values used for the bssMode field of the request and the response.
     */
    public final static class BssMode {
        public static final String ALL = "all";

        public static final String NEWEST = "newest";
    }

    // 注册业务配置协议
    public static void registerProtocols() {

        // Adds all three message classes in one call to the mapper instance for Env.sMobileSrv; a
        // message class added to this file is registered only if it is listed here too.
        ProtosMapperV2.getInstanceByServiceApp(Env.sMobileSrv).add(MobConfigRequestMsg.class,
                MobConfigResponseMsg.class, MobConfigBroadcastMsg.class);
    }

}
