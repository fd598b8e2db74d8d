package com.yy.mobile.http;

public class DefaultRetryPolicy {
}
