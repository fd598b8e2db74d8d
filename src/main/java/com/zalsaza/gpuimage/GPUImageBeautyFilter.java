/*
 * Runs a five-pass OpenGL ES 2.0 skin-smoothing filter. On the first draw after init or a size
 * change, onDraw creates three offscreen framebuffers at the output size. It then chains draws
 * through them: a skin-mask pass, two separable guided-filter passes, a horizontal blur, and a
 * final vertical blur that blends and converts back to RGB into the framebuffer bound on entry.
 * The shader programs and their handles come from onInit and are freed in onDestroy. Intensity and
 * reference chroma are static, so every instance shares them.
 */
package com.zalsaza.gpuimage;

import android.opengl.GLES20;

import com.zalsaza.utils.OpenGlUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * The base program built from the constructor's shaders is compiled by super.onInit but never
 * bound in onDraw; the five programs below do all the drawing.
 */
public class GPUImageBeautyFilter extends GPUImageFilter {
    /**
     * Three targets are enough because the second one is written twice per frame: once by the
     * first guided pass and again by the horizontal post blur, after the second guided pass has
     * finished reading it.
     */
    private final int FRAMEBUFFER_NUM = 3;
    /**
     * Stays null until the first onDraw, and is nulled again by destroyFramebuffers; onDraw treats
     * null as "create at the current output size".
     */
    private int[] mFrameBuffer = null;
    private int[] mFrameBufferTexture = null;
    /**
     * Vertex shader shared by all five passes; it passes position through and forwards the xy
     * texture coordinate, and onInit looks up aPosition and aTextureCoord by these names.
     */
    public static final String passthrouth_vs = "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTextureCoord.xy;\n" +
            "}";

    /**
     * Builds a gray skin mask from two chroma values read from the red and alpha channels. Each
     * chroma value scores (max - |c - ref|) / max, the two scores are averaged and squared, then
     * shaped by the same S-curve as skin_fs.
     */
    public static final String skinpass0_fsh =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "\n" +
            "uniform sampler2D uTexture0;\n" + // uv
            "\n" +
            "uniform float uSkinCb;\n" +
            "uniform float uSkinCr;\n" +
            "uniform float uMaxSkinVal;\n" +
            "\n" +
            "float getSkinVal(float cb, float cr)\n" +
            "{\n" +
            "    float maxSkinVal = uMaxSkinVal;\n" +
            "    float skinValueCb = (maxSkinVal - abs(cb - uSkinCb)) / maxSkinVal;\n" +
            "    float skinValueCr = (maxSkinVal - abs(cr - uSkinCr)) / maxSkinVal;\n" +
            "    return pow((skinValueCb + skinValueCr) * 0.5, 2.0);\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec2 uv = texture2D(uTexture0, vTexCoord).ra;\n" +
            "    float skinVal = getSkinVal(uv.x, uv.y);\n" +
            "    skinVal = ((skinVal) <= 0.5 ? (pow(skinVal, 2.0) * 2.0) : (1.0 - pow((1.0 - skinVal), 2.0) * 2.0) );\n" +
            "    // skinVal = ((skinVal) <= 0.5 ? (pow(skinVal, 2.0) * 2.0) : (1.0 - pow((1.0 - skinVal), 2.0) * 2.0) );\n" +
            "    gl_FragColor = vec4(skinVal, skinVal, skinVal, 1.0);\n" +
            "}\n";

    /**
     * Averages the red channel of three textures into a gray value, with equal thirds.
     */
    public static final String skinpass1_fsh =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform sampler2D uTexture1;\n" +
            "uniform sampler2D uTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tfloat skin0 = texture2D(uTexture0, vTexCoord).r;\n" +
            "\tfloat skin1 = texture2D(uTexture1, vTexCoord).r;\n" +
            "\tfloat skin2 = texture2D(uTexture2, vTexCoord).r;\n" +
            "\tfloat res = (skin0 + skin1 + skin2) / 3.0;\n" +
            "    gl_FragColor = vec4(res, res, res, 1.0);\n" +
            "}\n";

