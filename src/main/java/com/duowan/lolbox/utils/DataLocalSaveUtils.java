/*
 * Keeps a most-recent-first list of serializable items, capped at a maximum size, and persists it
 * with Java serialization to a file in a "userPersonal" folder under the given directory. The
 * constructor moves an older file lying directly in that directory into the folder, then loads the
 * saved list. addObj, removeObj and cleanObjs change only the in-memory list, so nothing reaches
 * disk until saveObjs is called. Reading goes through SavedListInputStream, which resolves only
 * ArrayList and the classes passed to the constructor.
 */
package com.duowan.lolbox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>collect tools</p>
 *  
 */

public class DataLocalSaveUtils<T extends Serializable> {

	private ArrayList<T> objectList = new ArrayList<T>();
	
	/**
	 * Always overwritten by the constructor's max.
	 */
	private int maxSize = 20;
	private String fileName;
	private File cache;
	private List<String> classNames = new ArrayList<String>();
	/**
	 * 收藏类构造函数
	 * <p>
	 * 责任描述：将收藏文件夹get到本地, 并且从文件中取出已经收藏过的结合
	 * @param dir
	 * @param types the classes the saved list may hold; the file is read back as an ArrayList of them only
	 */
	public DataLocalSaveUtils(File dir, String fileN, int max, Class<?>... types) {
		super();
		// ArrayList is allowed first because the saved object is the list itself; any class stored
		// inside the items must also be among types.
		classNames.add(ArrayList.class.getName());
		for (Class<?> type : types) {
			classNames.add(type.getName());
		}
		try {
			fileName = fileN;
			maxSize = max;
			File old = new File(dir, fileName);
			File nfile = null;
			// A file left directly in dir is moved into the userPersonal folder so the load below
			// can find it.
			if (old.exists()) {
				File parent = new File(dir, "userPersonal");
				nfile = new File(parent, fileName);
				old.renameTo(nfile);
			}
			cache = new File(dir, "userPersonal");
			// When reading fails, getObjsFromFile returns the current empty list, so a missing or
			// rejected file starts the list empty.
			objectList = (ArrayList<T>) getObjsFromFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * <p>
	 * 责任描述：get前端点击收藏的objectList
	 */
	@SuppressWarnings("unchecked")
	public List<T> getObjsFromFile() {
		ObjectInputStream input = null;
		try {
			FileInputStream fi = new FileInputStream(new File(cache, fileName));
			input = new SavedListInputStream(fi, classNames);
			List<T> binderList = (List<T>) input.readObject();
			objectList = (ArrayList<T>) binderList;
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			if(null != input){try {
				input.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}}
		}
		return objectList;
	}

	/**
	 * <p>
	 * 责任描述 : 传入的是 对象
	 * @param obtn 
	 */
	public boolean addObj(T obtn) {
		// 如果已存在, 将删除掉, 重新添加到前端
		try {
			// At capacity the last (oldest) item is dropped first, even when obtn is already
			// present. Example: with max 3 and [a,b,c], addObj(b) drops c and then moves b
			// forward, giving [b,a].
			if (objectList.size() >= maxSize) {
				objectList.remove(objectList.size() - 1);
			}
			// remove relies on equals, so an equal item moves to the front instead of appearing
			// twice.
			objectList.remove(obtn);
			objectList.add(0, obtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 删除对象， 需要重写equal方法
	 */
	public void removeObj(T finishBtn) {
		if (objectList.contains(finishBtn)) {
			objectList.remove(finishBtn);
		}
	}

	/**
	 * 获取ojbect list
	 */
	public List<T> getObjList(){
		
		// Returns the live list, not a copy, so changes made by callers are what saveObjs writes.
		return objectList;
	}
	/**
	 * <p>
	 * 责任描述  删除
	 */
	public void cleanObjs() {
		objectList.clear();
	}

	/**
	 * <p>
	 * 责任描述 存入到本地
	 */
	public void saveObjs() {
		ObjectOutputStream objectOutputStream = null;
		try {
			// FileOutputStream does not create the userPersonal folder; if the folder is absent,
			// the write fails and the error is only printed.
			FileOutputStream fileOutStream = new FileOutputStream(new File(
					cache, fileName));
			objectOutputStream = new ObjectOutputStream(fileOutStream);
			objectOutputStream.writeObject(objectList);
			objectOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != objectOutputStream) {
				try {
					objectOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/** Reads a saved list back, resolving only the classes named: the list and what it may hold. */
	public static class SavedListInputStream extends ObjectInputStream {
		private final List<String> classNames;

		public SavedListInputStream(InputStream in, List<String> classNames) throws IOException {
			super(in);
			this.classNames = classNames;
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// resolveClass runs for every class descriptor in the stream, including those of
			// classes nested inside items, so any class not listed stops the read with
			// InvalidClassException.
			if (!classNames.contains(desc.getName())) {
				throw new InvalidClassException(desc.getName(), "not a saved class");
			}
			return super.resolveClass(desc);
		}
	}

}
