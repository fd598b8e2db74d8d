package com.yy.mobile.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.util.Map;

/**
 * Asks only for the headers of the url (an HTTP HEAD) and reads no body.
 */
public class HeaderNetwork extends BaseNetwork {

    @Override
    protected HttpUriRequest createHttpRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
        return new HttpHead(request.getUrl());
    }

    @Override
    public byte[] entityToBytes(Request<?> request, HttpResponse httpResponse) throws IOException, ServerError {
        return new byte[0];
    }
}