    /**
     * First pass: dotting RGB with three coefficient rows and adding (0.0625, 0.5, 0.5) gives Y,
     * Cb, Cr. Skin weight is the averaged chroma closeness, clamped at 0 and squared, then
     * S-curved: t<=0.5 gives 2t², otherwise 1-2(1-t)². Example with max 0.183: Cr exact and Cb off
     * by 0.0915 gives (0.5+1)/2 = 0.75, squared 0.5625, curved 1-2·0.4375² ≈ 0.617. Output is (Y,
     * Cb, Cr, weight).
     */
    public static final String skin_fs =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform float uSkinCb;\n" +
            "uniform float uSkinCr;\n" +
            "uniform float uMaxSkinVal;\n" +
            "void main ()\n" +
            "{\n" +
            "  lowp vec3 val_1;\n" +
            "  val_1 = texture2D (uTexture0, vTexCoord).xyz;\n" +
            "  lowp vec3 yuv_2;\n" +
            "  yuv_2.x = dot (val_1, vec3(0.256816, 0.504154, 0.0979137));\n" +
            "  yuv_2.y = dot (val_1, vec3(-0.148246, -0.29102, 0.439266));\n" +
            "  yuv_2.z = dot (val_1, vec3(0.439271, -0.367833, -0.071438));\n" +
            "  lowp vec3 tmpvar_3;\n" +
            "  tmpvar_3 = (yuv_2 + vec3(0.0625, 0.5, 0.5));\n" +
            "  yuv_2 = tmpvar_3;\n" +
            "  lowp float tmpvar_4;\n" +
            "  tmpvar_4 = pow (max (((\n" +
            "    ((uMaxSkinVal - abs((tmpvar_3.y - uSkinCb))) / uMaxSkinVal)\n" +
            "   + \n" +
            "    ((uMaxSkinVal - abs((tmpvar_3.z - uSkinCr))) / uMaxSkinVal)\n" +
            "  ) * 0.5), 0.0), 2.0);\n" +
            "  lowp float tmpvar_5;\n" +
            "  if ((tmpvar_4 <= 0.5)) {\n" +
            "    tmpvar_5 = (pow (tmpvar_4, 2.0) * 2.0);\n" +
            "  } else {\n" +
            "    tmpvar_5 = (1.0 - (pow (\n" +
            "      (1.0 - tmpvar_4)\n" +
            "    , 2.0) * 2.0));\n" +
            "  };\n" +
            "  lowp vec4 tmpvar_6;\n" +
            "  tmpvar_6.xyz = tmpvar_3;\n" +
            "  tmpvar_6.w = tmpvar_5;\n" +
            "  gl_FragColor = tmpvar_6;\n" +
            "}";

    /**
     * Horizontal half of a box-filter guided filter on Y, with radius scaled by the skin weight in
     * alpha. With uBlurRadius 5 and weight 1, int(5) makes i run 1..4, giving 1+4·2 = 9 taps
     * spaced uStep/uWidth apart. A weight below 0.4 gives int(...) <= 1, so the loop is skipped
     * and only the centre tap counts. Output is (mean Y, mean Y², weight, centre Y).
     */
    public static final String passguided0_fs =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform float uBlurRadius;\n" +
            "uniform float uWidth;\n" +
            "uniform float uStep;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main ()\n" +
            "{\n" +
            "  lowp float xstep_1;\n" +
            "  int i_2;\n" +
            "  lowp float sum_II_3;\n" +
            "  lowp float sum_I_4;\n" +
            "  lowp float skinVal_5;\n" +
            "  lowp vec4 tmpvar_6;\n" +
            "  tmpvar_6 = texture2D (uTexture0, vTexCoord);\n" +
            "  lowp float tmpvar_7;\n" +
            "  tmpvar_7 = tmpvar_6.x;\n" +
            "  lowp float tmpvar_8;\n" +
            "  tmpvar_8 = tmpvar_6.w;\n" +
            "  skinVal_5 = tmpvar_8;\n" +
            "  sum_I_4 = tmpvar_7;\n" +
            "  sum_II_3 = (tmpvar_6.x * tmpvar_6.x);\n" +
            "  xstep_1 = (uStep / uWidth);\n" +
            "  i_2 = 1;\n" +
            "  for (; i_2 < int((uBlurRadius * skinVal_5)); i_2++) {\n" +
            "    lowp vec2 tmpvar_9;\n" +
            "    tmpvar_9.y = 0.0;\n" +
            "    tmpvar_9.x = (float(i_2) * xstep_1);\n" +
            "    lowp vec4 tmpvar_10;\n" +
            "    tmpvar_10 = texture2D (uTexture0, (vTexCoord - tmpvar_9));\n" +
            "    lowp vec4 tmpvar_11;\n" +
            "    tmpvar_11 = texture2D (uTexture0, (vTexCoord + tmpvar_9));\n" +
            "    sum_I_4 = (sum_I_4 + (tmpvar_10.x + tmpvar_11.x));\n" +
            "    sum_II_3 = (sum_II_3 + ((tmpvar_10.x * tmpvar_10.x) + (tmpvar_11.x * tmpvar_11.x)));\n" +
            "  };\n" +
            "  int tmpvar_12;\n" +
            "  tmpvar_12 = (1 + ((i_2 - 1) * 2));\n" +
            "  lowp vec4 tmpvar_13;\n" +
            "  tmpvar_13.x = (sum_I_4 / float(tmpvar_12));\n" +
            "  tmpvar_13.y = (sum_II_3 / float(tmpvar_12));\n" +
            "  tmpvar_13.z = tmpvar_8;\n" +
            "  tmpvar_13.w = tmpvar_7;\n" +
            "  gl_FragColor = tmpvar_13;\n" +
            "}\n" +
            "";

