package com.garvato.core.jsonp;

/**
 * JSON header of a JSONP packet: the uri that routes it and the message id.
 */
public class EntJSONPProtoHeader {

    private String uri;
    private int id;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
