package com.yy.mobile.http;

public class ProgressInfo {
}
