/*
 * Supplies the view binding that VideoCommentView relies on. It inflates video_comment_view into
 * itself once, then looks up commentETxt and sendTxt and calls doAfterViews. Each constructor
 * registers this instance with its own notifier, and onFinishInflate fires that notifier after
 * inflating. Binding therefore runs whether the view is inflated from XML or created by a build
 * factory.
 */
package com.duowan.fanhe.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.fanhe.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoCommentView_ extends VideoCommentView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call from adding the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VideoCommentView_(Context context) {
        super(context);
        init_();
    }

    public VideoCommentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public VideoCommentView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate itself, because a view created in code does not get that call from
     * inflation, so the returned view is already bound.
     */
    public static VideoCommentView build(Context context) {
        VideoCommentView_ instance = new VideoCommentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.video_comment_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped in only for this registration and then restored,
        // so any outer registration still uses its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static VideoCommentView build(Context context, AttributeSet attrs) {
        VideoCommentView_ instance = new VideoCommentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static VideoCommentView build(Context context, AttributeSet attrs, int defStyleAttr) {
        VideoCommentView_ instance = new VideoCommentView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Both fields are assigned before doAfterViews runs, because doAfterViews uses both of them.
     */
    public void onViewChanged(HasViews hasViews) {
        commentETxt = (EditText) hasViews.internalFindViewById(R.id.commentETxt);
        sendTxt = (TextView) hasViews.internalFindViewById(R.id.sendTxt);
        doAfterViews();
    }
}
