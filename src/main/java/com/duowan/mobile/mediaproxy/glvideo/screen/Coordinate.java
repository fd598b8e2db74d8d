/*
 * Builds the vertex buffer that places a video frame on a drawing surface: a 20-float array of
 * four vertices, five floats each, is rotated and scaled so the frame fits the surface under the
 * chosen scale mode. setSize records the surface size. applyRatioIfNeed, called directly or
 * through applySizeRatio or setOrientation, takes a frame size and rebuilds mVertexBuffer, and
 * CalcFitSize computes the scaled frame size in pixels. The last frame size, the surface size and
 * the mUnReSized flag are shared state; they let repeated calls with unchanged input return
 * without rebuilding. setSize must have given a non-zero surface before any rebuild happens.
 */
package com.duowan.mobile.mediaproxy.glvideo.screen;

import com.duowan.mobile.Constant;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.utils.YLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Vertex Coordinate calc
 */
public class Coordinate {
    private static final int FLOAT_SIZE = 4;
    /**
     * Template vertices as passed to the constructor; rotation and scaling read from it and never
     * write to it, so each rebuild starts from the same shape.
     */
    private float[] mVertex;
    /**
     * Scratch array that receives the rotated vertices before they are scaled.
     */
    private float[] mVertexRotate;
    /**
     * Replaced by a new buffer on every successful rebuild, so readers must fetch the field again
     * instead of keeping an old reference.
     */
    protected FloatBuffer mVertexBuffer;
    private int mWidth = 0;
    private int mHeight = 0;

    /** old params */
    private int mCurrentWidth = 0;
    private int mCurrentHeight = 0;
    /**
     * Frame width as passed in, before the one-pixel reduction that applyRatioIfNeed uses for
     * fitting and cropping.
     */
    private int mCurrentImageWidth = 0;

    YSpVideoView.OrientationType mOrientationType = YSpVideoView.OrientationType.Normal;

    /**
     * Consulted only when the frame is rotated to match the surface: 0 and 180 fit against the
     * surface as is, and any other value fits against the swapped surface size.
     */
    int mRotateAngle = 0;

    /** if this view unResized */
    private boolean mUnReSized = false;

    /** the size mode */
    Constant.ScaleMode mScaleMode = Constant.ScaleMode.AspectFit;

    /**
     * Starts with the unrotated template in a direct buffer in native byte order, rewound to
     * position 0 so a reader starts at the first float; no scaling happens until a frame size
     * arrives.
     */
    protected Coordinate(float[] vertex) {
        this.mVertex = vertex;
        mVertexRotate = new float[mVertex.length];
        rotateInDegree(0, mVertex, mVertexRotate);
        ByteBuffer bb;
        bb = ByteBuffer.allocateDirect(mVertex.length * FLOAT_SIZE);
        bb.order(ByteOrder.nativeOrder());
        mVertexBuffer = bb.asFloatBuffer();
        mVertexBuffer.put(mVertex);
        ((Buffer) mVertexBuffer).position(0);

    }

    /**
     * Byte size of the vertex data at four bytes per float, for example 80 for a 20-float
     * template.
     */
    protected int getBufferSize() {
        return mVertex.length * FLOAT_SIZE;
    }

    /**
     * Equal sizes set mUnReSized so an unchanged frame can skip the rebuild. A new size clears the
     * flag and stores the mode, while a call with the same size keeps the previous mode.
     */
    protected void setSize(int width, int height, Constant.ScaleMode mode) {
        if (width == mWidth && height == mHeight) {
            mUnReSized = true;
        }
        else {
            mUnReSized = false;
            this.mWidth = width;
            this.mHeight = height;
            this.mScaleMode = mode;
        }
    }

    /**
     * set orientation params and reapply the vertex ratio.
     * 
     * @param orientationType orientataion mode
     * @param rotateAngle rotating ange
     * @param adjustImmediately not used
     */
    public void setOrientation(YSpVideoView.OrientationType orientationType, int rotateAngle, boolean adjustImmediately) {
        mOrientationType = orientationType;
        mRotateAngle = rotateAngle;
        // Clearing the flag forces a rebuild even when the frame size is unchanged; before any
        // frame has been applied the stored frame size is zero, so the call returns without
        // change.
        mUnReSized = false;
        applyRatioIfNeed(mCurrentWidth, mCurrentHeight, mCurrentImageWidth, mScaleMode);
    }