    /**
     * Vertical half: averages the horizontal means along y with the same weight-scaled radius and
     * divisor. It then gets variance = mean(Y²) - mean(Y)², gain a = var/(var+eps) and result q =
     * a·Y + (1-a)·mean. When var equals eps, a = 0.5 and q lands halfway between pixel and mean;
     * flat areas (var 0) take the mean. Output x stores q - Y + 0.5, so a zero difference sits at
     * 0.5.
     */
    public static final String passguided1_fs =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform float uEps;\n" +
            "uniform float uBlurRadius;\n" +
            "uniform float uHeight;\n" +
            "uniform float uStep;\n" +
            "void main ()\n" +
            "{\n" +
            "  lowp float ystep_1;\n" +
            "  int i_2;\n" +
            "  lowp float sum_II_3;\n" +
            "  lowp float sum_I_4;\n" +
            "  lowp vec4 lastRes_5;\n" +
            "  lowp vec4 tmpvar_6;\n" +
            "  tmpvar_6 = texture2D (uTexture0, vTexCoord);\n" +
            "  lastRes_5 = tmpvar_6;\n" +
            "  sum_I_4 = tmpvar_6.x;\n" +
            "  sum_II_3 = tmpvar_6.y;\n" +
            "  ystep_1 = (uStep / uHeight);\n" +
            "  i_2 = 1;\n" +
            "  for (; i_2 < int((uBlurRadius * lastRes_5.z)); i_2++) {\n" +
            "    lowp vec2 tmpvar_7;\n" +
            "    tmpvar_7.x = 0.0;\n" +
            "    tmpvar_7.y = (float(i_2) * ystep_1);\n" +
            "    lowp vec4 tmpvar_8;\n" +
            "    tmpvar_8 = texture2D (uTexture0, (vTexCoord - tmpvar_7));\n" +
            "    lowp vec4 tmpvar_9;\n" +
            "    tmpvar_9 = texture2D (uTexture0, (vTexCoord + tmpvar_7));\n" +
            "    sum_I_4 = (sum_I_4 + (tmpvar_8.x + tmpvar_9.x));\n" +
            "    sum_II_3 = (sum_II_3 + (tmpvar_8.y + tmpvar_9.y));\n" +
            "  };\n" +
            "  int tmpvar_10;\n" +
            "  tmpvar_10 = (1 + ((i_2 - 1) * 2));\n" +
            "  lowp float tmpvar_11;\n" +
            "  tmpvar_11 = (sum_I_4 / float(tmpvar_10));\n" +
            "  lowp float tmpvar_12;\n" +
            "  tmpvar_12 = ((sum_II_3 / float(tmpvar_10)) - (tmpvar_11 * tmpvar_11));\n" +
            "  lowp float tmpvar_13;\n" +
            "  tmpvar_13 = (tmpvar_12 / (tmpvar_12 + uEps));\n" +
            "  lowp float tmpvar_14;\n" +
            "  tmpvar_14 = ((tmpvar_13 * tmpvar_6.w) + (tmpvar_11 - (tmpvar_13 * tmpvar_11)));\n" +
            "  lowp vec4 tmpvar_15;\n" +
            "  tmpvar_15.w = 1.0;\n" +
            "  tmpvar_15.x = ((tmpvar_14 - tmpvar_6.w) + 0.5);\n" +
            "  tmpvar_15.y = tmpvar_14;\n" +
            "  tmpvar_15.z = tmpvar_6.z;\n" +
            "  gl_FragColor = tmpvar_15;\n" +
            "}";

