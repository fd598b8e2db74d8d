/*
 * Detects, writes and reads the chat XML: a blogXmlText root holding the message text and the
 * sender's badge values as child elements. The two creat methods build it with element and escape
 * and skip empty values. parseNobleChannelMessage reads it back through parserXml and childText,
 * and falls back to the raw message when the text is not such a document. checkValid and
 * parseNobleChannelMessage both drop one paragraph separator and trim before parsing.
 */
package com.yy.mobile.richtext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Chat messages that carry an XML document instead of plain text.
 */
public class XmlFilter {

    /**
     * Used by replaceFirst as a pattern; the character holds no regex metacharacter, so it matches
     * itself literally.
     */
    private static final String PARAGRAPH_SEPARATOR = "\u2029";

    /**
     * Whether message is an XML document (after a leading paragraph separator, which some
     * senders put first).
     */
    public static boolean checkValid(String message) {
        if (message == null) {
            return false;
        }
        String text = message.replaceFirst(PARAGRAPH_SEPARATOR, "").trim();
        // The bracket checks run first, so plain chat text is parsed only when it starts with <
        // and ends with >; a well-formed document with any root element passes, not only
        // blogXmlText.
        return text.startsWith("<") && text.endsWith(">") && parserXml(text) != null;
    }

    /** The parsed document, or null when text is not well-formed XML. */
    public static Document parserXml(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Any text containing a DOCTYPE declaration yields null without being parsed, so no
            // document type definition is ever processed.
            if (text.contains("<!DOCTYPE")) {
                return null;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are kept as reference nodes instead of being replaced by their
            // content.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            // The text is trimmed again here, so callers may pass untrimmed input; any parse or
            // configuration failure lands in the catch and yields null.
            return builder.parse(new InputSource(new StringReader(text.trim())));
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * The chat XML the app sends and reads: a blogXmlText document with the text and the sender's
     * badges, each in its own element, e.g.
     * <blogXmlText><text>hi</text><noble>3</noble><uid>42</uid><trueLoveLevel>5</trueLoveLevel>
     * <trueloveMedal>url</trueloveMedal><knight>1</knight><likelampId>7</likelampId>
     * <actMedalLevel>2</actMedalLevel><actMedalUrl>url</actMedalUrl><cba>1</cba>
     * <avatar>url</avatar></blogXmlText>
     */
    public static final String ROOT = "blogXmlText";
    /**
     * Child element names of the chat XML; the writers and childText must use the same spelling,
     * since tag names are matched exactly.
     */
    static final String TEXT = "text";
    static final String NOBLE = "noble";
    static final String UID = "uid";
    static final String TRUE_LOVE_LEVEL = "trueLoveLevel";
    static final String TRUE_LOVE_MEDAL = "trueloveMedal";
    static final String KNIGHT = "knight";
    static final String LIKE_LAMP_ID = "likelampId";
    static final String ACT_MEDAL_LEVEL = "actMedalLevel";
    static final String ACT_MEDAL_URL = "actMedalUrl";
    static final String CBA = "cba";
    static final String AVATAR = "avatar";

    /** The sender's badges to put with a chat message. */
    public static class CreateMedalXmlInfo {
        /**
         * Written only when above zero; 0 or less leaves out the noble element.
         */
        public final int nobleLevel;
        public final String uid;
        public final String trueLoveLevel;
        public final String trueLoveMedal;
        /**
         * Same rule as nobleLevel: the knight element appears only for a level above zero.
         */
        public final int knightLevel;
        public final String likeLampId;
        public final String actMedalLevel;
        public final String actMedalUrl;
        /**
         * Written as a cba element holding 1 when true and omitted when false; the reader treats
         * only the text 1 as true.
         */
        public final boolean isCBA;

        public CreateMedalXmlInfo(int nobleLevel, String uid, String trueLoveLevel, String trueLoveMedal,
                                  int knightLevel, String likeLampId, String actMedalLevel, String actMedalUrl,
                                  boolean isCBA) {
            this.nobleLevel = nobleLevel;
            this.uid = uid;
            this.trueLoveLevel = trueLoveLevel;
            this.trueLoveMedal = trueLoveMedal;
            this.knightLevel = knightLevel;
            this.likeLampId = likeLampId;
            this.actMedalLevel = actMedalLevel;
            this.actMedalUrl = actMedalUrl;
            this.isCBA = isCBA;
        }
    }

    /** message with the sender's badges, as the chat XML. */
    public static String creatXmlNobleChannelMessage(String message, CreateMedalXmlInfo info) {
        // The text element comes first and the root is closed last; each value is escaped, so
        // message "a<b" with info null gives <blogXmlText><text>a&lt;b</text></blogXmlText>.
        StringBuilder sb = new StringBuilder("<").append(ROOT).append('>');
        element(sb, TEXT, message);
        // With no info only the text is written; null or empty strings inside info are dropped by
        // element.
        if (info != null) {
            if (info.nobleLevel > 0) {
                element(sb, NOBLE, String.valueOf(info.nobleLevel));
            }
            element(sb, UID, info.uid);
            element(sb, TRUE_LOVE_LEVEL, info.trueLoveLevel);
            element(sb, TRUE_LOVE_MEDAL, info.trueLoveMedal);
            if (info.knightLevel > 0) {
                element(sb, KNIGHT, String.valueOf(info.knightLevel));
            }
            element(sb, LIKE_LAMP_ID, info.likeLampId);
            element(sb, ACT_MEDAL_LEVEL, info.actMedalLevel);
            element(sb, ACT_MEDAL_URL, info.actMedalUrl);
            if (info.isCBA) {
                element(sb, CBA, "1");
            }
        }
        return sb.append("</").append(ROOT).append('>').toString();
    }

    /** A mobile live chat message with the sender's picture, as the chat XML. */
    public static String creatXmlMobileLiveChannelMessage(String message, String avatarUrl) {
        // An empty or null avatarUrl gives a document with only the text element.
        StringBuilder sb = new StringBuilder("<").append(ROOT).append('>');
        element(sb, TEXT, message);
        element(sb, AVATAR, avatarUrl);
        return sb.append("</").append(ROOT).append('>').toString();
    }

    /**
     * Reads the chat XML; text not in that form comes back whole as the text. Never null.
     */
    public static XmlChannelMessage parseNobleChannelMessage(String message) {
        // The result starts as a fresh XmlChannelMessage, so fields not set below keep its
        // defaults.
        XmlChannelMessage result = new XmlChannelMessage();
        if (message == null) {
            return result;
        }
        String text = message.replaceFirst(PARAGRAPH_SEPARATOR, "").trim();
        Document doc = parserXml(text);
        if (doc == null || doc.getDocumentElement() == null
                || !ROOT.equals(doc.getDocumentElement().getNodeName())) {
            // The original message is returned, separator and outer whitespace included, not the
            // stripped text.
            result.text = message;
            return result;
        }
        Element root = doc.getDocumentElement();
        // A missing text element gives an empty string; parsing has already turned escaped
        // characters back, so a&lt;b is read as a<b.
        result.text = childText(root, TEXT, "");
        // Numeric fields pass null to StringUtils.safeParseInt when their element is absent;
        // string fields fall back to an empty string.
        result.nobleLevel = com.yy.mobile.util.StringUtils.safeParseInt(childText(root, NOBLE, null));
        result.trueLoveLevel = com.yy.mobile.util.StringUtils.safeParseInt(childText(root, TRUE_LOVE_LEVEL, null));
        result.trueloveMedal = childText(root, TRUE_LOVE_MEDAL, "");
        result.knightLevel = com.yy.mobile.util.StringUtils.safeParseInt(childText(root, KNIGHT, null));
        result.likelampId = childText(root, LIKE_LAMP_ID, "");
        result.actMedalLevel = childText(root, ACT_MEDAL_LEVEL, "");
        result.actMedalUrl = childText(root, ACT_MEDAL_URL, "");
        // Only the exact text 1 counts as CBA; an absent element or any other value gives false.
        result.isCBA = "1".equals(childText(root, CBA, null));
        result.avatarUrl = childText(root, AVATAR, "");
        return result;
    }

    private static void element(StringBuilder sb, String name, String value) {
        // Null or empty values write no element at all, so the reader sees absence rather than an
        // empty tag.
        if (value == null || value.length() == 0) {
            return;
        }
        sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    /**
     * Replaces the five XML special characters with entity references and copies every other char
     * unchanged; e.g. Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;. s must not be null, which
     * element checks first.
     */
    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    private static String childText(Element root, String name, String fallback) {
        // getElementsByTagName searches every descendant in document order, so a matching element
        // nested at any depth counts and the first one wins.
        NodeList nodes = root.getElementsByTagName(name);
        if (nodes.getLength() == 0) {
            return fallback;
        }
        Node node = nodes.item(0);
        // getTextContent joins the text of all descendants of the element, so markup inside it is
        // flattened to its text.
        String value = node.getTextContent();
        return value == null ? fallback : value;
    }
}
