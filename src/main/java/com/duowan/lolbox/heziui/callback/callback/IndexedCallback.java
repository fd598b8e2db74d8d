package com.duowan.lolbox.heziui.callback.callback;

/** Told of the item chosen at an index. */
public interface IndexedCallback<I, T, R> {
	R invoke(I index, T item);
}