    /**
     * Horizontal box blur of all four channels. The loop bound is int(uSkinLook), so a value like
     * 2.36 gives i = 1 only and three taps. The divisor 1 + (i-1)·2 uses i after the loop, which
     * counts exactly the taps taken.
     */
    public static final String passpost0_fs =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform float uSkinLook;\n" +
            "uniform float uSkinLookStep;\n" +
            "void main ()\n" +
            "{\n" +
            "  int i_1;\n" +
            "  lowp vec4 sum_2;\n" +
            "  sum_2 = texture2D (uTexture0, vTexCoord);\n" +
            "  i_1 = 1;\n" +
            "  for (; i_1 < int(uSkinLook); i_1++) {\n" +
            "    lowp vec2 tmpvar_3;\n" +
            "    tmpvar_3.y = 0.0;\n" +
            "    tmpvar_3.x = (float(i_1) * uSkinLookStep);\n" +
            "    sum_2 = (sum_2 + (texture2D (uTexture0, (vTexCoord - tmpvar_3)) + texture2D (uTexture0, (vTexCoord + tmpvar_3))));\n" +
            "  };\n" +
            "  lowp vec4 tmpvar_4;\n" +
            "  tmpvar_4 = (sum_2 / float((1 + \n" +
            "    ((i_1 - 1) * 2)\n" +
            "  )));\n" +
            "  sum_2 = tmpvar_4;\n" +
            "  gl_FragColor = tmpvar_4;\n" +
            "}\n" +
            "\n";
    /**
     * Vertical counterpart of the post blur; it then blends into the original Y from uTexture1. Y
     * + 2·(x - 0.5) - 1 with x = q - Y + 0.5 equals Y + 2·(q - Y), is clamped to [0,1] and mixed
     * in by opacity times the blurred weight. The log curve maps 0 to 0 and 1 to 1; with 1.54, Y
     * 0.5 becomes ln1.27/ln1.54 ≈ 0.554. It is then converted to RGB and the colour matrix is
     * mixed in by uPink times the weight.
     */
    public static final String passpost1_fs =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform sampler2D uTexture1;\n" +
            "uniform float uSkinLook;\n" +
            "uniform float uSkinLookStep;\n" +
            "uniform float uWhiteness;\n" +
            "uniform float uPink;\n" +
            "uniform float uOpacity;\n" +
            "void main ()\n" +
            "{\n" +
            "  lowp vec4 yuv_1;\n" +
            "  int i_2;\n" +
            "  lowp vec4 sum_3;\n" +
            "  sum_3 = texture2D (uTexture0, vTexCoord);\n" +
            "  i_2 = 1;\n" +
            "  for (; i_2 < int(uSkinLook); i_2++) {\n" +
            "    lowp vec2 tmpvar_4;\n" +
            "    tmpvar_4.x = 0.0;\n" +
            "    tmpvar_4.y = (float(i_2) * uSkinLookStep);\n" +
            "    sum_3 = (sum_3 + (texture2D (uTexture0, (vTexCoord - tmpvar_4)) + texture2D (uTexture0, (vTexCoord + tmpvar_4))));\n" +
            "  };\n" +
            "  lowp vec4 tmpvar_5;\n" +
            "  tmpvar_5 = (sum_3 / float((1 + \n" +
            "    ((i_2 - 1) * 2)\n" +
            "  )));\n" +
            "  sum_3 = tmpvar_5;\n" +
            "  lowp vec4 tmpvar_6;\n" +
            "  tmpvar_6 = texture2D (uTexture1, vTexCoord);\n" +
            "  yuv_1.yzw = tmpvar_6.yzw;\n" +
            "  lowp float tmpvar_7;\n" +
            "  tmpvar_7 = mix (tmpvar_6.x, min (1.0, max (0.0, \n" +
            "    ((tmpvar_6.x + (2.0 * tmpvar_5.x)) - 1.0)\n" +
            "  )), (uOpacity * tmpvar_5.z));\n" +
            "  yuv_1.x = mix (tmpvar_7, (log(\n" +
            "    ((tmpvar_7 * (uWhiteness - 1.0)) + 1.0)\n" +
            "  ) / log(uWhiteness)), tmpvar_5.z);\n" +
            "  lowp vec3 rgb_8;\n" +
            "  lowp vec3 tmpvar_9;\n" +
            "  tmpvar_9 = (yuv_1.xyz + vec3(-0.0625, -0.5, -0.5));\n" +
            "  rgb_8.x = dot (tmpvar_9, vec3(1.164, 0.0, 1.596));\n" +
            "  rgb_8.y = dot (tmpvar_9, vec3(1.164, -0.391, -0.813));\n" +
            "  rgb_8.z = dot (tmpvar_9, vec3(1.164, 2.018, 0.0));\n" +
            "  lowp vec4 tmpvar_10;\n" +
            "  tmpvar_10.w = 1.0;\n" +
            "  tmpvar_10.xyz = mix (rgb_8, (rgb_8 * mat3(1.1102, -0.0598, -0.061, -0.0774, 1.0826, -0.1186, -0.0228, -0.0228, 1.1772)), (uPink * tmpvar_5.z));\n" +
            "  gl_FragColor = tmpvar_10;\n" +
            "}";

