/*
 * Lets the user choose where in a video a clip begins by dragging a handle, showing the chosen
 * start as mm:ss in a label that follows the handle. A one-shot layout callback sets the handle's
 * travel bounds, shortened using videoDuration and the maximum clip length, and parks the handle
 * and label at the start. Each drag move converts the handle's offset into a start second in
 * currSelectPos and updates the label. Releasing or cancelling calls the listener's
 * onStopTrackingTouch, and getVideoCutData returns the start and a length capped at the maximum.
 * setVideoDuration and setMaxVideoDuration must come before the first layout, because the bounds
 * are computed only then.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DWLogPrint;

public class VideoSelectPosView extends RelativeLayout {
    View btnVideoDragHandle;
    int MAX_VIDEO_DURATION = 15;//最长视频时间，默认15
    int dragHandleMinMargin = 0, dragHandleMaxMargin = 0;

    /**
     * The label's left margin at the track start, chosen so that its centre lines up with the
     * handle's leftmost centre.
     */
    int selectedPosStartX = 0;

    /**
     * Only onStopTrackingTouch is called on this listener, always with a null SeekBar.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    TextView videoSelectedPosTv;
    int videoDuration = 1;//视频时长，默认1s
    int currSelectPos = 0;//当前选中位置
    int selectDuration = 0;//选中时长
    //布局尺寸
    int videoDurationLayoutWidth = 0;

    public VideoSelectPosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_select_position, this);
        videoSelectedPosTv = (TextView) findViewById(R.id.video_selected_pos_tips);
        btnVideoDragHandle = findViewById(R.id.btn_video_drag_handle);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean hasSet = false;

            @Override
            public void onGlobalLayout() {
                // Measured widths are 0 before layout, so this waits for a real width; hasSet
                // keeps later layout passes from resetting the handle.
                if (!hasSet && getMeasuredWidth() != 0) {
                    if (dragHandleMinMargin == 0) {
                        hasSet = true;
                        videoDurationLayoutWidth = findViewById(R.id.video_duration_layout).getMeasuredWidth();
                        RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) btnVideoDragHandle.getLayoutParams();
                        int MARGIN1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                        // The handle's centre sits 30 dp in from each edge before the maximum is
                        // shortened below; the handle starts at the minimum, which is second 0.
                        dragHandleMinMargin = MARGIN1 - btnVideoDragHandle.getMeasuredWidth() / 2;
                        dragHandleMaxMargin = getMeasuredWidth() - btnVideoDragHandle.getMeasuredWidth() / 2 - MARGIN1;
                        rlp1.leftMargin = dragHandleMinMargin;
                        btnVideoDragHandle.setLayoutParams(rlp1);
                        // Shrinks the travel to the fraction (videoDuration - MAX + 0.5) /
                        // videoDuration. For example, 60 s, a max of 15 and a 600 px range give
                        // 600 * 45.5 / 60 = 455 px. When videoDuration is at most MAX - 0.5, the
                        // maximum is held at the minimum, so the handle stays at the start.
                        dragHandleMaxMargin = Math.max(dragHandleMinMargin, (int) (dragHandleMinMargin + (dragHandleMaxMargin - dragHandleMinMargin) * ((float) videoDuration - MAX_VIDEO_DURATION + 0.5f) / (videoDuration)));

                        LayoutParams rlp2 = (LayoutParams) videoSelectedPosTv.getLayoutParams();
                        int MARGIN = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                        // Centres the label on the same 30 dp point as the handle's starting
                        // centre, so adding the handle's offset keeps the label under the handle.
                        selectedPosStartX = MARGIN - videoSelectedPosTv.getMeasuredWidth() / 2;
                        rlp2.leftMargin = selectedPosStartX;
                        videoSelectedPosTv.setLayoutParams(rlp2);
                    }
                }
            }
        });
        btnVideoDragHandle.setOnTouchListener(touchListener);
    }

    public void setMaxVideoDuration(int duration) {
        MAX_VIDEO_DURATION = duration;
    }

    public void setVideoDuration(int duration) {
        videoDuration = duration;
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        int touchX;
        int lastMargin;
        RelativeLayout.LayoutParams rlpDragHandle = null;
        RelativeLayout.LayoutParams rlpSelectedPos = null;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops ancestor views from intercepting the rest of this horizontal drag.
                        requestDisallowInterceptTouchEvent(true);
                        rlpDragHandle = (RelativeLayout.LayoutParams) btnVideoDragHandle.getLayoutParams();
                        rlpSelectedPos = (RelativeLayout.LayoutParams)videoSelectedPosTv.getLayoutParams();
                        touchX = (int) event.getRawX();
                        lastMargin = rlpDragHandle.leftMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - touchX;
                        int leftMargin = lastMargin + dx;
                        if (leftMargin < dragHandleMinMargin) {
                            leftMargin = dragHandleMinMargin;
                        } else if (leftMargin > dragHandleMaxMargin) {
                            leftMargin = dragHandleMaxMargin;
                        }
                        rlpDragHandle.leftMargin = leftMargin;
                        // The clamped offset from the minimum is what gets converted, so the start
                        // never goes below second 0.
                        updateCurrPos(leftMargin - dragHandleMinMargin);
                        btnVideoDragHandle.setLayoutParams(rlpDragHandle);
                        // The label moves by the same offset as the handle, measured from its
                        // start position.
                        rlpSelectedPos.leftMargin = leftMargin - dragHandleMinMargin + selectedPosStartX;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release always ends tracking before the tap check, so a tap also
                        // notifies the listener.
                        requestDisallowInterceptTouchEvent(true);
                        if(onSeekBarChangeListener != null) {
                            onSeekBarChangeListener.onStopTrackingTouch(null);
                        }
                        int dirx = (int) event.getRawX() - touchX;
                        if (Math.abs(dirx) < 5) {//执行点击事件
                            performClick();
                            return true;
                        }
                        break;
                    // Any other action, such as ACTION_CANCEL, also ends tracking.
                    default:
                        requestDisallowInterceptTouchEvent(true);
                        if(onSeekBarChangeListener != null) {
                            onSeekBarChangeListener.onStopTrackingTouch(null);
                        }
                        break;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Returns the start second and a clip length, where the length is what remains of the video
     * after the start, capped at MAX_VIDEO_DURATION. For a 60 s video, start 50 gives {50, 10} and
     * start 30 gives {30, 15}.
     */
    public int[] getVideoCutData() {
        int[] data = new int[2];
        data[0] = currSelectPos;
        int leftDuration = videoDuration - currSelectPos;
        if (leftDuration < MAX_VIDEO_DURATION) {
            data[1] = leftDuration;
        } else {
            data[1] = MAX_VIDEO_DURATION;
        }
        DWLogPrint.debug("selPos: " + data[0] + "; duration: " + data[1]);
        return data;
    }

    /**
     * Maps the pixel offset to seconds with integer arithmetic against the measured
     * video_duration_layout width, then shows it as zero-padded minutes and seconds. For example,
     * 300 px of 600 px in a 60 s video gives 30, shown as 00:30, and 125 s shows as 02:05.
     */
    private void updateCurrPos(int moveDistance) {
        currSelectPos = videoDuration * moveDistance / videoDurationLayoutWidth;
        int min = currSelectPos / 60;
        int sec = currSelectPos % 60;
        String minStr;
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }
        String s;
        if (sec < 10) {
            s = "0" + sec;
        } else {
            s = sec + "";
        }
        videoSelectedPosTv.setText(minStr + ":" + s);
    }
}
