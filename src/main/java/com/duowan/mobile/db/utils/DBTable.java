/*
 * A runtime-retained marker annotation with no members, placed on types to tag them as database
 * tables.
 */
package com.duowan.mobile.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DBTable {
}
