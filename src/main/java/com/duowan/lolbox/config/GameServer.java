/*
 * Keeps the list of game-server display names in one static field shared by every caller.
 * getAllGameServers fills it on first use with a built-in list, and refresh asks the API host for
 * a newer list and swaps it in when the reply parses into at least one entry. Each entry is a name
 * and a region label joined by one space.
 */
package com.duowan.lolbox.config;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
	/**
	 * Stays null until the first getAllGameServers call or a non-empty setAllGameServers call.
	 */
	private static List<String> gameServers = null;
	
	public static List<String> getAllGameServers(){
		// The built-in list is used only while nothing is stored, so after a successful refresh it
		// is never rebuilt.
		if (gameServers == null) {
			gameServers = new ArrayList<String>();

			// The 27 built-in entries follow the same name-space-label format that refresh
			// produces.
			gameServers.add("艾欧尼亚 电信一");
			gameServers.add("祖安 电信二");
			gameServers.add("诺克萨斯 电信三");
			gameServers.add("班德尔城 电信四");
			
			gameServers.add("皮尔特沃夫 电信五");
			gameServers.add("战争学院 电信六");
			gameServers.add("巨神峰 电信七");
			gameServers.add("雷瑟守备 电信八");
			gameServers.add("裁决之地 电信九");
			gameServers.add("黑色玫瑰 电信十");
			gameServers.add("暗影岛 电信十一");
			gameServers.add("钢铁烈阳 电信十二");
			gameServers.add("均衡教派 电信十三");
			gameServers.add("水晶之痕 电信十四");
			gameServers.add("影流 电信十五");
			gameServers.add("守望之海 电信十六");			
			gameServers.add("征服之海 电信十七");
			gameServers.add("卡拉曼达 电信十八");
			gameServers.add("皮城警备 电信十九");
			
			gameServers.add("比尔吉沃特 网通一");
			gameServers.add("德玛西亚 网通二");
			gameServers.add("弗雷尔卓德 网通三");
			gameServers.add("无畏先锋 网通四");
			gameServers.add("恕瑞玛 网通五");
			gameServers.add("扭曲丛林 网通六");
			gameServers.add("巨龙之巢 网通七");
			
			gameServers.add("教育网专区 教育一");
		}
		
		return gameServers;
	}
	
	public static void refresh() {
		StringRequest serversRequest = new StringRequest(LolBoxApplication.getInstance().getApiHost()+"/phone/apiServers.php");
		serversRequest.setCachePath(LolBoxApplication.getInstance().getDataCache());
		// The request is set not to call back on the UI thread, so handleData may replace the
		// stored list off the main thread.
		serversRequest.setIsCallBackInUiThread(false);
		serversRequest.setCacheType(3);
		serversRequest.setRequestCallBack(new IRequstListenser() {
			@Override
			public void error(Request request) {
			}

			@Override
			public void finish(Request request) {
			}

			@Override
			public void handleData(Request request, Object obj, boolean isCache) {
				try {
					String serversJson = (String) obj;
					try {
						// Expects a JSON array of objects with string fields fn and sn, e.g.
						// [{"fn":"A","sn":"B"}] yields the entry "A B"; a missing field or
						// non-object element throws, and the old list stays.
						JSONArray json = new JSONArray(serversJson);
						int len = json.length();
						ArrayList<String> newList = new ArrayList<String>();
						if(len > 0){
							for(int i = 0; i < len; ++i){
								JSONObject jsonObjTmp = (JSONObject) json.get(i);
								String finalName = jsonObjTmp.getString("fn");
								String showname = jsonObjTmp.getString("sn");
								newList.add(finalName + " " + showname);
							}
						}
						// An empty array leaves the stored list unchanged.
						if(newList.size() > 0){
							setAllGameServers(newList);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void notNetConnection(Request request) {
			}

			@Override
			public boolean isRecycle() {
				return false;
			}
		}, false);
		serversRequest.postItSelf();
	}
	
	public static void setAllGameServers(ArrayList<String> allGameServers) {
		// An empty list is ignored; otherwise the caller's list object itself is stored, so later
		// changes to it show through.
		if(allGameServers.size() > 0){
			GameServer.gameServers = allGameServers;
		}
	}
}
