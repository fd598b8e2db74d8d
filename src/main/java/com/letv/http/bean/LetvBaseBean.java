package com.letv.http.bean;

/**
 * Type of every bean that the Letv request parsers give back.
 */
public interface LetvBaseBean {
}
