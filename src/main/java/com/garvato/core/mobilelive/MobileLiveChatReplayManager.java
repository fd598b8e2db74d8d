/*
 * Plays back recorded chat messages in step with a replay's playback time, handling only replay
 * protocol type 0. On creation it registers as a core client and loads a uid/nick list in the
 * background from replay_chat_nick.xml in the app files dir, unzipping replay_chat_nick.bin there
 * first if the xml is absent; messages without a nickname borrow a random entry from this list.
 * Playback time is cut into sections of mTimeGap ms: missing sections are requested from
 * IMobileLiveCore, replies arrive through onGetTape, and up to three sections from the current one
 * are cached. Messages whose second equals the current second are posted once, and a seek clears
 * that record so they can post again.
 */
package com.garvato.core.mobilelive;

import android.content.Context;
import android.util.SparseArray;

import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MobileLiveChatReplayManager {
    /**
     * This is the number of consecutive sections kept cached, counting the current one.
     */
    private static final int CACHE_SIZE = 3;
    /**
     * The list is static and shared by every instance, so once it is filled, later instances skip
     * loading it.
     */
    private static List<ReplayInfo> mReplayInfoList = new ArrayList<>();
    /**
     * This is the section length in ms, 10000 by default, and it is replaced by any positive
     * duration_time from a received tape.
     */
    private int mTimeGap = 10 * 1000;
    /**
     * Cached tape data, keyed by section index.
     */
    private SparseArray<TapeDataInfo> mDataArray = new SparseArray<>();
    /**
     * Marks sections already requested, so sendReq sends at most one request per section until
     * that section is pruned.
     */
    private SparseArray<Boolean> mHasReqArray = new SparseArray<>();
    /**
     * Keyed by message second, it marks groups already posted since the last seek.
     */
    private SparseArray<Boolean> mHasAppendMsgArray = new SparseArray<>();

    public MobileLiveChatReplayManager(Context context) {
        ICoreManager.addClient(this);
        loadReplayChatNickZip(context);
    }

    private void loadReplayChatNickZip(final Context context) {
        if (mReplayInfoList.size() > 0) {
            return;
        }

        final String destPath = getDestFilePath();
        final String destFilePath = destPath + "replay_chat_nick.xml";
        // When the xml is already on disk, it is parsed on the scheduled task without unzipping.
        if (YYFileUtils.isFileExisted(destFilePath)) {
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    loadReplayNickList(destFilePath);
                }
            }, 0);

            return;
        }

        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.unzip(context, "replay_chat_nick.bin", destPath);
                } catch (IOException e) {
                    MLog.error(this, "[loadReplayChatNickZip]," +
                            "e==" + e);
                } finally {
                    // Parsing runs in finally, so it is attempted even when unzip fails. parserXml
                    // then returns null for an unreadable file, and nothing is added.
                    loadReplayNickList(destFilePath);
                }
            }
        }, 0);
    }

    private void loadReplayNickList(String nickXmlPath) {
        NodeList contentNodes = parserXml(nickXmlPath);
        if (contentNodes != null) {
            // Each child of the document's first node becomes one ReplayInfo, reading the uid
            // attribute (parsed as a long) and the nick attribute. Other attributes are ignored,
            // and missing ones leave 0 or null.
            Node hostViewNode = contentNodes.item(0);
            NodeList hostViewStr = hostViewNode.getChildNodes();
            int count = hostViewStr.getLength();
            for (int i = 0; i < count; i++) {
                Node eachLine = hostViewStr.item(i);
                NamedNodeMap xml = eachLine.getAttributes();
                int length = xml.getLength();

                ReplayInfo info = new ReplayInfo();
                for (int j = 0; j < length; j++) {
                    Node attr = xml.item(j);
                    String name = attr.getNodeName();
                    if ("uid".equals(name)) {
                        info.uid = Long.parseLong(attr.getNodeValue());
                    } else if ("nick".equals(name)) {
                        info.nick = attr.getNodeValue();
                    }
                }

                mReplayInfoList.add(info);
            }
        }
    }

    class ReplayInfo {
        public long uid;
        public String nick;

        @Override
        public String toString() {
            return "ReplayInfo{" +
                    "uid=" + uid +
                    ", nick='" + nick + '\'' +
                    '}';
        }
    }

    private NodeList parserXml(String filePath) {
        DocumentBuilderFactory builderFactory = null;
        DocumentBuilder builder = null;
        Document doc = null;
        NodeList contentNodes = null;
        BufferedReader br = null;
        try {
            builderFactory = DocumentBuilderFactory.newInstance();
            // 禁止 DOCTYPE，避免外部实体；解析器不支持时照常解析
            try {
                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                MLog.error(this, e.toString());
            }
            br = new BufferedReader(
                    new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            builder = builderFactory.newDocumentBuilder();
            InputSource is = new InputSource(br);
            doc = builder.parse(is);
            if (doc != null) {
                contentNodes = doc.getChildNodes();
            }
        } catch (Exception e) {
            MLog.error(this, e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    MLog.error(this, e.toString());
                }
            }
        }
        // Any read or parse exception is only logged, and the result stays null.
        return contentNodes;
    }

    private String getDestFilePath() {
        // The returned path ends with a separator, so callers append a bare file name.
        String destFilePath = ICoreManager.getContext().getFilesDir() + File.separator;
        return destFilePath;
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplayTimeChanged(String taPregomId, final int accTime, int totalTime) {
        int replayVersion = ICoreManager.getCore(IMobileLiveReplayCore.class)
                .getReplayProtocolType();
        if (replayVersion != 0) {
            return;
        }

        // timeSecond is whole seconds. It is used for matching discuss_map keys, which are
        // compared as seconds; getSection takes the millisecond value.
        int timeSecond = accTime / 1000;
        int section = getSection(accTime);
        TapeDataInfo dataInfo = mDataArray.get(section);
        // The query runs before the refresh so a missing section is requested. Refresh does
        // nothing while dataInfo is null. For example, accTime 25300 with a 10000 gap gives
        // section 2 and second 25.
        queryChatMsg(taPregomId, section, dataInfo, accTime);
        refreshMessage(timeSecond, dataInfo);
    }

    private void queryChatMsg(String taPregomId, int section,
                              TapeDataInfo dataInfo, int accTime) {
        if (dataInfo == null) {
            sendReq(taPregomId, section);
        } else {
            int curSectionStartTime = section * mTimeGap;
            int nextTime = curSectionStartTime + mTimeGap;
            // 只保留当前分段起的 CACHE_SIZE 个分段，并找出第一个未缓存的分段
            for (int i = 0; i < mDataArray.size(); ) {
                TapeDataInfo tempInfo = mDataArray.valueAt(i);
                // The kept window is [section start, section start + 3 gaps), so section 2 with a
                // 10000 gap keeps begin times 20000 to 49999. A removed entry also loses its
                // requested flag so it can be fetched again. i is not advanced after removeAt
                // because the next entry shifts into index i.
                if (tempInfo.begin_time < curSectionStartTime
                        || tempInfo.begin_time >= (curSectionStartTime + mTimeGap * CACHE_SIZE)) {
                    int key = mDataArray.keyAt(i);
                    mDataArray.removeAt(i);
                    mHasReqArray.remove(key);

                    MLog.info(this, "delete data i " + key);
                } else {
                    i++;

                    // SparseArray iterates keys in ascending order, so consecutive cached sections
                    // chain forward. At section 2 with sections 2 and 3 cached, nextTime starts at
                    // 30000, matches section 3, and becomes 40000.
                    if (tempInfo.begin_time == nextTime) {
                        nextTime = tempInfo.begin_time + mTimeGap;
                    }
                }
            }

            // The first uncached section after the chain is requested when fewer than three
            // sections remain cached.
            if (mDataArray.size() < CACHE_SIZE) {
                int nextSection = getSection(nextTime);
                sendReq(taPregomId, nextSection);
            }
        }
    }

    private void sendReq(String taPregomId, int section) {
        Boolean flag = mHasReqArray.get(section);
        if (null == flag) {
            MLog.info(this, "sendReq " + section);
            mHasReqArray.put(section, true);
            // The request time is the section start in ms, for example section 4 with a 10000 gap
            // asks for 40000.
            CoreFactory.getCore(IMobileLiveCore.class)
                    .requestTape(taPregomId, section * mTimeGap);
        }
    }

    private void refreshMessage(int accCurTime, TapeDataInfo dataInfo) {
        if (dataInfo == null) {
            return;
        }
        Map<Integer, List<MobileLiveTanmuInfo>> discussMap = dataInfo.discuss_map;
        if (discussMap == null || discussMap.size() <= 0) {
            return;
        }
        Set<Map.Entry<Integer, List<MobileLiveTanmuInfo>>> entries = discussMap.entrySet();
        for (Map.Entry<Integer, List<MobileLiveTanmuInfo>> entry : entries) {
            int sendTime = entry.getKey();
            List<MobileLiveTanmuInfo> msgList = entry.getValue();
            Boolean hasAppendFlag = mHasAppendMsgArray.get(sendTime);
            // A group is posted only when its key equals the current whole second and it has not
            // been posted since the last seek. The count notification goes out before the group's
            // individual messages.
            if (hasAppendFlag == null && sendTime == accCurTime) {
                mHasAppendMsgArray.put(sendTime, true);
                ICoreManager.notifyClients(IMobileLiveReplayClient.class, "notifyReplayMessageCount",
                        msgList.size());
                for (int i = 0, length = msgList.size(); i < length; i++) {
                    MobileLiveTanmuInfo info = msgList.get(i);
                    appendMessage(info);
                }
            }
        }
    }

    private void appendMessage(MobileLiveTanmuInfo info) {
        long uid = info.uid;
        String nick = info.name;
        // 没有昵称时随机取一个回放昵称
        if (StringUtils.isEmpty(nick) && mReplayInfoList.size() > 0) {
            // This picks an index in [0, size), and both uid and nick are taken from the same
            // entry.
            int randomIndex = (int) (Math.random() * mReplayInfoList.size());
            ReplayInfo replayInfo = mReplayInfoList.get(randomIndex);
            uid = replayInfo.uid;
            nick = replayInfo.nick;
        }
        PublicChatMessage chatmsg = new PublicChatMessage();
        // Each replayed message is tagged with the current top mic id and isReplay, and is sent
        // alone in a one-element list with 0 as the first argument.
        chatmsg.sid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        chatmsg.text = info.content;
        chatmsg.uid = uid;
        chatmsg.nickname = nick;
        chatmsg.isReplay = true;
        List<ChannelMessage> channelMsgList = new ArrayList<>();
        channelMsgList.add(chatmsg);
        ICoreManager.notifyClients(IMobileLiveReplayClient.class, "updateReplayCurrentMessage",
                0, channelMsgList);

    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetTape(TapeDataInfo info) {
        // Copies re-sent by onReplaySeekbarChanged carry isCache and stop here, so they are not
        // stored again.
        if (info == null || info.isCache) {
            return;
        }
        if (info.duration_time > 0) {
            mTimeGap = info.duration_time;
        }
        // The section is computed with the gap just updated from this tape.
        int section = getSection(info.begin_time);
        mDataArray.put(section, info);
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplaySeekbarChanged(int seekTime) {
        int replayVersion = ICoreManager.getCore(IMobileLiveReplayCore.class)
                .getReplayProtocolType();
        if (replayVersion != 0) {
            return;
        }
        // Clearing this lets messages post again after seeking back over them.
        mHasAppendMsgArray.clear();
        int section = getSection(seekTime);
        TapeDataInfo info = mDataArray.get(section);
        if (info != null) {
            // The stored instance itself is flagged, so the onGetTape in this class returns early
            // for it.
            info.isCache = true;
            ICoreManager.notifyClients(IMobileLiveClient.class, "onGetTape", info);
        }
    }

    private int getSection(int accTime) {
        // This uses integer division, so with a 10000 gap, 25300 maps to section 2.
        return accTime / mTimeGap;
    }

    public void destory() {
        ICoreManager.removeClient(this);
    }


}
