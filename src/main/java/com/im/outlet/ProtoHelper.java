/*
 * Converts unicast channel-state packets to and from bytes. serializeUnicastReq picks a URI from
 * the packet's class, marshals the packet and wraps the bytes in an ImUnicastShuck.
 * deSerializeUnicastRes reads the shuck little-endian, picks the packet class from its URI and
 * unmarshals the inner bytes into a new instance. ImEvtUserChannelStateNotify shares a static
 * TreeMap holding the newest state per uid. When unmarshalled, it keeps an entry only if that
 * entry is not older than the cached one, and it updates the cache. clearChannelState empties that
 * cache.
 */
package com.im.outlet;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;
import com.im.protocol.base.ImUserInfo.ImUserChannelInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 单播房间状态协议的序列化/反序列化工具
 */
public class ProtoHelper {

    /**
     * Tags written into the shuck; the same three values drive the class choice in both
     * directions.
     */
    private static final class Uri {
        private static final int ChannelStateReq = 169527; // send
        private static final int NearUserStateReq = 183328; // send
        private static final int ChannelStateNotify = 171063; // recv
    }

    public static void clearChannelState() {
        // Locks the same map object that unmarshall locks, so clearing cannot happen in the middle
        // of a timestamp comparison.
        synchronized (mCacheMaxTsChannelStateNotify) {
            mCacheMaxTsChannelStateNotify.clear();
        }
    }

    /**
     * Returns the live map rather than a copy, and the lock is released on return. Callers must hold
     * the lock on the returned map while reading or writing it, as unmarshall does.
     */
    public static Map<Long, ImUserChannelInfo> getMaxTsChannelStateNotify() {
        synchronized (mCacheMaxTsChannelStateNotify) {
            return mCacheMaxTsChannelStateNotify;
        }
    }

    // 最大Ts缓存
    private static Map<Long, ImUserChannelInfo> mCacheMaxTsChannelStateNotify = new TreeMap<Long, ImUserChannelInfo>();

    // -------------------------------- 序列化/反序列化参照表 begin --------------------------------------
    public static byte[] serializeUnicastReq(ProtoPacket proto) {
        // Null is returned for a null packet and for any class not listed below.
        byte[] convertProto = null;
        if (proto == null) {
            return convertProto;
        }
        ImUnicastShuck convertShuck = new ImUnicastShuck();

        if (proto instanceof ImReqGetUserChannelState) {
            convertShuck.mURI = Uri.ChannelStateReq;
        } else if (proto instanceof ImReqSubNearUserChannelState) {
            convertShuck.mURI = Uri.NearUserStateReq;
        } else if (proto instanceof ImEvtUserChannelStateNotify) {
            convertShuck.mURI = Uri.ChannelStateNotify;
        } else {
            return convertProto;
        }
        // The inner packet is marshalled first, and its bytes become the shuck's payload.
        convertShuck.mData = proto.marshall();// 序列化
        convertProto = convertShuck.marshall();
        return convertProto;
    }

    /**
     * Returns null only on the two reflection exceptions caught here; exceptions from unmarshall
     * propagate to the caller.
     */
    private static ImUnicastShuck deSerializeUnicastShuck(byte[] pack) {
        ProtoPacket evt = null;
        try {
            Class<ImUnicastShuck> cls = ImUnicastShuck.class;
            evt = cls.newInstance();

            ByteBuffer buf = ByteBuffer.wrap(pack);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            evt.unmarshall(buf);
            return (ImUnicastShuck) evt;
        } catch (InstantiationException e) {
            IMLog.warn(ImModule.ImModuleTag, "InstantiationException ");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            IMLog.warn(ImModule.ImModuleTag, "IllegalAccessException ");
            e.printStackTrace();
        }
        return null;
    }

    public static ProtoPacket deSerializeUnicastRes(byte[] pack) {
        ProtoPacket evt = null;
        try {
            // The URI picks the class. For example, the URI for ChannelStateNotify yields
            // ImEvtUserChannelStateNotify, and unmarshalling that class also updates the static
            // timestamp cache.
            ImUnicastShuck shuck = deSerializeUnicastShuck(pack);
            Class<?> cls;
            switch (shuck.mURI) {
                case Uri.ChannelStateReq: {
                    cls = ImReqGetUserChannelState.class;
                }
                break;
                case Uri.NearUserStateReq: {
                    cls = ImReqSubNearUserChannelState.class;
                }
                break;
                case Uri.ChannelStateNotify: {
                    cls = ImEvtUserChannelStateNotify.class;
                }
                break;
                // Covers any other URI, including 0, the value of a shuck whose URI was never set;
                // these return null.
                default: {
                    IMLog.info("LORLATOR_JNI", "ERROR! Shuck Uri:%d", shuck.mURI);
                    return null;
                }
            }
            // All three candidate classes extend ProtoPacket, so this runtime check passes for
            // every case reached here.
            Class<? extends ProtoPacket> protoCls = cls.asSubclass(ProtoPacket.class);//强转

            // Relies on the public no-arg constructor that each of the three classes declares.
            evt = protoCls.newInstance();

            ByteBuffer buf = ByteBuffer.wrap(shuck.mData);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            evt.unmarshall(buf);
            return evt;
        } catch (InstantiationException e) {
            IMLog.warn(ImModule.ImModuleTag, "InstantiationException ");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            IMLog.warn(ImModule.ImModuleTag, "IllegalAccessException: ");
            e.printStackTrace();
        }
        return null;
    }
    // -------------------------------- 序列化/反序列化参照表 end ------------------------------------------

// ----------------------- 协议定义和一些协议工具类 begin ---------------------------------------------

