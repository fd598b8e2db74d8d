/*
 * Holds a picture gallery's metadata as public string fields, plus a list of Pictures entries that
 * each carry one image's size, text, ids, URLs and other string fields; nothing here parses or
 * checks the values.
 */
package com.duowan.lolbox.news;

import java.io.Serializable;
import java.util.List;

public class SomePic  implements Serializable{
	public String description;
	public String picsum;
	public String commentCount;
	public String clicks;
	public String galleryId;
	public String updated;
	public String title;
	public String created;
    public List<Pictures> pictures;
    
    public static class Pictures {
		public int fileWidth;
        public int fileHeight;
        public String title;
        public String picDesc;
        public String source;
        public String picId;
        public String url;
        public Object fileUrl;
        public String ding;
        public String cai;
        public String coverUrl;
        public String old;
    }
}
