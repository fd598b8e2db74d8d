/*
 * Saves a talent layout as one JSON string written with Java serialization under the app data
 * cache, and reads such a file back into a JSONObject. The saved object holds the name, a
 * typePoints array of three counts, and arrays a, b and c holding each item's current level in
 * array order. getInfoFromGiftSchema expects a file holding exactly that serialized String, so the
 * two methods must stay in step on format.
 */
package com.duowan.lolbox.giftsimulator;

import android.os.Environment;
import android.util.Log;

import com.duowan.lolbox.LolBoxApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GiftFileUtils
 * @Description:守望者天赋模拟器中使用到的处理文件的的工具类
 */
public class GiftFileUtils {

	/**
	 *@param：masteryDatas 必须以A,B,C型类别存放天赋数据，每一型别天赋数据必须是一个数组，
	 *                   {"a":[],"b":[],"c":[]}
	 */
	public static void saveMasteryJson(String name,HashMap<String, GiftItem[]> masteryDatas,int cA,int cB,int cC) throws IOException,JSONException {
		// Nothing is written unless the map has exactly three keys, and no error is raised when it
		// doesn't. Keys other than "a", "b" and "c" make the matching get return null, so an empty
		// array is stored for that type.
		if (null != masteryDatas && masteryDatas.keySet().size() == 3) {
			JSONObject jo = new JSONObject();
			jo.put("name", name);
			//各型别点数
			JSONArray tpJa = new JSONArray();
			tpJa.put(cA);
			tpJa.put(cB);
			tpJa.put(cC);
			jo.put("typePoints", tpJa);
			//添加各型天赋数据
			//a
			JSONArray aJa = new JSONArray();
			JSONArray bJa = new JSONArray();
			JSONArray cJa = new JSONArray();
			GiftItem[] aItems = masteryDatas.get("a");
			// A null array for a type is tolerated and saved as an empty JSON array.
			if (null != aItems) {
				for (int i = 0; i < aItems.length; i++) {
					aJa.put(i, aItems[i].getCurrentGiftValue());
				}
			}
			jo.put("a", aJa);
			//b
			GiftItem[] bItems = masteryDatas.get("b");
			if (null != bItems) {
				for (int i = 0; i < bItems.length; i++) {
					bJa.put(i, bItems[i].getCurrentGiftValue());
				}
			}
			jo.put("b", bJa);
			//c
			GiftItem[] cItems = masteryDatas.get("c");
			if (null != cItems) {
				for (int i = 0; i < cItems.length; i++) {
					cJa.put(i, cItems[i].getCurrentGiftValue());
				}
			}
			jo.put("c", cJa);
			// When external storage is not mounted the method returns without saving and without
			// any error.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
				// The name is used directly as the file name, so saving again under the same name
				// replaces the earlier file.
				String fileWholePath = LolBoxApplication.getInstance().getDataCache() + "/userPersonal/gift_simulator/" + name;
			    File to = new File(fileWholePath);
			    // Creates any missing cache folders first, or the FileOutputStream would fail. The
			    // boolean result of mkdirs is not checked.
			    to.getParentFile().mkdirs();
			    ObjectOutputStream oos = null;
			    try{
			        oos = new ObjectOutputStream(new FileOutputStream(to));
			        // The text is written as a serialized String object, not plain text, so only
			        // ObjectInputStream.readObject can read it back.
			        oos.writeObject(jo.toString());
			    }finally{
			    	if (null != oos) {
			    		oos.close();
			    	}
			    }
			}
		}
	}
	
	public static JSONObject getInfoFromGiftSchema(String fileWholePath) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException{
		JSONObject jsonObject = null;
		// A null path or a missing file is logged and gives a null result rather than an
		// exception.
		if(null != fileWholePath && new File(fileWholePath).exists()){
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(fileWholePath));
				// Fails with ClassCastException if the file holds any serialized object other than
				// a String.
				String str = (String) ois.readObject();
				try {
					jsonObject = new JSONObject(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			} finally {
				if (null != ois) {
					ois.close();
				}
			}
		}else {
			Log.e("in method getInfoFromSavedGiftSchema unhandled", "file path invalid ");
		}
		return jsonObject;
	}
	
}