    /**
     * 顺时针旋转图片
     */
    private void rotateInDegree(int angle, float[] tempFloatBuffer20, float[] outFloatBuffer20) {
        int offsetx = 0;
        int offsety = 1;
        System.arraycopy(tempFloatBuffer20, 0, outFloatBuffer20, 0, tempFloatBuffer20.length);
        for (int i = 0; i < 20; i += 5) {
            outFloatBuffer20[offsetx] = tempFloatBuffer20[offsetx] * (float) Math.cos(-angle * Math.PI / 180) + tempFloatBuffer20[offsety]
                    * (float) Math.sin(-angle * Math.PI / 180);

            outFloatBuffer20[offsety] = -tempFloatBuffer20[offsetx] * (float) Math.sin(-angle * Math.PI / 180) + tempFloatBuffer20[offsety]
                    * (float) Math.cos(-angle * Math.PI / 180);

            offsetx += 5;
            offsety += 5;
        }
    }

    /**
     * adjust the vertex ratio
     * 
     * @return true, apply ratio successfully
     */
    protected boolean applySizeRatio() {
        // Reapplies the last frame size, which rebuilds only when setSize or setOrientation has
        // cleared mUnReSized since the last rebuild.
        return applyRatioIfNeed(mCurrentWidth, mCurrentHeight, mCurrentImageWidth, mScaleMode);
    }

    /**
     * set vertex ratio, data is needed
     * 
     * @param width frame's width
     * @param height frame's height
     * @param mode the Scale mode
     */
    protected boolean applyRatioIfNeed(int width, int height, int imageWidth, Constant.ScaleMode mode) {
        boolean updated = false;
        // Skips only when nothing changed: the flag is still set, and the frame size, image width
        // and mode all match the last rebuild.
        if (mUnReSized && width == mCurrentWidth && height == mCurrentHeight && imageWidth == mCurrentImageWidth
                && mScaleMode == mode) {
            return updated;
        }
        if (mWidth == 0 || mHeight == 0) {
            YLog.info("GLVideo_size", "width %d height %d", mWidth, mHeight);
            return updated;
        }
        if (imageWidth == 0 || height == 0 || width == 0) {
            YLog.info("GLVideo_size", "imageWidth %d width %d height %d zero", imageWidth, width, height);
            return updated;
        }

        YLog.info(this, "adjustScale: orientationType = " + mOrientationType + ", scaleMode = " + mScaleMode
                + ", picHeight = %d, picWidth = %d, surfaceHeight = %d, surfaceWidth = %d", height, imageWidth,
                mHeight, mWidth);
        mUnReSized = true;
        mCurrentWidth = width;
        mCurrentHeight = height;
        mCurrentImageWidth = imageWidth;
        mScaleMode = mode;
        // From here the fit and the crop use one less than the given image width, while
        // mCurrentImageWidth keeps the value as passed.
        imageWidth = imageWidth - 1;
        float[] newPosVer = new float[mVertex.length];
        float wr, hr;
        Size dstSize = null;
        // Rotates when forced, or in Auto mode when the frame and the surface differ in being
        // taller than wide. For example, a 640x360 frame on a 720x1280 surface takes this branch.
        if (mOrientationType == YSpVideoView.OrientationType.Force || (mOrientationType == YSpVideoView.OrientationType.Auto && (imageWidth < height) != (mWidth < mHeight))) {
            if (mRotateAngle == 0 || mRotateAngle == 180) { // 手机屏幕没有旋转
                dstSize = CalcFitSize(imageWidth, height, mWidth, mHeight, mScaleMode);
                wr = 1.0f * dstSize.getWidth() / mWidth;
                hr = 1.0f * dstSize.getHeight() / mHeight;
            }
            else { // 180 != angle
                // At any angle other than 0 or 180, the frame is fitted against the surface with
                // width and height swapped; the fitted height then scales x and the fitted width
                // scales y.
                dstSize = CalcFitSize(imageWidth, height, mHeight, mWidth, mScaleMode);
                wr = 1.0f * dstSize.getHeight() / mWidth;
                hr = 1.0f * dstSize.getWidth() / mHeight;
            }
            rotateInDegree(mRotateAngle, mVertex, mVertexRotate);
        }
        else {
            dstSize = CalcFitSize(imageWidth, height, mWidth, mHeight, mScaleMode);
            wr = 1.0f * dstSize.getWidth() / mWidth;
            hr = 1.0f * dstSize.getHeight() / mHeight;
            rotateInDegree(0, mVertex, mVertexRotate);
        }
        System.arraycopy(mVertexRotate, 0, newPosVer, 0, mVertexRotate.length);

        // x of every vertex shrinks by the fitted share of the surface width, and y by the share
        // of its height. A fitted size of 720x360 on a 720x1280 surface gives wr 1.0 and hr
        // 0.28125, so the picture covers about 28% of the height.
        newPosVer[0] *= wr;
        newPosVer[5] *= wr;
        newPosVer[10] *= wr;
        newPosVer[15] *= wr;
        newPosVer[1] *= hr;
        newPosVer[6] *= hr;
        newPosVer[11] *= hr;
        newPosVer[16] *= hr;

        // crop the texture horizontally when the image width differs from the frame width
        if (mCurrentImageWidth != mCurrentWidth) {
            // For a frame width of 640 and an image width of 600 (599 after the reduction), dif is
            // 41/640 = 0.0640625, which is taken off the fourth float of the third and fourth
            // vertices.
            float dif = 1.0f * (mCurrentWidth - imageWidth) / mCurrentWidth;
            newPosVer[13] -= dif;
            newPosVer[18] -= dif;
        }
        ((Buffer) mVertexBuffer).clear();
        ByteBuffer bb;
        bb = ByteBuffer.allocateDirect(newPosVer.length * FLOAT_SIZE);
        bb.order(ByteOrder.nativeOrder());
        mVertexBuffer = bb.asFloatBuffer();
        mVertexBuffer.put(newPosVer);
        ((Buffer) mVertexBuffer).position(0);
        YLog.info("GLVideo_size", "renderWidth " + dstSize.getWidth() + " renderHeight " + dstSize.getHeight()
                + " array " + Arrays.toString(newPosVer));
        // true only here, after the buffer has been rebuilt; every early return above gives false.
        updated = true;
        return updated;
    }

