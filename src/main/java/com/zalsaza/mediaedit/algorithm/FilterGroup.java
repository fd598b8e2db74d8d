/*
 * Runs a chain of BlendFilter passes on the GPU, one filter per FilterInitParam given to init, and
 * ping-pongs the intermediate results through offscreen framebuffers. init builds the filters and
 * then the shared framebuffers, so it must run before either draw. The texture-handle draw first
 * converts two external textures through the first filter and leaves the last pass unbound to an
 * offscreen buffer. The AVFrame draw uploads CPU frames into two lazily created textures and reads
 * the final framebuffer back into a ByteBuffer. release frees the GL objects and drops the filter
 * list.
 */
package com.zalsaza.mediaedit.algorithm;

import android.opengl.GLES20;

import com.zalsaza.mediaedit.config.AVFrameParamInfo;
import com.zalsaza.mediaedit.mediacodec.AVFrame;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FilterGroup
{
    /**
     * Filters in chain order; in both draws, filter i is paired with renderParamArray[i], so that
     * array must not be longer than this list. release sets it to null.
     */
    private ArrayList<BlendFilter> m_filterList = new ArrayList<BlendFilter>();

    /**
     * Framebuffer slot count; slot k's colour texture sits at index k of m_frameBufferTexture, and
     * the blend chains only alternate between slots 0 and 1.
     */
    private final int FRAMEBUFFER_NUM = 5;
    private final int FRAMEBUFFER_NONE = -1;

    private int mVideoWidth;
    private int mVideoHeight;
    private int[] m_frameBuffer = new int[FRAMEBUFFER_NUM];
    private int[] m_frameBufferTexture = new int[FRAMEBUFFER_NUM];
    /**
     * FRAMEBUFFER_NONE (-1) means not yet created; initTextureFFmpeg creates both textures only
     * while both still hold it.
     */
    private int m_nTextureBack = FRAMEBUFFER_NONE;
    private int m_nTextureGray = FRAMEBUFFER_NONE;

    public FilterGroup()
    {

    }

    //initialize all filters
    public void init(ArrayList<FilterInitParam> filterGroupInitList)
    {
        int num = filterGroupInitList.size();
        for(int i = 0; i < num; i++)
        {
            FilterInitParam param = filterGroupInitList.get(i);
            BlendFilter filter = new BlendFilter();
            int nAlgorithmType = param.getAlgorithmType();
            int nImgType = param.getParamFileType().value();
            float fR = param.getBackgroundColor().getR();
            float fG = param.getBackgroundColor().getG();
            float fB = param.getBackgroundColor().getB();
            // Overwritten on each iteration, so the framebuffers are sized from the last entry;
            // with an empty list they keep their previous values (0 on a new object).
            mVideoWidth = param.getWidth();
            mVideoHeight = param.getHeight();
            filter.init(nAlgorithmType, nImgType, fR, fG, fB, mVideoWidth, mVideoHeight, param.getBitmapPathHashMap());
            m_filterList.add(filter);
        }
        // Runs after the loop, so the framebuffers exist only once all filters are set up.
        initFrameBuffer(mVideoWidth, mVideoHeight);
    }

    public void release()
    {
        TextureUtils.releaseFrameBuffer(FRAMEBUFFER_NUM, m_frameBufferTexture, m_frameBuffer);
        TextureUtils.releaseTexture(m_nTextureBack);
        TextureUtils.releaseTexture(m_nTextureGray);
        if (m_filterList != null)
        {
            int len = m_filterList.size();
            for(int i = 0; i < len; i++)
            {
                m_filterList.get(i).release();
            }
            m_filterList.clear();
            m_filterList = null;
        }
    }

    private void initTextureFFmpeg()
    {
        if (m_nTextureBack == m_nTextureGray && m_nTextureBack == FRAMEBUFFER_NONE)
        {
            // Created once on the first frame-based draw and reused after that.
            m_nTextureBack = TextureUtils.createTexture();
            m_nTextureGray = TextureUtils.createTexture();
        }
    }

    //create the framebuffers used for offscreen rendering
    private void initFrameBuffer(int width, int height)
    {
        TextureUtils.createFrameBuffer(width, height, m_frameBuffer, m_frameBufferTexture, FRAMEBUFFER_NUM);
    }

    private void updateBlendParam(AVFrame textureDataBack, AVFrame textureDataGray)
    {
        // Re-uploads both frames on every call, so each draw blends the frames passed to it.
        TextureUtils.updataTexture(textureDataBack.data, textureDataBack.width, textureDataBack.height, m_nTextureBack);
        TextureUtils.updataTexture(textureDataGray.data, textureDataGray.width, textureDataGray.height, m_nTextureGray);
    }

    public void draw(AVFrameParamInfo[] renderParamArray , int textureBackExt, int textureGrayExt)
    {
        // Converts the two external inputs with the first filter. Indices 2 and 3 are passed along
        // with the framebuffer arrays, while the blend chain below uses only slots 0 and 1.
        int textureBack = m_filterList.get(0).transformTextureFormatToNormal(textureBackExt, 2,
                m_frameBuffer, m_frameBufferTexture);
        int textureGray = m_filterList.get(0).transformTextureFormatToNormal(textureGrayExt, 3,
                m_frameBuffer, m_frameBufferTexture);
        int num = renderParamArray.length;

        if (1 == num)
        {
            // A single filter takes the converted inputs directly and gets false and
            // FRAMEBUFFER_NONE instead of an offscreen framebuffer.
            m_filterList.get(0).filterBlend(renderParamArray[0], textureBack, textureGray, false, FRAMEBUFFER_NONE);
        }
        else
        {
            for (int i = 0; i < num; i++)
            {
                // The slot written by the previous pass. At i=0 it is -1, but that branch never
                // reads it. With num=3, pass 0 writes slot 0, pass 1 reads texture 0 and writes
                // slot 1, and pass 2 reads texture 1.
                int inputTextureIndex = (i -1) % 2;
                int outFrameBufferIndex = i % 2;
                if (0 == i)
                {
                    m_filterList.get(i).filterBlend(renderParamArray[i], textureBack, textureGray, true, m_frameBuffer[outFrameBufferIndex]);
                }
                else if (num-1 == i)
                {
                    // The last pass gets false and FRAMEBUFFER_NONE rather than a framebuffer
                    // handle, so it is not drawn into either ping-pong slot.
                    m_filterList.get(i).filterBlend(renderParamArray[i], m_frameBufferTexture[inputTextureIndex], textureGray, false, FRAMEBUFFER_NONE);
                }
                else
                {
                    m_filterList.get(i).filterBlend(renderParamArray[i], m_frameBufferTexture[inputTextureIndex], textureGray, true, m_frameBuffer[outFrameBufferIndex]);
                }
            
            }
        }
    }

    private void saveFrameBuffer(int nFrameBuffer, ByteBuffer ouputBuffer)
    {
        // clear() resets position to 0, so glReadPixels fills from the start. The buffer needs
        // width*height*4 RGBA bytes, e.g. 1280x720 gives 3,686,400.
        ouputBuffer.clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, nFrameBuffer);
        GLES20.glReadPixels(0, 0, mVideoWidth, mVideoHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ouputBuffer);
        // Rebinds the default framebuffer so that later GL drawing does not land in the slot just
        // read.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void draw(AVFrameParamInfo[] renderParamArray , AVFrame textureDataBack, AVFrame textureDataGray, ByteBuffer outputBuffer)
    {
        TextureUtils.checkGlError("jdoe filtergroup draw begin");
        initTextureFFmpeg();
        // Matches the framebuffer size so each pass covers every pixel that saveFrameBuffer reads.
        GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);

        // Holds the slot the last pass wrote; with an empty array no pass runs and slot 0 is read
        // as it is.
        int outFrameBufferIndex = 0;
        int num = renderParamArray.length;

        //update blend param
        updateBlendParam(textureDataBack, textureDataGray);

        if (1 == num)
        {
            // Unlike the texture-handle draw, a single filter still renders offscreen into slot 0,
            // so the result can be read back.
            m_filterList.get(0).filterBlend(renderParamArray[0], m_nTextureBack, m_nTextureGray, true, m_frameBuffer[outFrameBufferIndex]);
        }
        else
        {
            for (int i = 0; i < num; i++)
            {
                int inputTextureIndex = (i -1) % 2;
                // The final value is (num-1)%2, the slot read back below. With num=3, slots 0, 1,
                // 0 are written and slot 0 is saved.
                outFrameBufferIndex = i % 2;
                if (0 == i)
                {
                    m_filterList.get(i).filterBlend(renderParamArray[i], m_nTextureBack, m_nTextureGray, true, m_frameBuffer[outFrameBufferIndex]);
                }
                else
                {
                    m_filterList.get(i).filterBlend(renderParamArray[i], m_frameBufferTexture[inputTextureIndex], m_nTextureGray, true, m_frameBuffer[outFrameBufferIndex]);
                } 
            }
        }

        //save last filter result render to memory
        saveFrameBuffer(m_frameBuffer[outFrameBufferIndex], outputBuffer);
        TextureUtils.checkGlError("jdoe filtergroup draw end");
    }

}
