/*
 * Serializable detail payload that pairs one video item with its list of comments and three
 * integer status fields whose meanings are not set here.
 */
package com.duowan.fanhe.videolist.model;

import MDW.Comment;

import com.duowan.fanhe.video.db.remote.MainVideoItem;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDetailModel implements Serializable {
    public ArrayList<Comment> comments;
    public MainVideoItem article;
    public int relation;
    public int feelType;
    public int favoriteType;
}
