/*
 * A runtime-visible field annotation that describes a column: the indices it belongs to,
 * primary-key and indexed flags, and whether nulls are allowed, which defaults to allowed.
 */
package com.duowan.mobile.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DBColumn {
    int[] indices();
    
    boolean primaryKey();
    
    boolean nullable() default true;

    boolean indexed();
}
