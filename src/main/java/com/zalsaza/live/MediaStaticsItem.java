/*
 * Static lookup tables that turn integer report keys into readable string names. The names live in
 * four HashMaps that a static initializer fills once, and four nested classes hold int constants
 * carrying the same key numbers. A caller takes a constant such as
 * QualityStatisticsKey.Q_VIDEO_PLAY_COUNT (300), passes it to the matching map's get, and receives
 * the name, here "videoPlayCount". Key numbers overlap between tables, so each constant class must
 * be paired with its own map. There are no methods; the only shared state is the four public maps,
 * which any code can read or change after class initialization.
 */
package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

/**
 * Never needs an instance, since every member is static. The maps are usable only after the JVM
 * has run the static block below, which happens the first time one of these maps is read. Reading
 * a constant from a nested key class does not run that block, because those constants are
 * compile-time values copied into the caller.
 */
public class MediaStaticsItem {

    /**
     * Keyed by the values of QualityStatisticsKey. Keys are boxed Integers, so get(300) works
     * through autoboxing of an int. get(300L) boxes to a Long, never equals an Integer key and
     * returns null; the same happens for any number with no put below, such as 366. Iterating this
     * map does not follow the put order, because HashMap order depends on hashing, so a report
     * built by iteration must not rely on order.
     */
    public static final Map<Integer, String> QualityStatisticsReportKeyMap = new HashMap<Integer, String>();
    /**
     * 20s统计
     */
    public static final Map<Integer, String> MAudio20sStaticsKeyMap = new HashMap<Integer, String>();
    /**
     * 首次媒体信息上报，请求流程介绍
     */
    public static final Map<Integer, String> MFirstMediaStaticsKeyMap = new HashMap<Integer, String>();
    /**
     * Keyed by MAudio5MinKpiStaticsKey values 0 through 32 with no gaps, so a loop over that range
     * finds a name at every index.
     */
    public static final Map<Integer, String> MAudio5MinKpiStaticsKeyMap = new HashMap<Integer, String>();

