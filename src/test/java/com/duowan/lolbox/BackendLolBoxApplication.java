package com.duowan.lolbox;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;

/**
 * The app started with the back-end stand-in already serving stubs/backend/data and the HTTP proxy
 * setting pointing at it, so that the start's own requests (the IM client's launch) reach it.
 */
public class BackendLolBoxApplication extends LolBoxApplication {

    public static BackendServer server;

    @Override
    public void onCreate() {
        try {
            server = BackendServer.start(0, new File("stubs/backend/data"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.proxyHttp();
        super.onCreate();
    }
}
