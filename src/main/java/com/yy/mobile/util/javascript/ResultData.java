package com.yy.mobile.util.javascript;

/**
 * The answer a JS API method returns (as JSON): code 0 for success, msg and data.
 */
public class ResultData {

    public int code = 0;
    public String msg = "";
    public Object data;

    public ResultData() {
    }

    /** An answer with only a code (e.g. -1 for a method the module does not know). */
    public ResultData(int code) {
        this.code = code;
    }
}