    static {
        // Runs once, during class initialization. The JVM's class-initialization lock makes every
        // put here visible to any thread that reads a map afterwards, even though HashMap itself
        // does no locking. Each key appears once per map; if a key were put twice, HashMap would
        // keep the later string. In the first band, 0 through 36 are contiguous and 37 through 39
        // have no entry, so get returns null for them.
        QualityStatisticsReportKeyMap.put(0, "videoSendCount");
        QualityStatisticsReportKeyMap.put(1, "videoActResendCount");
        QualityStatisticsReportKeyMap.put(2, "videoPasResendCount");
        QualityStatisticsReportKeyMap.put(3, "videoAckCount");
        QualityStatisticsReportKeyMap.put(4, "videoUnackCount");
        QualityStatisticsReportKeyMap.put(5, "videoRealSendCount");
        QualityStatisticsReportKeyMap.put(6, "realCodeRate");
        QualityStatisticsReportKeyMap.put(7, "realFrameRate");
        QualityStatisticsReportKeyMap.put(8, "ackRttAvg");
        QualityStatisticsReportKeyMap.put(9, "ackRttMin");
        QualityStatisticsReportKeyMap.put(10, "ackRttMax");
        QualityStatisticsReportKeyMap.put(11, "ackRttVar");
        QualityStatisticsReportKeyMap.put(12, "encodeRange");
        QualityStatisticsReportKeyMap.put(13, "encodeTimeAvg");
        QualityStatisticsReportKeyMap.put(14, "encodeTimeMin");
        QualityStatisticsReportKeyMap.put(15, "encodeTimeMax");
        QualityStatisticsReportKeyMap.put(16, "encodeTimeVar");
        QualityStatisticsReportKeyMap.put(17, "encodeFrameQualityAvg");
        QualityStatisticsReportKeyMap.put(18, "overCapRate");
        QualityStatisticsReportKeyMap.put(19, "videoEncodeDelay");
        QualityStatisticsReportKeyMap.put(20, "videoSendDelay");
        QualityStatisticsReportKeyMap.put(21, "videoAckDelay");
        QualityStatisticsReportKeyMap.put(22, "videoSendFlow");
        QualityStatisticsReportKeyMap.put(23, "videoBiggerFlow");
        QualityStatisticsReportKeyMap.put(24, "videoMaxSendFlow");
        QualityStatisticsReportKeyMap.put(25, "videoBeyondStandardFlowTimes");
        QualityStatisticsReportKeyMap.put(26, "realSendCount");
        QualityStatisticsReportKeyMap.put(27, "videoSmallerFlow");
        QualityStatisticsReportKeyMap.put(28, "videoUnackReason");
        QualityStatisticsReportKeyMap.put(29, "videoEncodeJitter");
        QualityStatisticsReportKeyMap.put(30, "encodeTimeAvg2");
        QualityStatisticsReportKeyMap.put(31, "encodePsnrAvg");
        QualityStatisticsReportKeyMap.put(32, "encodeLowPsnrRatio");
        QualityStatisticsReportKeyMap.put(33, "uplinkRto");
        QualityStatisticsReportKeyMap.put(34, "duplicatedAckNum");
        QualityStatisticsReportKeyMap.put(35, "maxAckInterval");
        QualityStatisticsReportKeyMap.put(36, "videoCaptureJitter");
        QualityStatisticsReportKeyMap.put(40, "publisherSaveRtt");
        // 40 and 42 to 44 close the first band, and each pairs with the QualityStatisticsKey
        // constant of the same value: Q_STREAM_SAVE_RTO is 43, and get(43) returns
        // "streamSaveRto".
        QualityStatisticsReportKeyMap.put(42, "streamSaveRtt");
        QualityStatisticsReportKeyMap.put(43, "streamSaveRto");
        QualityStatisticsReportKeyMap.put(44, "streamSaveLossRate");

        // 300 through 376 form the next band, but 366 is skipped, so a loop from 300 to 376 must
        // allow for a null name.
        QualityStatisticsReportKeyMap.put(300, "videoPlayCount");
        QualityStatisticsReportKeyMap.put(301, "videoPlayLossCount");
        QualityStatisticsReportKeyMap.put(302, "videoDownResendCount");
        QualityStatisticsReportKeyMap.put(303, "recvLateCount");
        QualityStatisticsReportKeyMap.put(304, "videoPlayDelay");
        QualityStatisticsReportKeyMap.put(305, "videoTotalDelay");
        QualityStatisticsReportKeyMap.put(306, "videoWatchDelay");
        QualityStatisticsReportKeyMap.put(307, "videoPendingDelay");
        QualityStatisticsReportKeyMap.put(308, "senderToReceiverRtt");
        QualityStatisticsReportKeyMap.put(309, "playJitterChangeTimes");
        QualityStatisticsReportKeyMap.put(310, "videoAudioPlaySync");
        QualityStatisticsReportKeyMap.put(311, "allRecvPacketFlow");
        QualityStatisticsReportKeyMap.put(312, "fromServerPacketFlow");
        QualityStatisticsReportKeyMap.put(313, "allRecvStreamFlow");
        QualityStatisticsReportKeyMap.put(314, "fromServerStreamFlow");
        QualityStatisticsReportKeyMap.put(315, "fromServerSignalFlow");
        QualityStatisticsReportKeyMap.put(316, "clientLocalRtt");
        QualityStatisticsReportKeyMap.put(317, "yyAudioJitter");
        QualityStatisticsReportKeyMap.put(318, "totalAccounts");
        QualityStatisticsReportKeyMap.put(319, "sameUsergroupNum");
        QualityStatisticsReportKeyMap.put(320, "noVideoReason");
        QualityStatisticsReportKeyMap.put(321, "videoTotalLossCount");
        QualityStatisticsReportKeyMap.put(322, "videoTransportDelay");
        QualityStatisticsReportKeyMap.put(323, "lossCountExceptBFrame");
        QualityStatisticsReportKeyMap.put(324, "videoLossReason");
        QualityStatisticsReportKeyMap.put(325, "fiveMinuteLossReason");
        QualityStatisticsReportKeyMap.put(326, "mergeResendCount");
        QualityStatisticsReportKeyMap.put(327, "decodeRequireResendCount");
        QualityStatisticsReportKeyMap.put(328, "activeServerResendCount");
        QualityStatisticsReportKeyMap.put(329, "resendServerResendCount");
        QualityStatisticsReportKeyMap.put(330, "resendFailReason");
        QualityStatisticsReportKeyMap.put(331, "downLinkRto");
        QualityStatisticsReportKeyMap.put(332, "maxDownlinkResendInterval");
        QualityStatisticsReportKeyMap.put(333, "duplicatedVideo");
        QualityStatisticsReportKeyMap.put(334, "audioChangeJitter");
        QualityStatisticsReportKeyMap.put(335, "usingNewYYChannel");
        QualityStatisticsReportKeyMap.put(336, "audioSendJitter");
        QualityStatisticsReportKeyMap.put(337, "newYYRtt");
        QualityStatisticsReportKeyMap.put(338, "audioLossCount");
        QualityStatisticsReportKeyMap.put(339, "audioDiscardCount");
        QualityStatisticsReportKeyMap.put(340, "audioFiveMinLossType");
        QualityStatisticsReportKeyMap.put(341, "videoFastAccessSeqCount");
        QualityStatisticsReportKeyMap.put(342, "videoSubscribeDelay");
        QualityStatisticsReportKeyMap.put(343, "videoFastAccessIframeDelay");
        QualityStatisticsReportKeyMap.put(344, "videoFastAccessPlayDelay");
        QualityStatisticsReportKeyMap.put(345, "newVideoQuality");
        QualityStatisticsReportKeyMap.put(346, "maxDecodeDelay");
        QualityStatisticsReportKeyMap.put(347, "videoDiscardCount");
        QualityStatisticsReportKeyMap.put(348, "audioPlayCount");
        QualityStatisticsReportKeyMap.put(349, "audioSentCount");
        QualityStatisticsReportKeyMap.put(350, "audioResentCount");
        QualityStatisticsReportKeyMap.put(351, "audioDuplicatedResent");
        QualityStatisticsReportKeyMap.put(352, "audioDownlinkRto");
        QualityStatisticsReportKeyMap.put(353, "videoRsndDuplicate");
        QualityStatisticsReportKeyMap.put(354, "videoNorsndDuplicate");
        QualityStatisticsReportKeyMap.put(355, "videoAverDecodeUse");
        QualityStatisticsReportKeyMap.put(356, "videoFrameRate");
        QualityStatisticsReportKeyMap.put(357, "videoBRate");
        QualityStatisticsReportKeyMap.put(358, "videoDiscardP");
        QualityStatisticsReportKeyMap.put(359, "videoResolutionHeight");
        QualityStatisticsReportKeyMap.put(360, "videoResolutionWidth");
        QualityStatisticsReportKeyMap.put(361, "decodeType");
        QualityStatisticsReportKeyMap.put(362, "videoRenderDiscardCount");
        QualityStatisticsReportKeyMap.put(363, "videoTcpRttAvg");
        QualityStatisticsReportKeyMap.put(364, "videoTcpRttMax");
        QualityStatisticsReportKeyMap.put(365, "videoTcpRttCnt");
        QualityStatisticsReportKeyMap.put(367, "videoUdpRttAvg");
        QualityStatisticsReportKeyMap.put(368, "videoUdpRttMax");
        QualityStatisticsReportKeyMap.put(369, "videoUdpRttCnt");
        QualityStatisticsReportKeyMap.put(370, "videoTcpReconnectCnt");
        QualityStatisticsReportKeyMap.put(371, "videoTcpDisconnectTime");
        QualityStatisticsReportKeyMap.put(372, "videoUdpReconnectCount");
        QualityStatisticsReportKeyMap.put(373, "videoUdpDisconnectTime");
        QualityStatisticsReportKeyMap.put(374, "streamErrorType");
        QualityStatisticsReportKeyMap.put(375, "videoErrorType");
        QualityStatisticsReportKeyMap.put(376, "androidHardDecodeCrash");
        // The 500 band is sparse. 501 is put further down, and 502 through 505, 508 through 510
        // and 515 have no entry.
        QualityStatisticsReportKeyMap.put(500, "sdkVersion");
        QualityStatisticsReportKeyMap.put(506, "areaTypeStatus");
        QualityStatisticsReportKeyMap.put(507, "pluginType");
        QualityStatisticsReportKeyMap.put(511, "recvVideoProxyDelay");
        QualityStatisticsReportKeyMap.put(512, "recvVideoLoginDelay");
        QualityStatisticsReportKeyMap.put(513, "recvForceConnectTimes");
        QualityStatisticsReportKeyMap.put(514, "sendOvermuchAudiosTimes");
        QualityStatisticsReportKeyMap.put(516, "videoRecvStreamId");
        QualityStatisticsReportKeyMap.put(517, "udpConnected");
        QualityStatisticsReportKeyMap.put(518, "applicationType");
        QualityStatisticsReportKeyMap.put(519, "videoLatePlayCount");
        QualityStatisticsReportKeyMap.put(520, "audioLatePlayCount");
        QualityStatisticsReportKeyMap.put(521, "videoMaxPendingCount");
        QualityStatisticsReportKeyMap.put(522, "audioMaxPendingCount");
        QualityStatisticsReportKeyMap.put(523, "videoBadQualityCount");
        QualityStatisticsReportKeyMap.put(524, "videoNoDrawTime");
        QualityStatisticsReportKeyMap.put(525, "videoLossRate");
        QualityStatisticsReportKeyMap.put(526, "printCount");
        QualityStatisticsReportKeyMap.put(527, "platformSdkRevision");
        QualityStatisticsReportKeyMap.put(528, "stayTimeIn20SCycle");
        QualityStatisticsReportKeyMap.put(529, "stayTimeIn5MinCycle");
        // 802 through 813 are contiguous. 811 and 812 are separate keys, so each value is looked
        // up and reported under its own name.
        QualityStatisticsReportKeyMap.put(802, "networkType3G");
        QualityStatisticsReportKeyMap.put(803, "networktyepWifi");
        QualityStatisticsReportKeyMap.put(804, "networkType2G");
        QualityStatisticsReportKeyMap.put(805, "switchNetWork");
        QualityStatisticsReportKeyMap.put(806, "stayingTime");
        QualityStatisticsReportKeyMap.put(807, "signalLevel");
        QualityStatisticsReportKeyMap.put(808, "switchBackGroundTimes");
        QualityStatisticsReportKeyMap.put(809, "recvPackets");
        QualityStatisticsReportKeyMap.put(810, "repeatPackets");
        QualityStatisticsReportKeyMap.put(811, "deviceUinqueIdLow");

        QualityStatisticsReportKeyMap.put(812, "deviceUinqueIdHigh");
        QualityStatisticsReportKeyMap.put(813, "networkType");

        // These lower keys are added after the 800 band. Put order does not affect lookup, since
        // HashMap finds an entry by the key's hash, so get(49) returns "videoExcept" like any
        // other key. Key 49 matches QualityStatisticsKey.VIDEO_EXCEPT_STREAMID.
        QualityStatisticsReportKeyMap.put(49, "videoExcept");
        QualityStatisticsReportKeyMap.put(50, "videoAudience");
        QualityStatisticsReportKeyMap.put(51, "videoClip");
        // 62, 63 and 70 are single keys between the 51 and 72 entries; 52 through 61, 64 through
        // 69 and 71 have no name in this map.
        QualityStatisticsReportKeyMap.put(62, "audioPlayFast");
        QualityStatisticsReportKeyMap.put(63, "videoPlayFast");
        QualityStatisticsReportKeyMap.put(70, "videoSendLoss");
        QualityStatisticsReportKeyMap.put(72, "videoAnchro");
        // 80 to 82 are the last keys below 300 in this map.
        QualityStatisticsReportKeyMap.put(80, "correctAreaTypeNum");
        QualityStatisticsReportKeyMap.put(81, "wrongAreaTypeNum");
        QualityStatisticsReportKeyMap.put(82, "wrongIspNum");


        // 400 through 405 share numbers with other tables. get(400) on this map gives
        // "videoUpLink", while the same 400 gives "dnSpeakerUid" from MAudio20sStaticsKeyMap and
        // "isVideoUser" from MFirstMediaStaticsKeyMap. A key is therefore meaningful only with the
        // map it belongs to.
        QualityStatisticsReportKeyMap.put(400, "videoUpLink");
        QualityStatisticsReportKeyMap.put(401, "videoUpLoss");
        QualityStatisticsReportKeyMap.put(402, "videoDownLink");
        QualityStatisticsReportKeyMap.put(403, "videoDownLoss");
        QualityStatisticsReportKeyMap.put(404, "videoRtt");
        QualityStatisticsReportKeyMap.put(405, "clientTopSid");
        // Fills 501, left out of the 500 band above; it pairs with
        // QualityStatisticsKey.CLIENT_VERSION.
        QualityStatisticsReportKeyMap.put(501, "clientVersion");



        // Names in MAudio20sStaticsKeyMap carry a prefix that follows the numeric band: 0 through
        // 10 start with base, 200 through 212 with up, 400 through 418 with dn, and 600 through
        // 604 with ot. Every constant in MAudio20sStaticsKey has an entry here.
        MAudio20sStaticsKeyMap.put(0, "baseMpIp");
        MAudio20sStaticsKeyMap.put(1, "baseMpTcpPort");
        MAudio20sStaticsKeyMap.put(2, "baseMpUdpPort");
        MAudio20sStaticsKeyMap.put(3, "baseLinkState");
        MAudio20sStaticsKeyMap.put(4, "baseLinkTcpRtt");
        MAudio20sStaticsKeyMap.put(5, "baseLinkUdpRtt");
        MAudio20sStaticsKeyMap.put(6, "baseTcpDiscnTime");
        MAudio20sStaticsKeyMap.put(7, "baseUdpDiscnTime");
        MAudio20sStaticsKeyMap.put(8, "baseGlobalErrors");
        MAudio20sStaticsKeyMap.put(9, "baseDnlLossRate");
        MAudio20sStaticsKeyMap.put(10, "baseUplLossRate");

        // 201 is absent from both this map and MAudio20sStaticsKey, so the up band runs 200, then
        // 202 through 212.
        MAudio20sStaticsKeyMap.put(200, "upCodeType");
        MAudio20sStaticsKeyMap.put(202, "upUpResendRate");
        MAudio20sStaticsKeyMap.put(203, "upStatcisDuration");
        MAudio20sStaticsKeyMap.put(204, "upNormalSentCnt");
        MAudio20sStaticsKeyMap.put(205, "upFecSentCnt");
        MAudio20sStaticsKeyMap.put(206, "upNakResendCnt");
        MAudio20sStaticsKeyMap.put(207, "upRtoSentCnt");
        MAudio20sStaticsKeyMap.put(208, "upPubFailCnt");
        MAudio20sStaticsKeyMap.put(209, "upEncodeDelay");
        MAudio20sStaticsKeyMap.put(210, "upSendDelay");
        MAudio20sStaticsKeyMap.put(211, "upTotalPubDelay");
        MAudio20sStaticsKeyMap.put(212, "upAckRecvCnt");

        // Worked lookup: MAudio20sStaticsKey.E_DN_PLAY_DELAY is 416, and get(416) returns
        // "dnPlayDelay".
        MAudio20sStaticsKeyMap.put(400, "dnSpeakerUid");
        MAudio20sStaticsKeyMap.put(401, "dnIsVideoUser");
        MAudio20sStaticsKeyMap.put(402, "dnIsAudioMute");
        MAudio20sStaticsKeyMap.put(403, "dnIsSpeaking");
        MAudio20sStaticsKeyMap.put(404, "dnCodeType");
        MAudio20sStaticsKeyMap.put(405, "dnStaticsDuration");
        MAudio20sStaticsKeyMap.put(406, "dnPacketRecvCnt");
        MAudio20sStaticsKeyMap.put(407, "dnFecRecvCnt");
        MAudio20sStaticsKeyMap.put(408, "dnNakReportCnt");
        MAudio20sStaticsKeyMap.put(409, "dnPacketLossCnt");
        MAudio20sStaticsKeyMap.put(410, "dnRecvRawCnt");
        MAudio20sStaticsKeyMap.put(411, "dnFrameDecodeCnt");
        MAudio20sStaticsKeyMap.put(412, "dnFramePlayCnt");
        MAudio20sStaticsKeyMap.put(413, "dnFrameLossCnt");
        MAudio20sStaticsKeyMap.put(414, "dnFrameDiscardCnt");
        MAudio20sStaticsKeyMap.put(415, "dnTotalRtt");
        MAudio20sStaticsKeyMap.put(416, "dnPlayDelay");
        MAudio20sStaticsKeyMap.put(417, "dnTotalAudioDelay");
        MAudio20sStaticsKeyMap.put(418, "dnAudioErrors");

        // The ot band ends at 604, so any number from 605 up returns null from this map.
        MAudio20sStaticsKeyMap.put(600, "otSdkVersion");
        MAudio20sStaticsKeyMap.put(601, "otTerminalType");
        MAudio20sStaticsKeyMap.put(602, "otNetworkType");
        MAudio20sStaticsKeyMap.put(603, "otAppType");
        MAudio20sStaticsKeyMap.put(604, "otAppId");


        // MFirstMediaStaticsKeyMap is keyed by MFirstMediaStaticsKey, and every constant of that
        // class has an entry here. The string "networkType" also appears in
        // QualityStatisticsReportKeyMap under 813, but the two live in different maps, so neither
        // lookup affects the other.
        MFirstMediaStaticsKeyMap.put(0, "appType");
        MFirstMediaStaticsKeyMap.put(1, "terminalType");
        MFirstMediaStaticsKeyMap.put(2, "networkType");
        MFirstMediaStaticsKeyMap.put(3, "svnVersion");
        MFirstMediaStaticsKeyMap.put(4, "sessionLoginSpent");

        // The 200 band skips 205, 212 and 213, both in this map and in the key class.
        MFirstMediaStaticsKeyMap.put(200, "fetchProxyResult");
        MFirstMediaStaticsKeyMap.put(201, "loginProxyResult");
        MFirstMediaStaticsKeyMap.put(202, "fetchProxySpent");
        MFirstMediaStaticsKeyMap.put(203, "tcpLoginSpent");
        MFirstMediaStaticsKeyMap.put(204, "udpLoginSpent");

        MFirstMediaStaticsKeyMap.put(206, "mpIp");
        MFirstMediaStaticsKeyMap.put(207, "mpTcpPort");
        MFirstMediaStaticsKeyMap.put(208, "mpUdpPort");
        MFirstMediaStaticsKeyMap.put(209, "linkState");
        MFirstMediaStaticsKeyMap.put(210, "linkTcpRtt");
        MFirstMediaStaticsKeyMap.put(211, "linkUdpRtt");

        MFirstMediaStaticsKeyMap.put(214, "myWanIp");
        MFirstMediaStaticsKeyMap.put(215, "staticsDuration");

        // 400 and 401 are the only keys between 216 and 599 in this map.
        MFirstMediaStaticsKeyMap.put(400, "isVideoUser");
        MFirstMediaStaticsKeyMap.put(401, "firstAudioSpent");

        // The 600 band ends at 602, the highest key in this map.
        MFirstMediaStaticsKeyMap.put(600, "hasVideo");
        MFirstMediaStaticsKeyMap.put(601, "inChannelTime");
        MFirstMediaStaticsKeyMap.put(602, "firstVideoSpent");

        // Every name in this map begins with akpi, and every value of MAudio5MinKpiStaticsKey from
        // 0 through 32 has an entry. The key class and the map stay in step only while both are
        // edited together.
        MAudio5MinKpiStaticsKeyMap.put(0, "akpiMyUid");
        MAudio5MinKpiStaticsKeyMap.put(1, "akpiAppType");
        MAudio5MinKpiStaticsKeyMap.put(2, "akpiSid");
        MAudio5MinKpiStaticsKeyMap.put(3, "akpiSubSid");
        MAudio5MinKpiStaticsKeyMap.put(4, "akpiSdkVersion");
        MAudio5MinKpiStaticsKeyMap.put(5, "akpiTerminalType");
        MAudio5MinKpiStaticsKeyMap.put(6, "akpiNetworkType");
        MAudio5MinKpiStaticsKeyMap.put(7, "akpiCodeType");
        MAudio5MinKpiStaticsKeyMap.put(8, "akpiSpeakerUid");
        MAudio5MinKpiStaticsKeyMap.put(9, "akpiIsVideoUser");
        MAudio5MinKpiStaticsKeyMap.put(10, "akpiKpiResult");

        // 11 through 16 use the same name endings as keys 0 through 5 of MAudio20sStaticsKeyMap
        // and 206 through 211 of MFirstMediaStaticsKeyMap, for example akpiMpIp against baseMpIp
        // and mpIp. The numbers differ, so values cannot be moved between these reports by key
        // number.
        MAudio5MinKpiStaticsKeyMap.put(11, "akpiMpIp");
        MAudio5MinKpiStaticsKeyMap.put(12, "akpiMpTcpPort");
        MAudio5MinKpiStaticsKeyMap.put(13, "akpiMpUdpPort");
        MAudio5MinKpiStaticsKeyMap.put(14, "akpiLinkState");
        MAudio5MinKpiStaticsKeyMap.put(15, "akpiLinkTcpRtt");
        MAudio5MinKpiStaticsKeyMap.put(16, "akpiLinkUdpRtt");

        // 17 and 18 end the same way as keys 9 and 10 of the 20s map, baseDnlLossRate and
        // baseUplLossRate.
        MAudio5MinKpiStaticsKeyMap.put(17, "akpiDnlLossRate");
        MAudio5MinKpiStaticsKeyMap.put(18, "akpiUplLossRate");

        // 19 through 31 reuse the name endings of several dn keys from the 20s map, for example 29
        // akpiPlayDelay and 416 dnPlayDelay. The gaps between matching numbers vary, so
        // translating between the tables needs a name match, not arithmetic on the numbers.
        MAudio5MinKpiStaticsKeyMap.put(19, "akpiIsAudioMute");
        MAudio5MinKpiStaticsKeyMap.put(20, "akpiIsSpeaking");
        MAudio5MinKpiStaticsKeyMap.put(21, "akpiPacketRecvCnt");
        MAudio5MinKpiStaticsKeyMap.put(22, "akpiFecRecvCnt");
        MAudio5MinKpiStaticsKeyMap.put(23, "akpiRecvRawCnt");
        MAudio5MinKpiStaticsKeyMap.put(24, "akpiFrameDecodedCnt");
        MAudio5MinKpiStaticsKeyMap.put(25, "akpiFramePlayCnt");
        MAudio5MinKpiStaticsKeyMap.put(26, "akpiFrameLossCnt");
        MAudio5MinKpiStaticsKeyMap.put(27, "akpiFrameDiscardCnt");
        MAudio5MinKpiStaticsKeyMap.put(28, "akpiTotalRtt");
        MAudio5MinKpiStaticsKeyMap.put(29, "akpiPlayDelay");
        MAudio5MinKpiStaticsKeyMap.put(30, "akpiTotalAudioDelay");
        MAudio5MinKpiStaticsKeyMap.put(31, "akpiAudioErrors");
        // 32 is the last key. Adding a metric means a new constant in MAudio5MinKpiStaticsKey and
        // a matching put here; without the put, get on it returns null.
        MAudio5MinKpiStaticsKeyMap.put(32, "akpiStatcisDuration");

    }


