/*
 * Precomputes three shared point lists for animation paths and offers random-point and
 * interpolation helpers. The right and left lists are two mirrored curved tracks sampled from a
 * cubic Bezier between the start and end points. The third list is a straight vertical track
 * rising from the start point. Each list has its own done flag, so it is filled only once per
 * process: later calls with other endpoints leave it as it is. isGeneratedPoint tells callers the
 * lists are ready.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.content.Context;
import android.graphics.PointF;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ResolutionUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Random & bezier
 */
public class Util {

    /**
     * One Random is shared by all helpers in this class.
     */
    private static Random mRandom = new Random();

    /**
     * left bezier point
     */
    public static ArrayList<PointF> mLeftBezierPoints = new ArrayList<PointF>();

    /**
     * right bezier point
     */
    public static ArrayList<PointF> mRightBezierPoints = new ArrayList<PointF>();

    /**
     * active bezier point
     */
    public static ArrayList<PointF> mActiveBezierPoints = new ArrayList<PointF>();

    /**
     * Nothing in this class resets the left or right flag once it is set.
     */
    private static boolean isLeftFinish = false;

    private static boolean isRightFinish = false;

    public static boolean isActiveFinish = false;

    /**
     * share point list generated
     */
    public static boolean isGeneratedPoint = false;

    /**
     * generate share point list
     *
     * @param load      point from
     * @param transport point to
     */
    public static void generateBezierPoints(PointF load, PointF transport) {

        Context mContext = BasicConfig.getInstance().getAppContext();

        if (!isRightFinish) {
            // The control points are absolute dp positions, not offsets from load; the left track
            // below swaps their x values to mirror the curve.
            PointF temp1 = new PointF(ResolutionUtils.convertDpToPixel(45f, mContext), ResolutionUtils.convertDpToPixel(190f, mContext));
            PointF temp2 = new PointF(ResolutionUtils.convertDpToPixel(-4f, mContext), ResolutionUtils.convertDpToPixel(53f, mContext));
            int num = 63;
            float tempX = 0;
            for (int i = 0; i < num; i++) {
                tempX += ResolutionUtils.convertDpToPixel(2.4f, mContext);
                // tempX grows by 2.4 dp per step, up to 151.2 dp after 63 steps, so the last t is
                // 302.4 dp / load.y. t reaches exactly 1 only when load.y equals 302.4 dp in
                // pixels. A smaller load.y pushes t past 1 and the points overshoot transport, and
                // a load.y of 0 makes t infinite.
                mRightBezierPoints.add(calculateBezierPoint(2 * tempX / load.y, load, temp1, temp2, transport));
            }
            isRightFinish = true;
        }

        if (!isLeftFinish) {
            PointF temp1 = new PointF(ResolutionUtils.convertDpToPixel(-4f, mContext), ResolutionUtils.convertDpToPixel(190f, mContext));
            PointF temp2 = new PointF(ResolutionUtils.convertDpToPixel(45f, mContext), ResolutionUtils.convertDpToPixel(53f, mContext));
            int num = 63;
            float tempX = 0;
            for (int i = 0; i < num; i++) {
                tempX += ResolutionUtils.convertDpToPixel(2.4f, mContext);
                mLeftBezierPoints.add(calculateBezierPoint(2 * tempX / load.y, load, temp1, temp2, transport));
            }
            isLeftFinish = true;
        }

        if (!isActiveFinish) {
            float tempX = 0;
            // 27 points go straight up from load: 3 steps of 18 dp (to 54 dp), 12 of 3 dp (to 90
            // dp), then 12 of 7.92 dp (to 185.04 dp). The middle stretch is densest.
            for (int i = 0; i < 3; i++) {
                tempX += ResolutionUtils.convertDpToPixel(18f, mContext);
                mActiveBezierPoints.add(new PointF(load.x, load.y - tempX));
            }

            for (int i = 0; i < 12; i++) {
                tempX += ResolutionUtils.convertDpToPixel(3f, mContext);
                mActiveBezierPoints.add(new PointF(load.x, load.y - tempX));
            }

            for (int i = 0; i < 12; i++) {
                tempX += ResolutionUtils.convertDpToPixel(7.92f, mContext);
                mActiveBezierPoints.add(new PointF(load.x, load.y - tempX));
            }
            isActiveFinish = true;
        }
        // Set on every call, even when all three lists already existed.
        isGeneratedPoint = true;
    }

    /**
     * get positive or negative by random
     *
     * @param value a value
     * @return value or -value;
     */
    private static float getRandomPNValue(float value) {
        // Equal odds of keeping or negating the value.
        if (!mRandom.nextBoolean()) {
            value = 0 - value;
        }
        return value;
    }

    /**
     * Get a random point at a certain radius around a center
     *
     * @param x center x
     * @param y center y
     * @param r radius
     * @return random point
     */
    public static PointF getRandomPoint(float x, float y, float r) {
        // The x offset is drawn from [0, r) and the y offset is sqrt(r² − x²), so the point lies
        // on the circle of radius r. Random signs pick the quadrant. Example: r = 5 and x offset 3
        // give y offset 4, so the point is (x±3, y±4).
        float tempX = mRandom.nextFloat() * r;
        float tempY = (float) Math.sqrt(r * r - tempX * tempX);
        tempX = x + getRandomPNValue(tempX);
        tempY = y + getRandomPNValue(tempY);

        return new PointF(tempX, tempY);
    }

    /**
     * Cubic bezier point at t
     */
    public static PointF calculateBezierPoint(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        // Bernstein form (1−t)³p0 + 3(1−t)²t·p1 + 3(1−t)t²·p2 + t³p3: t = 0 gives p0 and t = 1
        // gives p3. t is not clamped.
        float u = 1 - t;
        float tt = t * t;
        float uu = u * u;
        float uuu = uu * u;
        float ttt = tt * t;

        PointF p = new PointF(p0.x * uuu, p0.y * uuu);
        p.x += 3 * uu * t * p1.x;
        p.y += 3 * uu * t * p1.y;
        p.x += 3 * u * tt * p2.x;
        p.y += 3 * u * tt * p2.y;
        p.x += p3.x * ttt;
        p.y += p3.y * ttt;
        return p;
    }

    /**
     * 线性计算方程a+t(b-a)
     */
    public static PointF calculateLinePoint(float t, PointF p0, PointF p1) {
        float u = 1 - t;

        // Starts from (0,0) and adds each weighted term, so t = 0 gives p0 and t = 0.5 gives the
        // midpoint.
        PointF p = new PointF();

        p.x += p0.x * u;
        p.y += p0.y * u;
        p.x += p1.x * t;
        p.y += p1.y * t;
        return p;
    }
}
