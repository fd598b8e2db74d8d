/*
 * Draws video thumbnails side by side in a strip and maps between strip pixels and video time. The
 * first bitmap fixes the size of every tile, and the view is resized to fit all tiles. getSeg
 * turns bar x positions into millisecond bounds, and getVideoProgressPos turns a playback time
 * into a marker x. Both interpolate linearly within a tile between its frameMS and the next one,
 * or the duration for the last tile, and both account for the scroll offset and the left padding.
 */
package com.duowan.evterex.upvideo.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.fanhe.upvideo.db.local.Snapshot;
import com.duowan.evterex.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SnapshotView extends View {

    public static final int MAX_WIDTH = UIUtils.dip2px(64);

    public interface ISnapshotCallback {
        public void notitySnapshotHeight(int height);

        public void moveSnapshotView();
    }

    ISnapshotCallback mController;

    int mSnapshotHeight = 0;
    int mSnapshotWidth = 0;

    /**
     * This is the horizontal scroll of the enclosing scroll view, supplied by the controller and
     * used in both coordinate conversions.
     */
    int mScrollerX = 0;

    List<Snapshot> pictures = new ArrayList<Snapshot>();

    public SnapshotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControllerCallback(ISnapshotCallback controller) {
        mController = controller;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        Rect dst = new Rect();
        dst.top = getPaddingTop();
        dst.left = getPaddingLeft();
        dst.right = dst.left + mSnapshotWidth;
        dst.bottom = dst.top + mSnapshotHeight;

        int i = 0;
        for (Snapshot s : pictures) {
            Bitmap cur = s.bitmap;
            // The first tile is drawn at the padding origin, and each later tile is shifted one
            // tile width right of the previous one.
            int off = i == 0 ? 0 : mSnapshotWidth;
            dst.offset(off, 0);
            canvas.drawBitmap(cur, null, dst, paint);
            i++;
        }
    }

    public void resetPictureEmpty() {
        pictures.clear();
    }

    /**
     * mController must be set beforehand, since sizing from the first bitmap calls it. The layout
     * size is set at once, but relayout and the controller recalculation are posted, so they run
     * after this batch is stored.
     */
    public void addPictures(List<Snapshot> snapshots) {
        for (Snapshot snapshot : snapshots) {
            if (mSnapshotHeight == 0) {
                initSnapshotHeightByBitmap(snapshot.bitmap);
            }
            pictures.add(snapshot);
        }
        getLayoutParams().width = pictures.size() * mSnapshotWidth;
        getLayoutParams().height = mSnapshotHeight;

        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
                mController.moveSnapshotView();
            }
        });
    }

    public void setMyScrollerX(int scrollerX) {
        mScrollerX = scrollerX;
        mController.moveSnapshotView();
    }

    public int[] getSeg(final int fromx, final int tox, long duration) {
        // Subtracting the left padding and adding the scroll converts view x into strip x. The -1
        // and +1 widen the range by a pixel at each end.
        int mFromx = fromx - UIUtils.dip2px(20) - 1 + mScrollerX;
        int mTox = tox - UIUtils.dip2px(20) + 1 + mScrollerX;
        int[] val = new int[2];
        for (int i = 0; i < pictures.size(); i++ ) {
            final Snapshot s = pictures.get(i);
            long thisF = s.frameMS;
            long nextF = (i == pictures.size() - 1) ? duration : pictures.get(i + 1).frameMS;
            // A value of 0 means not set yet, so the first tile whose right edge passes x is used.
            // For example, with tile width 100, frames 0, 2000 and 4000, and duration 6000, a
            // from-x of 150 is matched at i=1 and gives 2000 + 50*2000/100 = 3000, and a to-x of
            // 250 gives 5000.
            if (val[0] == 0 && mFromx < mSnapshotWidth * (i + 1)) {
                val[0] = (int) thisF + (int)((mFromx - mSnapshotWidth * (i)) * (nextF - s.frameMS)/mSnapshotWidth);
            }
            if (val[1] == 0 && mTox < mSnapshotWidth * (i + 1)) {
                val[1] = (int) thisF  + (int)((mTox - mSnapshotWidth * (i)) * (nextF - s.frameMS)/mSnapshotWidth);
            }
        }
        if (val[0] < 0) {
            val[0] = 0;
        }
        // An end that was never matched, because x lies past the last tile, or that falls beyond
        // the video becomes the full duration.
        if (val[1] <= 0 || val[1] > duration) {
            val[1] = (int) duration;
        }
        return val;
    }

    /**
     * This adds the full widths of the tiles before the one containing currentPos, plus a fraction
     * of that tile. For example, with width 100, frames 0, 2000 and 4000, duration 6000 and time
     * 5000, the sum is 200 + 100*1000/2000 = 250. Then 250 minus the scroll plus PADDING_LEFT is
     * returned. A time past every tile gives the full strip width.
     */
    public int getVideoProgressPos(int currentPos, int duration) {
        int posx = 0;
        for (int i = 0; i < pictures.size(); i++) {
            final Snapshot s = pictures.get(i);
            long thisF = s.frameMS;
            long nextF = (i == pictures.size() - 1) ? duration : pictures.get(i + 1).frameMS;
            if (currentPos >= thisF && currentPos < nextF) {
                // Two tiles with equal frame times would give a zero span, so no fraction is added
                // for them.
                if (nextF - thisF > 0) {
                    posx += mSnapshotWidth * (currentPos - thisF)/(nextF - thisF);
                }
                break;
            }
            posx += mSnapshotWidth;
        }

        return posx - mScrollerX + DragBarView.PADDING_LEFT;
    }

    void initSnapshotHeightByBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int widthMax = MAX_WIDTH;
        // Landscape frames get MAX_WIDTH and other frames get half of it, and the height keeps the
        // aspect ratio. For example, with MAX_WIDTH 128, a 1280x720 frame gives 128x72 and a
        // 720x1280 frame gives 64x113.
        if (bitmapWidth > bitmapHeight) {
            mSnapshotWidth = widthMax;
        } else {
            mSnapshotWidth = widthMax / 2;
        }
        mSnapshotHeight = mSnapshotWidth * bitmapHeight / bitmapWidth;

        mController.notitySnapshotHeight(mSnapshotHeight);
    }

    /**
     * This uses the same tile-width rule to count the whole tiles that fit between the screen
     * paddings. For example, a 1080 px screen with padding 40 and tile width 128 gives 1000/128 =
     * 7.
     */
    static public int calcScreenSnapshotCount(Context context, int bitmapWidth, int bitmapHeight) {
        int widthMax = MAX_WIDTH;
        int w;
        if (bitmapWidth > bitmapHeight) {
            w = widthMax;
        } else {
            w = widthMax / 2;
        }
        int screenCalcW = context.getResources().getDisplayMetrics().widthPixels - DragBarView.PADDING_LEFT*2;

        return screenCalcW / w;
    }

}
