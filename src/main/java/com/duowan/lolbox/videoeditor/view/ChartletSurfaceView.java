/*
 * Keeps the list of stickers to show and the selected one, and repaints the whole transparent
 * surface from them whenever something changes. drawChartlets or render replace the list from
 * outside, the create methods centre a new sticker and select it, and touch events change the
 * selected sticker's position, size and rotation. Selection, deletion, double taps and edits go
 * through protected hooks that by default forward to a ChartletClickListener, so a subclass can
 * redirect them. Drawing runs at once on the caller's thread through lockCanvas.
 */
package com.duowan.lolbox.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.lolbox.videoeditor.VideoEditManager;
import com.duowan.lolbox.videoeditor.bean.AnimatedChartlet;
import com.duowan.lolbox.videoeditor.bean.Chartlet;
import com.duowan.lolbox.videoeditor.bean.ChartletBase;
import com.duowan.lolbox.videoeditor.bean.ChartletConfig;
import com.duowan.lolbox.videoeditor.bean.ChartletItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent surface over the video that draws the stickers showing now and the lyric line, and,
 * while editable, lets the user pick a sticker (tap), move it (drag), resize and turn it (drag its
 * lower right corner), delete it (tap its upper left corner) and edit its text (double tap).
 */
public class ChartletSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * editChange also receives null when the selection is cleared, and hasEdited is sent on every
     * move event that drags or turns a sticker.
     */
    public interface ChartletClickListener {
        void moreClick(Chartlet chartlet);

        void editChange(Chartlet chartlet);

        void deleteClick(Chartlet chartlet);

        void doubleClick(Chartlet chartlet);

        void hasEdited();
    }

    /**
     * NONE ignores moves, MOVE drags the selected sticker, and TURN scales and rotates it around
     * its centre.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TURN = 2;

    /**
     * Drawn in list order, so later stickers lie on top, which is why touches search it from the
     * end.
     */
    protected final List<ChartletBase> shown = new ArrayList<ChartletBase>();
    protected ChartletBase selected;
    protected String lyric;
    private ChartletClickListener listener;
    private boolean editable = true;
    /**
     * Radius in pixels within which a touch hits a corner handle (14 dp); the drawn handles are
     * this wide, and it is also the smallest size turning can shrink a sticker to.
     */
    private final float handle;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    /**
     * The sticker last touched down and when, used to spot a double tap.
     */
    private long lastTapTime;
    private ChartletBase lastTapped;
    private final Paint lyricPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartletSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 14 * getResources().getDisplayMetrics().density;
        // Puts this surface above the video's surface so stickers show over it, and the
        // translucent format lets cleared areas show the video through.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        lyricPaint.setColor(Color.WHITE);
        lyricPaint.setTextAlign(Paint.Align.CENTER);
        lyricPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        lyricPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        handlePaint.setColor(Color.WHITE);
    }

    public void setOnChartletClickListener(ChartletClickListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            selected = null;
        }
    }

    /**
     * Centres a new sticker at a third of the width; before layout it falls back to the screen
     * width and a square height, e.g. 1080 px gives x 540, y 540, size 360.
     */
    protected void place(ChartletBase chartlet) {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : w;
        chartlet.x = w / 2f;
        chartlet.y = h / 2f;
        chartlet.size = w / 3f;
        chartlet.setEditable(editable);
    }

    public Chartlet createChartlet(Drawable drawable) {
        Chartlet chartlet = new Chartlet(drawable);
        place(chartlet);
        select(chartlet);
        return chartlet;
    }

    /** The frames of an animated sticker, frame 0 being the picture already loaded. */
    protected Drawable[] loadFrames(Drawable first, ChartletItem item) {
        // A missing or empty path list gives a one-frame animation of the first picture.
        int count = item.pathList == null || item.pathList.length == 0 ? 1 : item.pathList.length;
        Drawable[] frames = new Drawable[count];
        frames[0] = first;
        for (int i = 1; i < count; i++) {
            // Through the editor's locked cache, which its preload thread may be filling.
            Bitmap bitmap = VideoEditManager.loadBitmap(getContext(), item, i);
            // A frame that fails to load repeats the first picture, so the array holds no nulls.
            frames[i] = bitmap != null ? new BitmapDrawable(getResources(), bitmap) : first;
        }
        return frames;
    }

    public Chartlet createAnimatedChartlet(Drawable drawable, ChartletItem item) {
        AnimatedChartlet chartlet = new AnimatedChartlet(loadFrames(drawable, item), item.duration);
        place(chartlet);
        select(chartlet);
        return chartlet;
    }

    /** A text sticker; plain: only the text shows, the picture is just its list icon. */
    public Chartlet createTextChartlet(Drawable drawable, String text, ChartletConfig config, boolean plain) {
        Chartlet chartlet = new Chartlet(drawable);
        place(chartlet);
        chartlet.text = text;
        chartlet.textSetting = config;
        chartlet.showPicture = !plain;
        select(chartlet);
        return chartlet;
    }

    /**
     * Unlike the delete handle, this reports nothing to the listener, even when the sticker was
     * selected.
     */
    public void removeChartlet(Chartlet chartlet) {
        shown.remove(chartlet);
        if (selected == chartlet) {
            selected = null;
        }
        redraw();
    }

    /** Sets the text of the sticker being edited. */
    public void setChartletText(String text) {
        if (selected != null && selected.text != null) {
            // Stickers without text are left alone, and an empty entry is stored as a single
            // space.
            selected.text = text.length() == 0 ? " " : text;
            redraw();
        }
    }

    /**
     * If the selected sticker is not in the new list it is unselected without calling onSelect, so
     * the listener is not told.
     */
    public void drawChartlets(List<? extends ChartletBase> chartlets, String lyric) {
        shown.clear();
        shown.addAll(chartlets);
        if (selected != null && !shown.contains(selected)) {
            selected.selected = false;
            selected = null;
        }
        this.lyric = lyric;
        redraw();
    }

    public void render(List<? extends ChartletBase> chartlets, String lyric) {
        drawChartlets(chartlets, lyric);
    }

    /**
     * Null clears the selection; a sticker not yet in the list is appended, so it is drawn on top.
     */
    protected void select(ChartletBase chartlet) {
        if (selected != null) {
            selected.selected = false;
        }
        selected = chartlet;
        if (chartlet != null) {
            chartlet.selected = true;
            if (!shown.contains(chartlet)) {
                shown.add(chartlet);
            }
        }
        onSelect(chartlet);
        redraw();
    }

    protected void onSelect(ChartletBase chartlet) {
        if (listener != null) {
            listener.editChange((Chartlet) chartlet);
        }
    }

    protected void onDelete(ChartletBase chartlet) {
        if (listener != null) {
            listener.deleteClick((Chartlet) chartlet);
        }
    }

    protected void onDoubleTap(ChartletBase chartlet) {
        if (listener != null) {
            listener.doubleClick((Chartlet) chartlet);
        }
    }

    protected void onEdited() {
        if (listener != null) {
            listener.hasEdited();
        }
    }

    public void redraw() {
        SurfaceHolder holder = getHolder();
        Canvas canvas = null;
        try {
            // lockCanvas gives null while the surface doesn't exist, so nothing is drawn then, and
            // surfaceCreated repaints.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                drawContent(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    protected void drawContent(Canvas canvas) {
        // Clears to full transparency first, or the previous stickers would stay on the surface.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBackground(canvas);
        // Iterates over a copy so a change to shown during drawing can't break the loop.
        for (ChartletBase c : new ArrayList<ChartletBase>(shown)) {
            c.doDraw(canvas, 1f);
        }
        // The upper-left handle deletes and the lower-right handle resizes and turns, matching the
        // touch tests below.
        if (editable && selected != null) {
            RectF r = selected.getBounds();
            canvas.drawCircle(r.left, r.top, handle / 2, handlePaint);
            canvas.drawCircle(r.right, r.bottom, handle / 2, handlePaint);
        }
        if (lyric != null && lyric.length() > 0) {
            // Centred across the width with its baseline at 90% of the height.
            canvas.drawText(lyric, canvas.getWidth() / 2f, canvas.getHeight() * 0.9f, lyricPaint);
        }
    }

    /**
     * Empty here; a subclass paints what lies under the stickers.
     */
    protected void drawBackground(Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches fall through when editing is off.
        if (!editable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                mode = NONE;
                if (selected != null) {
                    RectF r = selected.getBounds();
                    // The delete handle is tested before the turn handle and before any sticker,
                    // so it wins even over a sticker lying under it.
                    if (Math.hypot(x - r.left, y - r.top) < handle) {
                        ChartletBase deleted = selected;
                        shown.remove(deleted);
                        selected = null;
                        onDelete(deleted);
                        redraw();
                        return true;
                    }
                    // Starting TURN here skips the hit test, so the selection does not change.
                    if (Math.hypot(x - r.right, y - r.bottom) < handle) {
                        mode = TURN;
                        return true;
                    }
                }
                ChartletBase hit = null;
                for (int i = shown.size() - 1; i >= 0 && hit == null; i--) {
                    if (shown.get(i).contains(x, y)) {
                        hit = shown.get(i);
                    }
                }
                // A touch on empty space drops the selection and leaves mode NONE, so the
                // following moves do nothing.
                if (hit == null) {
                    if (selected != null) {
                        select(null);
                    }
                    return true;
                }
                long now = System.currentTimeMillis();
                // Two downs on the same text sticker less than 300 ms apart count as a double tap,
                // e.g. at t and t+250, but not at t+300; the tap still selects and starts a drag.
                if (hit == lastTapped && now - lastTapTime < 300 && hit.text != null) {
                    onDoubleTap(hit);
                }
                lastTapped = hit;
                lastTapTime = now;
                if (hit != selected) {
                    select(hit);
                }
                mode = MOVE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null || mode == NONE) {
                    return true;
                }
                if (mode == MOVE) {
                    selected.x += x - lastX;
                    selected.y += y - lastY;
                } else {
                    // Scales by the change in the finger's distance from the centre, e.g. 100 px
                    // to 150 px makes size 200 into 300, never below handle; a zero start distance
                    // skips scaling to avoid dividing by zero.
                    double before = Math.hypot(lastX - selected.x, lastY - selected.y);
                    double after = Math.hypot(x - selected.x, y - selected.y);
                    if (before > 0) {
                        selected.size = (float) Math.max(handle, selected.size * after / before);
                    }
                    // Adds how far the finger's angle around the sticker centre turned since the
                    // last event, in degrees.
                    selected.rotation += (float) Math.toDegrees(Math.atan2(y - selected.y, x - selected.x)
                            - Math.atan2(lastY - selected.y, lastX - selected.x));
                }
                lastX = x;
                lastY = y;
                onEdited();
                redraw();
                return true;
            // Up, cancel and any other action end the gesture.
            default:
                mode = NONE;
                return true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Earlier redraws had no canvas, so the stickers are painted once the surface exists.
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Repaints after a size or format change.
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
