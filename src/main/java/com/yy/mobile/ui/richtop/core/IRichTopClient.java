/*
 * The rich-list core calls these methods on its registered clients. The live count and the
 * rich-list queries each have separate success and error callbacks, and the week total comes in
 * its own reply.
 */
package com.yy.mobile.ui.richtop.core;

import com.garvato.core.ICoreClient;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.protos.IEntProtocol;
import java.util.List;

/**
 * Clients of the rich-list core: rich-list, gift-list and live-count replies, and the rich-list page being hidden.
 */
public interface IRichTopClient extends ICoreClient {
    void showGift();
    void onQueryWeekTotalRsp(long total);
    void onQueryLiveCountRsp(int status,long total);
    void onQueryLiveCountError(EntError error);
    void onQueryRichTop(long topCid, long subCid, List<RichTopInfo> richTopInfoList);
    void onQueryRichTopLive(long topCid, long subCid, List<RichTopInfo> richTopInfoList);
    void onQueryRichTopGift(long topSid, long subSid, List<RichTopGiftInfo> giftInfoList);
    void onQueryRichTopError(IEntProtocol result, EntError error);
    void onHideRichTopFragment();
    void onQueryRichTopLiveGift(long richTopSid, long subSid, List<RichTopLiveGiftInfo> richTopGiftInfoList);
}
