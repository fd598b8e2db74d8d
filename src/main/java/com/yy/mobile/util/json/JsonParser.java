package com.yy.mobile.util.json;

public class JsonParser {
}
