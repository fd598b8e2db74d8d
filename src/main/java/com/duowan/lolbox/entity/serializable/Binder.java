/*
 * Serializable record of a game server and player name pn, with ranking details in public fields;
 * two Binders are equal when serverName and pn match, and hashing pn followed by serverName keeps
 * hashCode consistent with that.
 */
package com.duowan.lolbox.entity.serializable;

import java.io.Serializable;

public class Binder implements Serializable {
	private static final long serialVersionUID = 1L;
	public String serverName;
	public String serverFullName;
	public String pn;
	
	public String zdl;
	public String tier;
	public String rank;
	public String leaguePoints;
	public String imageIcon;
	
	public Binder(String serverName, String serverFullName, String pn) {
		this.serverName = serverName;
		this.serverFullName = serverFullName;
		this.pn = pn;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof Binder) {
			Binder h = (Binder)o;
			if (serverName.equals(h.serverName) && pn.equals(h.pn)) {
				return true;
			} 
		} 
		return false;
	}
	
	@Override
	public int hashCode() {
		return (pn+serverName).hashCode();
	}
}
