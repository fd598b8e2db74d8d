/*
 * Shows a combo button with a countdown that starts at 30 and loses one every 100 ms, so it runs
 * out in about three seconds unless it is pressed again. The tick runnable runs on a main-looper
 * handler. It posts each text update to the view, then schedules the next tick. Pressing the
 * button, or calling clickSmallCombo, resets the count to 30. When the count reaches zero, the
 * view tears itself down and notifies IGiftComboClient listeners with onComboFinish.
 */
package com.yy.mobile.ui.streamlight;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.SafeDispatchHandler;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.IGiftComboClient;
import com.garvato.yylive.R;

public class SmallComboView extends RelativeLayout {

    /**
     * Remaining ticks, shown in both count labels; reset to 30 by resetTime and decremented once
     * per tick.
     */
    private int countTime = 30;
    /**
     * False while a countdown is running; set back to true only by onDestroy.
     */
    public boolean isTimeOut = true;

    private TextView countTxt1;
    private TextView countTxt2;
    private Button comboBtn;
    private View smallCombo;
    private Context mContext;
    private android.view.View.OnClickListener mListener;
    private SafeDispatchHandler timeHandler;

    public SmallComboView(Context context) {
        super(context);

        mContext = context;
        initView();
    }

    public SmallComboView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        initView();
    }

    private void initView() {
        // Tick callbacks run on the main looper, so countTime is read and written on the UI
        // thread.
        timeHandler = new SafeDispatchHandler(Looper.getMainLooper());

        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent and then added with wrap-content params, so this view sizes
        // itself to the combo layout.
        smallCombo = LayoutInflater.from(mContext).inflate(R.layout.giftstreamlight_small_combo_layout , null);
        smallCombo.setLayoutParams(lp);
        addView(smallCombo);
        countTxt1 = (TextView) smallCombo.findViewById(R.id.timeCount1);
        countTxt2 = (TextView) smallCombo.findViewById(R.id.timeCount2);
        comboBtn = (Button) smallCombo.findViewById(R.id.small_combo_btn);
        comboBtn.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A count of zero means the tick chain has stopped, so a fresh tick is
                    // scheduled before the count is reset.
                    if (countTime <= 0) {
                        startTime();
                    }
                    resetTime();
                    comboBtn.setBackgroundResource(R.drawable.smallcombo_press);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    comboBtn.setBackgroundResource(R.drawable.smallcombo_normal);
                }
                // Returning false leaves the event unconsumed, so any OnClickListener set through
                // setClickListener still receives the click.
                return false;
            }

        });

        // The countdown starts as soon as the view is built, not on the first press.
        startTime();
    }

    /**
     * Does the same restart-and-reset as a button press, for callers that trigger a combo in code.
     */
    public void clickSmallCombo() {
        if (countTime <= 0) {
            startTime();
        }
        resetTime();
    }

    public void setClickListener(android.view.View.OnClickListener mListener) {
        // A null listener is ignored, so the previously set listener stays in place.
        if (comboBtn != null && mListener != null) {
            this.mListener = mListener;
            comboBtn.setOnClickListener(this.mListener);
        }
    }

    private void resetTime() {
        countTime = 30;
        countTxt1.setText("" + countTime);
        countTxt2.setText("" + countTime);
        isTimeOut = false;
    }

    private void startTime() {
        isTimeOut = false;
        // The first tick fires 100 ms later; each tick then schedules the next one.
        timeHandler.postDelayed(countTimeRunnable, 100);
    }

    private void stopTime() {
        timeHandler.removeCallbacks(countTimeRunnable);
    }

    /**
     * Cancels pending ticks and text updates, disables the button, marks the view timed out and
     * detaches it from its parent.
     */
    public void onDestroy() {
        timeHandler.removeCallbacks(countTimeRunnable);
        this.removeCallbacks(setCountTxtRunnable);
        comboBtn.setEnabled(false);
        mListener = null;
        isTimeOut = true;

        ViewGroup vg = (ViewGroup) this.getParent();
        if (vg != null) {
            vg.removeView(this);
        }
    }

    private Runnable setCountTxtRunnable = new Runnable(){

        @Override
        public void run() {
            countTxt1.setText("" + countTime);
            countTxt2.setText("" + countTime);
        }

    };

    private Runnable countTimeRunnable = new Runnable(){

        @Override
        public void run() {
            if (countTime > 0) {
                countTime--;
                // The label update is posted through the view rather than set directly in this
                // tick.
                post(setCountTxtRunnable);
                timeHandler.postDelayed(countTimeRunnable, 100);
            } else {
                // At zero the view is torn down before clients hear onComboFinish.
                onDestroy();
                ICoreManager.notifyClients(IGiftComboClient.class, "onComboFinish");
            }
        }

    };

}