    /**
     * Holds only int constants, all compile-time values that javac copies into every class using
     * them. Changing a number here takes effect in a caller only after that caller is recompiled.
     * The map entry must change in the same edit, or lookups return null or the wrong name.
     * Constants are not declared in numeric order, so a new one needs its value checked against
     * the whole class.
     */
    public static class QualityStatisticsKey {

        /**
         * Values 0 through 36 run without gaps and match keys 0 through 36 of
         * QualityStatisticsReportKeyMap one to one.
         */
        public static final int Q_VIDEO_SEND_COUNT = 0;
        public static final int Q_VIDEO_ACT_RESEND_COUNT = 1;
        public static final int Q_VIDEO_PAS_RESEND_COUNT = 2;
        public static final int Q_VIDEO_ACK_COUNT = 3;
        public static final int Q_VIDEO_UNACK_COUNT = 4;
        public static final int Q_VIDEO_REAL_SEND_COUNT = 5;
        public static final int Q_REAL_CODE_RATE = 6;

        public static final int Q_REAL_FRAME_RATE = 7;
        public static final int Q_ACK_RTT_AVG = 8;
        public static final int Q_ACK_RTT_MIN = 9;
        public static final int Q_ACK_RTT_MAX = 10;
        public static final int Q_ACK_RTT_VAR = 11;
        public static final int Q_ENCODE_RANGE = 12;
        public static final int Q_ENCODE_TIME_AVG = 13;
        public static final int Q_ENCODE_TIME_MIN = 14;
        public static final int Q_ENCODE_TIME_MAX = 15;
        public static final int Q_ENCODE_TIME_VAR = 16;
        public static final int Q_ENCODE_FRAME_QUALITY_AVG = 17;