    /**
     * 单播外壳：URI + 内层包数据
     */
    public static class ImUnicastShuck extends ProtoPacket {

        public int mURI = 0;

        public byte[] mData;

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            // Reads the URI and then the payload, the same order marshall writes them.
            mURI = popInt();
            mData = popBytes();
        }

        @Override
        public byte[] marshall() {
            // Rewinds mBuffer so each call writes from position 0.
            mBuffer.position(0);
            pushInt(mURI);
            pushBytes(mData);
            return super.marshall2();
        }
    }

    /**
     * 根据总uid 获取单个的 房间状态 批量请求
     */
    public static class ImReqGetUserChannelState extends ProtoPacket {

        private int mMyUid;

        private long mTaskId;

        private Set<Integer> mBidList;

        public ImReqGetUserChannelState() {
            super();
        }

        /**
         * @param myUid    request user
         * @param taskId   request unique id
         */
        public ImReqGetUserChannelState(final long myUid, final long taskId, final Collection<Long> bidList) {
            // bidList must be non-null. Each id is converted to 32 bits and put in a HashSet, so
            // duplicates collapse and reqSize can be smaller than the input.
            mBuffer.position(0);
            mMyUid = NumberUtils.longToUint32ForCpp(myUid);
            mTaskId = taskId;
            mBidList = new HashSet<Integer>();
            for (long item : bidList) {
                mBidList.add(NumberUtils.longToUint32ForCpp(item));
            }
        }

        @Override
        public byte[] marshall() {
            // Wire order is uid, task id, id set; unmarshall reads in the same order.
            pushInt(mMyUid);
            pushInt64(mTaskId);
            pushCollection(mBidList, Integer.class);
            return super.marshall2();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mMyUid = popInt();
            mTaskId = popInt64();
            mBidList = (Set<Integer>) popCollection(HashSet.class, Integer.class);
        }

        public String toString() {
            return "myUid: " + mMyUid +
                    " taskId: " + mTaskId +
                    " reqSize: " + mBidList.size();
        }
    }

    /**
     * 订阅邻居的房间状态 同步
     */
    public static class ImReqSubNearUserChannelState extends ProtoPacket {

        private long mTaskId;

        /**
         * Used when deSerializeUnicastRes builds an instance by reflection; the task id starts at
         * 0.
         */
        public ImReqSubNearUserChannelState() {
            super();
            mBuffer.position(0);
            mTaskId = 0;
        }

        /**
         * @param seqId request unique id
         */
        public ImReqSubNearUserChannelState(final long seqId) {
            mBuffer.position(0);
            mTaskId = seqId;
        }

        @Override
        public byte[] marshall() {
            pushInt64(mTaskId);
            return super.marshall2();
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mTaskId = popInt64();
        }

        public String toString() {
            return "taskId: " + mTaskId;
        }
    }

    /**
     * 返回批量的房间状态，或同步邻居房间状态
     */
    public static class ImEvtUserChannelStateNotify extends ProtoPacket {

        public long mUid;

        public long mTaskId;

        public Map<Long, ImUserChannelInfo> mUserChannelState = new TreeMap<Long, ImUserChannelInfo>();

        public String mContext;

        public ImEvtUserChannelStateNotify() {
            super();
        }

        public ImEvtUserChannelStateNotify(final long uid, final long taskId, final Map<Long, ImUserChannelInfo> states, final String context) {
            super();
            mBuffer.position(0);
            mUid = uid;
            mTaskId = taskId;
            // Keeps the caller's map reference, so changes the caller makes to that map appear in
            // later marshall calls.
            mUserChannelState = states;
            mContext = context;
        }

        @Override
        public byte[] marshall() {
            // Wire order is 32-bit uid, 64-bit task id, a map from 32-bit uid to marshalled
            // ImUserChannelInfo bytes, and then the context bytes.
            pushInt(NumberUtils.longToUint32ForCpp(mUid));
            pushInt64(mTaskId);
            // Entries are re-keyed by the converted int uid, and the TreeMap writes them in order
            // of that int key.
            final Map<Integer, byte[]> mapExtend = new TreeMap<Integer, byte[]>();
            try {
                for (Map.Entry<Long, ImUserChannelInfo> entry : mUserChannelState.entrySet()) {
                    ImUserChannelInfo ucinfo = entry.getValue();
                    byte[] data = ucinfo.marshall();
                    mapExtend.put(NumberUtils.longToUint32ForCpp(entry.getKey()), data);
                }
                pushMap(mapExtend, byte[].class);
            } catch (Exception ex) {
                IMLog.warn(ImModule.ImModuleTag, ex.toString());
                ex.printStackTrace();
            }
            // mContext must be non-null. getBytes and the new String in unmarshall both use the
            // platform default charset.
            pushBytes(mContext.getBytes());
            return super.marshall2();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mUid = NumberUtils.uint32ToLong(popInt());
            mTaskId = popInt64();
            try {
                // A fresh map on every call, so reusing an instance replaces the earlier result
                // instead of merging with it.
                mUserChannelState = new TreeMap<Long, ImUserChannelInfo>(); // init before use
                final Map<Integer, byte[]> mUserLinkState = popMap(Integer.class, byte[].class);
                for (Map.Entry<Integer, byte[]> entry : mUserLinkState.entrySet()) {
                    Long uid = NumberUtils.uint32ToLong(entry.getKey());
                    ImUserChannelInfo chInfo = new ImUserChannelInfo();
                    byte[] data = entry.getValue();

                    // Empty or null data leaves a default ImUserChannelInfo for that uid.
                    if (!(data == null || data.length == 0)) {
                        ByteBuffer buffer = ByteBuffer.wrap(data);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        chInfo.unmarshall2(buffer);
                    }
                    // 获取当前用户的最大时间戳
                    synchronized (mCacheMaxTsChannelStateNotify) {
                    // The lookup and put happen under the cache lock. Example: cached ts 100 and
                    // incoming ts 100 is kept, since ties win. Incoming ts 90 is left out of
                    // mUserChannelState, and the cache keeps the ts-100 entry.
                    final ImUserChannelInfo preChInfo = getMaxTsChannelStateNotify().get(uid);
                    if (preChInfo != null) {
                        if (preChInfo.mTimeStamp <= chInfo.mTimeStamp) {
                            mUserChannelState.put(uid, chInfo);
                            IMLog.info(ImModule.ImModuleTag, "uid:%d, pre chInfo ts:%d <= this chInfo ts:%d, topCid:%d, subCid:%d, type:%d, title:%s",
                                    uid, preChInfo.mTimeStamp, chInfo.mTimeStamp, chInfo.mTopCid, chInfo.mSubCid, chInfo.mType, chInfo.mTitle);
                            getMaxTsChannelStateNotify().put(uid, chInfo);
                        } else {
                            IMLog.info(ImModule.ImModuleTag, "uid:%d, pre chInfo ts:%d > this chInfo ts:%d, topCid:%d, subCid:%d, type:%d, title:%s",
                                    uid, preChInfo.mTimeStamp, chInfo.mTimeStamp, chInfo.mTopCid, chInfo.mSubCid, chInfo.mType, chInfo.mTitle);
                        }

                    } else {
                        // The first state seen for a uid is always kept and becomes its cached
                        // maximum.
                        mUserChannelState.put(uid, chInfo);
                        IMLog.info(ImModule.ImModuleTag, "uid:%d, pre chInfo NULL, this chInfo ts:%d, topCid:%d, subCid:%d, type:%d, title:%s",
                                uid, chInfo.mTimeStamp, chInfo.mTopCid, chInfo.mSubCid, chInfo.mType, chInfo.mTitle);
                        getMaxTsChannelStateNotify().put(uid, chInfo);
                    }
                    }
                }
            } catch (Exception ex) {
                // Entries handled before the exception stay in mUserChannelState and in the cache.
                IMLog.warn(ImModule.ImModuleTag, ex.toString());
                ex.printStackTrace();
            }
            IMLog.info(ImModule.ImModuleTag, "user channel info size:%d", mUserChannelState.size());
            // The context is read last, matching marshall's order.
            mContext = new String(popBytes());
        }

        @Override
        public String toString() {
            return "myUid: " + mUid + " taskId: " + mTaskId +
                    " notifySize: " + mUserChannelState.size() + " context: " + mContext;
        }
    }
    // ----------------------- 协议定义和一些协议工具类 end ---------------------------------------------
}
