package com.duowan.entertainment.kiwi.home;

import com.douwan.entertainment.kiwi.net.ApiRequest;

import org.json.JSONObject;

/** Reads a channel reply's body as its JSON object. */
final class ResponseListener implements ApiRequest.Parser<JSONObject> {
    @Override
    public JSONObject parse(String body) throws Exception {
        return new JSONObject(body);
    }
}
