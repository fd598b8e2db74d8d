/*
 * Keeps a process-wide map from string keys to byte arrays and saves it, using Java serialization,
 * to the app's private file "lorlator_config". init builds the single instance and merges the
 * saved entries into it. getInstance hands out that instance and throws until init has run.
 * release writes the whole object back, so entries put between init and release reach the file
 * only then. put, get, load and save synchronize on the instance.
 */
package com.lorlator.mobile.audio;

import android.content.Context;

import com.lorlator.mobile.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 一个可持久保存数据的特殊map
 *
 */
public final class LorlaTorData implements Serializable {
    /**
     * Set by init; while it is null, getInstance throws IllegalStateException.
     */
    private transient static LorlaTorData instance = null;

    /**
     * Transient, so the Context is left out of the serialized form; an object read back in load
     * has a null context and is used only for its store.
     */
    private transient Context context;

    /**
     * Raw map whose values are byte arrays, as the cast in get expects; it is the only field
     * written to the file.
     */
    private HashMap store;

    private LorlaTorData(Context context) {
        this.context = context;
        store = new HashMap();
    }

    /**
     * 放入数据
     */
    public synchronized final void put(String key, byte[] value) {
        // A later put with the same key replaces the earlier value.
        store.put(key, value);
    }

    public synchronized final byte[] get(String key) {
        // Returns null for a key that was never put or loaded.
        return (byte[]) store.get(key);
    }

    /**
     * Merges the entries saved in the private file "lorlator_config" into this store. A missing or
     * unreadable file is only logged and leaves the store as it was.
     */
    private synchronized void load() {
        try {
            FileInputStream fin = this.context.openFileInput("lorlator_config");
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();

            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The file holds a whole serialized LorlaTorData, but only its store is merged: saved
            // keys overwrite same-named keys already present, and other keys stay.
            LorlaTorData sdkData = (LorlaTorData) ois.readObject();
            this.store.putAll(sdkData.store);
            ois.close();
            bais.close();
        } catch (IOException e) {
            Logger.info("yy-biz", "LorlaTorData not found when loading");
        } catch (ClassNotFoundException e) {
            Logger.info("yy-biz", "LorlaTorData class error when loading");
        }
    }

    /**
     * Serializes this object into memory first, which writes only store because context is
     * transient. It then writes the bytes to "lorlator_config" with MODE_PRIVATE, replacing the
     * file's contents. An IOException is only logged.
     */
    private synchronized void save() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            byte[] buffer = baos.toByteArray();
            oos.close();
            baos.close();

            FileOutputStream fout = this.context.openFileOutput("lorlator_config",
                Context.MODE_PRIVATE);
            fout.write(buffer);
            fout.close();
        } catch (IOException e) {
            Logger.info("yy-biz", "LorlaTorData not found when saving");
        }
    }

    /**
     * 初始化SDK配置数据
     */
    public static void init(Context context) {
        // Each call replaces the instance, so entries put into an earlier instance that was never
        // released are dropped.
        instance = new LorlaTorData(context);
        instance.load();
        Logger.debug("yy-audio", "[sdkdata]## init & load ##");
    }

    /**
     * 释放SDK配置数据
     */
    public static void release() {
        if (instance != null) {
            // Saves but keeps the instance, so getInstance still works afterwards.
            instance.save();
            Logger.debug("yy-audio", "[sdkdata]## save & released ##");
        }
    }

    public static LorlaTorData getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LorlaTorData is not inited!");
        }

        return instance;
    }
}
