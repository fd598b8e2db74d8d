/*
 * Declares sticker operations: requesting sticker content, downloading a file with caller-supplied
 * response, error and progress listeners, decompressing it, choosing a current sticker and
 * toggling a sticker switch.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.garvato.core.IBaseCore;

import java.util.List;

public interface IMobileLiveStickerCore extends IBaseCore {
    void clearTempStickerFile();

    void requestStickerContent();

    /**
     * Progress and outcome go to the three listeners passed in, since the method returns void.
     */
    void downloadStickerFile(StickerInfo stickerInfo, ResponseListener delegate,
                             ResponseErrorListener response, ProgressListener progressListener);

    void decompressStickerFile(StickerInfo stickerInfo);

    void setCurrentSticker(StickerInfo stickerInfo);

    List<StickerInfo> getStickerData();

    StickerInfo getCurrentSticker();

    void setMobileLiveSwithch(boolean open);

    boolean isStickerSwitchOpen();
}
