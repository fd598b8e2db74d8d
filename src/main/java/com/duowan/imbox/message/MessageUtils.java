/*
 * Converts between the tagged string form of message bodies and their plain values. It also turns
 * server public-account messages into PublicMessage objects, uploads media files over HTTP, and
 * builds preview text. wrapContent and unwrapContent are inverses for types 2, 3, 5 and 6, each
 * type using its own begin and end tag pair and the precompiled pattern for it. toPublicMessage
 * decodes the JCE payload of a PublicMsg and relies on unwrapContent for string types.
 * uploadMediaFile posts one file as multipart form data and stores the URL from the JSON reply on
 * the message.
 */
package com.duowan.imbox.message;

import MDW.PublicMsg;
import MDW.PublicMsgRichTextBlock;
import MDW.PublicMsgRichTextType;
import MDW.PublicMsgStringType;

import android.text.TextUtils;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.db.PublicMessage;
import com.duowan.imbox.gen.Comm.MsgRichTextBlock;
import com.duowan.imbox.gen.Comm.MsgRichTextType;
import com.duowan.imbox.gen.Comm.MsgVoiceType;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.imbox.wup.HttpResponseCodeException;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.imbox.wup.proto.ProDoErrorReport;
import com.duowan.taf.jce.JceInputStream;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MessageUtils {

    /**
     * Matches one or more characters that are neither '[' nor ']', so a wrapped value cannot
     * contain brackets; in every tag pattern this is capture group 1.
     */
    private static final String REG_NO_TAG = "([^\\[\\]]+)";

    private static final String IMAGE_BEGIN = "[dyimg]";
    private static final String IMAGE_END = "[/dyimg]";
    private static final Pattern IMAGE_PATTERN = getPatternForTags(IMAGE_BEGIN, IMAGE_END);

    private static final String KAIHEI_BEGIN = "[dykh]";
    private static final String KAIHEI_END = "[/dykh]";
    private static final Pattern KAIHEI_PATTERN = getPatternForTags(KAIHEI_BEGIN, KAIHEI_END);

    /**
     * A voice body nests the sound tag inside the image tag, so it also begins with the image
     * begin tag; unwrapContent chooses the pattern by type, so type 2 text is never matched with
     * the voice pattern.
     */
    private static final String VOICE_BEGIN = "[dyimg][dysnd]";
    private static final String VOICE_END = "[/dysnd][/dyimg]";
    private static final Pattern VOICE_PATTERN = getPatternForTags(VOICE_BEGIN, VOICE_END);

    private static final String ZHANJI_BEGIN = "[dyzj]";
    private static final String ZHANJI_END = "[/dyzj]";
    private static final Pattern ZHANJI_PATTERN = getPatternForTags(ZHANJI_BEGIN, ZHANJI_END);

    /**
     * Escapes the square brackets so tag text is matched literally, e.g. "[dyimg]" becomes
     * \[dyimg\].
     */
    private static String convertTagToReg(String tag) {
        return tag.replace("[", "\\[").replace("]", "\\]");
    }

    private static Pattern getPatternForTags(String begin, String end) {
        return Pattern.compile(convertTagToReg(begin) + REG_NO_TAG + convertTagToReg(end));
    }

    /**
     * Types other than 2, 3, 5 and 6 return content unchanged; e.g. type 5 with "x" gives
     * "[dyzj]x[/dyzj]".
     */
    public static String wrapContent(int mType, String content) {
        String result = content;
        switch (mType) {
        case 2:
            result = IMAGE_BEGIN + content + IMAGE_END;
            break;
        case 3:
            result = VOICE_BEGIN + content + VOICE_END;
            break;
        case 5:
            result = ZHANJI_BEGIN + content + ZHANJI_END;
            break;
        case 6:
            result = KAIHEI_BEGIN + content + KAIHEI_END;
            break;
        }
        return result;
    }

    /**
     * Uses find(), so the first tagged part anywhere in content is taken and surrounding text is
     * ignored; e.g. type 2 with "[dyimg] a.jpg [/dyimg]" yields "a.jpg". Null or empty content,
     * other types and text with no match come back unchanged.
     */
    public static String unwrapContent(int type, String content) {
        String result = content;
        if (!TextUtils.isEmpty(content)) {
            Matcher matcher = null;
            switch (type) {
            case 2:
                matcher = IMAGE_PATTERN.matcher(content);
                break;
            case 3:
                matcher = VOICE_PATTERN.matcher(content);
                break;
            case 5:
                matcher = ZHANJI_PATTERN.matcher(content);
                break;
            case 6:
                matcher = KAIHEI_PATTERN.matcher(content);
                break;
            }
            if (matcher != null && matcher.find()) {
                result = matcher.group(1).trim();
            }
        }
        return result;
    }

    /**
     * Reads two-digit minutes, one separator character and two-digit seconds from the start of the
     * trimmed text, e.g. "01:30" gives 1*60+30 = 90. A parse or index failure inside the try, such
     * as text shorter than five characters, returns -1; null content throws from trim() before the
     * try.
     */
    private static int getVoiceTime(String content) {
        int time = -1;
        content = content.trim();
        try {
            int minutes = Integer.valueOf(content.substring(0, 2));
            int seconds = Integer.valueOf(content.substring(3, 5));
            time = minutes * 60 + seconds;
        } catch (Exception e) {
        }
        return time;
    }

    // 获取PublicMessage
    public static PublicMessage toPublicMessage(PublicMsg pMsg) {
        // Stays null for a null message, a type of 0, an unhandled type, a voice message without a
        // positive duration, or any exception while decoding; a rich-text message with no blocks
        // returns null directly.
        PublicMessage publicMessage = null;
        try {
            if (pMsg != null && pMsg.iPublicMsgType != 0) {
                publicMessage = new PublicMessage();

                publicMessage.setServerMsgId(pMsg.lMsgId);
                publicMessage.setPublicId(pMsg.lPublicAcountId);
                publicMessage.setNotification(pMsg.bNotification);
                publicMessage.setPublicName(pMsg.sNickName);
                publicMessage.setBreif(pMsg.sContentBreif);
                publicMessage.setPublicIcon(pMsg.sIconUrl);
                publicMessage.setDirection(0);
                publicMessage.setType(pMsg.iPublicMsgType);
                publicMessage.setState(4);
                // iTimespan is in seconds; multiplying by the long 1000L makes the product long,
                // so large second counts become milliseconds without int overflow.
                publicMessage.setTime(pMsg.iTimespan * 1000L);
                
                // The payload layout depends on iPublicMsgType, so the switch reads this stream
                // either as a string type or as a rich-text type.
                JceInputStream ips = new JceInputStream(pMsg.tContent);
                switch (pMsg.iPublicMsgType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 13:
                    PublicMsgStringType stringType = new PublicMsgStringType();
                    stringType.readFrom(ips);
                    // Only types 2, 3, 5 and 6 have their tags stripped; types 1, 4 and 13 keep
                    // sContent as sent.
                    String content = unwrapContent(pMsg.iPublicMsgType, stringType.sContent);

                    if (pMsg.iPublicMsgType == 3) {
                        // The duration is parsed from the raw sContent, not the unwrapped value; a
                        // result of zero or less nulls the message, and this break leaves the
                        // switch.
                        int voiceTime = getVoiceTime(stringType.sContent);
                        if(voiceTime <= 0){
                            publicMessage = null;
                            break;
                        }
                        // A voice message keeps its value and duration as a serialized
                        // MsgVoiceType in extra instead of in content.
                        MsgVoiceType msgVoice = new MsgVoiceType(content, voiceTime);
                        publicMessage.setExtra(msgVoice.toByteArray());
                    } else {
                        publicMessage.setContent(content);
                    }
                    break;
                case 7:
                case 8:
                case 9:
                case 12:
                    PublicMsgRichTextType richTextType = new PublicMsgRichTextType();
                    richTextType.readFrom(ips);
                    ArrayList<MsgRichTextBlock> list = new ArrayList<MsgRichTextBlock>();
                    // Copies each server block field by field into MsgRichTextBlock, the layout
                    // that MultiRichTextMessage.decode reads back from extra.
                    for(PublicMsgRichTextBlock t : richTextType.vPublicMsgRichTextBlock){
                        MsgRichTextBlock block = new MsgRichTextBlock();
                        block.iTimespan = t.iTimespan;
                        block.sTitle = t.sTitle;
                        block.sIconUrl = t.sIconUrl;
                        block.sBrief = t.sBrief;
                        block.sUrl = t.sUrl;
                        list.add(block);
                    }
                    if(list.size() == 0){
                        return null;
                    }
                    MsgRichTextType msgRichTextType = new MsgRichTextType(list);
                    publicMessage.setExtra(msgRichTextType.toByteArray());
                    break;
                default:
                    publicMessage = null;
                    break;
                }
            }
        } catch (Exception e) {
            publicMessage = null;
        }
        return publicMessage;
    }

    /**
     * Returns true only when the server answers 200 and the message is an ImageMessage or
     * VoiceMessage whose URL was set from the reply; every other path returns false.
     */
    public static boolean uploadMediaFile(MediaMessageContent messageContent) {
        if (messageContent.getFile() == null) { // 不存在
            BoxLog.e(MessageUtils.class, "找不到相应的文件路径");
            return false;
        }
        File file = new File(messageContent.getFile());
        if (!file.exists()) {
            BoxLog.e(MessageUtils.class, "上传的文件不存在");
            return false;
        }
        // The host comes from the resource address; the query carries the message's upload type
        // and app.
        Address res = AddressManager.getInstance().getAddress(AddressType.RES);
        StringBuilder url = new StringBuilder().append("http://").append(res.getHostPort());
        url.append("/upload").append("?type=").append(messageContent.getUploadType());
        url.append("&app=").append(messageContent.getUploadApp());

        final String ua = CommonUtils.getUA();
        final String NEWLINE = "\r\n";
        final String PREFIX = "--";
        final String MULTIPART_FROM_DATA = "multipart/form-data";
        final String CHARSET = "UTF-8";
        // A random UUID is the multipart boundary, making it very unlikely to occur inside the
        // file bytes.
        final String BOUNDARY = UUID.randomUUID().toString();
        final String CONTENT_TYPE = MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY;

        HttpURLConnection conn = null;
        DataOutputStream ds = null;
        BufferedReader br = null;
        FileInputStream fStream = null;
        try {
            URL urlObj = new URL(url.toString());
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", CHARSET);
            conn.setRequestProperty("Content-Type", CONTENT_TYPE);
            conn.setRequestProperty("Dw-Ua", ua);

            ds = new DataOutputStream(conn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            // Part header: boundary line, disposition with the file name, content type, then a
            // blank line (two CRLFs) before the raw bytes.
            sb.append(PREFIX).append(BOUNDARY).append(NEWLINE);
            sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + file.getName() + "\"");
            sb.append(NEWLINE);
            sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + "");

            sb.append(NEWLINE).append(NEWLINE);
            ds.write(sb.toString().getBytes());
            /*
             * 上传文件
             */
            int bufSize = 8096;
            // Only the bytes actually read in each pass are written, so the last partial buffer
            // adds no stale data.
            byte[] buffer = new byte[bufSize];
            fStream = new FileInputStream(file);
            int length = -1;
            // 从文件读取数据至缓冲区
            while ((length = fStream.read(buffer)) != -1) {
                // 将资料写入DataOutputStream中
                ds.write(buffer, 0, length);
            }
            StringBuilder end = new StringBuilder();
            // Closes the part and the body with CRLF, "--", boundary, "--"; the flush sends
            // everything before the response code is requested.
            end.append(NEWLINE).append(PREFIX).append(BOUNDARY).append(PREFIX).append(NEWLINE);
            ds.write(end.toString().getBytes());
            ds.flush();
            /*
             * 获取响应码 200=成功 当响应成功，获取响应的流
             */
            int responsCode = conn.getResponseCode();
            // 返回码200为请求成功
            if (responsCode == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                sb = new StringBuilder();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                // Images take the "pic" field and voice messages the "audio" field; getString
                // throws when the field is absent, which ends in the catch and returns false.
                JSONObject obj = new JSONObject(sb.toString());
                if (messageContent instanceof ImageMessage) {
                    messageContent.setUrl(obj.getString("pic"));
                } else if (messageContent instanceof VoiceMessage) {
                    messageContent.setUrl(obj.getString("audio"));
                } else {
                    return false;
                }
                return true;
            } else {
                BoxLog.e("core", "im上传资源文件返回异常返回码" + responsCode);
                // A non-200 code is turned into an exception so it goes through the same reporting
                // path as other failures.
                throw new HttpResponseCodeException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BoxLog.e("core", "im上传资源文件失败" + res, e);
            // The resource address is reported as failing, and when both are present an error
            // report with host, port and exception class name is also posted.
            AddressManager.getInstance().report(AddressType.RES, res, e);
            if(res != null && e != null){
                ProDoErrorReport errorReport = new ProDoErrorReport("res_address", res.getHostPort() + " " + e.getClass().getSimpleName(), System.currentTimeMillis());
                WupMaster.postPacket(false, null, new WupProtocol[]{errorReport});
            }
            return false;
        } finally {
            // Runs on success and failure alike; any of these may still be null when an earlier
            // step failed.
            HttpCore.silentClose(fStream);
            HttpCore.silentClose(ds);
            HttpCore.silentClose(br);
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Only state 3 has a label; every other state yields an empty string.
     */
    public static String getMessageStateName(int state) {
        switch (state) {
        case 3:
            return "发送失败";
        }
        return "";
    }

    /**
     * Text-like types return their own text, title or description; media, envelope and game types
     * return a fixed bracketed label, some followed by a title, or by name, "x" and count.
     * Unlisted types use the first element of getContent(). A null argument, an exception such as
     * a failed cast or get(0) on an empty rich-text list, or an empty result yields "", never
     * null.
     */
    public static String getContentBrief(MessageContent content) {
        if (content == null) {
            return "";
        }
        String brief = "";
        try {
            switch (content.getMessageType()) {
            case 1:
                TextMessage tM = (TextMessage) content;
                brief = tM.getText();
                break;
            case 8:
                RichTextMessage rM = (RichTextMessage) content;
                brief = rM.getTitle();
                break;
            case 9:
                MultiRichTextMessage mM = (MultiRichTextMessage) content;
                brief = mM.getRichTexts().get(0).sTitle;
                break;
            case 12:
                VideoMessage vM = (VideoMessage) content;
                brief = "[视频]" + vM.getTitle();
                break;
            case 2:
                brief = "[图片]";
                break;
            case 3:
                brief = "[语音]";
                break;
            case 7:
                ShareLinkMessage slM = (ShareLinkMessage) content;
                brief = "[链接]" + slM.getTitle();
                break;
            case 5:
                brief = "[战绩]";
                break;
            case 6:
                brief = "[开黑]";
                break;
            case 13:
                NotifyMessage nM = (NotifyMessage) content;
                brief = nM.getText();
                break;
            case 16:
                DubiousMessage dM = (DubiousMessage) content;
                brief = dM.getText();
                break;
            case 15:
                GiftNotifyMessage gM = (GiftNotifyMessage) content;
                brief = gM.getDesc();
                break;
            case 14:
                GiftMessage g = (GiftMessage) content;
                // E.g. a gift named "rose" with count 3 gives "[礼物]rosex3".
                brief = "[礼物]" + g.getGiftName() + "x" + g.getGiftCount();
                break;
            case 23:
                RedEnvelopeNormalMessage rem = (RedEnvelopeNormalMessage) content;
                brief = "[饭盒红包]" + rem.desc;
                break;
            case 24:
                brief = "[私密红包]";
                break;
            case 25:
                brief = "[口令红包]";
                break;
            case 27:
            	brief = "[小游戏]掷骰子";
            	break;
            case 28:
            	brief = "[小游戏]石头剪刀布";
            	break;
            case 0:
                UnknowMessage noM = (UnknowMessage) content;
                brief = noM.getText();
                break;
            default:
                brief = content.getContent().first;
                break;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        if (TextUtils.isEmpty(brief)) {
            brief = "";
        }
        return brief;
    }
}
