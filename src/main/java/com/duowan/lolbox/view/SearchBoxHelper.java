/*
 * The listener hears the trimmed text on each edit and each search.
 */
package com.duowan.lolbox.view;

import android.content.Context;

/** SearchInputHelper with a listener of the keyword typed. */
public class SearchBoxHelper extends SearchInputHelper {

	public interface OnSearchListener {
		void onSearch(String keyword);
	}

	public SearchBoxHelper(Context context) {
		super(context);
	}

	public void setOnSearchListener(final OnSearchListener listener) {
		setSearchCallback(new SearchCallback() {
			@Override
			public void result(String text) {
				// The listener is called on each callback, so it must not be null.
				listener.onSearch(text);
			}
		});
	}

	public void hideKeyboard() {
		hideSoftInput();
	}
}
