/*
 * A single rising lamp sprite that advances one step and draws its bitmap on each onDraw call.
 * Paths 0, 1 and 2 walk the shared point lists in Util by index and centre the bitmap on each
 * point. Path 3 instead moves along a line from start toward end in fixed pixel steps and is drawn
 * rotated. Nothing is drawn until a bitmap has been set.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ResolutionUtils;

public class Atmosphere extends Spirit {

    /**
     * 灯笼BITMAP
     */
    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * bezier控制点
     */
    private PointF control1, control2;

    //0：左侧曲线  1：右侧曲线  2：居中  3：直线
    private int path;

    //起点和终点
    private PointF start, end;

    /**
     * Index of the next point in the chosen Util list, advanced once per drawn frame.
     */
    private int i = 0;
    //每帧上升 8dp
    private final float stepPixels = ResolutionUtils.convertDpToPixel(8, BasicConfig.getInstance().getAppContext());
    private float delta;//上升的偏移量
    private float startY;
    private float degree = -45;
    private float scale = 0.4f;

    public Atmosphere(PointF point) {
        super(point);

        startY = point.y;
        start = point;
        matrix = new Matrix();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setEnd(PointF end) {
        this.end = end;
    }

    public void setPath(int path) {
        this.path = path;
    }

    public int getPath() {
        return path;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (path == 1) {
            // Once the index passes the end of the list, point stops changing and the lamp stays
            // drawn at the last point; removing it is left to the owner.
            if (i < Util.mRightBezierPoints.size()) {
                point = Util.mRightBezierPoints.get(i++);
            }
            canvas.drawBitmap(bitmap, (int) point.x - bitmap.getWidth() / 2, (int) point.y - bitmap.getHeight() / 2,
                    paint);
        } else if (path == 0) {
            if (i < Util.mLeftBezierPoints.size()) {
                point = Util.mLeftBezierPoints.get(i++);
            }
            canvas.drawBitmap(bitmap, (int) point.x - bitmap.getWidth() / 2, (int) point.y - bitmap.getHeight() / 2,
                    paint);

        } else if (path == 2) {
            if (i < Util.mActiveBezierPoints.size()) {
                point = Util.mActiveBezierPoints.get(i++);
            }
            canvas.drawBitmap(bitmap, (int) point.x - bitmap.getWidth() / 2, (int) point.y - bitmap.getHeight() / 2,
                    paint);
        } else if (path == 3) {
            // delta / (start.y - end.y) is the share of the vertical span covered so far: with
            // start.y 1000, end.y 250 and a 24 px step, ten frames give 240 / 750 = 0.32.
            delta += stepPixels;
            point = Util.calculateLinePoint(delta / (start.y - end.y), start, end);
            // Rotating about the origin before translating turns the bitmap 45 degrees and puts
            // its top-left corner, not its centre, on the point. reset clears both so transforms
            // do not pile up across frames.
            matrix.postRotate(45);
            matrix.postTranslate(point.x, point.y);
            canvas.drawBitmap(bitmap, matrix, paint);
            matrix.reset();
        }

    }
}
