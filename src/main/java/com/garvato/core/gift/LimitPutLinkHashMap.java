/*
 * LinkedHashMap that ignores every put once its size reaches the limit, 1000 by default, and then
 * returns null, even when the put would only replace an existing key's value.
 */
package com.garvato.core.gift;

import java.util.LinkedHashMap;

public class LimitPutLinkHashMap<E,V> extends LinkedHashMap<E, V> {

	private static final int LIMIT = 1000;

	private long limit = LIMIT;

	public LimitPutLinkHashMap(){
		super();
	}

	public LimitPutLinkHashMap(long lim){
		super();
		limit = lim;
	}

	public boolean isReachLimit() {
		return size() == LIMIT;
	}

	public void setLimit(long limit){
		this.limit = limit;
	}

	@Override
	public V put(E key, V value) {
		if(size() >= limit) return null;
		return super.put(key, value);
	}

}
