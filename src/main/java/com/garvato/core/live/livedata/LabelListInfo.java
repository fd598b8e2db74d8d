/*
 * Plain holder for a label list: a count plus items, starting empty.
 */
package com.garvato.core.live.livedata;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表页
 */
public class LabelListInfo {

	public int count;  //page=1对应得数据总数
	public List<HomeItemInfo> names = new ArrayList<HomeItemInfo>();
}
