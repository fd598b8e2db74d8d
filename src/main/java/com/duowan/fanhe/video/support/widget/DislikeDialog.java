/*
 * Shows a small dialog with no title bar, two thirds of the screen wide, listing dislike reasons
 * as radio buttons. open stores the video id and list position, then shows the dialog. Choosing a
 * reason posts a SelectDislikeEvent on EventBus and closes the dialog. The dialog itself makes no
 * network call.
 */
package com.duowan.fanhe.video.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.util.NumberUtils;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.event.SelectDislikeEvent;

import de.greenrobot.event.EventBus;

public class DislikeDialog extends Dialog {
    TextView title;
    long vid = 0;
    int position = 0;
    /**
     * -1 until the user chooses a reason.
     */
    int type = -1;

    public DislikeDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_layout_dislike);
        getWindow().getAttributes().width = UIUtils.screenWidth * 2 / 3;
        title = (TextView) findViewById(R.id.text);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The reason code comes from the checked button's tag. Only positive codes post an
                // event, but every selection dismisses the dialog.
                type = NumberUtils.parseIntDef(group.findViewById(checkedId).getTag().toString());


                if(type > 0){
                    EventBus.getDefault().post(new SelectDislikeEvent(type, vid, position));
                }
                dismiss();
            }
        });

    }

    /**
     * Use this rather than show(), so the event carries the right vid and position instead of
     * their 0 defaults.
     */
    public void open(long vid, String title, int position){
        this.vid = vid;
        this.position = position;
        this.title.setText(title);
        show();
    }
}
