/*
 * Defines the mobile packet layout: a head of two Uint16 type numbers and a map from Uint16 keys
 * to strings, followed by the body bytes. MobPacket packs and unpacks that layout through
 * ByteString. MobHead's typed setters and getters all read and write the extend map under KeyEnum
 * keys. Values are stored as strings, so numeric getters parse them back and fall to a default
 * when an entry is missing or malformed.
 */
package com.garvato.core.ent.protos;

import android.annotation.SuppressLint;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.ByteStringable;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * mobile client protocol define file <br>
 * 定义json格式 协议的 结构
 */
public class PMobcli {

    /**
     * The head is written before the data and read back in the same order, so changing one side
     * without the other breaks decoding.
     */
    public static class MobPacket implements ByteStringable{
        public PMobcli.MobHead head = new MobHead();
        /**
         * Empty by default, so a packet built without a body still has a non-null array to push.
         */
        public byte data[] = new byte[0];
        @Override
        public void toString(ByteString obj) {
            Pack pack = new Pack();
            head.marshall(pack);
            pack.push(data);
            obj.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString obj) {
            Unpack unpack = new Unpack(obj.getBytes());
            head.unmarshall(unpack);
            data = unpack.popBytes();
        }
    }

    public static final int MAX_TYPE_START = 20000;

    /**
     * Mob ProtoType define
     * <hr/>
     */
    @SuppressLint("UseSparseArrays")
    public static class MobHead implements Marshallable {
        public Uint16 maxType = new Uint16(0);
        public Uint16 minType = new Uint16(0);
        /**
         * getExtend builds a new Uint16 for each lookup, so finding an entry relies on Uint16
         * comparing by value.
         */
        public Map<Uint16, String> extend = new HashMap<Uint16, String>();

        /**
         * Suffix marking appData for which the reply timeout is not handled; setAppData(boolean)
         * writes it and isReceiveTimeout checks it.
         */
        public static final String RECEIVE_TIMEOUT_FALSE_FLAG ="-T";

        @Override
        public void marshall(Pack pack) {
            // maxType, then minType, then the map: unmarshall must pop in exactly this order.
            pack.push(maxType).push(minType);
            MarshalContainer.marshalMapUint16String(pack, extend);
        }

        @Override
        public void unmarshall(Unpack up) {
            this.maxType = up.popUint16();
            this.minType = up.popUint16();
            UnmarshalContainer.unmarshalMapUint16String(up, this.extend);
        }

        /**
         * 动态订阅 和 退订使用
         * @param subcid subcid
         */
        public void setSubCid(long subcid) {
            setExtend(KeyEnum.Subcid_Key.getValue(), String.valueOf(subcid));
        }

        public long getSubCid() {
            String ret = getExtend(KeyEnum.Subcid_Key.getValue());
            // A missing entry or non-numeric text makes Long.valueOf throw, which is swallowed, so
            // the result is 0.
            long subcid = 0;
            try {
                subcid =  Long.valueOf(ret);
            } catch (Exception e) {}
            return subcid;
        }

        public void setPlatformAndroid() {
            // The platform is stored as the enum's ordinal in text form, so Android_Platform is
            // written as "1".
            setExtend(KeyEnum.Platform_Key.getValue(), PlatformEnum.Android_Platform.getValue());
        }

        public void setDevicesId() {
            setExtend(KeyEnum.Deviceid_Key.getValue(), GuidFactory.getInstance().getGuid());
        }

        public void setPlatformIphone() {
            setExtend(KeyEnum.Platform_Key.getValue(), PlatformEnum.IPhone_Platform.getValue());
        }

        public void setPlatformWinphone() {
            setExtend(KeyEnum.Platform_Key.getValue(), PlatformEnum.WPhone_Platform.getValue());
        }

        public PlatformEnum getPlatform() {
            String ret = getExtend(KeyEnum.Platform_Key.getValue());
            // A missing or unparsable entry leaves 0, which is Invalid_Platform; out-of-range
            // numbers are clamped by getPlatformEnum.
            int pf = 0;
            try {
                pf =  Integer.valueOf(ret);
            } catch (Exception e) {}
            return  PlatformEnum.getPlatformEnum(pf);
        }

