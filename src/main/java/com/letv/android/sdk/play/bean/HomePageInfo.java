/*
 * Bean holding an album list, an insertion-ordered map and a raw list. Each is created empty at
 * construction, so none of them starts as null.
 */
package com.letv.android.sdk.play.bean;

import com.letv.android.sdk.bean.AlbumList;
import com.letv.http.bean.LetvBaseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomePageInfo implements LetvBaseBean {
	private AlbumList albumList = new AlbumList();
	private Map mapData = new LinkedHashMap();
	private List itemList = new ArrayList();

}
