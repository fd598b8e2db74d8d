package com.duowan.imbox.db;

import android.content.ContentValues;

/**
 * Wraps ContentValues so that null keys and null values are silently dropped. As a result a null
 * entity field leaves its column out of an insert or update instead of writing NULL.
 */
public class ContentValuesWapper {

	private ContentValues values;

	public ContentValuesWapper(){
		values = new ContentValues();
	}

	public ContentValues getContentValues(){
		return values;
	}

	//方法添加参数校验，减少调用者错误。

	public void put(String k, Boolean v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, Long v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, Short v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, Integer v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, Double v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, String v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, Byte v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, byte[] v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	public void put(String k, Float v){
		if(k != null && v != null){
			values.put(k, v);
		}
	}

	/**
	 * This is the only way to write an explicit NULL, since the put overloads drop null values.
	 */
	public void putNull(String k){
		if(k != null){
			values.putNull(k);
		}
	}
}
