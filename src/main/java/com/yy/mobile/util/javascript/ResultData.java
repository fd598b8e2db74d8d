package com.yy.mobile.util.javascript;

/**
 * The answer a JS API method returns (as JSON): code 0 for success, msg and data.
 */
public class ResultData {

    public int code = 0;
    public String msg = "";
    public Object data;
}
