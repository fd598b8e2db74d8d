/*
 * LinkedList whose add methods refuse new elements once the size reaches the limit, 1000 by
 * default. Methods that return a boolean return false, and the void ones do nothing.
 */
package com.garvato.core.gift;

import java.util.Collection;
import java.util.LinkedList;

public class LimitedLinkedList<E> extends LinkedList<E>{

	private static final int LIMIT = 1000;

	private long limit = LIMIT;

	public LimitedLinkedList(){
		super();
	}

	public LimitedLinkedList(long lim){
		super();
		limit = lim;
	}

	public LimitedLinkedList(Collection<E> collection){
		super(collection);
	}

	public boolean isReachLimit() {
		return size() == LIMIT;
	}

	public void setLimit(long limit){
		this.limit = limit;
	}
	
	@Override
	public boolean add(E object){
		if(size() >= limit) return false;
		return super.add(object);
	}

	@Override
	public void addFirst(E e) {
		if(size() >= limit) return;
		super.addFirst(e);
	}

	@Override
	public void add(int location, E object) {
		if(size() >= limit) return;
		super.add(location, object);
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		// Bulk adds are all-or-nothing and fail when the total would reach the limit. With limit
		// 1000 and 990 elements, adding 10 at once fails, while single adds can still reach 1000.
		// A null collection also returns false.
		if((collection == null || collection.size() + size() >= limit)) return false;
		return super.addAll(collection);
	}

	@Override
	public boolean addAll(int location, Collection<? extends E> collection) {
		if((collection == null || collection.size() + size() >= limit)) return false;
		return super.addAll(location, collection);
	}

	@Override
	public void addLast(E e) {
		if(size() >= limit) return;
		super.addLast(e);
	}
}
