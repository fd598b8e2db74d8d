/*
 * Keeps two sensitive-word lists fetched from the network and checks text against them. About
 * three seconds after construction it fetches a JSON config, or waits for connectivity first. From
 * that config it reads the URLs of a high-level list and a finance list, stores those URLs in
 * CommonPref, and downloads each list, falling back to stored or built-in URLs on failure. The
 * high list is Base64 text loaded into AhoCorasickUtils, which containHighSensitiveWord and
 * shieldWord query. The finance list is XML parsed into FinanceSensitiveWord rules in
 * mFinanceSensitiveWords, which containFinanceSensitiveWord walks. Parsing runs on ScheduledTask,
 * so checks made before it finishes see no rules or the earlier ones.
 */
package com.garvato.core.sensitivewords;

import android.util.Base64;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.StringQueryRequest;
import com.yy.mobile.http.UseCacheFirstCacheController;
import com.yy.mobile.util.AhoCorasickUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements IConnectivityClient so that, while offline, it can be registered with CoreManager and
 * receive onConnectivityChange.
 */
public class SensitiveWordsCoreImpl extends AbstractBaseCore implements ISensitiveWordsCore, IConnectivityClient {

    private static final String TAG = "SensitiveWordsCoreImpl";

    /**
     * 3 * 1000 = 3000 ms, the wait between construction and the first fetch.
     */
    private static final long QUERY_DELAY_MILLIS = 3 * 1000l;

    /**
     * CommonPref keys for the last list URLs taken from the config; they are read as fallbacks and
     * by the error handlers to decide whether to retry.
     */
    private static final String PREF_HIGH_KWORD_LIST_URL = "PREF_HIGH_KWORD_LIST_URL";
    private static final String PREF_FINANCE_KWORD_LIST_URL = "PREF_FINANCE_KWORD_LIST_URL";

    /**
     * Built-in URLs, used only when nothing has been stored under the keys above.
     */
    private static final String HIGH_KWORD_LIST = "http://kword-list.example/HighKWordlist.txt";
    private static final String NORMAL_KWORD_LIST = "http://kword-list.example/NormalKWordlist.txt";
    private static final String FINANCE_KWORD_LIST = "http://kword-list.example/financekwordlist";

