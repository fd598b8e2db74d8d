/*
 * Shows the anchor's bar during a live: elapsed time, viewers online, favors, and the torch,
 * switch-camera and exit buttons, whose taps go to the listener. Counts set before createView are
 * kept and shown once the view is built. The timer is a Runnable that reposts itself on the
 * Handler every second. startTiming resets the count and starts it, and pauseTiming and
 * resumeTiming stop and restart it without a reset. The started and timing flags make sure only
 * one tick is ever pending.
 */
package com.duowan.lolbox.live.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.R;

/**
 * The bar over a running live: how long it has run, viewers online, favors, and the torch,
 * camera and exit buttons. The torch shows only with the back camera (facing 0).
 */
public class LivePanel implements View.OnClickListener {

    public interface LivePanelListener {
        void onExit();

        void onToggleTorch();

        void onSwitchCamera();
    }

    private final Activity activity;
    private final Handler handler = new Handler();
    private LivePanelListener listener;
    private View view;
    private View buttonsLayout;
    private View torchImage;
    private TextView durationText;
    private TextView onlineText;
    private TextView favorText;
    private int onlineCount;
    private int favorTotal;
    // seconds live so far; counted only while the stream is linked
    private int seconds;
    private boolean started;
    private boolean timing;

    /**
     * Adds one second, updates the text and posts itself again one second later, until pauseTiming
     * removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showDuration();
            handler.postDelayed(this, 1000);
        }
    };

    public LivePanel(Activity activity) {
        this.activity = activity;
    }

    public void setListener(LivePanelListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new view on each call and shows the stored counts and elapsed time in it. Facing 0
     * counts as the back camera, so only then is the torch shown.
     */
    public View createView(int cameraFacing) {
        view = LayoutInflater.from(activity).inflate(R.layout.box_live_panel, null);
        buttonsLayout = view.findViewById(R.id.box_live_panel_buttons_ll);
        torchImage = view.findViewById(R.id.box_live_panel_torch_iv);
        durationText = (TextView) view.findViewById(R.id.box_live_panel_duration_tv);
        onlineText = (TextView) view.findViewById(R.id.box_live_panel_online_tv);
        favorText = (TextView) view.findViewById(R.id.box_live_panel_favor_tv);
        torchImage.setOnClickListener(this);
        view.findViewById(R.id.box_live_panel_switch_tv).setOnClickListener(this);
        view.findViewById(R.id.box_live_panel_exit_iv).setOnClickListener(this);
        onCameraSwitched(cameraFacing == 0);
        setOnlineCount(onlineCount);
        setFavorTotal(favorTotal);
        showDuration();
        return view;
    }

    public void onCameraSwitched(boolean backFacing) {
        if (torchImage != null) {
            torchImage.setVisibility(backFacing ? View.VISIBLE : View.GONE);
            // The torch icon is unselected on every camera switch or re-show.
            torchImage.setSelected(false);
        }
    }

    /**
     * The buttons make room while the barrage input is open.
     */
    public void onBarrageInputChanged(boolean shown, int cameraFacing) {
        if (buttonsLayout != null) {
            buttonsLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
            // Recomputes the torch icon when the buttons come back, from the camera facing passed
            // in.
            onCameraSwitched(cameraFacing == 0);
        }
    }

    public void setOnlineCount(int count) {
        onlineCount = count;
        if (onlineText != null) {
            onlineText.setText(activity.getString(R.string.box_live_online, count));
        }
    }

    public void setFavorTotal(int total) {
        favorTotal = total;
        if (favorText != null) {
            favorText.setText(activity.getString(R.string.box_live_favor, total));
        }
    }

    /**
     * Sets the count back to 0 on every call, so calling it again restarts the clock at 00:00:00.
     */
    public void startTiming() {
        started = true;
        seconds = 0;
        showDuration();
        resumeTiming();
    }

    public void resumeTiming() {
        // Does nothing before startTiming, and nothing while a tick is already pending; a second
        // pending tick would count two seconds per second.
        if (started && !timing) {
            timing = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void pauseTiming() {
        timing = false;
        handler.removeCallbacks(tick);
    }

    /**
     * The time live as hh:mm:ss.
     */
    public String getDurationText() {
        // Hours do not wrap. For example, 3725 seconds gives 3725/3600 = 1 hour, 3725/60 % 60 = 2
        // minutes and 3725 % 60 = 5 seconds, so "01:02:05".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void showDuration() {
        if (durationText != null) {
            durationText.setText(getDurationText());
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps change nothing, not even the torch icon's selected state.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.box_live_panel_torch_iv) {
            torchImage.setSelected(!torchImage.isSelected());
            listener.onToggleTorch();
        } else if (id == R.id.box_live_panel_switch_tv) {
            listener.onSwitchCamera();
        } else if (id == R.id.box_live_panel_exit_iv) {
            listener.onExit();
        }
    }
}
