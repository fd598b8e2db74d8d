/*
 * Builds a custom alert dialog from one of two layouts, sized to 80% of the screen width. It has a
 * title, a message area that a custom view can replace, and positive, neutral and negative
 * buttons. Setters change the widgets and store one listener per button. onClick calls the tapped
 * button's listener with the dialog id and then dismisses. Visibility setters keep the two
 * dividers between buttons in step with which buttons are shown, and show, dismiss and cancel are
 * skipped when the context is a finishing Activity.
 */
package com.duowan.lolbox.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.download.system.SysDownConfig;

public class HoloDialog extends Dialog implements View.OnClickListener {
    
    private static final String TAG = HoloDialog.class.getSimpleName();
    
    /**
     * Passed as the second argument of every button listener call, in place of a button constant.
     */
    private int dialogId;
    private LinearLayout msgLayout;
    private TextView titleTv;
    private TextView msgTv;
    private ImageView imgTv;
    private Button positiveBtn;
    private Button negativeBtn;
    private Button neutralBtn;
    private Context mContext;
    private View divider1;
    private View divider2;
    
    /**
     * Each stays null until a button setter runs; a null listener means the button only dismisses.
     */
    private DialogInterface.OnClickListener onPositiveClickListener = null;
    private DialogInterface.OnClickListener onNegativeClickListener = null;
    private DialogInterface.OnClickListener onNeutralClickListener = null;
    private DialogInterface.OnDismissListener onDismissListener = null;

    public HoloDialog(final Context  context, final int id) {
        super(context, R.style.dl_dialog);
        dialogId = id;
        mContext = context;
        
        // SysDownConfig.isUseNewUI() picks the layout. Both layouts need every id looked up below,
        // otherwise findViewById yields null and the setOnClickListener calls fail.
        if(SysDownConfig.isUseNewUI()) setContentView(R.layout.dl_alert_dialog_newui_layout);
        else setContentView(R.layout.dl_alert_dialog_layout);
        
        // set Dialog's width
        final WindowManager m = getWindow().getWindowManager();
        final Display d = m.getDefaultDisplay();
        final WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 80% of the default display width, truncated to int; for a 1080 pixel wide
        // display this gives 864.
        p.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(p);
        
        // initialize view
        msgLayout = (LinearLayout) findViewById(R.id.content_view);
        titleTv = (TextView) findViewById(R.id.title_tv);
        msgTv = (TextView) findViewById(R.id.msg_tv);
        positiveBtn = (Button) findViewById(R.id.positive_btn);
        neutralBtn = (Button) findViewById(R.id.neutral_btn);
        negativeBtn = (Button) findViewById(R.id.negative_btn);
        // The dialog handles all three button clicks itself, so onClick can route by comparing the
        // view with each button.
        positiveBtn.setOnClickListener(this);
        neutralBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
    }
    
    public void setMessage(final String msg) {
        msgTv.setText(msg);
    }
    
    public void setMessage(final int msgId) {
        msgTv.setText(getContext().getString(msgId));
    }
 
    @Override
    public void onClick(final View v) {
        if(v == positiveBtn) {
            if (onPositiveClickListener != null) onPositiveClickListener.onClick(this, dialogId);
        } else if(v == neutralBtn) {
            if(onNeutralClickListener != null) onNeutralClickListener.onClick(this, dialogId);
        } else if(v == negativeBtn) {
            if(onNegativeClickListener != null) onNegativeClickListener.onClick(this, dialogId);
        }
        // Dismiss runs after any listener, whether or not one was set, so every button tap closes
        // the dialog unless the owning Activity is finishing.
        dismiss();
    }
    
    public void setPositiveButton(final DialogInterface.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }
    
    public void setPositiveButton(final String text, final DialogInterface.OnClickListener onPositiveClickListener) {
        positiveBtn.setText(text);
        this.onPositiveClickListener = onPositiveClickListener;
    }
    
    /**
     * The background resource replaces the button's layout background; the text-only overloads
     * leave it unchanged.
     */
    public void setPositiveButton(final String text, final int drawbleId, final DialogInterface.OnClickListener onPositiveClickListener) {
        positiveBtn.setText(text);
        positiveBtn.setBackgroundResource(drawbleId);
        this.onPositiveClickListener = onPositiveClickListener;
    }
    
    /**
     * This overload keeps the layout's button text and only swaps the listener.
     */
    public void setNegativeButton(final DialogInterface.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }
    
    public void setNegativeButton(final String text, final DialogInterface.OnClickListener onNegativeClickListener) {
        negativeBtn.setText(text);
        this.onNegativeClickListener = onNegativeClickListener;
    }
    
    public void setNegativeButton(final String text, final int drawbleId, final DialogInterface.OnClickListener onNegativeClickListener) {
        negativeBtn.setText(text);
        negativeBtn.setBackgroundResource(drawbleId);
        this.onNegativeClickListener = onNegativeClickListener;
    }
    