    /**
     * Each pattern is applied with find(), so it can match anywhere in the text; for example
     * NUMERIC_PATTERN hits "abc7" because of its one digit.
     */
    private Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]+");
    private Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+.[a-zA-Z0-9_-]");
    private Pattern PHONE_NUMBER_PATTERN = Pattern.compile("[1][3-8]+\\d{9}");

    /**
     * Replaced on a scheduler thread by queryFinanceSensitiveWords and read by
     * containFinanceSensitiveWord; the for-each loop over a copy-on-write list walks a snapshot,
     * so clear() and add() during a check throw no ConcurrentModificationException.
     */
    private List<FinanceSensitiveWord> mFinanceSensitiveWords = new CopyOnWriteArrayList<>();

    public SensitiveWordsCoreImpl() {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a strict network connection it registers for connectivity callbacks
                // instead, so onConnectivityChange starts the fetch later.
                if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                    querySensitiveWords();
                } else {
                    MLog.info(TAG, "no network available, listen net state change, query after network ok");
                    CoreManager.addClient(SensitiveWordsCoreImpl.this);
                }
            }
        }, QUERY_DELAY_MILLIS);
    }

    /**
     * Any state other than NetworkUnavailable starts the fetch. The client is removed first so
     * that later changes do not start more fetches.
     */
    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        if (currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            MLog.info(TAG, "network is " + currentState.name() + ", remove listener and query");
            CoreManager.removeClient(SensitiveWordsCoreImpl.this);
            querySensitiveWords();
        }
    }

    /**
     * A successful body goes to parseSensitiveWord. An HTTP error goes to
     * onGetSensitiveWordFailed, so both lists are still loaded from stored or default URLs.
     */
    private void querySensitiveWords() {
        MLog.info(TAG, "querySensitiveWords");
        RequestManager.instance().submitStringQueryRequest(UriProvider.KWORD_LIST_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(TAG, "querySensitiveWords onResponse length:" + FP.size(response));
                parseSensitiveWord(response);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "querySensitiveWords onErrorResponse " + error);
                onGetSensitiveWordFailed();
            }
        });
    }

    private void parseSensitiveWord(String content) {
        MLog.info(TAG, "parseSensitiveWord");
        // A null or empty body is handled the same way as a failed request.
        if (content == null || content.length() == 0) {
            onGetSensitiveWordFailed();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optString returns "" for a missing key, so a missing key takes the FP.empty
                // branch below.
                String high_url = jsonObject.optString("highKWord");
                String finance_url = jsonObject.optString("financeKWord");

                // An empty value falls back to the stored URL, or HIGH_KWORD_LIST if none is
                // stored. A non-empty value is stored before the download, so later fallbacks and
                // the retry check see it.
                if (FP.empty(high_url)) {
                    high_url = CommonPref.instance().getString(PREF_HIGH_KWORD_LIST_URL, HIGH_KWORD_LIST);
                } else {
                    CommonPref.instance().put(PREF_HIGH_KWORD_LIST_URL, high_url);
                }

                if (FP.empty(finance_url)) {
                    finance_url = CommonPref.instance().getString(PREF_FINANCE_KWORD_LIST_URL, FINANCE_KWORD_LIST);
                } else {
                    CommonPref.instance().put(PREF_FINANCE_KWORD_LIST_URL, finance_url);
                }

                // The two downloads run independently, so one failing does not stop the other.
                queryHighSensitiveWords(high_url);
                queryFinanceSensitiveWords(finance_url);

            } catch (Throwable throwable) {
                // Any parse error, for example a body that is not JSON, falls back to the stored
                // URLs.
                MLog.error(TAG, "parseSensitiveWord error!" + throwable);
                onGetSensitiveWordFailed();
            }
        }
    }

    /**
     * Loads both lists from the stored URLs, or from the built-in ones if none was ever stored.
     */
    private void onGetSensitiveWordFailed() {
        MLog.info(TAG, "onGetSensitiveWordFailed");
        queryHighSensitiveWords(CommonPref.instance().getString(PREF_HIGH_KWORD_LIST_URL, HIGH_KWORD_LIST));
        queryFinanceSensitiveWords(CommonPref.instance().getString(PREF_FINANCE_KWORD_LIST_URL, FINANCE_KWORD_LIST));
    }

    @Override
    public boolean containHighSensitiveWord(String text) {
        // Empty or null text returns false without querying the dictionary that
        // queryHighSensitiveWords builds.
        if (FP.empty(text)) {
            return false;
        } else {
            return AhoCorasickUtils.javaContainsSensitiveWord(text);
        }
    }

    @Override
    public String shieldWord(String text) {
        if (FP.empty(text)) {
            // Empty or null input gives "" rather than null.
            return "";
        } else {
            return AhoCorasickUtils.javaShieldWord(text);
        }
    }

    @Override
    public synchronized boolean containFinanceSensitiveWord(String text) {
        if (FP.empty(text)) {
            return false;
        } else {
            for (FinanceSensitiveWord word : mFinanceSensitiveWords) {
                // A combination rule needs every enabled pattern and every keyword to be present.
                // A missing pattern moves on to the next rule.
                if (word.isCombinationType) {
                    if(word.containNumeric && !NUMERIC_PATTERN.matcher(text).find()){
                        continue;
                    }
                    if(word.containEmail && !EMAIL_PATTERN.matcher(text).find()) {
                        continue;
                    }
                    if(word.containPhoneNumber && !PHONE_NUMBER_PATTERN.matcher(text).find()){
                        continue;
                    }
                    // Example: a rule with containNumeric and keywords "loan" and "rate". "loan
                    // rate 5" passes the digit check and both contains calls, so it returns true.
                    // "loan 5" lacks "rate" and moves on.
                    if(word.keywords.size() > 0){
                        boolean findKeyword = true;
                        for (String keyword : word.keywords){
                            if(!text.contains(keyword)){
                                findKeyword = false;
                                break;
                            }
                        }
                        if(findKeyword){
                            return true;
                        } else {
                            continue;
                        }
                    } else {
                        // Without keywords, a combination rule matches once the enabled patterns
                        // above were found. A rule with no patterns and no keywords never matches.
                        if(word.containNumeric || word.containEmail || word.containPhoneNumber){
                            return true;
                        } else {
                            continue;
                        }
                    }
                } else if (word.isMatchType) {
                    // A match rule needs any one enabled pattern or any one keyword. For example,
                    // keywords "a" and "b" match text that contains only "b".
                    if(word.containNumeric && NUMERIC_PATTERN.matcher(text).find()){
                        return true;
                    } else if(word.containEmail && EMAIL_PATTERN.matcher(text).find()) {
                        return true;
                    } else if(word.containPhoneNumber && PHONE_NUMBER_PATTERN.matcher(text).find()){
                        return true;
                    }

                    // Reached only when no enabled pattern hit. A match rule with no keywords then
                    // falls through to the next rule.
                    for (String w : word.keywords) {
                        if (text.contains(w)) {
                            return true;
                        }
                    }
                }
            }
            // Also the result while no rules are loaded.
            return false;
        }
    }

    private void queryHighSensitiveWords(String src) {
        MLog.info(TAG, "queryHighSensitiveWords url:" + src);
        // Captured as final so the error handler can compare it with the stored URL.
        final String url = src;
        StringQueryRequest req = new StringQueryRequest<String>(
                RequestManager.instance().getCache(),
                src,
                new ResponseListener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        MLog.debug(TAG, "queryHighSensitiveWords, onResponse.length:" + FP.size(response));
                        // An empty body is ignored, and the dictionary is left unchanged.
                        if (response != null && response.length() != 0) {
                            // Decoding and building the dictionary run as a ScheduledTask with
                            // zero delay instead of inside the response callback.
                            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The body is Base64, and the decoded bytes are read with
                                        // the charset named "unicode".
                                        byte[] bt = Base64.decode(response, Base64.DEFAULT);
                                        String dataText = new String(bt, "unicode");
                                        MLog.debug(TAG, "queryHighSensitiveWords, data.length:" + dataText.length());
                                        // Only in debuggable builds, the decoded text is written
                                        // to the config directory for inspection.
                                        if (BasicConfig.getInstance().isDebuggable()) {
                                            String path = BasicConfig.getInstance().getConfigDir().getAbsolutePath() + "/HighKWordlist.txt";
                                            YYFileUtils.saveToFile(dataText, path);
                                            MLog.debug(TAG, "queryHighSensitiveWords, save file:" + path);
                                        }
                                        // javaDestroyDict runs before any javaAddWord call. The
                                        // second argument of javaAddWord is true only for the
                                        // final entry.
                                        AhoCorasickUtils.javaDestroyDict();
                                        // Entries are separated by CRLF. split drops trailing
                                        // empty strings, so a final CRLF adds no word, but a blank
                                        // line in the middle is passed on as "".
                                        String[] words = dataText.split("\r\n");
                                        int i = 0;
                                        for (i = 0; i < words.length; i++) {
                                            AhoCorasickUtils.javaAddWord(words[i], i == words.length - 1);
                                        }
                                        MLog.debug(TAG, "queryHighSensitiveWords, words.length:" + words.length);
                                    } catch (Throwable throwable) {
                                        // Decoding or charset errors are only logged, and no retry
                                        // is made.
                                        MLog.error(TAG, "queryHighSensitiveWords onResponse error! " + Log.getStackTraceString(throwable));
                                    }
                                }
                            }, 0);
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(TAG, "queryHighSensitiveWords, onErrorResponse:" + error);
                        // Retries with the stored URL only when it differs from the URL that
                        // failed. Example: config URL X is stored by parseSensitiveWord before the
                        // download, so if X fails the stored URL equals X and nothing is retried.
                        // If a request to some other URL fails, one retry goes to the stored URL,
                        // and a second failure stops there because of the equality.
                        String cacheUrl = CommonPref.instance().getString(PREF_HIGH_KWORD_LIST_URL, HIGH_KWORD_LIST);
                        if (!url.equals(cacheUrl)) {  //只重试一次
                            queryHighSensitiveWords(cacheUrl);
                        }
                    }
                });
        // This request is sent with gzip turned off. The finance request leaves that setting at
        // its default.
        req.setUseGzip(false);
        req.setCacheController(new UseCacheFirstCacheController());
        RequestManager.instance().submitRequest(req);
    }

    /**
     * Follows the same flow as queryHighSensitiveWords, but the body is XML that is turned into
     * FinanceSensitiveWord rules.
     */
    private void queryFinanceSensitiveWords(String src) {
        MLog.info(TAG, "queryFinanceSensitiveWords url:" + src);
        final String url = src;
        StringQueryRequest req = new StringQueryRequest<String>(
                RequestManager.instance().getCache(),
                src,
                new ResponseListener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        MLog.debug(TAG, "queryFinanceSensitiveWords, onResponse.length:" + FP.length(response));
                        // An empty or null body is ignored, and the current rules stay in place.
                        if (!FP.empty(response)) {
                            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (BasicConfig.getInstance().isDebuggable()) {
                                            String path = BasicConfig.getInstance().getConfigDir().getAbsolutePath() + "/financeKWordList.txt";
                                            YYFileUtils.saveToFile(response, path);
                                            MLog.debug(TAG, "queryHighSensitiveWords, save file:" + path);
                                        }
                                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                        // 禁止 DOCTYPE，防止外部实体注入；解析器不支持时忽略
                                        try {
                                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        } catch (ParserConfigurationException ignored) {
                                        }
                                        DocumentBuilder db = dbf.newDocumentBuilder();

                                        // 解析服务端返回的XML词表
                                        ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());

                                        Document document = db.parse(bais);
                                        Element rootElement = document.getDocumentElement();
                                        // getElementsByTagName finds keyword elements at any depth
                                        // below the root, in document order.
                                        NodeList keywordNodes = rootElement.getElementsByTagName("keyword");
                                        if (keywordNodes != null) {
                                            // The old rules are cleared only after parsing
                                            // succeeds. A malformed document throws before this
                                            // line and keeps the previous rules.
                                            mFinanceSensitiveWords.clear();
                                            for (int i = 0; i < keywordNodes.getLength(); i++) {
                                                NodeList list = keywordNodes.item(i).getChildNodes();
                                                FinanceSensitiveWord word = new FinanceSensitiveWord();
                                                // Types other than "combination" and "match" leave
                                                // both flags false, so the rule is stored but never
                                                // matches. A missing type attribute makes
                                                // getNamedItem return null, and the exception ends
                                                // the loop with only the rules added so far.
                                                if(keywordNodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equals("combination")){
                                                    word.isCombinationType = true;
                                                } else if(keywordNodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equals("match")){
                                                    word.isMatchType = true;
                                                }

                                                // Only direct children are read. text elements
                                                // supply keywords from their text content. numeric,
                                                // email and mobile_phone_number only set flags.
                                                // Whitespace nodes and other names are ignored.
                                                for (int j = 0; j < list.getLength(); j++) {
                                                    Node node = list.item(j);
                                                    if (node.getNodeName().equals("text")) {
                                                        word.keywords.add(node.getTextContent());
                                                    } else if (node.getNodeName().equals("numeric")){
                                                        word.containNumeric = true;
                                                    } else if (node.getNodeName().equals("email")){
                                                        word.containEmail = true;
                                                    } else if (node.getNodeName().equals("mobile_phone_number")){
                                                        word.containPhoneNumber = true;
                                                    }
                                                }

                                                // Rules are appended in document order, which is the
                                                // order containFinanceSensitiveWord checks them in.
                                                mFinanceSensitiveWords.add(word);
                                            }
                                            MLog.debug(TAG, "queryFinanceSensitiveWords, words.length:" + mFinanceSensitiveWords.size());
                                        }
                                    } catch (Throwable throwable) {
                                        MLog.error(TAG, "queryFinanceSensitiveWords, onResponse error! " + Log.getStackTraceString(throwable));
                                    }
                                }
                            }, 0);
                        }
                    }
                }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "queryFinanceSensitiveWords, onErrorResponse:" + error);
                // Same one-step retry rule as for the high list, based on the stored finance URL.
                String cacheUrl = CommonPref.instance().getString(PREF_FINANCE_KWORD_LIST_URL, FINANCE_KWORD_LIST);
                if (!url.equals(cacheUrl)) {  //只重试一次
                    queryFinanceSensitiveWords(cacheUrl);
                }
            }
        });
        req.setCacheController(new UseCacheFirstCacheController());
        RequestManager.instance().submitRequest(req);
    }

    /**
     * One rule built from one keyword element. It is a non-static inner class, so it holds a
     * reference to the enclosing instance. Its fields are package-private and read directly by
     * containFinanceSensitiveWord.
     */
    public class FinanceSensitiveWord {
        /**
         * The parser sets at most one of these two type flags.
         */
        boolean isCombinationType = false;
        boolean isMatchType = false;
        boolean containNumeric = false;
        boolean containEmail = false;
        boolean containPhoneNumber = false;
        /**
         * Plain substrings, tested case-sensitively with String.contains. For combination rules
         * all of them must appear; for match rules any one is enough.
         */
        List<String> keywords = new ArrayList<>();

        @Override
        public String toString() {
            return "FinanceSensitiveWord{" +
                    "isCombinationType=" + isCombinationType +
                    ", isMatchType=" + isMatchType +
                    ", containNumeric=" + containNumeric +
                    ", containEmail=" + containEmail +
                    ", containPhoneNumber=" + containPhoneNumber +
                    ", keywords=" + keywords +
                    '}';
        }
    }
}
