/*
 * Extends the filter panel by adding a sticker button to the parent's content layout once the
 * parent has built it. A tap finds the sticker popup registered with the template, or creates and
 * registers one. It then hides this panel and shows the sticker popup, so the two panels swap
 * rather than stack.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;

/**
 * The beauty filter panel with the face stickers, when the sticker switch is on: its button opens
 * the sticker panel.
 */
public class MobileLiveFilterAndStickerComponent extends MobileLiveFilterSelectComponent {

    public static MobileLiveFilterAndStickerComponent newInstance() {
        return new MobileLiveFilterAndStickerComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super must run first, because it creates mContent, which the button is then added to.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Button stickers = new Button(inflater.getContext());
        stickers.setText("贴纸");
        stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickers();
            }
        });
        mContent.addView(stickers);
        return view;
    }

    private void showStickers() {
        if (getTemplate() == null) {
            return;
        }
        IPopupComponent stickers = getTemplate().findPopupComponent(MobileLiveStickerComponent.class);
        // The sticker popup is created and registered only on first use. Later taps reuse the
        // registered instance.
        if (stickers == null) {
            MobileLiveStickerComponent component = MobileLiveStickerComponent.newInstance();
            getTemplate().registerComponent(component);
            component.setParentFragmentManager(getFragmentManager());
            stickers = component;
        }
        hide();
        stickers.show(new Bundle());
    }
}
