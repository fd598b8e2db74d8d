/*
 * Applies a skin-smoothing and whitening effect to one input texture in five GPU passes. The first
 * pass converts the input to luma and chroma and stores a per-pixel skin weight in alpha. A
 * horizontal and a vertical pass then run a guided filter on luma, with the sampling radius scaled
 * by that weight. Two short box-blur passes follow, and the last one blends the smoothed luma, a
 * log brightening curve and a color-matrix tint back onto the first pass's output. The programs
 * are built in onInit and the intermediate textures are created on the first draw; string
 * parameters from setFilterParams tune the skin detection and the opacity.
 */
package com.yy.mobile.hardwareencoder.gpuimage.custom;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.duowan.mobile.utils.YLog;
import com.yy.mobile.hardwareencoder.api.IFilterParams;
import com.yy.mobile.hardwareencoder.core.gles.Drawable2d;
import com.yy.mobile.hardwareencoder.gpuimage.GPUImageFilter;
import com.yy.mobile.hardwareencoder.gpuimage.util.GLShaderProgram;
import com.yy.mobile.hardwareencoder.gpuimage.util.GLTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Three render-target textures and one framebuffer object are shared across the passes; a
 * texture's contents must stay valid until the pass that reads it has drawn.
 */
public class GPUImageBeautyFilter extends GPUImageFilter implements IFilterParams {

    public final String TAG = "GPUImageBeautyFilter";

    /**
     * One program per pass; the shader sources are the static strings at the end of the class, all
     * paired with passthrouth_vs.
     */
    private GLShaderProgram mPassThrough = null;
    private GLShaderProgram mPassSkin = null;
    private GLShaderProgram mPassGuided0 = null;
    private GLShaderProgram mPassGuided1 = null;
    private GLShaderProgram mPassPost0 = null;
    private GLShaderProgram mPassPost1 = null;

    /**
     * Created lazily in onDraw and resized to the output size. Texture 0 holds the skin pass
     * result, which the final pass reads again, so it is never used as a later target.
     */
    private GLTexture mTempTexture0 = null;
    private GLTexture mTempTexture1 = null;
    private GLTexture mTempTexture2 = null;

    /**
     * A single framebuffer name, generated in onInit and used as the render target for each
     * off-screen pass.
     */
    private IntBuffer mFramebuffer = null;
    /**
     * Holds the framebuffer that was bound before onDraw, so the last pass draws into it.
     */
    private IntBuffer mOldFramebuffer = null;

