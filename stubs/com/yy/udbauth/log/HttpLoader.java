// Stand-in for the account sign-in SDK's HttpLoader: the maker's log server is not reached; every post fails.
package com.yy.udbauth.log;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

public class HttpLoader {
    public static String postData(String url, List<NameValuePair> params) throws IOException {
        throw new IOException("log server not available");
    }
}