    /**
     * Attribute and uniform locations for the skin pass, filled by onInit from the names used in
     * passthrouth_vs and skin_fs.
     */
    private int mhPassSkinTextureCoord, mhPassSkinVetexCoord, mhPassSkinTexture,
            mhPassSkinSkinCb, mhPassSkinSkinCr, mhPassSkinMaxSkinVal;
    private int mhPassGuided0TextureCoord, mhPassGuided0VetexCoord, mhPassGuided0Texture,
            mhPassGuided0BlurRadius, mhPassGuided0Width, mhPassGuided0Step;
    private int mhPassGuided1TextureCoord, mhPassGuided1VetexCoord, mhPassGuided1Texture,
            mhPassGuided1Step, mhPassGuided1BlurRadius, mhPassGuided1Height, mhPassGuided1Eps;
    private int mhPassPost0TextureCoord, mhPassPost0VetexCoord, mhPassPost0Texture,
            mhPassPost0SkinLook, mhPassPost0SkinLookStep;
    private int mhPassPost1TextureCoord, mhPassPost1VetexCoord, mhPassPost1Texture0,
            mhPassPost1Texture1, mhPassPost1SkinLook, mhPassPost1SkinLookStep,
            mhPassPost1Whiteness, mhPassPost1Pink, mhPassPost1Opacity;
    /**
     * Program ids from OpenGlUtils.loadProgram; each must be bound with glUseProgram before its
     * uniforms are set in onDraw.
     */
    private int mhPassSkinProgram, mhPassGuided0Program, mhPassGuided1Program,
            mhPassPost0Program, mhPassPost1Program;

    /**
     * Holds the framebuffer binding read at the start of onDraw, so the last pass draws into
     * whatever target the caller had bound.
     */
    private IntBuffer mOldFramebuffer = null;
    /**
     * Static, so every filter instance reads the same value; onDraw sends it as uOpacity on each
     * frame.
     */
    private static float mIntensity = 0.7f;

    /**
     * Reference Cb and Cr that skin_fs measures closeness against; read on each draw, so changes
     * apply to the next frame.
     */
    private static float mSkinCb = 0.4f;
    private static float mSkinCr = 0.574f;

    /**
     * No range check: the value goes straight into the mix factor, so values outside [0,1]
     * extrapolate the blend.
     */
    public static void setIntensity(float level) {
        mIntensity = level;
    }

    /**
     * A negative argument is ignored and the previous reference kept; zero and positive values are
     * accepted.
     */
    public static void setSkinCb(float cb) {
        mSkinCb = (cb < 0) ? mSkinCb : cb;
    }

