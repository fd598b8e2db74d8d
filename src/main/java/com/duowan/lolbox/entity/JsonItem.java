package com.duowan.lolbox.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An entry of a tool list sent as JSON: a native screen (by its tag) or a web page, with its icon
 * and the "new" mark that a higher version code raises again.
 */
public class JsonItem implements Serializable {

	private String name;
	private String type;
	private String tag;
	private String icon;
	private String url;
	private String detail;
	private int mark;
	private Integer num;
	private int versionCode;
	private int isDivider;

	public JsonItem() {
	}

	public JsonItem(String name, String type, String tag, String icon, String url) {
		this.name = name;
		this.type = type;
		this.tag = tag;
		this.icon = icon;
		this.url = url;
	}

	/**
	 * The items of a JSON array, or of the "data" array of a JSON object; null if the text is not
	 * such JSON.
	 */
	public static List<JsonItem> generateItemsFromJSONString(String json) {
		try {
			String text = json.trim();
			JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).getJSONArray("data");
			List<JsonItem> items = new ArrayList<JsonItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				JsonItem item = new JsonItem(o.optString("name", null), o.optString("type", null),
						o.optString("tag", null), o.optString("icon", null), o.optString("url", null));
				item.detail = o.optString("detail", null);
				item.mark = o.optInt("mark");
				item.num = o.has("num") ? Integer.valueOf(o.optInt("num")) : null;
				item.versionCode = o.optInt("versionCode");
				item.isDivider = o.optInt("isDivider");
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The item with the same tag among those kept, or null.
	 */
	public static JsonItem containsBoxToolMainItem(HashMap<String, JsonItem> items, JsonItem item) {
		return items == null || item == null || item.tag == null ? null : items.get(item.tag);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getTag() {
		return tag;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}

	public String getDetail() {
		return detail;
	}

	public int getMark() {
		return mark;
	}

	public Integer getNum() {
		return num;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public int getIsDivider() {
		return isDivider;
	}
}
