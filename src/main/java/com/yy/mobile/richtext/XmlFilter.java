package com.yy.mobile.richtext;

import org.w3c.dom.Document;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Chat messages that carry an XML document instead of plain text.
 */
public class XmlFilter {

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
        return text.startsWith("<") && text.endsWith(">") && parserXml(text) != null;
    }

    /** The parsed document, or null when text is not well-formed XML. */
    public static Document parserXml(String text) {
        if (text == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            return builder.parse(new InputSource(new StringReader(text.trim())));
        } catch (Exception e) {
            return null;
        }
    }
}