    /**
     * Same rule as setSkinCb: negatives keep the current Cr reference.
     */
    public static void setSkinCr(float cr) {
        mSkinCr = (cr < 0) ? mSkinCr : cr;
    }

    public float getIntensity() {
        return mIntensity;
    }

    /**
     * Hands the base class a plain pass-through shader pair; the beauty passes use their own
     * programs compiled in onInit.
     */
    public GPUImageBeautyFilter() {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
    }

    @Override
    public void onInit() {
        // Must run first so the base initialisation completes before the extra programs are
        // compiled.
        super.onInit();
        // A one-int buffer, reused on every frame by glGetIntegerv.
        mOldFramebuffer = IntBuffer.allocate(1);

        // Each loadProgram pairs the shared vertex shader with one pass's fragment shader; the
        // lookups after it must use that same program id.
        mhPassSkinProgram = OpenGlUtils.loadProgram(passthrouth_vs, skin_fs);
        mhPassSkinTextureCoord = GLES20.glGetAttribLocation(mhPassSkinProgram, "aTextureCoord");
        mhPassSkinVetexCoord = GLES20.glGetAttribLocation(mhPassSkinProgram, "aPosition");
        mhPassSkinTexture = GLES20.glGetUniformLocation(mhPassSkinProgram, "uTexture0");
        mhPassSkinSkinCb = GLES20.glGetUniformLocation(mhPassSkinProgram, "uSkinCb");
        mhPassSkinSkinCr = GLES20.glGetUniformLocation(mhPassSkinProgram, "uSkinCr");
        mhPassSkinMaxSkinVal = GLES20.glGetUniformLocation(mhPassSkinProgram, "uMaxSkinVal");

        // Uniform names must match passguided0_fs exactly, or the location will not refer to a
        // uniform of that program.
        mhPassGuided0Program = OpenGlUtils.loadProgram(passthrouth_vs, passguided0_fs);
        mhPassGuided0TextureCoord = GLES20.glGetAttribLocation(mhPassGuided0Program, "aTextureCoord");
        mhPassGuided0VetexCoord = GLES20.glGetAttribLocation(mhPassGuided0Program, "aPosition");
        mhPassGuided0Texture = GLES20.glGetUniformLocation(mhPassGuided0Program, "uTexture0");
        mhPassGuided0BlurRadius = GLES20.glGetUniformLocation(mhPassGuided0Program, "uBlurRadius");
        mhPassGuided0Width = GLES20.glGetUniformLocation(mhPassGuided0Program, "uWidth");
        mhPassGuided0Step = GLES20.glGetUniformLocation(mhPassGuided0Program, "uStep");

        // Locations for the vertical guided pass, which also needs uEps for the gain.
        mhPassGuided1Program = OpenGlUtils.loadProgram(passthrouth_vs, passguided1_fs);
        mhPassGuided1TextureCoord = GLES20.glGetAttribLocation(mhPassGuided1Program, "aTextureCoord");
        mhPassGuided1VetexCoord = GLES20.glGetAttribLocation(mhPassGuided1Program, "aPosition");
        mhPassGuided1Texture = GLES20.glGetUniformLocation(mhPassGuided1Program, "uTexture0");
        mhPassGuided1Step = GLES20.glGetUniformLocation(mhPassGuided1Program, "uStep");
        mhPassGuided1BlurRadius = GLES20.glGetUniformLocation(mhPassGuided1Program, "uBlurRadius");
        mhPassGuided1Height = GLES20.glGetUniformLocation(mhPassGuided1Program, "uHeight");
        mhPassGuided1Eps = GLES20.glGetUniformLocation(mhPassGuided1Program, "uEps");

        // Post0 samples only one texture, so a single sampler location is looked up.
        mhPassPost0Program = OpenGlUtils.loadProgram(passthrouth_vs, passpost0_fs);
        mhPassPost0TextureCoord = GLES20.glGetAttribLocation(mhPassPost0Program, "aTextureCoord");
        mhPassPost0VetexCoord = GLES20.glGetAttribLocation(mhPassPost0Program, "aPosition");
        mhPassPost0Texture = GLES20.glGetUniformLocation(mhPassPost0Program, "uTexture0");
        mhPassPost0SkinLook = GLES20.glGetUniformLocation(mhPassPost0Program, "uSkinLook");
        mhPassPost0SkinLookStep = GLES20.glGetUniformLocation(mhPassPost0Program, "uSkinLookStep");

        // Post1 reads two textures: the blurred guided output and the original YCbCr pass.
        mhPassPost1Program = OpenGlUtils.loadProgram(passthrouth_vs, passpost1_fs);
        mhPassPost1TextureCoord = GLES20.glGetAttribLocation(mhPassPost1Program, "aTextureCoord");
        mhPassPost1VetexCoord = GLES20.glGetAttribLocation(mhPassPost1Program, "aPosition");
        mhPassPost1Texture0 = GLES20.glGetUniformLocation(mhPassPost1Program, "uTexture0");
        mhPassPost1Texture1 = GLES20.glGetUniformLocation(mhPassPost1Program, "uTexture1");
        mhPassPost1SkinLook = GLES20.glGetUniformLocation(mhPassPost1Program, "uSkinLook");
        mhPassPost1SkinLookStep = GLES20.glGetUniformLocation(mhPassPost1Program, "uSkinLookStep");
        mhPassPost1Whiteness = GLES20.glGetUniformLocation(mhPassPost1Program, "uWhiteness");
        mhPassPost1Pink = GLES20.glGetUniformLocation(mhPassPost1Program, "uPink");
        mhPassPost1Opacity = GLES20.glGetUniformLocation(mhPassPost1Program, "uOpacity");
    }

