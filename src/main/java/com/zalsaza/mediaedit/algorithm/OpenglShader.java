/*
 * Holds GLSL ES source strings for a textured-quad pipeline. The vertex shader hands vTextureCoord
 * to every fragment shader, which all declare it as a mediump varying. Two fragment shaders copy a
 * texture opaquely. A preprocess shader copies the image when nImgType is 1; for any other value
 * it rounds each channel to 0–255 with floor(x*255+0.5) and discards pixels equal to the R, G, B
 * uniforms, so those uniforms must be on the 0–255 scale. For example, 0.5 rounds to 128. A blend
 * shader mixes image, back and gray textures, choosing its mode by nAlgorithmType.
 */
package com.zalsaza.mediaedit.algorithm;

/**
 * Blend modes by nAlgorithmType: 1 mixes img*(1-gray)+back*gray, where gray is the gray texture's
 * red channel, forced to 1 when img alpha is exactly 0 (gray 0.25, img 0.8, back 0.4 gives 0.7). 2
 * uses the same mix only where img alpha is exactly 1.0 and shows back elsewhere. 3 outputs img
 * where alpha is 1.0, else back. 4 outputs the screen blend 1-(1-img)(1-back) where alpha is 1.0
 * (0.5 and 0.5 give 0.75), else back. Any other value writes nothing.
 */
public class OpenglShader
{
    /**
     * aPosition is copied with no matrix, so vertices must already be in clip space; only the xy
     * of aTextureCoord is used.
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition; \n" +
            "attribute vec4 aTextureCoord; \n" +
            "varying vec2 vTextureCoord; \n" +
            "void main() \n" +
            "{ \n" +
            "\tgl_Position = aPosition; \n" +
            "\tvTextureCoord = aTextureCoord.xy; \n" +
            "}";

    /**
     * Needs the GL_OES_EGL_image_external extension, because a samplerExternalOES texture cannot
     * be read through sampler2D. Alpha is forced to 1.0.
     */
    public static final String FRAGMENT_SHADER_NOBLEND_EXT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision lowp float; \n" +
            "varying mediump vec2 vTextureCoord; \n" +
            "uniform samplerExternalOES sTexture; \n" +
            "void main() \n" +
            "{ \n" +
            "\tgl_FragColor = vec4(texture2D(sTexture, vTextureCoord).rgb, 1.0); \n" +
            "}";


    /**
     * The same opaque copy for an ordinary GL_TEXTURE_2D, such as a framebuffer's colour texture.
     */
    public static final String FRAGMENT_SHADER_NOBLEND =
            "precision lowp float; \n" +
                    "varying mediump vec2 vTextureCoord; \n" +
                    "uniform sampler2D sTexture; \n" +
                    "void main() \n" +
                    "{ \n" +
                    "\tgl_FragColor = vec4(texture2D(sTexture, vTextureCoord).rgb, 1.0); \n" +
                    "}";

    //图像预处理方式 start
    public static final String FRAGMENT_SHADER_PREPROCESS =
            "precision mediump float; \n" +
                    "varying mediump vec2 vTextureCoord; \n" +
                    "uniform sampler2D sTextureImg; \n" +
                    "uniform int nImgType;//1：头像图像；2：文字图像 \n" +
                    "uniform float R; \n" +
                    "uniform float G; \n" +
                    "uniform float B; \n" +
                    "//基础图像预处理 \n" +
                    "void basePreprocess() \n" +
                    "{ \n" +
                    "\tgl_FragColor = vec4(texture2D(sTextureImg, vTextureCoord).rgb, 1.0); \n" +
                    "} \n" +
                    "//去底色图像预处理 \n" +
                    "void wipeBaseColorPreprocess() \n" +
                    "{ \n" +
                    "\tvec4 word = texture2D(sTextureImg, vTextureCoord); \n" +
                    "\tfloat r = floor(word.r * 255.0 + 0.5); \n"+
                    "   float g = floor(word.g * 255.0 + 0.5); \n"+
                    "   float b = floor(word.b * 255.0 + 0.5); \n" +
                    "\tif (!(r == R && g == G && b == B)) \n" +
                    "\t{ \n" +
                    "\t\tgl_FragColor = vec4(word.rgb, 1.0); \n" +
                    "\t} \n" +
                    "\telse \n" +
                    "\t{ \n" +
                    "\t\tdiscard; \n" +
                    "\t} \n" +
                    "} \n" +
                    "void main() \n" +
                    "{ \n" +
                    "\tif (1 == nImgType) \n" +
                    "\t{ \n" +
                    "\t\tbasePreprocess(); \n" +
                    "\t} \n" +
                    "\telse \n" +
                    "\t{ \n" +
                    "\t\twipeBaseColorPreprocess(); \n" +
                    "\t} \n" +
                    "}";
    //图像预处理方式 end


