/*
 * Splits a collection, a collection of Long uids or a map into consecutive chunks of a fixed size,
 * 100 unless a size is given, and logs the input size and chunk count. Each splitter follows the
 * same steps: null input returns null, and empty input returns a list holding one empty chunk.
 * Otherwise elements are appended in iteration order, a chunk is closed once it reaches the limit,
 * and any partial remainder is added last. The uid variant converts each Long to an int before
 * storing it, and the map variant copies entries into TreeMaps.
 */
package com.im.base;

import com.duowan.mobile.utils.IMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class PacketHelper {
    /**
     * 拆包
     * @param elemNumPerPacket 每个小包数据量
     */
    private static <T> ArrayList<ArrayList<T>> subpackageCollection(final Collection<T> data, final int elemNumPerPacket) {
        // Stays null when data is null, so callers get null rather than an empty list for that
        // case.
        ArrayList<ArrayList<T>> packetArrayList = null;
        if(data == null){
            IMLog.info("ImModule", "subpackageCollection data=null, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>=null", elemNumPerPacket);
            return packetArrayList;
        }
        packetArrayList = new ArrayList<>();
        ArrayList<T> packet = new ArrayList<>();
        if(data.isEmpty()){
            packetArrayList.add(packet); // 空数据也返回一个空包
            IMLog.info("ImModule", "subpackageCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, packetArrayList.size());
            return packetArrayList;
        }
        // Counts the 1-based position within the current chunk; with elemNumPerPacket=100 and 250
        // elements, chunks close after elements 100 and 200, giving sizes 100, 100 and a remainder
        // of 50. A limit of 0 or less never passes the check below, so each element gets its own
        // chunk.
        int elemIdx = 1;
        for(final T elem : data) {
            packet.add(elem);
            if(elemIdx < elemNumPerPacket){
                elemIdx ++;
            } else {
                elemIdx = 1;
                packetArrayList.add(packet);
                packet = new ArrayList<>();
            }
        }
        // Adds the trailing partial chunk. When the size divides evenly, such as 200 elements at
        // 100, the last chunk was already added and this one is empty, so no empty chunk is
        // appended.
        if(!packet.isEmpty()){
            packetArrayList.add(packet);
        }

        IMLog.info("ImModule", "subpackageCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, packetArrayList.size());
        return packetArrayList;
    }

    /**
     * 拆包， 每个packet里100个元素
     */
    public static <T> ArrayList<ArrayList<T>> subpackageCollection(final Collection<T> data) {
        // Same chunking with the size fixed at 100.
        return subpackageCollection(data, 100);
    }

    /**
     * Works like the generic splitter with the size fixed at 100, but each chunk holds converted
     * ints rather than the original Longs.
     */
    public static ArrayList<ArrayList<Integer>> subpackageUidCollection(final Collection<Long> data) {
        final int elemNumPerPacket = 100;
        ArrayList<ArrayList<Integer>> packetArrayList = null;
        if(data == null){
            IMLog.info("ImModule", "subpackageUidCollection data=null, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>=null", elemNumPerPacket);
            return packetArrayList;
        }
        packetArrayList = new ArrayList<>();
        ArrayList<Integer> packet = new ArrayList<>();
        if(data.isEmpty()){
            packetArrayList.add(packet); // 空数据也返回一个空包
            IMLog.info("ImModule", "subpackageUidCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, packetArrayList.size());
            return packetArrayList;
        }
        int elemIdx = 1;
        for(final Long elem : data) {
            // The int from NumberUtils.longToUint32ForCpp is what gets stored, so the output
            // chunks hold Integers.
            int tmp = NumberUtils.longToUint32ForCpp(elem);
            packet.add(tmp);
            if(elemIdx < elemNumPerPacket){
                elemIdx ++;
            } else {
                elemIdx = 1;
                packetArrayList.add(packet);
                packet = new ArrayList<>();
            }
        }
        if(!packet.isEmpty()){
            packetArrayList.add(packet);
        }

        IMLog.info("ImModule", "subpackageUidCollection data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, packetArrayList.size());
        return packetArrayList;
    }

    /**
     * 遍历Map，按数量拆包
     * @param elemNumPerPacket 每个分包数据量
     */
    public static <K, V> ArrayList<TreeMap<K,V>> subpackageMap(final Map<K, V> data, final int elemNumPerPacket) {
        ArrayList<TreeMap<K,V>> packetArrayList = null;
        if(data == null){
            IMLog.info("ImModule", "subpackageMap data=null, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=null", elemNumPerPacket);
            return packetArrayList;
        }
        packetArrayList = new ArrayList<>();
        // Each chunk is a TreeMap, so entries are sorted by key inside a chunk, and keys must be
        // mutually comparable by natural order; a null key makes put throw.
        TreeMap<K, V> packet = new TreeMap<>();
        if(data.isEmpty()){
            packetArrayList.add(packet); // 空数据也返回一个空包
            IMLog.info("ImModule", "subpackageMap data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, packetArrayList.size());
            return packetArrayList;
        }
        int elemIdx = 1;
        // Chunks are cut in the source map's entry-set iteration order, so key sorting applies
        // only within each chunk, not across chunks.
        for(Map.Entry<K, V> elem : data.entrySet()) {
            packet.put(elem.getKey(), elem.getValue());
            if(elemIdx < elemNumPerPacket){
                elemIdx ++;
            } else {
                elemIdx = 1;
                packetArrayList.add(packet);
                packet = new TreeMap<>();
            }
        }
        if(!packet.isEmpty()){
            packetArrayList.add(packet);
        }
        IMLog.info("ImModule", "subpackageMap data.size=%d, elemNumPerPacket=%d, return ArrayList<ArrayList<T>>.size=%d", data.size(), elemNumPerPacket, packetArrayList.size());
        return packetArrayList;
    }

    /**
     * 遍历Map，按数量拆包，每个分包100个元素
     */
    public static <K, V> ArrayList<TreeMap<K,V>> subpackageMap(final Map<K, V> data) {
        // Chunks the map with the size fixed at 100.
        return subpackageMap(data, 100);
    }
}
