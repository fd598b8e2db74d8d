/*
 * Stores per-level volume ratios for two ranges of an int array inside LorlaTorData, under the key
 * "volume_info". The array holds 2*N slots, where N is the volume level count from
 * AudioConfigManager. Slots [0, N) map to firstRatios, slots [N, 2N) map to secondRatios, and -1
 * means no value. save compacts each range into a sparse map of key points and serializes this
 * object into LorlaTorData; load deserializes it and expands the maps back into the array.
 * LorlaTorData.init must have run first, since both call getInstance.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.media.config.AudioConfigManager;
import com.lorlator.mobile.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音量配置信息的持久化用类
 *
 */
public class LorlaTorDataVolInfo implements Serializable {
    /**
     * Transient, so it is not serialized; when true, fillRatios and extractRatios log each step.
     */
    private transient boolean debug = false;

    /**
     * Maps a level index within the first range (0..N-1) to its ratio, holding only the key points
     * that extractRatios kept.
     */
    private HashMap firstRatios = new HashMap();

    private HashMap secondRatios = new HashMap();

    /**
     * Writes each map entry into ratioArray at listOffset+key, then walks the range from the top
     * down and fills each -1 slot with the nearest set value above it. Example with N=4 and map
     * {1:5, 3:9}: the writes give [-1,5,-1,9] and the walk gives [5,5,9,9]. Slots above the
     * highest entry keep -1.
     */
    private void fillRatios(HashMap ratioHashMap, int[] ratioArray, int listOffset, int N) {
        int i = 0;
        int ratio = -1;

        if (debug)
            Logger.debug("yy-audio", "--load---");

        for (Map.Entry<Integer, Integer> entry : ((Map<Integer, Integer>) ratioHashMap).entrySet()) {
            ratioArray[listOffset + entry.getKey()] = entry.getValue();
            if (debug)
                Logger.debug("yy-audio", "key=" + entry.getKey() + ",value=" + entry.getValue());
        }

        for (i = listOffset + N - 1; i >= listOffset; i--) {
            if (ratioArray[i] == -1) {
                if (ratio != -1)
                    ratioArray[i] = ratio;
            } else {
                ratio = ratioArray[i];
            }
        }

        if (debug) {
            for (i = listOffset; i < listOffset + N; i++)
                Logger.debug("yy-audio", "i=" + i + ",ratio=" + ratioArray[i]);
        }
    }

    /**
     * Resets every slot to -1 first, so with no saved "volume_info" the caller gets an all -1
     * array. The array needs at least 2*N slots. Loaded entries are merged into the maps already
     * held, which keep any earlier keys. A stream or class error is printed and leaves the array
     * all -1.
     */
    public final void load(int[] ratioArray) {
        try {
            int N = AudioConfigManager.getInstance().getVolumeLevelCount();
            int i = 0;
            for (i = 0; i < ratioArray.length; i++)
                ratioArray[i] = -1;

            byte[] store = LorlaTorData.getInstance().get("volume_info");
            if (store != null) {

                ByteArrayInputStream bais = new ByteArrayInputStream(store);
                ObjectInputStream ois = new ObjectInputStream(bais);
                LorlaTorDataVolInfo volSdkData = (LorlaTorDataVolInfo) ois.readObject();
                this.firstRatios.putAll(volSdkData.firstRatios);
                this.secondRatios.putAll(volSdkData.secondRatios);
                ois.close();
                bais.close();

                /**
                 * [0, N)
                 */
                fillRatios(this.firstRatios, ratioArray, 0, N);
                /**
                 * [N, 2*N)
                 */
                fillRatios(this.secondRatios, ratioArray, N, N);
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the range from the top down and keeps only the points where the ratio drops. The first
     * set value from the top is kept, then each value strictly below the last kept one. Every
     * other slot, including -1 slots below the first kept value, is overwritten with the last kept
     * ratio. Example with N=4 and range [3,7,6,9]: the map becomes {3:9, 2:6, 0:3} and the range
     * becomes [3,6,6,9], which fillRatios rebuilds exactly. Slots above the first set value stay
     * -1 and are not stored.
     */
    private void extractRatios(HashMap ratioHashMap, int[] ratioArray, int listOffset, int N) {
        int i = 0;
        int ratio = -1;

        for (i = listOffset + N - 1; i >= listOffset; i--) {
            if (ratio == -1) {
                if (ratioArray[i] != -1) {
                    ratio = ratioArray[i];
                    ratioHashMap.put(i - listOffset, ratioArray[i]);
                }
            } else {
                if (ratioArray[i] == -1 || !(ratioArray[i] < ratio)) {
                    ratioArray[i] = ratio;
                } else {
                    ratioHashMap.put(i - listOffset, ratioArray[i]);
                    ratio = ratioArray[i];
                }
            }

        }

        if (debug) {
            Logger.debug("yy-audio", "--save---");

            for (i = listOffset; i < listOffset + N; i++)
                Logger.debug("yy-audio", "i=" + i + ",ratio=" + ratioArray[i]);

            for (Map.Entry<Integer, Integer> entry : ((Map<Integer, Integer>) ratioHashMap)
                .entrySet())
                Logger.debug("yy-audio", "key=" + entry.getKey() + ",value=" + entry.getValue());
        }
    }

    public final void save(int[] ratioArray) {
        try {
            int N = AudioConfigManager.getInstance().getVolumeLevelCount();
            // Cleared before extraction so keys from an earlier save or load do not remain;
            // extractRatios also changes ratioArray in place.
            this.firstRatios.clear();
            this.secondRatios.clear();
            /**
             * 去除冗余信息，同时有些key里面是没有保存信息的情况(value==-1)也在此过滤掉
             */
            extractRatios(this.firstRatios, ratioArray, 0, N);
            extractRatios(this.secondRatios, ratioArray, N, N);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // Only the two maps are written, because debug is transient.
            oos.writeObject(this);
            byte[] buffer = baos.toByteArray();
            oos.close();
            baos.close();

            // Reaches the file only when LorlaTorData.release saves it.
            LorlaTorData.getInstance().put("volume_info", buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
