/*
 * Renders effect frames by passing a back frame and an alpha frame through a FilterGroup that is
 * driven by per-frame parameter files. init turns comma-separated path strings into parameter
 * files, parses them and sets up one filter per parsed file. draw is then called once per frame:
 * it advances a shared frame counter, picks for each file the entry whose index equals that
 * counter, and copies the filter group's RGBA output into the caller's array. init must run before
 * draw or release.
 */
package com.zalsaza.mediaedit.blend;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import com.zalsaza.mediaedit.algorithm.BackgroundColor;
import com.zalsaza.mediaedit.algorithm.FilterGroup;
import com.zalsaza.mediaedit.algorithm.FilterInitParam;
import com.zalsaza.mediaedit.config.AVFrameParamFileInfo;
import com.zalsaza.mediaedit.config.AVFrameParamInfo;
import com.zalsaza.mediaedit.config.ConfigParse;
import com.zalsaza.mediaedit.config.EffectParam;
import com.zalsaza.mediaedit.config.ParamFile;
import com.zalsaza.mediaedit.config.ParamFileType;
import com.zalsaza.mediaedit.mediacodec.AVFrame;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoFilterBlender {

    /**
     * Frame counter that draw bumps first, so the first frame drawn is 1; init resets it to 0.
     */
    private int mAVFrameIndex = 0;

    /**
     * Parsed parameter files in parse order; position i here matches slot i of the arrays below
     * and filter i handed to the filter group.
     */
    private ArrayList<AVFrameParamFileInfo> mAVFrameParamFileInfoArrayList = new ArrayList<AVFrameParamFileInfo>();

    /**
     * 当前帧的特效渲染参数数组，临时存储
     */
    private AVFrameParamInfo mCurrentAVFrameParamInfoArray[];

    /**
     * 当前帧的特效渲染参数对应的行索引，临时存储
     */
    private int mCurrentAVFrameParamLineIndexArray[];

    /**
     * 当前帧的特效渲染参数数组
     */
    private AVFrameParamInfo mRenderParamArray[];

    /**
     * Direct buffer in native byte order, width*height*4 bytes, reused by every draw.
     */
    private ByteBuffer mOutputByteBuffer = null;
    private AVFrame mBackFrame = null;
    private AVFrame mAlphaFrame = null;
    private FilterGroup mFilterGroup;

    private InputSurface mInputSurface;
    SurfaceTexture mSurfaceTexture;

    public VideoFilterBlender() {
        mInputSurface = new InputSurface();
        int[] textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        mSurfaceTexture = new SurfaceTexture(textureId[0]);
        Surface surface = new Surface(mSurfaceTexture);

        mInputSurface.init(surface);
        mFilterGroup = new FilterGroup();
        mBackFrame = new AVFrame();
        mAlphaFrame = new AVFrame();
    }

    public void init(VideoBlendJniParam param) {
        EffectParam ep = new EffectParam();
        int width = param.width;
        int height = param.height;
        mBackFrame.width = width;
        mBackFrame.height = height;
        mAlphaFrame.width = width;
        mAlphaFrame.height = height;
        mOutputByteBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()); //int: 4bytes

        if (!TextUtils.isEmpty(param.imagesPath)) {
            ep.imagesPath = param.imagesPath.split(",");
        }
        if (!TextUtils.isEmpty(param.textImagesPath)) {
            ep.textImagesPath = param.textImagesPath.split(",");
        }

        // Expects at least three comma-separated integers r,g,b: fewer throws
        // ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException; alpha is set
        // to 0.
        if (!TextUtils.isEmpty(param.backgroundColor)) {
            String[] bacgroundStr = param.backgroundColor.split(",");
            int r = Integer.parseInt(bacgroundStr[0]);
            int g = Integer.parseInt(bacgroundStr[1]);
            int b = Integer.parseInt(bacgroundStr[2]);
            BackgroundColor backgroupColor = new BackgroundColor(r, g, b, 0);
            ep.backgoundColor = backgroupColor;
        }

        // Image parameter files are queued before text ones, so two image paths and one text path
        // give files 0 and 1 as IMAGE and 2 as TXT.
        if (!TextUtils.isEmpty(param.imagesParamPath)) {
            String[] imagesParamPathStr = param.imagesParamPath.split(",");
            for (int i = 0; i < imagesParamPathStr.length; i++) {
                ParamFile paramFile = new ParamFile(imagesParamPathStr[i], ParamFileType.IMAGE);
                ep.paramFilesArrayList.add(paramFile);
            }
        }
        if (!TextUtils.isEmpty(param.textImagesParamPath)) {
            String[] textImagesParamPathStr = param.textImagesParamPath.split(",");
            for (int i = 0; i < textImagesParamPathStr.length; i++) {
                ParamFile paramFile = new ParamFile(textImagesParamPathStr[i], ParamFileType.TXT);
                ep.paramFilesArrayList.add(paramFile);
            }
        }

        // Resets the counter and list so a later init starts from frame 0 with no files left from
        // earlier calls.
        mAVFrameIndex = 0;
        mAVFrameParamFileInfoArrayList.clear();
        ArrayList<ParamFile> paramfiles = ep.paramFilesArrayList;
        int paramFilesSize = paramfiles.size();
        mCurrentAVFrameParamInfoArray = new AVFrameParamInfo[paramFilesSize];
        mCurrentAVFrameParamLineIndexArray = new int[paramFilesSize];
        // A file that ConfigParse cannot read adds nothing to the info list, and array slots are
        // filled at the list position of each parsed file; draw indexes both with the same i.
        for (int i = 0; i < paramFilesSize; ++i) {
            AVFrameParamFileInfo mainInfo = ConfigParse.getAVFrameParamFileInfo(paramfiles.get(i));
            if (mainInfo != null) {
                int slot = mAVFrameParamFileInfoArrayList.size();
                mAVFrameParamFileInfoArrayList.add(mainInfo);
                // Each parsed file starts at its first entry, so an empty entry list throws
                // IndexOutOfBoundsException here.
                mCurrentAVFrameParamInfoArray[slot] = mainInfo.getAVFrameParamInfoList().get(0);
                mCurrentAVFrameParamLineIndexArray[slot] = 0;
            }
        }
        // Sized by parsed files only, so draw's loop never reaches the unfilled tail of the two
        // arrays above when some files fail to parse.
        mRenderParamArray = new AVFrameParamInfo[mAVFrameParamFileInfoArrayList.size()];
        initFilterGroup(ep, width, height);
    }

    /**
     * Builds one FilterInitParam per parsed file, in list order, mapping each image index the file
     * uses to its path.
     */
    public void initFilterGroup(EffectParam ep, int width, int height) {
        ArrayList<FilterInitParam> filterGroupInitList = new ArrayList<FilterInitParam>();
        for (int i = 0; i < mAVFrameParamFileInfoArrayList.size(); i++) {
            FilterInitParam filterInitParam = new FilterInitParam();
            AVFrameParamFileInfo paramFileInfo = mAVFrameParamFileInfoArrayList.get(i);
            HashMap<Integer, String> bitmapMap = new HashMap<>();
            if (ParamFileType.IMAGE == paramFileInfo.getParamFileType()) {
                ArrayList<Integer> imageIndexList = paramFileInfo.getImageIndexList();
                for (int ii = 0; ii < imageIndexList.size(); ii++) {
                    int index = imageIndexList.get(ii);
                    // Indices outside the path array are skipped: with two image paths, index 2 is
                    // dropped and the filter gets no bitmap for it.
                    if (index < 0 || index >= ep.imagesPath.length) continue;
                    bitmapMap.put(index, ep.imagesPath[index]);
                }
            } else if (ParamFileType.TXT == paramFileInfo.getParamFileType()) {
                ArrayList<Integer> imageIndexList = paramFileInfo.getImageIndexList();
                for (int ii = 0; ii < imageIndexList.size(); ii++) {
                    int index = imageIndexList.get(ii);
                    if (index < 0 || index >= ep.textImagesPath.length) continue;
                    bitmapMap.put(index, ep.textImagesPath[index]);
                }
            }
            try {
                filterInitParam.setBitmapPathHashMap(bitmapMap);
                filterInitParam.setAlgorithmType(paramFileInfo.getAlgorithmType());
                filterInitParam.setParamFileType(paramFileInfo.getParamFileType());
                // Image filters get a default BackgroundColor; every other type uses the color
                // from init, which is EffectParam's own default when none was given.
                filterInitParam.setBackgroundColor(filterInitParam.getParamFileType() == ParamFileType.IMAGE ? new BackgroundColor() : ep.backgoundColor);
                filterInitParam.setWidth(width);
                filterInitParam.setHeight(height);
                filterGroupInitList.add(filterInitParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mFilterGroup.init(filterGroupInitList);
    }

    /**
     * backBuffer and alphaBuffer are wrapped, not copied; outBuffer receives outBuffer.length
     * bytes of the rendered result.
     */
    public void draw(int[] backBuffer, int[] alphaBuffer, byte[] outBuffer) {
        if (null != mBackFrame.data) {
            mBackFrame.data.clear();
        }
        if (null != mAlphaFrame.data) {
            mAlphaFrame.data.clear();
        }
        mBackFrame.data = IntBuffer.wrap(backBuffer);
        mAlphaFrame.data = IntBuffer.wrap(alphaBuffer);

        mAVFrameIndex++;
        // Entries must be in ascending index order. Take a file with entries at 1 and 3. Frame 1
        // renders the first entry and preloads the second, and frame 2 gives null. Frame 3 renders
        // the second and moves the line index to 2, which equals the size, so frame 4 onward gives
        // null. An entry whose index is already past never matches, which leaves that file null
        // for all later frames.
        for (int i = 0; i < mRenderParamArray.length; i++) {
            AVFrameParamFileInfo mainParamFileInfo = mAVFrameParamFileInfoArrayList.get(i);
            if (mCurrentAVFrameParamLineIndexArray[i] < mainParamFileInfo.getAVFrameParamInfoList().size()) {
                if (mCurrentAVFrameParamInfoArray[i] == null) {
                    mCurrentAVFrameParamInfoArray[i] = mainParamFileInfo.getAVFrameParamInfoList().get(mCurrentAVFrameParamLineIndexArray[i]);
                }

                AVFrameParamInfo avFrameParamInfo = mCurrentAVFrameParamInfoArray[i];
                if (mAVFrameIndex == avFrameParamInfo.getIndex()) {
                    mRenderParamArray[i] = avFrameParamInfo;
                    // Advance and preload the next entry, so later frames compare against it.
                    mCurrentAVFrameParamLineIndexArray[i]++;
                    if (mCurrentAVFrameParamLineIndexArray[i] < mainParamFileInfo.getAVFrameParamInfoList().size()) {
                        mCurrentAVFrameParamInfoArray[i] = mainParamFileInfo.getAVFrameParamInfoList().get(mCurrentAVFrameParamLineIndexArray[i]);
                    }
                } else {
                    mRenderParamArray[i] = null;
                }
            } else {
                // Every entry of this file has been used.
                mRenderParamArray[i] = null;
            }
        }
        // Resets position to 0 and limit to capacity before the filter group writes.
        mOutputByteBuffer.clear();
        mFilterGroup.draw(mRenderParamArray, mBackFrame, mAlphaFrame, mOutputByteBuffer);

        // Copies outBuffer.length bytes from the buffer's current position; if fewer remain,
        // BufferUnderflowException is thrown.
        mOutputByteBuffer.get(outBuffer);

    }

    /**
     * Splits each int big-endian into four bytes: 0x11223344 becomes 0x11, 0x22, 0x33, 0x44.
     */
    public static byte[] intArrayToByteArray(int[] data) {
        byte[] retArray = new byte[data.length * 4];

        for (int i = 0; i < data.length; ++i) {
            retArray[i * 4 + 0] = (byte) ((data[i] >> 24) & 0xFF);
            retArray[i * 4 + 1] = (byte) ((data[i] >> 16) & 0xFF);
            retArray[i * 4 + 2] = (byte) ((data[i] >> 8) & 0xFF);
            retArray[i * 4 + 3] = (byte) ((data[i]) & 0xFF);
        }

        return retArray;
    }

    /**
     * Needs init first, since mOutputByteBuffer is null until then.
     */
    public void release() {
        mOutputByteBuffer.clear();
        mInputSurface.release();
        mFilterGroup.release();
    }

    /**
     * Writes data as a PNG of width by height ARGB_8888 pixels; data must hold at least
     * width*height*4 bytes from its position, and PNG is lossless, so the quality value has no
     * effect.
     */
    public void saveFrame(String filename, Buffer data, int width, int height) {
        BufferedOutputStream bos = null;
        try {
            try {
                bos = new BufferedOutputStream(new FileOutputStream(filename));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(data);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bmp.recycle();
        } finally {
            // Closes the stream even when bitmap creation or compression throws.
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

}
