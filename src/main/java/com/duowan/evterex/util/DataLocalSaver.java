/*
 * Keeps one serializable list per file under a userPersonal directory and reads it back. The
 * constructor records the file name and the class names accepted on reading, and moves a file
 * found directly in the given directory into userPersonal. getObjsFromFile and saveObjs then read
 * and overwrite that one file. getDataCache builds the storage root, on external storage when it
 * is mounted and otherwise in the app cache, and creates the userPersonal directory that the move
 * and later writes need.
 */
package com.duowan.evterex.util;

import android.content.Context;
import android.os.Environment;

import com.duowan.lolbox.utils.DataLocalSaveUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存本地数据工具类，数据存放在缓存目录的 userPersonal 子目录下。
 */
public class DataLocalSaver<T extends Serializable> {
    private File cache;
    private String fileName;
    private int maxSize = 20;
    private List<String> classNames = new ArrayList<String>();

    /**
     * types: the classes the saved list may hold; the file is read back as an ArrayList of them only.
     */
    public DataLocalSaver(File cache, String fileName, int maxSize, Class<?>... types){
        // ArrayList comes first because the stored object is the list itself; the element types
        // follow it.
        classNames.add(ArrayList.class.getName());
        for (Class<?> type : types) {
            classNames.add(type.getName());
        }
        try {
        	this.fileName = fileName;
            this.maxSize = maxSize;
            File f = new File(cache, fileName);
            if (f.exists()) {
            	// Moves cache/fileName to cache/userPersonal/fileName, the only path used
            	// afterwards; renameTo reports failure by returning false rather than throwing,
            	// and the target directory must already exist.
            	f.renameTo(new File(new File(cache, "userPersonal"), fileName));
            }
            this.cache = new File(cache, "userPersonal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<T> getObjsFromFile(){
        ArrayList<T> list = null;
        ObjectInputStream input = null;
        try {
            FileInputStream fi = new FileInputStream(new File(cache, fileName));
            input = new DataLocalSaveUtils.SavedListInputStream(fi, classNames);
            List<T> binderList = (List<T>) input.readObject();
            // Gives null when the file is missing or unreadable, or when it holds a list that is
            // not an ArrayList, since this cast then throws ClassCastException and the catch
            // absorbs it.
            list = (ArrayList<T>) binderList;
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return list;
    }

    public void saveObjs(ArrayList<T> objectList){
        ObjectOutputStream objectOutputStream = null;
        try {
            // Each save replaces the whole file with the given list; failures are only printed, so
            // the caller cannot tell whether the write happened.
            FileOutputStream fileOutStream = new FileOutputStream(new File(cache, fileName));
            objectOutputStream = new ObjectOutputStream(fileOutStream);
            objectOutputStream.writeObject(objectList);
            objectOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void remove(Context context) {
    }

    /**
     * Returns the lolBoxCache root, not a subdirectory; with storage mounted it sits in the
     * external storage root.
     */
    public static File getDataCache(Context context) {
        File cache;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cache = new File(Environment.getExternalStorageDirectory(),"lolBoxCache");
        } else {
            cache = new File(context.getCacheDir(),"lolBoxCache");
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }

        File imagesCache = new File(cache,"images");
        if (!imagesCache.exists()) {
            imagesCache.mkdirs();
        }

        File dataCache = new File(cache,"data");
        if (!dataCache.exists()) {
            dataCache.mkdirs();
        }
        
        File userPersonal = new File(cache, "userPersonal");
        if (!userPersonal.exists()) {
        	userPersonal.mkdirs();
        }

        return cache;
    }
}
