package com.yy.mobile.backgroundprocess.processprotecter;

public class ForegroundAssistServiceBg {
}
