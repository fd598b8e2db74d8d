/*
 * Keeps an in-memory list of bound characters, newest first, and stores it in the app cache
 * directory using Java object serialization. The constructor loads the saved list. Add, remove and
 * clean only change memory, so saveBinders must be called to write the changes back. If the load
 * fails for any reason, such as a missing file, the list starts out empty.
 */
package com.duowan.lolbox.utils;

import android.content.Context;

import com.duowan.lolbox.entity.Config;
import com.duowan.lolbox.entity.serializable.Binder;
import com.duowan.lolbox.entity.serializable.Player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BindHistroyUtils{
	
	private List<Binder> binderList = new ArrayList<Binder>();
	private String BINDER_SAVE_FILE_NAME = Config.HISTORY_BINDERS;
	private int BINDERS_MAX_SIZE = 10;
	private File cache;
	public BindHistroyUtils(Context context){
		cache = CommonUtil.getCacheFile(context);
		FileInputStream fi = null;
		ObjectInputStream input = null;
		List<Binder> binderList = null;
		try {
			fi = new FileInputStream(new File(cache, BINDER_SAVE_FILE_NAME));
			input = new ObjectInputStream(fi);
			// The read object is cast without a check, so the file must hold a serialized List of
			// Binder.
			binderList = (List<Binder>) input.readObject();
			this.binderList = binderList ;
			// The stream is set to null after a normal close so that the finally block closes it
			// only when reading failed partway.
			input.close();
			input = null;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(input != null){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 添加绑定成功的角色
	 * @param binder
	 * @return 是否添加成功
	 */
	public boolean addBinder(Binder binder){
		boolean isAdd = false;
		// The check is "size <= 10", so adding still succeeds when the list holds 10 entries, and
		// the list can reach 11. A binder that is equal to one already in the list is not added
		// again, but the method still returns true.
		if(binderList.size() <= BINDERS_MAX_SIZE){
			if(!binderList.contains(binder)) binderList.add(0, binder);
			isAdd = true;
		}
		return isAdd;
	}
	/**
	 * 解除绑定时调用
	 */
	public void removeBinder(Binder binder){
		if(binderList.contains(binder)){
			// Only the first equal entry is removed.
			binderList.remove(binder);
		}
	}

	/**
	 * Returns the live list, so changes the caller makes to it also change what saveBinders
	 * writes.
	 */
	public List<Binder> getBinderList() {
		return binderList;
	}

	/**
	 * 从绑定列表中剥离出基础信息就OK的列表<Player>
	 */
	public List<Player> getFocusPlayerList() {
		// Builds new Player objects that copy only the name, server, zdl, icon, tier and rank of
		// each binder, in the list's order.
		List<Player> pList = new ArrayList<Player>();
		for (Binder b : binderList) {
			Player p = new Player();
			p.pn = b.pn;
			p.serverName = b.serverName;
			p.serverFullName = b.serverFullName;
			p.zdl = b.zdl;
			p.imageIcon = b.imageIcon;
			p.tier = b.tier;
			p.rank = b.rank;
			pList.add(p);
		}
		return pList;
	}
	
	public void cleanBinders(){
		binderList.clear();
	}
	
	public void saveBinders(){
		//序列化Binders
		FileOutputStream fileOutStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			// The file is overwritten with the whole current list. Errors are only printed, so a
			// failed save keeps the old file or leaves it partly written.
			fileOutStream = new FileOutputStream(new File(cache, BINDER_SAVE_FILE_NAME));
			objectOutputStream = new ObjectOutputStream(fileOutStream);
			objectOutputStream.writeObject(binderList);
			objectOutputStream.close();
			objectOutputStream = null;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(objectOutputStream != null){
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
