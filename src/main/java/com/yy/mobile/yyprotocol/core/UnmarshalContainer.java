/*
 * Reads the containers that MarshalContainer wrote back out of an Unpack, adding them into a
 * collection or map the caller supplies. Each method reads a 32-bit count and then that many
 * elements, keys before values, so the call order must mirror the writer's. Marshallable elements
 * are made through their no-argument constructor and fill themselves from the same Unpack. Running
 * out of bytes throws BufferUnderflowException from Unpack, and whatever was added before stays in
 * the container.
 */
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads into the given collection or map what MarshalContainer wrote: a 32-bit count, then the
 * elements. The elements are added to what the collection already holds.
 */
public class UnmarshalContainer {

    /**
     * The count is a signed int: a negative value makes every loop below run zero times, while a
     * count larger than the data runs until Unpack underflows.
     */
    private static int count(Unpack up) {
        return up.popInt();
    }

    public static void unmarshalColUint32(Unpack up, Collection<Uint32> col) {
        for (int i = count(up); i > 0; i--) {
            col.add(up.popUint32());
        }
    }

    public static void unmarshalColUint64(Unpack up, Collection<Uint64> col) {
        for (int i = count(up); i > 0; i--) {
            col.add(up.popUint64());
        }
    }

    public static void unmarshalColString(Unpack up, Collection<String> col) {
        for (int i = count(up); i > 0; i--) {
            col.add(up.popString());
        }
    }

    /**
     * A fresh instance per element keeps each added element a separate object; elemClass must
     * declare a constructor with no arguments, or newInstance throws IllegalArgumentException.
     */
    public static <T extends Marshallable> void unmarshalColMarshallable(Unpack up, Collection<T> col, Class<T> elemClass) {
        for (int i = count(up); i > 0; i--) {
            T elem = newInstance(elemClass);
            elem.unmarshall(up);
            col.add(elem);
        }
    }

    public static void unmarshalColMapStringString(Unpack up, Collection<Map<String, String>> col) {
        for (int i = count(up); i > 0; i--) {
            // Each element gets its own new HashMap, whatever the type of col.
            Map<String, String> map = new HashMap<String, String>();
            unmarshalMapStringString(up, map);
            col.add(map);
        }
    }

    public static void unmarshalColMapUint32String(Unpack up, Collection<Map<Uint32, String>> col) {
        for (int i = count(up); i > 0; i--) {
            Map<Uint32, String> map = new HashMap<Uint32, String>();
            unmarshalMapUint32String(up, map);
            col.add(map);
        }
    }

    public static void unmarshalMapStringString(Unpack up, Map<String, String> map) {
        for (int i = count(up); i > 0; i--) {
            // The key is popped before the value because it comes first on the wire; a repeated
            // key keeps the later value.
            String key = up.popString();
            map.put(key, up.popString());
        }
    }

    public static void unmarshalMapStringUint32(Unpack up, Map<String, Uint32> map) {
        for (int i = count(up); i > 0; i--) {
            String key = up.popString();
            map.put(key, up.popUint32());
        }
    }

    public static <T extends Marshallable> void unmarshalMapStringMarshallable(Unpack up, Map<String, T> map, Class<T> valueClass) {
        for (int i = count(up); i > 0; i--) {
            String key = up.popString();
            T value = newInstance(valueClass);
            value.unmarshall(up);
            map.put(key, value);
        }
    }

    public static void unmarshalMapUint16String(Unpack up, Map<Uint16, String> map) {
        for (int i = count(up); i > 0; i--) {
            Uint16 key = up.popUint16();
            map.put(key, up.popString());
        }
    }

    /**
     * Values are byte arrays with a 16-bit length, read by popBytes.
     */
    public static void unmarshalMapUint16Bytes(Unpack up, Map<Uint16, byte[]> map) {
        for (int i = count(up); i > 0; i--) {
            Uint16 key = up.popUint16();
            map.put(key, up.popBytes());
        }
    }

    public static void unmarshalMapUint32String(Unpack up, Map<Uint32, String> map) {
        for (int i = count(up); i > 0; i--) {
            Uint32 key = up.popUint32();
            map.put(key, up.popString());
        }
    }

    public static void unmarshalMapUint32Uint32(Unpack up, Map<Uint32, Uint32> map) {
        for (int i = count(up); i > 0; i--) {
            Uint32 key = up.popUint32();
            map.put(key, up.popUint32());
        }
    }

    public static <T extends Marshallable> void unmarshalMapUint32Marshallable(Unpack up, Map<Uint32, T> map, Class<T> valueClass) {
        for (int i = count(up); i > 0; i--) {
            Uint32 key = up.popUint32();
            T value = newInstance(valueClass);
            value.unmarshall(up);
            map.put(key, value);
        }
    }

    public static void unmarshalMapUint32MapUint32Uint32(Unpack up, Map<Uint32, Map<Uint32, Uint32>> map) {
        // Each inner map reads its own count, mirroring marshalMapUint32MapUint32Uint32.
        for (int i = count(up); i > 0; i--) {
            Uint32 key = up.popUint32();
            Map<Uint32, Uint32> value = new HashMap<Uint32, Uint32>();
            unmarshalMapUint32Uint32(up, value);
            map.put(key, value);
        }
    }

    /**
     * Uses the declared no-argument constructor and makes it accessible, so a private one works
     * too; any failure comes back as IllegalArgumentException with the cause attached.
     */
    private static <T> T newInstance(Class<T> c) {
        try {
            java.lang.reflect.Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + c.getName(), e);
        }
    }
}
