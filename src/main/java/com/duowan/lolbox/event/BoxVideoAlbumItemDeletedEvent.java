/*
 * Starts with an empty mutable list, so senders can add deleted album items straight away without
 * a null check.
 */
package com.duowan.lolbox.event;

import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;

import java.util.ArrayList;
import java.util.List;

// 删除后，通知展开的帖子列表刷新。
public class BoxVideoAlbumItemDeletedEvent {
	
	public List<BoxVideoAlbumListItemSeri> ids = new ArrayList<BoxVideoAlbumListItemSeri>();

}