        public static final int Q_OVER_CAP_RATE = 18;
        public static final int Q_VIDEO_ENCODE_DELAY = 19;
        public static final int Q_VIDEO_SEND_DELAY = 20;
        public static final int Q_VIDEO_ACK_DELAY = 21;
        public static final int Q_VIDEO_SEND_FLOW = 22;
        public static final int Q_VIDEO_BIGGER_FLOW = 23;
        public static final int Q_VIDEO_MAX_SEND_FLOW = 24;
        public static final int Q_VIDEO_BEYOND_STANDARD_FLOW_TIMES = 25;
        public static final int Q_REAL_SEND_COUNT = 26;
        public static final int Q_VIDEO_SMALLER_FLOW = 27;
        public static final int Q_VIDEO_UNACK_REASON = 28;
        public static final int Q_VIDEO_ENCODE_JITTER = 29;
        public static final int Q_ENCODE_TIME_AVG_2 = 30;
        public static final int Q_ENCODE_PSNR_AVG = 31;
        public static final int Q_ENCODE_LOW_PSNR_RATIO = 32;
        public static final int Q_UPLINK_RTO = 33;

        public static final int Q_DUPLICATED_ACK_NUM = 34;
        public static final int Q_MAX_ACK_INTERVAL = 35;
        public static final int Q_VIDEO_CAPTURE_JITTER = 36;
        public static final int Q_PUBLISHER_SAVE_RTT = 40; // 远端视频保存返回rtt
        public static final int Q_NO_SWITCH_PROXY_REASON = 41; // 不进行代理切换原因

