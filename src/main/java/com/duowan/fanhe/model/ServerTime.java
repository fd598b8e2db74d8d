/*
 * Serializable holder for a server timestamp and an integer isNewUrlMethod flag.
 */
package com.duowan.fanhe.model;

import java.io.Serializable;

public class ServerTime implements Serializable {
    public long serverTime;
    public int isNewUrlMethod;
}
