/*
 * Routes live-module protocol traffic. A lazily created singleton subscribes to ICoreManager, so
 * each incoming IEntProtocol reaches onReceive, which hands it to every cached IELCore. Cores sit
 * in a map keyed by class. The map is filled either by addCore with an existing instance or by
 * getCore, which builds one reflectively on first request. Outgoing requests go straight to the
 * ent core, after logging their max and min types.
 */
package com.yy.live.coreAdapter;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.EntNoRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;

public final class ELCoreAdapter extends AbstractBaseCore implements ICoreAdapter {

    /**
     * Assigned only in getInstant and never cleared, so unInit leaves this same object in place.
     */
    private static ELCoreAdapter instant;

    /**
     * Holds at most one core per class key. addCore keys by the instance's runtime class while
     * getCore keys by the requested class, so a subclass added through addCore is not found by
     * getCore of its superclass.
     */
    private ArrayMap<Class<? extends IELCore>,IELCore> cores = new ArrayMap<>();

    private ELCoreAdapter() {
        init();
    }

    public static ELCoreAdapter getInstant(){
        if (instant == null) {
            instant = new ELCoreAdapter();
        }

        return instant;
    }

    /**
     * Registers this class as the ICoreAdapter implementation only if none is registered yet, then
     * subscribes to core events. The constructor calls it, so it runs once the singleton is made.
     */
    public void init() {
        if (!CoreFactory.hasRegisteredCoreClass(ICoreAdapter.class)) {
            CoreFactory.registerCoreClass(ICoreAdapter.class, ELCoreAdapter.class);
        }

        ICoreManager.addClient(this);
    }

    public static void addClient(Object object) {
        ICoreManager.addClient(object);
    }

    public static void removeClient(Object object) {
        ICoreManager.removeClient(object);
    }

    /**
     * Drops every cached core and unsubscribes, so onReceive stops dispatching until init runs
     * again.
     */
    public void unInit() {
        cores.clear();

        ICoreManager.removeClient(this);
    }

    /**
     * 添加监听的模块core
     * @param core
     */
    public void addCore(IELCore core) {
        if (core == null) {
            Log.d("EntLive", "ELCoreAdapter addCore core is null");
            return;
        }

        // A second instance of an already stored runtime class is ignored, and the first one is
        // kept.
        if (cores.get(core.getClass()) != null) {
            Log.d("EntLive", "ELCoreAdapter addCore core had been add");
            return;
        }

        cores.put(core.getClass(), core);
    }

    /**
     * 获取Core对象，未添加时创建并缓存
     */
    @SuppressWarnings({"unchecked"})
    public IELCore getCore(Class<? extends IELCore> clzz) {
        if (clzz == null) {
            Log.d("EntLive", "ELCoreAdapter getCore clzz is null");
            return null;
        }

        IELCore unit = null;
        // Builds a core only when it is absent. An interface or abstract class cannot be
        // instantiated, so either one throws IllegalArgumentException.
        if (!cores.containsKey(clzz)) {
            //创建对象
            if (clzz.isInterface()) {
                MLog.error("EntLive", "No registered core class for: " + clzz.getName());
                throw new IllegalArgumentException("No registered core class for: " + clzz.getName());
            } else if (Modifier.isAbstract(clzz.getModifiers())) {
                MLog.error("EntLive", "Not interface core class for: " + clzz.getName());
                throw new IllegalArgumentException("Not interface core class for: " + clzz.getName());
            } else {
                try {
                    // Needs an accessible no-argument constructor. Any failure is logged and
                    // leaves unit null.
                    unit = clzz.newInstance();
                } catch (Throwable e) {
                    MLog.error("CoreFactory", "newInstance() failed for: " + clzz.getName(), e);
                }
            }
            // Nothing is cached on failure, so this call returns null and a later call tries to
            // create the core again.
            if (unit != null) {
                cores.put(clzz, unit);
                MLog.debug("CoreFactory", clzz.getName() + " created: " +
                        (clzz != null ? clzz.getName() : clzz.getName()));
            }
        } else {
            unit = cores.get(clzz);
        }
        return unit;
    }

    /**
     * 移除core对象
     * @param core
     */
    public void removeCore(IELCore core) {
        if (core == null) {
            Log.d("EntLive", "ELCoreAdapter removeCore core is null");
            return;
        }

        // Removes by runtime class, so it drops whatever instance is stored under that class, even
        // one other than the argument.
        cores.remove(core.getClass());
    }

    /**
     *发送EntProtocol消息
     */
    public String sendEntRequest(IEntProtocol entContentEngine){
        Log.d("EntLive", "ELCoreAdapter sendEntRequest MaxType=" + entContentEngine.getMaxType() +
                " MinType=" + entContentEngine.getMinType());
        return ICoreManager.getEntCore().send(entContentEngine);
    }

    public String sendEntRequest(IEntProtocol entContentEngine, Map<Uint16, String> headerExtend){
        Log.d("EntLive", "ELCoreAdapter sendEntRequest with headerExtend MaxType=" + entContentEngine.getMaxType() +
                " MinType=" + entContentEngine.getMinType());
        // Unlike the single-argument form, this passes EntNoRetryPolicy and the extra header
        // entries to send.
        return ICoreManager.getEntCore().send(entContentEngine, new EntNoRetryPolicy(),headerExtend);
    }

    /**
     * Reached through the IEntClient event because init added this object as a client.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol != null) {
            Log.d("EntLive", "ELCoreAdapter Protocol MaxType=" + protocol.getMaxType() + " MinType=" + protocol.getMinType());
            // Every cached core gets the same protocol, in map iteration order. A null protocol
            // dispatches nothing.
            Iterator<Map.Entry<Class<? extends IELCore>, IELCore>> iterator = cores.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Class<? extends IELCore>, IELCore> pair = iterator.next();
                Log.d("EntLive", "onReceive client Key = " + pair.getKey() + ", Value = " + pair.getValue());
                IELCore info = pair.getValue();
                if (info != null) {
                    info.onReceive(protocol);
                }
            }
        }
    }
}
