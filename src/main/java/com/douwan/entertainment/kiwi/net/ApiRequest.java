package com.douwan.entertainment.kiwi.net;

import com.duowan.entertainment.kiwi.home.YYChannelBaseModel;

/**
 * A GET of url with the model's parameters; the reply's body is turned into T by the parser.
 */
public class ApiRequest<T> {

    /** Turns a reply's body into its result; it throws on a reply it can not read. */
    public interface Parser<T> {
        T parse(String body) throws Exception;
    }

    final String url;
    final YYChannelBaseModel model;
    final Parser<T> parser;

    public ApiRequest(String url, YYChannelBaseModel model, Parser<T> parser) {
        this.url = url;
        this.model = model;
        this.parser = parser;
    }

    /** The url with the parameters added to its query. */
    public String fullUrl() {
        String query = model == null ? null : model.toQuery();
        if (query == null || query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
