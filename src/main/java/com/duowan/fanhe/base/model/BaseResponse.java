package com.duowan.fanhe.base.model;

import java.io.Serializable;

/**
 * The envelope of the server's replies: code 0 is success, else msg tells why.
 */
public class BaseResponse implements Serializable {
    public int code;
    public String msg;
}
