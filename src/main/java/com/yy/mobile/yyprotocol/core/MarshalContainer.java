/*
 * Writes the count and elements of lists and maps into a Pack in the layout UnmarshalContainer
 * reads back. Each method pushes the size as a 32-bit int, writing 0 for a null container, then
 * each element in the container's iteration order; a map entry is its key followed by its value.
 * Nested containers and Marshallable elements recurse into the same Pack, so the bytes form one
 * flat stream with no end marker, and the reader must call the matching method in the same order.
 */
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.Map;

/**
 * Writes collections and maps into a Pack: a 32-bit count, then each element (for a map, each
 * key followed by its value). UnmarshalContainer reads them back.
 */
public class MarshalContainer {

    public static void marshalColUint32(Pack pack, Collection<Uint32> col) {
        // The count is an int push of four little-endian bytes, so a null list and an empty one
        // produce the same bytes.
        pack.push(col == null ? 0 : col.size());
        if (col != null) {
            for (Uint32 v : col) {
                pack.push(v);
            }
        }
    }

    public static void marshalColUint64(Pack pack, Collection<Uint64> col) {
        pack.push(col == null ? 0 : col.size());
        if (col != null) {
            for (Uint64 v : col) {
                pack.push(v);
            }
        }
    }

    public static void marshalColString(Pack pack, Collection<String> col) {
        pack.push(col == null ? 0 : col.size());
        if (col != null) {
            for (String v : col) {
                pack.push(v);
            }
        }
    }

    public static void marshalColMarshallable(Pack pack, Collection<? extends Marshallable> col) {
        pack.push(col == null ? 0 : col.size());
        if (col != null) {
            for (Marshallable v : col) {
                // Each element writes its own fields in place with no length prefix, so the reader
                // needs the element class to know where it ends.
                v.marshall(pack);
            }
        }
    }

    public static void marshalColMapStringString(Pack pack, Collection<Map<String, String>> col) {
        pack.push(col == null ? 0 : col.size());
        if (col != null) {
            for (Map<String, String> v : col) {
                marshalMapStringString(pack, v);
            }
        }
    }

    /**
     * For {"a"="b"} this writes 01 00 00 00, then 01 00 61 for the key and 01 00 62 for the value,
     * since texts get a 16-bit length.
     */
    public static void marshalMapStringString(Pack pack, Map<String, String> map) {
        pack.push(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                // Pack.push(String) writes a null key or value as an empty text.
                pack.push(e.getKey()).push(e.getValue());
            }
        }
    }

    public static void marshalMapStringUint32(Pack pack, Map<String, Uint32> map) {
        pack.push(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<String, Uint32> e : map.entrySet()) {
                pack.push(e.getKey()).push(e.getValue());
            }
        }
    }

    public static void marshalMapUint16String(Pack pack, Map<Uint16, String> map) {
        pack.push(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<Uint16, String> e : map.entrySet()) {
                pack.push(e.getKey()).push(e.getValue());
            }
        }
    }

    public static void marshalMapUint32String(Pack pack, Map<Uint32, String> map) {
        pack.push(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<Uint32, String> e : map.entrySet()) {
                pack.push(e.getKey()).push(e.getValue());
            }
        }
    }

    public static void marshalMapUint32Uint32(Pack pack, Map<Uint32, Uint32> map) {
        pack.push(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<Uint32, Uint32> e : map.entrySet()) {
                pack.push(e.getKey()).push(e.getValue());
            }
        }
    }

    public static void marshalMapUint32Marshallable(Pack pack, Map<Uint32, ? extends Marshallable> map) {
        pack.push(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<Uint32, ? extends Marshallable> e : map.entrySet()) {
                pack.push(e.getKey());
                e.getValue().marshall(pack);
            }
        }
    }

    public static void marshalMapUint32MapUint32Uint32(Pack pack, Map<Uint32, Map<Uint32, Uint32>> map) {
        pack.push(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<Uint32, Map<Uint32, Uint32>> e : map.entrySet()) {
                pack.push(e.getKey());
                // The inner map writes its own count, so each outer value is a count followed by
                // its pairs.
                marshalMapUint32Uint32(pack, e.getValue());
            }
        }
    }
}
