package com.zalsaza.gpuimage;

import android.opengl.GLES20;

/**
 * Stand-in for gpuimage's Gaussian blur: a vertical then a horizontal 9-tap pass, the taps
 * blurSize pixels apart.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilterGroup {
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform float texelWidthOffset;\n"
            + "uniform float texelHeightOffset;\n"
            + "varying vec2 blurCoordinates[9];\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n"
            + "    for (int i = 0; i < 9; i++) {\n"
            + "        blurCoordinates[i] = inputTextureCoordinate.xy + singleStepOffset * float(i - 4);\n"
            + "    }\n"
            + "}";
    private static final String FRAGMENT_SHADER = ""
            + "uniform sampler2D inputImageTexture;\n"
            + "varying highp vec2 blurCoordinates[9];\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 sum = vec4(0.0);\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[0]) * 0.05;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.09;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.12;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.15;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.18;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[5]) * 0.15;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[6]) * 0.12;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[7]) * 0.09;\n"
            + "    sum += texture2D(inputImageTexture, blurCoordinates[8]) * 0.05;\n"
            + "    gl_FragColor = sum;\n"
            + "}";

    private final BlurPass mVerticalPass;
    private final BlurPass mHorizontalPass;

    public GPUImageGaussianBlurFilter(float blurSize) {
        super(null);
        mVerticalPass = new BlurPass(false, blurSize);
        mHorizontalPass = new BlurPass(true, blurSize);
        addFilter(mVerticalPass);
        addFilter(mHorizontalPass);
    }

    public void setBlurSize(float blurSize) {
        mVerticalPass.setBlurSize(blurSize);
        mHorizontalPass.setBlurSize(blurSize);
    }

    private static class BlurPass extends GPUImageFilter {
        private final boolean mHorizontal;
        private float mBlurSize;
        private int mWidthOffsetLocation;
        private int mHeightOffsetLocation;

        BlurPass(boolean horizontal, float blurSize) {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
            mHorizontal = horizontal;
            mBlurSize = blurSize;
        }

        @Override
        public void onInit() {
            super.onInit();
            mWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
            mHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            updateOffsets();
        }

        void setBlurSize(float blurSize) {
            mBlurSize = blurSize;
            updateOffsets();
        }

        private void updateOffsets() {
            if (mOutputWidth <= 0 || mOutputHeight <= 0) {
                return;
            }
            setFloat(mWidthOffsetLocation, mHorizontal ? mBlurSize / mOutputWidth : 0f);
            setFloat(mHeightOffsetLocation, mHorizontal ? 0f : mBlurSize / mOutputHeight);
        }
    }
}