    /**
     * Calc the mized size
     * 
     * @param w Width
     * @param h Height
     * @param sw frame's width
     * @param sh frame's height
     * @param mode The constant.ScaleMode
     * @return the final image size
     */
    Size CalcFitSize(int w, int h, int sw, int sh, Constant.ScaleMode mode) {
        // A mode that none of the three branches handles keeps the frame size unchanged.
        Size rs = new Size(w, h);
        if (Constant.ScaleMode.AspectFit == mode) {
            double f = 1.0f;
            // 比较 sw * h 与 sh * w, 看哪一边先铺满, 完成FitMode
            if (sw * h < sh * w) {
                f = sw * 1.0d / w;
            }
            else
                f = sh * 1.0d / h;
            rs = new Size((int) (1.0d * f * w), (int) (1.0d * f * h));
        }
        else if (Constant.ScaleMode.ClipToBounds == mode) {
            double f = 1.0f;
            // 比较 sh * w 与 sw * h, 取较大的缩放比例铺满整个区域
            if (sh * w < sw * h) {
                f = sw * 1.0d / w;
                rs = new Size((int) (f * w), (int) (f * h));
            }
            else {
                f = sh * 1.0d / h;
                rs = new Size((int) (f * w), (int) (f * h));
            }
        }
        else if (Constant.ScaleMode.FillParent == mode) {
            // FillParent stretches the frame to the surface size and ignores its aspect ratio.
            return new Size(sw, sh);
        }
        return rs;
    }


    /**
     * Mutable width and height pair in pixels, returned by CalcFitSize.
     */
    public static class Size {
        private int width;
        private int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Size() {
            width = 0;
            height = 0;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
