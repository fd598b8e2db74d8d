package com.zalsaza.gpuimage;

import android.opengl.GLES20;

/**
 * Stand-in for gpuimage's luminance range filter: pulls each pixel's luminance toward the middle
 * by rangeReduction (0 unchanged).
 */
public class GPUImageLuminanceRangeFilter extends GPUImageFilter {
    private static final String LUMINANCE_RANGE_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float rangeReduction;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float luminance = dot(textureColor.rgb, luminanceWeighting);\n"
            + "    mediump float luminanceRatio = ((0.5 - luminance) * rangeReduction);\n"
            + "    gl_FragColor = vec4((textureColor.rgb) + (luminanceRatio), textureColor.w);\n"
            + "}";

    private int mRangeReductionLocation;
    private float mRangeReduction;

    public GPUImageLuminanceRangeFilter(float rangeReduction) {
        super(NO_FILTER_VERTEX_SHADER, LUMINANCE_RANGE_FRAGMENT_SHADER);
        mRangeReduction = rangeReduction;
    }

    @Override
    public void onInit() {
        super.onInit();
        mRangeReductionLocation = GLES20.glGetUniformLocation(getProgram(), "rangeReduction");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRangeReduction(mRangeReduction);
    }

    public void setRangeReduction(float rangeReduction) {
        mRangeReduction = rangeReduction;
        setFloat(mRangeReductionLocation, mRangeReduction);
    }
}
