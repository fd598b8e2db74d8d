/*
 * Empty Serializable item type that LoadMoreViewProvider binds to the load-more row.
 */
package com.duowan.evterex.discover.provider;

import java.io.Serializable;

public class LoadMore implements Serializable {
}
