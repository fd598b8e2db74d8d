/*
 * Serializable pair of a path and a time that sorts by path. equals and compareTo use path only
 * when it is non-empty and the other object is non-null. Otherwise equals falls back to identity
 * and compareTo returns 0.
 */
package com.garvato.core.camera;

import com.yy.mobile.util.StringUtils;

import java.io.Serializable;

/**
 * 每列中的信息描述
 */
public class LocalMediaInfo implements Serializable,Comparable<LocalMediaInfo> {
	
	public String path;				
	
	public long time;				
	
	@Override
	public String toString()
	{
		return "LocalMediaInfo{"+
				"path='"+ path +
				"', time="+ time +"}";
	}

	@Override
	public boolean equals(Object object) {
		// The cast comes before any check, so a non-LocalMediaInfo argument throws
		// ClassCastException.
		LocalMediaInfo tBean = (LocalMediaInfo) object;
		if(!StringUtils.isEmpty(path)&&tBean!=null)
			return path.hashCode() == tBean.path.hashCode();
		return super.equals(object);
	}
	
	@Override
	public int hashCode() {
		// A null path hashes to 0, consistent with path-based equality.
		return path != null ? path.hashCode() : 0;
	}

	@Override
	public int compareTo(LocalMediaInfo another) {
		
		if(!StringUtils.isEmpty(path) &&another!=null)
			return	path.compareTo(another.path);

		return  0;
	}
}
