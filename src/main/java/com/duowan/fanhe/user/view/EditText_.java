/*
 * Extends EditText by inflating user_layout_edittext into itself once, then looking up the inner
 * field and clear button and wiring the clear click. Each constructor registers this view with its
 * own OnViewChangedNotifier, and onFinishInflate later fires that notifier, which calls
 * onViewChanged. The static build methods call onFinishInflate directly, because views created in
 * code are never inflated from XML.
 */
package com.duowan.fanhe.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.fanhe.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditText_ extends EditText
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the child layout twice, because build and the framework may both
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditText_(Context context) {
        super(context);
        init_();
    }

    public EditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditText_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates the view in code and completes the same inflate-and-bind steps that XML inflation
     * would trigger.
     */
    public static EditText build(Context context) {
        EditText_ editText = new EditText_(context);
        editText.onFinishInflate();
        return editText;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_layout_edittext, this);
            // Lookups run only after the child layout exists; otherwise internalFindViewById would
            // find nothing.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this view's notifier so the static registration goes to it, then
        // restores the previous notifier so an enclosing registration is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static EditText build(Context context, AttributeSet attrs) {
        EditText_ editText = new EditText_(context, attrs);
        editText.onFinishInflate();
        return editText;
    }

    public static EditText build(Context context, AttributeSet attrs, int defStyleAttr) {
        EditText_ editText = new EditText_(context, attrs, defStyleAttr);
        editText.onFinishInflate();
        return editText;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills fields inherited from EditText; the layout must contain a view with id
        // originalEditText that is an android.widget.EditText.
        originalEditText = ((android.widget.EditText) hasViews.internalFindViewById(R.id.originalEditText));
        editTextClear = hasViews.internalFindViewById(R.id.editTextClear);
        // The clear button is optional; without it no click handler is attached.
        if (editTextClear != null) {
            editTextClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editTextClear();
                }
            });
        }
        // Runs only after both lookups, so setup code in onAfterViews can use the found views.
        onAfterViews();
    }
}