        public static final int Q_STREAM_SAVE_RTT = 42;
        public static final int Q_STREAM_SAVE_RTO = 43;
        public static final int Q_STREAM_SAVE_LOSS_RATE = 44;
        /**
         * 49 sits in the 40s band by value, but its map entry is put later in the static block,
         * next to 50 and 51.
         */
        public static final int VIDEO_EXCEPT_STREAMID = 49; //异常码流ID:

        /**
         * The 300 band here holds the same values as the map's 300 band, including the gap at 366.
         */
        public static final int Q_VIDEO_PLAY_COUNT = 300;
        public static final int Q_VIDEO_PLAY_LOSS_COUNT = 301;
        public static final int Q_VIDEO_DOWN_RESEND_COUNT = 302;
        public static final int Q_RECV_LATE_COUNT = 303;
        public static final int Q_VIDEO_PLAY_DELAY = 304;
        public static final int Q_VIDEO_TOTAL_DELAY = 305;
        public static final int Q_VIDEO_WATCH_DELAY = 306;

        public static final int Q_VIDEO_PENDING_DELAY = 307;
        public static final int Q_SENDER_TO_RECEIVER_RTT = 308;
        public static final int Q_PLAY_JITTER_CHANGE_TIMES = 309;
        public static final int Q_VIDEO_AUDIO_PLAY_SYNC = 310;
        public static final int Q_ALL_RECV_PACKET_FLOW = 311;
        public static final int Q_FROM_SERVER_PACKET_FLOW = 312;
        public static final int Q_ALL_RECV_STREAM_FLOW = 313;
        public static final int Q_FROM_SERVER_STREAM_FLOW = 314;
        public static final int Q_FROM_SERVER_SIGNAL_FLOW = 315;
        public static final int Q_CLIENT_LOCAL_RTT = 316;