        public String getDevicesId() {
            String ret = getExtend(KeyEnum.Deviceid_Key.getValue());
            // Returns null when setDevicesId was never called.
            return ret;
        }

        public void setTestEnvIpPort(String ip, int port) {
            setExtend(KeyEnum.TestEnv_ToIpPort_Key.getValue(), ip + ":" + port);
        }

        public void setTestEnvNameGroup(String name, int group) {
            setExtend(KeyEnum.TestEnv_ToNameGroup_Key.getValue(), name + ":" + group);
        }

        /**
         * 可以用于透传门牌和其他字段 (类型为：Uint16)
         * @param key key
         * @param value value
         */
        public void setExtend(int key, String value) {
            // A second put with the same key replaces the earlier value.
            this.extend.put(new Uint16(key), value);
        }

        public void setExtend(int key, int value) {
            setExtend(key, String.valueOf(value));
        }

        public String getExtend(int key) {
            return this.extend.get(new Uint16(key));
        }

        public void setAppData() {
            // A fresh random UUID on each call, so every request gets distinct appData and a
            // repeat call overwrites the previous value.
            String uuid = UUID.randomUUID().toString();
            setExtend(KeyEnum.AppData_Key.getValue(), String.valueOf(uuid));
        }

        public void setAppData(boolean timeoutFlag) {
            StringBuilder appData = new StringBuilder(UUID.randomUUID().toString());
            if(!timeoutFlag){  // 不处理返回超时时追加标记
                // The result looks like the UUID text followed by "-T".
                appData.append(RECEIVE_TIMEOUT_FALSE_FLAG);
            }
            setExtend(KeyEnum.AppData_Key.getValue(), appData.toString());
        }

        public boolean isReceiveTimeout() {
            // Call only after setAppData: with no entry getAppData returns null, and endsWith then
            // throws.
            return !getAppData().endsWith(RECEIVE_TIMEOUT_FALSE_FLAG);
        }

        public String getAppData() {
            return getExtend(KeyEnum.AppData_Key.getValue());
        }

        public long getAppDataLong() {
            long ret = 0;
            try {
                // Returns 0 when appData is absent or is not a plain number, as with the UUID form
                // both setAppData methods write.
                ret = Long.parseLong(getExtend(KeyEnum.AppData_Key.getValue()));
            } catch (NumberFormatException e) {}
            return ret;
        }

        public void setVersion() {
            // Reads the installed app's version name with the snapshot suffix removed by
            // VersionUtil.
            String version = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
            setExtend(KeyEnum.Version_Key.getValue(), version);
        }

        public String getVersion() {
            return getExtend(KeyEnum.Version_Key.getValue());
        }

        /**
         * The constructor argument, not the ordinal, is the key written into extend, so constants
         * can be reordered without changing what is sent.
         */
        public enum KeyEnum {
            Invalid_Key(0),
            Subcid_Key(1),      //订阅cid
            Platform_Key(2),    //平台
            Deviceid_Key(3),    //设备id
            LoginType_Key(4),   //登录类型
            AppData_Key(5),     //透传字段
            Version_Key(6),
            Tag_MobileActName_key(7),
            Tag_MobileAct_id(8),
            Tag_MobileJsonp_key(9),
            TestEnv_ToIpPort_Key(60001),
            TestEnv_ToNameGroup_Key(60003),;

            KeyEnum(int v) {
                this.v = v;
            }

            public int getValue() {
                return this.v;
            }

            private int v = 0;
        }

        public enum PlatformEnum {
            Invalid_Platform,
            Android_Platform,
            IPhone_Platform,
            WPhone_Platform,;

            /**
             * Unlike KeyEnum, the platform code is the ordinal, so reordering these constants
             * changes the values sent and parsed.
             */
            public int getValue() {
                return ordinal();
            }

            public static PlatformEnum getPlatformEnum(int i) {
                // Clamps out-of-range codes: -3 gives Invalid_Platform, and 4 or more gives
                // WPhone_Platform, the last of the four constants.
                if (i < 0) {
                    i = 0;
                } else if (i >= values().length) {
                    i = values().length - 1;
                }
                return values()[i];
            }

        }
    }
}
