/*
 * Maps a response's (max, min) type pair to the protocol class that decodes it, with one registry
 * per ServiceApp. add and remove create an instance of each class to read its types.
 * EntCoreV2Impl's unpack task calls get to pick the class for each incoming packet.
 */
package com.garvato.core.ent.v2;

import android.util.SparseArray;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class ProtosMapperV2 {
    private static final String TAG = "ProtosMapperV2";
    /**
     * Keyed by ServiceApp through equals and hashCode. DefaultServiceApp overrides neither, so
     * each of its instances gets its own registry, whatever its appid or environment.
     */
    private static Map<ServiceApp, ProtosMapperV2> sAppidMapper = new HashMap<>();
    /**
     * The outer key is the max type and the inner key the min type. For example, a class reporting
     * max 3100 and min 2 is stored at mMapper[3100][2].
     */
    private SparseArray<SparseArray<Class<? extends IEntProtocol>>> mMapper;

    private ProtosMapperV2() {
        mMapper = new SparseArray<>();
    }

    public static synchronized ProtosMapperV2 getInstanceByServiceApp(ServiceApp serviceApp) {
        ProtosMapperV2 mapper = sAppidMapper.get(serviceApp);
        if (mapper == null) {
            mapper = new ProtosMapperV2();
            sAppidMapper.put(serviceApp, mapper);
        }
        return mapper;
    }

    public void add(Class<? extends IEntProtocol>... cls) {
        if (cls == null) {
            return;
        }

        for (Class<? extends IEntProtocol> protocolCls : cls) {
            try {
                // Each class needs a public no-arg constructor; if that fails, the class is logged
                // and skipped and the loop goes on.
                IEntProtocol protocol = protocolCls.newInstance();
                if (protocol != null) {
                    int max = protocol.getMaxType().intValue();
                    int min = protocol.getMinType().intValue();
                    SparseArray<Class<? extends IEntProtocol>> minTypeMap = getMinTypeMapper(max);
                    Class<? extends IEntProtocol> exist = minTypeMap.get(min);
                    // The first class registered for a pair wins; a later class with the same pair
                    // is logged and not stored.
                    if (exist == null) {
                        minTypeMap.put(min, protocolCls);
                    } else {
                        MLog.error(TAG, "%s add fail, %s[max:%d min:%d] has added to the mapper", protocolCls, exist, max, min);
                    }
                }
            } catch (Exception e) {
                MLog.error(TAG, "add error.", e);
            }
        }
    }

    public void remove(Class<? extends IEntProtocol>... cls) {
        if (cls == null) {
            return;
        }

        for (Class<? extends IEntProtocol> protocolCls : cls) {
            try {
                IEntProtocol protocol = protocolCls.newInstance();
                if (protocol != null) {
                    int max = protocol.getMaxType().intValue();
                    int min = protocol.getMinType().intValue();
                    MLog.debug(TAG, "remove " + protocolCls.getName() + ", max = " + max + ", min = " + min);
                    SparseArray<Class<? extends IEntProtocol>> minTypeMap = getMinTypeMapper(max);
                    // Removes whatever class sits at that pair, even if a different class was
                    // registered there.
                    minTypeMap.remove(min);
                }
            } catch (Exception e) {
                MLog.error(TAG, "remove error.", e);
            }
        }
    }

    public Class<? extends IEntProtocol> get(int max, int min) {
        // Looking up an unknown max stores an empty inner map as a side effect, and the result is
        // null.
        SparseArray<Class<? extends IEntProtocol>> minTypeMap = getMinTypeMapper(max);
        return minTypeMap.get(min);
    }

    private SparseArray<Class<? extends IEntProtocol>> getMinTypeMapper(int max) {
        SparseArray<Class<? extends IEntProtocol>> minTypeMap = mMapper.get(max);
        if (minTypeMap == null) {
            minTypeMap = new SparseArray<>();
            mMapper.put(max, minTypeMap);
        }
        return minTypeMap;
    }
}
