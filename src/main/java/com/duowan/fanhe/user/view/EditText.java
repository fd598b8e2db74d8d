/*
 * Custom LinearLayout built with AndroidAnnotations from user_layout_edittext. It wraps a platform
 * EditText and a clear view, both bound by id. After binding, a text watcher keeps the clear
 * view's visibility in step with the text. Tapping the clear view empties the field. The public
 * methods reach the inner field, so they work only once the layout is bound.
 */
package com.duowan.fanhe.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.duowan.fanhe.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A text field with a clear button that shows while the field holds text.
 */
@EViewGroup(R.layout.user_layout_edittext)
public class EditText extends LinearLayout {
    /**
     * AndroidAnnotations binds these fields to the views whose ids match the field names.
     */
    @ViewById
    android.widget.EditText originalEditText;
    @ViewById
    View editTextClear;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void onAfterViews() {
        // This sets the starting visibility for text that is present before the watcher exists.
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift.
        editTextClear.setVisibility(originalEditText.length() > 0 ? VISIBLE : INVISIBLE);
        originalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing, updates the button. Emptying the field hides it
                // here.
                editTextClear.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }
        });
    }

    /**
     * The method name binds this to clicks on the view with id editTextClear. Setting empty text
     * triggers afterTextChanged, which hides the button.
     */
    @Click
    void editTextClear() {
        originalEditText.setText("");
    }

    public android.widget.EditText getEditText() {
        return originalEditText;
    }

    public void setText(CharSequence text) {
        originalEditText.setText(text);
    }

    public Editable getText() {
        return originalEditText.getText();
    }
}
