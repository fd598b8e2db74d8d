// Stand-in for the support library's android.support.v4.util.ArrayMap: a Map backed by the platform's
// android.util.ArrayMap (which is final, so it is held rather than extended).
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends AbstractMap<K, V> implements Map<K, V> {
    private final android.util.ArrayMap<K, V> mMap;

    public ArrayMap() {
        mMap = new android.util.ArrayMap<K, V>();
    }

    public ArrayMap(int capacity) {
        mMap = new android.util.ArrayMap<K, V>(capacity);
    }

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mMap.containsValue(value);
    }

    @Override
    public V get(Object key) {
        return mMap.get(key);
    }

    @Override
    public V put(K key, V value) {
        return mMap.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return mMap.remove(key);
    }

    @Override
    public void clear() {
        mMap.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return mMap.entrySet();
    }

    @Override
    public Set<K> keySet() {
        return mMap.keySet();
    }

    public K keyAt(int index) {
        return mMap.keyAt(index);
    }

    public V valueAt(int index) {
        return mMap.valueAt(index);
    }
}
