/*
 * Writes a field found anywhere in an object's class chain, by reflection.
 */
package com.yy.mobile.backgroundprocess.Util;

import java.lang.reflect.Field;

public class ReflectionHelper {

    /** Sets the field fieldName (declared by target's class or a superclass) to value. */
    public static boolean setReflectField(Object target, String fieldName, Object value) {
        // Walks from target's class up to Object, so the nearest declaration of fieldName wins. It
        // returns false when no class declares the field or the write is refused.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                f.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }
}