        public static final int Q_YY_AUDIO_JITTER = 317;

        public static final int Q_TOTAL_ACCOUNTS = 318;
        public static final int Q_SAME_USERGROUP_NUM = 319;
        public static final int Q_NO_VIDEO_REASON = 320;
        public static final int Q_VIDEO_TOTAL_LOSS_COUNT = 321;
        public static final int Q_VIDEO_TRANSPORT_DELAY = 322;
        public static final int Q_LOSS_COUNT_EXCEPT_B_FRAME = 323;
        public static final int Q_VIDEO_LOSS_REASON = 324;
        public static final int Q_FIVE_MINUTE_LOSS_REASON = 325;

        public static final int Q_MERGE_RESEND_COUNT = 326;
        public static final int Q_DECODE_REQUIRE_RESEND_COUNT = 327;
        public static final int Q_ACTIVE_SERVER_RESEND_COUNT = 328;
        public static final int Q_RESEND_SERVER_RESEND_COUNT = 329;
        public static final int Q_RESEND_FAIL_REASON = 330;

        public static final int Q_DOWNLINK_RTO = 331;
        public static final int Q_MAX_DOWNLINK_RESEND_INTERVAl = 332;
        public static final int Q_DUPLICATED_VIDEO = 333;
        public static final int Q_AUDIO_CHANGE_JITTER = 334;
        public static final int Q_USING_NEW_YY_CHANNEL = 335;
        public static final int Q_AUDIO_SEND_JITTER = 336;
        public static final int Q_NEW_YY_RTT = 337;

        public static final int Q_AUDIO_LOSS_COUNT = 338;
        public static final int Q_AUDIO_DISCARD_COUNT = 339;
        public static final int Q_AUDIO_FIVE_MIN_LOSS_TYPE = 340;
        public static final int Q_VIDEO_FAST_ACCESS_SEQ_COUNT = 341;
        public static final int Q_VIDEO_SUBSCRIBE_DELAY = 342;
        public static final int Q_VIDEO_FAST_ASSECC_IFRAME_DELAY = 343;
        public static final int Q_VIDEO_FAST_ASSECC_PLAY_DELAY = 344;
        public static final int Q_NEW_VIDEO_QUALITY = 345;
        public static final int Q_MAX_DECODE_DELAY = 346;
        public static final int Q_VIDEO_DISCARD_COUNT = 347;
        public static final int Q_AUDIO_PLAY_COUNT = 348;

        public static final int Q_AUDIO_SENT_COUNT = 349;
        public static final int Q_AUDIO_RESENT_COUNT = 350;
        public static final int Q_AUDIO_DUPLICATED_RESENT = 351;
        public static final int Q_AUDIO_DOWNLINK_RTO = 352;
        public static final int Q_VIDEO_RSND_DUPLICATE = 353;
        public static final int Q_VIDEO_NORSND_DUPLICATE = 354;
        public static final int Q_VIDEO_AVER_DECODE_USE = 355;
        public static final int Q_VIDEO_FRAME_RATE = 356;
        public static final int Q_VIDEO_B_RATE = 357;
        public static final int Q_VIDEO_DISCARD_P = 358;

        public static final int Q_VIDEO_RESOLUTION_HEIGHT = 359;
        public static final int Q_VIDEO_RESOLUTION_WIDTH = 360;
        public static final int Q_DECODE_TYPE = 361;
        public static final int Q_VIDEO_RENDER_DISCARD_COUNT = 362;
        public static final int Q_VIDEO_TCP_RTT_AVG = 363;
        public static final int Q_VIDEO_TCP_RTT_MAX = 364;
        public static final int Q_VIDEO_TCP_RTT_CNT = 365;

        /**
         * 366 is unused, so this run starts at 367 rather than directly after 365.
         */
        public static final int Q_VIDEO_UDP_RTT_AVG = 367;
        public static final int Q_VIDEO_UDP_RTT_MAX = 368;
        public static final int Q_VIDEO_UDP_RTT_CNT = 369;
        public static final int Q_VIDEO_TCP_RECONNECT_CNT = 370;
        public static final int Q_VIDEO_TCP_DISCONNECT_TIME = 371;
        public static final int Q_VIDEO_UDP_RECONNECT_COUNT = 372;
        public static final int Q_VIDEO_UDP_DISCONNECT_TIME = 373;
        public static final int Q_STREAM_ERROR_TYPE = 374;
        public static final int Q_VIDEO_ERROR_TYPE = 375;
        public static final int Q_ANDROID_HARD_DECODE_CRASH = 376;


        /**
         * get(Q_SDK_REVISION), that is get(500), returns "sdkVersion"; the reported name comes
         * from the map, not from this constant's identifier.
         */
        public static final int Q_SDK_REVISION = 500;
        public static final int CLIENT_VERSION = 501;
        public static final int Q_AREA_TYPE_STATUS = 506;
        public static final int Q_PLUGIN_TYPE = 507;

        public static final int Q_RECV_VIDEO_PROXY_DELAY = 511;
        public static final int Q_RECV_VIDEO_LOGIN_DELAY = 512;
        public static final int Q_RECV_FORCE_CONNECT_TIMES = 513;
        public static final int Q_SEND_OVERMUCH_AUDIOS_TIMES = 514;

        public static final int Q_VIDEO_RECV_STREAM_ID = 516;
        public static final int Q_UDP_CONNECTED = 517;
        public static final int Q_APPLICATION_TYPE = 518;
        public static final int Q_VIDEO_LATE_PLAY_COUNT = 519;
        public static final int Q_AUDIO_LATE_PLAY_COUNT = 520;
        public static final int Q_VIDEO_MAX_PENDING_COUNT = 521;
        public static final int Q_AUDIO_MAX_PENDING_COUNT = 522;
        public static final int Q_VIDEO_BAD_QUALITY_COUNT = 523;
        public static final int Q_VIDEO_NO_DRAW_TIME = 524;
        public static final int Q_VIDEO_LOSS_RATE = 525;
        public static final int Q_PRINT_COUNT = 526;
        public static final int Q_PLATFORM_SDK_REVISION = 527;
        public static final int Q_STAY_TIME_IN_20S_CYCLE = 528;
        public static final int Q_STAY_TIME_IN_5MIN_CYCLE = 529;

