/*
 * Declares a single callback for the result of decompressing a sticker file.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

public interface IMobileLiveStickerClient extends ICoreClient {

    /**
     * on decompress sticker result.
     */
    void decompressStickerFileSuccess(boolean success, StickerInfo stickerInfo);

}
