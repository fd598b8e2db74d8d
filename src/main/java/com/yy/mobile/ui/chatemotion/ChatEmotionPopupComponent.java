/*
 * Hosts the chat emotion component inside a dialog fragment. onCreateDialog removes the title,
 * clears the window background and pins the window to the bottom of the screen. onCreateView
 * returns a frame into which the actual chat component is placed as a child fragment.
 */
package com.yy.mobile.ui.chatemotion;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.garvato.yylive.R;

/**
 * The chat input (with emoticons and hot words) as a popup at the bottom, for the full-screen
 * live room.
 */
public class ChatEmotionPopupComponent extends DialogFragment {

    public static ChatEmotionPopupComponent newInstance() {
        return new ChatEmotionPopupComponent();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set. This runs before the fragment's
        // view becomes the dialog's content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background lets only the child's own layout show, without the default
            // dialog background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The id gives the child transaction a container to target.
        root.setId(R.id.basic_live_chat_emotion_component);
        // On a restore, the child fragment manager brings back the earlier child. Adding one only
        // when there is no saved state avoids two stacked chat components.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.basic_live_chat_emotion_component, ChatEmotionComponent.newInstance())
                    .commitAllowingStateLoss();
        }
        return root;
    }
}