        /**
         * 802 through 804 are distinct keys rather than values of one field, and 813 is a further
         * separate key; each is put into the map under its own name.
         */
        public static final int Q_NetworkType_3G = 802;
        public static final int Q_NetworkType_WIFI = 803;
        public static final int Q_NetworkType_2G = 804;
        public static final int Q_SWITCHNETWORK_TIMES = 805;
        public static final int Q_STAYING_TIME = 806;
        public static final int Q_SIGNAL_LEVEL = 807;
        public static final int Q_SWITCHBACKGROUND_TIMES = 808;
        public static final int Q_RECV_PACKETS = 809;
        public static final int Q_REPEAT_PACKETS = 810;
        public static final int Q_DEVICE_UINQUE_ID_LOW = 811;
        public static final int Q_DEVICE_UINQUE_ID_HIGH = 812;
        public static final int Q_NETWORK_TYPE = 813;

        /**
         * This trailing group is declared out of numeric order (62, 63, 70, 50, 51, 72, then 80 to
         * 82), so scanning the declarations does not show which numbers are free; 50 and 51, for
         * instance, are already taken.
         */
        public static final int AUDIO_PLAY_FAST = 62;
        public static final int VIDEO_PLAY_FAST = 63;
        public static final int VIDEO_SEND_LOSS = 70;
        public static final int VIDEO_AUDIENCE = 50;

        public static final int VIDEO_CLIP = 51;
        public static final int VIDEO_ANCHRO = 72;
        public static final int CORRECT_AREA_TYPE_NUM = 80; // 正确的地区类型次数
        public static final int WRONG_AREA_TYPE_NUM = 81; // 错误的地区类型次数

        public static final int WRONG_ISP_NUM = 82; // 错误的运营商次数

        /**
         * 400 through 405 reuse numbers that MAudio20sStaticsKey and MFirstMediaStaticsKey also
         * use. Passing one of these to a different table's map returns that table's name instead.
         */
        public static final int VIDEO_UP_LINK = 400;
        public static final int VIDEO_UP_LOSS = 401;
        public static final int VIDEO_DOWN_LINK = 402;
        public static final int VIDEO_DOWN_LOSS = 403;
        public static final int VIDEO_RTT = 404;
        public static final int CLIENT_TOP_SID = 405;

    }

    /**
     * Constants for MFirstMediaStaticsKeyMap, grouped by hundreds: 0 to 4, 200 to 215, 400 to 401
     * and 600 to 602, each with a put in the static block.
     */
    public static class MFirstMediaStaticsKey {
        public static final int E_FM_APP_TYPE = 0;  /**< 应用类型 */
        public static final int E_FM_TERMINAL_TYPE = 1;  /**< 终端类型 */
        public static final int E_FM_NETWORK_TYPE = 2;  /**< 网络类型 */
        public static final int E_FM_SVN_VERSION = 3;  /**< SVN版本 */
        public static final int E_FM_SESSION_LOGIN_SPENT = 4;  /**< 总耗时 */
        public static final int E_FM_FETCH_PROXY_RESULT = 200;  ///< 获取 proxy 结果
        public static final int E_FM_LOGIN_PROXY_RESULT = 201;  /**< 登陆 proxy 结果 */
        public static final int E_FM_FETCH_PROXY_SPENT = 202;  ///< 获取 proxy 耗时
        public static final int E_FM_TCP_LOGIN_SPENT = 203;  ///< TCP 登陆耗时
        public static final int E_FM_UDP_LOGIN_SPENT = 204;  ///< UDP 登陆耗时
        public static final int E_FM_MP_IP = 206;        ///< MP（McpSession）Ip
        public static final int E_FM_MP_TCP_PORT = 207;   ///< MP Tcp 端口
        public static final int E_FM_MP_UDP_PORT = 208;   ///< MP Udp 端口

        public static final int E_FM_LINK_STATE = 209;    ///< 连接状态
        /**
         * Because -1 stands for an absent value, code that averages or compares these RTT readings
         * has to exclude -1 first. The mean of 40 and -1 would be 19.5 instead of 40.
         */
        public static final int E_FM_LINK_TCP_RTT = 210;  ///< Tcp 来回时间取值 -1 代表暂缺
        public static final int E_FM_LINK_UDP_RTT = 211;  ///< Udp 来回时间取值 -1 代表暂缺

        public static final int E_FM_MY_WAN_IP = 214;     ///< 客户端公网ip
        public static final int E_FM_STAITCS_DURATION = 215; ///< 统计时长

        public static final int E_FM_AD_IS_VIDEO_USER = 400; ///< 是否为视频主播
        public static final int E_FM_AD_FIRST_AUDIO_SPENT = 401;

        public static final int E_FM_VD_HAS_VIDEO = 600;  ///< 是否拥有视频
        public static final int E_FM_VD_IN_CHANNEL_TIME = 601; ///< 时间戳
        public static final int E_FM_VD_FIRST_VIDEO_SPENT = 602;  ///< 首帧视频耗时
    }

    /**
     * Constants for MAudio5MinKpiStaticsKeyMap, numbered 0 through 32 in declaration order with no
     * gaps, so the next free value is 33.
     */
    public static class MAudio5MinKpiStaticsKey {
        public static final int E_AKPI_MY_UID = 0;               /**< 用户自身uid */
        public static final int E_AKPI_APP_TYPE = 1;				 /**< 应用类型 */
        public static final int E_AKPI_SID = 2;                    /**< 顶级sid */
        public static final int E_AKPI_SUBSID = 3;                 /**< 子sid */
        public static final int E_AKPI_SDK_VERSION = 4;          /**< SDK版本 */
        public static final int E_AKPI_TERMINAL_TYPE = 5;        /**< 终端类型 */
        public static final int E_AKPI_NETWORK_TYPE = 6;         /**< 网络类型 */
        public static final int E_AKPI_CODE_TYPE = 7;            /**< 编码方式 */
        public static final int E_AKPI_SPEAKER_UID = 8;          /**< 说话人uid */
        public static final int E_AKPI_IS_VIDEO_USER = 9;        /**< 是否为视频主播 */
        public static final int E_AKPI_KPI_RESULT = 10;          /**< 四级指标结果 */

        public static final int E_AKPI_MP_IP = 11;                          ///< MP（McpSession）Ip
        public static final int E_AKPI_MP_TCP_PORT = 12;                    ///< MP Tcp 端口
        public static final int E_AKPI_MP_UDP_PORT = 13;                    ///< MP Udp 端口
        public static final int E_AKPI_LINK_STATE = 14;                     ///< 连接状态
        public static final int E_AKPI_LINK_TCP_RTT = 15;                   ///< Tcp 来回时间取值 -1 代表暂缺
        public static final int E_AKPI_LINK_UDP_RTT = 16;                   ///< Udp 来回时间取值 -1 代表暂缺

        public static final int E_AKPI_DNL_LOSS_RATE = 17;                  ///< 下行丢包率
        public static final int E_AKPI_UPL_LOSS_RATE = 18;                  ///< 上行丢包率

