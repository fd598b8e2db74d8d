/*
 * Turns an XML string into a list of VideoUrl entries, one per cdntest element, with name taken
 * from its attribute and host, appid, percentage and switch taken from child element text. The
 * loop walks pull-parser events: START_DOCUMENT creates the list, a cdntest start tag opens an
 * entry, child tags fill the open entry, and the cdntest end tag appends it. Empty input returns
 * null, and parse or read errors end the loop with whatever was already appended.
 */
package com.zalsaza.playersdk.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.zalsaza.playersdk.model.VideoUrl;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlHelper {

    /**
     * Name of the most recent start tag; because it is static, every call writes the same field.
     */
    private static String tagName;

    public static List<VideoUrl> getCDNVideoUrl(String xml) {

        List<VideoUrl> infos = null;
        // Null or empty input returns null, not an empty list.
        if (TextUtils.isEmpty(xml)) {
            return infos;
        }

        VideoUrl info = null;
        //创造pull解析器对象
        XmlPullParser parser = Xml.newPullParser();

        try {
            //设置要解析的xml内容
            parser.setInput(new StringReader(xml));

            //开始解析，获取当前的解析事件
            int type = parser.getEventType();


            while (type != XmlPullParser.END_DOCUMENT) {

                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser starts on START_DOCUMENT, so the list exists before any tag
                        // is handled.
                        infos = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("cdntest".equals(tagName)) {
                            info = new VideoUrl();
                            info.name = parser.getAttributeValue(null, "name");
                            // Leaves the switch so a cdntest tag is never checked as a child
                            // field.
                            break;
                        }
                        else if (info != null) {
                            if ("host".equals(tagName)) {
                                // nextText reads the element's text and moves to its end tag, so
                                // the later next() goes past it.
                                info.host = parser.nextText();
                            } else if ("appid".equals(tagName)) {
                                info.appid = parser.nextText();
                            } else if ("percentage".equals(tagName)) {
                                // A non-numeric percentage throws NumberFormatException, which
                                // ends parsing with the entries completed so far.
                                info.percentage = Integer.parseInt(parser.nextText());
                            } else if ("switch".equals(tagName)) {
                                info._switch = parser.nextText();
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // A second cdntest start before this end tag replaces the open entry, so
                        // the first is never added.
                        if ("cdntest".equals(parser.getName()) && info != null) {
                                infos.add(info);
                                info = null;
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException pe) {
            pe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return infos;
    }
}