    /**
     * Full-screen quad geometry used by every pass after the first, because those passes sample
     * intermediate textures rather than the caller's input.
     */
    private Drawable2d mRectDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE_FLIP_VERTICAL);

    /**
     * Strength of the luma smoothing; the final shader multiplies it by the per-pixel skin weight.
     */
    private float mOpacity = 0.7f;

    /**
     * Target chroma centers for skin detection; the skin shader compares each pixel's offset
     * chroma against them.
     */
    private float mSkinCb = 0.4f;
    private float mSkinCr = 0.574f;
    /**
     * Chroma distance at which a channel's skin score falls to zero; it is also the divisor in the
     * skin formula, so a zero value would divide by zero in the shader.
     */
    private float mMaxSkinVal = 0.183f;

    /**
     * Per-instance copy of the skin shader source, because onInitExt may rewrite it for external
     * textures.
     */
    private String mSkinFs = skin_fs;

    /**
     * Accepts any value without a range check, while the other setters below ignore negative
     * input.
     */
    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    /**
     * Negative values are ignored and the previous value is kept; the change takes effect at the
     * next onDraw, which uploads it as a uniform.
     */
    public void setSkinCb(float cb) {
        if (cb < 0)
            return;
        mSkinCb = cb;
    }

    public void setSkinCr(float cr) {
        if (cr < 0)
            return;
        mSkinCr = cr;
    }

    /**
     * A zero value is allowed here, but the shader divides by it.
     */
    public void setMaxSkinVal(float maxSkinVal) {
        if (maxSkinVal < 0) {
            return;
        }
        mMaxSkinVal = maxSkinVal;
    }


    public float getOpacity() {
        return mOpacity;
    }


    /**
     * The base class gets a plain textured-quad shader; the beauty passes themselves use the
     * programs built in onInit.
     */
    public GPUImageBeautyFilter() {
        super("attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + " \n"
                        + "uniform mat4 uTexMatrix;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = position;\n"
                        + "    textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n"
                        + "}",
                "varying highp vec2 textureCoordinate;\n"
                        + " \n"
                        + "uniform sampler2D inputImageTexture;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "}");
    }

    /**
     * Requires a current GL context. mSkinFs is compiled here, so an external-texture variant set
     * by onInitExt only applies if onInitExt ran first.
     */
    @Override
    public void onInit() {
        super.onInit();

        // IntBuffer.allocate gives a heap buffer of one int that receives the generated
        // framebuffer name.
        mFramebuffer = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, mFramebuffer);

        mPassThrough = new GLShaderProgram();
        mPassThrough.setProgram(passthrouth_vs, passthrouth_fs);
        mPassSkin = new GLShaderProgram();
        mPassSkin.setProgram(passthrouth_vs, mSkinFs);
        mPassGuided0 = new GLShaderProgram();
        mPassGuided0.setProgram(passthrouth_vs, passguided0_fs);
        mPassGuided1 = new GLShaderProgram();
        mPassGuided1.setProgram(passthrouth_vs, passguided1_fs);
        mPassPost0 = new GLShaderProgram();
        mPassPost0.setProgram(passthrouth_vs, passpost0_fs);
        mPassPost1 = new GLShaderProgram();
        mPassPost1.setProgram(passthrouth_vs, passpost1_fs);

        // Reused by each onDraw to receive the GL_FRAMEBUFFER_BINDING query.
        mOldFramebuffer = IntBuffer.allocate(1);
    }

    /**
     * The intermediate textures are only released when onDraw has created them; the programs are
     * assumed to exist, so this expects onInit to have run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //delete the framebuffer
        GLES20.glDeleteFramebuffers(1, mFramebuffer);
        //release the fbo
        if (mTempTexture0 != null) {
            mTempTexture0.destory();
            mTempTexture1.destory();
            mTempTexture2.destory();
        }
        mPassThrough.destory();
        mPassSkin.destory();
        mPassPost0.destory();
        mPassPost1.destory();
        mPassGuided0.destory();
        mPassGuided1.destory();
    }

    /**
     * Chooses the sampler target for the caller's texture. For external (OES) input, the skin
     * shader gets the required extension line and its sampler type is swapped, so the string being
     * replaced must match skin_fs exactly.
     */
    @Override
    public void onInitExt(boolean isForExternalTextureInput) {
        mTextureTarget = GLES20.GL_TEXTURE_2D;
        if (isForExternalTextureInput) {
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            //modify the skin shader of this instance
            mSkinFs = "#extension GL_OES_EGL_image_external : require\n" + skin_fs.replace("uniform sampler2D uTexture0;", "uniform samplerExternalOES uTexture0;");
        }
        // Marks the filter initialized directly, without calling the base implementation.
        mIsInitialized = true;
    }

    /**
     * Treats tr as a column-major 4x4 matrix applied to (x, y, 0, 1). For example, with a
     * translation of 0.5 in tr[12] and the identity elsewhere, (0.2, 0.3) becomes (0.7, 0.3).
     */
    private void XYTransform(float[] dstXY, int dstOffset, final float[] srcXY, int srcOffset, final float[] tr) {
        dstXY[dstOffset] = tr[0] * srcXY[srcOffset] + tr[4] * srcXY[srcOffset + 1] + tr[12];
        dstXY[dstOffset + 1] = tr[1] * srcXY[srcOffset] + tr[5] * srcXY[srcOffset + 1] + tr[13];
    }

    /**
     * 用4*4矩阵变换4个二维坐标点
     *
     * @param src       输入数据
     * @param transform 变换矩阵
     * @return 变换后的坐标
     */
    private FloatBuffer positionTransform(FloatBuffer src, final float[] transform) {
        // Expects exactly four xy pairs, which is the quad drawn by drawQuad; get throws
        // BufferUnderflowException if fewer than eight floats remain.
        final int posBufferSize = 8;
        float[] tmp = new float[posBufferSize];
        float[] posBuffer = new float[posBufferSize];
        // Reads from the buffer's current position; the rewind afterwards lets the caller reuse
        // src.
        src.get(tmp);
        src.position(0);
        for (int i = 0; i < posBuffer.length; i += 2) {
            XYTransform(posBuffer, i, tmp, i, transform);
        }
        // The result is written into the shared mTextureBuffer and that same object is returned,
        // so a later call overwrites the coordinates from an earlier one.
        mTextureBuffer.put(posBuffer);
        mTextureBuffer.position(0);
        return mTextureBuffer;
    }

    /**
     * Direct buffer in native byte order, as GL client-side vertex attribute arrays require; 8
     * floats times 4 bytes holds one quad of texture coordinates.
     */
    FloatBuffer mTextureBuffer = ByteBuffer.allocateDirect(8*4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    /**
     * Applies the texture matrix on the CPU, because the pass shaders pass aTextureCoord through
     * unchanged. The input's sampler target comes from mTextureTarget, set in onInitExt.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int textureTarget, float[] texMatrix) {
        FloatBuffer trTextureBuffer = positionTransform(textureBuffer, texMatrix);
        onDraw(textureId, cubeBuffer, trTextureBuffer);
    }

    /**
     * Runs the five passes in a fixed order. Each pass reads only textures written by earlier
     * passes, and the output of the last pass goes to the framebuffer that was bound on entry.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();

        // Pending tasks still run before this check, so queued work is not lost while the filter
        // is uninitialized.
        if (!isInitialized()) {
            return;
        }

        // The textures are created here rather than in onInit because mOutputWidth and
        // mOutputHeight are only reliable at draw time.
        if (mTempTexture0 == null) {
            mTempTexture0 = new GLTexture(GLES20.GL_TEXTURE_2D);
            mTempTexture1 = new GLTexture(GLES20.GL_TEXTURE_2D);
            mTempTexture2 = new GLTexture(GLES20.GL_TEXTURE_2D);
        }

        // Only texture 0's size is compared; all three are always recreated together, so they stay
        // the same size.
        if (mTempTexture0.getWidth() != mOutputWidth || mTempTexture0.getHeight() != mOutputHeight) {
            mTempTexture0.create(mOutputWidth, mOutputHeight, GLES20.GL_RGBA);
            mTempTexture1.create(mOutputWidth, mOutputHeight, GLES20.GL_RGBA);
            mTempTexture2.create(mOutputWidth, mOutputHeight, GLES20.GL_RGBA);
        }

        //get old frame buffer
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, mOldFramebuffer);

        //绘制皮肤
        mTempTexture0.bindFBO(mFramebuffer.get(0));
        // Skin pass: uses the caller's cube and texture coordinates, so only this pass is affected
        // by the input's orientation and texture matrix.
        mPassSkin.useProgram();
        mPassSkin.setUniformTexture("uTexture0", 0, textureId, mTextureTarget);
        mPassSkin.setUniform1f("uSkinCb", mSkinCb);
        mPassSkin.setUniform1f("uSkinCr", mSkinCr);
        mPassSkin.setUniform1f("uMaxSkinVal", mMaxSkinVal);
        drawQuad(mPassSkin, cubeBuffer, textureBuffer);

        //guided filter, horizontal pass
        mTempTexture1.bindFBO(mFramebuffer.get(0));
        // The horizontal guided pass samples about 4/width apart. Its tap count depends on the
        // skin weight: with weight 1.0, int(5*1.0) is 5, so i runs from 1 to 4 and 9 taps are
        // averaged; with weight 0.3, int(1.5) is 1, the loop is skipped and only the center pixel
        // is used.
        mPassGuided0.useProgram();
        mPassGuided0.setUniformTexture("uTexture0", 0, mTempTexture0.getTextureId(), GLES20.GL_TEXTURE_2D);
        mPassGuided0.setUniform1f("uBlurRadius", 5.0f);
        mPassGuided0.setUniform1f("uWidth", (float) mOutputWidth);
        mPassGuided0.setUniform1f("uStep", 4.0f);
        // The fixed quad is used from here on, so intermediate textures are read with plain 0..1
        // coordinates.
        drawQuad(mPassGuided0, mRectDrawable.getVertexArray(), mRectDrawable.getTexCoordArray());

        //guided filter, vertical pass
        mTempTexture2.bindFBO(mFramebuffer.get(0));
        // The vertical pass reads the mean and mean-square pair from texture 1. Its output goes to
        // texture 2 because a pass cannot sample the texture it is rendering into.
        mPassGuided1.useProgram();
        mPassGuided1.setUniformTexture("uTexture0", 0, mTempTexture1.getTextureId(), GLES20.GL_TEXTURE_2D);
        mPassGuided1.setUniform1f("uBlurRadius", 5.0f);
        mPassGuided1.setUniform1f("uStep", 5.0f);
        mPassGuided1.setUniform1f("uBlurRadius", 5.0f);
        mPassGuided1.setUniform1f("uHeight", (float) mOutputHeight);
        mPassGuided1.setUniform1f("uStep", 4.0f);
        // uEps is the guided-filter regularizer: a = var/(var+eps), so flat regions (var much
        // smaller than eps) get a close to 0 and take the local mean, while edges keep the
        // original luma.
        mPassGuided1.setUniform1f("uEps", 0.00509f);
        drawQuad(mPassGuided1, mRectDrawable.getVertexArray(), mRectDrawable.getTexCoordArray());

        //post0
        mTempTexture1.bindFBO(mFramebuffer.get(0));
        // Texture 1 can be overwritten here because the vertical pass has already consumed its
        // guided-filter sums.
        mPassPost0.useProgram();
        mPassPost0.setUniformTexture("uTexture0", 0, mTempTexture2.getTextureId(), GLES20.GL_TEXTURE_2D);
        // int(2.362857) truncates to 2 in the shader, so its loop runs only for i = 1, giving a
        // 3-tap average with one-pixel horizontal spacing.
        mPassPost0.setUniform1f("uSkinLook", 2.362857f);
        mPassPost0.setUniform1f("uSkinLookStep", 1.0f / mOutputWidth);
        drawQuad(mPassPost0, mRectDrawable.getVertexArray(), mRectDrawable.getTexCoordArray());

        //post1
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOldFramebuffer.get(0));
        // Before this program is used, the caller's saved framebuffer is rebound, so only this
        // final pass reaches the caller's target.
        mPassPost1.useProgram();
        mPassPost1.setUniformTexture("uTexture0", 0, mTempTexture1.getTextureId(), GLES20.GL_TEXTURE_2D);
        // Texture 0 is bound to unit 1 so the final pass can take the original chroma and luma
        // from the skin pass; this is why texture 0 must not be overwritten after the first pass.
        mPassPost1.setUniformTexture("uTexture1", 1, mTempTexture0.getTextureId(), GLES20.GL_TEXTURE_2D);
        mPassPost1.setUniform1f("uSkinLook", 2.362857f);
        mPassPost1.setUniform1f("uSkinLookStep", 1.0f / (float) mOutputHeight);
        // uWhiteness is the base of the log curve log(1 + y*(w-1))/log(w), which maps 0 to 0 and 1
        // to 1 and lifts mid-tones; with w = 1.54, y = 0.5 becomes about 0.62.
        mPassPost1.setUniform1f("uWhiteness", 1.54f);
        mPassPost1.setUniform1f("uPink", 0.12449f);
        mPassPost1.setUniform1f("uOpacity", mOpacity);
        // Its output alpha is always 1.0, so the result does not depend on the skin pass's alpha.
        drawQuad(mPassPost1, mRectDrawable.getVertexArray(), mRectDrawable.getTexCoordArray());

        //resume the state
        GLES20.glBindTexture(mTextureTarget, 0);
    }


    /**
     * Both buffers are rewound and read as 2-component floats for a 4-vertex triangle strip, so
     * each one needs at least four xy pairs. The attribute names must match passthrouth_vs.
     */
    public void drawQuad(GLShaderProgram program, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        cubeBuffer.position(0);
        program.setVertexAttribPointer("aPosition", 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);

        textureBuffer.position(0);
        program.setVertexAttribPointer("aTextureCoord", 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        // Four vertices in strip order cover the quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }


    /**
     * The value under SDKBeautyParams has the form key=value:key=value. Values from here skip the
     * setters' negative checks, and a key that fails to parse falls back to its built-in default
     * rather than to the current value.
     */
    @Override
    public void setFilterParams(Map<String, String> strParams) {
        if (strParams.containsKey("SDKBeautyParams")) {
            //格式: key=value:key=value
            String sdkBeautyParms = strParams.get("SDKBeautyParams");
            YLog.info(TAG, "SDKBeautyParams: " + sdkBeautyParms);
            Map<String, String> subParams = new HashMap<>();
            // Items whose split on "=" gives anything other than two parts, such as "Cb" or
            // "a=b=c", are dropped; keys and values are trimmed, so " Cb = 0.45 " is kept as Cb
            // and 0.45.
            String[] items = sdkBeautyParms.split(":");
            for (String oneItem : items) {
                String[] pair = oneItem.split("=");
                // With duplicate keys, the later item overwrites the earlier one in the HashMap.
                if (pair.length == 2) {
                    subParams.put(pair[0].trim(), pair[1].trim());
                }
            }
            if (subParams.containsKey("Opacity")) {
                mOpacity = parseFloatValue(subParams.get("Opacity"), 0.70f);
            }
            if (subParams.containsKey("Cb")) {
                mSkinCb = parseFloatValue(subParams.get("Cb"), 0.4f);
            }
            if (subParams.containsKey("Cr")) {
                mSkinCr = parseFloatValue(subParams.get("Cr"), 0.574f);
            }
            if (subParams.containsKey("maxSkinVal")) {
                mMaxSkinVal = parseFloatValue(subParams.get("maxSkinVal"), 0.183f);
            }
        }
        // This key is checked after SDKBeautyParams, so when both are present its opacity value
        // wins.
        if (strParams.containsKey("4")) {
            String innerParam = strParams.get("4");
            mOpacity = parseFloatValue(innerParam, 0.70f);
            YLog.info(TAG, "SDKBeautyParams: Opacity = " + mOpacity);
        }
    }

    /**
     * Any exception from Float.valueOf, such as a malformed string or a null, is logged, and
     * defaultValue is returned.
     */
    private float parseFloatValue(String str, float defaultValue) {
        float result = defaultValue;
        try {
            result = Float.valueOf(str);
        } catch (Exception e) {
            YLog.error(this, "string: " + str + ", exception: " + e.getMessage());
        }
        return result;
    }

    /**
     * Shared vertex shader for every pass: positions go straight to clip space and texture
     * coordinates pass through unchanged, which is why any texture matrix must be applied on the
     * CPU first.
     */
    public static final String passthrouth_vs = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = aPosition;\n"
            + "    vTexCoord = aTextureCoord.xy;\n"
            + "}";

    public static final String passthrouth_fs = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture0;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 color = texture2D(uTexture0, vTexCoord);\n"
            + "    gl_FragColor = color; //vec4(color.y, color.y, color.y, 1.0);\n"
            + "}";

    /**
     * Offsets the RGB-to-luma/chroma result and scores each chroma channel as (max - |c -
     * target|)/max. The average of the two scores is clamped at 0 and squared, then an S-shaped
     * curve is applied. For example, chroma exactly on target scores 1 and stays 1; being half of
     * uMaxSkinVal away on both channels gives 0.5, then 0.25 after squaring, then 0.125 after the
     * curve. The result goes to alpha.
     */
    public static String skin_fs = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture0;\n"
            + "uniform float uSkinCb;\n"
            + "uniform float uSkinCr;\n"
            + "uniform float uMaxSkinVal;\n"
            + "void main ()\n"
            + "{\n"
            + "  lowp vec3 val_1;\n"
            + "  val_1 = texture2D (uTexture0, vTexCoord).xyz;\n"
            + "  lowp vec3 yuv_2;\n"
            + "  yuv_2.x = dot (val_1, vec3(0.256816, 0.504154, 0.0979137));\n"
            + "  yuv_2.y = dot (val_1, vec3(-0.148246, -0.29102, 0.439266));\n"
            + "  yuv_2.z = dot (val_1, vec3(0.439271, -0.367833, -0.071438));\n"
            + "  lowp vec3 tmpvar_3;\n"
            + "  tmpvar_3 = (yuv_2 + vec3(0.0625, 0.5, 0.5));\n"
            + "  yuv_2 = tmpvar_3;\n"
            + "  lowp float tmpvar_4;\n"
            + "  tmpvar_4 = pow (max (((\n"
            + "    ((uMaxSkinVal - abs((tmpvar_3.y - uSkinCb))) / uMaxSkinVal)\n"
            + "   + \n"
            + "    ((uMaxSkinVal - abs((tmpvar_3.z - uSkinCr))) / uMaxSkinVal)\n"
            + "  ) * 0.5), 0.0), 2.0);\n"
            + "  lowp float tmpvar_5;\n"
            + "  if ((tmpvar_4 <= 0.5)) {\n"
            + "    tmpvar_5 = (pow (tmpvar_4, 2.0) * 2.0);\n"
            + "  } else {\n"
            + "    tmpvar_5 = (1.0 - (pow (\n"
            + "      (1.0 - tmpvar_4)\n"
            + "    , 2.0) * 2.0));\n"
            + "  };\n"
            + "  lowp vec4 tmpvar_6;\n"
            + "  tmpvar_6.xyz = tmpvar_3;\n"
            + "  tmpvar_6.w = tmpvar_5;\n"
            + "  gl_FragColor = tmpvar_6;\n"
            + "}";

    /**
     * Horizontal half of the guided filter. Around each pixel it sums luma and squared luma over
     * 1+2*(i-1) taps, with the radius int(uBlurRadius*skin). It writes the mean to x, the mean of
     * squares to y, the skin weight to z and the center luma to w.
     */
    public static final String passguided0_fs = ""
            + "precision mediump float;\n"
            + "uniform sampler2D uTexture0;\n"
            + "uniform float uBlurRadius;\n"
            + "uniform float uWidth;\n"
            + "uniform float uStep;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main ()\n"
            + "{\n"
            + "  lowp float xstep_1;\n"
            + "  int i_2;\n"
            + "  lowp float sum_II_3;\n"
            + "  lowp float sum_I_4;\n"
            + "  lowp float skinVal_5;\n"
            + "  lowp vec4 tmpvar_6;\n"
            + "  tmpvar_6 = texture2D (uTexture0, vTexCoord);\n"
            + "  lowp float tmpvar_7;\n"
            + "  tmpvar_7 = tmpvar_6.x;\n"
            + "  lowp float tmpvar_8;\n"
            + "  tmpvar_8 = tmpvar_6.w;\n"
            + "  skinVal_5 = tmpvar_8;\n"
            + "  sum_I_4 = tmpvar_7;\n"
            + "  sum_II_3 = (tmpvar_6.x * tmpvar_6.x);\n"
            + "  xstep_1 = (uStep / uWidth);\n"
            + "  i_2 = 1;\n"
            + "  for (; i_2 < int((uBlurRadius * skinVal_5)); i_2++) {\n"
            + "    lowp vec2 tmpvar_9;\n"
            + "    tmpvar_9.y = 0.0;\n"
            + "    tmpvar_9.x = (float(i_2) * xstep_1);\n"
            + "    lowp vec4 tmpvar_10;\n"
            + "    tmpvar_10 = texture2D (uTexture0, (vTexCoord - tmpvar_9));\n"
            + "    lowp vec4 tmpvar_11;\n"
            + "    tmpvar_11 = texture2D (uTexture0, (vTexCoord + tmpvar_9));\n"
            + "    sum_I_4 = (sum_I_4 + (tmpvar_10.x + tmpvar_11.x));\n"
            + "    sum_II_3 = (sum_II_3 + ((tmpvar_10.x * tmpvar_10.x) + (tmpvar_11.x * tmpvar_11.x)));\n"
            + "  };\n"
            + "  int tmpvar_12;\n"
            + "  tmpvar_12 = (1 + ((i_2 - 1) * 2));\n"
            + "  lowp vec4 tmpvar_13;\n"
            + "  tmpvar_13.x = (sum_I_4 / float(tmpvar_12));\n"
            + "  tmpvar_13.y = (sum_II_3 / float(tmpvar_12));\n"
            + "  tmpvar_13.z = tmpvar_8;\n"
            + "  tmpvar_13.w = tmpvar_7;\n"
            + "  gl_FragColor = tmpvar_13;\n"
            + "}\n"
            + "";

    /**
     * Vertical half: it completes the box means, computes variance as E[I^2] - E[I]^2 and a =
     * var/(var+uEps), then the filtered luma q = a*I + (1-a)*mean. It writes q - I + 0.5 to x, so
     * an unchanged pixel stores 0.5, q to y, and the skin weight to z.
     */
    public static final String passguided1_fs = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture0;\n"
            + "uniform float uEps;\n"
            + "uniform float uBlurRadius;\n"
            + "uniform float uHeight;\n"
            + "uniform float uStep;\n"
            + "void main ()\n"
            + "{\n"
            + "  lowp float ystep_1;\n"
            + "  int i_2;\n"
            + "  lowp float sum_II_3;\n"
            + "  lowp float sum_I_4;\n"
            + "  lowp vec4 lastRes_5;\n"
            + "  lowp vec4 tmpvar_6;\n"
            + "  tmpvar_6 = texture2D (uTexture0, vTexCoord);\n"
            + "  lastRes_5 = tmpvar_6;\n"
            + "  sum_I_4 = tmpvar_6.x;\n"
            + "  sum_II_3 = tmpvar_6.y;\n"
            + "  ystep_1 = (uStep / uHeight);\n"
            + "  i_2 = 1;\n"
            + "  for (; i_2 < int((uBlurRadius * lastRes_5.z)); i_2++) {\n"
            + "    lowp vec2 tmpvar_7;\n"
            + "    tmpvar_7.x = 0.0;\n"
            + "    tmpvar_7.y = (float(i_2) * ystep_1);\n"
            + "    lowp vec4 tmpvar_8;\n"
            + "    tmpvar_8 = texture2D (uTexture0, (vTexCoord - tmpvar_7));\n"
            + "    lowp vec4 tmpvar_9;\n"
            + "    tmpvar_9 = texture2D (uTexture0, (vTexCoord + tmpvar_7));\n"
            + "    sum_I_4 = (sum_I_4 + (tmpvar_8.x + tmpvar_9.x));\n"
            + "    sum_II_3 = (sum_II_3 + (tmpvar_8.y + tmpvar_9.y));\n"
            + "  };\n"
            + "  int tmpvar_10;\n"
            + "  tmpvar_10 = (1 + ((i_2 - 1) * 2));\n"
            + "  lowp float tmpvar_11;\n"
            + "  tmpvar_11 = (sum_I_4 / float(tmpvar_10));\n"
            + "  lowp float tmpvar_12;\n"
            + "  tmpvar_12 = ((sum_II_3 / float(tmpvar_10)) - (tmpvar_11 * tmpvar_11));\n"
            + "  lowp float tmpvar_13;\n"
            + "  tmpvar_13 = (tmpvar_12 / (tmpvar_12 + uEps));\n"
            + "  lowp float tmpvar_14;\n"
            + "  tmpvar_14 = ((tmpvar_13 * tmpvar_6.w) + (tmpvar_11 - (tmpvar_13 * tmpvar_11)));\n"
            + "  lowp vec4 tmpvar_15;\n"
            + "  tmpvar_15.w = 1.0;\n"
            + "  tmpvar_15.x = ((tmpvar_14 - tmpvar_6.w) + 0.5);\n"
            + "  tmpvar_15.y = tmpvar_14;\n"
            + "  tmpvar_15.z = tmpvar_6.z;\n"
            + "  gl_FragColor = tmpvar_15;\n"
            + "}";

    /**
     * A horizontal box blur whose tap count is 1+2*(int(uSkinLook)-1) samples uSkinLookStep apart;
     * it is applied to all four channels of the guided-filter result.
     */
    public static final String passpost0_fs = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture0;\n"
            + "uniform float uSkinLook;\n"
            + "uniform float uSkinLookStep;\n"
            + "void main ()\n"
            + "{\n"
            + "  int i_1;\n"
            + "  lowp vec4 sum_2;\n"
            + "  sum_2 = texture2D (uTexture0, vTexCoord);\n"
            + "  i_1 = 1;\n"
            + "  for (; i_1 < int(uSkinLook); i_1++) {\n"
            + "    lowp vec2 tmpvar_3;\n"
            + "    tmpvar_3.y = 0.0;\n"
            + "    tmpvar_3.x = (float(i_1) * uSkinLookStep);\n"
            + "    sum_2 = (sum_2 + (texture2D (uTexture0, (vTexCoord - tmpvar_3)) + texture2D (uTexture0, (vTexCoord + tmpvar_3))));\n"
            + "  };\n"
            + "  lowp vec4 tmpvar_4;\n"
            + "  tmpvar_4 = (sum_2 / float((1 + \n"
            + "    ((i_1 - 1) * 2)\n"
            + "  )));\n"
            + "  sum_2 = tmpvar_4;\n"
            + "  gl_FragColor = tmpvar_4;\n"
            + "}\n"
            + "\n"
            + "";

    /**
     * The vertical counterpart of the blur, followed by compositing. With d the blurred x, the
     * corrected luma is clamp(Y + 2d - 1), which equals 2q - Y when d = q - Y + 0.5. It is mixed
     * in by uOpacity*skin, brightened by the log curve in proportion to skin, converted back to
     * RGB with the chroma from texture 1, and tinted by the 3x3 matrix in proportion to
     * uPink*skin.
     */
    public static final String passpost1_fs = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture0;\n"
            + "uniform sampler2D uTexture1;\n"
            + "uniform float uSkinLook;\n"
            + "uniform float uSkinLookStep;\n"
            + "uniform float uWhiteness;\n"
            + "uniform float uPink;\n"
            + "uniform float uOpacity;\n"
            + "void main ()\n"
            + "{\n"
            + "  lowp vec4 yuv_1;\n"
            + "  int i_2;\n"
            + "  lowp vec4 sum_3;\n"
            + "  sum_3 = texture2D (uTexture0, vTexCoord);\n"
            + "  i_2 = 1;\n"
            + "  for (; i_2 < int(uSkinLook); i_2++) {\n"
            + "    lowp vec2 tmpvar_4;\n"
            + "    tmpvar_4.x = 0.0;\n"
            + "    tmpvar_4.y = (float(i_2) * uSkinLookStep);\n"
            + "    sum_3 = (sum_3 + (texture2D (uTexture0, (vTexCoord - tmpvar_4)) + texture2D (uTexture0, (vTexCoord + tmpvar_4))));\n"
            + "  };\n"
            + "  lowp vec4 tmpvar_5;\n"
            + "  tmpvar_5 = (sum_3 / float((1 + \n"
            + "    ((i_2 - 1) * 2)\n"
            + "  )));\n"
            + "  sum_3 = tmpvar_5;\n"
            + "  lowp vec4 tmpvar_6;\n"
            + "  tmpvar_6 = texture2D (uTexture1, vTexCoord);\n"
            + "  yuv_1.yzw = tmpvar_6.yzw;\n"
            + "  lowp float tmpvar_7;\n"
            + "  tmpvar_7 = mix (tmpvar_6.x, min (1.0, max (0.0, \n"
            + "    ((tmpvar_6.x + (2.0 * tmpvar_5.x)) - 1.0)\n"
            + "  )), (uOpacity * tmpvar_5.z));\n"
            + "  yuv_1.x = mix (tmpvar_7, (log(\n"
            + "    ((tmpvar_7 * (uWhiteness - 1.0)) + 1.0)\n"
            + "  ) / log(uWhiteness)), tmpvar_5.z);\n"
            + "  lowp vec3 rgb_8;\n"
            + "  lowp vec3 tmpvar_9;\n"
            + "  tmpvar_9 = (yuv_1.xyz + vec3(-0.0625, -0.5, -0.5));\n"
            + "  rgb_8.x = dot (tmpvar_9, vec3(1.164, 0.0, 1.596));\n"
            + "  rgb_8.y = dot (tmpvar_9, vec3(1.164, -0.391, -0.813));\n"
            + "  rgb_8.z = dot (tmpvar_9, vec3(1.164, 2.018, 0.0));\n"
            + "  lowp vec4 tmpvar_10;\n"
            + "  tmpvar_10.w = 1.0;\n"
            + "  tmpvar_10.xyz = mix (rgb_8, (rgb_8 * mat3(1.1102, -0.0598, -0.061, -0.0774, 1.0826, -0.1186, -0.0228, -0.0228, 1.1772)), (uPink * tmpvar_5.z));\n"
            + "  gl_FragColor = tmpvar_10;\n"
            + "}";

    /**
     * Computes the same skin score as skin_fs, but reads its chroma pair from the red and alpha
     * channels and writes the score as a gray, opaque color.
     */
    public static final String skinpass0_fsh = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "\n"
            + "uniform sampler2D uTexture0;\n"
            + "\n"
            + "uniform float uSkinCb;\n"
            + "uniform float uSkinCr;\n"
            + "uniform float uMaxSkinVal;\n"
            + "\n"
            + "float getSkinVal(float cb, float cr)\n"
            + "{\n"
            + "    float maxSkinVal = uMaxSkinVal;\n"
            + "    float skinValueCb = (maxSkinVal - abs(cb - uSkinCb)) / maxSkinVal;\n"
            + "    float skinValueCr = (maxSkinVal - abs(cr - uSkinCr)) / maxSkinVal;\n"
            + "    return pow((skinValueCb + skinValueCr) * 0.5, 2.0);\n"
            + "}\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec2 uv = texture2D(uTexture0, vTexCoord).ra;\n"
            + "    float skinVal = getSkinVal(uv.x, uv.y);\n"
            + "    skinVal = ((skinVal) <= 0.5 ? (pow(skinVal, 2.0) * 2.0) : (1.0 - pow((1.0 - skinVal), 2.0) * 2.0) );\n"
            + "    // skinVal = ((skinVal) <= 0.5 ? (pow(skinVal, 2.0) * 2.0) : (1.0 - pow((1.0 - skinVal), 2.0) * 2.0) );\n"
            + "    gl_FragColor = vec4(skinVal, skinVal, skinVal, 1.0);\n"
            + "}\n";

    /**
     * Averages the red channel of three textures and writes the result as an opaque gray.
     */
    public static final String skinpass1_fsh = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "\n"
            + "uniform sampler2D uTexture0;\n"
            + "uniform sampler2D uTexture1;\n"
            + "uniform sampler2D uTexture2;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "\tfloat skin0 = texture2D(uTexture0, vTexCoord).r;\n"
            + "\tfloat skin1 = texture2D(uTexture1, vTexCoord).r;\n"
            + "\tfloat skin2 = texture2D(uTexture2, vTexCoord).r;\n"
            + "\tfloat res = (skin0 + skin1 + skin2) / 3.0;\n"
            + "    gl_FragColor = vec4(res, res, res, 1.0);\n"
            + "}\n";

}
