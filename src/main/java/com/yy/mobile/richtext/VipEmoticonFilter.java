package com.yy.mobile.richtext;

public class VipEmoticonFilter {
}
