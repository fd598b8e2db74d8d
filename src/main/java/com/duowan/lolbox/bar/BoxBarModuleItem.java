package com.duowan.lolbox.bar;

import MDW.BarInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A module of bars (my bars 1, hot 2, new 3 ...) as the bar screens show it: its title, icon,
 * tag, type, how its bars show (1 a list, 2 a grid) and its bars.
 */
public class BoxBarModuleItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int moduleType;
	public int type;
	public int showType;
	public String moduleName;
	public String title;
	public String tag;
	public String iconUrl;
	public ArrayList<BarInfo> barInfos = new ArrayList<BarInfo>();
	/** The module's bars as the grouped list's rows. */
	public ArrayList children = new ArrayList();
}
