/*
 * Shows one-time full-screen guide overlays in a single reused Dialog. showGuide checks and sets a
 * guide_<type> preference flag so each type appears at most once, builds the dialog on first use,
 * then shows the image for the requested type. A tap on the overlay moves from the first
 * video-list guide to the second, otherwise dismisses the dialog, and dismissal clears the stored
 * activity and type.
 */
package com.duowan.fanhe.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.duowan.fanhe.R;
import com.duowan.fanhe.util.SharedPrefUtils;
import com.duowan.fanhe.util.UIUtils;

public class GuideManager {
    public static final int VIDEOLIST_GUIDE_1 = 3;
    public static final int VIDEOLIST_GUIDE_2 = 4;
    /**
     * -1 while no guide is showing; the click listener reads it to decide whether to chain to the
     * second guide.
     */
    private int current_type = -1;
    private Activity mContext;
    private Dialog mDialog;

    public void showGuide(Activity context, final int type, final int bottom) {
        // The flag is written before anything is shown, so a guide counts as seen once this check
        // passes; a type already seen returns without touching the dialog.
        if (!SharedPrefUtils.get("guide_" + type, false)) {
            SharedPrefUtils.put("guide_" + type, true);
            mContext = context;
            current_type = type;
            // The dialog and its listeners are built once; the listeners read the current_type and
            // mContext fields, so they follow later calls, but bottom is captured from this first
            // call.
            if (mDialog == null) {
                mDialog = new Dialog(context, R.style.videolist_dialog);
                mDialog.setContentView(R.layout.guide_view);
                FrameLayout linearLayout = (FrameLayout) mDialog.findViewById(R.id.rootView);
                linearLayout.getBackground().setAlpha(180);
                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // While guide 1 is showing, a tap reuses showGuide for guide 2, which sets
                        // current_type so the following tap dismisses.
                        if (current_type == VIDEOLIST_GUIDE_1) {
                            showGuide(mContext, VIDEOLIST_GUIDE_2, bottom);
                        } else {
                            mDialog.dismiss();
                        }


                    }
                });
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Drops the Activity reference after dismissal and resets the type to -1.
                        mContext = null;
                        current_type = -1;
                    }
                });
            }
            // Stretches the dialog window to the screen size stored in UIUtils before every show.
            WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
            layoutParams.width = UIUtils.screenWidth;
            layoutParams.height = UIUtils.screenHeight;
            mDialog.getWindow().setAttributes(layoutParams);
            View imgContent1 = mDialog.findViewById(R.id.guide3);
            View imgContent2 = mDialog.findViewById(R.id.guide4);

            // Both images are hidden first so that only the one for this type is visible when the
            // dialog is reused.
            imgContent1.setVisibility(View.GONE);
            imgContent2.setVisibility(View.GONE);

            if (type == VIDEOLIST_GUIDE_1) {
                imgContent1.setVisibility(View.VISIBLE);
            } else if (type == VIDEOLIST_GUIDE_2) {
                FrameLayout.LayoutParams imgpl = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.img).getLayoutParams();
                // Places the guide-2 image relative to the window bottom: with height 1920, bottom
                // 1500 and 30dp as 90px at 3x density, the bottom margin is 1920 - 1500 - 90 =
                // 330px.
                imgpl.bottomMargin = layoutParams.height - bottom - UIUtils.dip2px(30);
                imgContent2.setVisibility(View.VISIBLE);
            }
            mDialog.show();

            mDialog.setCanceledOnTouchOutside(true);


        }

    }

    /**
     * Returns the shared dialog, or null until showGuide has created it.
     */
    public Dialog getDialog() {
        return mDialog;
    }
}