    public void setNeutralButton(final int textId, final DialogInterface.OnClickListener onNeutralClickListener) {
        // The neutral overloads resolve text through the constructor's context rather than
        // getContext().
        neutralBtn.setText(mContext.getResources().getString(textId));
        this.onNeutralClickListener = onNeutralClickListener;
    }
    
    public void setNeutralButton(final int textId, final int drawbleId, final DialogInterface.OnClickListener onNeutralClickListener) {
        neutralBtn.setText(mContext.getResources().getString(textId));
        neutralBtn.setBackgroundResource(drawbleId);
        this.onNeutralClickListener = onNeutralClickListener;
    }
    
    public void setNeutralButton(final CharSequence text, final DialogInterface.OnClickListener onNeutralClickListener) {
        neutralBtn.setText(text);
        this.onNeutralClickListener = onNeutralClickListener;
    }
    
    public void setPositiveButtonVisiable(final boolean visiable) {
    	positiveBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
    	
    	// 处理divider1
    	int divider_visiable = View.GONE;
    	// divider1 is shown when the positive button is visible together with either the neutral
    	// or the negative button. With positive hidden, divider1 is always hidden.
    	if(positiveBtn.getVisibility() == View.VISIBLE && neutralBtn.getVisibility() == View.VISIBLE) {
    		divider_visiable = View.VISIBLE;
    	} else if(positiveBtn.getVisibility() == View.VISIBLE && negativeBtn.getVisibility() == View.VISIBLE) {
    		divider_visiable = View.VISIBLE;
    	}
    	divider1.setVisibility(divider_visiable);
    }
    
    public void setNeutralButtonVisiable(final boolean visiable) {
    	neutralBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
    	
    	// 处理divider1
    	int divider_visiable = View.GONE;
    	// Here divider1 depends only on the positive and neutral buttons. So with positive and
    	// negative visible but neutral hidden, this call hides divider1.
    	if(positiveBtn.getVisibility() == View.VISIBLE && neutralBtn.getVisibility() == View.VISIBLE) {
    		divider_visiable = View.VISIBLE;
    	}  
    	divider1.setVisibility(divider_visiable);
    }
    
    public void setNegativeButtonVisiable(final boolean visiable) {
    	negativeBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
    	
    	// 处理divider2
    	int divider_visiable = View.GONE;
    	// divider2 is shown when the negative button is visible together with either the positive
    	// or the neutral button.
    	if(positiveBtn.getVisibility() == View.VISIBLE && negativeBtn.getVisibility() == View.VISIBLE) {
    		divider_visiable = View.VISIBLE;
    	} else if(neutralBtn.getVisibility() == View.VISIBLE && negativeBtn.getVisibility() == View.VISIBLE){
    		divider_visiable = View.VISIBLE;
    	}
    	divider2.setVisibility(divider_visiable);
    }

    @Override
    public void setTitle(final CharSequence title) {
        titleTv.setText(title);
    }

    @Override
    public void setTitle(final int titleId) {
        titleTv.setText(getContext().getString(titleId));
    }

    public void setTitle(final String title) {
        titleTv.setText(title);
    }
    
    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener  onDismissListener) {
    	super.setOnDismissListener(onDismissListener);
    }

    public void setView(final View  view) {
    	// The message text is hidden and the view is appended to the content layout. Each call
    	// adds another view, so earlier ones stay.
    	msgTv.setVisibility(View.GONE);
    	msgLayout.addView(view);
	}
    
    public static HoloDialog  buildOnlyCancelDialog(final Context context, final int id, final int title, final int message) {
    	final HoloDialog  dialog = new HoloDialog(context, id);
    	// Touching outside does not close the dialog. Hiding only the positive button leaves the
    	// neutral and negative buttons as the layout defines them and turns divider1 off.
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.setTitle(title);
    	dialog.setMessage(message);
    	dialog.setPositiveButtonVisiable(false);
    	return dialog;
    }
    
    
    public static HoloDialog  buildOnlyMsgDialog(final Context context, final int id, final int title, final int message) {
    	final HoloDialog  dialog = new HoloDialog(context, id);
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.setTitle(title);
    	dialog.setMessage(message);
    	// Hiding positive and negative leaves only the neutral button and turns off both dividers.
    	dialog.setPositiveButtonVisiable(false);
    	dialog.setNegativeButtonVisiable(false);
    	return dialog;
    }
    
    
    @Override
    public void show() {
        // Showing is skipped for an Activity that is finishing. Any other context, including null,
        // falls through to the normal show.
        if(null != mContext && mContext instanceof Activity) {
            if(false == ((Activity)mContext).isFinishing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }
    
    @Override
    public void dismiss() {
        // The same finishing check applies to dismiss, so a dialog left open while its Activity
        // finishes is not dismissed here.
        if(null != mContext && mContext instanceof Activity) {
            if(false == ((Activity)mContext).isFinishing()) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }
    
    @Override
    public void cancel() {
        if(null != mContext && mContext instanceof Activity) {
            if(false == ((Activity)mContext).isFinishing()) {
                super.cancel();
            }
        } else {
            super.cancel();
        }
    }
}
