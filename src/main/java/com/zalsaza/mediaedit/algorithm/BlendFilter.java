/*
 * Composites a source picture, either a decoded bitmap or an external OES video frame, over a
 * background texture with OpenGL ES 2.0 shaders, using a gray mask texture in some modes. init
 * compiles four programs, uploads every bitmap as a 2D texture, queries the shader locations and
 * creates two offscreen framebuffers. It must run with a current GL context before filterBlend.
 * Each filterBlend call maps the frame's four points to clip space and, for video, copies the
 * external texture into framebuffer 1. It then runs a prepare pass into framebuffer 0 that can
 * discard a key colour, and a blend pass that mixes framebuffer 0's texture with the background.
 * With no frame parameters the background is copied through unchanged, and release frees every GL
 * object created by init.
 */
package com.zalsaza.mediaedit.algorithm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zalsaza.mediaedit.config.AVFrameParamInfo;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BlendFilter
{
    /**
     * Full-surface quad in clip space, ordered bottom-left, bottom-right, top-left, top-right so
     * GL_TRIANGLE_STRIP draws it as two triangles.
     */
    private static final float[] VERTEX_COORDS        = { -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f };

    /**
     * Same quad with the y values swapped, so drawing with it flips the picture vertically; used
     * whenever the target is an offscreen framebuffer rather than the default one.
     */
    private static final float[] VERTEX_COORDS_UPDOWN = { -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f };

    /**
     * Paired by index with the vertex arrays: vertex (-1,-1) samples (0,1) and vertex (-1,1)
     * samples (0,0), so with VERTEX_COORDS the texture row at t=0 lands at the top of the target.
     */
    private static final float[] TEXTURE_COORDS       = { 0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f };

    // 前处理对应的程序、句柄
    private int     m_hProgramPrepare;
    /**
     * Locations in the prepare program, filled by initHandle; GL returns -1 for a name that is not
     * an active attribute or uniform.
     */
    private int     m_hTexturePrepare;
    private int     m_hPositionPrepare;
    private int     m_hTextureCoordPrepare;
    /**
     * Locations of the key-colour uniforms; the shader compares them with channels scaled to
     * 0..255, so the values passed must use that scale.
     */
    private int     m_hR;
    private int     m_hG;
    private int     m_hB;
    private int     m_hImgType;

    // 无混合处理对应的程序、句柄
    private int   m_hProgramNoBlend;
    /**
     * Locations for the two copy programs: one samples a normal 2D texture, the Ext one samples an
     * external OES texture.
     */
    private int   m_hTextureNoBlend;
    private int   m_hPositionNoBlend;
    private int   m_hTextureCoordNoBlend;
    private int   m_hProgramNoBlendExt;
    private int   m_hTextureNoBlendExt;
    private int   m_hPositionNoBlendExt;
    private int   m_hTextureCoordNoBlendExt;

    /**
     * Blend program and its locations: three samplers plus the mode selector.
     */
    private int   m_hProgramBlend;
    private int   m_hPositionBlend;
    private int   m_hTextureImgBlend;
    private int   m_hTextureGrayBlend;
    private int   m_hTextureBackBlend;
    private int   m_hTextureCoordBlend;
    private int   m_hAlgorithmType;

    // 输入
    private int               m_nAlgorithmType;
    /**
     * 1 makes the prepare shader copy the picture as is; any other value removes pixels matching
     * m_fR, m_fG and m_fB.
     */
    private int               m_nImgType;
    /**
     * Key colour in 0..255 units; the shader compares it with rounded whole numbers, so a
     * fractional value never matches any pixel.
     */
    private float             m_fR;
    private float             m_fG;
    private float             m_fB;
    /**
     * Surface size in pixels; clcVertex divides point coordinates by these to reach clip space.
     */
    private int m_nSurfaceWidth;
    private int m_nSurfaceHeight;

    // 纹理
    private int[]  m_nTexturePrepare;
    /**
     * Equals the number of entries in the bitmap path map given to init.
     */
    private int    m_nTexturePrepareCount;

    /**
     * Framebuffer 0 receives the prepare pass; framebuffer 1 receives the copy of an external
     * video frame, so the two never overwrite each other within one call.
     */
    private final int              FRAMEBUFFER_NUM = 2;
    private int[] m_frameBuffer = new int[FRAMEBUFFER_NUM];
    private int[] m_frameBufferTexture = new int[FRAMEBUFFER_NUM];

    /**
     * Scratch array rewritten by clcVertex on every frame, then copied into
     * m_vertexCorrdsTransform.
     */
    private float[]                VERTEX_CORRDS_TRANSFROM = new float[VERTEX_COORDS.length];
    private FloatBuffer            m_vertexCorrds          = TextureUtils.createFloatBuffer(VERTEX_COORDS);
    private FloatBuffer            m_vertexCorrdsUpDwon    = TextureUtils.createFloatBuffer(VERTEX_COORDS_UPDOWN);
    private FloatBuffer            m_textureCoords         = TextureUtils.createFloatBuffer(TEXTURE_COORDS);
    /**
     * Per-frame quad built from the frame's points; allocated in init and refilled by clcVertex.
     */
    private FloatBuffer            m_vertexCorrdsTransform;

    /**
     * Maps each key of the init bitmap map to its slot in m_nTexturePrepare, because slots follow
     * HashMap iteration order rather than key order.
     */
    private HashMap<Integer,Integer> mImageIndexHashMap;

    /**
     * 初始化
     */
    public void init(int nAlgorithmType,int nImgType,float fR,float fG,float fB,int surfaceWidth,int surfaceHeight, HashMap<Integer,String> bitmapPathHashMap)
    {
        // The algorithm type must be positive, and the colour, size and map arguments non-negative
        // or non-null; zero surface sizes and an empty map still pass.
        if (nAlgorithmType <= 0
         || nImgType < 0
         || fR < 0.0f
         || fG < 0.0f
         || fB < 0.0f
         || surfaceWidth < 0
         || surfaceHeight < 0
         || bitmapPathHashMap == null)
        {
            throw new RuntimeException("blendfilter init param error");
        }

        m_nAlgorithmType = nAlgorithmType;
        m_nImgType = nImgType;
        m_fR = fR;
        m_fG = fG;
        m_fB = fB;

        // Order matters: programs must exist before initHandle queries their locations, and each
        // step is followed by a GL error check.
        initProgram();
        TextureUtils.checkGlError("jdoe blendfilter init initProgram");
        initTexture(bitmapPathHashMap);
        TextureUtils.checkGlError("jdoe blendfilter init initTexture");
        initHandle();
        TextureUtils.checkGlError("jdoe blendfilter init initHandle");
        initFrameBuffer(surfaceWidth,surfaceHeight);
        TextureUtils.checkGlError("jdoe blendfilter init initFrameBuffer");

        // Stored only after the framebuffers are made; clcVertex relies on these values.
        m_nSurfaceWidth  = surfaceWidth;
        m_nSurfaceHeight = surfaceHeight;
        // TEXTURE_COORDS has 8 floats, the same count clcVertex writes for four 2D points.
        m_vertexCorrdsTransform = TextureUtils.createFloatBuffer(TEXTURE_COORDS.length);
    }

    /**
     * Deletes the bitmap textures, both framebuffers with their textures, and all four programs;
     * the GL context that created them must be current.
     */
    public void release()
    {
        TextureUtils.releaseTextures(m_nTexturePrepareCount, m_nTexturePrepare);
        TextureUtils.releaseFrameBuffer(FRAMEBUFFER_NUM, m_frameBufferTexture, m_frameBuffer);
        TextureUtils.releaseProgram(m_hProgramPrepare);
        TextureUtils.releaseProgram(m_hProgramNoBlend);
        TextureUtils.releaseProgram(m_hProgramNoBlendExt);
        TextureUtils.releaseProgram(m_hProgramBlend);
    }

    /**
     * 初始化program
     */
    private void initProgram()
    {
        // Prepare pass. With nImgType 1 it copies RGB with alpha forced to 1. Otherwise each
        // channel is scaled to 0..255 and rounded, and a pixel whose three values all equal R, G
        // and B is discarded. Example: a channel of 0.5 gives floor(127.5 + 0.5) = 128. Discarded
        // pixels keep the transparent clear colour of framebuffer 0, which the blend shader reads
        // as alpha 0.
        m_hProgramPrepare = TextureUtils.loadProgram(
                "attribute vec4 aPosition; \n" +
                "attribute vec4 aTextureCoord; \n" +
                "varying vec2 vTextureCoord; \n" +
                "void main() \n" +
                "{ \n" +
                "	gl_Position = aPosition; \n" +
                "	vTextureCoord = aTextureCoord.xy; \n" +
                "}",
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
                "	gl_FragColor = vec4(texture2D(sTextureImg, vTextureCoord).rgb, 1.0); \n" +
                "} \n" +
                "//去底色图像预处理 \n" +
                "void wipeBaseColorPreprocess() \n" +
                "{ \n" +
                "	vec4 word = texture2D(sTextureImg, vTextureCoord); \n" +
                "	float r = floor(word.r * 255.0 + 0.5); \n" +
                "   float g = floor(word.g * 255.0 + 0.5); \n" +
                "   float b = floor(word.b * 255.0 + 0.5); \n" +
                "	if (!(r == R && g == G && b == B)) \n" +
                "	{ \n" +
                "		gl_FragColor = vec4(word.rgb, 1.0); \n" +
                "	} \n" +
                "	else \n" +
                "	{ \n" +
                "		discard; \n" +
                "	} \n" +
                "} \n" +
                "void main() \n" +
                "{ \n" +
                "	if (1 == nImgType) \n" +
                "	{ \n" +
                "		basePreprocess(); \n" +
                "	} \n" +
                "	else \n" +
                "	{ \n" +
                "		wipeBaseColorPreprocess(); \n" +
                "	} \n" +
                "}");

        // Plain copy of a 2D texture with alpha forced to 1, used when there is nothing to blend.
        m_hProgramNoBlend = TextureUtils.loadProgram(
                "attribute vec4 aPosition; \n" +
                "attribute vec4 aTextureCoord; \n" +
                "varying vec2 vTextureCoord; \n" +
                "void main() \n" +
                "{ \n" +
                "	gl_Position = aPosition; \n" +
                "	vTextureCoord = aTextureCoord.xy; \n" +
                "}",
                "precision lowp float; \n" +
                "varying mediump vec2 vTextureCoord; \n" +
                "uniform sampler2D sTexture; \n" +
                "void main() \n" +
                "{ \n" +
                "	gl_FragColor = vec4(texture2D(sTexture, vTextureCoord).rgb, 1.0); \n" +
                "}");
        // Same copy for external OES textures, which need the GL_OES_EGL_image_external extension
        // and a samplerExternalOES sampler.
        m_hProgramNoBlendExt = TextureUtils.loadProgram(
                "attribute vec4 aPosition; \n" +
                "attribute vec4 aTextureCoord; \n" +
                "varying vec2 vTextureCoord; \n" +
                "void main() \n" +
                "{ \n" +
                "	gl_Position = aPosition; \n" +
                "	vTextureCoord = aTextureCoord.xy; \n" +
                "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                "precision lowp float; \n" +
                "varying mediump vec2 vTextureCoord; \n" +
                "uniform samplerExternalOES sTexture; \n" +
                "void main() \n" +
                "{ \n" +
                "	gl_FragColor = vec4(texture2D(sTexture, vTextureCoord).rgb, 1.0); \n" +
                "}");

        // Blend pass keyed by nAlgorithmType. Type 1 mixes picture and background by the gray
        // mask's red channel, img*(1-gray)+back*gray, and uses pure background where picture alpha
        // is 0. Example: picture red, background blue and gray 0.25 give (0.75, 0, 0.25). Type 2
        // applies the same mix only where alpha is exactly 1, otherwise background. Type 3 shows
        // the picture where alpha is 1, otherwise background. Type 4 screen-blends, 1-(1-a)(1-b),
        // so 0.5 over 0.5 gives 0.75.
        m_hProgramBlend = TextureUtils.loadProgram(
                "attribute vec4 aPosition; \n" +
                "attribute vec4 aTextureCoord; \n" +
                "varying vec2 vTextureCoord; \n" +
                "void main() \n" +
                "{ \n" +
                "	gl_Position = aPosition; \n" +
                "	vTextureCoord = aTextureCoord.xy; \n" +
                "}",
                "precision lowp float; \n" +
                "varying mediump vec2 vTextureCoord; \n" +
                "uniform sampler2D sTextureImg; \n" +
                "uniform sampler2D sTextureGray; \n" +
                "uniform sampler2D sTextureBack; \n" +
                "uniform int nAlgorithmType; \n" +
                "//gray混合 nAlgorithmType=1 \n" +
                "void grayBlend() \n" +
                "{ \n" +
                "	float gray = texture2D(sTextureGray, vTextureCoord).r; \n" +
                "	vec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                "	vec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                "	if (0.0 == img.a) \n" +
                "	{ \n" +
                "		gray = 1.0; \n" +
                "	} \n" +
                "	gl_FragColor = vec4(img.rgb*(1.0-gray) + back.rgb*gray, 1.0); \n" +
                "} \n" +
                "//gray混合 nAlgorithmType=2 \n" +
                "void grayBlend1() \n" +
                "{ \n" +
                "	vec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                "	vec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                "	float gray = texture2D(sTextureGray, vTextureCoord).r; \n" +
                "	if (1.0 == img.a) \n" +
                "	{ \n" +
                "		gl_FragColor = vec4(img.rgb*(1.0-gray) + back.rgb*gray, 1.0); \n" +
                "	} \n" +
                "	else \n" +
                "	{ \n" +
                "		gl_FragColor = vec4(back.rgb, 1.0); \n" +
                "	} \n" +
                "} \n" +
                "//非gray混合 nAlgorithmType=3 \n" +
                "void noGrayBlend2() \n" +
                "{ \n" +
                "	vec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                "	vec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                "	if (1.0 == img.a) \n" +
                "	{ \n" +
                "		gl_FragColor = img; \n" +
                "	} \n" +
                "	else \n" +
                "	{ \n" +
                "		gl_FragColor = vec4(back.rgb, 1.0); \n" +
                "	} \n" +
                "} \n" +
                "//非gray混合 nAlgorithmType=4 \n" +
                "void noGrayBlend3() \n" +
                "{ \n" +
                "	vec4 img = texture2D(sTextureImg, vTextureCoord); \n" +
                "	vec4 back = texture2D(sTextureBack, vTextureCoord); \n" +
                "	if (1.0 == img.a) \n" +
                "	{ \n" +
                "		float r = 1.0 - (1.0-img.r) * (1.0-back.r); \n" +
                "		float g = 1.0 - (1.0-img.g) * (1.0-back.g); \n" +
                "		float b = 1.0 - (1.0-img.b) * (1.0-back.b); \n" +
                "		gl_FragColor = vec4(r, g, b, 1.0); \n" +
                "	} \n" +
                "	else \n" +
                "	{ \n" +
                "		gl_FragColor = vec4(back.rgb, 1.0); \n" +
                "	} \n" +
                "} \n" +
                "void main() \n" +
                "{ \n" +
                "	if (1 == nAlgorithmType) \n" +
                "	{ \n" +
                "		grayBlend(); \n" +
                "	} \n" +
                "	else if (3 == nAlgorithmType) \n" +
                "	{ \n" +
                "		noGrayBlend2(); \n" +
                "	} \n" +
                "	else if (2 == nAlgorithmType) \n" +
                "	{ \n" +
                "		grayBlend1(); \n" +
                "	} \n" +
                "	else if (4 == nAlgorithmType) \n" +
                "	{ \n" +
                "		noGrayBlend3(); \n" +
                "	} \n" +
                "	else \n" +
                "	{ \n" +
                "	} \n" +
                "}");
    }

    /**
     * 初始化texture
     */
    private void initTexture(HashMap<Integer,String> bitmapPathHashMap)
    {
        // Slots are handed out in the map's iteration order; mImageIndexHashMap records which key
        // got which slot.
        int     textureIndex = 0;
        m_nTexturePrepareCount = bitmapPathHashMap.size();
        m_nTexturePrepare = new int[m_nTexturePrepareCount];
        mImageIndexHashMap = new HashMap<Integer,Integer>();

        Iterator iter = bitmapPathHashMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();

            Bitmap bitmap = BitmapFactory.decodeFile(entry.getValue().toString());
            m_nTexturePrepare[textureIndex] = TextureUtils.loadTexture(bitmap, -1, true);

            // The key goes through its string form and back, so an Integer key such as 7 is stored
            // as 7.
            mImageIndexHashMap.put(Integer.parseInt(entry.getKey().toString()), textureIndex);
            textureIndex += 1;
        }
    }

    /**
     * Creates FRAMEBUFFER_NUM framebuffers with color textures at the surface size, filling
     * m_frameBuffer and m_frameBufferTexture.
     */
    private void initFrameBuffer(int width,int height)
    {
        //创建FrameBuffer
        TextureUtils.createFrameBuffer(width, height, m_frameBuffer, m_frameBufferTexture, FRAMEBUFFER_NUM);
    }

    /**
     * 查询
     */
    private void initHandle()
    {
        // Must run after initProgram, since each query needs a linked program handle.
        m_hPositionPrepare = GLES20.glGetAttribLocation(m_hProgramPrepare, "aPosition");
        m_hTextureCoordPrepare = GLES20.glGetAttribLocation(m_hProgramPrepare, "aTextureCoord");
        m_hTexturePrepare = GLES20.glGetUniformLocation(m_hProgramPrepare, "sTextureImg");
        m_hR = GLES20.glGetUniformLocation(m_hProgramPrepare, "R");
        m_hG = GLES20.glGetUniformLocation(m_hProgramPrepare, "G");
        m_hB = GLES20.glGetUniformLocation(m_hProgramPrepare, "B");
        m_hImgType = GLES20.glGetUniformLocation(m_hProgramPrepare, "nImgType");

        m_hPositionNoBlend = GLES20.glGetAttribLocation(m_hProgramNoBlend, "aPosition");
        m_hTextureCoordNoBlend = GLES20.glGetAttribLocation(m_hProgramNoBlend, "aTextureCoord");
        m_hTextureNoBlend = GLES20.glGetUniformLocation(m_hProgramNoBlend, "sTexture");
        m_hPositionNoBlendExt = GLES20.glGetAttribLocation(m_hProgramNoBlendExt, "aPosition");
        m_hTextureCoordNoBlendExt = GLES20.glGetAttribLocation(m_hProgramNoBlendExt, "aTextureCoord");
        m_hTextureNoBlendExt = GLES20.glGetUniformLocation(m_hProgramNoBlendExt, "sTexture");

        m_hPositionBlend = GLES20.glGetAttribLocation(m_hProgramBlend, "aPosition");
        m_hTextureCoordBlend = GLES20.glGetAttribLocation(m_hProgramBlend, "aTextureCoord");
        m_hTextureImgBlend = GLES20.glGetUniformLocation(m_hProgramBlend, "sTextureImg");
        m_hTextureBackBlend = GLES20.glGetUniformLocation(m_hProgramBlend, "sTextureBack");
        m_hTextureGrayBlend = GLES20.glGetUniformLocation(m_hProgramBlend, "sTextureGray");
        m_hAlgorithmType = GLES20.glGetUniformLocation(m_hProgramBlend, "nAlgorithmType");
    }

    /**
     * Maps each point from surface pixels to clip space with p / size * 2 - 1, so 0 maps to -1 and
     * the full width or height maps to 1; y is not inverted, so larger y is higher in clip space.
     * Points 1, 3, 0 and 2 fill the strip slots in that order, so point 1 samples texture (0,1),
     * point 3 (1,1), point 0 (0,0) and point 2 (1,0). The point list needs at least four entries.
     */
    private void clcVertex(AVFrameParamInfo renderParam)
    {
        VERTEX_CORRDS_TRANSFROM[0] = renderParam.getPointList().get(1).getX() / m_nSurfaceWidth * 2.0f - 1.0f;
        VERTEX_CORRDS_TRANSFROM[1] = renderParam.getPointList().get(1).getY() / m_nSurfaceHeight * 2.0f - 1.0f;
        VERTEX_CORRDS_TRANSFROM[2] = renderParam.getPointList().get(3).getX() / m_nSurfaceWidth * 2.0f - 1.0f;
        VERTEX_CORRDS_TRANSFROM[3] = renderParam.getPointList().get(3).getY() / m_nSurfaceHeight * 2.0f - 1.0f;
        VERTEX_CORRDS_TRANSFROM[4] = renderParam.getPointList().get(0).getX() / m_nSurfaceWidth * 2.0f - 1.0f;
        VERTEX_CORRDS_TRANSFROM[5] = renderParam.getPointList().get(0).getY() / m_nSurfaceHeight * 2.0f - 1.0f;
        VERTEX_CORRDS_TRANSFROM[6] = renderParam.getPointList().get(2).getX() / m_nSurfaceWidth * 2.0f - 1.0f;
        VERTEX_CORRDS_TRANSFROM[7] = renderParam.getPointList().get(2).getY() / m_nSurfaceHeight * 2.0f - 1.0f;

        TextureUtils.updateFloatBuffer(m_vertexCorrdsTransform, VERTEX_CORRDS_TRANSFROM);
    }

    /**
     * 前处理
     */
    private void prepareRender(int texture)
    {
        // Draws the picture into the quad from clcVertex, targeting whichever framebuffer the
        // caller has bound; filterBlend binds framebuffer 0.
        GLES20.glUseProgram(m_hProgramPrepare);

        GLES20.glVertexAttribPointer(m_hPositionPrepare, 2, GLES20.GL_FLOAT, false, 0,
                m_vertexCorrdsTransform);
        GLES20.glEnableVertexAttribArray(m_hPositionPrepare);

        GLES20.glVertexAttribPointer(m_hTextureCoordPrepare, 2, GLES20.GL_FLOAT, false, 0,
                m_textureCoords);
        GLES20.glEnableVertexAttribArray(m_hTextureCoordPrepare);

        // 参数
        GLES20.glUniform1f(m_hR, m_fR);
        GLES20.glUniform1f(m_hG, m_fG);
        GLES20.glUniform1f(m_hB, m_fB);
        GLES20.glUniform1i(m_hImgType, m_nImgType);

        // The sampler uniform is set to 0 to match texture unit 0 activated here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(m_hTexturePrepare, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(m_hPositionPrepare);
        GLES20.glDisableVertexAttribArray(m_hTextureCoordPrepare);

        // Unbinds the 2D texture from unit 0 so later passes start from a known binding.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Copies a 2D texture over the given quad into the currently bound framebuffer; the caller
     * picks flipped or normal vertices.
     */
    private void noBlendRender(int texture, FloatBuffer vertexCorrds)
    {
        GLES20.glUseProgram(m_hProgramNoBlend);

        GLES20.glVertexAttribPointer(m_hPositionNoBlend, 2, GLES20.GL_FLOAT, false, 0,
                vertexCorrds);
        GLES20.glEnableVertexAttribArray(m_hPositionNoBlend);

        GLES20.glVertexAttribPointer(m_hTextureCoordNoBlend, 2, GLES20.GL_FLOAT, false, 0,
                m_textureCoords);
        GLES20.glEnableVertexAttribArray(m_hTextureCoordNoBlend);

        // 参数
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(m_hTextureNoBlend, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(m_hPositionNoBlend);
        GLES20.glDisableVertexAttribArray(m_hTextureCoordNoBlend);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    /**
     * Copies an external OES texture into the currently bound framebuffer, always with the flipped
     * quad; it uses texture unit 1 and the external target, and unbinds only that target at the
     * end.
     */
    public void noBlendRenderExt(int textureExt) {
        GLES20.glUseProgram(m_hProgramNoBlendExt);
        GLES20.glVertexAttribPointer(m_hPositionNoBlendExt, 2, GLES20.GL_FLOAT, false, 0,
                m_vertexCorrdsUpDwon);
        GLES20.glEnableVertexAttribArray(m_hPositionNoBlendExt);

        GLES20.glVertexAttribPointer(m_hTextureCoordNoBlendExt, 2, GLES20.GL_FLOAT, false, 0,
                m_textureCoords);
        GLES20.glEnableVertexAttribArray(m_hTextureCoordNoBlendExt);

        // 参数
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureExt);
        GLES20.glUniform1i(m_hTextureNoBlendExt, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(m_hPositionNoBlendExt);
        GLES20.glDisableVertexAttribArray(m_hTextureCoordNoBlendExt);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
    /**
     * 混合
     */
    private void blendRender(int textureBack, int textureGray, int textureImg, FloatBuffer vertexCorrds)
    {
        // Binds background to unit 0, gray mask to unit 1 and picture to unit 2, matching the
        // three sampler uniforms, then draws the quad into the current framebuffer.
        GLES20.glUseProgram(m_hProgramBlend);

        GLES20.glVertexAttribPointer(m_hPositionBlend, 2, GLES20.GL_FLOAT, false, 0,
                vertexCorrds);
        GLES20.glEnableVertexAttribArray(m_hPositionBlend);

        GLES20.glVertexAttribPointer(m_hTextureCoordBlend, 2, GLES20.GL_FLOAT, false, 0,
                m_textureCoords);
        GLES20.glEnableVertexAttribArray(m_hTextureCoordBlend);

        // 参数
        GLES20.glUniform1i(m_hAlgorithmType, m_nAlgorithmType);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureBack);
        GLES20.glUniform1i(m_hTextureBackBlend, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureGray);
        GLES20.glUniform1i(m_hTextureGrayBlend, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureImg);
        GLES20.glUniform1i(m_hTextureImgBlend, 2);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(m_hPositionBlend);
        GLES20.glDisableVertexAttribArray(m_hTextureCoordBlend);

        // Unit 2 is still active, so only its 2D binding is cleared; units 0 and 1 keep the
        // background and mask bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    /**
     * Returns -1 when textureExt is -1. Otherwise it renders the external frame into the chosen
     * framebuffer and returns that framebuffer's color texture, which later passes can sample as
     * an ordinary 2D texture.
     */
    public int transformTextureFormatToNormal(int textureExt, int frameBufferID, int[] frameBufferArray, int[] frameBufferTextureArray) {
        int resultTexures = -1;
        if (textureExt != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferArray[frameBufferID]);
            noBlendRenderExt(textureExt);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            TextureUtils.checkGlError("jdoe transformTextureFormatToNormal");
            resultTexures = frameBufferTextureArray[frameBufferID];
        }
        return resultTexures;
    }
    public void filterBlend(AVFrameParamInfo renderParam, int textureBack, int textureGray, boolean isBindFrameBuffer, int frameBufferOutput)
    {
        // With frame parameters it runs the prepare pass and then the blend pass; with null it
        // copies the background only.
        if (renderParam != null) {
            int textureImg;

            clcVertex(renderParam);
            // A video texture of -1 means the frame uses a bitmap; otherwise the video frame is
            // first copied into framebuffer 1 so the prepare pass can read it while writing
            // framebuffer 0.
            if (renderParam.getVideoTexture() != -1) {
                textureImg = transformTextureFormatToNormal(renderParam.getVideoTexture(), 1, m_frameBuffer, m_frameBufferTexture);
            } else {
                // The image index must be a key of the init bitmap map; a missing key makes get
                // return null, and unboxing it throws NullPointerException.
                textureImg = m_nTexturePrepare[mImageIndexHashMap.get(renderParam.getImgIndex())];
            }

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_frameBuffer[0]);
            // Clearing to transparent black gives alpha 0 outside the point quad and at discarded
            // pixels, which blend types 1 to 4 all treat as background.
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // 前处理
            prepareRender(textureImg);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            TextureUtils.checkGlError("jdoe draw prepareRender");
            // Drawing into the caller's framebuffer uses the flipped quad; drawing to the default
            // framebuffer uses the normal quad.
            if (isBindFrameBuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferOutput);
                blendRender(textureBack, textureGray, m_frameBufferTexture[0], m_vertexCorrdsUpDwon);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            } else {
                blendRender(textureBack, textureGray, m_frameBufferTexture[0], m_vertexCorrds);
            }
            TextureUtils.checkGlError("jdoe draw blendRender");
        } else {
            // Without frame parameters the background passes through unchanged, with the same
            // choice of flipped quad for framebuffer output.
            if (isBindFrameBuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferOutput);
                noBlendRender(textureBack, m_vertexCorrdsUpDwon);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            } else {
                noBlendRender(textureBack, m_vertexCorrds);
            }
            TextureUtils.checkGlError("jdoe draw noBlendRender");
        }
    }
}
