/*
 * Confirmation dialog whose cancel button only closes it, and whose ok button runs the listener
 * given to the constructor and then closes it. Clearing the listener in dismiss stops the dialog
 * holding it after it closes.
 */
package com.duowan.evterex.upvideo.support.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.duowan.lolbox.R;

public class DiscoverUrlDialog extends AppCompatDialog {

    View.OnClickListener onClickListener;

    public DiscoverUrlDialog(@NonNull Context context, View.OnClickListener okOnClickListener) {
        super(context);
        onClickListener = okOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.evterex_dialog_discoverurl);
        findViewById(com.duowan.evterex.R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // R.id.ok comes from the app's R while cancel uses com.duowan.evterex.R; both must resolve
        // to ids in evterex_dialog_discoverurl.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case ok only dismisses.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs after the ok listener, because onClick calls dismiss last. Every dismiss path
        // drops the listener reference.
        onClickListener = null;
    }
}
