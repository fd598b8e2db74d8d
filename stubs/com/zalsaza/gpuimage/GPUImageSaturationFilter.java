package com.zalsaza.gpuimage;

import android.opengl.GLES20;

/**
 * Stand-in for gpuimage's saturation filter: mixes each pixel between its grey and its colour,
 * 0 grey, 1 unchanged, above 1 more saturated.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private static final String SATURATION_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float saturation;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n"
            + "    lowp vec3 greyScaleColor = vec3(luminance);\n"
            + "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n"
            + "}";

    private int mSaturationLocation;
    private float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        super(NO_FILTER_VERTEX_SHADER, SATURATION_FRAGMENT_SHADER);
        mSaturation = saturation;
    }

    @Override
    public void onInit() {
        super.onInit();
        mSaturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(mSaturation);
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
        setFloat(mSaturationLocation, mSaturation);
    }
}
