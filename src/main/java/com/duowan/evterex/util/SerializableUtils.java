/*
 * Writes any object to a file with Java serialization and reads it back. The Context overloads
 * place the file in the serial directory from FileUtils.getFileDir and delegate to the File
 * overloads, which return null rather than throwing on failure.
 */
package com.duowan.evterex.util;

import android.content.Context;
import android.util.Log;

import com.duowan.fanhe.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtils {

	/**
	 * 将对象序列化写到文件
	 * 
	 * @return 序列化后文件的绝对路径
	 */
	public static String output(Context context, String filename, Object obj) {

		File dir = FileUtils.getFileDir(context, "serial");

		File f = new File(dir, filename);
		return output(f, obj);

	}

	/**
	 * 将对象序列化写到文件
	 * 
	 * @return 序列化后文件的绝对路径
	 */
	public static String output(File f, Object obj) {

		ObjectOutputStream oos = null;
		try {
            if (!f.exists()) {
                f.createNewFile();
            }

            // A file that exists but cannot be written gives null before any stream is opened.
            if (!f.canWrite()) return null;

            oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(obj);//写入对象
            oos.flush();

            // The path is returned only after flush succeeds; the finally block closes the stream
            // in every case.
            String s = f.getAbsolutePath();

            return s;
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ignored) {
                }
            }
		}

		return null;
	}

	/**
	 * 从文件中加载序列化的obj
	 * 
	 * @return 加载不成功转null
	 */
	public static <T> T load(Context context, String name, Class<T> toValueType) {
		File d = FileUtils.getFileDir(context, "serial");
		File f = new File(d, name);
		return load(f, toValueType);
	}

	/**
	 * 从文件中加载序列化的obj
	 * 
	 * @return 加载不成功转null
	 */
	public synchronized static <T> T load(File f, Class<T> toValueType) {

		Object obj = null;
		ObjectInputStream ois = null;
        // null covers a null or missing file, a read or class error, which is logged, and a stored
        // null.
        if (f != null && f.exists()) {
            try {
                ois = new ObjectInputStream(new FileInputStream(f));
                obj = ois.readObject();
                // The cast is unchecked, so an object of another type is returned as is and fails
                // with ClassCastException only where the caller uses it as T.
                if (obj != null) return (T) obj;
                return null;
            } catch (Exception e) {
                Log.w(SerializableUtils.class.getSimpleName(), "load(): " + e.getMessage() + " name: " + f.getAbsolutePath());
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
	}
}
