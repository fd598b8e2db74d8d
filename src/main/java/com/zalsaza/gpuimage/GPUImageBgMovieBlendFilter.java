/*
 * Composites the first input over frames decoded from a video file, which serve as the second
 * input texture. setVideoPath opens a native decoder and sizes an int buffer for one frame. Each
 * replaceTexture call reads the next frame into that buffer and uploads it as
 * mFilterSourceTexture2, unless no decoder is open or playback is paused. onDestroy stops the
 * decoder.
 */
package com.zalsaza.gpuimage;

import android.opengl.GLES20;
import android.util.Log;

import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.api.process.MediaProbe;
import com.zalsaza.mediarecord.MediaNative;
import com.zalsaza.utils.FileUtils;
import com.zalsaza.utils.OpenGlUtils;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class GPUImageBgMovieBlendFilter extends GPUImageTwoInputFilter {
    /**
     * Uses the first input's alpha as coverage: 0 shows the video frame and 1 shows the first
     * input. Values in between first pull the foreground toward the gray of both inputs' averaged
     * luminance, by 1 - alpha, and then mix it over the frame. Output alpha is always 1.
     */
    public static final String MOVIE_BG_BLEND_FRAGMENT_SHADER =
        "precision lowp float;\n" +
        "varying highp vec2 textureCoordinate;\n" +
        "varying highp vec2 textureCoordinate2;\n" +
        "\n" +
        "uniform sampler2D inputImageTexture;\n" +
        "uniform sampler2D inputImageTexture2;\n" +
        "\n" +
        "void main()\n" +
        "{\n" +
        "vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
        "vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
        "\n"+
        "vec4 finalColor;\n"+
        "if(textureColor.a > 0.0 && textureColor.a < 1.0){\n"+
        "vec3 wight = vec3(0.2125, 0.7154, 0.0721);\n"+
        "float luminance = dot(textureColor.rgb, wight);\n"+
        "float luminance2 = dot(textureColor2.rgb,wight);\n"+
        "luminance = (luminance + luminance2)*0.5;\n"+
        "vec4 grayColor = vec4(vec3(luminance),1.0);\n"+
        "vec4 foreColor = mix(textureColor, grayColor, 1.0-textureColor.a);\n"+
        "\n"+
        "finalColor = mix(textureColor2,foreColor,textureColor.a);\n"+
        "}else{\n"+
        "finalColor = mix(textureColor2, textureColor, textureColor.a);\n"+
        "}\n"+
        "gl_FragColor = vec4(finalColor.rgb,1.0);\n"+
        "}";
    private int mWidth = 0;
    private int mHeight = 0;
    private IntBuffer mRGBBuffer;
    private long mMovieHandle = 0;
    private boolean mPauseVideo = false;

    public GPUImageBgMovieBlendFilter() {
        super(MOVIE_BG_BLEND_FRAGMENT_SHADER);
    }

    /**
     * Returns true only when the format is supported and a decoder opens. An unsupported file
     * keeps any current decoder; a supported one stops it first, so a failed open leaves no
     * decoder.
     */
    public boolean setVideoPath(String fileName){
        boolean bSuc = false;
        MediaProbe probe = new MediaProbe();
        MediaInfo filterVideo = probe.getMediaInfo(fileName);
        probe.release();
        String format = (filterVideo != null) ? filterVideo.format_name : "";
        boolean isSupport = FileUtils.isVideoTypeSupport(format);
        if(isSupport){
            if (mMovieHandle != 0) {
                MediaNative.mediaStopDecoderNative(mMovieHandle);
            }
            mMovieHandle = MediaNative.mediaCreateDecoderNative(fileName,null);
            if (mMovieHandle ==0) {
                Log.i("GPUImageFgMovieBlendFilter","GPUImageFgMovieBlendFilter:create video decoder failed:"+fileName);
            }else{
                mWidth = MediaNative.mediaGetVideoWidthNative(mMovieHandle);
                mHeight = MediaNative.mediaGetVideoHeightNative(mMovieHandle);
                // One int per pixel, matching the width and height the decoder reports.
                mRGBBuffer = IntBuffer.allocate(mWidth * mHeight);
                bSuc = true;
            }
        }else{
            Log.i("GPUImageBgMovieBlendFilter","GPUImageBgMovieBlendFilter:video is illegal:"+fileName);
        }
        return bSuc;
    }

    public void replaceTexture() {
        // While paused or without a decoder, the last uploaded frame stays in the second texture.
        if (mMovieHandle == 0 || mPauseVideo){
            return;
        }
        ((Buffer) mRGBBuffer).position(0);
        int ret = MediaNative.mediaReadFrameNative(mMovieHandle, mRGBBuffer.array());
        // Uploads only when the read returns 0; any other value keeps the previous texture.
        if (ret == 0) {
            // While the second texture is still -1, unit 3 is made active before loadTexture
            // creates it.
            if ( mFilterSourceTexture2 == -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            }
            mFilterSourceTexture2 = OpenGlUtils.loadTexture(mRGBBuffer, mWidth, mHeight, mFilterSourceTexture2);
        }
    }

    public void setPauseOrResumeVideo(boolean bReplaceBgMovie){
        mPauseVideo = bReplaceBgMovie;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The decoder is stopped only if it was created. The handle is reset, so a later
        // setVideoPath does not stop it again.
        if(mMovieHandle != 0){
            MediaNative.mediaStopDecoderNative(mMovieHandle);
            mMovieHandle = 0;
        }
    }
}