    /**
     * Deletes textures and framebuffers, then nulls both arrays so the next onDraw rebuilds them;
     * calling it again with both null does nothing.
     */
    private void destroyFramebuffers() {
        if (mFrameBufferTexture != null) {
            GLES20.glDeleteTextures(mFrameBufferTexture.length, mFrameBufferTexture, 0);
            mFrameBufferTexture = null;
        }
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(mFrameBuffer.length, mFrameBuffer, 0);
            mFrameBuffer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Program ids are deleted without being reset, so they are not reused after this call.
        super.onDestroy();
        GLES20.glDeleteProgram(mhPassSkinProgram);
        GLES20.glDeleteProgram(mhPassGuided0Program);
        GLES20.glDeleteProgram(mhPassGuided1Program);
        GLES20.glDeleteProgram(mhPassPost0Program);
        GLES20.glDeleteProgram(mhPassPost1Program);
        // Needs the GL context still current, like the glDeleteProgram calls above.
        destroyFramebuffers();
    }

    /**
     * Makes texture unit pos active, binds the texture there and points the sampler at that unit.
     * glUniform1i applies to the bound program, so call this after glUseProgram.
     */
    protected void setTexture(int hTexture, int nTexture, int pos) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + pos);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nTexture);
        GLES20.glUniform1i(hTexture, pos);
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        // Queued tasks run even before initialisation; drawing is skipped until onInit has set up
        // the programs.
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }

        // Allocated lazily here, not in onInit, so the size used is the output size known at draw
        // time.
        if (mFrameBuffer == null && mFrameBufferTexture == null) {
            mFrameBuffer = new int[FRAMEBUFFER_NUM];
            mFrameBufferTexture = new int[FRAMEBUFFER_NUM];
            OpenGlUtils.createFrameBuffer(mOutputWidth, mOutputHeight, mFrameBuffer, mFrameBufferTexture, FRAMEBUFFER_NUM);
        }

        // Read before any binding below; the final pass uses it as its target.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, mOldFramebuffer);

        // Pass 1: the input texture becomes Y, Cb, Cr and skin weight in target 0, which the last
        // pass reads again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glUseProgram(mhPassSkinProgram);
        setTexture(mhPassSkinTexture, textureId, 0);
        GLES20.glUniform1f(mhPassSkinSkinCb, mSkinCb);
        GLES20.glUniform1f(mhPassSkinSkinCr, mSkinCr);
        // Passed to skin_fs as the chroma distance at which a single chroma score reaches zero.
        GLES20.glUniform1f(mhPassSkinMaxSkinVal, 0.183f);
        drawQuad(cubeBuffer, textureBuffer, mhPassSkinTextureCoord, mhPassSkinVetexCoord);

        // Tap spacing in pixels for both guided passes; it is divided by width or height inside
        // the shaders.
        float guidedStep = 4.0f;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[1]);
        GLES20.glUseProgram(mhPassGuided0Program);

        // Pass 2 reads target 0 and writes horizontal statistics into target 1.
        setTexture(mhPassGuided0Texture, mFrameBufferTexture[0], 0);
        GLES20.glUniform1f(mhPassGuided0BlurRadius, 5.0f);
        GLES20.glUniform1f(mhPassGuided0Width, mOutputWidth);
        GLES20.glUniform1f(mhPassGuided0Step, guidedStep);

        drawQuad(cubeBuffer, textureBuffer, mhPassGuided0TextureCoord, mhPassGuided0VetexCoord);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[2]);
        GLES20.glUseProgram(mhPassGuided1Program);

        // Pass 3 reads target 1 and writes the guided result into target 2; width and height are
        // sent separately because the two passes step along different axes.
        setTexture(mhPassGuided1Texture, mFrameBufferTexture[1], 0);
        GLES20.glUniform1f(mhPassGuided1BlurRadius, 5.0f);
        GLES20.glUniform1f(mhPassGuided1Height, mOutputHeight);
        GLES20.glUniform1f(mhPassGuided1Step, guidedStep);
        GLES20.glUniform1f(mhPassGuided1Eps, 0.00509f);
        drawQuad(cubeBuffer, textureBuffer, mhPassGuided1TextureCoord, mhPassGuided1VetexCoord);

        // Target 1 can be overwritten here because pass 3 has already consumed it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[1]);
        GLES20.glUseProgram(mhPassPost0Program);

        setTexture(mhPassPost0Texture, mFrameBufferTexture[2], 0);
        // One texel step (1/width) with int(2.36) = 2, so each pixel averages itself and its two
        // horizontal neighbours.
        GLES20.glUniform1f(mhPassPost0SkinLook, 2.362857f);
        GLES20.glUniform1f(mhPassPost0SkinLookStep, 1.0f / mOutputWidth);
        drawQuad(cubeBuffer, textureBuffer, mhPassPost0TextureCoord, mhPassPost0VetexCoord);

        // The last pass targets the framebuffer saved at entry, not target 0.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOldFramebuffer.get(0));
        GLES20.glUseProgram(mhPassPost1Program);

        // Unit 0 gets the blurred result and unit 1 the original YCbCr with skin weight, matching
        // uTexture0 and uTexture1.
        setTexture(mhPassPost1Texture0, mFrameBufferTexture[1], 0);
        setTexture(mhPassPost1Texture1, mFrameBufferTexture[0], 1);
        GLES20.glUniform1f(mhPassPost1SkinLook, 2.362857f);
        GLES20.glUniform1f(mhPassPost1SkinLookStep, 1.0f / mOutputHeight);
        GLES20.glUniform1f(mhPassPost1Whiteness, 1.54f);
        GLES20.glUniform1f(mhPassPost1Pink, 0.12449f);
        // The shared intensity scales how much of the smoothed luma replaces the original.
        GLES20.glUniform1f(mhPassPost1Opacity, mIntensity);
        drawQuad(cubeBuffer, textureBuffer, mhPassPost1TextureCoord, mhPassPost1VetexCoord);

        // Ends with the default framebuffer bound, whatever was bound on entry.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws a four-vertex triangle strip with two floats per vertex for both position and texture
     * coordinate, so both buffers need at least eight floats.
     */
    public void drawQuad(final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer, int hTextureCorrd, int hVertexCoord) {
        // Rewinds to 0 because glVertexAttribPointer reads from the buffer's current position, and
        // the same buffers are reused for all five passes.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(hVertexCoord, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(hVertexCoord);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(hTextureCorrd, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(hTextureCorrd);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(hVertexCoord);
        GLES20.glDisableVertexAttribArray(hTextureCorrd);
        // Unbinds only on the active unit; after pass 5 that is unit 1, set by the last setTexture
        // call.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Dropping the framebuffers makes the next onDraw recreate them at the new width and
        // height.
        destroyFramebuffers();
    }
}
