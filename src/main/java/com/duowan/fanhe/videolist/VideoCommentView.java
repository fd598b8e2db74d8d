/*
 * A comment input bar, made of an EditText and a send label, that reports submitted text and
 * keyboard changes through CommentViewCallback. doAfterViews runs once the views are bound: it
 * wires the send label and the keyboard Done action to sendClick, and it installs a global layout
 * listener. That listener infers keyboard visibility from the window's visible frame, shows the
 * send label only while the keyboard is up, and notifies the callback on each change. The view's
 * context must be an Activity, because the layout listener and the keyboard methods cast it to
 * one.
 */
package com.duowan.fanhe.videolist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "video_comment_view")
public class VideoCommentView extends LinearLayout {

    @ViewById
    EditText commentETxt;
    @ViewById
    TextView sendTxt;

    /**
     * Written by the layout listener and read by updateView.
     */
    public boolean isKeyboardShowed;

    public interface CommentViewCallback {
        void onComment(String text);

        void onViewChanged(boolean isVisible);
    }

    public CommentViewCallback mCallback;

    public VideoCommentView(Context context) {
        this(context, null);
    }

    public VideoCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void doAfterViews() {
        sendTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick();
            }
        });
        // Returns true for every action, so the field consumes them all; only IME_ACTION_DONE
        // sends the comment.
        commentETxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        sendClick();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        addOnGlobalLayoutListener();
    }

    /**
     * Empty text is ignored, but whitespace-only text is sent. The field is cleared before the
     * callback runs, and the callback still receives the string that was read first.
     */
    private void sendClick() {
        String comment = commentETxt.getText().toString();
        if (!comment.isEmpty()) {
            commentETxt.setText(null);
            if (mCallback != null) {
                mCallback.onComment(comment);
            }
        }
    }

    private void addOnGlobalLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the root height with the height of the visible frame. With a 1920 px
                // root and a frame from 0 to 1000, the difference is 920, which exceeds 480 (a
                // quarter of 1920), so the keyboard counts as shown.
                Rect r = new Rect();
                ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                boolean old = isKeyboardShowed;
                isKeyboardShowed = heightDifference > screenHeight / 4;
                // Acting only when the state changes keeps repeated layout passes from updating
                // the label or notifying the callback again.
                if (old != isKeyboardShowed) {
                    updateView();
                    if (mCallback != null) {
                        mCallback.onViewChanged(isKeyboardShowed);
                    }
                }
            }
        });
    }

    public void setHint(String hint) {
        commentETxt.setHint(hint);
    }

    public void updateView() {
        if (isKeyboardShowed) {
            sendTxt.setVisibility(VISIBLE);
        } else {
            sendTxt.setVisibility(GONE);
        }
    }

    /**
     * Only hides the keyboard and keeps the typed text. The send label is updated later, when the
     * layout listener sees the keyboard close.
     */
    public void resetView() {
        hideSoftInput();
    }

    public void showSoftInput() {
        // Focus is requested first so that getCurrentFocus returns a view whose window token can
        // be used.
        commentETxt.requestFocus();
        Activity activity = (Activity) getContext();
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);

            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideSoftInput() {
        //隐藏虚拟键盘
        Activity activity = (Activity) getContext();
        if (activity != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Nothing is hidden when no view in the activity has focus.
            if (activity.getCurrentFocus() != null) {
                im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void setCallback(CommentViewCallback callback) {
        this.mCallback = callback;
    }
}
