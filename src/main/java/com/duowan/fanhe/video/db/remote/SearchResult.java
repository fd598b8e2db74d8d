/*
 * Holds search results made of matching videos, matching media accounts and a next value, with no
 * behaviour of its own.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.BaseEntity;

import java.util.ArrayList;

public class SearchResult extends BaseEntity {
    public int next;
    public ArrayList<MainVideoItem> articles;
    public ArrayList<MediaAccount> mediaAccounts;
}
