/*
 * Maps each server module to a BoxBarModuleItem, copying its type, style, title, tag, icon and
 * bars. The type and the title are each written to two fields.
 */
package com.duowan.lolbox.bar;

import MDW.BarModuleItem;

import java.util.ArrayList;

/**
 * The server's bar modules as the bar screens' module items.
 */
class BarModuleConverter {

	static ArrayList<BoxBarModuleItem> convert(ArrayList<BarModuleItem> modules) {
		ArrayList<BoxBarModuleItem> items = new ArrayList<BoxBarModuleItem>();
		// A null input gives an empty list, not null. Null entries are skipped, so the result can
		// be shorter than the input.
		if (modules == null) {
			return items;
		}
		for (BarModuleItem module : modules) {
			if (module == null) {
				continue;
			}
			BoxBarModuleItem item = new BoxBarModuleItem();
			item.moduleType = module.iType;
			item.type = module.iType;
			item.showType = module.iStyle;
			item.moduleName = module.sTitle;
			item.title = module.sTitle;
			item.tag = module.sTag;
			item.iconUrl = module.sIconUrl;
			if (module.vItems != null) {
				// Both lists receive references to the same bar objects.
				item.barInfos.addAll(module.vItems);
				item.children.addAll(module.vItems);
			}
			items.add(item);
		}
		return items;
	}
}
