package com.yy.mobile.guid;

public class GuidFactory {
}
