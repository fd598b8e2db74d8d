package com.duowan.lolbox.protocolwrapper;

import MDW.MomentMenu;

import com.duowan.lolbox.net.DataRequest;

import java.util.List;

/**
 * The moment menus: ProGetMenuList under the name the screens use.
 */
public class ProGetMomentMenu extends ProGetMenuList implements DataRequest<List<MomentMenu>> {

	public ProGetMomentMenu() {
	}
}
