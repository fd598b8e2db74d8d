package com.duowan.lolbox.utils;

/** IntentRouter under the name its callers use. */
public class LoginRouter extends IntentRouter {
}
