/*
 * Serializable player on a game server, identified by serverName and pn, that carries ranking
 * fields and builds a readable rank label.
 */
package com.duowan.lolbox.entity.serializable;

import android.text.TextUtils;

import java.io.Serializable;

public class Player implements Serializable {
	private static final long serialVersionUID = 1L;
	public String serverName;
	public String serverFullName;
	public String pn;
	public long id;
	
	public String zdl;
	public String tier;
	public String rank;
	public String leaguePoints;
	public String rankName;
	public String tierName;
	public String imageIcon;
	public String level;
	public String serverPinYin;
	
	public Player(String serverName, String serverFullName, String pn) {
		this.serverName = serverName;
		this.serverFullName = serverFullName;
		this.pn = pn;
	}

	public Player() {
	}
	
	/**
	 * Equal when serverName and pn match; the try block turns any exception, such as one from a
	 * null serverName on this object, into false.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			if (o != null) {
				if (o instanceof Player) {
					Player h = (Player)o;
					if (serverName.equals(h.serverName) && pn.equals(h.pn)) {
						return true;
					} 
				} 
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return (pn+serverName).hashCode();
	}
	
	/**
	 * Returns the same pn+serverName concatenation that hashCode hashes.
	 */
	@Override
	public String toString() {
		return pn+serverName;
	}
	
    /**
     * Returns "" unless tier and rank are both non-empty. With no tierName, tier and rank are
     * parsed as array indexes: tier "0" gives the first tiers entry alone, and tier "3" with rank
     * "1" gives tiers[3] followed by " II". A non-numeric or out-of-range value throws, is
     * printed, and leaves "". With a tierName, tierName and rankName are joined by a space.
     */
    public String rankDisplay() {
        String [] tiers = {"无评级", "黄铜", "白银", "黄金", "白金", "钻石", "最强王者"};
        String [] ranks = {"I", "II", "III", "IV", "V"};
        String rankDisplay = "";
        try {
            if (tier != null && !"".equals(tier) && rank != null && !"".equals(rank)) {
            	if(TextUtils.isEmpty(tierName)) {
	                int tierInt = new Integer(tier);
	                int rankInt = new Integer(rank);
	                if (tierInt == 0) {
	                    rankDisplay = tiers[0];
	                } else {
	                    rankDisplay = tiers[tierInt] + " " + ranks[rankInt];
	                }
            	}else {
            		rankDisplay = tierName + " " + rankName;
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return rankDisplay;
    }
}
