/*
 * The callback and the search click listener are read when an event fires, so they can be set
 * before or after binding. hideSoftInput does nothing until a field is bound.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Watches a search box: each change of its text reaches the SearchCallback; the keyboard's search
 * key or the search button closes the keyboard and reaches the search click listener and the
 * callback.
 */
public class SearchInputHelper {

	public interface SearchCallback {
		void result(String text);
	}

	private final Context context;
	/**
	 * The last field bound; search() and hideSoftInput read it.
	 */
	private EditText editText;
	private SearchCallback callback;
	private View.OnClickListener searchClickListener;

	public SearchInputHelper(Context context) {
		this.context = context;
	}

	public void setSearchCallback(SearchCallback callback) {
		this.callback = callback;
	}

	public void setOnSearchClickListener(View.OnClickListener listener) {
		searchClickListener = listener;
	}

	public void bindEditText(EditText edit) {
		bindEditText(edit, null);
	}

	public void bind(EditText edit, View searchButton) {
		bindEditText(edit, searchButton);
	}

	public void bindEditText(EditText edit, View searchButton) {
		editText = edit;
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so "  lol " reaches the callback as "lol", and a cleared field as "".
				SearchInputHelper.this.onTextChanged(s.toString().trim());
			}
		});
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search and done keys both search; returning true consumes them, and any
				// other action gets the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					search(v);
					return true;
				}
				return false;
			}
		});
		// The button is optional; the one-argument bindEditText passes null.
		if (searchButton != null) {
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search(v);
				}
			});
		}
	}

	/**
	 * Typing and searching both pass text here; without a callback nothing happens.
	 */
	void onTextChanged(String text) {
		if (callback != null) {
			callback.result(text);
		}
	}

	private void search(View source) {
		// The keyboard closes first, then the click listener runs, and the callback comes last.
		hideSoftInput();
		if (searchClickListener != null) {
			searchClickListener.onClick(source);
		}
		// Reads the field rather than the source view, so a button tap still passes the typed
		// text.
		onTextChanged(editText.getText().toString().trim());
	}

	public void hideSoftInput() {
		if (editText != null) {
			// Hides the keyboard for the bound field's window.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public void hidePopup() {
		hideSoftInput();
	}
}
