/*
 * Builds a bottom-anchored, untitled popup holding a switch and a 0–100 seek bar, both initialised
 * from the filter core's current state. Each change is written to the filter core first and then
 * pushed to the template's video behavior, which is looked up again on every change. The camera
 * follows when a video behavior is registered, and the core keeps the choice either way. The
 * content layout is kept in a field so a subclass can add to it after this onCreateView returns.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.yy.mobile.hardwareencoder.gpuimage.FilterType;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.IMobileLiveFilterCore;

/**
 * The anchor's beauty filter panel: the filter on or off and its strength, applied to the camera
 * at once and kept by the filter core.
 */
public class MobileLiveFilterSelectComponent extends PopupComponent {
    /** the panel's content, for the sticker panel to add its part */
    protected LinearLayout mContent;

    public static MobileLiveFilterSelectComponent newInstance() {
        return new MobileLiveFilterSelectComponent();
    }

    /**
     * Looked up on each call rather than cached, so a video behavior registered after the panel
     * opens is still found. Returns null when the component has no template.
     */
    private MobileLiveVideoComponentBehavior video() {
        return getTemplate() == null ? null : getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog tweaks are guarded, so the view can still be built when there is no dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        final IMobileLiveFilterCore filterCore = ICoreManagerBase.getCore(IMobileLiveFilterCore.class);
        mContent = new LinearLayout(inflater.getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        // 16 dp of padding on every side, e.g. 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mContent.setPadding(padding, padding, padding, padding);

        Switch beauty = new Switch(inflater.getContext());
        beauty.setText("美颜");
        // Any type other than Normal counts as on, so the switch shows on for every beauty type
        // the core may hold.
        beauty.setChecked(filterCore.getCurrentBeautyFilterType() != FilterType.Normal);
        beauty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on always picks BeautyFace, whatever beauty type was set before; turning
                // off picks Normal.
                FilterType type = isChecked ? FilterType.BeautyFace : FilterType.Normal;
                // The core is written even when no video behavior exists. The next opening reads
                // its state back into the switch.
                filterCore.setBeautyFilterType(type);
                if (video() != null) {
                    video().setFilterType(type, filterCore.getCurrentBeautyStyleHiidoStatisticId());
                    video().onBeautySwitch(isChecked);
                }
            }
        });
        mContent.addView(beauty);

        SeekBar strength = new SeekBar(inflater.getContext());
        strength.setMax(100);
        strength.setProgress(filterCore.getBeautyStyleProgress());
        strength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are applied. Programmatic progress changes are skipped so
                // they do not write back to the core.
                if (!fromUser) {
                    return;
                }
                // The core is written first, and the parameters are then read back from its
                // current style, so the video gets what the core now holds. The push is skipped if
                // the core has no current style.
                filterCore.setBeautyStyleProgress(progress);
                if (video() != null && filterCore.getCurrentBeautyStyle() != null) {
                    video().setFilterParams(filterCore.getCurrentBeautyStyle().getFilterParams());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mContent.addView(strength);
        return mContent;
    }
}
