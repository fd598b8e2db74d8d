/*
 * Holds one talent icon. It is parsed from a JSON entry with a name, an optional need, an id and a
 * level array. After parsing it carries mutable state: the current level, plus the canPlus and
 * canDecrease flags that GiftRuleUtils recomputes. The grid position is taken from the digits of
 * the id, and the maximum level is the number of level descriptions.
 */
package com.duowan.lolbox.giftsimulator;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GiftItem
 * @Description:守望者天赋模拟器中使用到的天赋图标数据bean
 */
public class GiftItem implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
     * 天赋名称
     */
    private String name = null;
    /**
     * 需要
     */
    private String need = null;
    /**
     * 天赋图标url
     */
    private String url = null;
    /**
     * 九宫格中行id
     */
    private int rowIn = -1;
    /**
     * 九宫格中列id
     */
    private int colIn = -1;
    /**
     * 等级描述(也用于天赋等级说明)
     */
    private String[] levelMeans = null;
    /**
     * 天赋最高等级
     */
    private int maxGiftValue = 0;
    /**
     * 当前等级
     */
    private int currentGiftValue = 0;
    /**
     * 天赋是否可以递增等级
     */
    private boolean canPlus = false;
    /**
     * 天赋是否可以递减等级
     */
    private boolean canDecrease = false;
    
    /**
     * Any missing name, id or level key makes the JSONException propagate, leaving no half-built
     * item.
     */
    public GiftItem(JSONObject json) throws JSONException{
    	getInfoFromJson(json);
    }
	/**
	 * @Title: getInfoFromJson 
	 * @Description: 根据传入JSONObject中的元素填充
	 * @param @param jj
	 * @return void
	 * @throws
	 */
	public void getInfoFromJson(JSONObject jj) throws JSONException{
		JSONArray jsonArray = null;
		name = jj.getString("name");
		if(jj.has("need"))
			need = jj.getString("need");
		// For example, id "a10" gives IMAGE_HOST + "/gifts_s6/a10.jpg".
		url = GiftConstants.IMAGE_HOST +"/gifts_s6/"+ jj.getString("id") + ".jpg";
		//"id":"a10"
		String id = jj.getString("id");
		// The second character of the id is the row digit and the third is the column, so "a10"
		// gives row 1, column 0. Only single digits work. A shorter id throws
		// StringIndexOutOfBoundsException, and a non-digit throws NumberFormatException.
		rowIn = Integer.valueOf(""+id.charAt(1));
		colIn = Integer.valueOf(""+id.charAt(2));
		jsonArray = jj.getJSONArray("level");
		levelMeans = new String[jsonArray.length()];
		for (int i = 0; i < levelMeans.length; i++) {
			levelMeans[i] = jsonArray.getString(i);
		}
		// The maximum level equals the number of level descriptions, so three entries give a
		// maximum of 3.
		maxGiftValue = levelMeans.length;
	}
	
	public int getMaxGiftValue() {
		return maxGiftValue;
	}

	public void setMaxGiftValue(int maxGiftValue) {
		this.maxGiftValue = maxGiftValue;
	}
	
	public int getCurrentGiftValue() {
		return currentGiftValue;
	}
	
	public void setCurrentGiftValue(int currentGiftValue) {
		this.currentGiftValue = currentGiftValue;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String[] getLevelMeans() {
		return levelMeans;
	}
	public void setLevelMeans(String[] levelMeans) {
		this.levelMeans = levelMeans;
	}
	public boolean isCanPlus() {
		return canPlus;
	}
	public void setCanPlus(boolean canPlus) {
		this.canPlus = canPlus;
	}
	public boolean isCanDecrease() {
		return canDecrease;
	}
	public void setCanDecrease(boolean canDecrease) {
		this.canDecrease = canDecrease;
	}
	public String getNeed() {
		return need;
	}
	public void setNeed(String need) {
		this.need = need;
	}
	public int getRowIn() {
		return rowIn;
	}
	public void setRowIn(int rowIn) {
		this.rowIn = rowIn;
	}
	public int getColIn() {
		return colIn;
	}
	public void setColIn(int colIn) {
		this.colIn = colIn;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
