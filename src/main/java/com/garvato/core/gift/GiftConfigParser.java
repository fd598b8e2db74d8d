/*
 * Loads the gift catalogue from an XML file and keeps it in memory. The file is either fetched
 * from a configured URL or taken from files already in the config directory. The catalogue is held
 * as per-category maps from numeric type to item, plus a separate map of big-gift animation
 * entries. checkGiftConfig decides whether to download, re-parse or only notify, while
 * parseLocalGiftConfig walks cached files newest first until one yields paid items. Both public
 * routes run parseXml, which streams the file with a pull parser and hands each item element to a
 * builder for its section, then checkBigGift flags paid items and listeners are told through
 * notifyClientsInMainThread. Writes to the shared maps are done under LOCK, and methods marked
 * @Deprecated perform the same walk over a DOM Document.
 */
package com.garvato.core.gift;

import android.util.Xml;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.IOUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.BaseEnv;
import com.garvato.core.Env;
import com.garvato.core.ICoreManager;
import com.garvato.core.utils.IHandlerCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class GiftConfigParser {
    /**
     * Lazily created instance returned by getInstance; the constructor is public, so an instance
     * built directly holds its own maps.
     */
    private static GiftConfigParser sInst;
    /**
     * URL, after hostUrl rewriting, of the last file that parseGiftConfigNew or the DOM
     * parseGiftConfig(String) finished; checkGiftConfig compares the incoming URL with it to
     * decide whether the file on disk must be parsed again.
     */
    private String mXmlUrl;
    /**
     * Category to items keyed by each item's numeric type. The constructor pre-creates the four
     * item categories, so get() for those never returns null, while BigGift and None have no
     * entry. LinkedHashMap keeps the XML's item order, and a repeated type within a section
     * replaces the value but keeps the first item's position.
     */
    private Map<GiftConfigType, LinkedHashMap<Integer, GiftConfigItemBase>> mGiftConfigMap = new HashMap();
    /**
     * Big-gift animation entries keyed by gift type; cleared at the start of each parse and read
     * by checkBigGift to set PaidGiftConfigItem.isBig.
     */
    private Map<Integer, BigGiftInfo> giftInfos = new HashMap();
    /**
     * Allows a single automatic re-query after a failed parse: at 0 the failure handler calls
     * queryGiftConfig and sets it to 1, and it stays 1 until reset() runs.
     */
    private int retryDownloadCount = 0;
    /**
     * Monitor for writes to both maps and for the copies made by the list getters; being static,
     * every instance shares it.
     */
    static final Object LOCK = new Object();

    /**
     * Re-arms the one-shot retry so the next failed parse may again ask IGiftCore to query the
     * config.
     */
    public void reset() {
        this.retryDownloadCount = 0;
    }

    /**
     * Creates the instance on the first call; the synchronized method and the inner block both
     * lock the class object, so concurrent first calls still create only one.
     */
    public static synchronized GiftConfigParser getInstance() {
        GiftConfigParser giftConfigParser;
        synchronized (GiftConfigParser.class) {
            if (sInst == null) {
                sInst = new GiftConfigParser();
            }
            giftConfigParser = sInst;
        }
        return giftConfigParser;
    }

    /**
     * Seeds the four item categories with empty maps so the getters, clearMap and the builders can
     * call methods on mGiftConfigMap.get(type) without a null check.
     */
    public GiftConfigParser() {
        this.mGiftConfigMap.put(GiftConfigType.FreeGift, new LinkedHashMap<>());
        this.mGiftConfigMap.put(GiftConfigType.PaidGift, new LinkedHashMap<>());
        this.mGiftConfigMap.put(GiftConfigType.GiftCombo, new LinkedHashMap<>());
        this.mGiftConfigMap.put(GiftConfigType.PrepaidGift, new LinkedHashMap<>());
    }

    /**
     * Copies the paid items into a new list in map order while LOCK is held, so callers can
     * iterate the result while a parse refills the map. Values that are not PaidGiftConfigItem are
     * skipped.
     */
    public List<PaidGiftConfigItem> getPaidPropsList() {
        LinkedHashMap<Integer, GiftConfigItemBase> items = this.mGiftConfigMap.get(GiftConfigType.PaidGift);
        List<PaidGiftConfigItem> result = new ArrayList<>();
        // The map for each category is created once in the constructor and afterwards only cleared
        // or filled, never replaced, so fetching it before taking LOCK still yields the live map.
        synchronized (LOCK) {
            for (Map.Entry<Integer, GiftConfigItemBase> entry : items.entrySet()) {
                GiftConfigItemBase i = entry.getValue();
                if (i instanceof PaidGiftConfigItem) {
                    result.add((PaidGiftConfigItem) i);
                }
            }
        }
        return result;
    }

    /**
     * Same copy under LOCK as getPaidPropsList but for the free category; prepaid items live in
     * their own map and are not included.
     */
    public List<FreeGiftConfigItem> getFreePropsList() {
        LinkedHashMap<Integer, GiftConfigItemBase> items = this.mGiftConfigMap.get(GiftConfigType.FreeGift);
        List<FreeGiftConfigItem> result = new ArrayList<>();
        synchronized (LOCK) {
            for (Map.Entry<Integer, GiftConfigItemBase> entry : items.entrySet()) {
                GiftConfigItemBase i = entry.getValue();
                if (i instanceof FreeGiftConfigItem) {
                    result.add((FreeGiftConfigItem) i);
                }
            }
        }
        return result;
    }

    /**
     * Looks in the free map first and on a miss falls back to the prepaid map, so one call covers
     * both kinds. A free-map hit of another class returns null without falling back. Example: type
     * 7 absent from free but present in prepaid as a PrePaidGiftConfigItem returns that prepaid
     * item.
     */
    public FreeGiftConfigItem getFreeGiftConfigByType(int type) {
        LinkedHashMap<Integer, GiftConfigItemBase> items = this.mGiftConfigMap.get(GiftConfigType.FreeGift);
        GiftConfigItemBase result = items.get(Integer.valueOf(type));
        if (result != null && (result instanceof FreeGiftConfigItem)) {
            return (FreeGiftConfigItem) result;
        }
        if (result == null) {
            return getPrepaidGiftConfigByType(type);
        }
        return null;
    }

    /**
     * Returns the item only when it is a PrePaidGiftConfigItem, typed as its FreeGiftConfigItem
     * parent; a miss or any other class gives null.
     */
    public FreeGiftConfigItem getPrepaidGiftConfigByType(int type) {
        LinkedHashMap<Integer, GiftConfigItemBase> items = this.mGiftConfigMap.get(GiftConfigType.PrepaidGift);
        GiftConfigItemBase result = items.get(Integer.valueOf(type));
        if (result == null || !(result instanceof PrePaidGiftConfigItem)) {
            return null;
        }
        return (FreeGiftConfigItem) result;
    }

    /**
     * Null when the type has no big-gift entry; containsKey and get are two separate reads of the
     * map.
     */
    public BigGiftInfo getBigGiftInfoByType(int type) {
        return this.giftInfos.containsKey(Integer.valueOf(type)) ? this.giftInfos.get(Integer.valueOf(type)) : null;
    }

    /**
     * Returns the live map, not a copy; the next parse clears and refills it in place.
     */
    public Map<Integer, BigGiftInfo> getBigGiftInfos() {
        return this.giftInfos;
    }

    /**
     * Searches free, prepaid, paid, then combo and returns the first hit, so a type number present
     * in several sections resolves to the earliest of these. Null when no section has it.
     */
    public GiftConfigItemBase getGiftConfigItemByType(int type) {
        LinkedHashMap<Integer, GiftConfigItemBase> items = this.mGiftConfigMap.get(GiftConfigType.FreeGift);
        GiftConfigItemBase result = items.get(Integer.valueOf(type));
        if (result == null) {
            LinkedHashMap<Integer, GiftConfigItemBase> items2 = this.mGiftConfigMap.get(GiftConfigType.PrepaidGift);
            result = items2.get(Integer.valueOf(type));
            if (result == null) {
                LinkedHashMap<Integer, GiftConfigItemBase> items3 = this.mGiftConfigMap.get(GiftConfigType.PaidGift);
                result = items3.get(Integer.valueOf(type));
                if (result == null) {
                    LinkedHashMap<Integer, GiftConfigItemBase> items4 = this.mGiftConfigMap.get(GiftConfigType.GiftCombo);
                    GiftConfigItemBase comboItem = items4.get(Integer.valueOf(type));
                    if (comboItem != null) {
                        result = comboItem;
                    } else if (comboItem != null) {
                        return comboItem;
                    } else {
                        return null;
                    }
                }
            }
        }
        return result;
    }

    public ComboGiftConfigItem getGiftComboConfigItemByType(int comboType) {
        LinkedHashMap<Integer, GiftConfigItemBase> items = this.mGiftConfigMap.get(GiftConfigType.GiftCombo);
        ComboGiftConfigItem item = (ComboGiftConfigItem) items.get(Integer.valueOf(comboType));
        return item;
    }

    /**
     * Reads grade from whichever item getGiftConfigItemByType finds. PrePaidGiftConfigItem passes
     * the FreeGiftConfigItem check, so prepaid items report their grade too; combo items and
     * unknown types give 0.
     */
    public int getGiftGrade(int type) {
        GiftConfigItemBase item = getGiftConfigItemByType(type);
        if (item instanceof PaidGiftConfigItem) {
            return ((PaidGiftConfigItem) item).grade.intValue();
        }
        if (item instanceof FreeGiftConfigItem) {
            return ((FreeGiftConfigItem) item).grade.intValue();
        }
        return 0;
    }

    /**
     * Same dispatch as getGiftGrade but for price: paid, free and prepaid items report their
     * parsed price, combo and unknown types give 0. Free items start with price 0 when the
     * attribute is absent.
     */
    public int getGiftPrice(int type) {
        GiftConfigItemBase item = getGiftConfigItemByType(type);
        if (item instanceof PaidGiftConfigItem) {
            return ((PaidGiftConfigItem) item).price.intValue();
        }
        if (item instanceof FreeGiftConfigItem) {
            return ((FreeGiftConfigItem) item).price.intValue();
        }
        return 0;
    }

    /**
     * Returns the live category map; BigGift and None were never put into mGiftConfigMap, so they
     * give null.
     */
    public LinkedHashMap<Integer, GiftConfigItemBase> getGiftConfigItems(GiftConfigType type) {
        if (this.mGiftConfigMap.containsKey(type)) {
            return this.mGiftConfigMap.get(type);
        }
        return null;
    }

    /**
     * Icon path of the item found by getGiftConfigItemByType, already passed through hostUrl while
     * parsing; null for an unknown type.
     */
    public String getGiftIconPath(int type) {
        GiftConfigItemBase giftConfigItem = getGiftConfigItemByType(type);
        if (giftConfigItem != null) {
            return giftConfigItem.iconPath;
        }
        return null;
    }

    // In dev (debug builds) and test environments, resources are served from the test host.
    private String hostUrl(String path) {
        // replaceFirst takes a regex, hence the escaped dots, and rewrites only the first
        // occurrence of the host. This branch needs a debuggable build with the Dev setting, while
        // the Test branch below applies in any build; other settings return the input unchanged.
        if (BasicConfig.getInstance().isDebuggable() && Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Dev) {
            return path.replaceFirst("static\\.cdn\\.example", "203.0.113.10:81");
        }
        if (Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Test) {
            return path.replaceFirst("static\\.cdn\\.example", "203.0.113.10:81");
        }
        return path;
    }

    /**
     * Schedules a scan of the config directory on ScheduledTask with a delay of 10 and hands the
     * XML files, newest first, to parseLocalXmlNew; a missing directory or no matching files ends
     * the task without notifying anyone.
     */
    public void parseLocalGiftConfig() {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.info("GiftConfigParser", "->parseLocalGiftConfig start!");
                // getConfigDir may return null, and then there is nothing to scan.
                File xmlLogCachePath = BasicConfig.getInstance().getConfigDir();
                if (xmlLogCachePath == null) {
                    return;
                }
                // Matches any name ending in "xml" with no dot required, so this suffix test alone
                // decides which files are tried.
                File[] xmls = xmlLogCachePath.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String filename) {
                        return filename.endsWith("xml");
                    }
                });
                // File.listFiles returns null when the path is not a readable directory.
                if (xmls == null) {
                    return;
                }
                // newest files first
                Arrays.sort(xmls, new Comparator<File>() {
                    @Override
                    public int compare(File object1, File object2) {
                        // The difference is kept as a long, and a positive difference maps to -1
                        // so the more recently modified file comes first. Example: times 200 and
                        // 100 give diff 100, so the file at 200 sorts ahead.
                        long diff = object1.lastModified() - object2.lastModified();
                        if (diff > 0) {
                            return -1;
                        }
                        return diff == 0 ? 0 : 1;
                    }
                });
                // A LinkedList so parseLocalXmlNew can poll files off the front one at a time as
                // it falls back.
                LinkedList<File> list = new LinkedList<>(Arrays.asList(xmls));
                if (list.isEmpty()) {
                    MLog.info("GiftConfigParser", "->parseLocalGiftConfig local have no xmls!");
                    return;
                }
                MLog.debug("GiftConfigParser", "->parseLocalGiftConfig find local xmls " + list);
                // The list is known to be non-empty here, which parseLocalXmlNew relies on for its
                // first poll.
                GiftConfigParser.this.parseLocalXmlNew(list);
            }
        }, 10);
    }

    /**
     * DOM counterpart of parseLocalXmlNew that takes file names relative to the config directory.
     * A file that yields no nodes is deleted and the next name tried; a parsed file whose paid map
     * ends up empty is kept but also skipped. On success it notifies onGiftConfigGet and calls
     * checkFreeGiftUpdate.
     */
    @Deprecated
    private void parseLocalXml(final LinkedList<String> xmls) {
        String xmlName = BasicConfig.getInstance().getConfigDir().getAbsolutePath() + File.separator + xmls.poll();
        NodeList childNodes = parserXml(xmlName);
        // parserXml returns null for any parse exception, so both null and an empty node list mean
        // the file is unusable.
        if (childNodes == null || childNodes.getLength() == 0) {
            MLog.info("GiftConfigParser", "->parseLocalGiftConfig nodeList is null or empty,delete error xml");
            YYFileUtils.removeFile(xmlName);
            if (!xmls.isEmpty()) {
                parseLocalXml(xmls);
                return;
            }
            return;
        }
        // Big-gift entries are dropped before the walk, but item maps are cleared per section
        // inside parseGiftConfig(Node, type), so a section missing from this file keeps its
        // earlier items.
        synchronized (LOCK) {
            this.giftInfos.clear();
        }
        // item(0) is taken as the root element; its children are the sections, matched by tag
        // name, and any other node, such as whitespace text, is ignored.
        NodeList allNodes = childNodes.item(0).getChildNodes();
        for (int i = 0; i < allNodes.getLength(); i++) {
            Node node = allNodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("paid")) {
                parseGiftConfig(node, GiftConfigType.PaidGift);
            } else if (nodeName.equals("free")) {
                parseGiftConfig(node, GiftConfigType.FreeGift);
            } else if (nodeName.equals("combi")) {
                parseGiftConfig(node, GiftConfigType.GiftCombo);
            } else if (nodeName.equals("prepaid")) {
                parseGiftConfig(node, GiftConfigType.PrepaidGift);
            } else if (nodeName.equals("bigGift")) {
                parseBigGiftConfig(node);
            }
        }
        // Runs after every section is read, so isBig reflects this file's big-gift entries
        // whatever order the sections appear in.
        checkBigGift();
        // An empty paid map counts as failure and moves on to the next candidate without deleting
        // this file; with no candidates left it returns without notifying.
        if (this.mGiftConfigMap.get(GiftConfigType.PaidGift) == null || this.mGiftConfigMap.get(GiftConfigType.PaidGift).isEmpty()) {
            if (!xmls.isEmpty()) {
                parseLocalXml(xmls);
                return;
            }
            return;
        }
        MLog.info(this, "kelan, parseLocalGiftConfig succ! paidItems size " + this.mGiftConfigMap.get(GiftConfigType.PaidGift).size());
        // Listeners hear onGiftConfigGet only after the maps and isBig flags are final.
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IGiftClient.class, "onGiftConfigGet");
        ICoreManager.getCore(IGiftCore.class).getGiftContainer().checkFreeGiftUpdate();
    }

    /**
     * Parses the newest remaining file with parseXml. An exception deletes that file and recurses
     * into the next; an empty paid map afterwards skips to the next without deleting. Each call
     * polls one file, so recursion depth is at most the number of candidates. mXmlUrl is not
     * updated here.
     */
    private void parseLocalXmlNew(final LinkedList<File> xmls) {
        // The first call receives a non-empty list and each recursive call is guarded by isEmpty,
        // so poll never returns null here.
        String xmlName = xmls.poll().getAbsolutePath();
        try {
            parseXml(xmlName);
        } catch (Exception ex) {
            MLog.error(this, "parseLocalXmlNew error=" + ex);
            YYFileUtils.removeFile(xmlName);
            if (!xmls.isEmpty()) {
                parseLocalXmlNew(xmls);
            }
            return;
        }
        checkBigGift();
        if (this.mGiftConfigMap.get(GiftConfigType.PaidGift) == null || this.mGiftConfigMap.get(GiftConfigType.PaidGift).isEmpty()) {
            if (!xmls.isEmpty()) {
                parseLocalXmlNew(xmls);
                return;
            }
            return;
        }
        MLog.info(this, "kelan, parseLocalXmlNew succ! paidItems size " + this.mGiftConfigMap.get(GiftConfigType.PaidGift).size());
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IGiftClient.class, "onGiftConfigGet");
        // The same hand-off to the gift container that the download path makes after its parse.
        ICoreManager.getCore(IGiftCore.class).getGiftContainer().checkFreeGiftUpdate();
    }

    /**
     * Entry point for a config URL; empty input is ignored. The URL is rewritten by hostUrl,
     * stored under the "GiftProps" preference and mapped to a file in the config directory. A
     * missing or too small file is downloaded and parsed on success; an existing file is parsed
     * again when no paid items are loaded or the URL differs from mXmlUrl; otherwise listeners
     * only receive onGiftConfigUpdate.
     */
    public void checkGiftConfig(String configUrl) {
        if (!FP.empty(configUrl)) {
            MLog.info(this, "checkGiftConfig configUrl=" + configUrl);
            final String url = hostUrl(configUrl);
            // Stored after rewriting, so the preference holds the URL actually used for the
            // download.
            CommonPref.instance().put("GiftProps", url);
            final String xmlPath = getGiftConfigFilePath(url);
            // A file deleted here fails the existence test below, so it is downloaded again
            // instead of parsed.
            delIfFileInvalid(xmlPath);
            if (!YYFileUtils.isFileExisted(xmlPath)) {
                MLog.info(this, "kelan, download giftConfig url = " + url + ", save to " + xmlPath);
                // Download errors are only logged; this path makes no retry and no fallback to
                // local files.
                RequestManager.instance().submitDownloadRequest(url, xmlPath, new ResponseListener<String>() {
                    public void onResponse(String response) {
                        MLog.info("GiftConfigParser", "download xml success!");
                        GiftConfigParser.this.parseGiftConfigNew(url);
                    }
                }, new ResponseErrorListener() {
                    public void onErrorResponse(RequestError error) {
                        MLog.error(this, "kelan, onErrorResponse: " + error.toString());
                    }
                }, new ProgressListener() {
                    public void onProgress(ProgressInfo progressInfo) {
                    }
                });
            } else if (this.mGiftConfigMap.get(GiftConfigType.PaidGift).size() <= 0 || !url.equals(this.mXmlUrl)) {
                // The file is on disk but either no paid items are loaded or the URL differs from
                // mXmlUrl, so its content has not been loaded for this URL yet.
                parseGiftConfigNew(url);
            } else {
                // Nothing to reload, so clients get onGiftConfigUpdate rather than
                // onGiftConfigGet.
                MLog.info(this, "mGiftConfigMap has paidGiftItems,no need to parseXml!");
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IGiftClient.class, "onGiftConfigUpdate");
            }
        }
    }

    /**
     * DOM counterpart of parseGiftConfigNew, scheduled with no delay. A file that yields no nodes
     * is copied to the log directory and deleted, and at most one re-query is issued through
     * retryDownloadCount. It notifies even when the paid map is empty, and it records url in
     * mXmlUrl.
     */
    @Deprecated
    private void parseGiftConfig(final String url) {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.info(this, "kelan, parseGiftConfig url = " + url);
                String xmlName = GiftConfigParser.this.getGiftConfigFilePath(url);
                NodeList childNodes = GiftConfigParser.this.parserXml(xmlName);
                if (childNodes == null || childNodes.getLength() == 0) {
                    MLog.info(this, "nodeList is null or empty,delete error xml");
                    YYFileUtils.copyFile(xmlName, GiftConfigParser.this.getGiftConfigLogPath(url));
                    YYFileUtils.removeFile(xmlName);
                    if (GiftConfigParser.this.retryDownloadCount < 1) {
                        GiftConfigParser.this.retryDownloadCount = 1;
                        MLog.info(this, "parseGiftConfig retry queryGiftConfig");
                        ICoreManager.getCore(IGiftCore.class).queryGiftConfig();
                        return;
                    }
                    return;
                }
                synchronized (GiftConfigParser.LOCK) {
                    GiftConfigParser.this.giftInfos.clear();
                }
                NodeList allNodes = childNodes.item(0).getChildNodes();
                for (int i = 0; i < allNodes.getLength(); i++) {
                    Node node = allNodes.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("paid")) {
                        GiftConfigParser.this.parseGiftConfig(node, GiftConfigType.PaidGift);
                    } else if (nodeName.equals("free")) {
                        GiftConfigParser.this.parseGiftConfig(node, GiftConfigType.FreeGift);
                    } else if (nodeName.equals("combi")) {
                        GiftConfigParser.this.parseGiftConfig(node, GiftConfigType.GiftCombo);
                    } else if (nodeName.equals("prepaid")) {
                        GiftConfigParser.this.parseGiftConfig(node, GiftConfigType.PrepaidGift);
                    } else if (nodeName.equals("bigGift")) {
                        GiftConfigParser.this.parseBigGiftConfig(node);
                    }
                }
                GiftConfigParser.this.checkBigGift();
                if (GiftConfigParser.this.mGiftConfigMap.get(GiftConfigType.PaidGift) != null) {
                    MLog.info(this, "kelan, parseGiftConfig succ! paidItems size" + GiftConfigParser.this.mGiftConfigMap.get(GiftConfigType.PaidGift).size());
                }
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IGiftClient.class, "onGiftConfigGet");
                ICoreManager.getCore(IGiftCore.class).getGiftContainer().checkFreeGiftUpdate();
                GiftConfigParser.this.mXmlUrl = url;
            }
        }, 0);
    }

    /**
     * Background parse of the file belonging to url. On failure the file is copied to the log
     * directory and removed, so the next checkGiftConfig downloads it again, and one re-query is
     * allowed per reset(). On success it flags big gifts, notifies onGiftConfigGet and records
     * url.
     */
    private void parseGiftConfigNew(final String url) {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.info(this, "kelan, parseGiftConfigNew url = " + url);
                String xmlName = GiftConfigParser.this.getGiftConfigFilePath(url);
                try {
                    GiftConfigParser.this.parseXml(xmlName);
                } catch (Exception ex) {
                    MLog.error(this, "parseGiftConfigNew error=" + ex);
                    YYFileUtils.copyFile(xmlName, GiftConfigParser.this.getGiftConfigLogPath(url));
                    YYFileUtils.removeFile(xmlName);
                    if (GiftConfigParser.this.retryDownloadCount < 1) {
                        GiftConfigParser.this.retryDownloadCount = 1;
                        MLog.info(this, "parseGiftConfigNew retry queryGiftConfig");
                        ICoreManager.getCore(IGiftCore.class).queryGiftConfig();
                    }
                    return;
                }
                GiftConfigParser.this.checkBigGift();
                if (GiftConfigParser.this.mGiftConfigMap.get(GiftConfigType.PaidGift) != null) {
                    MLog.info(this, "kelan, parseGiftConfigNew succ! paidItems size" + GiftConfigParser.this.mGiftConfigMap.get(GiftConfigType.PaidGift).size());
                }
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IGiftClient.class, "onGiftConfigGet");
                ICoreManager.getCore(IGiftCore.class).getGiftContainer().checkFreeGiftUpdate();
                // Set last, so a failed parse leaves mXmlUrl unchanged and the next check with
                // this URL parses again.
                GiftConfigParser.this.mXmlUrl = url;
            }
        }, 0);
    }

    /**
     * Streams the file once with a pull parser. A section start tag (paid, free, combi, prepaid,
     * bigGift) sets the current type and, except for bigGift, empties that category's map. Each
     * item start tag becomes an entry for the current type, and a section end tag resets the type
     * to None, so an item outside a section adds nothing. Exceptions propagate to the caller and
     * leave whatever was already written in the maps.
     */
    private void parseXml(String filePath) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Opened before the try, so a missing file throws before any map is touched; once open,
        // the finally block closes it.
        InputStream fileInputStream = new FileInputStream(filePath);
        try {
            parser.setInput(fileInputStream, "utf-8");
            GiftConfigType type = GiftConfigType.None;
            // Event codes are the XmlPullParser constants: 0 START_DOCUMENT, 1 END_DOCUMENT, 2
            // START_TAG, 3 END_TAG. The loop reads the current event each pass and advances with
            // next() at the bottom.
            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.getEventType()) {
                switch (eventType) {
                    // START_DOCUMENT occurs once, so big-gift entries are cleared exactly at the
                    // start of each parse.
                    case 0:
                        synchronized (LOCK) {
                            this.giftInfos.clear();
                        }
                        break;
                    // The item test is separate from the section chain, so an item is handled with
                    // whatever type the enclosing section set.
                    case 2:
                        if ("paid".equals(parser.getName())) {
                            type = GiftConfigType.PaidGift;
                            clearMap(type);
                        } else if ("free".equals(parser.getName())) {
                            type = GiftConfigType.FreeGift;
                            clearMap(type);
                        } else if ("combi".equals(parser.getName())) {
                            type = GiftConfigType.GiftCombo;
                            clearMap(type);
                        } else if ("prepaid".equals(parser.getName())) {
                            type = GiftConfigType.PrepaidGift;
                            clearMap(type);
                        } else if ("bigGift".equals(parser.getName())) {
                            type = GiftConfigType.BigGift;
                        }
                        // Only the attributes of the item's own start tag are read; parsing
                        // continues with the following events.
                        if ("item".equals(parser.getName())) {
                            parseGiftConfig(parser, type);
                            break;
                        } else {
                            break;
                        }
                    // The configData end tag only logs, and each section end tag returns type to
                    // None.
                    case 3:
                        if ("configData".equals(parser.getName())) {
                            MLog.info(this, "parseLocalXmlNew success!");
                            break;
                        } else if ("paid".equals(parser.getName())) {
                            type = GiftConfigType.None;
                            break;
                        } else if ("free".equals(parser.getName())) {
                            type = GiftConfigType.None;
                            break;
                        } else if ("combi".equals(parser.getName())) {
                            type = GiftConfigType.None;
                            break;
                        } else if ("prepaid".equals(parser.getName())) {
                            type = GiftConfigType.None;
                            break;
                        } else if ("bigGift".equals(parser.getName())) {
                            type = GiftConfigType.None;
                            break;
                        } else {
                            break;
                        }
                }
                // Text, whitespace and other events fall through the switch and are simply
                // advanced past.
                parser.next();
            }
        } finally {
            // closeQuietly keeps a failure while closing from replacing the parse result or the
            // original exception.
            IOUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Empties one category under LOCK; called when that section starts, so a category without a
     * section in the file keeps its previous items.
     */
    private void clearMap(GiftConfigType type) {
        LinkedHashMap<Integer, GiftConfigItemBase> map = this.mGiftConfigMap.get(type);
        synchronized (LOCK) {
            map.clear();
        }
    }

    // Marks paid gifts that have a big-gift animation configured.
    private void checkBigGift() {
        // With no big-gift entries at all, the existing isBig flags are left as they are.
        if (this.giftInfos.isEmpty()) {
            MLog.info(this, "checkBigGift is emtpty");
            return;
        }
        LinkedHashMap<Integer, GiftConfigItemBase> items = this.mGiftConfigMap.get(GiftConfigType.PaidGift);
        for (Map.Entry<Integer, GiftConfigItemBase> entry : items.entrySet()) {
            GiftConfigItemBase item = entry.getValue();
            if (item instanceof PaidGiftConfigItem) {
                PaidGiftConfigItem i = (PaidGiftConfigItem) item;
                // Example: with giftInfos keys {30, 31}, a paid item of type 31 gets isBig true
                // and one of type 5 gets false.
                if (this.giftInfos.containsKey(i.type)) {
                    i.isBig = true;
                } else {
                    i.isBig = false;
                }
            }
        }
    }

    /**
     * Reads every item child of a DOM bigGift node into giftInfos keyed by its parsed type; a
     * later item with the same type replaces the earlier one.
     */
    @Deprecated
    private void parseBigGiftConfig(Node node) {
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node2 = childNodes.item(i);
            String itemNodeName = node2.getNodeName();
            if (itemNodeName.equals("item")) {
                BigGiftInfo giftInfo = generateBigGiftInfo(node2);
                synchronized (LOCK) {
                    this.giftInfos.put(giftInfo.type, giftInfo);
                }
            }
        }
    }

    /**
     * The parser sits on one item start tag, so each call adds one entry.
     */
    private void parseBigGiftConfig(XmlPullParser parser) {
        BigGiftInfo giftInfo = generateBigGiftInfo(parser);
        synchronized (LOCK) {
            this.giftInfos.put(giftInfo.type, giftInfo);
        }
    }

    /**
     * Empties the category's map, then adds one entry per item child. A category without a case in
     * the switch produces no items.
     */
    @Deprecated
    private void parseGiftConfig(Node node, GiftConfigType type) {
        LinkedHashMap<Integer, GiftConfigItemBase> map = this.mGiftConfigMap.get(type);
        synchronized (LOCK) {
            map.clear();
        }
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node2 = childNodes.item(i);
            String itemNodeName = node2.getNodeName();
            if (itemNodeName.equals("item")) {
                GiftConfigItemBase subItem = null;
                switch (type) {
                    case PaidGift:
                        subItem = generatePaidPropsItem(node2);
                        break;
                    case FreeGift:
                        subItem = generateFreePropsItem(node2);
                        break;
                    case GiftCombo:
                        subItem = generateComboPropsItem(node2);
                        break;
                    case PrepaidGift:
                        subItem = generatePrepaidPropsItem(node2);
                        break;
                }
                if (subItem != null) {
                    synchronized (LOCK) {
                        map.put(subItem.type, subItem);
                    }
                }
            }
        }
    }

    /**
     * Does not clear the map, since parseXml already did so at the section's start tag. BigGift
     * items go to giftInfos instead and leave subItem null, so nothing is put into mGiftConfigMap,
     * which has no map for that category.
     */
    private void parseGiftConfig(XmlPullParser parser, GiftConfigType type) {
        LinkedHashMap<Integer, GiftConfigItemBase> map = this.mGiftConfigMap.get(type);
        GiftConfigItemBase subItem = null;
        switch (type) {
            case PaidGift:
                subItem = generatePaidPropsItem(parser);
                break;
            case FreeGift:
                subItem = generateFreePropsItem(parser);
                break;
            case GiftCombo:
                subItem = generateComboPropsItem(parser);
                break;
            case PrepaidGift:
                subItem = generatePrepaidPropsItem(parser);
                break;
            case BigGift:
                parseBigGiftConfig(parser);
                break;
        }
        // Keyed by subItem.type, set from the type attribute or left at its constructor value when
        // that attribute is absent; a repeated type replaces the earlier item.
        if (subItem != null) {
            synchronized (LOCK) {
                map.put(subItem.type, subItem);
            }
        }
    }

    /**
     * Maps known attributes onto a BigGiftInfo and ignores the rest; numbers go through
     * Integer.valueOf, which throws on non-numeric text. Every URL field except the thumbnail
     * passes through hostUrl.
     */
    @Deprecated
    private BigGiftInfo generateBigGiftInfo(Node node) {
        BigGiftInfo item = new BigGiftInfo();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            if (map.item(i).getNodeName().equals("BIGGIFT_PROPS_TYPE")) {
                item.type = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("BIGGIFT_PROPS_PC_URL")) {
                item.zipUrl = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILETIME")) {
                item.duration = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILEFRAME")) {
                item.frame = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("BIGGIFT_PROPS_THUMBNAIL_URL")) {
                item.iconUrl = map.item(i).getNodeValue();
            } else if (map.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILE_URL")) {
                item.mobileUrl = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("BIGGIFT_PROPS_MOBILE_SVG_URL")) {
                item.mobileSvgUrl = hostUrl(map.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Same attribute mapping as the DOM version, but the thumbnail URL also passes through
     * hostUrl. Integer.parseInt throws NumberFormatException on a bad number, which aborts
     * parseXml.
     */
    private BigGiftInfo generateBigGiftInfo(XmlPullParser parser) {
        BigGiftInfo item = new BigGiftInfo();
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("BIGGIFT_PROPS_TYPE".equals(name)) {
                item.type = Integer.parseInt(value);
            } else if ("BIGGIFT_PROPS_PC_URL".equals(name)) {
                item.zipUrl = hostUrl(value);
            } else if ("BIGGIFT_PROPS_MOBILETIME".equals(name)) {
                item.duration = Integer.parseInt(value);
            } else if ("BIGGIFT_PROPS_MOBILEFRAME".equals(name)) {
                item.frame = Integer.parseInt(value);
            } else if ("BIGGIFT_PROPS_THUMBNAIL_URL".equals(name)) {
                item.iconUrl = hostUrl(value);
            } else if ("BIGGIFT_PROPS_MOBILE_URL".equals(name)) {
                item.mobileUrl = hostUrl(value);
            } else if ("BIGGIFT_PROPS_MOBILE_SVG_URL".equals(name)) {
                item.mobileSvgUrl = hostUrl(value);
            }
        }
        return item;
    }

    /**
     * Builds a PrePaidGiftConfigItem from the PAID_PROPS_* attribute names, with price from
     * DWB_PROPS_PRICE, so the prepaid section uses the paid section's attribute names.
     */
    @Deprecated
    private FreeGiftConfigItem generatePrepaidPropsItem(Node node) {
        FreeGiftConfigItem item = new PrePaidGiftConfigItem();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            if (map.item(i).getNodeName().equals("PAID_PROPS_TYPE")) {
                item.type = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_NAME")) {
                String name = map.item(i).getNodeValue();
                // The regex removes a literal "5.0" only at the end of the name. Example:
                // "Rose5.0" becomes "Rose", while "5.0Rose" is unchanged.
                item.name = name.replaceAll("5\\.0$", "");
            } else if (map.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_GRADE")) {
                item.grade = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
                item.description = map.item(i).getNodeValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
                item.gifPath = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = hostUrl(map.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Declared as FreeGiftConfigItem so it fits the free-item getters, while the runtime class
     * lets getPrepaidGiftConfigByType recognise it.
     */
    private FreeGiftConfigItem generatePrepaidPropsItem(XmlPullParser parser) {
        FreeGiftConfigItem item = new PrePaidGiftConfigItem();
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("PAID_PROPS_TYPE".equals(name)) {
                item.type = Integer.parseInt(value);
            } else if ("PAID_PROPS_NAME".equals(name)) {
                item.name = value.replaceAll("5\\.0$", "");
            } else if ("DWB_PROPS_PRICE".equals(name)) {
                item.price = Integer.parseInt(value);
            } else if ("PAID_PROPS_GRADE".equals(name)) {
                item.grade = Integer.parseInt(value);
            } else if ("PAID_PROPS_DESCRIPTION".equals(name)) {
                item.description = value;
            } else if ("PAID_PROPS_GIF_PATH".equals(name)) {
                item.gifPath = hostUrl(value);
            } else if ("PROPS_MOBILE_ICON_PATH".equals(name)) {
                item.iconPath = hostUrl(value);
            }
        }
        return item;
    }

    /**
     * Fills a PaidGiftConfigItem from PAID_PROPS_* attributes; isBig stays false until
     * checkBigGift runs after the whole file is read.
     */
    @Deprecated
    private PaidGiftConfigItem generatePaidPropsItem(Node node) {
        PaidGiftConfigItem item = new PaidGiftConfigItem();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            if (map.item(i).getNodeName().equals("PAID_PROPS_TYPE")) {
                item.type = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_NAME")) {
                String name = map.item(i).getNodeValue();
                item.name = name.replaceAll("5\\.0$", "");
            } else if (map.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_GRADE")) {
                item.grade = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_DESCRIPTION")) {
                item.description = map.item(i).getNodeValue();
            } else if (map.item(i).getNodeName().equals("PAID_PROPS_GIF_PATH")) {
                item.gifPath = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = hostUrl(map.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Same attribute mapping as the DOM paid builder. price has no default, so a paid item without
     * DWB_PROPS_PRICE keeps a null price.
     */
    private PaidGiftConfigItem generatePaidPropsItem(XmlPullParser parser) {
        PaidGiftConfigItem item = new PaidGiftConfigItem();
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("PAID_PROPS_TYPE".equals(name)) {
                item.type = Integer.parseInt(value);
            } else if ("PAID_PROPS_NAME".equals(name)) {
                item.name = value.replaceAll("5\\.0$", "");
            } else if ("DWB_PROPS_PRICE".equals(name)) {
                item.price = Integer.parseInt(value);
            } else if ("PAID_PROPS_GRADE".equals(name)) {
                item.grade = Integer.parseInt(value);
            } else if ("PAID_PROPS_DESCRIPTION".equals(name)) {
                item.description = value;
            } else if ("PAID_PROPS_GIF_PATH".equals(name)) {
                item.gifPath = hostUrl(value);
            } else if ("PROPS_MOBILE_ICON_PATH".equals(name)) {
                item.iconPath = hostUrl(value);
            }
        }
        return item;
    }

    /**
     * Fills a FreeGiftConfigItem. Its gif path comes from FREE_PROPS_IMAGE, and business and order
     * id are read with StringUtils.safeParseInt.
     */
    @Deprecated
    private FreeGiftConfigItem generateFreePropsItem(Node node) {
        FreeGiftConfigItem item = new FreeGiftConfigItem();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            if (map.item(i).getNodeName().equals("FREE_PROPS_TYPE")) {
                item.type = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("FREE_PROPS_NAME")) {
                String name = map.item(i).getNodeValue();
                item.name = name.replaceAll("5\\.0$", "");
            } else if (map.item(i).getNodeName().equals("FREE_PROPS_NUM")) {
                item.num = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("FREE_PROPS_DESCRIPTION")) {
                item.description = map.item(i).getNodeValue();
            } else if (map.item(i).getNodeName().equals("PROPS_MOBILE_ICON_PATH")) {
                item.iconPath = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("FREE_PROPS_IMAGE")) {
                item.gifPath = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("FREE_PROPS_GRADE")) {
                item.grade = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("DWB_PROPS_PRICE")) {
                item.price = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("FREE_PROPS_BUSINESS")) {
                // Business.get maps 1 to 5 to named values and any other number to act.
                item.business = FreeGiftConfigItem.Business.get(StringUtils.safeParseInt(map.item(i).getNodeValue()));
            } else if (map.item(i).getNodeName().equals("FREE_PROPS_ORDERID")) {
                item.orderId = StringUtils.safeParseInt(map.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Every numeric field, business and order id included, uses Integer.parseInt, so one malformed
     * number fails the whole parseXml call and the caller deletes the file.
     */
    private FreeGiftConfigItem generateFreePropsItem(XmlPullParser parser) {
        FreeGiftConfigItem item = new FreeGiftConfigItem();
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("FREE_PROPS_TYPE".equals(name)) {
                item.type = Integer.parseInt(value);
            } else if ("FREE_PROPS_NAME".equals(name)) {
                item.name = value.replaceAll("5\\.0$", "");
            } else if ("FREE_PROPS_NUM".equals(name)) {
                item.num = Integer.parseInt(value);
            } else if ("FREE_PROPS_DESCRIPTION".equals(name)) {
                item.description = value;
            } else if ("PROPS_MOBILE_ICON_PATH".equals(name)) {
                item.iconPath = hostUrl(value);
            } else if ("FREE_PROPS_IMAGE".equals(name)) {
                item.gifPath = hostUrl(value);
            } else if ("FREE_PROPS_GRADE".equals(name)) {
                item.grade = Integer.parseInt(value);
            } else if ("DWB_PROPS_PRICE".equals(name)) {
                item.price = Integer.parseInt(value);
            } else if ("FREE_PROPS_BUSINESS".equals(name)) {
                item.business = FreeGiftConfigItem.Business.get(Integer.parseInt(value));
            } else if ("FREE_PROPS_ORDERID".equals(name)) {
                item.orderId = Integer.parseInt(value);
            }
        }
        return item;
    }

    /**
     * Builds a combo entry; COMBI_PAID_PROPS_ID fills propsId from number pairs in attribute
     * order.
     */
    @Deprecated
    private ComboGiftConfigItem generateComboPropsItem(Node node) {
        ComboGiftConfigItem item = new ComboGiftConfigItem();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            if (map.item(i).getNodeName().equals("COMBI_TYPE")) {
                item.type = Integer.valueOf(map.item(i).getNodeValue()).intValue();
            } else if (map.item(i).getNodeName().equals("COMBI_NAME")) {
                String name = map.item(i).getNodeValue();
                item.name = name.replaceAll("5\\.0$", "");
            } else if (map.item(i).getNodeName().equals("COMBI_PAID_PROPS_ID")) {
                // "id:count,id:count,..."
                String[] temps = map.item(i).getNodeValue().split("\\,");
                // Example: "101:2,102:5" yields {101=2, 102=5}. A piece without a colon, such as
                // "103", has one part and is skipped, and a repeated first number keeps the last
                // count.
                for (int j = 0; j < temps.length; j++) {
                    String[] temp = temps[j].split("\\:");
                    if (temp.length > 1) {
                        item.propsId.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
                    }
                }
            } else if (map.item(i).getNodeName().equals("COMBI_MB_ICON_URL")) {
                item.mbIconUrl = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("COMBI_MB_EFFECT_URL")) {
                item.mbEffectUrl = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("FLASH_URL")) {
                item.flashUrl = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("COMBI_7Z_RES_URL")) {
                item._7zResUrl = hostUrl(map.item(i).getNodeValue());
            } else if (map.item(i).getNodeName().equals("COMBI_WEB_RES_URL")) {
                item.webResUrl = hostUrl(map.item(i).getNodeValue());
            }
        }
        return item;
    }

    /**
     * Same mapping as the DOM combo builder with parseInt for the type; the pieces of
     * COMBI_PAID_PROPS_ID still go through Integer.valueOf, so a non-numeric piece throws and
     * fails the parse.
     */
    private ComboGiftConfigItem generateComboPropsItem(XmlPullParser parser) {
        ComboGiftConfigItem item = new ComboGiftConfigItem();
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("COMBI_TYPE".equals(name)) {
                item.type = Integer.parseInt(value);
            } else if ("COMBI_NAME".equals(name)) {
                item.name = value.replaceAll("5\\.0$", "");
            } else if ("COMBI_PAID_PROPS_ID".equals(name)) {
                // "id:count,id:count,..."
                String[] temps = value.split("\\,");
                // A trailing comma adds no piece because String.split drops trailing empty
                // strings; an empty piece in the middle, as in "1:2,,3:4", splits to one part and
                // is skipped.
                for (int j = 0; j < temps.length; j++) {
                    String[] temp = temps[j].split("\\:");
                    if (temp.length > 1) {
                        item.propsId.put(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
                    }
                }
            } else if ("COMBI_MB_ICON_URL".equals(name)) {
                item.mbIconUrl = hostUrl(value);
            } else if ("COMBI_MB_EFFECT_URL".equals(name)) {
                item.mbEffectUrl = hostUrl(value);
            } else if ("FLASH_URL".equals(name)) {
                item.flashUrl = hostUrl(value);
            } else if ("COMBI_7Z_RES_URL".equals(name)) {
                item._7zResUrl = hostUrl(value);
            } else if ("COMBI_WEB_RES_URL".equals(name)) {
                item.webResUrl = hostUrl(value);
            }
        }
        return item;
    }

    /**
     * Parses the whole file into a DOM Document and returns the document's child nodes; any
     * Exception is logged and yields null. External entity features are switched off when the
     * parser supports them.
     */
    @Deprecated
    private NodeList parserXml(String fileName) {
        NodeList childNodes = null;
        InputStream inputStream = null;
        try {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                    // feature not supported by this parser implementation
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                inputStream = new FileInputStream(fileName);
                Document xmlDoc = builder.parse(inputStream);
                childNodes = xmlDoc.getChildNodes();
                IOUtils.closeQuietly(inputStream);
            } catch (Exception e) {
                MLog.error(this, e.toString());
                IOUtils.closeQuietly(inputStream);
            }
            // Returned outside the inner try, so both success and a logged failure reach the
            // caller; only a Throwable that is not an Exception escapes, after the stream is
            // closed.
            return childNodes;
        } catch (Throwable th) {
            IOUtils.closeQuietly(inputStream);
            throw th;
        }
    }

    /**
     * Keeps only the part after the last File.separatorChar. With '/' as separator, a URL ending
     * in "a/b/gift.xml" is stored as gift.xml in the config directory, and two URLs with the same
     * final name share one file.
     */
    private String getGiftConfigFilePath(String url) {
        String fileName;
        int index = url.lastIndexOf(File.separatorChar);
        if (index != -1) {
            fileName = url.substring(index + 1);
        } else {
            fileName = url;
        }
        String xmlFilePath = BasicConfig.getInstance().getConfigDir().getAbsolutePath() + File.separator + fileName;
        return xmlFilePath;
    }

    /**
     * Same name derivation as getGiftConfigFilePath but rooted in the log directory, where
     * parseGiftConfigNew copies a file that failed to parse.
     */
    private String getGiftConfigLogPath(String url) {
        String fileName;
        int index = url.lastIndexOf(File.separatorChar);
        if (index != -1) {
            fileName = url.substring(index + 1);
        } else {
            fileName = url;
        }
        String xmlFilePath = BasicConfig.getInstance().getLogDir().getAbsolutePath() + File.separator + fileName;
        return xmlFilePath;
    }

    // Files of 1000 bytes or less are treated as broken downloads and deleted.
    private boolean delIfFileInvalid(String path) {
        // Returns true only for a file larger than 1000 bytes. File.length() is 0 for a missing
        // file, so a missing path returns false and nothing is deleted. Example: an 800-byte file
        // is deleted and false returned, while a 1500-byte file is kept and true returned.
        boolean exist = false;
        if (!FP.empty(path)) {
            File f = new File(path);
            long size = f.length();
            if (size > 1000L) {
                MLog.debug(this, "kelan, file valid, length = " + size + " byte");
                exist = true;
            } else if (f.exists()) {
                f.delete();
                MLog.error(this, "kelan, file inValid, length = " + size + " byte, delete it!");
            }
        }
        return exist;
    }

    /**
     * Paid catalogue entry; price is boxed and starts null, and only checkBigGift sets isBig.
     */
    public static class PaidGiftConfigItem extends GiftConfigItemBase {
        public Integer price;
        public boolean isBig = false;

        public PaidGiftConfigItem() {
            super(GiftConfigType.PaidGift);
        }

        @Override
        public String toString() {
            return "GiftPaidPropsItem [price=" + this.price + ", grade=" + this.grade + ",isBig=" + this.isBig + ", description=" + this.description + ", gifPath=" + this.gifPath + ", type=" + this.type + ", name=" + this.name + ", iconPath=" + this.iconPath + "]";
        }
    }

    /**
     * Free catalogue entry, also the parent of PrePaidGiftConfigItem, FolwerFreeGiftConfigItem and
     * BowknotFreeGiftConfigItem.
     */
    public static class FreeGiftConfigItem extends GiftConfigItemBase {
        public Business business;
        public boolean isAvaliable;
        public int orderId;
        /**
         * countDown, isCountDown, freezeMsg and isAvaliable are never set by the parsers in this
         * class, so parsed items keep these defaults.
         */
        public Integer countDown = 0;
        public boolean isCountDown = true;
        public String freezeMsg = "";
        public Integer price = 0;
        public Integer num = 0;

        public enum Business {
            act,
            first_charge,
            reward_task,
            treasure,
            compet;

            public static Business get(int val) {
                // Example: get(4) gives treasure, while get(0) or get(9) gives act, the same value
                // as the constructor default.
                return val == 1 ? act : val == 2 ? first_charge : val == 3 ? reward_task : val == 4 ? treasure : val == 5 ? compet : act;
            }
        }

        /**
         * These defaults remain when the XML lacks the business or order id attributes.
         */
        public FreeGiftConfigItem() {
            super(GiftConfigType.FreeGift);
            this.isAvaliable = true;
            this.business = Business.act;
            this.orderId = 0;
        }

        @Override
        public String toString() {
            return "GiftFreePropsItem [num=" + this.num + ",countDown=" + this.countDown + ",isAvaliable=" + this.isAvaliable + ",price=" + this.price + ",isCountDown=" + this.isCountDown + ", description=" + this.description + ", gifPath=" + this.gifPath + ", grade=" + this.grade + ", type=" + this.type + ",freezeMsg=" + this.freezeMsg + ",business=" + this.business + ",orderId=" + this.orderId + ", name=" + this.name + ", iconPath=" + this.iconPath + "]";
        }
    }

    /**
     * Combo entry; the URL fields stay null unless their attributes are present, and propsId
     * starts empty, so reading it never needs a null check.
     */
    public static class ComboGiftConfigItem extends GiftConfigItemBase {
        public String _7zResUrl;
        public String flashUrl;
        public String mbEffectUrl;
        public String mbIconUrl;
        public String webResUrl;
        public LinkedHashMap<Integer, Integer> propsId = new LinkedHashMap<>();

        public ComboGiftConfigItem() {
            super(GiftConfigType.GiftCombo);
        }

        @Override
        public String toString() {
            return "GiftComboPropsItem{type=" + this.type + ", name=" + this.name + ", propsId=" + this.propsId.toString() + ", mbIconUrl='" + this.mbIconUrl + "', mbEffectUrl='" + this.mbEffectUrl + "', flashUrl='" + this.flashUrl + "', _7zResUrl='" + this._7zResUrl + "', webResUrl='" + this.webResUrl + "'}";
        }
    }

    /**
     * Big-gift animation data stored in giftInfos by type. String fields start empty rather than
     * null, so a missing attribute reads as "", and numeric fields default to 0.
     */
    public static class BigGiftInfo {
        public int duration;
        public int frame;
        public int type;
        public String zipUrl = "";
        public String iconUrl = "";
        public String mobileUrl = "";
        public String mobileSvgUrl = "";
    }

    /**
     * Prepaid entry; it adds only an id built from the type and runs FreeGiftConfigItem's
     * constructor.
     */
    public static class PrePaidGiftConfigItem extends FreeGiftConfigItem {
        public static final String PREFIX = "pp_";

        /**
         * Example: type 25 gives "pp_25"; the literal matches PREFIX.
         */
        public String getId() {
            return "pp_" + this.type;
        }
    }

    /**
     * Built in code rather than parsed: the constructor sets type -1000, a name and a gif path
     * over the free defaults.
     */
    public static class FolwerFreeGiftConfigItem extends FreeGiftConfigItem {
        public FolwerFreeGiftConfigItem() {
            this.type = -1000;
            this.name = "鲜花";
            this.gifPath = "flower_gif";
        }
    }

    /**
     * Also built in code, with type -1001 and an empty gif path; no method in this class adds it
     * to mGiftConfigMap.
     */
    public static class BowknotFreeGiftConfigItem extends FreeGiftConfigItem {
        public BowknotFreeGiftConfigItem() {
            this.type = -1001;
            this.name = "蝴蝶结";
            this.gifPath = "";
        }
    }
}
