/*
 * Builds the replay overlay in code: a full-screen RelativeLayout holding empty, id-tagged slots.
 * A RelativeLayout draws its children in the order they are added, so each slot added later sits
 * over the earlier ones. The order is the full-height chat slot, the centred stream-light slot,
 * the bottom controls slot, the message box 32dp above the bottom, and last the full-height like
 * slot.
 */
package com.yy.mobile.ui.mobilelive.replay.uicore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponentContainer;
import com.yy.mobile.ui.utils.DensityUtil;
import com.garvato.yylive.R;

/**
 * The replay screen's layers over the video: the bullet comments, the stream lights, the chat, the
 * likes and, at the bottom, the replay controls.
 */
public class BasicReplayComponentContainer extends ChannelComponentContainer {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Layers are added bottom-most first; reordering these calls changes which one draws on
        // top.
        layer(root, R.id.basic_live_chat_component, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_TOP);
        layer(root, R.id.stream_light_component, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_VERTICAL);
        layer(root, R.id.replay_control_component, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams chat = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // the controls fill the screen: the chat stands above their progress row (a 16dp icon, 8dp padding)
        chat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chat.bottomMargin = DensityUtil.dip2px(inflater.getContext(), 32);
        // The message box is built by hand rather than through layer(), because it needs a wrapped
        // height and a bottom margin.
        RelativeLayout messages = new RelativeLayout(inflater.getContext());
        messages.setId(R.id.live_chat_messages);
        root.addView(messages, chat);
        // Added last, so this full-height layer draws above every other slot.
        layer(root, R.id.replay_like_component, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        return root;
    }

    /**
     * Adds one full-width FrameLayout with the given id and height, placed by a single
     * parent-relative RelativeLayout rule (one that takes no anchor view).
     */
    private static void layer(RelativeLayout root, int id, int height, int rule) {
        FrameLayout layer = new FrameLayout(root.getContext());
        layer.setId(id);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp.addRule(rule);
        root.addView(layer, lp);
    }
}