    //多种混合方式 start
    public static final String FRAGMENT_SHADER_BLEND =
            "precision lowp float; \n" +
                    "varying mediump vec2 vTextureCoord; \n" +
                    "uniform sampler2D sTextureImg; \n" +
                    "uniform sampler2D sTextureGray; \n" +
                    "uniform sampler2D sTextureBack; \n" +
                    "uniform int nAlgorithmType; \n" +
                    "//gray混合 nAlgorithmType=1 \n" +
                    "void grayBlend() \n" +
                    "{ \n" +
                    "\tfloat gray = texture2D(sTextureGray, vTextureCoord).r; \n" +
                    "\tvec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                    "\tvec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                    "\tif (0.0 == img.a) \n" +
                    "\t{ \n" +
                    "\t\tgray = 1.0; \n" +
                    "\t} \n" +
                    "\tgl_FragColor = vec4(img.rgb*(1.0-gray) + back.rgb*gray, 1.0); \n" +
                    "} \n" +
                    "//gray混合 nAlgorithmType=2 \n" +
                    "void grayBlend1() \n" +
                    "{ \n" +
                    "\tvec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                    "\tvec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                    "\tfloat gray = texture2D(sTextureGray, vTextureCoord).r; \n" +
                    "\tif (1.0 == img.a) \n" +
                    "\t{ \n" +
                    "\t\tgl_FragColor = vec4(img.rgb*(1.0-gray) + back.rgb*gray, 1.0); \n" +
                    "\t} \n" +
                    "\telse \n" +
                    "\t{ \n" +
                    "\t\tgl_FragColor = vec4(back.rgb, 1.0); \n" +
                    "\t} \n" +
                    "} \n" +
                    "//非gray混合 nAlgorithmType=3 \n" +
                    "void noGrayBlend2() \n" +
                    "{ \n" +
                    "\tvec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                    "\tvec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                    "\tif (1.0 == img.a) \n" +
                    "\t{ \n" +
                    "\t\tgl_FragColor = img; \n" +
                    "\t} \n" +
                    "\telse \n" +
                    "\t{ \n" +
                    "\t\tgl_FragColor = vec4(back.rgb, 1.0); \n" +
                    "\t} \n" +
                    "} \n" +
                    "//非gray混合 nAlgorithmType=4 \n" +
                    "void noGrayBlend3() \n" +
                    "{ \n" +
                    "\tvec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                    "\tvec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                    "\tif (1.0 == img.a) \n" +
                    "\t{ \n" +
                    "\t\tfloat r = 1.0 - (1.0-img.r) * (1.0-back.r); \n" +
                    "\t\tfloat g = 1.0 - (1.0-img.g) * (1.0-back.g); \n" +
                    "\t\tfloat b = 1.0 - (1.0-img.b) * (1.0-back.b); \n" +
                    "\t\tgl_FragColor = vec4(r, g, b, 1.0); \n" +
                    "\t} \n" +
                    "\telse \n" +
                    "\t{ \n" +
                    "\t\tgl_FragColor = vec4(back.rgb, 1.0); \n" +
                    "\t} \n" +
                    "} \n" +
                    "void main() \n" +
                    "{ \n" +
                    "\tif (1 == nAlgorithmType) \n" +
                    "\t{ \n" +
                    "\t\tgrayBlend(); \n" +
                    "\t} \n" +
                    "\telse if (3 == nAlgorithmType) \n" +
                    "\t{ \n" +
                    "\t\tnoGrayBlend2(); \n" +
                    "\t} \n" +
                    "\telse if (2 == nAlgorithmType) \n" +
                    "\t{ \n" +
                    "\t\tgrayBlend1(); \n" +
                    "\t} \n" +
                    "\telse if (4 == nAlgorithmType) \n" +
                    "\t{ \n" +
                    "\t\tnoGrayBlend3(); \n" +
                    "\t} \n" +
                    "\telse \n" +
                    "\t{ \n" +
                    "\t} \n" +
                    "}";
    //多种混合方式 end
}
