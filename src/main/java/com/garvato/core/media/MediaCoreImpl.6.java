package com.garvato.core.media;

import android.annotation.SuppressLint;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoMsg;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.core.VideoEncoderCore;
import com.yy.mobile.hardwareencoder.core.VideoEncoderType;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveFilterCore;
import com.garvato.core.mobilelive.MobileLiveTranscodingRsp;
import com.bratevik.outlet.IMediaVideo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {
	private int mLiveAppId = 15013;
	
	private MobileLiveTranscodingInfo mMobileLiveTranscodingInfo;

	private IMediaVideo mediaVideo;
	private IBroadCastGroupManager mBroadCastGroupManager;
	private boolean mIsNewBroadCastGroup = true;

	private LiveConfig mLiveConfig = new LiveConfig();

    private List<Integer>  multiMicChannelIdToVideoCodeRateMap = new ArrayList<Integer>();

    private int[] mVerticalChannelIds;
    private int[] mHorizontalChannelIds;

    private void setVideoPlayCodeMetaData(LiveConfig liveConfig) {
        boolean isVertical = liveConfig.isLandscape ? false : true;

        // Defaults when no stream meta is present: vertical gives 1/1/0 and landscape gives 0/0/1.
        // hcode is never overridden by the meta string.
        int hcode = isVertical ? 1 : 0;
        int vcode = isVertical ? 1 : 0;
        int sw = isVertical ? 0 : 1;
        String code = null;
        if (isVertical)
            code = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().verticalStreamMeta;
        else
            code = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().horizontalStreamMeta;

        // A null or empty meta keeps the orientation defaults. A non-numeric meta goes through
        // safeParseInt, whose result then sets both digits.
        if (code != null && code.length() > 0) {
            int mLen = StringUtils.safeParseInt(code);
            // Two-digit stream meta, e.g. "10" parses to 10: vcode takes the tens digit (1) and sw
            // the units digit (0). Digits above the tens place are dropped, so "123" gives vcode 2
            // and sw 3.
            int cDigit = (mLen / 10) % 10; // 十位
            int uDigit = mLen % 10; // 个位

            vcode = cDigit;
            sw = uDigit;
        }
        liveConfig.sdkMetaData.put((byte) 102, hcode);
        liveConfig.sdkMetaData.put((byte) 103, vcode);
        liveConfig.sdkMetaData.put((byte) 104, sw);
        MLog.info("MediaCore", "setVideoPlayCodeMetaData meta:" + hcode + vcode + sw);
    }

	private void setEncoderConfig() {
        // Debug builds can pin the encoder from Env and skip the server config. In that branch the
        // beauty settings are not applied.
        if (BasicConfig.getInstance().isDebuggable() && CommonPref.instance().getBoolean("PREF_FORBID_SERVER_ENCODER_TYPE", false)) {
            mLiveConfig.setEncoder(Env.instance().getMobileLiveVideoEncoderType(), "preset=yyveryfast:bframes=2:b-pyramid=none:threads=2:sliced-threads=0:" +
                    "rc-lookahead=0:sync-lookahead=1:mbtree=0:force-cfr=1:b-adapt=0:keyint=75:min-keyint=75:");
        } else {
            // With no transcoding info, the encoder stays as it was until the lianmai and key-46
            // checks below.
            if (mMobileLiveTranscodingInfo != null) {
                MLog.info("MediaCore", "setEncoderConfig get " + mMobileLiveTranscodingInfo.encodeInfo);
                if (mMobileLiveTranscodingInfo.encodeInfo != null) {
                    mLiveConfig.setEncoder(mMobileLiveTranscodingInfo.encodeInfo.encodeId, mMobileLiveTranscodingInfo.encodeInfo.param);
                } else {
                    mLiveConfig.setEncoder(VideoEncoderType.HARD_ENCODER_H264, "");
                }
                // Server-requested H265 falls back to hardware H264 when the device reports no
                // H265 support.
                if (mLiveConfig.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265 && VideoEncoderCore.getSupportH265() != VideoEncoderCore.Support.SUPPORTED) {
                    mLiveConfig.setEncoder(VideoEncoderType.HARD_ENCODER_H264, "");
                    MLog.info("MediaCore", "setEncoderConfig config hw-h265, but not support! reset to hw-h264!");
                }

                mLiveConfig.setBeautyParam(mMobileLiveTranscodingInfo.beautyParam);
                CoreManager.getCore(IMobileLiveFilterCore.class).useNewBeautyFilter(mLiveConfig.useSdkNewBeauty, mLiveConfig.beautyParam);

            }
        }

        // This runs after every branch, so lianmai never sends H265. Encoder params are kept but
        // the type is changed.
        if (mLiveConfig.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265 && mLiveConfig.isLianmai) {
            mLiveConfig.setEncoder(VideoEncoderType.HARD_ENCODER_H264, mLiveConfig.encoderParams);
            MLog.info(this, "setEncoderConfig switch hw-h265 to hw-h264 for lianmai");
        }

        // Key 46 marks whether the main stream is H265. It must be set after the fallbacks above
        // so it matches the final encoder.
        if (mLiveConfig.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265) {
            mLiveConfig.sdkMetaData.put((byte) 46, 1);
        } else {
            mLiveConfig.sdkMetaData.put((byte) 46, 0);
        }


	}

    @Override
    public boolean setLiveConfig(boolean isLianmai, boolean streamFlag1) {
        MLog.info("MediaCore", "setLiveConfig, isLianmai:" + isLianmai + ", streamFlag1:" + streamFlag1);
        boolean change = false;
        // Rebuilds the config only when one of the flags actually changes. The return value tells
        // the caller whether a push to the SDK is needed.
        if (isLianmai != mLiveConfig.isLianmai || streamFlag1 != mLiveConfig.streamFlag1) {
            mLiveConfig.isLianmai = isLianmai;
            mLiveConfig.streamFlag1 = streamFlag1;

            getCurrentLiveConfig(true);
            change = true;
        }
		return change;
	}

	@Override
	public void updateSdkLiveConfig() {
        MLog.info("MediaCore", "updateSdkLiveConfig mIsNewBroadCastGroup:" + mIsNewBroadCastGroup + ", sdkMetaData:" +
                    mLiveConfig.sdkMetaData + ", channelIdToMetaDatas:" + (mLiveConfig.channelIdToMetaDatas == null? "" : mLiveConfig.channelIdToMetaDatas.keySet()));
        // Extra metadata is always pushed. Per-channel metadata is pushed only in the new
        // broadcast-group mode.
        mediaVideo.setExtraMetaData(mLiveConfig.sdkMetaData);
		if (mIsNewBroadCastGroup) {
            Map<Long, MediaInvoke.ChannelMetaData> tmpMap = new HashMap<>();
            for (Integer key : mLiveConfig.channelIdToMetaDatas.keySet()) {
                // Channel ids are widened as unsigned, so a negative int id maps to its 32-bit
                // unsigned value rather than a negative long.
                tmpMap.put(key != null ? Long.valueOf(toUnsignedLong(key)) : null, mLiveConfig.channelIdToMetaDatas.get(key));
            }
            mediaVideo.setChannelMetaData(mLiveAppId, tmpMap);
		}

        setMediaConfig(mLiveConfig.mediaConfigs);
	}

    /**
     * Returns the position of broadCastId in the array, or -1 when the array is null or the id is
     * absent.
     */
    private int getBroadCastGroupIndex(int[] broadCastGroup, int broadCastId) {
        if(broadCastGroup != null) {
            for (int i = 0; i < broadCastGroup.length; i++) {
                if (broadCastId == broadCastGroup[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

	// 获取广播号和码率的关系
	private List<BroadCastToCodeRateInfo> getChannelIdToVideoCodeRateMap() {
    	// The old broadcast-group mode always reads the landscape bitrate list.
    	if (mIsNewBroadCastGroup) {
    		return mBroadCastGroupManager.getVideoLineMsg().getCurrentVideoCodeRateMap();
    	} else {
    		return mBroadCastGroupManager.getVideoLineMsg().landScapeCodeRateMsg.codeRateList;
    	}
    }
	
	/**
	 * Returns -1 when the list is empty, null or has no matching id. The first match wins.
	 */
	private int getVideoCodeRateFromChannelId(int broadCastId) {
		List<BroadCastToCodeRateInfo> list = getChannelIdToVideoCodeRateMap();
		if (list != null && list.size() > 0) {
			for(BroadCastToCodeRateInfo info : list) {
				if (info.broadCastId == broadCastId)
					return info.codeRate;
			}
		}
		return -1;
	}
	
	/**
	 * Reverse lookup. If several entries share a bitrate, the first one's broadcast id is
	 * returned.
	 */
	private int getChannelIdFromVideoCodeRate(int codeRate) {
		List<BroadCastToCodeRateInfo> list = getChannelIdToVideoCodeRateMap();
		if (list != null && list.size() > 0) {
			for(int i = 0; i < list.size(); i++) {
				if (list.get(i).codeRate== codeRate)
					return list.get(i).broadCastId;
			}
		}
		return -1;
	}

    private Map<Integer, MediaInvoke.ChannelMetaData> getChannelMetaData(LiveConfig liveConfig) {
        Map<Integer, MediaInvoke.ChannelMetaData> channelMetaDataMap = new HashMap<>();
        int videoLevel = liveConfig.videoLevel;
        if(liveConfig.streamFlag1) {
            MLog.info("MediaCore", "getChannelMetaData channelIdMap:" + mBroadCastGroupManager.getVideoLineMsg().landScapeCodeRateMsg.codeRateList
            + ", portraitChannelIdMap:" + mBroadCastGroupManager.getVideoLineMsg().verticalCodeRateMsg.codeRateList);
            FP.size(mBroadCastGroupManager.getVideoLineMsg().landScapeCodeRateMsg.codeRateList);
        }

        // 原画的码率控制，原画和转码
        MediaInvoke.ChannelMetaData yuanhua = new MediaInvoke.ChannelMetaData();
        yuanhua.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
        // The original-quality channel carries transcode rate 0, meaning no transcoding. It always
        // goes into the map under the first horizontal id, even on the second-mic stream.
        yuanhua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_CODE_RATE, 0);
        yuanhua.channelMetaData.put((byte) 81, 0);
        channelMetaDataMap.put(mHorizontalChannelIds[0], yuanhua);

        if (isMultiMicNeedToAddTheChannelId(liveConfig, mVerticalChannelIds[0], multiMicChannelIdToVideoCodeRateMap)) {
            MediaInvoke.ChannelMetaData yuanhua2 = new MediaInvoke.ChannelMetaData();
            yuanhua2.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
            // The vertical original channel does not encode on its own. It copies the stream of
            // the first horizontal channel, and key 81 is set to 1 to mark it as a copy.
            yuanhua2.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_COPY_STREAM_FROM_CHANNEL, mHorizontalChannelIds[0]);
            yuanhua2.channelMetaData.put((byte) 81, 1);
            channelMetaDataMap.put(mVerticalChannelIds[0], yuanhua2);
        }

        //other trans code
        addChannelMetaData(liveConfig, channelMetaDataMap, 2,
                isMultiMicNeedToAddTheChannelId(liveConfig, mHorizontalChannelIds[1], multiMicChannelIdToVideoCodeRateMap) ? mHorizontalChannelIds[1] : 0,
                isMultiMicNeedToAddTheChannelId(liveConfig, mVerticalChannelIds[1], multiMicChannelIdToVideoCodeRateMap) ? mVerticalChannelIds[1] : 0);

        addChannelMetaData(liveConfig, channelMetaDataMap, 1,
                isMultiMicNeedToAddTheChannelId(liveConfig, mHorizontalChannelIds[2], multiMicChannelIdToVideoCodeRateMap) ? mHorizontalChannelIds[2] : 0,
                isMultiMicNeedToAddTheChannelId(liveConfig, mVerticalChannelIds[2], multiMicChannelIdToVideoCodeRateMap) ? mVerticalChannelIds[2] : 0);

        return channelMetaDataMap;
    }

    private void addChannelMetaData(LiveConfig liveConfig, Map<Integer, MediaInvoke.ChannelMetaData> channelMetaDataMap,
                                         int level, int channelId, int channelCopy) {
        MobileLiveTranscodeInfo mobileLiveTranscodeInfo = getLevelMobileLiveTranscodeInfo(level, liveConfig.videoLevel, liveConfig.isLianmai, liveConfig.streamFlag1);
        // If no transcode info exists for this level, nothing is added. A copy channel is only
        // added when its source channel id is also positive.
        if (mobileLiveTranscodeInfo != null) {
            if (channelId > 0) {
                MediaInvoke.ChannelMetaData zhuanghua = new MediaInvoke.ChannelMetaData();
                zhuanghua.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_CODE_RATE, mobileLiveTranscodeInfo.bitrate * 1000);
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_FRAME_RATE, mobileLiveTranscodeInfo.framerate);
                // Resolution is packed as width in the high 16 bits and height in the low 16, e.g.
                // 640x368 gives (640<<16)+368 = 41943408. This assumes both fit in 16 bits.
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_RESOLUTION, (mobileLiveTranscodeInfo.width << 16) + mobileLiveTranscodeInfo.height);
                zhuanghua.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_TRANS_CROP, 0);
                zhuanghua.channelMetaData.put((byte) 81, 0);
                // Transcoded channels always set key 46 to 0, whatever encoder the main stream
                // uses.
                zhuanghua.channelMetaData.put((byte) 46, 0);
                channelMetaDataMap.put(channelId, zhuanghua);

                if (channelCopy > 0) {
                    MediaInvoke.ChannelMetaData zhuanghua2 = new MediaInvoke.ChannelMetaData();
                    zhuanghua2.channelMetaData = new HashMap<>(liveConfig.sdkMetaData);
                    zhuanghua2.channelMetaData.put((byte) MediaVideoMsg.ChannelMetaDataKey.MST_COPY_STREAM_FROM_CHANNEL, channelId);
                    zhuanghua2.channelMetaData.put((byte) 81, 1);
                    zhuanghua2.channelMetaData.put((byte) 46, 0);
                    channelMetaDataMap.put(channelCopy, zhuanghua2);
                }
            }
        }
    }

    private boolean isMultiMicNeedToAddTheChannelId(LiveConfig liveConfig, int channelId, List<Integer> multiMicChannelIdToVideoCodeRateMap){
        // Outside the second-mic stream every channel is added. With streamFlag1 set, only ids
        // listed in multiMicChannelIdToVideoCodeRateMap are added.
        return (!liveConfig.streamFlag1) ||  multiMicChannelIdToVideoCodeRateMap.contains(Integer.valueOf(channelId));
    }

	/**
	 * Runs only when no server transcoding info has arrived. It fills in a built-in response
	 * chosen by second-mic flag, live level and orientation. A level other than 1, 2 or 3 leaves
	 * msg empty for the parser.
	 */
	private void checkHasTranCode(int livelevel, boolean isSecondMicer) {
		if (mMobileLiveTranscodingInfo == null) {
			String msg = "";
			if (isSecondMicer) {
				msg  = "{\"code\":200,\"data\":{\"mic\":{\"0\":{\"bitrate\":600,\"broadnum\":1,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"model\":0,\"width\":320},\"1\":{\"bitrate\":200,\"broadnum\":2,\"framerate\":24,\"height\":368,\"minBitrate\":200,\"model\":1,\"width\":240},\"2\":{\"bitrate\":200,\"broadnum\":2,\"framerate\":24,\"height\":368,\"minBitrate\":200,\"model\":1,\"width\":240}},\"playcode\":{\"hcode\":\"11\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
			} else {
				switch (livelevel) {
				case 2:
					if (mLiveConfig.isLandscape) {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"1\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					} else {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"1\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					}
					break;
				case 3:
					if (mLiveConfig.isLandscape) {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":0,\"width\":1280},\"2\":{\"bitrate\":600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480},\"1\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"2\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					} else {
						msg = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":1280,\"width\":720},\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}},\"isTrans\":true,\"mic\":{\"0\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480},\"1\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368},\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
					}
					break;
				case 1:
					if (mLiveConfig.isLandscape) {
						msg = "{\"code\":200,\"data\":{\"isTrans\":false,\"mic\":{\"0\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}\n";
					} else {
						msg = "{\"code\":200,\"data\":{\"isTrans\":false,\"mic\":{\"0\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}},\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}\n";
					}
					break;
				}

			}
			mMobileLiveTranscodingInfo = MobileLiveTranscodingRsp.parseMsg(msg, false);
            MLog.info("MediaCore", "checkHasTranCode level=" + livelevel);
		}
	}

	private MobileLiveTranscodeInfo getLevelMobileLiveTranscodeInfo(int type, int livelevel, boolean isLianMai, boolean isSecondMic) {
		// Makes sure mMobileLiveTranscodingInfo is set before it is read below. This depends on
		// the parser returning non-null.
		checkHasTranCode(livelevel, isSecondMic);
		MobileLiveTranscodeInfo info = null;
		switch (type) {
		case 1:
			if (isLianMai) {
				if (isSecondMic) {
					info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "1");
				} else {
					info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "2");
				}
			} else {
				info = getTransCodeConfig(mMobileLiveTranscodingInfo.transCodeInfos, "2");
			}
			break;
		case 2:
            // For level 2, the mic table is used only during lianmai without H265; otherwise the
            // plain transcode table is used.
            if (isLianMai && !isH265LianMai()) {
                info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "1");
			} else {
				info = getTransCodeConfig(mMobileLiveTranscodingInfo.transCodeInfos, "1");
			}
			break;
		// Level 3 only has info during lianmai. Otherwise control falls through to default and
		// returns null.
		case 3:
            if (isLianMai) {
				info = getTransCodeConfig(mMobileLiveTranscodingInfo.transMicInfos, "0");
				break;
			}
			// without lianmai this level has no transcode info
		default:
            MLog.info("MediaCore", "MobileLiveTranscodeInfo return null");
			info = null;
			break;
		}
		return info;
	}
}
