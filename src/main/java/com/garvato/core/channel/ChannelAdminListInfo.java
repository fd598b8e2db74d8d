/*
 * Serializable holder for a channel's admin uids and their AdminInfo records. The uid list is
 * serialized normally. The map is transient and written by hand as a count followed by key/value
 * pairs, and readObject rebuilds it in the same order.
 */
package com.garvato.core.channel;

import android.support.v4.util.LongSparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelAdminListInfo  implements Serializable {
    public boolean isReqSuccess = false;
    public List<Long> channelAdminList = new CopyOnWriteArrayList<Long>();
    /**
     * Transient because it is serialized by writeObject/readObject below, not by default
     * serialization.
     */
    public transient LongSparseArray<AdminInfo> channelAdminMap = new LongSparseArray<>();

    /**
     * Stream layout after the default fields: the entry count, then each key as a long followed by
     * its AdminInfo, in index order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        int size = channelAdminMap.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeLong(channelAdminMap.keyAt(i));
            out.writeObject(channelAdminMap.valueAt(i));
        }
    }

    /**
     * Must read exactly what writeObject wrote and in the same order. The map is recreated because
     * transient fields are null after default deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        channelAdminMap = new LongSparseArray<>(size);
        for (int i = 0; i < size; i++) {
            channelAdminMap.put(in.readLong(), (AdminInfo) in.readObject());
        }
    }

    public void clear() {
        this.isReqSuccess=false;
        this.channelAdminList.clear();
        this.channelAdminMap.clear();
    }
}