        public static final int E_AKPI_IS_AUDIO_MUTE = 19;

        public static final int E_AKPI_IS_SPEAKING = 20;

        public static final int E_AKPI_PACKET_RECV_CNT = 21;

        public static final int E_AKPI_FEC_RECV_CNT = 22;
        public static final int E_AKPI_RECV_RAW_CNT = 23;

        /**
         * The constant prefix changes from 24 to 31 but the values continue the sequence. Only the
         * number reaches the map, where the names for 24 to 31 still begin with akpi.
         */
        public static final int E_KAPI_FRAME_DECODED_CNT = 24;
        public static final int E_KAPI_FRAME_PLAY_CNT = 25;
        public static final int E_KAPI_FRAME_LOSS_CNT = 26;

        public static final int E_KAPI_FRAME_DISCARD_CNT = 27;

        public static final int E_KAPI_TOTAL_RTT = 28;
        public static final int E_KAPI_PLAY_DELAY = 29;
        public static final int E_KAPI_TOTAL_AUDIO_DELAY = 30;

        public static final int E_KAPI_AUDIO_ERRORS = 31;
        public static final int E_AKPI_STATCIS_DURATION = 32;           ///< 统计时长

    }

    /**
     * Constants for MAudio20sStaticsKeyMap, in four bands at 0, 200, 400 and 600 that match the
     * name prefixes base, up, dn and ot in that map. A new constant belongs in its band and needs
     * a put with the same prefix.
     */
    public static class MAudio20sStaticsKey {
        public static final int E_BASE_MP_IP = 0;               /**< mpIp */
        public static final int E_BASE_MP_TCP_PORT = 1;         /**< tcp端口 */
        public static final int E_BASE_MP_UDP_PORT = 2;         /**< Udp端口 */
        public static final int E_BASE_LINK_STATE = 3;          /**< 连接状态 */

        public static final int E_BASE_LINK_TCP_RTT = 4;
        public static final int E_BASE_LINK_UDP_RTT = 5;        /**< Udp Rtt时间 */

        public static final int E_BASE_TCP_DISCN_TIME = 6;      /**< 当前全局TCP连接信令重试次数 */
        public static final int E_BASE_UDP_DISCN_TIME = 7;      /**< 当前全局UDP连接信令重试次数 */
        public static final int E_BASE_GLOBAL_ERRORS = 8;       /**< 当前全局错误码 */
        public static final int E_BASE_DNL_LOSS_RATE = 9;       /**< 当前下行数据丢包率 */
        public static final int E_BASE_UPL_LOSS_RATE = 10;      /**< 当前上行数据丢包率 */

        // 上行数据
        public static final int E_UP_CODE_TYPE = 200;            /**< 编码方式 */
        public static final int E_UP_UP_RESEND_RATE = 202;       /**< 上行重传率 */
        /**
         * 203 here and 405 in the down band are separate duration keys, one per band, each with
         * its own map name.
         */
        public static final int E_UP_STATCIS_DURATION = 203;     /**< 统计时长 */
        public static final int E_UP_NORMAL_SENT_CNT = 204;      /**< 正常范围内发送包数目 */
        public static final int E_UP_FEC_SENT_CNT = 205;         /**< FEC发送包数目 */
        public static final int E_UP_NAK_RESEND_CNT = 206;       /**< NAK重传包数目 */
        public static final int E_UP_RTO_SENT_CNT = 207;         /**< RTO重传包数目 */
        public static final int E_UP_PUB_FAIL_CNT = 208;         /**< 发送失败包数目 */
        public static final int E_UP_ENCODE_DELAY = 209;         /**< 编码耗时 */
        public static final int E_UP_SEND_DELAY = 210;           /**< 发送耗时 */
        public static final int E_UP_TOTAL_PUB_DELAY = 211;      /**< 数据采集送发端耗时 */
        public static final int E_UP_ACK_RECV_CNT = 212;         /**< acked */

        //下行数据
        public static final int E_DN_SPEAKER_UID = 400;            /**< 说话的主播uid */
        public static final int E_DN_IS_VIDEO_USER = 401;          /**< 该主播是否为视频主播 */
        public static final int E_DN_IS_AUDIO_MUTE = 402;          /**< 语音通道是否离麦 */
        public static final int E_DN_IS_SPEAKING = 403;            /**< 语音通道是否在说话 */
        public static final int E_DN_CODE_TYPE = 404;              /**< 编码方式 */
        public static final int E_DN_STATICS_DURATION = 405;       /**< 统计时长 */
        public static final int E_DN_PACKET_RECV_CNT = 406;        /**< 正常范围内收到包数目 */
        public static final int E_DN_FEC_RECV_CNT = 407;           /**< 收到FEC数据包 */
        public static final int E_DN_NAK_REPORT_CNT = 408;         /**< 失效后发送NAK范围数据 */
        public static final int E_DN_PACKET_LOSS_CNT = 409;        /**< 丢包数目 */
        public static final int E_DN_RECV_RAW_CNT = 410;           /**< 收到EncPackRaw数据个数 */
        public static final int E_DN_FRAME_DECODED_CNT = 411;      /**< 解码成功包数目 */
        public static final int E_DN_FRAME_PLAY_CNT = 412;         /**< 播放成功包数目 */
        public static final int E_DN_FRAME_LOSS_CNT = 413;         /**< 解码丢包数目 */
        public static final int E_DN_FRAME_DISCARD_CNT = 414;      /**< 丢弃包数目 */
        public static final int E_DN_TOTAL_RTT = 415;              /**< 包耗时 */
        public static final int E_DN_PLAY_DELAY = 416;             /**< 播放耗时 */
        public static final int E_DN_TOTAL_AUDIO_DELAY = 417;      /**< 音频耗时 */
        public static final int E_DN_AUDIO_ERRORS = 418;           /**< 错误码 */

        // 其它
        public static final int E_OT_SDK_VERSION = 600;            /**< SDK版本 */
        /**
         * Values 600 through 602 are also keys in MFirstMediaStaticsKeyMap, where they name
         * different fields, so the number alone does not identify a field.
         */
        public static final int E_OT_TERMINAL_TYPE = 601;          /**< 终端类型 */
        public static final int E_OT_NETWORK_TYPE = 602;           /**< 网络类型 */
        public static final int E_OT_APP_TYPE = 603;			    /**< 应用类型 */
        /**
         * 604 is the last value of this class and the highest key in MAudio20sStaticsKeyMap.
         */
        public static final int E_OT_APPID = 604;                  /**< AppID */

    }

}
