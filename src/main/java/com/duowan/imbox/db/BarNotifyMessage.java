/*
 * Holds one bar notification row; every field is an object type, so an absent column stays null.
 */
package com.duowan.imbox.db;

import MDW.UserProfile;

public class BarNotifyMessage {
	
	public Long id;
	
    public Integer type;
    
    public Long barId;
    
    public String barName;
    
    public UserProfile userProfile;
    
    public String desc;
    
    public Integer result;

}
