/*
 * Serializable holder for a single title string.
 */
package com.duowan.fanhe.upvideo.db.remote;

import java.io.Serializable;

public class ExplainLinkInfo implements Serializable{
   public String title;
}
