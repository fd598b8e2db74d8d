/*
 * Smooths and brightens skin in three GPU passes. Pass 0 draws the source at reduced size into
 * mTexture0, storing a vertical box average of green, green squared and a skin score. Pass 1
 * averages those horizontally into mTexture1 and turns the green statistics into edge-preserving
 * smoothed green. Pass 2 draws at full size into framebuffer 0, mixing the original frame with a
 * log brightening curve and a screen-style whitening, both weighted by the smoothed green and the
 * skin score. onInit must run before onOutputSizeChanged, which allocates storage for the textures
 * that onInit creates.
 */
package com.zalsaza.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GPUImageBeautySkinFilter extends GPUImageFilter {

    private static final String DEFAULT_VERTEX_SHADER =
            "attribute vec4 aPosition;\n"+
                    "attribute vec4 aTextureCoord;\n"+
                    "\n"+
                    "varying vec2 vTexCoord;\n"+
                    "\n"+
                    "void main() {\n"+
                    "gl_Position = aPosition;\n"+
                    "vTexCoord = aTextureCoord.xy;\n"+
                    "}";

    /**
     * Writes (mean G, mean G squared, mean skin score, center G) for each texel. The means run
     * over samples spaced uYStep apart vertically: halfH 0.012109375 with a step of 0.00390625
     * gives 7 values of j, from -0.0121 to 0.0113. pixel.a is forced to 1.0, so the 128.0 weight
     * in each dot product adds a constant.
     */
    private static final String PASS0_FRAGMENT_SHADER =
            "precision mediump float;\n"+
                    "varying vec2 vTexCoord;\n"+
                    "uniform sampler2D uSrcTexture;\n"+
                    "\n"+
                    "uniform float uBoxHeight;\n" +
                    "uniform float uYStep;\n"+
                    "\n"+
                    "void main(){\n"+
                    "vec3 sum = vec3(0.0, 0.0, 0.0);\n"+
                    "float halfH = uBoxHeight / 2.0;\n"+
                    "int num = 0;\n"+
                    "for (float j = -halfH; j < halfH; j += uYStep)\n"+
                    "{\n"+
                    "vec4 pixel = texture2D(uSrcTexture, vTexCoord + vec2(0, j));\n"+
                    "pixel.a = 1.0;\n"+
                    "\n"+
                    "float skinVal = 0.0;\n"+
                    "float cb = dot(vec4(-37.74, -74.205, 111.945, 128.0), pixel);\n"+
                    "float cr = dot(vec4(111.945, -93.84, -18.105, 128.0), pixel);\n"+
                    "float maxSkinVal = 110.0;\n"+
                    "float skinValueCb = (maxSkinVal - abs(cb - 102.0)) / maxSkinVal;\n"+
                    "float skinValueCr = (maxSkinVal - abs(cr - 153.0)) / maxSkinVal;\n"+
                    "skinVal = pow((skinValueCb + skinValueCr) * 0.5, 2.0);\n"+
                    "\n"+
                    "sum += vec3(pixel.g, pixel.g * pixel.g, skinVal);\n"+
                    "num ++;\n"+
                    "}\n"+
                    "vec4 textureColor = texture2D(uSrcTexture, vTexCoord);\n"+
                    "gl_FragColor = vec4(sum / float(num),textureColor.g);\n"+
                    "}";


    /**
     * Averages the pass 0 output over 7 horizontal samples, so mean.r and mean.g are box means of
     * G and G squared. From them it forms var_I, uA = var_I / (var_I + uEps) and uB = mean_I(1 -
     * uA), then applies these to the center G kept in alpha. Where the variance is well above
     * uEps, uA nears 1 and epf keeps the pixel; in flat regions epf falls toward the local mean.
     * For example, var_I 0.02 with uEps 0.02 gives uA 0.5.
     */
    private static final String PASS1_FRAGMENT_SHADER =
            "precision mediump float;\n"+
                    "varying vec2 vTexCoord;\n"+
                    "uniform sampler2D uSrcTexture;\n"+
                    "uniform float uEps;\n"+
                    "uniform float uBoxWidth;\n"+
                    "uniform float uXStep;\n"+
                    "\n"+
                    "void main(){\n"+
                    "vec3 sum = vec3(0.0, 0.0, 0.0);\n"+
                    "float halfW = uBoxWidth / 2.0;\n"+
                    "int num = 0;\n"+
                    "for (float i = -halfW; i < halfW; i += uXStep){\n"+
                    "sum += texture2D(uSrcTexture, vTexCoord + vec2(i, 0)).rgb;\n"+
                    "num ++;\n"+
                    "}\n"+
                    "\n"+
                    "vec3 mean = sum / float(num);\n"+
                    "vec4 textureColor = texture2D(uSrcTexture, vTexCoord);\n"+
                    "float mean_I = mean.r;\n"+
                    "float mean_II = mean.g;\n"+
                    "float var_I = mean_II - mean_I * mean_I;\n"+
                    "float uA = var_I / (var_I + uEps);\n"+
                    "float uB = mean_I - uA * mean_I;\n"+
                    "float epf = uA * textureColor.a + uB;\n"+
                    "\n"+
                    "gl_FragColor = vec4(mean_I, epf, mean_II, mean.b);\n"+
                    "}";

    /**
     * Combines the original frame (rootImageTexture) with the upscaled pass 1 result
     * (uSrcTexture). With uBlurMode 0 and no clamping, G2 works out to 0.5 + G - epf.g, so it sits
     * at 0.5 where a pixel equals its smoothed green and drops where the pixel is darker. The
     * overlay loop pushes G2 away from 0.5, e.g. 0.4 becomes 0.32 and then 0.2048. res takes more
     * of curve where G2 is low, and it is applied only as far as the skin score epf.a allows.
     */
    private static final String PASS2_FRAGMENT_SHADER =
            "precision mediump float;\n"+
                    "varying vec2 vTexCoord;\n"+
                    "uniform sampler2D rootImageTexture;\n"+
                    "uniform sampler2D uSrcTexture;\n"+
                    "uniform float color_strength;\n"+
                    "uniform int uIterations;\n"+
                    "uniform float uWhiteness;\n"+
                    "int uBlurMode = 0;\n"+
                    "\n"+
                    "void main(){\n"+
                    "vec4 oral = texture2D(rootImageTexture, vTexCoord);\n"+
                    "vec4 epf = texture2D(uSrcTexture, vTexCoord);\n"+
                    "\n"+
                    "vec4 curve = log(oral * (uWhiteness - 1.0) + 1.0) / log(uWhiteness);\n"+
                    "float G = oral.g;\n"+
                    "\n"+
                    "float G1 = 1.0 - (uBlurMode == 0 ? epf.g : epf.r);\n"+
                    "G1 = (min(1.0, max(0.0, ((G) + 2.0 * (G1) - 1.0))));\n"+
                    "float G2 = mix(G, G1, 0.5);\n"+ // (2h-1) highPass mode
                    "\n"+
                    "for (int i=0; i<uIterations; i++) {\n"+
                    "G2 = ((G2) <= 0.5 ? (pow(G2, 2.0) * 2.0) : (1.0 - pow((1.0 - G2), 2.0) * 2.0) );\n"+ // Overlay mode
                    "}\n"+
                    "\n"+
                    "vec4 res = mix(curve, oral, G2);\n"+
                    "res = vec4(mix(oral.rgb, res.rgb, epf.a), 1.0);\n"+
                    "\n"+
                    // 脸部美白(脸部区域使用epf, screen模式)
                    "vec3 contrast_adjusted = max(vec3(0.0), (res.rgb - vec3(0.031372)) * vec3(1.0324));\n"+ // (1+contrast) * col - contrast
                    "vec3 ones = vec3(1.0, 1.0, 1.0);\n"+
                    "vec3 zeros = vec3(0.0, 0.0, 0.0);\n"+
                    "float w = color_strength < 0.0 ? 1.0 - epf.a : epf.a;\n"+
                    "vec3 screen_weight_multiplier = vec3(0.45, 0.39, 0.39) * vec3(color_strength * w);\n"+
                    "vec3 source_multiplier = vec3(8.0, 8.0, 8.0) * contrast_adjusted;\n"+
                    "vec3 screen_weight = (ones - max(ones - source_multiplier, zeros)) * screen_weight_multiplier;\n"+
                    "vec3 minus_src = ones - contrast_adjusted;\n"+
                    "vec3 minus_src_square = minus_src * minus_src;\n"+
                    "\n"+
                    "gl_FragColor = vec4(mix(res.rgb, ones - minus_src_square, screen_weight), oral.a);\n"+
                    "}";

    /**
     * Single framebuffer object that passes 0 and 1 attach their target textures to in turn.
     */
    IntBuffer mFramebuffer = null;

    /**
     * Sets the size of the pass 0 and pass 1 textures and viewports: a 720x1280 output gives
     * 288x512. If it changes after onOutputSizeChanged, the viewport no longer matches the
     * textures.
     */
    private float mShrink = 0.4f; //缩放比率
    /**
     * Sets both sample spacings, mStep/1280 in pass 0 and mStep/720 in pass 1. The box sizes are
     * fixed, so a larger step means fewer samples than the 7 taken at 5.0.
     */
    private float mStep = 5.0f; //计算采样间隔
    /**
     * A larger value lowers uA for the same variance and so smooths more.
     */
    private float mEps = 0.02f; //Epf参数
    private int mInterations = 3; //图像融合叠加次数 G2
    /**
     * Its sign selects whether the whitening weight follows the skin score or its complement.
     */
    private float mColorStren = -1.5f; //图像美白系数

    private final GPUImageMShader mPass0Shader = new GPUImageMShader();
    private final GPUImageMShader mPass1Shader = new GPUImageMShader();
    private final GPUImageMShader mPass2Shader = new GPUImageMShader();

    /**
     * Pass 0 writes mTexture0, which pass 1 reads; pass 1 writes mTexture1, which pass 2 reads.
     */
    private final GPUImageMTexture mTexture0 = new GPUImageMTexture();
    private final GPUImageMTexture mTexture1 = new GPUImageMTexture();
    private final GPUImageMTexture mRootImageTexture = new GPUImageMTexture();

    public GPUImageBeautySkinFilter()
    {
        // onDraw here never uses this passthrough program; it draws only with the three pass
        // programs.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    @Override
    public void onInit() {
        // A compile failure is printed and not rethrown, so the textures and framebuffer are still
        // created, but any program after the failing one is left unset.
        try {
            mPass0Shader.setProgram(DEFAULT_VERTEX_SHADER, PASS0_FRAGMENT_SHADER);
            mPass1Shader.setProgram(DEFAULT_VERTEX_SHADER, PASS1_FRAGMENT_SHADER);
            mPass2Shader.setProgram(DEFAULT_VERTEX_SHADER, PASS2_FRAGMENT_SHADER);
        }catch(Exception e) {
            e.printStackTrace();
        }
        mTexture0.init(GLES20.GL_TEXTURE_2D);
        mTexture1.init(GLES20.GL_TEXTURE_2D);
        mRootImageTexture.init(GLES20.GL_TEXTURE_2D);
        mFramebuffer = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, mFramebuffer);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onDestroy() {
        mPass0Shader.deleteProgram();
        mPass1Shader.deleteProgram();
        mPass2Shader.deleteProgram();

    }

    /**
     * Storage is reallocated only when the size changes. The int casts truncate, so 721 x 0.4 =
     * 288.4 becomes 288.
     */
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        if (mOutputWidth != width || mOutputHeight != height) {
            mOutputWidth = width;
            mOutputHeight = height;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture0.getTextureId());
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, (int)(mOutputWidth * mShrink), (int)(mOutputHeight * mShrink), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture1.getTextureId());
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, (int)(mOutputWidth * mShrink), (int)(mOutputHeight * mShrink), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mRootImageTexture.getTextureId());
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mOutputWidth, mOutputHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }
    /**
     * Runs pending tasks first, then the three passes. The order is fixed because pass 1 reads
     * what pass 0 wrote and pass 2 reads what pass 1 wrote.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        doEffect_pass0(textureId, cubeBuffer, textureBuffer);
        doEffect_pass1(textureId, cubeBuffer, textureBuffer);
        doEffect_pass2(textureId, cubeBuffer, textureBuffer);
    }

    private void doEffect_pass0(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glViewport(0,0,(int)(mOutputWidth * mShrink), (int)(mOutputHeight * mShrink));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer.get(0));
        // Unit 0 is rebound to the source texture below, so mTexture0 is not sampled while it is
        // the render target.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture0.getTextureId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                mTexture0.getTextureId(),0);

        mPass0Shader.useProgram();
        int uBoxHeight = mPass0Shader.getHandle("uBoxHeight");
        int uYStep = mPass0Shader.getHandle("uYStep");
        // Only the step follows mStep, so changing mStep changes the sample count and not the box.
        GLES20.glUniform1f(uBoxHeight, 0.02421875f );
        GLES20.glUniform1f(uYStep, mStep / 1280.0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        renderQuad(mPass0Shader, cubeBuffer, textureBuffer);
    }

    private void doEffect_pass1(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glViewport(0,0,(int)(mOutputWidth * mShrink), (int)(mOutputHeight * mShrink));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer.get(0));
        // Unit 0 gets mTexture0 before drawing, so pass 1 never samples the texture it renders
        // into.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture1.getTextureId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                mTexture1.getTextureId(),0);

        mPass1Shader.useProgram();
        int uBoxWidth = mPass1Shader.getHandle("uBoxWidth");
        int uXStep = mPass1Shader.getHandle("uXStep");
        int uEps = mPass1Shader.getHandle("uEps");
        GLES20.glUniform1f(uBoxWidth, 0.043055557f);
        GLES20.glUniform1f(uXStep, mStep / 720.0f);
        // Passed directly; see uEps in PASS1_FRAGMENT_SHADER.
        GLES20.glUniform1f(uEps, mEps);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture0.getTextureId());
        renderQuad(mPass1Shader, cubeBuffer, textureBuffer);
    }

    /**
     * Draws at full output size with the original frame on unit 1 and the smaller pass 1 result on
     * unit 0, which is stretched by sampling.
     */
    private void doEffect_pass2(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glViewport(0,0,mOutputWidth, mOutputHeight);

        // mTexture1 is detached while the offscreen framebuffer is still bound, so it is not
        // attached when pass 2 reads it.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                0,0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        mPass2Shader.useProgram();
        int uWhiteness = mPass2Shader.getHandle("uWhiteness");
        int uIterations = mPass2Shader.getHandle("uIterations");
        int color_strength = mPass2Shader.getHandle("color_strength");
        // The value must not be 1.0, where log(uWhiteness) is zero. With 2.46 a channel value of
        // 0.5 becomes ln(1.73)/ln(2.46), about 0.61, while 0 and 1 stay fixed.
        GLES20.glUniform1f(uWhiteness, 2.46f);
        GLES20.glUniform1i(uIterations, mInterations);
        // With the default of -1.5 the screen weight is negative, so the final mix moves away from
        // the screen value and is scaled by 1 - epf.a. For red the multiplier is 0.45 × -1.5 × w =
        // -0.675w.
        GLES20.glUniform1f(color_strength, mColorStren);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // rootImageTexture samples unit 1, the original frame. uSrcTexture is set to 0 in
        // renderQuad, so it samples the pass 1 output bound on unit 0.
        int rootTexture = mPass2Shader.getHandle("rootImageTexture");
        GLES20.glUniform1i(rootTexture, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture1.getTextureId());
        renderQuad(mPass2Shader, cubeBuffer, textureBuffer);
    }

    /**
     * Sets the current program's uSrcTexture to unit 0 and feeds 2 floats per vertex to each
     * attribute for a 4-vertex triangle strip. cubeBuffer and textureBuffer must each hold at
     * least 8 floats, and useProgram must already have been called.
     */
    private void renderQuad(GPUImageMShader shader, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int maPositionLoc = shader.getHandle("aPosition");
        int maTextureCoordLoc = shader.getHandle("aTextureCoord");
        int uSrcTexture = shader.getHandle("uSrcTexture");

        GLES20.glUniform1i(uSrcTexture, 0);

        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);

        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

}
